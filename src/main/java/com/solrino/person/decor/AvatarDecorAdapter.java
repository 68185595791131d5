/*
 * Feeds avatar decoration frames to a RecyclerView as a looping pager with a row of indicator
 * marks. When more than one frame is held, getDataSize reports a huge count and toRealPosition
 * folds each adapter position back onto the list with a modulo, so getFrame, binding and the
 * indicators all work on real indices. A PagerSnapHelper attached in the constructor snaps to one
 * page at a time, and its scroll listener moves the active indicator to the snapped page. setData,
 * addFrame and removeFrame each rebuild the indicators, then jump far into the loop to a position
 * whose real index is the frame to show.
 */
package com.solrino.person.decor;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAvatarDecorRequest;
import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AvatarDecorAdapter extends FooterRecyclerAdapter<DataAvatarFrame> {

    /**
     * Multiplied by the list size, this gives a multiple of that size, so with no headers the
     * result folds to real index 0 and adding k lands on index k; with 3 frames, 30000 folds to 0.
     */
    private final int LOOP_OFFSET = 10000;
    private RecyclerView recyclerView;
    private LinearLayout indicatorContainer;
    /**
     * Indicator views cached by real index, so rebuilds reuse the same ImageView for each slot
     * instead of creating new ones.
     */
    private SparseArray<ImageView> indicatorViews;
    private int indicatorHeight;
    private int indicatorMargin;
    private int indicatorActiveWidth;
    private int indicatorWidth;

    private DataLogin userLogin;
    /**
     * Real index of the indicator currently drawn as active; updateIndicator resets this one
     * before activating the next.
     */
    private int selectedIndex;
    private PagerSnapHelper snapHelper;

    private DataAvatarDecorRequest avatarDecorRequest;
    /**
     * Last snapped adapter position before folding, starting at 0; only a change in it updates the
     * indicator.
     */
    private int currentPosition;

    @Override
    public DataAvatarFrame getItem(int position) {
        return getFrame(position);
    }

    /**
     * Returns null for an empty list or an out-of-range index. With a single frame getDataSize is
     * 1, so no modulo is applied and only position minus headers equal to 0 finds it.
     */
    public DataAvatarFrame getFrame(int position) {
        if (items.size() == 0) {
            return null;
        }

        int realPosition = toRealPosition(position);
        if (realPosition < 0 || realPosition >= items.size()) {
            return null;
        }
        return items.get(realPosition);
    }

    public AvatarDecorAdapter(Context context, RecyclerView recyclerView, LinearLayout indicatorContainer) {
        super();
        this.recyclerView = recyclerView;
        this.indicatorContainer = indicatorContainer;
        initViews(context);
    }

    private void initViews(Context context) {
        indicatorViews = new SparseArray<>();
        indicatorHeight = DensityUtils.dpToPx(context, 2.0F);
        indicatorMargin = DensityUtils.dpToPx(context, 4.0F);
        indicatorActiveWidth = DensityUtils.dpToPx(context, 8.0F);
        indicatorWidth = DensityUtils.dpToPx(context, 5.0F);

        // Without a RecyclerView there is no snapping or indicator tracking, and scrollToPosition
        // also does nothing.
        if (recyclerView != null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    View childView = snapHelper.findSnapView(layoutManager);
                    // If no snapped child or layout manager is found, the position falls back to
                    // 0.
                    int tempPosition = 0;
                    if (childView != null && layoutManager != null) {
                        tempPosition = layoutManager.getPosition(childView);
                    }

                    // Scroll-state changes fire often; only a move to a different page updates the
                    // indicator, and it is given the folded real index.
                    if (currentPosition != tempPosition) {
                        currentPosition = tempPosition;
                        updateIndicator(toRealPosition(currentPosition));
                    }
                }
            });
        }
    }

    /**
     * Clears the old frames first, so with a null list the adapter ends up empty and getDataSize
     * still reports one item. The indicators are rebuilt with the first frame active.
     */
    public void setData(DataLogin userInfo, List<DataAvatarFrame> dataList) {
        userLogin = userInfo;
        items.clear();
        if(dataList != null){
            setData(dataList);
        }
        rebuildIndicators(0);

        // With 4 frames and no headers this jumps to 40000, which folds to real index 0, matching
        // the active indicator.
        if (getDataSize() > 1) {
            // 当列表只有一页时，不需要自动滚动
            scrollToPosition(items.size() * LOOP_OFFSET);
        }
    }

    /**
     * The new frame is appended last and its indicator is activated; the jump target folds to that
     * same last index, e.g. with 3 frames 29999 % 3 = 2.
     */
    public void addFrame(DataAvatarFrame frame) {
        addItem(frame);
        rebuildIndicators(items.size() - 1);
        if (getDataSize() > 1) {
            scrollToPosition(items.size() * LOOP_OFFSET - 1);
        }
    }

    /**
     * Matches by id and removes only the first match; if nothing matches, the list stays the same
     * but the indicators are still rebuilt and the pager scrolls.
     */
    public void removeFrame(DataAvatarFrame frame) {
        Iterator<DataAvatarFrame> iterator = items.iterator();
        while (iterator.hasNext()) {
            DataAvatarFrame item = iterator.next();
            if (item.getId() == frame.getId()) {
                iterator.remove();
                break;
            }
        }

        notifyDataSetChanged();
        // Keeps the selection in range after a removal: if index 3 was active and 3 frames remain,
        // index 2 becomes active. An emptied list gives -1, but getDataSize is then 1, so no
        // indicators are drawn.
        int selectIndex = Math.min(selectedIndex, items.size() - 1);
        rebuildIndicators(selectIndex);
        if (getDataSize() > 1) {
            scrollToPosition(items.size() * LOOP_OFFSET + selectIndex);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AvatarDecorViewHolder(inflater, parent, this);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int relativePosition) {
        super.bindClickListeners(holder, position, relativePosition);
        if (holder instanceof AvatarDecorViewHolder) {
            DataAvatarFrame frame = getFrame(position);
            ((AvatarDecorViewHolder) holder).bind(userLogin, frame);
        }
    }

    /**
     * One frame or none reports a single item; for an empty list that item binds a null frame, so
     * the holder draws the bare avatar.
     */
    @Override
    protected int getDataSize() {
        // Subtracts the header count and one from Integer.MAX_VALUE, so adding them back cannot
        // pass the int range.
        if (items.size() > 1) {
            // 返回极大数量以实现循环滚动
            return Integer.MAX_VALUE - getHeaderCount() - 1;
        } else {
            return 1;
        }
    }

    /**
     * Caps the list at five frames.
     */
    public boolean canAddFrame() {
        return items.size() < 5;
    }

    private void scrollToPosition(int position) {
        if (recyclerView == null) {
            return;
        }

        recyclerView.scrollToPosition(position);
    }

    /**
     * Removes the header offset, then applies the modulo only in looping mode; with 3 frames and
     * no headers, 30004 % 3 gives 1.
     */
    private int toRealPosition(int position) {
        int headerCount = getHeaderCount();
        position -= headerCount;
        if (getDataSize() > 1 ) {
            position %= items.size();
        }
        return position;
    }

    /**
     * getChildAt returns null for an index outside the container, and setIndicatorActive ignores
     * null, so a stale selectedIndex is harmless.
     */
    public void updateIndicator(int realPosition) {
        if (indicatorContainer == null) {
            return;
        }

        setIndicatorActive(indicatorContainer.getChildAt(selectedIndex), false);
        setIndicatorActive(indicatorContainer.getChildAt(realPosition), true);
        selectedIndex = realPosition;
    }

    /**
     * The activated state selects the drawable's look, and the width marks the active mark: 8 dp
     * against 5 dp, each 2 dp high with a 4 dp left margin. The cast holds because the marks are
     * children of a LinearLayout.
     */
    private void setIndicatorActive(View indicator, boolean active) {
        if (indicator == null) {
            return;
        }

        indicator.setActivated(active);
        LinearLayout.LayoutParams layoutParams
                = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.height = indicatorHeight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = indicatorMargin;
        layoutParams.width = active ? indicatorActiveWidth : indicatorWidth;
        indicator.setLayoutParams(layoutParams);
    }

    /**
     * Draws one mark per frame only in looping mode; with one frame or none the container is left
     * empty.
     */
    private void rebuildIndicators(int selectIndex) {
        if (indicatorContainer == null) {
            return;
        }

        indicatorContainer.removeAllViews();
        if (getDataSize() > 1) {
            final int dataSize = items.size();
            final Resources residResources = indicatorContainer.getResources();

            ImageView itemIndicator;
            for (int i = 0; i < dataSize; i++) {
                itemIndicator = indicatorViews.get(i);
                if (itemIndicator == null) {
                    itemIndicator = new ImageView(indicatorContainer.getContext());
                    itemIndicator.setImageDrawable(
                            residResources.getDrawable(R.drawable.selector_drawable_activated_banner_indicator));
                    indicatorViews.put(i, itemIndicator);
                }

                indicatorContainer.addView(itemIndicator);
                setIndicatorActive(itemIndicator, i == selectIndex);
            }

            // Only updated when marks were drawn, so selectedIndex keeps its old value when the
            // list shrinks to one frame.
            selectedIndex = selectIndex;
        }
    }

    /**
     * Reuses a single request object and refills its list with just this decorId, so a request
     * returned earlier shares the object and sees the new values.
     */
    public DataAvatarDecorRequest buildSaveRequest(long decorId, int status, int position) {
        if (avatarDecorRequest == null) {
            avatarDecorRequest = new DataAvatarDecorRequest();
        }

        if (avatarDecorRequest.getDataList() == null) {
            avatarDecorRequest.setDataList(new ArrayList<>());
        }

        avatarDecorRequest.getDataList().clear();
        avatarDecorRequest.getDataList().add(decorId);
        avatarDecorRequest.setStatus(status);
        avatarDecorRequest.position = position;
        return avatarDecorRequest;
    }
}
