/*
 * Bottom-anchored dialog that lists choosable group tags and hands the chosen ones back through
 * SelectionCallback when the confirm view is tapped. The caller must call setListener before
 * showing it; the callback supplies both the full tag list and the already-selected tags used to
 * prime the adapter.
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
import com.solrino.room.R;

import java.util.List;

public class BindGroupDialogFragment extends DialogFragment {
    /**
     * Implemented by the host widget; the dialog pulls its data from it on each onCreateView and
     * pushes the result back on confirm.
     */
    interface SelectionCallback {
        /**
         * 获取所有可选择的群列表，用于展示
         */
        List<DataTag> getInitialTags();

        List<DataTag> getSelectedTags();

        void onTagsSelected(List<DataTag> tags);
    }

    private TagSelectAdapter adapter;
    /**
     * Held only in memory, not in saved state, so it is null after the framework recreates the
     * fragment.
     */
    private SelectionCallback listener;

    public void setListener(SelectionCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listener == null) {
            // Restored by the framework without a callback; nothing to show.
            dismissAllowingStateLoss();
            return null;
        }
        View rootView = inflater.inflate(R.layout.dialog_fragment_bind_group, container, false);
        rootView.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's current selection and closes the dialog in one tap.
                listener.onTagsSelected(adapter.getSelectedTags());
                dismissAllowingStateLoss();
            }
        });
        RecyclerView rev = (RecyclerView) rootView.findViewById(R.id.rev);
        rev.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TagSelectAdapter();
        rev.setAdapter(adapter);
        // 以下注意顺序
        adapter.setData(listener.getInitialTags());
        // 初始绑定的群
        adapter.setSelectedTags(listener.getSelectedTags());

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            // Full width, content height and bottom gravity, with the background dimmed to 0.4.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.4f);
        }
    }
}
