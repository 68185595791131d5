/*
 * Full-screen, undimmed dialog that lists theme colours in a four-column grid. On creation it
 * reads the group from its arguments and asks the presenter for classifications. Tapping a colour
 * saves it as the group's theme colour. Only after a successful save does it mark the group
 * manager screen as modified and pass the chosen item to the listener. Tapping the container asks
 * the listener to close. onAttach takes the listener from the host context, so the host must
 * implement OnColorSelectedListener unless setListener replaces it later.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.group.R;
import com.solrino.library.view.OnSingleClickListener;

import java.util.List;

/**
 * 描述：选择群主题色 fragment
 */
public class GroupSelectColorFragment extends BaseDialogFragment<GroupSelectColorPresenter> implements GroupColorView {

    private View rootView;
    private View containerView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ColorAdapter colorAdapter;
    private OnColorSelectedListener listener;
    public static final String GROUP_SELECT_COLOR_TAG = "Android_GroupSelectColorFragment";
    public static final String ARG_DATA_GROUP = "arguments_data_group";
    private DataGroup dataGroup;
    /**
     * Stored when a colour is tapped so that onModifyResult can hand back the saved item. A second
     * tap before the first response arrives overwrites it.
     */
    private UGCClassificationResp selectedClassification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the look comes from the LibraryDialog theme.
        setStyle(0, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.group_fragment_group_select_color, container);
        // The order matters: the adapter must exist before loadArguments starts the request that
        // fills it, and before bindListeners sets listeners on it.
        initViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    private void initViews(View rootView) {
        containerView = rootView.findViewById(R.id.view_container);
        recyclerView = rootView.findViewById(R.id.rv_group_select_color);
        // Four columns that scroll vertically, not reversed.
        layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter();
        recyclerView.setAdapter(colorAdapter);
    }

    private void loadArguments() {
        // With no arguments, dataGroup stays null and taps on colours then do nothing.
        if (getArguments() != null) {
            dataGroup = (DataGroup) getArguments().getSerializable(ARG_DATA_GROUP);
        }
        // The classification load is requested even when no group was passed.
        getPresenter().loadClassifications(55, 1);
    }

    private void bindListeners() {
        containerView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // The close request is skipped while the host is detached or finishing.
                    if (null == getActivity()) {
                        return;
                    }
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    listener.onClose();
                }
            }
        });
        colorAdapter.setOnItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap builds an edit holding only the theme colour id and saves it for this
                // group; nothing changes on screen until onModifyResult.
                if (null != dataGroup) {
                    selectedClassification = colorAdapter.getItem(position);
                    EditDataGroup group = new EditDataGroup();
                    group.setThemeColor(selectedClassification.getClassificationId());
                    getPresenter().modifyGroup(GROUP_SELECT_COLOR_TAG, dataGroup.getId(), group);
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
    }

    @Override
    public void showClassifications(List<UGCClassificationResp> classifications) {
        // A null or empty list keeps the current grid instead of clearing it.
        if (classifications != null && classifications.size() > 0) {
            colorAdapter.setData(classifications);
        }
    }

    @Override
    public void onModifyResult(boolean result) {
        // On failure nothing happens: the dialog stays open and shows no message.
        if (result) {
            // This static flag is set on any successful save, even when no listener is set or the
            // host is finishing.
            GroupManagerActivity.isGroupInfoModified = true;
            if (listener != null) {
                if (null == getActivity()) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                listener.onColorSelected(selectedClassification);
            }
        }
    }

    @Override
    protected Presenter createPresenter() {
        return newColorPresenter();
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // Casting the host throws ClassCastException if it does not implement the interface. A
            // listener set through setListener before attaching is replaced here.
            listener = (OnColorSelectedListener) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // -1 is MATCH_PARENT in both directions, so the container fills the screen and receives
        // taps outside the grid. A dim of 0 leaves what lies behind undarkened, and the windows
        // animate with a fade.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0f);
            window.setLayout(-1, -1);
        }
    }

    /**
     * Protected so that a subclass can supply its own presenter.
     */
    protected GroupSelectColorPresenter newColorPresenter() {
        return new GroupSelectColorPresenter();
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnColorSelectedListener {

        void onColorSelected(UGCClassificationResp data);

        void onClose();
    }
}
