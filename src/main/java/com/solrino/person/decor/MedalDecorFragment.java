/*
 * Medal tab that lists medals in a 3-column grid under a display strip holding the chosen medals.
 * Tapping an owned medal moves it in or out of the strip, limited by its empty slots, and enables
 * Save; tapping an unowned one opens a preview dialog. Save sends the strip's selection through
 * MedalDecorPresenter, whose result shows a toast, disables Save and can finish the activity. A
 * reminder banner can be closed, which is stored in PersonPrefs and collapses it by animation.
 */
package com.solrino.person.decor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.person.R;
import com.solrino.person.decor.view.DecorReminderView;
import com.solrino.person.decor.view.MedalDisplayView;
import com.solrino.person.prefs.PersonPrefs;

import java.util.List;

public class MedalDecorFragment extends BaseMvpFragment implements ItemEventListener, MedalDecorView, DecorReminderView.OnCloseListener {

    private DecorReminderView reminderView;
    private MedalDisplayView medalDisplayView;
    private TextView titleText;
    private RecyclerView recyclerView;
    private MedalDecorAdapter medalAdapter;
    private View recyclerContainer;
    private View emptyView;
    private TextView emptyText;
    private TextView saveButton;
    private Context context;
    private int bottomMargin;
    private DecorPreviewDialog medalDialog;

    @Override
    protected Presenter createPresenter() {
        return createMedalPresenter();
    }

    public static MedalDecorFragment newInstance() {
        MedalDecorFragment fragment = new MedalDecorFragment();
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medal_decor, null);
        initViews(rootView);
        // The first medal load is requested here, since hideEmptyView asks the presenter for the
        // medals.
        hideEmptyView();
        return rootView;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected MedalDecorPresenter createMedalPresenter() {
        return new MedalDecorPresenter();
    }

    private void initViews(View rootView) {
        context = getContext();
        medalDisplayView = rootView.findViewById(R.id.view_medal);
        reminderView = rootView.findViewById(R.id.reminder_view);
        titleText = rootView.findViewById(R.id.tv_title);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerContainer = rootView.findViewById(R.id.view_recycler);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = rootView.findViewById(R.id.empty_tv);
        saveButton = rootView.findViewById(R.id.tv_save_medal);
        reminderView.setOnCloseListener(this);
        // closeListener is set by its field initializer when the fragment is constructed, so it
        // already exists here; it saves without closing the page.
        saveButton.setOnClickListener(closeListener);

        // Keeps 68 dp free below the list container.
        bottomMargin = ScreenUtils.dpToPx(context, 68.0F);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerContainer.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        titleText.setText(getString(R.string.person_selected_medal_decor));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        medalAdapter = new MedalDecorAdapter(context);
        medalAdapter.setItemClickListener(this);
        recyclerView.setAdapter(medalAdapter);
    }

