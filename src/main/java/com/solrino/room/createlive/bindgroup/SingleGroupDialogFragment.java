/*
 * Bottom dialog that lists the groups supplied by a SingleGroupCallback and highlights the current
 * choice. onCreateView reads the current choice into selectedTag and loads the list into the inner
 * adapter. The adapter's bind step compares each row against selectedTag to pick the background.
 * Tapping a row sends that row's tag to the listener and dismisses the dialog, so one tap is the
 * whole interaction. setListener must be called before show, since a fragment recreated without a
 * listener closes itself.
 */
package com.solrino.room.createlive.bindgroup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.room.R;

import java.util.List;

/**
 * Single-choice group dialog: tapping a row selects that group and closes immediately, so the
 * confirm button is hidden.
 */
public class SingleGroupDialogFragment  extends DialogFragment {
    interface SingleGroupCallback {
        /**
         * 获取所有可选择的群列表，用于展示
         */
        List<DataTag> getSelectableTags();

        DataTag getSelectedTag();

        void onGroupSelected(DataTag tag);
    }

    /**
     * Snapshot of the caller's choice, read once per view creation and used only for highlighting.
     */
    private DataTag selectedTag;
    private SingleGroupCallback listener;

    public void setListener(SingleGroupCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the layout used by the multi-select dialog, whose confirm button is hidden below.
        View rootView = inflater.inflate(R.layout.dialog_fragment_bind_group, container, false);
        // 确认按钮不显示
        View actionView = rootView.findViewById(R.id.sure_tv);
        actionView.setVisibility(View.GONE);

        RecyclerView rev = (RecyclerView) rootView.findViewById(R.id.rev);
        rev.setLayoutManager(new LinearLayoutManager(getContext()));
        SingleGroupAdapter adapter = new SingleGroupAdapter();
        rev.setAdapter(adapter);
        // The adapter is attached before this check, so even the view returned while closing holds
        // an empty list.
        if (listener == null) {
            // 重建后没有回调，直接关闭
            dismissAllowingStateLoss();
            return rootView;
        }
        // 以下注意顺序
        selectedTag = listener.getSelectedTag();
        // Loaded after selectedTag is read so that rows bound from this data compare against the
        // current choice.
        adapter.setData(listener.getSelectableTags());

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog window exists by this point, which is why gravity, animation, size and dim
        // are applied here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.4f);
        }
    }

    /**
     * Inner rather than static, so it reads the fragment's listener and selectedTag directly.
     */
    class SingleGroupAdapter extends FooterRecyclerAdapter<DataTag> {

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.dialog_item_bind_group, parent, false);
            final BaseViewHolder viewHolder = new BaseViewHolder(itemView, this);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the holder may have been rebound
                    // to another row since it was created.
                    int position = viewHolder.getAdapterPosition();
                    // The tag may be null, and it is forwarded as-is.
                    DataTag t = getItem(position);
                    // 完成选择
                    listener.onGroupSelected(t);
                    dismissAllowingStateLoss();
                }
            });
            return viewHolder;
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
            DataTag tag = items.get(position);
            if (tag == null) {
                return;
            }
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            // Rows are matched by id rather than by reference, because the selected tag may be a
            // cached copy.
            boolean sel = selectedTag != null && selectedTag.getId() == tag.getId();
            // Highlighted background for the matching row, plain background for all others.
            holder.itemView.setBackgroundResource(sel ? R.drawable.rect_a6_ff8383_c9_stff8383 : R.drawable.rect_a6_fff_c9);
            holder.setText(R.id.title_tv, tag.getName()).setText(R.id.summary_tv, tag.getGroupDesc());
        }
    }
}
