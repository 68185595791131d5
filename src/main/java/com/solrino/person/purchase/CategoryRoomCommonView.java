/*
 * Column list card. It inflates the same item_live_layout as LiveRoomCommonView and hides the
 * center icon for good. setData sets the column badge, loads the cover, writes a price-and-count
 * line from a format string, and attaches a click handler that reports code 7 with the column.
 * setData does not touch the avatar or nickname; those change only through bindUser. Register the
 * listener before setData, or no handler is attached.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * 听单、听书的公共列表view
 */
public class CategoryRoomCommonView extends ConstraintLayout implements DifferentViewHost {
    /**
     * Used only to look up the badge label and the price format string.
     */
    private Context context;
    /**
     *  差异化View容器
     */
    private FrameLayout differentContainer;

    /**
     * 差异化View对象
     */
    private View differentView;

    private AvatarImageView avatarView;

    private TextView nicknameView;

    private ImageView coverView;

    private TextView goldCountView;

    private ImageView centerIcon;

    private ImageView avgSymbolIcon;

    private TextView avgSymbolText;

    /**
     * Checked in setData to decide whether to attach a handler, and checked again inside the
     * handler when a click happens.
     */
    private OnItemClickListener itemClickListener;

    public CategoryRoomCommonView(Context context) {
        this(context, null);
    }

    public CategoryRoomCommonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRoomCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Same layout as LiveRoomCommonView, so the view ids and the fl_different container match
        // that class.
        View view = inflater.inflate(R.layout.item_live_layout, this, true);
        differentContainer = view.findViewById(R.id.fl_different);
        avatarView = view.findViewById(R.id.avatar_iv);
        nicknameView = view.findViewById(R.id.tv_nickname);
        coverView = view.findViewById(R.id.iv_work_cover);
        goldCountView = view.findViewById(R.id.tv_gold_count);
        centerIcon = view.findViewById(R.id.iv_center_icon);
        avgSymbolIcon = view.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = view.findViewById(R.id.tv_avg_novel_symbol);
        // Nothing in this class makes the center icon visible again, so column cards never show
        // it.
        centerIcon.setVisibility(GONE);
    }

    public void setData(DataColumnInfo columnInfo) {
        avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_column_small);
        avgSymbolText.setText(context.getResources().getString(R.string.column));
        // setTextSize(float) takes scaled pixels, so 12 here means 12sp.
        avgSymbolText.setTextSize(12);
        if (columnInfo != null) {
            ImageLoaderUtils.loadImage(columnInfo.getCoverPic(), coverView);
            // The format resource receives price (a long) first and expectedShowCount second; for
            // example, a price of 30 and a count of 12 fill the first and second placeholders in
            // that order.
            int expectedShowCount = columnInfo.getExpectedShowCount();
            long price = columnInfo.getPrice();
            goldCountView.setText(String.format(context.getResources().getString(R.string.column_price_qi_count), price, expectedShowCount));
        }
        // A null columnInfo still gets a handler, which then reports null to the listener.
        if (itemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, so a listener replaced after binding
                    // receives the click, and one set back to null is skipped.
                    if (itemClickListener != null) {
                        // Reports code 7 with the column info object that was bound.
                        itemClickListener.onItemClick(7, columnInfo);
                    }

                }
            });
        }
    }

    /**
     * Toggles only the avatar and nickname views, not any row that wraps them.
     */
    public void setAvatarNickLayoutVisible(int visible) {
        nicknameView.setVisibility(visible);
        avatarView.setVisibility(visible);
    }

    protected void bindUser(DataLogin userResp) {
        if (userResp != null) {
            avatarView.setData(userResp, true);
            if (!TextUtils.isEmpty(userResp.getNickname())) {
                nicknameView.setText(userResp.getNickname());
            }
            nicknameView.setSingleLine(true);
        }
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        // Clearing first means a repeated call replaces the earlier view rather than adding a
        // second one.
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    /**
     * 返回差异化View
     */
    @Override
    public View getDifferentView() {
        return differentView;
    }

    /**
     *  item的点击监听器
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setMaskResource(int resourceId, int maksColor, int descId) {

    }

}