    @Override
    public void showEmptyView() {
        // Only shows the empty view when the adapter holds no medals; otherwise it does nothing.
        if (medalAdapter == null || medalAdapter.getData() == null || medalAdapter.getData().size() == 0) {
            if (emptyText != null && emptyView != null) {
                emptyText.setText(getString(R.string.person_decor_empty_view_tip));
                emptyView.setBackgroundResource(R.color.color_transparent);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rather than changing visibility, this asks the presenter to load medals for this page's
     * name.
     */
    @Override
    public void hideEmptyView() {
        ((MedalDecorPresenter) getPresenter()).loadMedalDecor(getPageName());
    }

    @Override
    public void showMedals(List<DataUserMedal> userMedals) {
        if (medalDisplayView != null) {
            medalDisplayView.setList(userMedals);
        }
    }

    @Override
    public void showReminder(String text) {
        // Text is set only while the stored flag is true, which it is by default; onClose writes
        // false, so later calls leave the banner alone.
        boolean showReminder = (Boolean) PersonPrefs.getValue(context, "showMedalDecorReminderText", true);
        if (reminderView != null && showReminder) {
            reminderView.setText(text);
        }
    }

    @Override
    public void updateMedals(List<DataUserMedal> userMedals) {
        if (medalAdapter != null) {
            medalAdapter.setData(userMedals);
        }
    }

    @Override
    public void onSaveMedalResult(boolean closePage) {
        showToast(getString(R.string.person_save_medal_decor_success));
        if (closePage && getActivity() != null) {
            getActivity().finish();
        }
        setSaveButtonEnabled(false);
    }

    @Override
    public void setSaveButtonEnabled(boolean save) {
        if (saveButton != null) {
            saveButton.setEnabled(save);
        }
    }

    /**
     * Reports false when the view has not been created.
     */
    public boolean isSaveButtonEnabled() {
        if(saveButton != null){
            return saveButton.isEnabled();
        }
        return false;
    }

    /**
     * Does nothing until the display strip exists.
     */
    public void saveMedalDecor(boolean closePage) {
        if (medalDisplayView != null) {
            ((MedalDecorPresenter) getPresenter()).saveMedalDecor(closePage, getPageName(), medalDisplayView.getSelectedBody());
        }
    }

    @Override
    public void onClose() {
        PersonPrefs.putValue(context, "showMedalDecorReminderText", false);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) reminderView.getLayoutParams();
        final int reminderHeight = reminderView.getHeight();
        final int topMargin = layoutParams.topMargin;

        ValueAnimator animation = ValueAnimator.ofInt(0, 1);
        final ConstraintLayout.LayoutParams finalLayoutParams = layoutParams;
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                finalLayoutParams.height = reminderHeight - (int) (reminderHeight * percent);
                finalLayoutParams.topMargin = topMargin - (int) (topMargin * percent);
                reminderView.setLayoutParams(finalLayoutParams);
            }
        });
        animation.start();
    }

    /**
     * Unowned medals only open their preview. Owned medals toggle their selected flag and strip
     * membership together, so the grid and the strip stay in step.
     */
    @Override
    public void onItemClick(View view, int position) {
        DataUserMedal medal = medalAdapter.getItem(position);
        if (medal == null) {
            return;
        }

        if (!medal.isOwner()) {
            showMedalDetail(medal);
            return;
        }

        if (!medal.isSelected()) {
            // With the strip full, a new selection is refused with a toast and nothing changes.
            if (!medalDisplayView.hasEmptySlot()) {
                showToast(getString(R.string.person_max_selected_medal_decor_count));
                return;
            }

            medal.setIsSelected(1);
            medalDisplayView.addMedal(medal);
        } else {
            medal.setIsSelected(0);
            medalDisplayView.removeMedal(medal);
        }
        // Sending selectedPayload makes the adapter redraw only the background. Save is enabled
        // even when a toggle restores the earlier selection.
        medalAdapter.notifyItemChanged(position, medalAdapter.selectedPayload);
        setSaveButtonEnabled(true);
    }

    /**
     * Skips once destroyed; the dialog is created once and reused, and a time of 0 leaves out the
     * date line.
     */
    private void showMedalDetail(DataUserMedal medal) {
        if (isDestoryed()) {
            return;
        }

        if (medalDialog == null) {
            medalDialog = new DecorPreviewDialog(context, R.style.customDialog);
        }
        medalDialog.bind(medal.getImg(), medal.getName(), medal.getDesc(), 0);
        medalDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseDialog();
    }

    /**
     * Dismisses a showing dialog and drops it; clearing closeListener does not detach it from the
     * save button it was set on.
     */
    private void releaseDialog() {
        if (medalDialog != null) {
            if (medalDialog.isShowing()) {
                medalDialog.dismiss();
            }
            medalDialog = null;
        }
        if (closeListener != null) {
            closeListener = null;
        }
    }

    private OnSingleClickListener closeListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            saveMedalDecor(false);
        }
    };

    /**
     * Long clicks have no effect.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
