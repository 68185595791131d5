/*
 * Bottom dialog fragment that hosts a PkDetailFragment and a rule button. show() adds at most one
 * instance to a host fragment's child manager under FRAGMENT_TAG, with args stored as the state
 * bundle. createView inflates the rounded root, gives it a slide-in layout transition, wires
 * listeners and adds the child fragment, which gets the same bundle as its arguments.
 * onActivityCreated then puts the window at the bottom, full width and dialogHeight dp tall.
 */
package com.solrino.room.pk;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.room.R;

public class PkDetailDialogFragment extends BaseDialogFragment implements View.OnClickListener, PkView {

    public static final String TAG = "Android_PkDetailDialogFragment";

    /**
     * Tag that show() uses to find an existing instance and skip adding a second one.
     */
    public static final String FRAGMENT_TAG = "PkDetailDialogFragment";

    /**
     * Bundle keys that PkForecastPresenter.loadArguments reads: a serializable
     * DataGetPkForecastInfo, a long uid and a boolean host flag.
     */
    public static final String KEY_PK_INFO = "key_pk_info";
    public static final String KEY_PK_UID = "pk_detail_uid";
    public static final String KEY_PK_HOST = "pk_detail_host";

    protected TitleBar titleBar;
    protected View contentView;

    private RCRelativeLayout rootLayout;
    /**
     * Height in dp; onActivityCreated converts it to pixels for the window height.
     */
    private final int dialogHeight = 437;
    /**
     * Returned by the key listener for BACK, and nothing here sets it, so it stays false; false
     * passes the back key on to the dialog's normal handling, while true would consume it.
     */
    private boolean backDismissible;
    private Bitmap snapshot;
    private View anchorView;

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Does nothing when key is null or not added, or when a fragment tagged FRAGMENT_TAG already
     * exists, so repeated calls never stack dialogs.
     */
    public static void show(Fragment key, Bundle args) {
        if (key == null || !key.isAdded()) {
            return;
        }
        FragmentManager fm = key.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment detail = fm.findFragmentByTag(FRAGMENT_TAG);
        if (detail != null) {
            return;
        }
        PkDetailDialogFragment fragment = new PkDetailDialogFragment();
        if (args != null) {
            fragment.setStateBundle(args);
        }
        ft.add(fragment, FRAGMENT_TAG);
        // commitAllowingStateLoss lets the dialog be added even after the host saved its state, at
        // the cost of the add being lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {

        rootLayout = (RCRelativeLayout) inflater.inflate(R.layout.fragment_pk_detail, container, false);
        // Views appearing in rootLayout slide in from the left edge; the animator is built with
        // the transition's current APPEARING duration, and the next lines then set that duration
        // to 50 ms.
        LayoutTransition transaction = new LayoutTransition();
        Animator viewAnim = createTranslateAnimator(transaction);
        transaction.setAnimator(LayoutTransition.APPEARING, viewAnim);
        transaction.setDuration(LayoutTransition.APPEARING, 50);
        rootLayout.setLayoutTransition(transaction);

        // Listeners are wired here, and setupListeners calls getDialog() directly, so the dialog
        // must already exist by this point.
        setupListeners();

        addDetailFragment();
        return rootLayout;
    }

    protected PkMatchPresenter newPresenter() {
        return new PkMatchPresenter();
    }

    private void setupListeners() {
        rootLayout.findViewById(R.id.iv_qa).setOnClickListener(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(@NonNull DialogInterface dialog, int keyCode, @NonNull KeyEvent event) {
                // Only BACK is decided here; every other key returns false and keeps its default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return backDismissible;
                }
                return false;
            }
        });
    }

    private void addDetailFragment() {
        PkDetailFragment detailFragment = new PkDetailFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.live_pk_detail_container, detailFragment).commitAllowingStateLoss();

        // Arguments are set after commit; the commit only schedules the transaction, so the child
        // still gets the bundle before it is created.
        detailFragment.setArguments(getStateBundle());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // For example, 437 dp becomes 1311 px on a screen with density 3.0.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), dialogHeight));
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0.3f);
        }
    }

    @Override
    protected boolean isBottomDialog() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private Animator createTranslateAnimator(LayoutTransition transition) {
        // translationX runs from minus the screen width to 0, so on a 1080 px wide screen a view
        // starts at -1080, fully off the left edge; the null target is filled in by
        // LayoutTransition for each appearing view.
        Context context = AppManager.getInstance().getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(null, "translationX", -width, 0).setDuration(transition.getDuration(LayoutTransition.APPEARING));
        return animator;
    }

    @Override
    public void onClick(View v) {
        // Tapping the rule icon opens the PK rule page through PageRouter and records the
        // click_rule_pk1 event.
        if (v.getId() == R.id.iv_qa) {
            String url = "https://www.app.example/rule/pkmatch1.html";
            PageRouter.openUrl(getContext(), url);
            EventTracker.onEvent(getContext(), "click_rule_pk1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * The PkView callbacks do nothing in this dialog.
     */
    @Override
    public void onPkEnd() {

    }

    @Override
    public void onPkStart() {

    }

    @Override
    public void onPkTimeout() {

    }

    @Override
    public void onPkRefresh() {

    }

    @Override
    public void onPkTimeoutAlt() {

    }
}
