/*
 * Shows up to three ranked contributor avatars, with gold, silver and bronze borders and a crown
 * on the layout's outer side. The style attribute is_left decides the mirroring: buildSlots orders
 * the three avatar and border views so that rank 0 sits at the outer edge. setData binds each user
 * in rank order to the matching slot, and clearData hides the borders and crowns and shows the
 * sofa placeholder image.
 */
package com.solrino.room.core.part.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataPkUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.view.round.RCImageView;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

public class PKContributionView extends FrameLayout {

    /**
     * Slot count; setData binds no more than this many users.
     */
    private final int MAX_COUNT = 3;

    private Context context;

    private View rootView;

    private View borderView1, borderView2, borderView3;

    private RCImageView avatarView1, avatarView2, avatarView3;
    private ImageView leftCrown, rightCrown;

    /**
     * Copy of the last list bound by setData; clearData empties it.
     */
    private List<DataPkUserInfo> userInfos = new ArrayList<>(MAX_COUNT);
    private List<RCImageView> avatarViews = new ArrayList<>(MAX_COUNT);
    private List<View> borderViews = new ArrayList<>(MAX_COUNT);
    private List<Integer> bgResIds = new ArrayList<>(MAX_COUNT);

    /**
     * 设置颜色所需的资源
     */
    private final int goldBgRes = R.drawable.oval_27292b_st1_edbd59;
    private final int silverBgRes = R.drawable.oval_27292b_st1_b0b8c0;
    private final int bronzeBgRes = R.drawable.oval_27292b_st1_d0a37c;

    //  布局视图是否在屏幕左侧
    private boolean isLeft;

    public PKContributionView(Context context) {
        this(context, null);
    }

    public PKContributionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKContributionView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public PKContributionView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        readStyle(attrs);
        // Order matters: readStyle must set isLeft before buildSlots reads it, and inflateViews
        // must fill the view fields before buildSlots collects them.
        inflateViews();
        buildSlots();
    }

    private void readStyle(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PKContributionView);
        // With no is_left attribute the layout is treated as left-side.
        isLeft = array.getBoolean(R.styleable.PKContributionView_is_left, true);
        array.recycle();
    }

    private void inflateViews() {
        // Inflated without a parent and then added as the only child.
        rootView = LayoutInflater.from(context).inflate(R.layout.live_layout_pk_contribution_view, null);
        borderView1 = rootView.findViewById(R.id.view_border_1);
        borderView2 = rootView.findViewById(R.id.view_border_2);
        borderView3 = rootView.findViewById(R.id.view_border_3);

        avatarView1 = rootView.findViewById(R.id.civ_1);
        avatarView2 = rootView.findViewById(R.id.civ_2);
        avatarView3 = rootView.findViewById(R.id.civ_3);

        leftCrown = rootView.findViewById(R.id.iv_crown_left);
        rightCrown = rootView.findViewById(R.id.iv_crown_right);

        addView(rootView);
    }

    private void buildSlots() {
        // 位置
        avatarViews.add(isLeft ? avatarView1 : avatarView3);
        avatarViews.add(avatarView2);
        avatarViews.add(isLeft ? avatarView3 : avatarView1);

        // Example: with isLeft true, rank 0 uses border and avatar 1 and rank 2 uses slot 3; with
        // isLeft false the two outer slots swap and the middle slot stays.
        borderViews.add(isLeft ? borderView1 : borderView3);
        borderViews.add(borderView2);
        borderViews.add(isLeft ? borderView3 : borderView1);

        // 颜色
        bgResIds.add(goldBgRes);
        bgResIds.add(silverBgRes);
        bgResIds.add(bronzeBgRes);
    }

    public void setData(List<DataPkUserInfo> infos) {
        // A null or empty list resets the whole view to the placeholder state.
        if (infos == null || infos.size() == 0) {
            clearData();
            return;
        }
        for (int index = 0; index < infos.size(); index++) {
            if (index >= MAX_COUNT) {
                return;
            }
            // Index i gives rank i, so the caller's list order decides who gets gold.
            bindUser(avatarViews.get(index), infos.get(index).getHeadPortraitUrl(), borderViews.get(index), bgResIds.get(index));
        }
        this.userInfos = new ArrayList<>(infos);
        // A left layout shows the left crown and a right layout the right crown.
        setCrownVisibility(isLeft);
    }

    private void bindUser(RCImageView iv, String avatar, View border, int color) {
        // pic_me_avatar is shown while the URL loads or if it cannot be loaded.
        ImageLoader.getInstance().displayImage(iv, avatar, R.drawable.pic_me_avatar);
        applyBorder(border, color);
    }

    private void applyBorder(View border, int color) {
        border.setVisibility(VISIBLE);
        border.setBackgroundResource(color);
    }

    private void setCrownVisibility(boolean isLeft) {
        leftCrown.setVisibility(isLeft ? VISIBLE : GONE);
        rightCrown.setVisibility(isLeft ? GONE : VISIBLE);
    }

    /**
     * 清空数据时恢复初始状态
     */
    public void clearData() {
        userInfos.clear();
        resetViews();
    }

    private void resetViews() {
        // Hides crowns and borders and puts the sofa image in every avatar slot; the slot lists
        // themselves are kept.
        leftCrown.setVisibility(GONE);
        rightCrown.setVisibility(GONE);
        for (View border : borderViews) {
            border.setVisibility(GONE);
        }

        for (RCImageView avatar : avatarViews) {
            avatar.setImageResource(R.drawable.live_icon_contribution_sofa);
        }
    }

}
