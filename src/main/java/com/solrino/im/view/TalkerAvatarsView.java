/*
 * Draws a horizontal row of overlapping user avatars for a talker match. setData clears the row,
 * adds up to six avatar views, and gives each after the first a -10dp left margin so they overlap.
 * When the match has happened and there are more than six users, it adds a larger "more" icon,
 * built from the same item layout, that also overlaps.
 */
package com.solrino.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataTalkerMatch;
import com.solrino.base.view.AvatarImageView;
import com.solrino.im.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 横向重叠显示的用户头像列表
 */
public class TalkerAvatarsView extends LinearLayout {
    /**
     * 最多显示的头像个数
     */
    public static final int MAX_VISIBLE_AVATARS = 6;
    /**
     * Pixel sizes, converted once from the application context: 24dp for each avatar and 28dp for
     * the trailing more icon.
     */
    public static final int AVATAR_SIZE = DensityUtils.dip2px(AppManager.getInstance().getContext(), 24.0F);
    public static final int MORE_AVATAR_SIZE = DensityUtils.dip2px(AppManager.getInstance().getContext(), 28.0F);

    public TalkerAvatarsView(Context context) {
        this(context, null);
    }

    public TalkerAvatarsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TalkerAvatarsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.FILL_VERTICAL);
    }

    /**
     * A null match returns before clearing, so the previous avatars stay on screen.
     */
    public void setData(DataTalkerMatch dataTalkerMatch) {
        if (dataTalkerMatch == null) {
            return;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }

        // Rebuilding happens on each call, so the view holds only the latest match's users.
        List<DataLogin> dataLogins = dataTalkerMatch.getUserResps();
        boolean newGroup = dataTalkerMatch.hasMatched();
        // An empty or null list leaves the row empty after the clear above.
        if (dataLogins != null && dataLogins.size() > 0) {
            int size = dataLogins.size();
            // size keeps the full count so the more-icon check below still sees it. For example, 9
            // users show 6 avatars and then the more icon if matched.
            if (size > MAX_VISIBLE_AVATARS) {
                dataLogins = dataLogins.subList(0, MAX_VISIBLE_AVATARS);
            }
            int visibleCount = dataLogins.size();
            for (int i = 0; i < visibleCount; i++) {
                //添加重用View
                AvatarImageView avatarImageView = (AvatarImageView)View
                        .inflate(getContext(), R.layout.im_item_talker_user_view, null);
                // addView runs before the margin change because the LayoutParams read below are
                // the ones addView creates.
                avatarImageView.setData(dataLogins.get(i));
                // 设置用户头像大小
                addView(avatarImageView, AVATAR_SIZE, AVATAR_SIZE);

                // 第一个不设置
                if (i == 0) {
                    continue;
                }
                LayoutParams layoutParams = (LayoutParams)avatarImageView.getLayoutParams();
                // A negative left margin pulls each avatar 10dp over the one before it.
                layoutParams.leftMargin = -DensityUtils.dip2px(getContext(), 10.0F);
                avatarImageView.setLayoutParams(layoutParams);

            }
            // 已匹配且超过六个人，添加更多按钮
            if (newGroup && size > MAX_VISIBLE_AVATARS) {
                AvatarImageView avatarImageView = (AvatarImageView)View
                        .inflate(getContext(), R.layout.im_item_talker_user_view, null);
                // Reuses the avatar item layout but replaces its image with the more icon instead
                // of calling setData.
                avatarImageView.getAvatarIv().setImageResource(R.drawable.im_ic_more);
                // 添加更多视图
                addView(avatarImageView, MORE_AVATAR_SIZE, MORE_AVATAR_SIZE);
                LayoutParams layoutParams = (LayoutParams)avatarImageView.getLayoutParams();
                layoutParams.leftMargin = -DensityUtils.dip2px(getContext(), 10.0F);
                avatarImageView.setLayoutParams(layoutParams);
            }
        }
    }
}
