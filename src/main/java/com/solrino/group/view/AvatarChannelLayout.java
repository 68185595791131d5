/*
 * Shows a horizontally scrolling row of user avatars with nicknames. setData rebuilds the row from
 * scratch on each call: up to ten non-null users each get an inflated item whose avatar opens that
 * user's profile page and then notifies the ReportListener. When isOnLiveStage is true, a more
 * tile follows the last shown slot and notifies the MoreClickListener. Both listeners are read at
 * click time, so they may be set before or after setData. The other setters adjust the divider
 * lines and the margins of the inflated layout.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.SchemeUrls;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * desc 展示头像列表
 */
public class AvatarChannelLayout extends LinearLayout {

    private LinearLayout avatarChannel;
    private View bottomLine;
    private View topLine;
    private Context context;
    private HorizontalScrollView scrollView;
    private ReportListener reportListener;
    private MoreClickListener moreClickListener;

    public AvatarChannelLayout(Context context) {
        this(context, null);
    }

    public AvatarChannelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarChannelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before findViews can look up its children.
        LayoutInflater.from(context).inflate(R.layout.group_layout_avatar_channel, this, true);
        this.context = context;
        findViews();
    }

    private void findViews() {
        avatarChannel = findViewById(R.id.ll_avatar_channel);
        bottomLine = findViewById(R.id.bottom_line);
        topLine = findViewById(R.id.top_line);
        scrollView = findViewById(R.id.sl_avatar_container);
    }

    public void setData(boolean isOnLiveStage, List<DataLogin> guestInfoList, int imageWidth, int imageHeight, int hotNumsRecommend) {
        // A null list returns early and leaves the avatars already shown in place; an empty list
        // clears the row.
        if (guestInfoList == null) {
            return;
        }
        avatarChannel.removeAllViews();
        // Despite its name, this 14dp value is the right padding of every item; only the last user
        // gets 0, and only when no more tile follows.
        int paddingRightLastTime = DensityUtils.dpToPx(context, 14f);
        int paddingRight = DensityUtils.dpToPx(context, 8f);
        //文字的宽度
        int textViewWidth = imageWidth + paddingRight;
        // Caps the row at ten slots; null entries still use up a slot but add no view.
        int size = guestInfoList.size() > 10 ? 10 : guestInfoList.size();
        for (int i = 0; i < size; i++) {
            // Inflating with a null parent drops the item root's XML layout params, so addView
            // gives the item the container's defaults.
            View connectMicUserHeadImageView = LayoutInflater.from(context).inflate(R.layout.group_layout_avatar_image_view, null);
            AvatarImageView avatarImageView = connectMicUserHeadImageView.findViewById(R.id.avatar);
            TextView tvNickname = connectMicUserHeadImageView.findViewById(R.id.nickname);

            if (guestInfoList.get(i) != null) {
                final DataLogin userInfo = guestInfoList.get(i);
                tvNickname.setText(userInfo.getNickname());
                avatarImageView.setData(userInfo, false);

                avatarImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.open(getContext(), SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
                        if (reportListener != null) {
                            reportListener.onReport(userInfo);
                        }
                    }
                });
                //设置加载的布局
                avatarImageView.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
                //设置名字的宽度
                ViewGroup.LayoutParams layoutParams = tvNickname.getLayoutParams();
                layoutParams.width = textViewWidth;
                tvNickname.setLayoutParams(layoutParams);

                // Compares against the full list size, not the capped size, so with more than ten
                // users every shown item keeps the 14dp padding.
                if (i == guestInfoList.size() - 1 && !isOnLiveStage) {
                    paddingRightLastTime = 0;
                }
                connectMicUserHeadImageView.setPadding(0, 0, paddingRightLastTime, 0);
                avatarImageView.setKLength(hotNumsRecommend);
                avatarChannel.addView(connectMicUserHeadImageView);

                // The more tile is added only inside the non-null branch, so if the entry in the
                // last capped slot is null, no more tile appears.
                if (i == size - 1 && isOnLiveStage) {
                    View connectMicUserHeadImageViewLast = LayoutInflater.from(context).inflate(R.layout.group_layout_avatar_image_view, null);
                    AvatarImageView avatarImageViewLast = connectMicUserHeadImageViewLast.findViewById(R.id.avatar);
                    //设置加载的布局
                    LayoutParams layoutParams3 = new LayoutParams(imageWidth, imageHeight);
                    avatarImageViewLast.setLayoutParams(layoutParams3);
                    avatarImageViewLast.setKVisiable(View.GONE);
                    avatarImageViewLast.setImageResource(R.drawable.group_icon_avatar_more);
                    avatarImageViewLast.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreClickListener != null) {
                                moreClickListener.onMoreClick();
                            }

                        }
                    });
                    avatarChannel.addView(connectMicUserHeadImageViewLast);
                }
            }
        }
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setBottomLineVisibility(int visibility) {
        // Returns quietly when the inflated layout has no view with this id.
        if (bottomLine == null) {
            return;
        }
        bottomLine.setVisibility(visibility);
    }


    public void setTopLineVisibility(int visibility) {
        if (topLine == null) {
            return;
        }
        topLine.setVisibility(visibility);
    }

    public void setLayoutMargins(int left, int top, int right, int bottom) {
        // The cast needs the scroll view's parent in the inflated layout to be a LinearLayout. The
        // params are changed in place with no layout request, so the new margins show on the next
        // layout pass.
        LayoutParams params = (LayoutParams) scrollView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
    }

    public void setBottomLineBottomMargins(int left, int top, int right, int bottom) {
        // Same in-place change as setLayoutMargins, applied to the bottom line, with the same
        // LinearLayout parent requirement.
        LayoutParams params = (LayoutParams) bottomLine.getLayoutParams();
        params.setMargins(left, top, right, bottom);
    }

    /**
     * 更多点击事件
     */
    public interface MoreClickListener {
        /**
         * 点击事件回调
         */
        void onMoreClick();
    }

    /**
     * 头像点击上报接口
     */
    public interface ReportListener {
        /**
         * 接口上报
         *
         * @param dataLogin dataLogin
         */
        void onReport(DataLogin dataLogin);
    }
}
