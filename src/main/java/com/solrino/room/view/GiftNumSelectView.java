/*
 * Builds a vertical pop-up list of gift quantity choices from a goods item's combo list and
 * reports the tapped choice. setData adds a container with a list background. It fills the
 * container top to bottom with an optional "other" entry, then the combos in reverse order
 * separated by thin dividers, and adds an arrow image below the container. Each row carries a
 * DataComboInfo as its view tag, and one shared click listener reads that tag and forwards it. The
 * listener is dropped when the view is detached.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.List;

public class GiftNumSelectView extends LinearLayout {
    public interface ChooseNumListener {
        public void onNumSelected(DataComboInfo combo);
    }

    private ChooseNumListener chooseListener;
    /**
     * Target size in pixels for each combo's tag image, converted from 26 by 13 dp in the
     * constructor.
     */
    private int tagWidth;
    private int tagHeight;

    public GiftNumSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Wraps its width and fills the parent's height; the vertical orientation stacks the
        // container above the arrow.
        setLayoutParams(new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        tagWidth = DensityUtils.dip2px(getContext(), 26);
        tagHeight = DensityUtils.dip2px(getContext(), 13);
    }

    public GiftNumSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftNumSelectView(Context context) {
        this(context, null);
    }

    private LinearLayout container;
    private DataGoods giftGoods;
    private LayoutInflater inflater;
    /**
     * Read by addCustomNumItem during setData, so it has to be set before setData to take effect.
     */
    private boolean showCustomNum = true;

    /**
     * 数据正序排列，索链表倒序填充
     */
    public void setData(DataGoods data) {
        // Each call creates and appends a new container; the inflater kept here is used by
        // addCustomNumItem.
        inflater = LayoutInflater.from(getContext());
        giftGoods = data;
        container = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 78),
                DensityUtils.dip2px(getContext(), -2));
        container.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_gift_price_list));
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        populateItems();
    }

    /**
     * 倒序加载item
     */
    private void populateItems() {
        // With no goods or an empty combo list, the container stays empty and no arrow is added.
        if (giftGoods == null || giftGoods.getComboInfoList() == null
                || giftGoods.getComboInfoList().size() == 0) {
            return;
        }

        List<DataComboInfo> combos = giftGoods.getComboInfoList();

        // add custom item
        addCustomNumItem();
        addDividerView();

        // Walking from the last index down puts combos [1, 10, 99] on screen as other, divider,
        // 99, divider, 10, divider, 1, followed by the arrow.
        for (int i = combos.size() - 1; i >= 0; i--) {
            addNumItem(combos.get(i));
            if (i == 0) {
                // The arrow goes into this view rather than the container, so it appears under the
                // list box.
                addArrowView();
            } else {
                addDividerView();
            }
        }
    }

    private void addArrowView() {
        ImageView arrow = new ImageView(getContext());
        LinearLayout.LayoutParams paramsArrow = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsArrow.gravity = Gravity.CENTER_HORIZONTAL;
        arrow.setLayoutParams(paramsArrow);
        arrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_giftnum_list_dialog_arrow));
        addView(arrow);
    }

    /**
     * 添加自定义数量
     */
    private void addCustomNumItem() {
        if (!showCustomNum) {
            return;
        }
        View v = inflater.inflate(R.layout.layout_view_gift_single_num, container, false);
        TextView tvNum = (TextView) v.findViewById(R.id.tv_gift_num);
        // Unit 2 is scaled pixels, so this text is 13sp.
        tvNum.setTextSize(2, 13);
        tvNum.setTextColor(getResources().getColor(android.R.color.darker_gray));
        tvNum.setText(R.string.gift_num_other);
        // The row gets a new, empty DataComboInfo as its tag, so the shared listener casts it like
        // any other row and passes this empty object for the "other" entry.
        DataComboInfo item = new DataComboInfo();
        v.setTag(item);
        v.setOnClickListener(itemClickListener);
        container.addView(v);
    }

    /**
     * 礼物数量item
     */
    private void addNumItem(DataComboInfo combo) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_view_gift_single_num, container,
                false);
        ImageView ivTag = (ImageView) item.findViewById(R.id.iv_gift_tag);
        TextView tvNum = (TextView) item.findViewById(R.id.tv_gift_num);
        // Concatenating with an empty string turns the number into text.
        tvNum.setText(combo.getNumber() + "");
        // Loads the combo's tag picture into the row icon at the precomputed pixel size.
        ImageLoader.getInstance().loadImage(ivTag, combo.getTagPic(), 0, tagWidth, tagHeight);
        item.setTag(combo);
        item.setOnClickListener(itemClickListener);
        container.addView(item);
    }

    private void addDividerView() {
        // 分割线
        View divider = new View(getContext());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getContext(), 0.5f));
        divider.setLayoutParams(lp1);
        divider.setBackgroundColor(getResources().getColor(R.color.lightgray));
        container.addView(divider);
    }

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (chooseListener != null) {
                // Every row gets a DataComboInfo tag before this listener is attached, so the cast
                // holds for all rows.
                DataComboInfo item = (DataComboInfo) v.getTag();
                chooseListener.onNumSelected(item);
            }
        }
    };

    public void setChooseNumListener(ChooseNumListener listener) {
        this.chooseListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A listener set before detach has to be set again after the view is reattached.
        chooseListener = null;
    }

    public void setShowCustomNum(boolean showCustomNum) {
        this.showCustomNum = showCustomNum;
    }
}
