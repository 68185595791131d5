/*
 * Builds a vertical pop-out picker of gift quantities from a goods item's combo list and reports
 * the chosen entry to an OnChooseNumListener. setData creates a bordered container, and
 * populateNumbers fills it from top to bottom with an "other" row and then the combos in reverse
 * list order, separated by thin dividers. An arrow is then appended below the container. Each row
 * shares one click listener, which reads the DataComboInfo stored as that row's tag.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

public class ReGiftNumSelectView extends LinearLayout {

    private DataGoods goods;
    private LinearLayout numContainer;
    private OnChooseNumListener chooseNumListener;
    private LayoutInflater inflater;

    public ReGiftNumSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReGiftNumSelectView(Context context) {
        this(context, null);
    }

    public ReGiftNumSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setLayoutParams(new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
    }

    /**
     * Each call adds a new container to this view, next to any added earlier. The inflater is
     * stored here because addOtherItem reads it.
     */
    public void setData(DataGoods goods) {
        inflater = LayoutInflater.from(getContext());
        this.goods = goods;
        numContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(
                        getContext(), 78), DensityUtils.dip2px(
                getContext(), LayoutParams.WRAP_CONTENT)
        );
        numContainer.setBackgroundDrawable(
                getResources().getDrawable(R.drawable.shape_bg_regift_price_list)
        );
        numContainer.setLayoutParams(containerLp);
        numContainer.setOrientation(VERTICAL);
        addView(numContainer);
        populateNumbers();
    }

    private void populateNumbers() {
        // Null goods, a null combo list or an empty one leave the container empty and add no
        // arrow.
        if (goods == null || goods.getComboInfoList() == null) {
            return;
        }
        if (goods.getComboInfoList().size() == 0) {
            return;
        }
        List<DataComboInfo> comboInfoList = goods.getComboInfoList();
        addOtherItem();
        addDivider();
        // Walks the list backwards. For example, combos [1, 10, 99] give Other, divider, 99,
        // divider, 10, divider, 1, and after the row for index 0 the arrow comes instead of a
        // divider.
        for (int i = comboInfoList.size() - 1; i >= 0; i--) {
            addNumItem(comboInfoList.get(i));
            if (i == 0) {
                addArrow();
            } else {
                addDivider();
            }
        }
    }

    private void addArrow() {
        ImageView arrow = new ImageView(getContext());
        LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLp.gravity = Gravity.CENTER_HORIZONTAL;
        arrow.setLayoutParams(arrowLp);
        arrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_regiftnum_list_dialog_arrow));
        // Added to this view, not to the container, so the arrow sits below the bordered box.
        addView(arrow);
    }

    private void addOtherItem() {
        View otherItem = inflater.inflate(R.layout.layout_view_regift_single_num, numContainer, false);
        TextView num = (TextView) otherItem.findViewById(R.id.tv_gift_num);
        num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        num.setTextColor(getResources().getColor(android.R.color.darker_gray));
        num.setText(R.string.gift_num_other);
        // The tag is a newly constructed DataComboInfo, so a tap here reaches the listener with an
        // object that is not from the goods list.
        otherItem.setTag(new DataComboInfo());
        otherItem.setOnClickListener(itemClickListener);
        numContainer.addView(otherItem);
    }

    private void addNumItem(DataComboInfo comboInfo) {
        View item = LayoutInflater.from(getContext()).
                inflate(R.layout.layout_view_regift_single_num, numContainer, false);
        ImageView tag = (ImageView) item.findViewById(R.id.iv_gift_tag);
        TextView num = (TextView) item.findViewById(R.id.tv_gift_num);
        num.setText(comboInfo.getNumber() + "");
        ImageLoaderUtils.loadImage(comboInfo.getTagPic(), tag);
        // The tag carries this combo to the shared click listener, which casts it back.
        item.setTag(comboInfo);
        item.setOnClickListener(itemClickListener);
        numContainer.addView(item);
    }

    private void addDivider() {
        View divider = new View(getContext());
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 0.5f));
        divider.setLayoutParams(dividerLp);
        divider.setBackgroundColor(getResources().getColor(R.color.lightgray));
        numContainer.addView(divider);
    }

    /**
     * Assigned as a field initializer, so it exists before setData adds the rows that use it. Taps
     * do nothing while no chooser is set.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (chooseNumListener != null) {
                DataComboInfo comboInfo = (DataComboInfo) view.getTag();
                chooseNumListener.onNumSelected(comboInfo);
            }
        }
    };

    public void setChooseNumListener(OnChooseNumListener listener) {
        chooseNumListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener on detach makes later taps a no-op and drops this view's reference
        // to the outer object.
        chooseNumListener = null;
    }

    public interface OnChooseNumListener {
        void onNumSelected(DataComboInfo comboInfo);
    }
}
