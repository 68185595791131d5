/*
 * Binds a list of backpack items into grid cells of a RecyclerView. For each item type it picks
 * what the cost line shows: a coin price, a capped count, a convert progress, or a status with
 * expiry. It also greys out empty stock and draws tag badges. Selection lives in selectedPosition;
 * a click changes it and calls notifyItemChanged with a Boolean payload, which the payload
 * overload of onBindViewHolder uses to redraw only the highlight, icon pulse and gift-card badge.
 * An ItemRefreshPayload instead runs playReceiveAnimation, a timed chain that hides the claim
 * button, floats the claimed count up and fades in the new count. getItemRect and animateItemsFrom
 * read child views from the shared GridLayoutManager to compute on-screen cell bounds and slide
 * cells, driven by GiftLayoutConfig.columns and displayMode.
 */
package com.solrino.room.gift.backpack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataUnclaimedInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.gift.GiftItemListener;
import com.solrino.room.gift.GiftLayoutConfig;

import java.util.ArrayList;
import java.util.List;

public class GiftBackpackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag for AppLog, taken from the runtime class, so a subclass logs under its own simple
     * name.
     */
    private String TAG = getClass().getSimpleName();
    private static final int NO_POSITION = -100;
    /**
     * Scratch values that getItemRect and getVisibleItemRect overwrite on each call with the
     * measured size of the child they read; nothing else reads them.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Icon load size in pixels: 54dp converted once here and passed as both width and height to
     * the image loader.
     */
    private final int itemSize;
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<DataBackpackItem> items;
    protected GiftItemListener listener;
    /**
     * Adapter position of the highlighted cell, or -1 for none. Both bind paths compare the bound
     * position against it to choose the selected or plain look.
     */
    protected int selectedPosition = -1;
    /**
     * 0 gives white text and the translucent highlight; any other value gives dark text and
     * bg_backpack_item_selected. getItemRect treats exactly 1 as the scrolled layout.
     */
    private int displayMode;
    /**
     * One shared Animation instance, started on the selected cell's icon and cleared on the
     * others.
     */
    protected Animation itemScaleAnim;
    /**
     * Reused buffer for getLocationOnScreen: index 0 is x, index 1 is y.
     */
    private int[] locationOnScreen = new int[2];
    private ImageOptions imageOptions;
    /**
     * Child indexes from getChildAt are indexes among laid-out views, not adapter positions; this
     * manager must be the one attached to the list for the rect and slide math to match the
     * screen.
     */
    private GridLayoutManager layoutManager;

    /**
     * The list is kept by reference, so later changes to the caller's list show up here on the
     * next bind. A null layout manager makes the rect and animation methods return early.
     */
    public GiftBackpackAdapter(Context context, ArrayList<DataBackpackItem> items, GiftItemListener listener, GridLayoutManager layoutManager) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.itemScaleAnim = AnimationUtils.loadAnimation(context, R.anim.anim_gift_list_item_scale);
        this.layoutManager = layoutManager;
        // Circle-cropped options used only for the tag badge images.
        imageOptions = ImageOptions.getInstance().setCircle(true);
        itemSize = DensityUtils.dp2px(context, 54);
    }

    /**
     * Rebinds everything only when the position actually changes. It uses the full bind rather
     * than a payload, so both the old and the new cell redraw completely.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            this.selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(GiftItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof BackpackItemHolder)) {
            return;
        }
        final BackpackItemHolder itemHolder = (BackpackItemHolder) holder;
        final DataBackpackItem item = items.get(position);
        updateTextColors(itemHolder, position);
        itemHolder.getNameView().setText(item.getName());
        // Only items whose type is not 0 are greyed at zero count, so coin-priced type 0 items
        // stay in colour. A saturation of 0 turns the icon grey.
        if (item.getNum() == 0 && item.getItemType() != 0) {//数量为0时，置灰处理
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter ccf = new ColorMatrixColorFilter(cm);
            itemHolder.getIconView().setColorFilter(ccf);
            itemHolder.getNameView().setAlpha(0.6f);
            itemHolder.getCostView().setAlpha(0.6f);
        } else {//恢复正常颜色
            itemHolder.getIconView().clearColorFilter();
            itemHolder.getNameView().setAlpha(1f);
            itemHolder.getCostView().setAlpha(1f);
        }

        String url = item.getPic();
        ImageLoader.getInstance().display(itemHolder.getIconView(), url, itemSize, itemSize);
        String tag=item.getTagPic();

        // Tag position 1 shows the left badge and 2 the right badge. Any other value, or an empty
        // tag, hides both.
        if (!TextUtils.isEmpty(tag)){
            if (item.getTagPosition()==1){
                itemHolder.getLabelLeftView().setVisibility(View.VISIBLE);
                itemHolder.getLabelRightView().setVisibility(View.GONE);
                ImageLoader.getInstance().display(itemHolder.getLabelLeftView(),tag,imageOptions);
            }else if (item.getTagPosition()==2){
                itemHolder.getLabelLeftView().setVisibility(View.GONE);
                itemHolder.getLabelRightView().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(itemHolder.getLabelRightView(),tag,imageOptions);
            }else {
                itemHolder.getLabelLeftView().setVisibility(View.GONE);
                itemHolder.getLabelRightView().setVisibility(View.GONE);
            }
        }else {
            itemHolder.getLabelLeftView().setVisibility(View.GONE);
            itemHolder.getLabelRightView().setVisibility(View.GONE);
        }

        // 动画处理
        itemHolder.receiveView.setVisibility(View.GONE);
        // Undoes the 0.7 dimming that the claim branch below may have left on a recycled holder.
        itemHolder.iconView.setAlpha(1.0f);
        // 可兑换等文本处理
        itemHolder.getCostView().setCompoundDrawables(null, null, null, null);
        // Type 0 shows a coin price. Text after the first dot of the price's string form is
        // dropped, so "1500.0" becomes "1500" before NumberFormatUtils formats it and the
        // gold-coin label is appended.
        if (item.getItemType() == 0) {
            String price =String.valueOf(item.getPrice());
            price = price.substring(0, price.indexOf("."));
            itemHolder.getCostView().setText(NumberFormatUtils.format(Long.parseLong(price)) + ResourceUtils.getString(R.string.gold_coin));
            itemHolder.compoundNumView.setVisibility(View.GONE);
        } else if (item.getItemType() == 1) {
            // Counts above 9999 are capped for display: 12000 shows as "x9999+".
            itemHolder.getCostView().setText("x" + (item.getNum() > 9999 ? "9999+" : item.getNum()));
            itemHolder.compoundNumView.setVisibility(View.GONE);

            // 有未领取数量时，显示领取按钮
            if(item.getUnclaimedInfo() !=null){
                DataUnclaimedInfo unclaimed = item.getUnclaimedInfo();
                if(unclaimed.getNumber()>0){
                    itemHolder.iconView.setAlpha(0.7f);
                    itemHolder.receiveView.setVisibility(View.VISIBLE);
                    String str=String.format(context.getString(R.string.get_the_gift),unclaimed.getNumber() > 99 ? "99+" : String.valueOf(unclaimed.getNumber()));
                    itemHolder.receiveView.setText(str);
                }
            }
        } else if (item.getItemType() == 3) {
            // Sub types 4 and 8 show a status or expiry through bindItemState instead of a count.
            if (item.getSubItemType() == 4 || item.getSubItemType() == 8) {
                bindItemState(itemHolder, item);
            } else {
                itemHolder.getCostView().setText("x" + (item.getNum() > 9999 ? "9999+" : item.getNum()));
                itemHolder.compoundNumView.setVisibility(View.GONE);
            }
        } else if (item.getItemType() == 2) {
            // Type 2 shows owned/needed with the owned part capped at "999+". numPerBox is the
            // integer quotient of owned by needed: 25 of 10 gives "25/10" and a badge "2", while 7
            // of 10 gives 0 and a red "7".
            String num = item.getNum() > 999 ? "999+" : item.getNum() + "";
            String str = num + "/" + item.getConvertNum();
            int numPerBox = item.getNum() / item.getConvertNum();
            if (numPerBox <= 0) {
                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_common_red));
                // The red span covers only the owned count before the slash, not the needed count.
                int enableIndex = str.indexOf("/");
                spannableString.setSpan(redSpan, 0, enableIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                itemHolder.getCostView().setText(spannableString);
                itemHolder.compoundNumView.setVisibility(View.GONE);
            } else {
                itemHolder.getCostView().setText(str);
                itemHolder.compoundNumView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = itemHolder.compoundNumView.getLayoutParams();
                // Quotients below 100 show the exact number in a 15dp badge. 100 or more shows
                // "99+" in a 24dp badge.
                if (numPerBox < 10) {
                    itemHolder.compoundNumView.setText(numPerBox + "");
                    layoutParams.width = DensityUtils.dp2px(context, 15);
                } else if (numPerBox < 100) {
                    itemHolder.compoundNumView.setText(numPerBox + "");
                    layoutParams.width = DensityUtils.dp2px(context, 15);
                } else {
                    layoutParams.width = DensityUtils.dp2px(context, 24);
                    itemHolder.compoundNumView.setText("99+");
                }

                // Reassigning the params applies the new badge width.
                itemHolder.compoundNumView.setLayoutParams(layoutParams);
            }
        } else {
            itemHolder.getCostView().setText("x" + (item.getNum() > 9999 ? "9999+" : item.getNum()));
            itemHolder.compoundNumView.setVisibility(View.GONE);
        }

        // Click handlers and the position tag are set only when a listener exists. Without one,
        // the tag stays unset and taps do nothing.
        if (listener != null) {
            itemHolder.itemBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No tag means this view was never bound with a listener, so the tap is
                    // ignored.
                    if (v.getTag(R.id.data) == null) {
                        return;
                    }
                    // 有未领取数量时直接回调
                    DataUnclaimedInfo unclaimed= item.getUnclaimedInfo();
                    // An item with a pending claim reports a selection with true but leaves
                    // selectedPosition unchanged, so the highlight does not move.
                    if(unclaimed!=null && unclaimed.getNumber()>0){
                        listener.onGiftSelected(itemHolder.itemBgView, itemHolder.getLayoutPosition(), true);
                        return;
                    }

                    // The position comes from the tag written at bind time, while the listener
                    // receives getLayoutPosition.
                    final int position = (int) v.getTag(R.id.data);
                    // Tapping the highlighted cell deselects it. selectedPosition becomes -1, the
                    // old cell is redrawn through the Boolean payload path, and the listener is
                    // told false.
                    if (selectedPosition == position) {
                        int currentActivedPosition = selectedPosition;
                        selectedPosition = -1;
                        notifyItemChanged(currentActivedPosition, true);
                        listener.onGiftSelected(itemHolder.itemBgView, itemHolder.getLayoutPosition(), false);
                        return;
                    }
                    // The listener hears true before the selectable check, so a typeId 20 item
                    // still reports the tap but never gets the highlight.
                    listener.onGiftSelected(itemHolder.itemBgView, itemHolder.getLayoutPosition(), true);
                    if (!isSelectable(item)) {
                        return;
                    }

                    // The previous and the new cell are both redrawn through the Boolean payload
                    // path, which touches only the selection look.
                    int currentActivedPosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(currentActivedPosition, true);
                    notifyItemChanged(selectedPosition, true);
                }
            });
            // The right badge reports the item's gift card id. The badge is visible when tag
            // position is 2, or when the cell is selected and the gift card id is above 0.
            itemHolder.labelRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGiftCardClick(item.getGiftCardId());
                }
            });
            itemHolder.itemBgView.setTag(R.id.data, position);
        }
        // This selection look is repeated in the Boolean payload branch, so any change here must
        // be made there too.
        if (position == selectedPosition) {
            if (item.getGiftCardId() > 0) {
                itemHolder.labelRightView.setVisibility(View.VISIBLE);
                itemHolder.labelRightView.setImageResource(R.drawable.icon_backpack_gashapon_notice);
            } else {
                itemHolder.labelRightView.setVisibility(View.GONE);
            }
            itemHolder.getIconView().startAnimation(itemScaleAnim);
            // displayMode 0 uses rect_11ffffff_c9; any other value uses bg_backpack_item_selected.
            Drawable selectedDrawable = displayMode == 0 ? context.getResources().getDrawable(R.drawable.rect_11ffffff_c9) : context.getResources().getDrawable(R.drawable.bg_backpack_item_selected);
            itemHolder.getItemBgView().setBackgroundDrawable(selectedDrawable);
        } else {
            itemHolder.labelRightView.setVisibility(View.GONE);
            itemHolder.getIconView().clearAnimation();
            itemHolder.getItemBgView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // Whole-cell alpha comes from the per-item local alpha on the data object.
        itemHolder.getRootView().setAlpha(item.getLocalAlpha());
    }

    /**
     * Name and cost colours depend only on displayMode. bindItemState can later recolour the cost
     * text for sub types 4 and 8.
     */
    private void updateTextColors(BackpackItemHolder holder, int position) {
        TextView nameTextView = holder.getNameView();
        TextView costTextView = holder.getCostView();

        if (displayMode == 0) {
            nameTextView.setTextColor(context.getResources().getColor(R.color.color_gift_white));
            costTextView.setTextColor(context.getResources().getColor(R.color.color_gift_white));
        } else {
            nameTextView.setTextColor(context.getResources().getColor(R.color.color_E627292B));
            costTextView.setTextColor(context.getResources().getColor(R.color.color_E627292B));
        }
    }

    /**
     * Status 0 shows the count. Status 1 shows the expiry time with a tick icon matching
     * displayMode. Any other status shows the expiry in the FF8383 colour with a down icon.
     */
    private void bindItemState(BackpackItemHolder holder, DataBackpackItem item) {
        if (item.getStatus() == 0) {
            holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_FF8383));
            holder.getCostView().setText("x" + (item.getNum() > 9999 ? "9999+" : item.getNum()));
            holder.getCostView().setCompoundDrawables(null, null, null, null);
            if (displayMode == 0) {
                holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
            } else {
                holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_27292B));
            }

        } else if (item.getStatus() == 1) {
            holder.getCostView().setText(item.getExpireTime());
            Drawable drawable;
            if (displayMode == 0) {
                holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                drawable = context.getResources().getDrawable(R.drawable.base_icon_special_bubble_knapsack_tick);
            } else {
                holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_27292B));
                drawable = context.getResources().getDrawable(R.drawable.kl_icon_special_bubble_knapsack_tick_1);
            }
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.getCostView().setCompoundDrawablePadding(DensityUtils.dp2px(context, 1));
            holder.getCostView().setCompoundDrawables(drawable, null, null, null);

        } else {
            holder.getCostView().setText(item.getExpireTime());
            holder.getCostView().setTextColor(context.getResources().getColor(R.color.color_FF8383));
            Drawable drawable = context.getResources().getDrawable(R.drawable.base_icon_special_bubble_knapsack_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.getCostView().setCompoundDrawablePadding(DensityUtils.dp2px(context, 1));
            holder.getCostView().setCompoundDrawables(drawable, null, null, null);
        }
        // None of these states uses the compound badge.
        holder.compoundNumView.setVisibility(View.GONE);
    }

    /**
     * Takes a DataGoods, so any DataBackpackItem passed here is one; it is protected so subclasses
     * can override the rule.
     */
    protected boolean isSelectable(DataGoods goods) {
        return goods.getTypeId() != 20;//typeId 为 20 的物品不可选中
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every cell inflates the same backpack_item layout without attaching it
     * to the parent, as RecyclerView requires.
     */
    public BackpackItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.backpack_item, parent, false);
        return new BackpackItemHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the list reference and rebinds all cells. selectedPosition is left as it was.
     */
    public void setItems(ArrayList<DataBackpackItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list but refreshes only one position with the given payload; for example an
     * ItemRefreshPayload starts the claim animation there. Other visible cells keep their old
     * bindings until rebound.
     */
    public void setItemsAndNotify(ArrayList<DataBackpackItem> items, int position, Object payload) {
        this.items = items;
        notifyItemChanged(position, payload);
    }

    /**
     * 获取第一个子view即position==0 的itemView的高度和宽度。
     *
     * @param position item position
     * @return position对应的item的rect。
     */
    public Rect getItemRect(int position) {

        // In displayMode 1 the real child at the position is measured. Otherwise the grid is taken
        // as sitting at its top, and every cell is placed relative to child 0.
        if (displayMode == 1) {
            return getVisibleItemRect(position);
        }

        if (items == null || items.size() == 0 || layoutManager == null || position < 0) {
            return null;
        }
        View firstChild = layoutManager.getChildAt(0);

        if (firstChild == null) {

            AppLog.logLiveCommon(TAG, "firstChild==null");

            return null;
        }

        firstChild.getLocationOnScreen(locationOnScreen);
        // x is forced to 0, so rect x values count cell widths from the left edge, while y stays
        // in screen coordinates from child 0.
        locationOnScreen[0] = 0;
        itemWidth = firstChild.getMeasuredWidth();
        itemHeight = firstChild.getMeasuredHeight();


        Rect rect = null;
        // With 4 columns, positions 0 to 3 form the first row and any later position goes to the
        // second row at column position % 4. For example, width 200, height 250 and child y 1000
        // give position 6 column 2, so Rect(400, 1250, 600, 1500).
        if (GiftLayoutConfig.columns == 4) {

            if (position >= 0 && position <= 3) {
                rect = new Rect((itemWidth * (position)), (locationOnScreen[1]),
                        itemWidth * (position + 1), locationOnScreen[1] + itemHeight);
            } else {
                int index = position % 4;
                rect = new Rect((itemWidth * (index)), (locationOnScreen[1]) + itemHeight,
                        itemWidth * (index + 1), locationOnScreen[1] + itemHeight * 2);
            }

        } else {
            // With any other column count, the cells are laid out as one row of position times
            // width.
            rect = new Rect((itemWidth * (position)), (locationOnScreen[1]),
                    itemWidth * (position + 1), locationOnScreen[1] + itemHeight);
        }

        return rect;
    }

    private Rect getVisibleItemRect(int position) {

        if (items == null || items.size() == 0 || layoutManager == null || position < 0) {
            return null;
        }

        // Adapter position becomes a child index by subtracting the first visible position: with
        // first visible 8, position 10 reads child 2. The column is position % 4 whatever the
        // column count, and y is the child's real screen position.
        int firstChildPosition = layoutManager.findFirstVisibleItemPosition();

        int realPosition = position - firstChildPosition;

        View targetView = layoutManager.getChildAt(realPosition);

        if (targetView == null) {
            AppLog.logLiveCommon(TAG, "targetView==null");
            return null;
        }

        targetView.getLocationOnScreen(locationOnScreen);

        itemWidth = targetView.getMeasuredWidth();
        itemHeight = targetView.getMeasuredHeight();

        int index = position % 4;

        Rect rect = new Rect((itemWidth * (index)), (locationOnScreen[1]),
                itemWidth * (index + 1), locationOnScreen[1] + itemHeight);

        return rect;
    }

    /**
     * Slides the cells from startPosition onward. Nothing happens when that position already holds
     * an item with the same id as the given one, or when the position is outside the list.
     */
    public void animateItemsFrom(DataBackpackItem item, int startPosition) {
        if (items == null || items.size() == 0 || layoutManager == null) {
            return;
        }

        if (item == null || startPosition < 0) {
            return;
        }

        if (startPosition > items.size() - 1) {
            return;
        }

        if (items.get(startPosition).getItemId() == item.getItemId()) {
            return;
        }

        if (GiftLayoutConfig.columns == 4) {

            // With fewer than 4 items, children from startPosition onward are gathered, and each
            // pass restarts the slide on all views gathered so far.
            if (items.size() < 4) {

                ArrayList<View> arrayList = new ArrayList<>(GiftLayoutConfig.columns);
                for (int i = startPosition; i < layoutManager.getChildCount(); i++) {
                    arrayList.add(layoutManager.getChildAt(i));
                    animateViewsSlide(arrayList);
                }

            } else {

                // When the start is in the first row, children startPosition to 2 and all children
                // from index 4 slide right by one width. Child 3 moves to the start of the second
                // row. Child indexes stand in for positions here, so this matches only a grid at
                // its top.
                if (startPosition <= 3) {
                    ArrayList<View> arrayList = new ArrayList<>(GiftLayoutConfig.columns * 2);

                    for (int i = startPosition; i <= 2; i++) {
                        arrayList.add(layoutManager.getChildAt(i));
                    }

                    for (int i = 4; i < layoutManager.getChildCount(); i++) {
                        arrayList.add(layoutManager.getChildAt(i));
                    }
                    animateViewsSlide(arrayList);

                    animateSingleView(layoutManager.getChildAt(3));
                } else {
                    // A later start looks views up by adapter position; findViewByPosition returns
                    // null for cells not laid out, and those are skipped.
                    ArrayList<View> arrayList = new ArrayList<>(2 * GiftLayoutConfig.columns);

                    for (int i = startPosition; i < items.size(); i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child != null) {
                            arrayList.add(child);
                        }
                    }
                    animateViewsSlide(arrayList);
                }
            }


        } else {
            // Any other column count uses the same position lookup, skipping null views.
            ArrayList<View> arrayList = new ArrayList<>(8);

            for (int i = startPosition; i < items.size(); i++) {
                View child = layoutManager.findViewByPosition(i);
                if (child != null) {
                    arrayList.add(child);
                }
            }
            animateViewsSlide(arrayList);
        }

    }

    private void animateViewsSlide(ArrayList<View> viewArrayList) {

        if (layoutManager == null || layoutManager.getChildCount() <= 0) {
            return;
        }

        // RELATIVE_TO_SELF from 0 to 1 on x moves each view right by its own width with y
        // unchanged. setFillAfter keeps it drawn at the end offset, and one animation object
        // drives every view in the list.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);

        for (View v : viewArrayList) {
            v.startAnimation(translateAnimation);
        }
    }

    private void animateSingleView(View view) {
        // Needs at least 3 children. An x of -3 and a y of 1 in self units move the view three
        // widths left and one height down, so from column 3 of row 0 to column 0 of row 1.
        if (layoutManager == null || layoutManager.getChildCount() < 3) {
            return;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -3, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);

        translateAnimation.setDuration(300);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);

        view.startAnimation(translateAnimation);

    }

    /**
     * notifyItemChanged without a payload rebinds the old cell through the full bind. If nothing
     * was selected it is called with -1.
     */
    public void clearSelection() {
        int currentSelectedPosition = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(currentSelectedPosition);
    }

    /**
     * Does not notify; new colours and highlights appear only on the next bind.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * An empty payload list falls back to the full bind. Otherwise each payload is handled in
     * order, and any payload that is neither ItemRefreshPayload nor Boolean is ignored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (!(holder instanceof BackpackItemHolder)) {
            return;
        }
        final BackpackItemHolder itemHolder = (BackpackItemHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(itemHolder, position);
        } else {
            for (int i = 0, size = payloads.size(); i < size; i++) {
                Object obj = payloads.get(i);
                if (obj instanceof ItemRefreshPayload) {
                    final DataBackpackItem packageItem = items.get(position);
                    // return, not continue, so a null item also skips any remaining payloads.
                    if (packageItem == null) {
                        return;
                    }
                    ItemRefreshPayload payload = (ItemRefreshPayload) obj;
                    int count = payload.getCount();
                    // The claimed count is set and made visible at alpha 0 so the entrance
                    // animation fades it in. The payload index is passed on as
                    // playReceiveAnimation's position.
                    itemHolder.claimedCountView.setText(formatCount(count));
                    itemHolder.compoundNumView.setVisibility(View.GONE);
                    itemHolder.claimedCountView.setVisibility(View.VISIBLE);
                    itemHolder.claimedCountView.setAlpha(0f);
                    playReceiveAnimation(itemHolder, packageItem, payload.getIndex());
                } else if (obj instanceof Boolean) {
                    if (position == selectedPosition) {
                        if (items.get(position).getGiftCardId() > 0) {
                            itemHolder.labelRightView.setVisibility(View.VISIBLE);
                            itemHolder.labelRightView.setImageResource(R.drawable.icon_backpack_gashapon_notice);
                        } else {
                            itemHolder.labelRightView.setVisibility(View.GONE);
                        }
                        itemHolder.getIconView().startAnimation(itemScaleAnim);
                        Drawable selectedDrawable = displayMode == 0 ? context.getResources().getDrawable(R.drawable.rect_11ffffff_c9) : context.getResources().getDrawable(R.drawable.bg_backpack_item_selected);
                        itemHolder.getItemBgView().setBackgroundDrawable(selectedDrawable);
                    } else {
                        itemHolder.labelRightView.setVisibility(View.GONE);
                        itemHolder.getIconView().clearAnimation();
                        itemHolder.getItemBgView().setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                }
            }
        }
    }

    /**
     * Timeline in ms: 0–600 the claim button pops to 1.4, shrinks to 0 and is hidden. 300–1200 the
     * claimed count scales 1→2→1, rises from -35dp through -60dp to -10dp and fades in then out.
     * 1200–1700 the cost text slides up 10dp and fades in while the claimed text rises and fades
     * out. 1500–1700 the icon goes from 0.7 to 1.
     */
    private void playReceiveAnimation(final BackpackItemHolder holder, final DataBackpackItem item,final int position) {
        // 领取按钮缩放消失
        final ObjectAnimator animator_sx = ObjectAnimator.ofFloat(holder.receiveView, "ScaleX", 1, 1.4F, 1.0F, 0);
        final ObjectAnimator animator_sy = ObjectAnimator.ofFloat(holder.receiveView, "ScaleY", 1, 1.4F, 1.0F, 0);
        final ObjectAnimator animator_oa = ObjectAnimator.ofFloat(holder.receiveView, "Alpha", 1, 1.0F, 1.0F, 0);
        final AnimatorSet mTextAnimatorSet = new AnimatorSet();
        mTextAnimatorSet.playTogether(animator_sx, animator_sy, animator_oa);
        mTextAnimatorSet.setDuration(600);
        mTextAnimatorSet.start();
        // The listener is added just after start and still gets the end callback, because the
        // 600ms run ends on a later frame.
        mTextAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.receiveView.setVisibility(View.GONE);
            }
        });
        // 领取数量入场
        ObjectAnimator recivecountScaleX = ObjectAnimator.ofFloat(holder.claimedCountView, "ScaleX", 1.0F, 2.0F, 1.0F);
        ObjectAnimator recivecountScaleY = ObjectAnimator.ofFloat(holder.claimedCountView, "ScaleY", 1.0F, 2.0F, 1.0F);
        ObjectAnimator recivecountAlpha = ObjectAnimator.ofFloat(holder.claimedCountView, "Alpha", 0F, 0.9F,  1.0F, 0.9F, 0.00F);
        int moveDistance1 = DensityUtils.dp2px(context,35);
        int moveDistance2 = DensityUtils.dp2px(context,60);
        float moveDistance3 = DensityUtils.dp2pxFloat(context,10);
        // Negative TranslationY values move the view up; the dp distances are converted to pixels
        // for the screen.
        ObjectAnimator recivecountTranslationY = ObjectAnimator.ofFloat(holder.claimedCountView, "TranslationY", -moveDistance1, -moveDistance2, -moveDistance3);
        AnimatorSet eggcountEntranceSet = new AnimatorSet();
        eggcountEntranceSet.playTogether(recivecountScaleX, recivecountScaleY, recivecountAlpha, recivecountTranslationY);
        eggcountEntranceSet.setInterpolator(new DecelerateInterpolator());
        eggcountEntranceSet.setDuration(900);
        eggcountEntranceSet.setStartDelay(300);
        eggcountEntranceSet.start();
        eggcountEntranceSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //通知完毕时，刷新数据
                holder.claimedCountView.setText(holder.costView.getText());
                holder.costView.setText(formatCount(item.getNum()));
            }
        });
        // 新数量淡入，领取数量淡出
        float moveDistance = DensityUtils.dp2pxFloat(context,10);
        ObjectAnimator reciveTranslateInY = ObjectAnimator.ofFloat(holder.costView, "TranslationY", moveDistance, 0);
        ObjectAnimator reciveTranslateInA = ObjectAnimator.ofFloat(holder.costView, "Alpha", 0, 1F);
        ObjectAnimator reciveTranslateOutY = ObjectAnimator.ofFloat(holder.claimedCountView, "TranslationY", 0, -moveDistance);
        ObjectAnimator reciveTranslateOutA = ObjectAnimator.ofFloat(holder.claimedCountView, "Alpha", 1, 0);
        AnimatorSet countEntranceSet = new AnimatorSet();
        countEntranceSet.playTogether(reciveTranslateInY, reciveTranslateInA, reciveTranslateOutY, reciveTranslateOutA);
        countEntranceSet.setStartDelay(1200);
        countEntranceSet.setDuration(500);
        countEntranceSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.claimedCountView.setVisibility(View.GONE);
            }
        });
        countEntranceSet.start();
        // Icon变亮
        ObjectAnimator reciveOpen = ObjectAnimator.ofFloat(holder.iconView, "Alpha", 0.7F,  1.0F);
        reciveOpen.setStartDelay(1500);
        reciveOpen.setDuration(200);
        reciveOpen.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an index of 0 or less also clears the grey filter and restores the name
                // alpha.
                if (position <= 0) {
                    holder.getIconView().clearColorFilter();
                    holder.getNameView().setAlpha(1f);
                }
            }
        });
        reciveOpen.start();
    }

    /**
     * For example, 12 gives "x12" and 10000 gives "x9999+".
     */
    private String formatCount(int count) {
        return String.format("x%s",count > 9999 ? "9999+" : String.valueOf(count));
    }

    /**
     * Looks the cell's views up once per inflated layout. As an inner class, the adapter reads its
     * private fields directly, besides the getters.
     */
    public class BackpackItemHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameView;
        private ImageView iconView;
        private TextView compoundNumView;
        private TextView costView;    //<消耗时，是倍数>,<时间，限时>，<价格>
        private ImageView labelLeftView;
        private ImageView labelRightView;
        private ImageView itemBgView;
        private TextView receiveView;
        private TextView claimedCountView;

        public BackpackItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            nameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_gift);
            compoundNumView = (TextView) itemView.findViewById(R.id.tv_compound_num);

            costView = (TextView) itemView.findViewById(R.id.tv_gift_cost_coins);

            labelLeftView = (ImageView) itemView.findViewById(R.id.iv_gift_lable_left);
            labelRightView = (ImageView) itemView.findViewById(R.id.iv_gift_lable_right);
            itemBgView = (ImageView) itemView.findViewById(R.id.iv_gift_item_bg);
            receiveView = (TextView) itemView.findViewById(R.id.gift_receive);
            claimedCountView = (TextView) itemView.findViewById(R.id.claimed_anim_receive_count_tv);
        }

        public TextView getNameView() {
            return nameView;
        }

        public View getRootView() {
            return rootView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getCostView() {
            return costView;
        }

        public ImageView getLabelLeftView() {
            return labelLeftView;
        }

        public ImageView getLabelRightView() {
            return labelRightView;
        }

        public ImageView getItemBgView() {
            return itemBgView;
        }
    }

    public GiftItemListener getListener() {
        return listener;
    }
}
