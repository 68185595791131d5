/*
 * Dialog that slides up from the bottom and hosts a SessionListFragment set up for use inside a
 * live room, with fixed filter flags, an empty-list text and dialog-page jumping enabled. It
 * refreshes the list on resume and whenever a MessageQueue event is posted. It registers with
 * EventBus in onCreate and unregisters in onDestroy, so events are received for the fragment's
 * whole lifetime, not just while visible.
 */
package com.solrino.im.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.im.R;
import com.solrino.im.message.MessageQueue;
import com.solrino.im.session.list.SessionListFragment;
import com.solrino.library.utils.density.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表弹窗
 */
public class MessageListDialogFragment extends BaseDialogFragment {

    private SessionListFragment mListFragment;

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        // Registered here and unregistered in onDestroy. Both calls must stay in these lifecycle
        // methods to keep the pair matched.
        EventBusHelper.register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            // Full width and a fixed height of 493 dp, converted to pixels for the current screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(getContext(), 493.0F));
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            window.setDimAmount(0);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_dialog_message_list, container, false);
        // Each time the view is created, a new list fragment is built and replaces whatever the
        // container holds.
        addListFragment();
        return view;
    }

    private void addListFragment() {
        Bundle args = new Bundle();
        args.putString("emptyText", getString(R.string.im_personal_msg_empty_text));
        args.putBoolean("isFilterExtraSession", true);
        args.putBoolean("isFilterTalkerMatchSession", true);
        args.putBoolean("isJumpDialogPage", true);
        args.putBoolean("isInLivingRoom", true);
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        mListFragment = new SessionListFragment();
        mListFragment.setArguments(args);
        trans.replace(R.id.fl_container, mListFragment);
        trans.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListFragment != null) {
            mListFragment.refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * 有新消息刷新响应
     *
     * @param messageQueue MessageQueue
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageQueue messageQueue) {
        // Refreshes only when the list fragment is attached, not destroyed and not hidden, and the
        // host activity is still present. Events that arrive otherwise are dropped, not queued.
        if (mListFragment != null && !mListFragment.isDetached()
                && !mListFragment.isDestoryed() && !mListFragment.isHidden()
                && getActivity() != null) {
            mListFragment.refreshList();
        }
    }


    /**
     * createPresenter delegates to this protected method, so a subclass can override it to supply
     * its own presenter.
     */
    protected MessagePresenter newPresenter() {
        return new MessagePresenter();
    }

}
