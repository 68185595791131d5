/*
 * RecyclerView adapter for single-choice, top-level face-editing category tabs. selectedIndex
 * holds the selection: a tap or selectAt goes into select, which moves the highlight and then
 * tells the FaceEditCallback either to show the tab's child categories or to switch category
 * directly. Taps are ignored while clickable is false and on the tab that is already selected.
 * kFaceMode only dims the tabs, and getSelectedTab reads the sort flag of the selected tab.
 */
package com.solrino.makeface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.makeface.R;
import com.solrino.makeface.bean.UGCNewBaseClassificationResp;
import com.solrino.makeface.bean.UGCNewClassificationResp;
import com.solrino.makeface.callback.FaceEditCallback;

import java.util.List;

/**
 * 捏脸一级分类tab：单选。有二级分类的tab把二级分类交给listener（onCategoriesLoaded），
 * 没有二级分类的tab直接切换分类（onStateChanged）。
 */
public class TopTabAdapter extends BaseRecyclerAdapter<UGCNewClassificationResp> {
    private Context context;
    private FaceEditCallback listener;
    /**
     * -1 means no tab is selected yet.
     */
    private int selectedIndex = -1;
    private int normalTextColor;
    /**
     * Both colors are resolved once, in the constructor.
     */
    private int selectedTextColor;
    /**
     * When false, taps are ignored; selectAt on a laid-out tab is ignored as well because it goes
     * through performClick, but on an unbound tab it still selects.
     */
    private boolean clickable = true;
    /**
     * 官方模型（K-face）模式，tab显示为不可编辑状态
     */
    private boolean kFaceMode;

    public TopTabAdapter(Context context, FaceEditCallback listener) {
        this.context = context;
        this.listener = listener;
        selectedTextColor = this.context.getResources().getColor(R.color.color_FF8383);
        normalTextColor = this.context.getResources().getColor(R.color.color_989A9B);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.makeface_item_second_make_face_scene, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TabViewHolder tabHolder = (TabViewHolder) holder;
        final UGCNewClassificationResp item = getItem(position);
        if (item == null) {
            return;
        }
        // The color is derived from selectedIndex on every bind, so notifyItemChanged is enough to
        // refresh it.
        tabHolder.tabText.setTextColor(position == selectedIndex ? selectedTextColor : normalTextColor);
        tabHolder.tabText.setText(item.getClassificationName());
        // kFaceMode sets half alpha only; it does not block taps.
        tabHolder.itemView.setAlpha(kFaceMode ? 0.5f : 1f);
        tabHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickable) {
                    return;
                }
                // Tapping the already selected tab does nothing, so the callback fires only when
                // the selection changes.
                if (selectedIndex == tabHolder.getLayoutPosition()) {
                    return;
                }
                select(tabHolder.getLayoutPosition());
            }
        });
    }

    /**
     * 选中position处的tab；tab的item view已布局时按点击处理，否则直接选中。
     */
    public void selectAt(RecyclerView rv, int position) {
        // Positions outside the data range are ignored.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // findViewHolderForAdapterPosition gives null when the tab is not currently laid out, and
        // select is then called directly.
        RecyclerView.ViewHolder holder = rv != null ? rv.findViewHolderForAdapterPosition(position) : null;
        if (holder instanceof TabViewHolder) {
            holder.itemView.performClick();
        } else {
            select(position);
        }
    }

    private void select(int position) {
        int oldIndex = selectedIndex;
        selectedIndex = position;
        // The old and new rows are both rebound so the highlight color moves; -1 means there was
        // no previous row.
        if (oldIndex != -1) {
            notifyItemChanged(oldIndex);
        }
        notifyItemChanged(selectedIndex);

        UGCNewClassificationResp item = getItem(position);
        if (item == null || listener == null) {
            return;
        }
        // A tab with children hands them and its id, narrowed with an int cast, to
        // onCategoriesLoaded; otherwise onStateChanged gets hasSort == 1 as a flag, plus the id
        // and biz type.
        List<UGCNewBaseClassificationResp> sonLevel = item.getSonLevel();
        if (sonLevel != null && !sonLevel.isEmpty()) {
            listener.onCategoriesLoaded(sonLevel, (int) item.getClassificationId());
        } else {
            listener.onStateChanged(item.getHasSort() == 1, item.getClassificationId(), item.getBizType());
        }
    }

    public void setKFaceMode(boolean kFaceMode) {
        this.kFaceMode = kFaceMode;
        // Rebinds every row, since each row's alpha depends on this flag.
        notifyDataSetChanged();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 选中tab的排序类型（hasSort），未选中时为0
     */
    public int getSelectedTab() {
        // Also guards against the list having shrunk below the stored index; returns 0 in both
        // cases.
        if (selectedIndex == -1 || selectedIndex >= getItemCount()) {
            return 0;
        }
        return dataList.get(selectedIndex).getHasSort();
    }

    private class TabViewHolder extends RecyclerView.ViewHolder {
        TextView tabText;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabText = (TextView) itemView.findViewById(R.id.tv_scene);
        }
    }
}
