/*
 * Screen for choosing a background picture, launched for a result. The picture passed to start()
 * is read back in setupAdapter and handed to BgPicAdapter as the current choice. Confirm takes the
 * adapter's selection, stamps it with the effect index held in the static
 * BgPicAdapter.selectedBgPos, and returns it under EXTRA_SELECTED_PIC. BgPicPresenter drives the
 * list: load-more asks it for pages, and it answers through showMediaList, setHasMore and
 * hideLoading. Image URIs given to imageCallBack are uploaded, and upload result code 2 sends the
 * object key on to the presenter's uploadMedia.
 */
package com.solrino.talker.novel.background;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.talker.R;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class BgPicManagerActivity extends BasePhotoMVPActivity<BgPicPresenter> implements ItemEventListener, BgPicAdapter.BgPicListener, BgPicManagerView,
                                                                                 OnLoadMoreListener {

    public static final String ANALYTICS_TAG = "Android_BgPicManagerActivity";
    public static final String EXTRA_SELECTED_PIC = "selected_pic_info";
    private TitleBar titleBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView picRecycler;
    private TextView confirmButton;
    private BgPicAdapter adapter;
    private DataMediaRes selectedPic;

    /**
     * The extra key "picRes" must match the one read in setupAdapter. pic may be null, and the
     * adapter is then built with a null selection.
     */
    public static void start(Activity context, int requestCode, DataMediaRes pic) {
        Intent intent = new Intent(context, BgPicManagerActivity.class);
        intent.putExtra("picRes", pic);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Order matters here. bindViews must run before setupAdapter, which sets the adapter on
        // picRecycler. setupAdapter must run before setupListeners, which registers listeners on
        // that adapter.
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.t_activity_bg_pic_manager);
        bindViews();
        setupAdapter();
        setupListeners();
        mRatio=1.7777778f;
    }

    private void setupAdapter() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedPic = (DataMediaRes) intent.getSerializableExtra("picRes");
        }
        adapter = new BgPicAdapter(this, selectedPic);
        picRecycler.setAdapter(adapter);
    }

    private void setupListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection the toast is shown and the screen stays open without a result;
                // otherwise the caller gets the picture with its dynamic effect already set.
                DataMediaRes pic = adapter.getSelectedRes();
                if (pic == null) {
                    ToastUtils.showToast(getString(R.string.t_plz_select_pic));
                } else {
                    //设置动态效果
                    pic.setDynamicEffect(BgPicAdapter.selectedBgPos);
                    if (pic != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(EXTRA_SELECTED_PIC, pic);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        AppLog.logLiveCommon("bgPic", pic.toString());
                        finish();
                    }
                }
            }
        });
        // Only load-more is offered, and it stays on until the presenter calls setHasMore(false).
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        adapter.setItemEventListener(this);
        adapter.setListener(this);
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.tb_activity_bgpic_manager);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.stl_bg_pic_manager_load_layout);
        picRecycler = (RecyclerView) findViewById(R.id.swipe_target);
        picRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        confirmButton = (TextView) findViewById(R.id.tv_bg_pic_ok);
    }

    @Override
    protected Presenter createPresenter() {
        return new BgPicPresenter();
    }

    @Override
    public void imageCallBack(Uri uri) {
        showWaitingDialog();
        uploadImageToOSS(uri);
    }

    @Override
    public void imageUploadOSSCallBack(int requestId, String bucket, String objectKey, String path) {
        dismissWaitingDialogIfShowing();
        // Result code 2 passes the object key to the presenter and 3 shows the failure toast. Any
        // other code only closes the waiting dialog opened in imageCallBack.
        if (requestId == 2) {
            ((BgPicPresenter) getPresenter()).uploadMedia(objectKey);
        } else if (requestId == 3) {
            showToast(R.string.t_upload_pic_failed);
        }
    }

    @Override
    public void onLoadMore() {
        ((BgPicPresenter) getPresenter()).loadBgPics();
    }

    @Override
    public void showMediaList(List<DataMediaRes> dataList) {
        if (adapter != null && dataList != null) {
            adapter.updateResources(dataList);
        }
    }

    @Override
    public void hideLoading() {
        // Stops the footer spinner only while a load-more is running, so a call at any other time
        // changes nothing.
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        swipeLayout.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void removeMediaById(long mediaId) {
        adapter.removeRes(mediaId);
    }

    @Override
    public void onMediaAdded() {
        // After a media item is added, confirm is greyed out and made unclickable and the
        // adapter's selection is cleared, so the user must pick again; onSelected turns confirm
        // back on.
        confirmButton.setBackgroundResource(R.drawable.t_login_gray_btn_bg);
        confirmButton.setClickable(false);
        adapter.clearSelection();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter.isSelectMode()) {
            // Click positions are one ahead of the adapter's item index, so position 1 is item 0.
            // An item whose resource id is -1 opens the image chooser instead of being selected,
            // and tapping the position already selected is ignored.
            DataMediaRes pic = adapter.getItem(position - 1);
            if (pic != null) {
                if (pic.getResourceId() == -1) {
                    openImageChooser();
                } else if (position == adapter.getSelectedPosition()) {
                    return;
                } else {
                    adapter.selectItem(position);
                }
            }
        }
    }

    private void openImageChooser() {
        prepareImageUriAndShowChoiceDialog(true);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onModeChanged(int mode) {
        // Mode 2 hides and disables confirm, shows the complete text on the right of the title
        // bar, clears the title and has the presenter remove the add placeholder. Any other mode
        // restores both title texts, shows confirm and has the presenter push its list to the view
        // again.
        if (mode == 2) {
            titleBar.setRightTextView(getString(R.string.complete));
            titleBar.setTiteTextView("");
            confirmButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.t_login_gray_btn_bg);
            confirmButton.setClickable(false);
            ((BgPicPresenter) getPresenter()).removeAddPlaceholder();
        } else {
            titleBar.setRightTextView(getString(R.string.t_common_manager));
            titleBar.setTiteTextView(getString(R.string.t_set_background_pic));
            confirmButton.setVisibility(View.VISIBLE);
            ((BgPicPresenter) getPresenter()).pushMediaToView();
        }
    }

    @Override
    public void onDeleteClicked(int position) {
        // Uses the same minus-one offset as onItemClick. The presenter does the deletion, and
        // removeMediaById is the view callback that drops an item from the adapter by id.
        DataMediaRes pic = adapter.getItem(position - 1);
        if (pic != null) {
            ((BgPicPresenter) getPresenter()).deleteMedia(pic);
        }
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    public void onSelected() {
        // Re-enables confirm once the adapter reports a selection, undoing the grey state set by
        // onMediaAdded or by mode 2.
        confirmButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
        confirmButton.setClickable(true);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
