/*
 * Builds a title bar by inflating a layout into itself and wiring left, centre and right slots
 * from XML attributes. Clicks on the back and right text views come back to onClick, which
 * forwards them to optional listeners; a back click with no listener finishes the hosting
 * Activity. Custom views can be added to the left, centre and right groups, and updateCenterTitle
 * crossfades the plain title with the centre group based on a scroll offset. Separately, the
 * background and bottom line fade in as the scroll position kept in scrollY grows towards
 * fadeDistance.
 */
package com.solrino.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.library.R;
import com.solrino.library.utils.density.DensityUtils;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    public RelativeLayout bgLayout;
    public TextView backView;
    public TextView closeView;
    public TextView titleView;
    public TextView rightView;

    private LinearLayout rightViewGroup;
    private LinearLayout leftViewGroup;
    private RelativeLayout centerViewGroup;
    private View bottomLine;
    private View titleBarBg;

    private String centreTitleText;
    private String rightTitleText;
    private String leftTitleText;

    private boolean showRight;
    private boolean showLeft;
    private Context context;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * Scroll position driving the background fade; changed by the two setTitleBarBgAlpha methods
     * and zeroed by resetTitleBarAlpha.
     */
    private int scrollY = 0;
    /**
     * 44 dp in pixels; field initialisers run after the super constructor returns, so getContext()
     * is already available here.
     */
    private int fadeDistance = DensityUtils.dip2px(getContext(), 44);

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        centreTitleText = a.getString(R.styleable.TitleBar_centreTitle);
        // The left label always starts empty; no attribute is read for it.
        leftTitleText = "";
        rightTitleText = a.getString(R.styleable.TitleBar_rightTitle);
        showRight = a.getBoolean(R.styleable.TitleBar_showRight, false);
        showLeft = a.getBoolean(R.styleable.TitleBar_showLeft, false);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's views become children of this bar, and the returned
        // view is the one the lookups below search.
        View headerView = layoutInflater.inflate(R.layout.titlebar, this, true);
        bgLayout = (RelativeLayout) headerView.findViewById(R.id.titlebar_bglayout);
        backView = (TextView) headerView.findViewById(R.id.tv_back);
        closeView = (TextView) headerView.findViewById(R.id.tv_close);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        rightView = (TextView) headerView.findViewById(R.id.tv_right);
        rightViewGroup = (LinearLayout) headerView.findViewById(R.id.right_view_group);
        leftViewGroup = (LinearLayout) headerView.findViewById(R.id.left_view_group);
        centerViewGroup = (RelativeLayout) headerView.findViewById(R.id.center_view_group);
        titleBarBg = headerView.findViewById(R.id.bg_title_bar);
        bottomLine = headerView.findViewById(R.id.v_bar_bottom_line);

        // setupViews reads the attribute values already copied into fields, so the TypedArray can
        // be recycled afterwards.
        setupViews();
        a.recycle();
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupViews() {
        if (showLeft) {
            backView.setVisibility(VISIBLE);
            if (leftTitleText != null) {
                backView.setText(leftTitleText);
            } else {
                backView.setText("");
            }
        } else {
            backView.setVisibility(GONE);
        }

        // A null title keeps whatever text the inflated layout already has.
        if (centreTitleText != null) {
            titleView.setText(centreTitleText);
        }

        if (showRight) {
            rightView.setVisibility(VISIBLE);
            if (rightTitleText != null) {
                rightView.setText(rightTitleText);
            }
        } else {
            rightView.setVisibility(GONE);
        }
        // Both click listeners are attached even when the views start hidden, so making them
        // visible later is enough to get clicks.
        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void setCustomCenterView(View view) {
        // Only the plain title is hidden; the centre group keeps its current visibility, so a
        // group hidden earlier stays hidden.
        titleView.setVisibility(View.GONE);
        centerViewGroup.addView(view);
    }

    public void setCloseIconVisibility(boolean visibility) {
        closeView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setCustomCenterViewGone(View view) {
        // The view is added while the group is hidden, ready for updateCenterTitle to reveal it
        // after scrolling.
        centerViewGroup.setVisibility(View.GONE);
        centerViewGroup.addView(view);
    }

    /**
     * Crossfade on scroll offset: dy 25 gives title alpha 0.5; from 50 to 99 the title is gone and
     * the group fades in, 75 giving 0.5; at 100 or more the group is fully opaque.
     */
    public void updateCenterTitle(int dy) {
        if (dy <= 0) {
            titleView.setVisibility(View.VISIBLE);
            centerViewGroup.setVisibility(View.GONE);
            titleView.setAlpha(1);
        } else if (dy < 50) {
            titleView.setVisibility(View.VISIBLE);
            centerViewGroup.setVisibility(View.GONE);
            titleView.setAlpha(1 - (dy / 50f));
        } else if (dy < 100) {
            titleView.setVisibility(View.GONE);
            centerViewGroup.setVisibility(View.VISIBLE);
            centerViewGroup.setAlpha((dy / 50f) - 1);
        } else {
            titleView.setVisibility(View.GONE);
            centerViewGroup.setVisibility(View.VISIBLE);
            centerViewGroup.setAlpha(1);
        }
    }

    public void setTitleColor(int color) {
        // Takes a colour resource id, not a colour value; it is resolved through the resources
        // here.
        titleView.setTextColor(getResources().getColor(color));
    }

    public void setRightBackgroundResource(int resid) {
        rightView.setBackgroundResource(resid);
    }

    public void setRightCompoundDrawables(int left, int top, int right, int bottom) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setLeftCompoundDrawables(int left, int top, int right, int bottom) {
        if (backView != null) {
            backView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The default back action casts the constructor's context to Activity, so that context
        // must be an Activity when no left listener is set.
        if (id == R.id.tv_back) {
            if (leftClickListener == null) {
                ((Activity) context).finish();
            } else {
                leftClickListener.onClick(v);
            }
        } else if (id == R.id.tv_right) {
            // With no right listener a tap on the right view does nothing.
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
        }
    }

    public void setLeftOnClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightOnClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setRightEnabled(boolean enable) {
        if (rightView != null) {
            rightView.setEnabled(enable);
        }
    }

    public void setRightTextColor(int resid) {
        if (rightView != null) {
            // The id must name a colour state list resource so the right text can change colour
            // with enabled or pressed state.
            ColorStateList colorStateList = getResources().getColorStateList(resid);
            rightView.setTextColor(colorStateList);
        }
    }

    public void setLayoutBackgroundResource(int resid) {
        bgLayout.setBackgroundResource(resid);
    }

    public void setLeftTextView(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            backView.setText(text);
        } else {
            backView.setText("");
        }
    }

    public void clearBackDrawables() {
        backView.setCompoundDrawables(null, null, null, null);
    }

    public void setCompoundDrawablesForBack(Drawable back) {
        // A null drawable leaves the current back icon unchanged; use clearBackDrawables to remove
        // it.
        if (back == null) {
            return;
        }
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
        // intrinsic size first.
        back.setBounds(0, 0, back.getIntrinsicWidth(), back.getIntrinsicHeight());
        backView.setCompoundDrawables(back, null, null, null);
    }

    public void setLeftTextViewEmpty() {
        backView.setText("");
    }

    public void setTiteTextView(CharSequence text) {
        titleView.setText(text);
    }

    public void setRightTextView(CharSequence text) {
        rightView.setText(text);
    }

    public void setShowLeft(int visability) {
        // Expects a View visibility constant such as VISIBLE or GONE.
        backView.setVisibility(visability);
    }

    public void setShowRight(int visability) {
        rightView.setVisibility(visability);
    }

    public void setCustomRightView(View view) {
        // Hides the built-in right text view so the added custom view takes its place in the right
        // group.
        rightView.setVisibility(View.GONE);
        rightViewGroup.addView(view);
    }

    public void setRightTextViewEnabled(boolean enable) {
        rightView.setEnabled(enable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public View getRightViewGroup() {
        return rightViewGroup;
    }

    public void setCustomLeftView(View view) {
        // Unlike the right and centre variants, this leaves the back view visible next to the
        // added view.
        leftViewGroup.addView(view);
    }

    public View getLeftViewGroup() {
        return leftViewGroup;
    }

    public TextView getCenterTextView() {
        return titleView;
    }

    public void setTitleBarBgAlphaByDy(int dy) {
        // Relative update: each scroll delta is added to the running position. With fadeDistance
        // 132 px, deltas totalling 66 give alpha 0.5.
        scrollY += dy;
        float alpha = scrollY * 1.0f / fadeDistance;
        // Alpha is capped at 1, so scrolling past fadeDistance keeps the background fully opaque.
        if (alpha > 1.0) {
            alpha = 1.0f;
        }
        bottomLine.setAlpha(alpha);
        titleBarBg.setAlpha(alpha);
    }

    public void setTitleBarBgAlphaByY(int scrolledY) {
        // Absolute update: replaces the running position instead of adding to it.
        this.scrollY = scrolledY;
        float alpha = scrollY * 1.0f / fadeDistance;
        if (alpha > 1.0) {
            alpha = 1.0f;
        }
        bottomLine.setAlpha(alpha);
        titleBarBg.setAlpha(alpha);
    }

    public void resetTitleBarAlpha() {
        scrollY = 0;
        // The null checks let this run even if the inflated layout lacks these views.
        if (bottomLine != null) {
            bottomLine.setAlpha(0);
        }
        if (titleBarBg != null) {
            titleBarBg.setAlpha(0);
        }
    }
}
