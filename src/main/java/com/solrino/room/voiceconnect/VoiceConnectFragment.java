/*
 * Shows the voice connect dialog at the bottom of the screen with a switch, a nickname search box
 * and a two-column grid of users supplied by the presenter. Opening it loads the stored switch
 * state and the recommended list; typing shows a search tip, and tapping the tip or pressing Enter
 * asks the presenter to search, with results coming back through showUsers. The search area moves
 * between three states through updateSearchState. A row's invite button sends a connect request
 * through the presenter, and onUserSelected hands the chosen user to VoiceConnectController and
 * the waiting dialog.
 */
package com.solrino.room.voiceconnect;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.room.R;

import java.util.List;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class VoiceConnectFragment extends BaseDialogFragment
        implements TextWatcher,
        View.OnClickListener,
        View.OnKeyListener,
        VoiceConnectView,
        VoiceConnectAdapter.OnInviteListener,
        OnRefreshListener {

    //依赖绑定
    private ImageView switchIcon;
    private ImageView searchIcon;
    private ImageView clearIcon;
    private EditText searchInput;
    private RelativeLayout searchTipLayout;
    private TextView searchTipContent;
    private TextView cancelButton;
    private TextView secondTitle;
    private RelativeLayout emptyLayout;
    private LinearLayout switchHintLayout;

    private SwipeToLoadLayout swipeLayout;
    private TextView searchHintText;
    /**
     * Three distinct values for updateSearchState; only the fact that they differ matters.
     */
    private final int STATE_DEFAULT = 0x111;
    private final int STATE_SEARCH_TIP = STATE_DEFAULT + 1;
    private final int STATE_SEARCH_RESULT = STATE_DEFAULT + 2;
    private VoiceConnectAdapter adapter;

    /**
     * Boolean argument; when true the switch hint shows every time without being marked as seen.
     */
    public static final String FROM_SETTING_KEY = "bundle_from_setting";

    /**
     * Tag that show uses to find and replace an existing instance.
     */
    public static final String FRAGMENT_TAG = "Android_VoiceConnectFragment";

    /**
     * Delegates to createPresenter, whose VoiceConnectPresenter the casts of getPresenter in this
     * class expect.
     */
    protected Presenter initPresenter() {
        return createPresenter();
    }

    /**
     * The old instance is removed and the new one added in one transaction, so a second call
     * replaces the dialog instead of stacking it; commitAllowingStateLoss lets this run even after
     * the activity has saved its state.
     */
    public static void show(FragmentActivity context, Bundle args) {
        FragmentManager fm = context.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        final Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        if (null != fragment) {
            ft.remove(fragment);
        }
        VoiceConnectFragment frag = new VoiceConnectFragment();
        if (args != null) {
            frag.setArguments(args);
        }
        ft.add(frag, FRAGMENT_TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bottom-anchored, full width, wrapped height and no dim behind it; the soft input mode
        // keeps the keyboard from resizing or panning the window.
        Dialog d = getDialog();
        if (null != d) {
            Window window = d.getWindow();
            if (null != window) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.LibraryAnimFade);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0);
            }
        }
    }

    /**
     * Called to do initial creation of a fragment.  This is called after
     * {@link #onAttach(Activity)} and before
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If the fragment is being re-created from a
     * previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme takes effect only if set here, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup layout,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_voice_connect,
                null);
        // initViews must run first, because loadSwitchState and bindListeners use the views it
        // finds.
        initViews(view);
        loadSwitchState();
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        // The switch hint shows only when arguments exist and either the hint preference is still
        // false or the dialog was opened from settings; otherwise switchHintLayout stays null,
        // which onClick checks.
        if(getContext() != null && getArguments() != null){
            boolean fromSetting = getArguments().getBoolean(FROM_SETTING_KEY);
            boolean isShow = (Boolean) PrefsHelper.getValue(getContext(), "PrefsVoiceConnectSwitchHint", false);
            if(!isShow || fromSetting){
                switchHintLayout = (LinearLayout) view.findViewById(R.id.ll_connect_voice_switch_hint);
                switchHintLayout.setVisibility(View.VISIBLE);
                switchHintLayout.setOnClickListener(this);
                // Only the normal entry marks the hint as seen, so it appears once there but every
                // time from settings.
                if(!fromSetting){
                    PrefsHelper.putValue(AppManager.getInstance().getContext(), "PrefsVoiceConnectSwitchHint", true);
                }
            }
        }
        switchIcon = (ImageView) view.findViewById(R.id.iv_connect_voice_switch);
        searchIcon = (ImageView) view.findViewById(R.id.iv_connect_voice_search);
        clearIcon = (ImageView) view.findViewById(R.id.iv_connect_voice_search_clear);
        searchHintText = (TextView) view.findViewById(R.id.tv_connect_voice_hint);
        searchInput = (EditText) view.findViewById(R.id.et_connect_voice_input);
        searchTipLayout = (RelativeLayout) view.findViewById(R.id.rl_connect_voice_search_tip);
        searchTipContent = (TextView) view.findViewById(R.id.tv_connect_voice_search_tip_search_content);
        cancelButton = (TextView) view.findViewById(R.id.tv_connect_voice_cancel);
        secondTitle = (TextView) view.findViewById(R.id.tv_connect_voice_second_title);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_connect_voice_empty);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // The adapter is created only when a context is available; the grid has two columns.
        if(getContext() != null){
            adapter = new VoiceConnectAdapter(getContext(), this);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * SharedPreferences中
     * 获取音遇开关状态
     */
    private void loadSwitchState() {
        // The switch defaults to on when nothing is stored; loading the match list here fills the
        // recommended grid when the dialog opens.
        boolean switchState = (Boolean) PrefsHelper.getValue(AppManager.getInstance().getContext(), "voice_connect_switch", true);
        switchIcon.setSelected(switchState);
        ((VoiceConnectPresenter) getPresenter()).loadMatchList();
    }

    private void bindListeners() {
        switchIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        searchTipLayout.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setOnClickListener(this);
        searchInput.setOnKeyListener(this);
        cancelButton.setOnClickListener(this);
    }

    protected VoiceConnectPresenter createPresenter() {
        return new VoiceConnectPresenter();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text is formatted into voice_connect_search_hint and shows the tip; empty text
        // moves to the result state, so cancel and the clear icon stay visible.
        if (!TextUtils.isEmpty(s.toString())) {
            String inputSearchTarget = s.toString();
            String content = String.format(getString(R.string.voice_connect_search_hint), inputSearchTarget);
            searchTipContent.setText(content);
            updateSearchState(STATE_SEARCH_TIP);
        } else {
            searchTipContent.setText("");
            updateSearchState(STATE_SEARCH_RESULT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_connect_voice_cancel) {
            // Cancel resets the search area, hides the keyboard and reloads the recommended list.
            updateSearchState(STATE_DEFAULT);
            hideKeyboard();
            ((VoiceConnectPresenter) getPresenter()).loadMatchList();
        } else if (id == R.id.iv_connect_voice_search_clear) {
            // Clearing the text fires afterTextChanged, which hides the search tip.
            searchInput.setText("");
            searchInput.setHint(R.string.input_nickname);
        } else if (id == R.id.rl_connect_voice_search_tip) {
            performSearch();
        } else if (id == R.id.iv_connect_voice_switch) {
             // While the hint is showing, the first tap only hides it; otherwise the presenter is
             // asked for the opposite state, and the icon changes only when setSwitchState is
             // called back.
             if(switchHintLayout != null && switchHintLayout.getVisibility() == View.VISIBLE){
                 switchHintLayout.setVisibility(View.GONE);
             }else{
                 swipeLayout.setRefreshing(false);
                 ((VoiceConnectPresenter) getPresenter()).switchVoiceConnect(!switchIcon.isSelected());
             }
        } else if (id == R.id.et_connect_voice_input) {
            searchInput.setCursorVisible(true);
        }else if(id == R.id.ll_connect_voice_switch_hint){
           if(switchHintLayout != null){
               switchHintLayout.setVisibility(View.GONE);
           }
        }
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        if(getContext() != null){
            KeyboardUtils.hideKeyboard(getContext(), searchInput);
            searchInput.clearFocus();
        }
    }

    /**
     * A null list only stops the refresh spinner; pull to refresh is enabled only for the
     * recommended list, and search results put the search area into its result state.
     */
    @Override
    public void showUsers(List<DataPkUser> data, boolean isRecommend) {
        if(data != null){
            secondTitle.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            secondTitle.setText(isRecommend ? R.string.recommend_voice_connect : R.string.search_result);
            swipeLayout.setRefreshEnabled(isRecommend);
            // An empty list clears the adapter and shows the empty layout in place of the title.
            if(data.size() < 1){
               showEmpty();
            }else{
                adapter.setItems(data);
            }
            if(!isRecommend){
                updateSearchState(STATE_SEARCH_RESULT);
            }
        }
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        adapter.clearItems();
        secondTitle.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSwitchState(boolean switchState) {
        // Saves the state under the same key loadSwitchState reads, then dismisses any waiting
        // dialog.
        PrefsHelper.putValue(AppManager.getInstance().getContext(), "voice_connect_switch", switchState);
        switchIcon.setSelected(switchState);
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void onUserSelected(DataPkUser pkUser) {
        if(getActivity() != null){
            Bundle args = new Bundle();
            args.putSerializable("dataPkUser", pkUser);
            // The user is kept both in the controller singleton and as a serializable argument
            // under dataPkUser.
            VoiceConnectController.getInstance().setPkUser(pkUser);
            WaitVoiceConnectFragment.show(getActivity(), args);
        }
    }

    /**
     * Change state. Includes:
     * DEFAULT : when click cancel, hide search tip and cancel and clear icon
     * SEARCH_TIP: when input nickname, hide search hint tv and search icon
     * SEARCH_RESULT: when tap search and return result, show clear icon
     *
     * @param state
     */
    private void updateSearchState(int state) {
        switch (state) {
            case STATE_DEFAULT:
                // setText fires afterTextChanged, whose empty branch applies STATE_SEARCH_RESULT;
                // the lines after it then restore the default views, so this call must stay first.
                searchInput.setText("");
                searchInput.setHint("");
                searchInput.setCursorVisible(true);
                searchTipLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                clearIcon.setVisibility(View.GONE);
                searchHintText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                break;
            case STATE_SEARCH_TIP:
                searchTipLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                clearIcon.setVisibility(View.VISIBLE);
                searchHintText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                break;
            case STATE_SEARCH_RESULT:
                searchTipLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                clearIcon.setVisibility(View.VISIBLE);
                searchHintText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is consumed on both down and up, so the input never handles it itself; only the up
        // event with non-empty text starts a search.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (!TextUtils.isEmpty(searchInput.getText())) {
                    performSearch();
                }
            }
            return true;
        }
        return false;
    }

    private void performSearch() {
        ((VoiceConnectPresenter) getPresenter()).searchMatchList(searchInput.getText().toString());
        // Hiding the cursor marks the search as sent; tapping the input shows it again.
        searchInput.setCursorVisible(false);
    }

    /**
     * <邀请连麦>
     * @param data <user data>
     */
    @Override
    public void onInvite(DataPkUser data) {
        // Logs the invite tap before the presenter sends the connect request.
        EventTracker.onEvent(getContext(), "click_invite_anchorCall");
        ((VoiceConnectPresenter) getPresenter()).sendVoiceConnectRequest(data);
    }

    @Override
    public void onRefresh() {
        ((VoiceConnectPresenter) getPresenter()).loadMatchList();
    }

    /**
     * Reloads only while the second title shows the recommended title, judged by the displayed
     * text, so search results are not replaced.
     */
    public void refreshRecommend(){
        String lastTitleText = secondTitle.getText().toString();
        if (TextUtils.equals(getString(R.string.recommend_voice_connect), lastTitleText)) {
            VoiceConnectPresenter presenter = (VoiceConnectPresenter) getPresenter();
            presenter.loadMatchList();
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }
}
