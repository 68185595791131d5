/*
 * Shows a grade number and a name in two TextViews, inflated from guard_grade_view into this
 * ShineViewWrapper subclass, and exposes chainable setters that return this. The attribute
 * constructor sizes the grade view and both text sizes from XML, while the one-argument
 * constructor leaves the layout's own values. Several public methods only forward to another
 * setter under a different name, and startShine and stopShine forward to the superclass's shine
 * methods.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

/**
 * 公会等级样式（单独一个view，做拼接）
 */
public class GuardGradeView extends ShineViewWrapper {

    private TextView gradeView;
    private TextView nameView;
    private float gradeTextSize;
    private float nameTextSize;

    public GuardGradeView(Context context) {
        super(context);
        initViews(context);
    }

    public GuardGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GuardGradeView);
        // The value read from the height attribute is later used as both width and height of the
        // grade view, so it shows as a square; the default is 28 dp converted to pixels.
        int gradeWidth = ta.getDimensionPixelOffset(R.styleable.GuardGradeView_grade_view_height, DensityUtils.dpToPx(context, 28));
        // Sizes are read as raw floats and passed to setTextSize, which treats them as sp, so the
        // defaults are given in sp as well.
        gradeTextSize = ta.getFloat(R.styleable.GuardGradeView_tv_grade_text_size, 11f);
        nameTextSize = ta.getFloat(R.styleable.GuardGradeView_tv_name_text_size, 13f);
        ta.recycle();
        // The views must be inflated before the setters below, which use gradeView and nameView.
        initViews(context);
        setGradeSize(gradeWidth, gradeWidth);
        setGradeTextSize(gradeTextSize);
        setNameTextSize(nameTextSize);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.guard_grade_view, this, true);
        gradeView = findViewById(R.id.tv_guard_grade);
        nameView = findViewById(R.id.tv_guard_name);
    }

    /**
     * 设置公会等级样式
     *
     * @param level 等级
     * @param name  公会名称
     * @return 自身用于链式使用
     */
    public GuardGradeView setGradeAndName(int level, String name) {
        // Levels of zero or below show as 1, so -3 displays "1" and 5 displays "5"; setGrade shows
        // the level without this clamping.
        int guardLevel;
        if (level <= 0) {
            guardLevel = 1;
        } else {
            guardLevel = level;
        }
        gradeView.setText(String.valueOf(guardLevel));
        nameView.setText(name);
        return this;
    }

    public GuardGradeView setNameLetterSpacing(float size) {
        // Letter spacing exists only from API 21, so on older versions this call does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            nameView.setLetterSpacing(size);
        }
        return this;
    }

    public GuardGradeView setGrade(int level) {
        gradeView.setText(String.valueOf(level));
        return this;
    }

    public GuardGradeView setName(String name) {
        nameView.setText(name);
        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param resColorId 颜色资源id
     * @return 自身用于链式使用
     */
    public GuardGradeView setColorRes(int resColorId) {
        // The same color is applied to both the grade and the name text.
        gradeView.setTextColor(getResources().getColor(resColorId));
        nameView.setTextColor(getResources().getColor(resColorId));
        return this;
    }

    /**
     * 设置背景
     *
     * @param resIds 资源id数组 length=2
     * @return 自身用于链式使用
     */
    public GuardGradeView setBackgroundResources(int[] resIds) {
        // Only an array of exactly two ids is used: the first for the grade background and the
        // second for the name. Null or any other length leaves both backgrounds unchanged.
        if (resIds != null && resIds.length == 2) {
            gradeView.setBackgroundResource(resIds[0]);
            nameView.setBackgroundResource(resIds[1]);
        }
        return this;
    }

    /**
     * 设置等级文本大小
     *
     * @param textSize 文本大小
     * @return 自身用于链式使用
     */
    public GuardGradeView setGradeTextSize(float textSize) {
        gradeView.setTextSize(textSize);
        return this;
    }

    /**
     * 设置名称文本大小
     *
     * @param textSize 文本大小
     * @return 自身用于链式使用
     */
    public GuardGradeView setNameTextSize(float textSize) {
        nameView.setTextSize(textSize);
        return this;
    }

    public TextView getNameTv() {
        return nameView;
    }

    public TextView getGradeTv() {
        return gradeView;
    }

    /**
     * 设置名称内边距
     *
     * @param left   左内边距
     * @param top    上内边距
     * @param right  右内边距
     * @param bottom 下内边距
     * @return 自身用于链式使用
     */
    public GuardGradeView setNamePadding(int left, int top, int right, int bottom) {
        nameView.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * 设置等级内边距
     *
     * @param left   左内边距
     * @param top    上内边距
     * @param right  右内边距
     * @param bottom 下内边距
     * @return 自身用于链式使用
     */
    public GuardGradeView setGradePadding(int left, int top, int right, int bottom) {
        gradeView.setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * 设置等级内容大小
     *
     * @param width  宽度
     * @param height 高度
     * @return 自身用于链式使用
     */
    public GuardGradeView setGradeSize(int width, int height) {
        // The cast requires the grade view's parent in guard_grade_view to be a RelativeLayout;
        // setLayoutParams is called so the new size is laid out.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gradeView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        gradeView.setLayoutParams(lp);
        return this;
    }

    /**
     * 设置名称高度
     *
     * @param height 高度
     * @return 自身用于链式使用
     */
    public GuardGradeView setNameHeight(int height) {
        // Same cast requirement as setGradeSize; only the height is changed.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        lp.height = height;
        return this;
    }

    public void startShine() {
        // Fixed arguments for the superclass animation; callers cannot change them through this
        // method.
        startShineAnimation(2000, 1, -1);
    }

    public void stopShine() {
        stopShineAnimation();
    }

    /**
     * Alias of setBackgroundResources, so the same two-element rule applies.
     */
    public GuardGradeView setGradeRes(int[] resIds) {
        return setBackgroundResources(resIds);
    }

    public GuardGradeView setGradeBackground(int[] resIds) {
        return setBackgroundResources(resIds);
    }

    /**
     * Alias of setColorRes.
     */
    public GuardGradeView setTextColorRes(int resColorId) {
        return setColorRes(resColorId);
    }

    /**
     * setGradeInfo and setLevelAndName both forward to setGradeAndName and keep its clamping of
     * levels below 1.
     */
    public GuardGradeView setGradeInfo(int level, String name) {
        return setGradeAndName(level, name);
    }

    /**
     * Alias of setGradeTextSize.
     */
    public GuardGradeView setLevelTextSize(float textSize) {
        return setGradeTextSize(textSize);
    }

    public GuardGradeView setLevelAndName(int level, String name) {
        return setGradeAndName(level, name);
    }
}
