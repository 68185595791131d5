/*
 * Inflates a title bar with a back text on the left, a centre title and subtitle, and a tappable
 * right group that holds a text and an icon. The view handles its own clicks and forwards taps on
 * the back text and on the right group to listeners the caller sets later. Without a listener, a
 * tap does nothing. Each text setter shows its view only for a non-empty string and hides it
 * otherwise.
 */
package com.solrino.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.group.R;

/**
 * 通用的titlebar视图，有左标题(文本) 右边区域文本+图标，中心标题和中心subtitle区域
 */
public class GroupTagTitleView extends ConstraintLayout implements View.OnClickListener {

    private TextView backView;

    private TextView titleView;
    private TextView subtitleView;

    private TextView rightTextView;
    private ImageView rightIconView;

    private ConstraintLayout rightViewGroup;


    /**
     * Caller-supplied listeners, read at click time. They can be set or replaced at any point
     * after construction and may stay null.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;


    public GroupTagTitleView(Context context) {
        this(context, null);
    }

    public GroupTagTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTagTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated children are placed directly inside this
        // ConstraintLayout. The id lookups below depend on those ids existing in that layout.
        LayoutInflater.from(context).inflate(R.layout.group_taglist_titlebar, this, true);
        backView = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        rightViewGroup = findViewById(R.id.right_view_group);
        rightTextView = findViewById(R.id.tv_right);
        rightIconView = findViewById(R.id.iv_right);
        // Only the back text and the right group are registered. The centre title and subtitle
        // never forward clicks.
        backView.setOnClickListener(this);
        rightViewGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Dispatches by id. The forwarded View is the tapped back text or the tapped right group.
        if (i == R.id.tv_back) {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            }
        } else if (i == R.id.right_view_group) {
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
        }
    }

    public void setCenterTitle(String centerTitle) {
        // Each setter returns quietly when its view was not found in the inflated layout.
        if (titleView == null) {
            return;
        }
        // Null and empty strings both hide the title with GONE, which also removes its space from
        // the constraint layout.
        if (!TextUtils.isEmpty(centerTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(centerTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setCenterSubtitle(String subTitle) {
        if (subtitleView == null) {
            return;
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subTitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    public void setRightTv(String rightTxt) {
        if (rightTextView == null) {
            return;
        }

        if (!TextUtils.isEmpty(rightTxt)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightTxt);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    public void setRightIconRotated(boolean rotated) {
        if (rightIconView != null) {
            // The rotation is absolute: true sets 180 degrees and false returns to 0, so repeated
            // calls do not add up.
            rightIconView.setRotation(rotated ? 180 : 0);
        }
    }

    public void setShowRightViewGroup(boolean show) {
        if (rightViewGroup != null) {
            // Hides or shows the right text, icon and click area together, because they share this
            // group.
            rightViewGroup.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
    }


}
