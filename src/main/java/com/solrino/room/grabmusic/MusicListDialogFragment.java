/*
 * Shows a bottom dialog listing the user's music question cards, with pull-to-refresh, load-more,
 * an edit mode for deleting cards and a rules overlay shown automatically on first open. It is the
 * view for MusicListPresenter: k_ and n_ hand refresh and load-more to the presenter. The
 * presenter's callbacks fill the adapter, update the count line, toggle the swipe layout's refresh
 * and load-more switches, and show or hide the empty view. Edit mode reveals the adapter's select
 * buttons and shares the adapter's selection list. Confirming a delete sends the joined ids to the
 * presenter, whose success path leaves edit mode and empties the list.
 */
package com.solrino.room.grabmusic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.grabmusic.add.MusicAddActivity;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class MusicListDialogFragment extends BaseDialogFragment implements
        View.OnClickListener, GrabMusicQuestionView, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {

    /**
     * Used as the request tag for both network calls made by MusicListPresenter.
     */
    public static final String TAG = "Android_MusicListDialogFragment";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private MusicListAdapter adapter;
    private View emptyView;
    private TextView emptyText;
    private TextView musicNumText;
    private TextView deleteText;
    private TextView cancelText;
    private TextView editText;
    private ImageButton rulesButton;
    private TextView rulesOkText;
    private FrameLayout rulesLayout;
    private TextView goLibraryText;
    private TextView startGameText;
    private final String tag = "MusicListDialogFragment";

    /**
     * The same list object the adapter mutates, stored on the first selection change. It is null
     * until then, which showDeleteConfirm checks.
     */
    private List<String> selectedIds;
    /**
     * Used only by the start-game button. It is null when the fragment is built with the
     * no-argument constructor, and it is cleared in onDestroy.
     */
    private LiveRoomPresenter liveRoomPresenter;

    /**
     * Returns a MusicListPresenter, the type that the casts in k_, n_ and the delete confirm
     * expect.
     */
    protected Presenter initPresenter() {
        return createPresenter();
    }

    public MusicListDialogFragment() {

    }

    public MusicListDialogFragment(LiveRoomPresenter presenter) {
        this.liveRoomPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set in onCreate, before the dialog itself is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_music_list, container, false);

        // Views must be found and the adapter created before bindListeners attaches listeners to
        // them.
        initViews();
        bindListeners();

        return rootView;
    }

    private void bindListeners() {
        // Refresh and load-more both start enabled. Later, presenter callbacks and edit mode
        // switch them through setProgressVisible and setCardsVisible.
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        editText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        rulesOkText.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        goLibraryText.setOnClickListener(this);
        startGameText.setOnClickListener(this);
        rulesLayout.setOnClickListener(this);

        adapter.setOnSelectionChangeListener(new MusicListAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(List<String> selectedIds) {
                // Keeps a reference to the adapter's own list, so later toggles are visible here
                // as well.
                MusicListDialogFragment.this.selectedIds = selectedIds;
                // The delete label shows the selection size; three ticked cards put 3 into the
                // format.
                deleteText.setText(String.format(ResourceUtils.getString(R.string.music_card_delete), selectedIds.size()));
            }
        });
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.stl_my_music);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        musicNumText = (TextView) rootView.findViewById(R.id.tv_music_num);
        editText = (TextView) rootView.findViewById(R.id.tv_control_edit);
        deleteText = (TextView) rootView.findViewById(R.id.tv_control_delete);
        cancelText = (TextView) rootView.findViewById(R.id.tv_control_cancel);
        editText = (TextView) rootView.findViewById(R.id.tv_control_edit);
        rulesButton = (ImageButton) rootView.findViewById(R.id.iv_btn_rules);
        rulesOkText = (TextView) rootView.findViewById(R.id.tv_rules_ok);
        rulesLayout = (FrameLayout) rootView.findViewById(R.id.dialog_grab_music_rules);
        goLibraryText = (TextView) rootView.findViewById(R.id.tv_goto_music_library);
        startGameText = (TextView) rootView.findViewById(R.id.tv_start_game);

        adapter = new MusicListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        emptyText.setText(getText(R.string.music_favorite_empty));
        // Show the rules overlay until it has been seen once
        boolean hasShown = (Boolean) PrefsHelper.getValue(getActivity(), "grabMusicTip", false);
        if (!hasShown) {
            setRulesVisible(true);
        }
    }

    protected MusicListPresenter createPresenter() {
        return new MusicListPresenter();
    }

    @Override
    public void showQuestionCards(List<DataMusicQuestionCard> cards) {
        // Receives the presenter's accumulated list, which holds every page loaded since the last
        // refresh, not just the latest page.
        adapter.setData(cards);
    }

    @Override
    public void showCountdown(int count) {
        // The count comes from the response. A zero count hides the edit button, so edit mode
        // cannot be entered with nothing to delete.
        musicNumText.setText(String.format(
                ResourceUtils.getString(R.string.music_card_favorite_num), count));
        editText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideQuestion() {
        // Called after a successful delete. It leaves edit mode, which clears the selection,
        // empties the rows and puts the swipe layout into its refreshing state.
        setEditMode(false);
        adapter.clearData();
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onGrabFinished() {
        // Guards against presenter callbacks that arrive before createView has set the views.
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.c()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.d()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setCardsVisible(boolean visible) {
        if (swipeLayout != null) {
            // This switches load-more on or off. The presenter turns it off when a page comes back
            // empty or the request fails, so paging stops there.
            swipeLayout.setLoadMoreEnabled(visible);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (swipeLayout != null) {
            // This switches pull-to-refresh. Edit mode turns it off so the list cannot reload
            // while cards are being selected.
            swipeLayout.setRefreshEnabled(visible);
        }
    }

    @Override
    public void setGrabButtonEnabled(boolean visible) {
        if (emptyView != null) {
            // This shows or hides the empty view. The presenter passes true exactly when no cards
            // are held.
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Delegates to the presenter's refresh, which restarts from page 1.
     */
    @Override
    public void k_() {
        ((MusicListPresenter) getPresenter()).refresh();
    }

    /**
     * Delegates to loadMore, which requests the presenter's current page without resetting it.
     */
    @Override
    public void n_() {
        ((MusicListPresenter) getPresenter()).loadMore();
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Drops the room presenter so that start-game cannot reach it after the fragment is
        // destroyed.
        liveRoomPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can be configured: pinned to the bottom,
        // full width, 493 dp tall, with no dimming behind it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(getContext(), 493.0f));
            window.setDimAmount(0.0f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from all registered views come here and are told apart by view id.
        if (id == R.id.tv_control_edit) {
            setEditMode(true);
        } else if (id == R.id.tv_control_cancel) {
            setEditMode(false);
        } else if (id == R.id.tv_control_delete) {
            showDeleteConfirm();
        } else if (id == R.id.tv_rules_ok) {
            setRulesVisible(false);
        } else if (id == R.id.iv_btn_rules) {
            setRulesVisible(true);
        } else if (id == R.id.tv_goto_music_library) {
            MusicAddActivity.start(getActivity());
        } else if (id == R.id.dialog_grab_music_rules) {
            setRulesVisible(false);
        } else if (id == R.id.tv_start_game) {
            // The game is started only when a room presenter was supplied, but the dialog closes
            // either way. dismissAllowingStateLoss avoids the state-loss exception if the host has
            // already saved its state.
            if (liveRoomPresenter != null) {
                liveRoomPresenter.hostCreateMusicCounterGame();
            }
            dismissAllowingStateLoss();
        }
    }

    private void setEditMode(boolean enable) {
        // Entering edit mode shows unticked select buttons on every row and disables refresh and
        // load-more. Leaving it hides the buttons and re-enables both. Both paths clear the
        // selection through selectAll.
        if (enable) {
            adapter.selectAll(true);
            editText.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            setProgressVisible(false);
            setCardsVisible(false);
        } else {
            adapter.selectAll(false);
            editText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            setProgressVisible(true);
            setCardsVisible(true);
        }
    }

    private void setRulesVisible(boolean enable) {
        if (enable) {
            rulesLayout.setVisibility(View.VISIBLE);
            // The flag is stored each time the overlay is shown, so initViews shows it
            // automatically only until it has been seen once. The rules button can still show it
            // later.
            PrefsHelper.putValue(getActivity(), "grabMusicTip", true);
        } else {
            rulesLayout.setVisibility(View.GONE);
        }
    }

    private void showDeleteConfirm() {
        // Nothing to delete: either no selection change has happened yet or every tick was undone.
        if (selectedIds == null || selectedIds.size() <= 0) {
            return;
        }

        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setCancelText(AppManager.getInstance().getContext().getResources().getString(R.string.common_cancel));
        dialog.setConfirmText(AppManager.getInstance().getContext().getResources().getString(R.string.common_confirm));
        dialog.setTitle(AppManager.getInstance().getContext().getResources().getString(R.string.story_delete_role_dialog_title));
        dialog.setMessage(AppManager.getInstance().getContext().getResources().getString(R.string.cancel_confirm));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                ((MusicListPresenter) getPresenter()).deleteCards(adapter.joinSelectedIds());
                // The ids go out joined, e.g. "3,7". This confirm dialog closes at once, while the
                // presenter shows its own waiting dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the swipe layout goes back into its refreshing state.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
    }
}
