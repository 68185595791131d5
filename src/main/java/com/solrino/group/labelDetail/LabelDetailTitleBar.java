/*
 * Custom title bar that inflates group_taglist_titlebar into itself and offers setters for the
 * center title, subtitle, right text, right arrow rotation and right group visibility. Taps on the
 * back view and on the right group both reach this view's onClick. onClick forwards each tap to
 * the listener registered through setLeftOnClickListener or setRightOnClickListener. With no
 * listener registered, the tap is ignored. Each text setter shows its view for non-empty text and
 * hides it with GONE for null or empty text, so its space collapses.
 */
package com.solrino.group.labelDetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.group.R;

public class LabelDetailTitleBar extends ConstraintLayout implements View.OnClickListener {
    private TextView backView;
    private TextView titleView;
    private TextView subtitleView;
    private ConstraintLayout rightViewGroup;
    private TextView rightTextView;
    private ImageView rightArrowView;
    private OnClickListener leftClickListener;
    private OnClickListener rightClickListener;

    public LabelDetailTitleBar(Context context) {
        this(context, null);
    }

    public LabelDetailTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain into this one, so the layout is inflated exactly once whichever
     * constructor creates the view.
     */
    public LabelDetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the inflated children become children of this ConstraintLayout
        // and the findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.group_taglist_titlebar, this, true);
        backView = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        rightViewGroup = findViewById(R.id.right_view_group);
        rightTextView = findViewById(R.id.tv_right);
        rightArrowView = findViewById(R.id.iv_right);

        // Both click targets use this view as their listener; onClick tells them apart by id.
        backView.setOnClickListener(this);
        rightViewGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            if(leftClickListener != null){
                leftClickListener.onClick(v);
            }
        } else if (id == R.id.right_view_group) {
            if(rightClickListener != null){
                rightClickListener.onClick(v);
            }
        }

    }

    /**
     * 设置居中主标题
     * @param title String
     */
    public void setCenterTitle(String title) {
        if(titleView == null){
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * 设置居中副标题
     * @param subtitle String
     */
    public void setCenterSubtitle(String subtitle) {
        if(subtitleView == null){
            return;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧文字
     * @param text String
     */
    public void setRightTv(String text) {
        if(rightTextView == null){
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(text);
        } else {
            rightTextView.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧箭头旋转
     * @param isRotate boolean
     */
    public void setRightArrowRotated(boolean isRotate){
        // Rotation 180 flips the arrow and 0 restores it; this is the same rotation value the
        // activity sets directly on the arrow view.
        if(rightArrowView != null){
            rightArrowView.setRotation(isRotate ? 180 : 0);
        }
    }

    public void setShowRightViewGroup(boolean isShow){
        if(rightViewGroup != null){
            // GONE rather than INVISIBLE, so the hidden group also gives up its space in the
            // layout.
            rightViewGroup.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setLeftOnClickListener(OnClickListener l){
        leftClickListener = l;
    }

    public void setRightOnClickListener(OnClickListener l){
        rightClickListener = l;
    }
}
