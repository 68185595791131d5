/*
 * Runs the dubbing screen for one video material. It reads the theme and material ids from the
 * launch intent and hands them, together with the two video players found in initView, to a
 * MixingPresenter. It then serves as the DubbingView that the presenter drives. Button clicks go
 * to presenter methods, and the presenter calls back into the view methods here to swap icons,
 * texts and visibility for the preview, recording, listening, merging and download states. A
 * headset plug receiver registered in onCreateExecute and unregistered in onDestroy, plus EventBus
 * subscribers for call state and finish events, feed outside changes to the presenter or close the
 * page.
 */
package com.solrino.video.material.dubbing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.event.CallStateEvent;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.player.UXVideoView;
import com.solrino.video.R;
import com.solrino.video.record.DubbingRecorder;
import com.solrino.base.event.FinishEvent;
import com.solrino.video.view.LoadingProgressDialog;
import com.solrino.video.view.LrcLine;
import com.solrino.video.view.LrcView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配音混音页面.
 */

public class MixingActivity extends BaseMVPActivity<MixingPresenter> implements View.OnClickListener, DubbingView,LrcView.OnPlayerProgressListener  {
    private static final int NAME_MAX_LENGTH = 30;
    public static final String REQUEST_PAGE = "Android_MixingActivity";
    /**
     * The record player and the preview player share the container; showRecordVideoView and
     * showPreviewVideoView keep exactly one of them visible at a time.
     */
    private UXVideoView mRecordVideoPlayer;
    private UXVideoView mPreviewVideoPlayer;
    private ImageView mPreviewIv;
    private View mPreviewLl;
    private LrcView mLrcView;
    private ImageView mRecordBtn;
    private View mReRecordBtn; //重新录音
    private TextView mRecordBtnDes; //录音监听都是要这个
    private View mRecordListen; //试听
    private ImageView mRecordListenBtn;
    private TextView mRecordListenBtnDes;
    private TextView mCurentDuration;
    private SeekBar mSeekBar;
    private View mCompleteBtn;
    private View mCloseBtn;
    private TextView mDownloadProgress;
    private View mDownLoadPage;
    private View mReDownload;
    private View mDownloadProgressLl;
    private LoadingProgressDialog mMergeVideoProgressDialog;
    private ImageView mCountDownView;
    private LinearLayout mCountDownViewLL;
    private ImageView mOpenBgMusic;
    /**
     * Assigned in registerHeadsetPlugReceiver during onCreateExecute; onDestroy unregisters it, so
     * it must have been registered by then.
     */
    private HeadsetPlugReceiver2 mHeadsetPlugReceiver;


