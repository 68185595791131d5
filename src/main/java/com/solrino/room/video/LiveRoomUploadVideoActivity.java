/*
 * Runs the screen for picking one video source to add to a room: a three-column grid of local
 * videos, a two-column grid of pia videos, or a typed out-link. Clicks, key presses and text edits
 * are forwarded to UploadVideoPresenter (selectType, publish, onNextStep, setTabIndex,
 * clearSelection), and the UploadVideoView methods here fill the grids, switch the chosen source,
 * label the add button or finish. Only one source shows as chosen: a pick in one place first calls
 * refreshSelection on the other adapters or unchecks the out-link. The "more" buttons show
 * full-list fragments in a shared container, which showSelectTitle hides again.
 */
package com.solrino.room.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.cache.scan.VideoScanContract;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.List;

public class LiveRoomUploadVideoActivity extends BaseMVPActivity implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener, LiveMainViewsContainer.OnMainViewActionListener, UploadVideoView {
    public static final String TAG = "Android_LiveRoomUploadVideoActivity";

    private LiveMainViewsContainer rootView;
    private TextView titleView;
    private ImageView closeButton;
    private TextView addButton;
    private ImageView outLinkStatus;
    private EditText outLinkInput;
    private ImageView outLinkClear;
    private View localVideoMoreButton;
    private RecyclerView localVideoList;
    private LocalVideoAdapter localVideoAdapter;
    private View piaVideoMoreButton;
    private RecyclerView piaVideoList;
    private PiaVideoAdapter piaVideoAdapter;
    private View localEmptyView;
    private View piaEmptyView;
    private View fragmentContainer;
    private View outLinkContainer;
    private LocalVideoFragment localVideoFragment;
    private UploadPiaVideoFragment piaVideoFragment;

