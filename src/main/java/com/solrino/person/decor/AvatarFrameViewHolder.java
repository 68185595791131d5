/*
 * Binds one frame to a grid cell in one of three looks. A frame not obtained shows a lock and its
 * obtain type. An obtained frame that is not enabled shows an enable prompt with its effective
 * days. An enabled frame shows its remaining time, styled as selected or not. setSelectedState and
 * setStatus repeat parts of setItem so the adapter can refresh a cell without a full bind.
 */
package com.solrino.person.decor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.R;

/**
 * 头像挂件holder
 *
 */

public class AvatarFrameViewHolder extends BaseViewHolder {
    private Context context;
    /**
     * Side of the square image load, equal to the adapter's item width.
     */
    private int imageSize;

    public AvatarFrameViewHolder(LayoutInflater inflater, ViewGroup parent,
                                 FooterRecyclerAdapter<DataAvatarFrame> adapter, int imageSize) {
        super(inflater.inflate(R.layout.item_avatar_decor, parent, false), adapter);
        this.context = parent.getContext();
        this.imageSize = imageSize;
    }

    @Override
    public void setItem(Object item) {
        if (item instanceof DataAvatarFrame) {
            final DataAvatarFrame frame = (DataAvatarFrame) item;
            setTextById(R.id.tv_name, frame.getName());
            // The unread dot follows isNew in all three looks.
            setVisible(R.id.view_unread, frame.isNew());

            ImageLoader.getInstance().displayImage((ImageView) findView(R.id.iv_avatar_decor), frame.getPicUrl(),
                    imageSize, imageSize);

            if (!frame.isObtained()) {
                // Clears the left icon, because a recycled cell may still carry one from the
                // enabled look.
                setLeftDrawable((TextView) findView(R.id.tv_content), null);
                setVisibilityById(R.id.tv_content, View.VISIBLE)
                        .setTextColor(R.id.tv_content, context.getResources().getColor(R.color.color_CC989A9B))
                        .setVisible(R.id.tv_enabled, false)
                        .setVisible(R.id.iv_lock, true)
                        .setVisible(R.id.view_lock_bg, true)
                        .setText(R.id.tv_content, frame.getObtainType())
                        .setBackgroundRes(R.id.view_bg, R.drawable.rect_0fffffff_c9);
            } else if (!frame.isEnabled()) {
                // INVISIBLE keeps the content text's layout space while the enable prompt is
                // shown.
                setVisibilityById(R.id.tv_content, View.INVISIBLE)
                        .setVisible(R.id.tv_enabled, true)
                        .setVisible(R.id.iv_lock, false)
                        .setVisible(R.id.view_lock_bg, false)
                        .setText(R.id.tv_enabled, context.getString(R.string.person_decor_enabled,
                                frame.getEffectiveDays()))
                        .setBackgroundRes(R.id.view_bg, R.drawable.rect_0fffffff_c9);
            } else {
                setLeftDrawable((TextView) findView(R.id.tv_content), context.getResources()
                        .getDrawable(R.drawable.base_icon_special_bubble_knapsack_down));
                setVisibilityById(R.id.tv_content, View.VISIBLE)
                        .setTextColor(R.id.tv_content, context.getResources().getColor(R.color.color_E6FF8383))
                        .setVisible(R.id.tv_enabled, false)
                        .setVisible(R.id.iv_lock, false)
                        .setVisible(R.id.view_lock_bg, false)
                        .setText(R.id.tv_content, frame.getLeftTime());
                // This check decides the final icon, colour and background, replacing those set
                // just above. Its two branches match setSelectedState.
                if (frame.isSelected()) {
                    setLeftDrawable((TextView) findView(R.id.tv_content),
                            context.getResources().getDrawable(R.drawable.base_icon_special_bubble_knapsack_tick));
                    setTextColor(R.id.tv_content, context.getResources().getColor(R.color.color_E6FFFFFF))
                            .setBackgroundRes(R.id.view_bg, R.drawable.rect_ff8383_str1_0fff8383_c9);
                } else {
                    setLeftDrawable((TextView) findView(R.id.tv_content),
                            context.getResources().getDrawable(R.drawable.base_icon_special_bubble_knapsack_down));
                    setTextColor(R.id.tv_content, context.getResources().getColor(R.color.color_E6FF8383))
                            .setBackgroundRes(R.id.view_bg, R.drawable.rect_0fffffff_c9);
                }
            }
        }
    }

    private void setLeftDrawable(TextView view, Drawable left) {
        // setCompoundDrawables draws a drawable using the bounds it already has, so bounds are set
        // here from its minimum size. A null argument clears the left icon.
        if (null != left) {
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        view.setCompoundDrawables(left, null, null, null);
    }

    /**
     * Used for PAYLOAD_SELECTED. It changes only the icon, colour and background, and leaves text
     * and visibility as they were.
     */
    public void setSelectedState(boolean selected) {
        if (selected) {
            setLeftDrawable((TextView) findView(R.id.tv_content),
                    context.getResources().getDrawable(R.drawable.base_icon_special_bubble_knapsack_tick));
            setTextColor(R.id.tv_content, context.getResources().getColor(R.color.color_E6FFFFFF))
                    .setBackgroundRes(R.id.view_bg, R.drawable.rect_ff8383_str1_0fff8383_c9);
        } else {
            setLeftDrawable((TextView) findView(R.id.tv_content),
                    context.getResources().getDrawable(R.drawable.base_icon_special_bubble_knapsack_down));
            setTextColor(R.id.tv_content, context.getResources().getColor(R.color.color_E6FF8383))
                    .setBackgroundRes(R.id.view_bg, R.drawable.rect_0fffffff_c9);
        }
    }

    public void setStatus(boolean isNew, boolean enabled, String leftTime) {
        // The dot is always updated, but a frame that is not enabled keeps the rest of its cell.
        // An enabled frame is reset to the unselected look with its left time. After
        // onFrameSelected, the selected look arrives only with the later PAYLOAD_SELECTED from
        // onSaveDecorResult.
        setVisible(R.id.view_unread, isNew);
        if (!enabled) {
            return;
        }
        setLeftDrawable((TextView) findView(R.id.tv_content),
                context.getResources().getDrawable(R.drawable.base_icon_special_bubble_knapsack_down));
        setVisibilityById(R.id.tv_content, View.VISIBLE).setVisible(R.id.tv_enabled, false)
                .setTextColor(R.id.tv_content, context.getResources().getColor(R.color.color_E6FF8383))
                .setText(R.id.tv_content, leftTime);

    }

    @Override
    public BaseViewHolder setText(int id, CharSequence charSequence) {
        return setTextById(id, charSequence);
    }

    public AvatarFrameViewHolder setTextById(int id, CharSequence charSequence) {
        TextView textView = (TextView) findView(id);
        if (TextUtils.isEmpty(charSequence)) {
            textView.setText("");
        } else {
            textView.setText(charSequence);
        }
        return this;
    }

    /**
     * Returns this so that calls can chain.
     */
    public AvatarFrameViewHolder setVisibilityById(int id, int visibility) {
        View textView = findView(id);
        textView.setVisibility(visibility);
        return this;
    }
}