    @NeedPermission(requestCode = 0x2)
    public static void launch(Context context, long materialId,long themeId) {
        Intent intent = new Intent(context, MixingActivity.class);
        intent.putExtra("themeId",themeId);
        intent.putExtra("materialId",materialId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        ServiceLocator.getInstance().getCommonService().onDubbingLaunch();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in_ex,R.anim.slide_bottom_out);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.video_activity_mixing);
        initView();
        initData();
        EventTracker.onEvent(this,"show_piapage");
        registerHeadsetPlugReceiver();
    }

    private void initView() {
        mRecordVideoPlayer = findViewById(R.id.record_video_view);
        mPreviewVideoPlayer = findViewById(R.id.preview_video_view);
        mPreviewLl=findViewById(R.id.preview_ll);
        mPreviewIv=findViewById(R.id.preview_iv);
        mLrcView=findViewById(R.id.lv_lrc);
        mRecordBtn = findViewById(R.id.record_btn);
        mReRecordBtn = findViewById(R.id.re_record);
        mRecordBtn = findViewById(R.id.record_btn);
        mRecordListen = findViewById(R.id.record_listen);
        mRecordListenBtn = findViewById(R.id.record_listen_btn);
        mRecordListenBtnDes = findViewById(R.id.record_listen_des);
        mRecordBtnDes = findViewById(R.id.record_btn_des);
        mCurentDuration=findViewById(R.id.current_duration);
        mSeekBar = findViewById(R.id.seek_bar);
        mCompleteBtn = findViewById(R.id.complete_btn);
        mCloseBtn = findViewById(R.id.close_btn);
        mDownloadProgress=findViewById(R.id.down_load_progress);
        mDownLoadPage = findViewById(R.id.down_load_page);
        mReDownload = findViewById(R.id.down_load_restart_ll);
        mDownloadProgressLl = findViewById(R.id.down_load_progress_ll);
        mCountDownView = findViewById(R.id.iv_countdown);
        mCountDownViewLL = findViewById(R.id.iv_countdown_ll);
        mOpenBgMusic = findViewById(R.id.open_bg_music);
        //点击事件
        mCompleteBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mReRecordBtn.setOnClickListener(this);
        mRecordListen.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mReDownload.setOnClickListener(this);
        mOpenBgMusic.setOnClickListener(this);
        findViewById(R.id.video_view_container).setOnClickListener(this);
        findViewById(R.id.close_down_load).setOnClickListener(this);
        // The download page covers the screen from the start and is faded out later by
        // hideDownloadPage.
        mDownLoadPage.setVisibility(View.VISIBLE);
        //设置播放器大小
        FrameLayout frameLayout=findViewById(R.id.video_view_container);
        // Sizes the player container to a 16:9 box across the full screen width, using integer
        // math; for example, a width of 1080 gives a height of 1080 * 9 / 16 = 607.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth,
                screenWidth * 9 / 16));
    }

    private void initData(){
        // If the intent lacks either extra, 0 is passed for that id.
        getPresenter().initData(mRecordVideoPlayer,mPreviewVideoPlayer,getIntent().getLongExtra("themeId",0l),getIntent().getLongExtra("materialId",0l));
    }

    @Override
    protected MixingPresenter createPresenter() {
        return new MixingPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.down_load_restart_ll){
            getPresenter().restartDownload();
        }else if (v.getId() == R.id.close_down_load){
            getPresenter().removeDownload();
            finish();
        }else if(v.getId() == R.id.close_btn){
            showExitDialog();
        }else if (v.getId() == R.id.video_view_container) {
            getPresenter().doPreviewVideo();
        }else if (v.getId() == R.id.record_btn) {
            getPresenter().doRecord();
        }else if (v.getId() ==R.id.re_record) {
            showRcoredAgainDialog();
        }else if (v.getId() == R.id.record_listen) {
            getPresenter().doRecordListening();
        }else if (v.getId() == R.id.complete_btn) {
            getPresenter().doComplete();
            EventTracker.onEvent(this,"click_donepai_paipage");
        }else if (v.getId() == R.id.open_bg_music){
            // With a headset plugged in, background music toggles directly. Without a headset,
            // switching it off is direct, but switching it on must first be confirmed in
            // showOpenBgMusicDialog.
            if (getPresenter().isHeadsetPlugin()){
                if (getPresenter().isPlayBgMusicWhenRecord()){
                    getPresenter().setPlayBgMusicWhenRecord(false);
                    showOpenBgMusic(false);
                    ToastUtils.show(getString(R.string.video_bg_music_closed_des));
                    EventTracker.onEvent(this,"pia_earphone_offvoice");
                }else {
                    getPresenter().setPlayBgMusicWhenRecord(true);
                    ToastUtils.show(getString(R.string.video_bg_music_opened_des));
                    showOpenBgMusic(true);
                }
            } else {
                if (getPresenter().isPlayBgMusicWhenRecord()) {
                    getPresenter().setPlayBgMusicWhenRecord(false);
                    showOpenBgMusic(false);
                    ToastUtils.show(getString(R.string.video_bg_music_closed_des));
                }else {
                    showOpenBgMusicDialog();
                }
            }
        }
    }

    /**
     * Asks the user to confirm turning on background music while no headset is plugged in. Only
     * the confirm button changes the setting, so cancelling leaves it off.
     */
    public void showOpenBgMusicDialog () {
        CommonDialog.create(this,
                0,
                R.string.video_dubbing_open_bg_music_des,
                R.string.video_open_bg_music_des,
                R.string.video_close_bg_music_des,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().setPlayBgMusicWhenRecord(true);
                        ToastUtils.show(getString(R.string.video_bg_music_opened_des));
                        showOpenBgMusic(true);
                        EventTracker.onEvent(MixingActivity.this,"pia_noearphone_onvoice");
                    }
                }).hideTitle().show();
    }

    /**
     * Confirming calls the presenter's doRecordAgain; cancelling changes nothing.
     */
    private void showRcoredAgainDialog() {
        CommonDialog.create(this,
                0,
                R.string.video_dubbing_again,
                0,
                R.string.video_btn_request_mic_cancel,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().doRecordAgain();
                    }
                }).hideTitle().show();
    }

    @Override
    public void showExitDialog() {
        // Playback is stopped before the dialog appears, and it stays stopped if the user cancels.
        // Only the confirm button finishes the page.
        getPresenter().stopVideo();
        CommonDialog.create(this,
                0,
                R.string.video_give_up_dubbing,
                R.string.common_exit,
                R.string.video_btn_request_mic_cancel,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        finish();
                    }
                }).hideTitle().show();
    }

    @Override
    public void updateCoverPic(String videoCover) {
        ImageLoaderUtils.loadImage(videoCover,mPreviewIv,R.drawable.homecover);
    }

    @Override
    public void showNoSpaceDialog(){
        CommonDialog.create(this, 0,
                R.string.video_dubbing_no_space,
                R.string.common_exit,
                0,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        finish();
                    }
                }).hideCancel().hideTitle().show();
    }

    @Override
    public void showOpenBgMusic(boolean show) {
        // Always makes the button visible; the flag only picks the open or closed icon through
        // switchImageRes.
        mOpenBgMusic.setVisibility(View.VISIBLE);
        switchImageRes(show);
    }

    private void switchImageRes(boolean show) {
        if (show){
            mOpenBgMusic.setImageResource(R.drawable.video_icon_dubbing_music_open);
        }else {
            mOpenBgMusic.setImageResource(R.drawable.video_icon_dubbing_music_close);
        }
    }

    @Override
    public void hideOpenBgMusic() {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the surrounding
        // controls do not shift while recording.
        mOpenBgMusic.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setShowCountDownCircle(boolean isShowCountDownCircle) {
        if (mLrcView != null) {
            mLrcView.setShowCountDownCircle(isShowCountDownCircle);
        }
    }

    @Override
    public void playPreview() {
        mPreviewLl.setVisibility(View.INVISIBLE);
        //录制按钮不可用
        mRecordBtn.setEnabled(false);
        mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record_gray);
        mRecordBtnDes.setText("");
        //不显示重新录制按钮
        mReRecordBtn.setVisibility(View.INVISIBLE);
        //不显示试听按钮
        mRecordListen.setVisibility(View.INVISIBLE);
        //展示预览播放器
        showPreviewVideoView();
        mLrcView.refresh();
    }

    @Override
    public void pausePreview() {
        mPreviewLl.setVisibility(View.VISIBLE);
        boolean haveClipFile = DubbingRecorder.getInstance().getClipCount() > 0;
        if (getPresenter().isRecordCompleted()){
            mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record_gray);
            mRecordBtn.setEnabled(false);
            mRecordBtnDes.setText("");
        }else {
            //显示录制按钮
            mRecordBtn.setEnabled(true);
            mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record);
            if (haveClipFile){
                mRecordBtnDes.setText(R.string.video_dubbing_record_start_des);
            }else {
                mRecordBtnDes.setText(R.string.video_dubbing_record_des);
            }
        }
        //显示重新录制按钮和试听按钮
        if (haveClipFile){
            mReRecordBtn.setVisibility(View.VISIBLE);
            mRecordListen.setVisibility(View.VISIBLE);
        }
        //展示录制播放器
        showRecordVideoView();
        mLrcView.refresh();
    }

    @Override
    public void pauseRecord() {
        //显示录制按钮
        mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record);
        mRecordBtn.setEnabled(true);
        mRecordBtnDes.setText(R.string.video_dubbing_record_start_des);
        //显示重新录制按钮和试听按钮
        mRecordListen.setVisibility(View.VISIBLE);
        mRecordListenBtn.setImageResource(R.drawable.video_icon_dubbing_record_listen);
        mRecordListenBtnDes.setText(R.string.video_dubbing_listening);
        mReRecordBtn.setVisibility(View.VISIBLE);
        //显示预览按钮
        mPreviewLl.setVisibility(View.VISIBLE);
        //显示关闭按钮
        mCloseBtn.setVisibility(View.VISIBLE);
        //展示预览播放器
        showPreviewVideoView();
    }

    @Override
    public void startRecord() {
        //显示暂停录制按钮
        mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record_pause);
        mRecordBtn.setEnabled(true);
        //不显示预览按钮
        mPreviewLl.setVisibility(View.INVISIBLE);
        mRecordBtnDes.setText(R.string.video_dubbing_record_pause_des);
        //不显示试听按钮
        mRecordListen.setVisibility(View.INVISIBLE);
        //不显示重新录制按钮
        mReRecordBtn.setVisibility(View.INVISIBLE);
        //隐藏关闭按钮
        mCloseBtn.setVisibility(View.INVISIBLE);
        //展示录制播放器
        showRecordVideoView();
        mLrcView.invalidate();
        //隐藏打开音效的按钮
        hideOpenBgMusic();


    }

    @Override
    public void recordAgain(int totalProgress) {
        //显示开始录制按钮
        mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record);
        mRecordBtn.setEnabled(true);
        mRecordBtnDes.setText(R.string.video_dubbing_record_des);
        //不显示试听按钮
        mRecordListen.setVisibility(View.INVISIBLE);
        //不显示重新录制按钮
        mReRecordBtn.setVisibility(View.INVISIBLE);
        //不展示完成按钮
        mCompleteBtn.setVisibility(View.INVISIBLE);
        //重置进度条
        updateSeekBarProgress(totalProgress,0);
        updateTitleProgress(totalProgress,0);
        mLrcView.refresh();
    }

    private void showRecordVideoView() {
        mPreviewVideoPlayer.setVisibility(View.INVISIBLE);
        mRecordVideoPlayer.setVisibility(View.VISIBLE);
    }
    private void showPreviewVideoView() {
        mPreviewVideoPlayer.setVisibility(View.VISIBLE);
        mRecordVideoPlayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateSeekBarProgress(int totalProgress,int currentProgress) {
            // The max is set before the progress because SeekBar clamps the progress to the
            // current max; an old, smaller max would otherwise cut the new value short.
            mSeekBar.setMax(totalProgress);
            mSeekBar.setProgress(currentProgress);
    }

    @Override
    public void updateTitleProgress(int totalProgress, int currentProgress) {
        // Shows current and total as two compact durations joined by a slash, with the current
        // value first.
        mCurentDuration.setText(DurationFormatUtils.formatDurationHmsCompact(currentProgress) + "/"+DurationFormatUtils.formatDurationHmsCompact(totalProgress));
    }

    @Override
    public void recordListen() {
        mPreviewLl.setVisibility(View.INVISIBLE);
        mReRecordBtn.setVisibility(View.INVISIBLE);
        //显示暂停试听按钮
        mRecordListenBtn.setImageResource(R.drawable.video_icon_dubbing_record_stop_listen);
        mRecordListenBtnDes.setText(R.string.video_dubbing_stop);
        //录制按钮不可用
        mRecordBtn.setEnabled(false);
        mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record_gray);
        mRecordBtnDes.setText("");
        //展示预览播放器
        showPreviewVideoView();
        mLrcView.refresh();
    }

    @Override
    public void stopRecordListen() {
        // Uses the same completed check as pausePreview, so a finished recording keeps the record
        // button disabled after listening.
        if (getPresenter().isRecordCompleted()){
            mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record_gray);
            mRecordBtn.setEnabled(false);
            mRecordBtnDes.setText("");
        }else {
            mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record);
            mRecordBtn.setEnabled(true);
            mRecordBtnDes.setText(R.string.video_dubbing_record_start_des);
        }

        //显示试听按钮
        mRecordListen.setVisibility(View.VISIBLE);
        mRecordListenBtn.setImageResource(R.drawable.video_icon_dubbing_record_listen);
        mRecordListenBtnDes.setText(R.string.video_dubbing_listening);
        //显示重新录制按钮
        mReRecordBtn.setVisibility(View.VISIBLE);
        //显示回放预览按钮
        mPreviewLl.setVisibility(View.VISIBLE);
        //显示关闭按钮
        mCloseBtn.setVisibility(View.VISIBLE);
        //展示预览播放器
        showPreviewVideoView();
    }

    @Override
    public void setMaxProgress(int totalProgress) {
        // Both progress displays start at 0 against the new total.
        updateSeekBarProgress(totalProgress,0);
        updateTitleProgress(totalProgress,0);
    }

    @Override
    public void showCompletedBtn() {
        mCompleteBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDownloadPage() {
        // Fades the download page from opaque to transparent over 500 ms. It is set to GONE only
        // in onAnimationEnd, so it leaves the layout and stops taking touches once the fade has
        // finished.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDownLoadPage,"alpha",1f,0f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mDownLoadPage.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @Override
    public void updateDownloadProgress(String progress) {
        mDownloadProgress.setText(progress);
    }

    @Override
    public void updateSrtInfo(List<LrcLine> infos) {
        // The progress listener is attached before the lines are set and the view is started, so
        // LrcView can call getPlayerProgress as soon as it runs.
        mLrcView.setOnPlayerProgressListener(this);
        mLrcView.setLrcInfos(infos);
        mLrcView.start();
    }

    @Override
    public void showReDownload() {
        mReDownload.setVisibility(View.VISIBLE);
        mDownloadProgressLl.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideReDownload() {
        mReDownload.setVisibility(View.INVISIBLE);
        mDownloadProgressLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordCompletePrompt() {
        CommonDialog.create(this,
                0,
                R.string.video_dubbing_is_not_completed,
                0,
                0,
                new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        showDubbingTitleDialog();
                    }
                }).hideTitle().show();
    }

    @Override
    public void showDubbingTitleDialog() {
        //合成视频
        showMergeProgressDialog();
    }

    @Override
    public void hideMergeProgressDialog() {
        // The dialog exists only after showMergeProgressDialog has run, so both the null check and
        // the showing check are needed.
        if (mMergeVideoProgressDialog != null && mMergeVideoProgressDialog.isShowing()){
            mMergeVideoProgressDialog.dismiss();
        }
    }

    @Override
    public void updateMergeAndUploadProgress(String progress) {
        if (mMergeVideoProgressDialog != null && mMergeVideoProgressDialog.isShowing()){
            mMergeVideoProgressDialog.setLoadingText(progress);
        }
    }

    @Override
    public void audioRecordPlayCompleted() {
        stopRecordListen();
    }

    @Override
    public void audioRecordCompleted() {
        //录制按钮不可用
        mRecordBtn.setImageResource(R.drawable.video_icon_dubbing_record_gray);
        mRecordBtn.setEnabled(false);
        mRecordBtnDes.setText("");
        //显示试听按钮
        mRecordListen.setVisibility(View.VISIBLE);
        mRecordListenBtn.setImageResource(R.drawable.video_icon_dubbing_record_listen);
        mRecordListenBtnDes.setText(R.string.video_dubbing_listening);
        //显示重新录制按钮
        mReRecordBtn.setVisibility(View.VISIBLE);
        //显示回放预览按钮
        mPreviewLl.setVisibility(View.VISIBLE);
        //显示关闭按钮
        mCloseBtn.setVisibility(View.VISIBLE);
        //展示预览播放器
        showPreviewVideoView();
        mLrcView.refresh();
        //显示完成按钮
        showCompletedBtn();
    }

    @Override
    public void showCountDownView(int resId) {
        mCountDownViewLL.setVisibility(View.VISIBLE);
        mCountDownView.setImageResource(resId);
        // Each countdown image scales from 2x down to 1x over 800 ms. When it ends, the
        // presenter's showNextAnim is called, which lets the presenter chain the next image or end
        // the countdown with hideCountDownView.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(2f,1f);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCountDownView.setScaleX(value);
                mCountDownView.setScaleY(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getPresenter().showNextAnim();
            }
        });
        valueAnimator.start();
    }

    @Override
    public void hideCountDownView() {
        mCountDownViewLL.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finishMySelf() {
        // The merge dialog is dismissed before finishing, so no dialog window stays attached to
        // the closing activity.
        if (mMergeVideoProgressDialog != null && mMergeVideoProgressDialog.isShowing()) {
            mMergeVideoProgressDialog.dismiss();
        }
        finish();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public LrcView getLrcView() {
        return mLrcView;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    private void showMergeProgressDialog() {
        // A new non-cancelable dialog is built on each call and replaces the field, so the later
        // progress and hide calls act on the latest one. executeMerge is started only after the
        // dialog is showing.
        mMergeVideoProgressDialog = new LoadingProgressDialog(this);
        mMergeVideoProgressDialog.setCancelable(false);
        mMergeVideoProgressDialog.setCanceledOnTouchOutside(false);
        mMergeVideoProgressDialog.show();
        getPresenter().executeMerge();
    }

    @Override
    public int getPlayerProgress() {
        return getPresenter().getPlayerProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter can consume the back key, for example during a state it manages. Otherwise
        // the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getPresenter().onBackPressed()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the subtitle view and unregisters the headset receiver that was registered in
        // onCreateExecute.
        super.onDestroy();
        mLrcView.release();
        unregisterReceiver(mHeadsetPlugReceiver);
    }

    class HeadsetPlugReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // ACTION_HEADSET_PLUG reports 0 for unplugged and 1 for plugged. Any other state, or
            // an intent without the extra, is ignored. The music icon is switched to match, while
            // the presenter decides the actual setting.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0){
                    AppLog.d("","headset not connected");
                    getPresenter().headsetChanged(false);
                    switchImageRes(false);
                }
                else if (intent.getIntExtra("state", 0) == 1){
                    AppLog.d("","headset connected");
                    getPresenter().headsetChanged(true);
                    switchImageRes(true);
                }
            }
        }
    }

    private void registerHeadsetPlugReceiver() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver2();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver the current
        // headset state to onReceive right away.
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallStateEvent callStateEvent) {
        getPresenter().onCallStateChanged(callStateEvent.getState());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the page leaves the foreground.
        getPresenter().stopVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent finishEvent) {
        finish();
    }

    @Override
    public boolean onPushClick(DataJPushInfo dataJPushInfo) {
        if (dataJPushInfo != null && dataJPushInfo.getRoomInfo() != null) {
            final DataLiveRoomInfo roomInfo = dataJPushInfo.getRoomInfo();
            if (!isActivityDestoryed()) {
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.hideTitle().setMessage(R.string.confirm_leave_page_go_room)
                        .setConfirmText(getString(R.string.video_dialog_buy_room_goto_pay))
                        .setCancelText(getString(R.string.hand_slipped)).setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        PageRouter.open(MixingActivity.this, SchemeUrls.getLiveSchemeUrl(roomInfo.getRoomId()));
                    }
                });
                commonDialog.show();
            }
        }
        return true;
    }
}