    /**
     * The launching intent carries these two extras and is passed whole to the presenter by
     * loadIntentData.
     */
    public static void start(Context context, long roomId, boolean isHost) {
        Intent intent = new Intent(context, LiveRoomUploadVideoActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isHost", isHost);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_room_upload_video);

        // Order matters: bindListeners uses the adapters that initViews creates, and the intent is
        // handed to the presenter only once views and listeners exist.
        initViews();
        bindListeners();
        loadIntentData();
    }

    /**
     * The cast here and elsewhere relies on getPresenter returning the object from
     * createPresenter, which newPresenter types as UploadVideoPresenter.
     */
    private void loadIntentData() {
        ((UploadVideoPresenter) getPresenter()).initFromIntent(getIntent());
    }

    private void bindListeners() {
        // Lets onMainViewActionUp hide the keyboard when a touch ends outside the out-link input.
        rootView.setActionDownUpListener(this);
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        outLinkStatus.setOnClickListener(this);
        outLinkClear.setOnClickListener(this);
        localVideoMoreButton.setOnClickListener(this);
        piaVideoMoreButton.setOnClickListener(this);
        outLinkInput.addTextChangedListener(this);
        outLinkInput.setOnFocusChangeListener(this);
        localVideoAdapter.setOnItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The pia grid and the out-link are reset before the local item is toggled, so the
                // tapped item is the only pick left.
                piaVideoAdapter.refreshSelection();
                updateOutLinkState(false);
                localVideoAdapter.toggleSelect(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // The presenter must also implement VideoScanContract, since it receives selection
        // callbacks from both adapters and from the fragments.
        localVideoAdapter.setSelectListener((VideoScanContract) getPresenter());
        piaVideoAdapter.setOnItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                localVideoAdapter.refreshSelection();
                updateOutLinkState(false);
                piaVideoAdapter.toggleSelect(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        piaVideoAdapter.setSelectListener((VideoScanContract) getPresenter());
    }

    private void initViews() {
        rootView = (LiveMainViewsContainer) findViewById(R.id.lmvc_root_view);
        closeButton = (ImageView) findViewById(R.id.iv_close_page);
        titleView = (TextView) findViewById(R.id.tv_upload_video_title);
        addButton = (TextView) findViewById(R.id.tv_add_video);
        outLinkContainer = findViewById(R.id.rl_outlink_input_container);
        outLinkStatus = (ImageView) findViewById(R.id.iv_out_link_select_status);
        outLinkInput = (EditText) findViewById(R.id.et_out_link_input);
        outLinkClear = (ImageView) findViewById(R.id.iv_out_link_clear);
        localVideoMoreButton = findViewById(R.id.tv_local_video_more);
        localVideoList = (RecyclerView) findViewById(R.id.gv_upload_video_local_video);
        // The column count of 3 and the 3dp spacing are the same figures showLocalVideos uses to
        // size the list.
        localVideoList.setLayoutManager(new GridLayoutManager(this, 3));
        localVideoList.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dip2px(this, 3.0F),
                DensityUtils.dip2px(this, 3.0F), false));
        // Returning true makes change animations reuse the existing holder rather than animating a
        // swapped copy when a selection is redrawn.
        localVideoList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        localVideoAdapter = new LocalVideoAdapter(this);
        localVideoList.setAdapter(localVideoAdapter);
        piaVideoMoreButton = findViewById(R.id.tv_pia_video_more);
        piaVideoList = (RecyclerView) findViewById(R.id.gv_upload_video_pia_video);
        // The 2 columns and 1dp spacing match the arithmetic in showPiaVideos.
        piaVideoList.setLayoutManager(new GridLayoutManager(this, 2));
        piaVideoList.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.dip2px(this, 1.0F),
                DensityUtils.dip2px(this, 1.0F), false));
        piaVideoList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        piaVideoAdapter = new PiaVideoAdapter(this);
        piaVideoList.setAdapter(piaVideoAdapter);
        fragmentContainer = findViewById(R.id.fl_video_fragment_container);
        localEmptyView = findViewById(R.id.ll_local_video_empty_view);
        // Both empty views contain a view with the same empty_tv id, so each lookup is scoped to
        // its own container.
        TextView localEmptyTV = (TextView) localEmptyView.findViewById(R.id.empty_tv);
        localEmptyTV.setText(R.string.local_video_empty_desc);
        piaEmptyView = findViewById(R.id.ll_pia_video_empty_view);
        TextView piaEmptyTV = (TextView) piaEmptyView.findViewById(R.id.empty_tv);
        piaEmptyTV.setText(R.string.pia_video_empty_desc);
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply a different UploadVideoPresenter; createPresenter
     * always goes through it.
     */
    protected UploadVideoPresenter newPresenter() {
        return new UploadVideoPresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close button, like the back key, asks the presenter for the next step; the activity
        // finishes only through closePage.
        if (id == R.id.iv_close_page) {
            ((UploadVideoPresenter) getPresenter()).onNextStep();
        } else if (id == R.id.tv_add_video) {
            ((UploadVideoPresenter) getPresenter()).publish();
        } else if (id == R.id.iv_out_link_select_status) {
            // Checking the out-link only takes effect when text has been entered; with an empty
            // field the tap does nothing.
            String outLinkInputString = outLinkInput.getText().toString();
            if (!TextUtils.isEmpty(outLinkInputString)) {
                updateOutLinkState(true);
                ((UploadVideoPresenter) getPresenter()).selectType(6);
            }
        } else if (id == R.id.iv_out_link_clear) {
            // Clearing the text fires afterTextChanged, which hides the icons, unchecks the
            // out-link and clears the presenter's selection.
            outLinkInput.setText("");
        } else if (id == R.id.tv_local_video_more) {
            showLocalVideoPanel();
        } else if (id == R.id.tv_pia_video_more) {
            showPiaVideoPanel();
        }
    }

