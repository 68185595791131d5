/*
 * Lays out one to four circular avatar images inside a RelativeLayout, placing the selected id in
 * a fixed seat and the others in the remaining seats for the current count. setData copies the ids
 * and calls layoutAvatars, which rebuilds every child from scratch. Each child's size and anchor
 * rules come from createAvatarParams, and its image address comes from getAvatarUrl. onMeasure
 * sizes the view from per-count widths and an overlap read from XML attributes, unless both
 * dimensions are exact. highlightAvatars then recolors the outer rings recorded in avatarViews, so
 * it only reaches the views built by the last layout.
 */
package com.solrino.room.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplexAvatarsView extends RelativeLayout {

    /**
     * 头像数据列表
     */
    private List<String> avatarIds = new ArrayList<>(4);
    /**
     * 头像views
     */
    private Map<String, View> avatarViews = new HashMap<>(4);
    /**
     * 当前活跃头像
     */
    private String selectedId;
    private Context context;
    /**
     * 2个麦控的时候头像的宽高
     */
    private float twoAvatarWidth;
    /**
     * 3个麦控的时候头像的宽高
     */
    private float threeAvatarWidth;
    /**
     * 4个麦控的时候头像的宽高
     */
    private float fourAvatarWidth;
    /**
     * 头像相叠的部分
     */
    private float avatarOverlap;

    public ComplexAvatarsView(Context context) {
        this(context, null);
    }

    public ComplexAvatarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplexAvatarsView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComplexAvatarsView);
        // Dimensions come back in pixels and default to 0 when the attribute is missing, giving
        // zero-sized avatars for that count.
        twoAvatarWidth = typedArray.getDimension(R.styleable.ComplexAvatarsView_cav_twoMicerWidth, 0);
        threeAvatarWidth = typedArray.getDimension(R.styleable.ComplexAvatarsView_cav_threeMicerWidth, 0);
        fourAvatarWidth = typedArray.getDimension(R.styleable.ComplexAvatarsView_cav_fourMicerWidth, 0);
        avatarOverlap = typedArray.getDimension(R.styleable.ComplexAvatarsView_cav_overlap, 0);
        typedArray.recycle();
        // avatarIds is still empty here, so this only clears the layout; avatars appear after
        // setData.
        layoutAvatars();
    }

    /**
     * 布局头像控件
     * 可能出现两人，三人，四人通话的情况，需要做适配
     */
    private void layoutAvatars() {
        // Every call discards all children and the id-to-view map before inflating fresh items, so
        // ring highlights set earlier are lost.
        removeAllViews();
        avatarViews.clear();
        // The image loader decodes at a fixed 80dp regardless of the per-count seat width; a
        // corner radius of half that width makes the loaded image round.
        int viewWidth = DensityUtils.dip2px(getContext(), 80f);
        for (int i = 0; i < avatarIds.size(); i++) {
            String avatarId = avatarIds.get(i);
            // Inflated without a parent, so the item's own root layout params are dropped and
            // replaced by those from createAvatarParams in addView.
            View view = LayoutInflater.from(context).inflate(R.layout.live_room_mic_question_common_layout, null);
            ImageView ivOutCircle = (ImageView) view.findViewById(R.id.iv_avatar_out_circle);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_avatar_pic);
            View ivHostIcon = view.findViewById(R.id.iv_host_icon);

            ImageOptions options = ImageOptions.create()
                    .placeholder(R.drawable.pic_me_avatar)
                    .cornerRadius(viewWidth / 2)
                    .size(viewWidth, viewWidth);
            ImageLoader.getInstance().displayImage(ivPic, getAvatarUrl(avatarId), options);

            // The host icon shows only on the selected id and only when there is more than one
            // avatar; a lone avatar never gets it.
            if (avatarId.equals(selectedId) && 1 < avatarIds.size()) {
                ivHostIcon.setVisibility(VISIBLE);
            } else {
                ivHostIcon.setVisibility(GONE);
            }
            addView(view, createAvatarParams(avatarId, i));
            avatarViews.put(avatarId, ivOutCircle);
        }
    }

    private String getAvatarUrl(String avatarId) {
        // Empty ids map to an empty address rather than a prefix-only one; other ids become the
        // account service's prefix plus the id plus ".png".
        if (TextUtils.isEmpty(avatarId)) {
            return "";
        }
        return ServiceLocator.getInstance().getAccountService().getImageUrlPrefix()
                + avatarId
                + ".png";
    }

    /**
     * 构建头像布局的像素坐标
     *
     * @param position  头像所处位置, 做布局定位
     */
    private LayoutParams createAvatarParams(String avatarId, int position) {
        LayoutParams layoutParams;
        int defaultWidth = DensityUtils.dip2px(context, 80f);
        // seat renumbers the non-selected avatars by skipping the selected slot: with three ids
        // and the selected one at index 0, positions 1 and 2 become seats 0 and 1; when selectedId
        // is absent, seat equals position.
        int selectedIndex = avatarIds.indexOf(selectedId);
        int seat = selectedIndex >= 0 && selectedIndex < position ? position - 1 : position;

        switch (avatarIds.size()) {
            case 1://一个头像, 水平垂直居中
                layoutParams = new LayoutParams(defaultWidth, defaultWidth);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 2://两个头像, 主播左侧座, 其他右侧座
                int viewWidth = Math.round(twoAvatarWidth);
                layoutParams = new LayoutParams(viewWidth, viewWidth);

                // selectedId is non-null here because avatarIds can only be non-empty after
                // setData stored a non-empty selectedId. With no selected id among the two,
                // position 0 goes left and position 1 goes right.
                if (selectedId.equals(avatarId)) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                } else if (position == 0 && selectedIndex < 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                break;
            // With three avatars and no selected id among them, the last one takes the top-center
            // seat.
            case 3: //三个头像，主播上面，其他两个下面排放
                int viewWidth2 = Math.round(threeAvatarWidth);
                layoutParams = new LayoutParams(viewWidth2, viewWidth2);
                if (avatarId.equals(selectedId)) {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else if (seat == 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else if (seat == 1) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                break;
            case 4: //四个头像，均分对角线排放
                int viewWidth3 = Math.round(fourAvatarWidth);
                layoutParams = new LayoutParams(viewWidth3, viewWidth3);
                // The selected avatar takes top-left; seats 0, 1 and 2 then go clockwise to
                // top-right, bottom-right and bottom-left.
                if (avatarId.equals(selectedId)) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else if (seat == 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else if (seat == 1) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                break;
            // More than four ids get fixed 80dp squares with no placement rules, so RelativeLayout
            // stacks them at the top-left.
            default:
                layoutParams = new LayoutParams(defaultWidth, defaultWidth);
        }
        return layoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Exact sizes from the parent win; otherwise the view forces its own size when there are
        // two to four avatars.
        if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int avatars = avatarIds.size();
            switch (avatars) {
                case 2:
                    int height = Math.round(twoAvatarWidth);
                    // Two avatars sit side by side and overlap by avatarOverlap: a 60px width with
                    // a 10px overlap measures 110 by 60.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(twoAvatarWidth * 2 - avatarOverlap), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    break;
                case 3:
                    // Three or four avatars use two rows and two columns, so the view is a square
                    // of twice the width minus the overlap; 50px avatars with an 8px overlap give
                    // 92 by 92.
                    int height3 = Math.round(threeAvatarWidth * 2 - avatarOverlap);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(threeAvatarWidth * 2 - avatarOverlap), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height3, MeasureSpec.EXACTLY));
                    break;
                case 4:
                    int height4 = Math.round(fourAvatarWidth * 2 - avatarOverlap);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(fourAvatarWidth * 2 - avatarOverlap), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height4, MeasureSpec.EXACTLY));
                    break;
                default:
                    // Zero, one or more than four avatars fall back to RelativeLayout's own
                    // measuring.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    break;
            }
        }
    }

    /**
     * 设置头像数据
     *
     * @param selectedId  主播头像, 显示主播标识
     * @param memberIds   头像数据
     * @param includeSelf 是否将selectedId追加到头像列表
     */
    public void setData(String selectedId, List<String> memberIds, boolean includeSelf) {
        //至少一个主播，一个观众
        if (TextUtils.isEmpty(selectedId) || memberIds == null || memberIds.size() < 1) {
            return;
        }
        this.selectedId = selectedId;
        avatarIds.clear();
        // The ids are copied into the field's own list, so later changes to memberIds do not move
        // the avatars. If includeSelf is true and memberIds already holds selectedId, that id
        // appears twice.
        avatarIds.addAll(memberIds);
        if (includeSelf) {
            avatarIds.add(selectedId);
        }
        layoutAvatars();
    }

    /**
     * 高亮指定头像外圈边框
     *
     * @param highLightAvatars 需要高亮的头像id
     */
    public void highlightAvatars(List<String> highLightAvatars) {
        // A null or empty list returns early and leaves the current ring colors unchanged rather
        // than resetting them.
        if (null == highLightAvatars || 0 == highLightAvatars.size()) {
            return;
        }
        // Only ids that have a view from the last layout are touched; ids in the argument with no
        // view are ignored.
        for (String id : avatarViews.keySet()) {
            if (highLightAvatars.contains(id)) {
                avatarViews.get(id).setBackgroundResource(R.drawable.oval_fb5d51_sizew64h64);
            } else {
                avatarViews.get(id).setBackgroundResource(R.drawable.oval_26ffffff_sizew64h64);
            }
        }
    }
}
