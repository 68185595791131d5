/*
 * Shows member avatars as a row of overlapping circles and, when the room has more members than
 * fit, ends the row with a text counter placed in the next slot. The host must call setSelfWidth
 * first to derive how many slots fit, then setData, which stores the users and rebuilds the row
 * through populateViews. Geometry read from the attributes is pushed into the inner OverlayView,
 * so the avatars it lays out and the counter's margin share one step of itemLength minus
 * pressedLength.
 */
package com.solrino.base.view.onlinechat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class OnlineChatImagesView extends FrameLayout {
    private static final String LOG_TAG = "OnlineChatImagesView";
    private OverlayView imageList;
    private TextView moreText;

    /**
     * length of a ImageView
     */
    private int itemLength;

    /**
     * overlay length
     */
    private int pressedLength;

    /**
     * the max number of shown items, include "more" item
     */
    private int maxDisplayCount;
    private List<DataLogin> users;
    /**
     * Total member count of the room, which may exceed users.size(); it decides whether the
     * counter appears and is the number the counter shows.
     */
    private int memberCount;

    public OnlineChatImagesView(Context context) {
        this(context, null);
    }

    public OnlineChatImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineChatImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OnlineChatImagesView);
        // Defaults are 44dp per avatar and 12dp of overlap when the XML gives none.
        itemLength = a.getDimensionPixelOffset(R.styleable.OnlineChatImagesView_item_length,
                DensityUtils.dpToPx(context, 44f));
        pressedLength = a.getDimensionPixelOffset(R.styleable.OnlineChatImagesView_item_pressed_length,
                DensityUtils.dpToPx(context, 12f));
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.online_chat_image_list, this, true);
        imageList = (OverlayView) findViewById(R.id.image_list);
        moreText = (TextView) findViewById(R.id.more_tv);

        // Passing the same sizes to OverlayView keeps its child positions in step with the counter
        // margin computed in populateViews.
        imageList.setItemLength(itemLength);
        imageList.setPressedWidth(pressedLength);
        imageList.setAvatarColoring(true);
    }

    public void setSelfWidth(int selfWidth) {
        // The first avatar takes a full itemLength and each further one only the step itemLength -
        // pressedLength. For example, width 351, item 44 and overlap 12 give (351 - 44) / 32 + 1 =
        // 9 + 1 = 10 slots. Until this is called, maxDisplayCount stays 0.
        maxDisplayCount = (selfWidth - itemLength) / (itemLength - pressedLength) + 1;
        AppLog.logLiveCommon(LOG_TAG, "max display count = " + maxDisplayCount);
    }

    /**
     * @param memberCount weather should show "more" depends on this count
     */
    public void setData(List<DataLogin> data, int memberCount) {
        // An empty or null list hides the whole view and keeps the previous users and avatars as
        // they were.
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        users = data;
        this.memberCount = memberCount;
        populateViews();
    }

    private void populateViews() {
        int userCount = users.size();

        // Cleared first so that repeated setData calls replace the row instead of appending to it.
        imageList.removeAllViews();
        if (memberCount > maxDisplayCount) {
            // One slot is kept for the counter: with 10 slots, 25 members and 12 users, 9 avatars
            // are added, or fewer if fewer users were sent.
            int okCount = maxDisplayCount - 1;
            okCount = Math.min(userCount, okCount);
            for (int i = 0; i < okCount; i++) {
                imageList.addView(createAvatarView(users.get(i)));
            }

            moreText.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new LayoutParams(itemLength, itemLength);
            // Places the counter in the slot after the last avatar; in the example above, 9 * 32 =
            // 288 px from the left.
            params.leftMargin = okCount * (itemLength - pressedLength);
            moreText.setText(String.valueOf(memberCount));
            moreText.setLayoutParams(params);
        } else {
            // All members fit, so at most maxDisplayCount avatars are shown and the counter is
            // hidden.
            userCount = Math.min(userCount, maxDisplayCount);
            for (int i = 0; i < userCount; i++) {
                imageList.addView(createAvatarView(users.get(i)));
            }

            moreText.setVisibility(View.GONE);
        }
    }

    private View createAvatarView(DataLogin user) {
        RoundedImageView view = new RoundedImageView(getContext());
        view.setOval(true);
        view.setBorderWidth(DensityUtils.dpToPx(getContext(), 1.5f) * 1.0f);
        // Border color follows the gender value: 1 and 2 have their own colors, while 0 and any
        // other value share a third.
        switch (user.getGender()) {
            case 1:
                view.setBorderColor(getResources().getColor(R.color.color_7EA6FD));
                break;
            case 2:
                view.setBorderColor(getResources().getColor(R.color.color_FF85A4));
                break;
            case 0:
            default:
                view.setBorderColor(getResources().getColor(R.color.color_E9E8E8));
                break;
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(itemLength, itemLength));
        ImageLoaderUtils.loadAvatarSized(user.getHeadPortraitUrl(), view,
                R.drawable.pic_me_avatar);
        return view;
    }
}
