/*
 * Full-screen dialog that lets the user pick a guard group style from a 4-column grid and reports
 * the pick through OnStyleSelectedListener. The group's FansGroupResp travels in the arguments;
 * onCreateView reads it, builds one GuardStyle per style ID from 1 to
 * GuardianStyleRes.getStyleCount() using the group's name, and preselects the group's current
 * style. Tapping the backdrop dismisses the dialog, choosing a style dismisses it when a listener
 * is set, and onDestroy also calls the listener's onDismiss.
 */
package com.solrino.room.guard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.manage.GuardianStyleRes;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  守护团样式选择对话框
 */

public class GuardStyleDialogFragment extends DialogFragment {

    /**
     * Single argument key holding the serialized FansGroupResp.
     */
    private static final String KEY_BUNDLE = "key_bundle";
    private View rootView;
    private View containerView;
    private RecyclerView recyclerView;
    private GuardStyleAdapter styleAdapter;

    private FansGroupResp resp;

    private OnStyleSelectedListener listener;

    /**
     * Passing the response through the arguments bundle lets the dialog read it back in
     * onCreateView, including after the framework recreates the fragment.
     */
    public static GuardStyleDialogFragment newInstance(FansGroupResp resp) {
        GuardStyleDialogFragment fragment = new GuardStyleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BUNDLE, resp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The call order matters: arguments are loaded before the style list is built from them,
        // and listeners are bound after initViews creates styleAdapter.
        rootView = View.inflate(getContext(), R.layout.layout_guard_select_style, container);
        loadArguments();
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    private void loadArguments() {
        if (null != getArguments()) {
            resp = (FansGroupResp) getArguments().getSerializable(KEY_BUNDLE);
        }
    }

    private void initViews(View rootView) {
        containerView = rootView.findViewById(R.id.view_container);
        recyclerView = rootView.findViewById(R.id.rv_guard_select_style);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        initStyleList();
    }

    private void initStyleList() {
        if (null != resp) {
            List<GuardStyle> styleList = new ArrayList<>();
            int selectedPos = 0;
            // Example: with a style count of 5 and the group's style ID 3, five styles are built
            // and position 2 is preselected; a style ID outside 1 to 5 leaves position 0 selected.
            for (int i = 1; i <= GuardianStyleRes.getStyleCount(); i++) {
                GuardStyle style = new GuardStyle(i, resp.getName());
                styleList.add(style);

                if (resp.getStyleId() == i) {
                    // 预先选中样式
                    selectedPos = i - 1;
                }
            }

            // The adapter and its list are created only when resp is present.
            styleAdapter = new GuardStyleAdapter(selectedPos);
            recyclerView.setAdapter(styleAdapter);
            styleAdapter.setData(styleList);
        }
    }

    private void bindListeners() {
        // Backdrop taps tell the listener before dismissing.
        containerView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (null != listener) {
                    listener.onDismiss();
                }
                dismiss();
            }
        });

        styleAdapter.setItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped style's ID is reported and the dialog closed only when both the item
                // and a listener exist; otherwise the tap is ignored.
                GuardStyle style = (GuardStyle) styleAdapter.getItem(position);
                if (null != style && null != listener) {
                    listener.onStyleSelected(style.getStyleId());
                    dismiss();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings applied once the dialog exists: fade animation, no dim, and full-screen
        // size so the backdrop covers the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0); // 背景没有阴影
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, so onDismiss is also reached after a style pick or a backdrop
        // tap.
        if (null != listener) {
            listener.onDismiss();
        }
    }

    /**
     * The listener is read at tap time and in onDestroy; without one, style taps do nothing while
     * backdrop taps still dismiss.
     */
    public void setStyleListener(OnStyleSelectedListener listener){
        this.listener = listener;
    }

    public interface OnStyleSelectedListener {

        void onStyleSelected(int style);

        void onDismiss();
    }

}
