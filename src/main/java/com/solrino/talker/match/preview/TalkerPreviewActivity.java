/*
 * Hosts the script preview. The novel ID, model ID and protocol given to start are bundled into a
 * PreviewInfo and handed to a MatchPreviewFragment, with this activity acting as that fragment's
 * callback and as the presenter's UI. A recreate click shows a one-time tips dialog and then asks
 * for permissions. A grant plus a working recorder lets the presenter start creation, and
 * openCreateQA moves on to question creation while stopping the preview. Event-bus handlers update
 * the preview data and set pendingRefresh, which onResume consumes by swapping in a fresh
 * fragment.
 */
package com.solrino.talker.match.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.solrino.base.BaseView;
import com.solrino.base.event.CommonEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionCheck;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.talker.R;
import com.solrino.talker.event.PreviewEvent;
import com.solrino.talker.helper.PermissionDialogHelper;
import com.solrino.talker.helper.RecordPermissionChecker;
import com.solrino.talker.helper.StatusBarHelper;
import com.solrino.talker.match.MatchPreviewFragment;
import com.solrino.talker.match.PreviewInfo;
import com.solrino.talker.match.qa.CreateQAActivity;

/**
 * 剧本预览Activity
 * */
public class TalkerPreviewActivity extends BaseMVPActivity<TalkerPreviewPresenter> implements View.OnClickListener, PreviewCallback, PreviewUI {
    private static final String EXTRA_NOVEL_ID ="novelId";
    private static final String EXTRA_MODEL_ID ="modelId";
    private static final String EXTRA_PROTOCOL ="protocol";
    /**
     * 是否首次点击重新创建的存储key
     * */
    private static final String KEY_FIRST_CLICK_RECREATE = "isFirstClickRecreateBtn";
    /**
     * Read once in onCreateExecute from preferences, with a default of true so the tips appear on
     * first use.
     */
    private boolean isFirstClickRecreate;
    /**
     * 是否需要更新
     * */
    private boolean pendingRefresh;
    /**相关信息*/
    private PreviewInfo previewInfo;

    private MatchPreviewFragment previewFragment;

    /**
     * 权限弹框
     */
    private PermissionDialogHelper permissionDialogHelper = new PermissionDialogHelper();
    /**
     * 权限请求码
     */
    private static final int REQUEST_CODE_PERMISSION = 4097;

    /**
     * @param novelId  小说ID
     * @param modelId  模版ID
     * */
    public static void start(Context context ,long novelId,long modelId,String protocol){
        context.startActivity(new Intent(context,TalkerPreviewActivity.class)
                .putExtra(EXTRA_NOVEL_ID,novelId)
                .putExtra(EXTRA_MODEL_ID,modelId)
                .putExtra(EXTRA_PROTOCOL,protocol)
                );
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        StatusBarHelper.with(this).setTransparent(true).apply();
        setContentView(R.layout.t_activity_talker_preview);
        // Any playback from the media service is stopped before the preview is set up.
        ServiceLocator.getInstance().getMediaService().stopPlayer();
        isFirstClickRecreate = (boolean) PrefsHelper.get(this, KEY_FIRST_CLICK_RECREATE, true);
        findViewById(R.id.iv_back).setOnClickListener(this);
        if(getIntent()!=null){
            // Missing ID extras fall back to 0 and a missing protocol to null.
            previewInfo = PreviewInfo.create(getIntent().getLongExtra(EXTRA_NOVEL_ID,0),getIntent().getLongExtra(EXTRA_MODEL_ID,0),getIntent().getStringExtra(EXTRA_PROTOCOL));
            previewFragment = MatchPreviewFragment.newInstance(previewInfo,this);
            // commitAllowingStateLoss lets the replace run even after the activity's state has
            // been saved, instead of throwing; in that case the change can be lost if the state is
            // restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, previewFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the rebuild, so each pending request yields one new fragment,
        // built from previewInfo as the events left it.
        if(pendingRefresh){
            pendingRefresh = false;
            previewFragment = MatchPreviewFragment.newInstance(previewInfo,this);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, previewFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onRecreateClick() {
        if(isFirstClickRecreate){
            isFirstClickRecreate = false;
            // The flag is saved before the dialog opens, so the tips show only once even if the
            // user closes the dialog without confirming.
            PrefsHelper.put(this, KEY_FIRST_CLICK_RECREATE, false);
            showRecreateTips();
        }else{
            requestPermissions();
        }
    }
    /**
     * 重新创建功能提示弹窗
     * */
    @Override
    public void showRecreateTips() {
        new CommonDialog(this)
                .setTitle(getString(R.string.t_recreate_qa_tips_title))
                .setContent(getString(R.string.t_recreate_qa_tips_content))
                .setConfirmText(getString(R.string.t_to_record))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        requestPermissions();
                    }
                })
                .show();
    }
    /**
     * 请求权限
     * */
    @Override
    public void requestPermissions() {
                String[] permissions;
                    permissions = new String[]{};
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant alone is not enough: RecordPermissionChecker must also report that audio can be
        // recorded, otherwise the no-record dialog appears instead of creation starting.
        if (PermissionCheck.verifyPermissions(grantResults)) {
            if (!RecordPermissionChecker.canRecordAudio()) {
                permissionDialogHelper.showNoRecordDialog(this);
            } else {
                getPresenter().startCreate();
            }
        } else {
            // Any denied permission leads to the record-permission dialog and nothing is created.
            permissionDialogHelper.showRecordDialog(this);
        }
    }


    /**
     * 进入创建提问流程
     * */
    @Override
    public void openCreateQA() {
        CreateQAActivity.start(this,3);
        previewFragment.stopPreview();
    }


    /**
     * 背景
     * */
    @Override
    public void showBackground(String urlPortrait) {
        ImageLoader.displayImage(urlPortrait, findViewById(R.id.iv_bg), R.drawable.bg_bro);
    }

    /**
     * 预览结束，显示结束布局
     * */
    @Override
    public void showPreviewEnd() {
        findViewById(R.id.ll_preview_end).setVisibility(View.VISIBLE);
    }

    /**
     * 类型为2时更新预览数据，回到页面时刷新
     * */
    public void onEventMainThread(CommonEvent event){
        if(event.getType()==2){
            // The presenter's current data is copied into previewInfo so the fragment rebuilt in
            // onResume shows it.
            previewInfo.previewData = getPresenter().getPreviewData();
            pendingRefresh = true;
        }
    }
    /**
     * 类型1：预览结束；类型2：回到页面时刷新
     * */
    public void onEventMainThread(PreviewEvent event){
        if(event.getType()==1){
            // Type 1 cancels any pending rebuild, stores the event data in the presenter and stops
            // the current fragment's preview. That data reaches previewInfo only when a
            // CommonEvent of type 2 later copies it over.
            pendingRefresh = false;
            getPresenter().setPreviewData(event.getData());
            previewFragment.stopPreview();
        }else  if(event.getType()==2){
            pendingRefresh = true;
        }
    }


    @Override
    protected TalkerPreviewPresenter createPresenter() {
        return new TalkerPreviewPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