    /**
     * The pia fragment is created and added under its tag only once, then hidden and shown on
     * later calls; commitAllowingStateLoss lets the transaction run even after state is saved.
     * Selections are then reset, tab index 4 is set and the title and close icon switch to the
     * panel's look.
     */
    private void showPiaVideoPanel() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (piaVideoFragment == null) {
            piaVideoFragment = UploadPiaVideoFragment.newInstance((VideoScanContract) getPresenter());
            transaction.add(R.id.fl_video_fragment_container, piaVideoFragment, "pia_video_fragment");
        }
        if (localVideoFragment != null) {
            transaction.hide(localVideoFragment);
        }
        transaction.show(piaVideoFragment);
        transaction.commitAllowingStateLoss();
        ((UploadVideoPresenter) getPresenter()).setTabIndex(4);
        resetPanels();
        fragmentContainer.setVisibility(View.VISIBLE);
        titleView.setText(R.string.select_pia_videos);
        closeButton.setImageResource(R.drawable.library_drawable_black);
    }

    /**
     * Mirrors showPiaVideoPanel for the local list, setting tab index 2 and a back-style close
     * icon.
     */
    private void showLocalVideoPanel() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (localVideoFragment == null) {
            localVideoFragment = LocalVideoFragment.newInstance((VideoScanContract) getPresenter());
            transaction.add(R.id.fl_video_fragment_container, localVideoFragment, "local_video_fragment");
        }
        if (piaVideoFragment != null) {
            transaction.hide(piaVideoFragment);
        }
        transaction.show(localVideoFragment);
        transaction.commitAllowingStateLoss();
        ((UploadVideoPresenter) getPresenter()).setTabIndex(2);
        resetPanels();
        fragmentContainer.setVisibility(View.VISIBLE);
        titleView.setText(R.string.select_loacl_videos);
        closeButton.setImageResource(R.drawable.selector_drawable_back_black);
    }

    /**
     * Drops every pick in the grids, the out-link check and the presenter, so nothing chosen on
     * the main page carries into a panel.
     */
    private void resetPanels() {
        localVideoAdapter.refreshSelection();
        piaVideoAdapter.refreshSelection();
        updateOutLinkState(false);
        ((UploadVideoPresenter) getPresenter()).clearSelection();
    }

    @Override
    public void setInputText(String text) {
        // setText fires afterTextChanged, so non-empty text here also selects the out-link; the
        // cursor is then moved to the end. A null text would throw at length().
        outLinkInput.setText(text);
        outLinkInput.setSelection(text.length());
    }

    @Override
    public void showLocalVideos(List<DataLocalVideoInfo> list) {
        // A null or empty list shows the empty view and hides the more button; the list's layout
        // params are left unchanged.
        if (localVideoAdapter == null || list == null || list.size() <= 0) {
            localEmptyView.setVisibility(View.VISIBLE);
            localVideoMoreButton.setVisibility(View.GONE);
            return;
        }

        int size = list.size();
        // Row height is one third of the screen width minus two 3dp gaps, plus one gap. If the
        // screen is 1080px and dip2px gives 18 for 6 and 9 for 3, a row is (1080 - 18) / 3 + 9 =
        // 363px.
        int itemHeight = (DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 6.0F)) / 3
                + DensityUtils.dip2px(this, 3.0F);
        // Up to three items fit in one row; with more, the list is given two rows of height.
        if (size <= 3) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight);
            localVideoList.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight * 2);
            localVideoList.setLayoutParams(params);
        }

        localVideoAdapter.setData(list);
        localEmptyView.setVisibility(View.GONE);
        localVideoMoreButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPiaVideos(List<DataVideoTopicContent> list) {
        if (piaVideoAdapter == null || list == null || list.size() <= 0) {
            piaEmptyView.setVisibility(View.VISIBLE);
            piaVideoMoreButton.setVisibility(View.GONE);
            return;
        }
        // Column width is half the screen minus 1dp, the thumbnail is 9/16 of that, plus 40dp.
        // With 1080px, dip2px(1) = 3 and dip2px(40) = 120: 1077 / 2 = 538, 538 * 9 / 16 = 302,
        // plus 120 gives 422px. The integer steps truncate left to right.
        final int itemHeight = (DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 1.0F)) / 2 * 9 / 16
                + DensityUtils.dip2px(this, 40.0F);
        // Up to two items fit in one row; with more, the list is given two rows of height.
        if (list.size() <= 2) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight);
            piaVideoList.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight * 2);
            piaVideoList.setLayoutParams(params);
        }
        piaVideoAdapter.setData(list);
        piaEmptyView.setVisibility(View.GONE);
        piaVideoMoreButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPageMode(int pageMode) {
        // 3: local video chosen, 5: pia video chosen, 6: out link chosen
        switch (pageMode) {
            // Checking the out-link also calls refreshSelection on both grids (see
            // updateOutLinkState); values other than 3, 5 and 6 are ignored.
            case 6:
                updateOutLinkState(true);
                break;
            case 3:
                localVideoAdapter.refreshSelection();
                updateOutLinkState(false);
                break;
            case 5:
                piaVideoAdapter.refreshSelection();
                updateOutLinkState(false);
                break;
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showSelectTitle() {
        // Restores the main title and close icon and hides the container. Fragments already added
        // stay in the manager and are only hidden from view, and the tab index returns to 1.
        titleView.setText(R.string.common_select_video);
        closeButton.setImageResource(R.drawable.selector_close_page);
        fragmentContainer.setVisibility(View.GONE);
        ((UploadVideoPresenter) getPresenter()).setTabIndex(1);
    }

    @Override
    public String getInputText() {
        // Returns the raw text with no trimming; the presenter reads the out-link from here.
        return outLinkInput.getText().toString();
    }

    @Override
    public void setAddEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
    }

    @Override
    public void setAddText(String text) {
        addButton.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including setText calls. Empty text hides both icons, unchecks
        // the out-link and clears the presenter's selection. Any non-empty text checks the
        // out-link, which calls refreshSelection on both grids, and selects type 6. So typing one
        // character takes the pick away from a grid video.
        String inputString = s.toString();
        if (TextUtils.isEmpty(inputString)) {
            outLinkClear.setVisibility(View.INVISIBLE);
            outLinkStatus.setVisibility(View.INVISIBLE);
            updateOutLinkState(false);
            ((UploadVideoPresenter) getPresenter()).clearSelection();
        } else {
            outLinkClear.setVisibility(View.VISIBLE);
            outLinkStatus.setVisibility(View.VISIBLE);
            updateOutLinkState(true);
            ((UploadVideoPresenter) getPresenter()).selectType(6);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the presenter, like the close button, so the system
        // does not finish the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((UploadVideoPresenter) getPresenter()).onNextStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the checked branch touches the adapters; unchecking just swaps the icon and border.
     * That is why callers that uncheck call refreshSelection themselves where grids must be reset.
     */
    private void updateOutLinkState(boolean isChecked) {
        if (isChecked) {
            outLinkStatus.setImageResource(R.drawable.icon_uploadvideo_check_s);
            outLinkContainer.setBackgroundResource(R.drawable.rect_transparent_c100_s_fb5d51_w1);
            piaVideoAdapter.refreshSelection();
            localVideoAdapter.refreshSelection();
        } else {
            outLinkStatus.setImageResource(R.drawable.icon_uploadvideo_check_n);
            outLinkContainer.setBackgroundResource(R.drawable.rect_transparent_c100_s9b9898_w_half);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Refocusing a field that already has text picks the out-link again; losing focus, or an
        // empty field, changes nothing.
        if (hasFocus) {
            String outLinkInputString = outLinkInput.getText().toString();
            if (!TextUtils.isEmpty(outLinkInputString)) {
                updateOutLinkState(true);
                ((UploadVideoPresenter) getPresenter()).selectType(6);
            }
        }
    }

    @Override
    public void onMainViewActionDown() {

    }

    @Override
    public void onMainViewActionUp(int x, int y) {
        // A touch released inside the input keeps the keyboard open; anywhere else on the root
        // view it is hidden using the input's window token.
        if (DensityUtils.isTouchInView(outLinkInput, x, y)) {
            return;
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(outLinkInput.getWindowToken(), 0);
        }
    }

}
