/*
 * Draws a one-line, centered text chip that shows a group, a category label or plain text, and
 * recolors its own background for each. The group and label setters store what they show and clear
 * the other field; onClick reads these fields to open the group or the category label through the
 * group module service, then calls the optional OnTagClickListener. The overloads taking a novel,
 * chapter or radio drama reduce to the first category label in their list and delegate to the
 * label setter. Null input or an empty name leaves the view GONE.
 */
package com.solrino.base.view.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.solrino.base.R;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.LabelColorUtils;
import com.solrino.base.utils.NumberFormatter;

import java.util.List;

/**
 * 标签
 */
public class SingleTagView extends AppCompatTextView implements View.OnClickListener {

    /**
     * Set only by setGroupInfo; when non-null it takes precedence over label in onClick.
     */
    private DataGroup mGroup;

    private DataCategoryLabel label;

    private OnTagClickListener mTagClickListener;

    public SingleTagView(Context context) {
        this(context, null);
    }

    public SingleTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view listens to its own clicks, so a listener set from outside with setOnClickListener
     * replaces the navigation in onClick.
     */
    public SingleTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setOnClickListener(this);
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setTextColor(ContextCompat.getColor(getContext(), R.color.color_27292B));
        setBackgroundResource(R.drawable.rect_ffffff_c3);
        setEllipsize(TextUtils.TruncateAt.END);
        // Top, bottom and horizontal padding come from three different dimension resources; text
        // size is fixed at 10sp.
        int topPadding =
                getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_padding_1);
        int bottomPadding =
                getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_padding_2);
        int hPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_padding_5);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setPadding(hPadding, topPadding, hPadding, bottomPadding);
    }

    /**
     * 绑定group信息
     * 
     * @param group 圈子对象
     */
    public void setGroupInfo(DataGroup group) {
        // A null group or an empty name hides the view and returns before mGroup or label is
        // touched, so their previous values stay.
        if (group == null) {
            setVisibility(GONE);
            return;
        }
        String groupName = group.getName();
        if (TextUtils.isEmpty(groupName)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mGroup = group;
        label = null;
        // bringToFront moves this view to the end of its parent's child order, so it draws above
        // its siblings.
        bringToFront();
        setText(groupName);
        // 动态修改颜色
        Drawable drawable = getBackground();
        // mutate gives this view its own drawable state, so recoloring does not affect other views
        // that share the background resource; a background that is not a GradientDrawable keeps
        // its original color.
        if (drawable instanceof GradientDrawable) {
            drawable = drawable.mutate();
            int color = NumberFormatter.getTagColor(group);
            ((GradientDrawable) drawable).setColor(color);
            ((GradientDrawable) drawable).setAlpha(211);
        }
    }

    @Override
    public void onClick(View view) {
        if (mGroup != null) {
            ServiceLocator.getInstance().getGroupModuleService().openGroup(getContext(),
                    mGroup.getId());
        } else if (label != null) {
            ServiceLocator.getInstance().getGroupModuleService().openCategoryLabel(getContext(),
                    label.getId());
        }
        if (mTagClickListener != null) {
            mTagClickListener.onTagClick(view);
        }
    }

    /**
     * 内容分类标签信息
     *
     */
    public void setLabelInfo(DataCategoryLabel label) {
        // The view is hidden first so every early return leaves it GONE. label is stored before
        // the name check, so a label with an empty name stays hidden but is still held for
        // onClick.
        setVisibility(GONE);
        if (label == null) {
            return;
        }
        this.label = label;
        mGroup = null;
        String labelName = label.getName();
        if (TextUtils.isEmpty(labelName)) {
            return;
        }
        setVisibility(VISIBLE);
        bringToFront();
        setText(labelName);
        // 动态修改颜色
        Drawable drawable = getBackground();
        if (drawable instanceof GradientDrawable) {
            drawable = drawable.mutate();
            // setCompoundDrawables draws the icon with the bounds it is given, so they are set
            // here. The icon and the fill color from LabelColorUtils by label id are both applied
            // only for a GradientDrawable background.
            Drawable icon = getResources().getDrawable(R.drawable.icon_label_show);
            icon.setBounds(0, 1, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            setCompoundDrawables(icon, null, null, null);
            ((GradientDrawable) drawable)
                    .setColor(getResources().getColor(LabelColorUtils.getColorRes(label.getId())));
            ((GradientDrawable) drawable).setAlpha(211);
        }
    }

    /**
     * Shows only the first label of the novel's list; a null or empty list, or a null first entry,
     * leaves the view hidden.
     */
    public void setLabelInfo(DataNovelDetailWithUserInfo novelResp) {
        setVisibility(GONE);
        if (novelResp == null) {
            return;
        }
        List<DataCategoryLabel> labelRespList = novelResp.getAllLabelRespList();
        if (labelRespList != null && labelRespList.size() > 0) {
            DataCategoryLabel labelResp = labelRespList.get(0);
            if (labelResp != null) {
                setLabelInfo(labelResp);
            }
        }
    }

    /**
     * Unwraps the chapter's novel and defers to the novel overload; if either one is null, the
     * view stays hidden.
     */
    public void setLabelInfo(ChaptersBean chaptersBean) {
        setVisibility(GONE);
        if (chaptersBean == null) {
            return;
        }
        DataNovelDetailWithUserInfo novelResp = chaptersBean.getNovelResp();
        if (novelResp == null) {
            return;
        }
        setLabelInfo(novelResp);
    }

    /**
     * Follows the same first-label rule as the novel overload, taken from the radio drama's
     * category labels.
     */
    public void setLabelInfo(DataRadioDrama radioDrama) {
        setVisibility(GONE);
        if (radioDrama == null) {
            return;
        }
        List<DataCategoryLabel> labelRespList = radioDrama.getCategoryLabels();
        if (labelRespList != null && labelRespList.size() > 0) {
            DataCategoryLabel labelResp = labelRespList.get(0);
            if (labelResp != null) {
                setLabelInfo(labelResp);
            }
        }
    }

    /**
     * Plain text tag with a white fill. Clearing mGroup and label means onClick opens nothing and
     * only calls mTagClickListener. Unlike the label setter, this neither sets nor clears the
     * compound icon.
     */
    public void setLabelInfo(String name) {
        if (TextUtils.isEmpty(name)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mGroup = null;
        label = null;
        bringToFront();
        setText(name);
        // 动态修改颜色
        Drawable drawable = getBackground();
        if (drawable instanceof GradientDrawable) {
            drawable = drawable.mutate();
            ((GradientDrawable) drawable).setColor(Color.parseColor("#FFFFFF"));
            drawable.setAlpha(211);
        }
    }

    /**
     * 设置标签点击事件
     * 
     * @param clickListener 回调接口
     */
    public void setTagClickListener(OnTagClickListener clickListener) {
        mTagClickListener = clickListener;
    }

    /**
     * Called after onClick's own navigation, with this view as the argument.
     */
    public interface OnTagClickListener {
        /**
         * 点击回调
         * 
         * @param view TagView
         */
        void onTagClick(View view);
    }
}
