/*
 * Small mic seat view that inflates its own layout: a round avatar image, a name label, a speaking
 * indicator and a disconnect icon. Construction reads a default avatar drawable and an optional
 * label text, literal or resource, from styled attributes, and turns the speaking indicator off.
 * setAvatarContent loads a URL as a 32dp circle. setAvatarText replaces the label. reset brings
 * back the default image and clears the speaking and disconnect state. Extra text and ripple calls
 * from MicAvatarView leave this view unchanged.
 */
package com.solrino.room.view.mic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * 直播间卧席
 */

public class LiveRoomMicAvatarSmallView extends FrameLayout implements MicAvatarView {
    private ImageView avatarImage;
    private TextView nameText;
    private View speakView;
    private ImageView disconnectIcon;

    /**
     * Set in initViews from the attribute, falling back to the empty-sofa drawable, and reused by
     * reset.
     */
    private int defaultAvatarRes = 0;

    private View rootView;

    public LiveRoomMicAvatarSmallView(Context context) {
        this(context, null);
    }

    public LiveRoomMicAvatarSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mtypeArray = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomMicAvatarSmallView);
        initViews(context, mtypeArray);
    }

    private void initViews(Context context, TypedArray mtypeArray) {
        rootView = LayoutInflater.from(context).inflate(R.layout.live_room_mic_avatar_small, this, true);
        avatarImage = (ImageView) rootView.findViewById(R.id.mic_avatar);
        nameText = (TextView) rootView.findViewById(R.id.mic_avatar_name);
        speakView = rootView.findViewById(R.id.mic_avatar_speak);
        disconnectIcon = (ImageView) rootView.findViewById(R.id.mic_avatar_disconnection);

        defaultAvatarRes = mtypeArray.getResourceId(R.styleable.LiveRoomMicAvatarSmallView_avatar_default,
                R.drawable.icon_list_null_sofa);

        avatarImage.setImageResource(defaultAvatarRes);

        // The label gets a literal string or a string resource. It is cleared when the attribute
        // is absent or a reference of 0. Any other value type leaves the layout's own text.
        TypedValue textValue = new TypedValue();
        if (mtypeArray.getValue(R.styleable.LiveRoomMicAvatarSmallView_avatar_text, textValue)) {
            if (textValue.type == TypedValue.TYPE_STRING) {
                String string = mtypeArray.getString(R.styleable.LiveRoomMicAvatarSmallView_avatar_text);
                nameText.setText(string);
            } else if (textValue.type == TypedValue.TYPE_REFERENCE) {
                int stringResId = mtypeArray.getResourceId(R.styleable.LiveRoomMicAvatarSmallView_avatar_text, 0);
                if (stringResId != 0) {
                    nameText.setText(stringResId);
                } else {
                    nameText.setText("");
                }
            }
        } else {
            nameText.setText("");
        }

        // Clears the speaking background so a new seat starts silent.
        setAvatarSpeakStatus(false);

        mtypeArray.recycle();
    }

    /**
     * The corner radius is half the square size, so the 32dp image is cropped to a full circle.
     * Rounding is done by ImageLoader through ImageOptions.
     */
    public void setAvatarContent(String url) {
        int width = DensityUtils.dip2px(getContext(), 32f);
        ImageOptions options = ImageOptions.create().setCornerRadius(width / 2).setSize(width, width);
        ImageLoader.getInstance().displayImageWithOptions(avatarImage, url, options);
    }

    public void setAvatarText(String nameText) {
        this.nameText.setText(nameText);
    }

    public void setAvatarText(int resId) {
        this.nameText.setText(resId);
    }

    @Override
    public void setAvatarMicStatus(boolean status) {
        if (status) {
            disconnectIcon.setVisibility(View.VISIBLE);
        } else {
            disconnectIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The label text is not reset, so a name set through setAvatarText stays after reset.
     */
    public void reset() {
        if (defaultAvatarRes != 0) {
            avatarImage.setImageResource(defaultAvatarRes);
        }
        setAvatarSpeakStatus(false);
        setAvatarMicStatus(false);
    }

    @Override
    public void setMicExtralDes(String des, int pic) {

    }

    @Override
    public void setExtraDes(String des) {

    }

    @Override
    public void setAvatarSpeakStatus(boolean status) {
        // Speaking is shown only as a background drawable on speakView. Passing null removes it
        // entirely rather than switching to another drawable.
        if (!status) {
            speakView.setBackgroundDrawable(null);
        } else {
            speakView.setBackgroundResource(R.drawable.rect_56d6c4_c100);
        }
    }

    @Override
    public void setRippleActive(boolean active) {

    }
}
