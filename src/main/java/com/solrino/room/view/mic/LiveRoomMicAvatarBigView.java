/*
 * Large mic seat view that inflates its own layout and configures it once from styled attributes:
 * avatar frame size (default 72dp), default avatar image, initial speaking ripple, question or
 * normal label backgrounds, and a default extra text. Callers then fill a seat with
 * setAvatarContent, which also reveals the bottom name and number row. The interface setters
 * toggle the ripple, the disconnect icon and the extra text. reset returns the view to its empty
 * state. mDefaultAvatarRes and mDefaultExtralDes, resolved at construction, are the shared
 * defaults that reset and setMicExtralDes fall back to.
 */
package com.solrino.room.view.mic;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.view.SoundRippleView;

/**
 * 最大的麦位
 */
public class LiveRoomMicAvatarBigView extends FrameLayout implements MicAvatarView {
    private View mAvatarFrame;
    private LinearLayout mBottomLayout;
    private SoundRippleView mSoundRipple;
    private ImageView mDisconnectIcon;

    private TextView mNumberText; // 麦位序号
    private TextView mNameText; // 用户名称

    private TextView mExtraDesText; // 额外文字

    private AvatarImageView mAvatarImage;

    /**
     * Starts empty and is replaced only if the attribute resolves to a string or a nonzero string
     * resource.
     */
    private String mDefaultExtralDes = "";

    private int mDefaultAvatarRes;

    private View rootView;

    public LiveRoomMicAvatarBigView(Context context) {
        this(context, null);
    }

    public LiveRoomMicAvatarBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mtypeArray = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomMicAvatarBigView);
        initViews(context, mtypeArray);
    }

    private void initViews(Context context, TypedArray mtypeArray) {
        rootView = LayoutInflater.from(context).inflate(R.layout.live_room_mic_avatar_big, this, true);
        mAvatarFrame = rootView.findViewById(R.id.fl_mic_avatar);
        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_mic_avatar_bottom);
        mSoundRipple = (SoundRippleView) rootView.findViewById(R.id.srv_sound);
        mDisconnectIcon = (ImageView) rootView.findViewById(R.id.mic_avatar_disconnection);
        mNumberText = (TextView) rootView.findViewById(R.id.mic_avatar_number);
        mNameText = (TextView) rootView.findViewById(R.id.mic_avatar_name);
        mExtraDesText = (TextView) rootView.findViewById(R.id.tv_mic_extral_des);
        mAvatarImage = (AvatarImageView) rootView.findViewById(R.id.aiv_mic_avatar);

        // Attribute dimensions are converted to whole pixels by truncation. A fresh
        // RelativeLayout.LayoutParams replaces whatever the inflated layout gave the frame, so any
        // layout rules declared for it in XML no longer apply.
        int avatarWidth = (int) mtypeArray.getDimension(R.styleable.LiveRoomMicAvatarBigView_avatar_width,
                DensityUtils.dip2px(context, 72f));
        int avatarHeight = (int) mtypeArray.getDimension(R.styleable.LiveRoomMicAvatarBigView_avatar_height,
                DensityUtils.dip2px(context, 72f));

        RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(avatarWidth, avatarHeight);
        mAvatarFrame.setLayoutParams(avatarLayoutParams);

        mDefaultAvatarRes = mtypeArray.getResourceId(R.styleable.LiveRoomMicAvatarBigView_avatar_bg_default,
                R.drawable.icon_list_null_sofa);

        mAvatarImage.getAvatarIv().setImageResource(mDefaultAvatarRes);

        // The ripple is started or stopped here, before the TypedArray is recycled, so the initial
        // state comes from XML.
        boolean showSpeak = mtypeArray.getBoolean(R.styleable.LiveRoomMicAvatarBigView_avatar_bg_show, false);

        setAvatarSpeakStatus(showSpeak);

        setQuestionMode(mtypeArray.getBoolean(R.styleable.LiveRoomMicAvatarBigView_avatar_is_question, false));

        //处理额外文字
        TypedValue extralDesValue = new TypedValue();
        // The attribute may be a literal string or a string resource reference. Any other value
        // type, or a reference of 0, leaves the default empty.
        if (mtypeArray.getValue(R.styleable.LiveRoomMicAvatarBigView_avatar_default_extral_des, extralDesValue)) {
            if (extralDesValue.type == TypedValue.TYPE_STRING) {
                mDefaultExtralDes = mtypeArray.getString(R.styleable.LiveRoomMicAvatarBigView_avatar_default_extral_des);
            } else if (extralDesValue.type == TypedValue.TYPE_REFERENCE) {
                int extralDesResId = mtypeArray.getResourceId(R.styleable.LiveRoomMicAvatarBigView_avatar_default_extral_des, 0);
                if (extralDesResId != 0) {
                    mDefaultExtralDes = context.getString(extralDesResId);
                }
            }
        }
        mExtraDesText.setText(mDefaultExtralDes);

        // Must stay after every read above, since a recycled TypedArray cannot be used again.
        mtypeArray.recycle();
    }

    /**
     * Padding is set again after each background change, because a background drawable can bring
     * its own padding. The values are raw pixels, not dp.
     */
    public void setQuestionMode(boolean isQuestion) {
        if (isQuestion) {
            mNumberText.setBackgroundResource(R.drawable.icon_live_join_question_left);
            mNameText.setBackgroundResource(R.drawable.icon_live_join_question_right);
        } else {
            mNumberText.setBackgroundResource(R.drawable.icon_live_join_name_left);
            mNameText.setBackgroundResource(R.drawable.icon_live_join_name_right);
        }
        mNumberText.setPadding(5, 0, 0, 0);
        mNameText.setPadding(5, 0, 20, 0);
    }

    /**
     * A null data leaves the avatar image as it was but still updates both labels. URLs starting
     * with "file" go straight to ImageLoader. Every other case, including an empty URL, is handed
     * to AvatarImageView.setData.
     */
    public void setAvatarContent(DataLogin data, String numberText, String nameText) {
        if (data != null) {
            String url = data.getHeadPortraitUrl();
            if (!TextUtils.isEmpty(url) && url.startsWith("file")) {
                ImageLoader.getInstance().displayImage(mAvatarImage.getAvatarIv(), url);
            } else {
                mAvatarImage.setData(data);
            }
        }
        mNameText.setText(nameText);
        mNumberText.setText(numberText);

        // Reverses the INVISIBLE state that reset leaves the bottom row in.
        if (mBottomLayout.getVisibility() != View.VISIBLE) {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAvatarSpeakStatus(boolean status) {
        if (!status) {
            mSoundRipple.stop();
        } else {
            mSoundRipple.start();
        }
    }

    @Override
    public void setAvatarMicStatus(boolean status) {
        if (status) {
            mDisconnectIcon.setVisibility(View.VISIBLE);
        } else {
            mDisconnectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMicExtralDes(String extralDes, int pic) {
        if (mExtraDesText != null) {
            if ("0".equals(extralDes) || extralDes == null) {
                mExtraDesText.setText(mDefaultExtralDes);
                mExtraDesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                mExtraDesText.setText(extralDes);
                mExtraDesText.setCompoundDrawablesWithIntrinsicBounds(pic, 0, 0, 0);
            }
        }
    }

    @Override
    public void setExtraDes(String des) {
        if (mExtraDesText != null) {
            mExtraDesText.setText(des);
        }
    }

    /**
     * Pauses or resumes the ripple without the start and stop that setAvatarSpeakStatus uses.
     */
    @Override
    public void setRippleActive(boolean active) {
        mSoundRipple.setPaused(!active);
    }

    /**
     * The bottom row becomes INVISIBLE rather than GONE, so its space stays reserved.
     * AvatarImageView.reset runs before the default image is set, so the default image is what
     * remains shown.
     */
    public void reset() {
        setAvatarSpeakStatus(false);
        setAvatarMicStatus(false);
        if (mBottomLayout.getVisibility() == View.VISIBLE) {
            mBottomLayout.setVisibility(View.INVISIBLE);
        }
        mAvatarImage.reset();

        mAvatarImage.getAvatarIv().setImageResource(mDefaultAvatarRes);
        mExtraDesText.setText(mDefaultExtralDes);
        mExtraDesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 设置问答状态下的样式
     */
    public void setQuestionViewStyle(){
        // Shrinks the avatar to 62dp square and sets its two decoration lengths. This changes the
        // existing layout params in place, so it relies on the avatar already having layout params
        // from inflation.
        if (mAvatarImage != null){
            mAvatarImage.setKLength(DensityUtils.dip2px(getContext(),18));
            mAvatarImage.setDecorLength(DensityUtils.dip2px(getContext(),96));
            ViewGroup.LayoutParams params = mAvatarImage.getLayoutParams();
            params.width = DensityUtils.dip2px(getContext(), 62);
            params.height = DensityUtils.dip2px(getContext(), 62);
            mAvatarImage.setLayoutParams(params);
        }
    }
}
