/*
 * Runs a dialog where the user picks up to three tags from a flow of all tags, with the picks
 * shown in a second flow. Tags can be supplied through newInstance or later through showTags. The
 * caller passes the current selection to showIntentionDialog, which stores it and adds this
 * fragment under TAG. Cancel just dismisses. Confirm dismisses if the selection equals the
 * starting list, and otherwise asks IntentionPresenter to save it. When the save succeeds,
 * onSubmitSuccess hands a new list of the picks to the ConfirmListener and closes the dialog.
 */
package com.solrino.person.edit.intention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

public class IntentionDialog extends BaseDialogFragment implements
        View.OnClickListener, IntentionView, TagListAdapter.TagClickListener {

    private static final String TAG = IntentionDialog.class.getSimpleName();
    /**
     * Cap on picks, checked in onTagClick against the selected adapter's size.
     */
    private static final int MAX_SELECTED_COUNT = 3;

    /**
     * Starting selection, compared with the edited list on confirm; it stays an empty list unless
     * showIntentionDialog gets a non-null list.
     */
    private List<DataTag> initialTags = new ArrayList<>();
    private TagListAdapter tagAdapter;
    private SelectedTagAdapter selectedAdapter;
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm(List<DataTag> selectedTag);
    }

    /**
     * Both adapters are built here so that newInstance can fill the tag adapter before any view
     * exists.
     */
    public IntentionDialog() {
        tagAdapter = new TagListAdapter();
        selectedAdapter = new SelectedTagAdapter();
    }

    public static IntentionDialog newInstance(List<DataTag> allTag) {
        IntentionDialog intentionDialog = new IntentionDialog();
        intentionDialog.tagAdapter.setItems(allTag);
        return intentionDialog;
    }

    @Override
    protected Presenter createPresenter() {
        return onCreatePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style value of 0 is DialogFragment's normal style, so only the LibraryDialog theme
        // changes the look.
        setStyle(0, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is called without a null check; only the window it returns is checked.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(0.5f);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_make_friend_intention,
                container, false);

        FlowTagLayout tagsWall = rootView.findViewById(R.id.ftl_tags);
        tagAdapter.setListener(this);
        tagsWall.setTagAdapter(tagAdapter);
        // Redraws tags that newInstance may have set before this adapter was attached to the
        // layout.
        tagAdapter.notifyDataSetChanged();

        FlowTagLayout selectedWall = rootView
                .findViewById(R.id.ftl_selected_tag);
        selectedWall.setTagAdapter(selectedAdapter);
        selectedAdapter.setItems(initialTags);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_confirm) {
            // List.equals compares in order, so starting tags [A, B] and edited tags [B, A] are
            // not equal and trigger a submit.
            if (initialTags.equals(selectedAdapter.getItems())) {
                dismissAllowingStateLoss();
                return;
            }
            ((IntentionPresenter) getPresenter()).submitTags(selectedAdapter.getItems());
        }
    }

    @Override
    public void onTagClick(int position, DataTag tag) {
        // At three picks a toast is shown even if the clicked tag is already picked; below the
        // cap, addItem silently skips duplicates.
        if (selectedAdapter.getItems().size() >= MAX_SELECTED_COUNT) {
            showToast(R.string.make_friend_intent_limit_tips);
        } else {
            selectedAdapter.addItem(tag);
        }
    }

    @Override
    public void showTags(List<DataTag> tags) {
        tagAdapter.setItems(tags);
    }

    @Override
    public void onSubmitSuccess() {
        if (confirmListener != null) {
            // The listener gets a new ArrayList holding the adapter's current items.
            confirmListener.onConfirm(new ArrayList<>(selectedAdapter.getItems()));
        }
        dismissAllowingStateLoss();
    }

    protected IntentionPresenter onCreatePresenter() {
        return new IntentionPresenter();
    }

    public void showIntentionDialog(FragmentManager manager, List<DataTag> selected) {
        // If a fragment is already registered under TAG, the call does nothing, so a second show
        // request is ignored.
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }
        if (selected != null) {
            initialTags = selected;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, TAG);
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }
}
