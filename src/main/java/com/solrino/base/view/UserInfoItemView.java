/*
 * Builds one horizontal settings-style row. The three-argument constructor reads styled attributes
 * for which trailing controls (arrow, switch, question mark) start visible and for the right text
 * color, then inflates a layout into this view and caches its child views. Callers then fill the
 * row through setters that return this same instance, so calls such as setTitle(...).setValue(...)
 * can be chained. showAvatar and showRightIcon make their image views visible and hand loading to
 * ImageLoaderUtils, while the red dot, switch and question button are driven by separate void
 * methods.
 */
package com.solrino.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DensityUtils;

public class UserInfoItemView extends LinearLayout {

    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;
    private ImageView avatarView;

    private ImageView redPointView;
    private ImageView switchView;
    private ImageView arrowView;
    private ImageView questionView;

    public UserInfoItemView(Context context) {
        this(context, null);
    }

    public UserInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All attributes are copied into locals before a.recycle() below, because the TypedArray
        // must not be read after it is recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItemView);
        boolean isShowArrow = a.getBoolean(R.styleable.UserInfoItemView_isShowArrow, true);
        boolean isShowSwitch = a.getBoolean(R.styleable.UserInfoItemView_isShowSwitch, false);
        boolean isShowQuestion = a.getBoolean(R.styleable.UserInfoItemView_isShowQuestion, false);
        // When this is true the arrow becomes INVISIBLE, so it keeps its space in the row instead
        // of collapsing.
        boolean isArrowVisibility =
                a.getBoolean(R.styleable.UserInfoItemView_isArrowInvisible, false);
        // Falls back to the color_989A9B resource when the attribute is not set in XML.
        int rightTextColor = a.getColor(R.styleable.UserInfoItemView_rightTextColor,
                getResources().getColor(R.color.color_989A9B));
        a.recycle();
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_edit_user_info, this, true);
        leftText = (TextView) findViewById(R.id.left_tv);
        rightText = (TextView) findViewById(R.id.right_tv);
        rightIcon = (ImageView) findViewById(R.id.right_iv);
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        redPointView = (ImageView) findViewById(R.id.red_point);
        switchView = (ImageView) findViewById(R.id.switch_iv);
        switchView.setVisibility(isShowSwitch ? View.VISIBLE : View.GONE);
        arrowView = (ImageView) findViewById(R.id.arrow_iv);
        arrowView.setVisibility(isShowArrow ? VISIBLE : GONE);
        rightText.setTextColor(rightTextColor);

        // This runs after the isShowArrow visibility is set, so it overrides it; for example,
        // isShowArrow=true with isArrowInvisible=true still ends up INVISIBLE.
        if (isArrowVisibility) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        questionView = (ImageView) findViewById(R.id.question_iv);
        questionView.setVisibility(isShowQuestion ? View.VISIBLE : View.GONE);

        // Gravity and orientation apply to this LinearLayout and lay out the inflated children as
        // a vertically centered row.
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public UserInfoItemView setLeftText(int text) {
        leftText.setText(text);
        return this;
    }

    public UserInfoItemView setLeftText(String text) {
        leftText.setText(text);
        return this;
    }

    /**
     * A null value leaves the previous text unchanged, while an empty string clears it.
     */
    public UserInfoItemView setRightText(String text) {
        if (text != null) {
            rightText.setText(text);
        }
        return this;
    }

    /**
     * TextView.setTextSize(float) interprets the value in sp; zero or negative sizes are ignored
     * and the current size is kept.
     */
    public UserInfoItemView setRightTextSize(float size) {
        if (size > 0) {
            rightText.setTextSize(size);
        }
        return this;
    }

    /**
     * The view is made visible before loading starts, and R.drawable.pic_me_avatar is passed as
     * the default image.
     */
    public UserInfoItemView showAvatar(String url) {
        avatarView.setVisibility(View.VISIBLE);
        ImageLoaderUtils.loadAvatarSized(url, avatarView, R.drawable.pic_me_avatar);
        return this;
    }

    public UserInfoItemView showRightIcon(String url) {
        rightIcon.setVisibility(View.VISIBLE);
        ImageLoaderUtils.loadImage(url, rightIcon, R.drawable.user_info_back);
        return this;
    }

    public UserInfoItemView showRightIcon(String url, int defaultImage) {
        rightIcon.setVisibility(View.VISIBLE);
        ImageLoaderUtils.loadImage(url, rightIcon, defaultImage);
        return this;
    }

    /**
     * Writes width and height straight into the icon's existing layout params, in pixels, before
     * showing it; the other showRightIcon overloads keep the size from the layout.
     */
    public UserInfoItemView showRightIconSized(String url, int defaultImage, int width, int height) {
        rightIcon.getLayoutParams().width = width;
        rightIcon.getLayoutParams().height = height;
        rightIcon.setVisibility(View.VISIBLE);
        ImageLoaderUtils.loadImage(url, rightIcon, defaultImage);
        return this;
    }

    /**
     * The drawable is scaled to a 16dp square with 4dp padding next to the text;
     * setCompoundDrawables draws nothing for a drawable without bounds, hence setBounds first.
     */
    public UserInfoItemView setLeftDrawable(int resId) {
        int drawablePadding = DensityUtils.dip2px(getContext(), 4f);
        leftText.setCompoundDrawablePadding(drawablePadding);
        Drawable drawable = getContext().getResources().getDrawable(resId);
        int drawableLen = DensityUtils.dip2px(getContext(), 16f);
        drawable.setBounds(0, 0, drawableLen, drawableLen);
        leftText.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public UserInfoItemView setArrowImage(int resId) {
        arrowView.setImageResource(resId);
        return this;
    }

    /**
     * With false the dot is GONE, so it also gives up its space in the row.
     */
    public void setRedPointStatus(boolean isAdd) {
        if (isAdd) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
    }

    public void setSwitchClickListener(OnClickListener switchClickListener) {
        switchView.setOnClickListener(switchClickListener);
    }

    /**
     * Only swaps the image and stores no state, so callers track on/off themselves and call this
     * after each click.
     */
    public void setSwitchState(boolean isOpen) {
        switchView.setImageResource(isOpen ? R.drawable.icon_switch_open_pink :
                R.drawable.icon_switch_close_pink);
    }

    public void setQuestionBtnClickListener(OnClickListener questionBtnClickListener) {
        questionView.setOnClickListener(questionBtnClickListener);
    }

    /**
     * Expects a color resource id and resolves it here, unlike the rightTextColor attribute, which
     * is already a color value.
     */
    public void setRightTextColor(int textColorId) {
        rightText.setTextColor(getResources().getColor(textColorId));
    }

    /**
     * setTitle, setValue and setIcon are chainable aliases that delegate to setLeftText,
     * setRightText and setLeftDrawable.
     */
    public UserInfoItemView setTitle(int text) {
        return setLeftText(text);
    }

    public UserInfoItemView setValue(String text) {
        return setRightText(text);
    }

    public UserInfoItemView setIcon(int resId) {
        return setLeftDrawable(resId);
    }
}
