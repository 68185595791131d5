/*
 * Shows a row of classification tabs where one tab at a time is drawn in the highlight color. A
 * tap on a different tab moves the highlight through selectPosition and reports the item's sort
 * flag, id and biz type to FaceEditCallback.onStateChanged; the clickable switch can block taps,
 * and performClickAt simulates a tap on an on-screen tab. getSelectedSort exposes the selected
 * item's hasSort value.
 */
package com.solrino.makeface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.makeface.R;
import com.solrino.makeface.bean.UGCNewBaseClassificationResp;
import com.solrino.makeface.callback.FaceEditCallback;

public class SceneAdapter extends BaseRecyclerAdapter<UGCNewBaseClassificationResp> {
    private Context context;
    private FaceEditCallback listener;
    /**
     * -1 means no tab is selected.
     */
    private int selectedIndex = -1;
    private int normalTextColor;
    private int selectedTextColor;
    private boolean clickable = true;

    public SceneAdapter(Context context, FaceEditCallback listener) {
        this.context = context;
        this.listener = listener;
        selectedTextColor = this.context.getResources().getColor(R.color.color_FF8383);
        normalTextColor = this.context.getResources().getColor(R.color.color_989A9B);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.makeface_item_second_make_face_scene, parent, false);
        return new SceneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final SceneViewHolder sceneHolder = (SceneViewHolder) holder;
        final UGCNewBaseClassificationResp item = getItem(position);
        if (item == null) {
            return;
        }
        // The color is set before the name check, so a tab keeps the correct highlight even when
        // its text is skipped.
        sceneHolder.sceneText.setTextColor(position == selectedIndex ? selectedTextColor : normalTextColor);
        String classificationName = item.getClassificationName();
        // Only a null name returns early, and an empty string passes through; a returning holder
        // keeps whatever text and listener it had before.
        if (classificationName == null && TextUtils.isEmpty(classificationName)) {
            return;
        }
        sceneHolder.sceneText.setText(classificationName);
        sceneHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While disabled, taps and performClickAt calls are both ignored.
                if (!clickable) {
                    return;
                }
                // Tapping the already-selected tab sends no callback.
                if (selectedIndex == sceneHolder.getLayoutPosition()) {
                    return;
                }
                // Uses the position captured at bind, while the check above uses the layout
                // position at tap time.
                selectPosition(position);
                if (listener != null) {
                    listener.onStateChanged(item.getHasSort() == 1, item.getClassificationId(), item.getBizType());
                }
            }
        });
    }

    public static void performClickAt(RecyclerView rv, int index) {
        if (rv != null) {
            // Only finds holders that are currently laid out; an off-screen index does nothing.
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(index);
            if (holder != null && holder instanceof SceneViewHolder) {
                ((SceneViewHolder) holder).itemView.performClick();
            }
        }
    }

    public void clearSelection() {
        // No rebind is requested, so visible tabs keep their colors until something rebinds them.
        selectedIndex = -1;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    private void selectPosition(int position) {
        // When a previous tab exists it is rebound to drop its highlight, and the new tab is
        // rebound in both cases.
        if (selectedIndex != -1) {
            int oldIndex = selectedIndex;
            selectedIndex = position;
            notifyItemChanged(oldIndex);
        } else {
            selectedIndex = position;
        }
        notifyItemChanged(selectedIndex);
    }

    public int getSelectedSort() {
        // Returns 0 when nothing is selected; otherwise it returns the item's raw hasSort value,
        // where the click callback treats only 1 as true.
        if (selectedIndex == -1) {
            return 0;
        }
        int hasSort = dataList.get(selectedIndex).getHasSort();
        return hasSort;
    }

    @Override
    public void clearData() {
        super.clearData();
        // Reset after the list is cleared so the index cannot point into an empty list.
        selectedIndex = -1;
    }

    private class SceneViewHolder extends RecyclerView.ViewHolder {
        TextView sceneText;

        public SceneViewHolder(View itemView) {
            super(itemView);
            sceneText = (TextView) itemView.findViewById(R.id.tv_scene);
        }
    }
}
