/*
 * Decides whether the gift-backpack guide should run and drives it through its screens.
 * checkPackGuide combines a per-user preference, a cached server answer and a set of in-memory
 * flags into one yes/no callback. showGuide starts step 1 and marks the guide active, and
 * showGuideOnView and attachGuideToView only work while it is active. showGuideOnView stores the
 * container and anchor that attachGuideToView and clickAnchorView later reuse. reset and the skip
 * dialog's cancel action clear that shared state so the guide can be queried again.
 */
package com.solrino.room.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.response.CheckNewbieGuideResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.room.R;
import com.solrino.room.core.RoomConstants;
import com.solrino.room.gift.GiftLayoutConfig;
import com.solrino.room.view.BackPackGuideView;

import java.util.ArrayList;

/**
 * Description: 礼物背包引导管理类
 */

public class BackPackGuideManager {
    /**
     * Tag used for every log line written by this manager.
     */
    private static final String TAG = "BackPackGuideManager";

    /**
     * Cached skip dialog; showGuide and resetFlags set it to null so the next showSkipDialog
     * builds a fresh one with the context it is given.
     */
    private CommonDialog confirmDialog;
    //猫耳朵礼物 id
    public static final int catGiftId = 61651;
    /**
     * guide显示的步骤
     */
    private int guideStep;
    /**
     * 背包页所在的页码
     */
    private int pagerIndex;
    // 判断是否显示引导
    private boolean shouldShowGuide;
    // 是否已经显示过背包
    private boolean hasShownPack;
    /**
     * 是否已取消
     */
    private boolean cancelled;
    /**
     * 是否跳过
     */
    private boolean skipGuide;
    /**
     * 是否展示过弹窗
     */
    private boolean dialogShown;
    // 是否已经显示过背包提示
    private boolean tipShown;
    // 是否已经显示过提示
    private boolean hintShown;
    // 礼物页与背包页引导交互锁定
    private boolean guideLocked;
    //充值页是否显示出来过
    private boolean rechargeShown;
    //礼物页是否显示出来过
    private boolean giftShown;
    /**
     * 引导页是否活动的
     */
    private boolean guideActive;
    //是否请求过接口
    private boolean queryDone;
    //引导容器,在背包页的时候需要用
    private ViewGroup guideContainer;
    //引导动画要依赖的具体view,在展示背包页引导的时候需要传入。
    private View anchorView;
    /**
     * The guide view shared across steps; showGuide and showGuideOnView replace it, and
     * attachGuideToView requires it to be set.
     */
    private BackPackGuideView guideView;

    private BackPackGuideManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this class, so getInstance is lazy
     * and needs no locking.
     */
    private static class SingletonHolder {
        private static final BackPackGuideManager INSTANCE = new BackPackGuideManager();
    }

    public static BackPackGuideManager getInstance() {
        return BackPackGuideManager.SingletonHolder.INSTANCE;
    }

    /**
     * Setting step 2 while the guide is active resets everything, and reset sets guideStep to -1,
     * so a following getGuideStep returns -1 rather than 2.
     */
    public void setGuideStep(int guideStep) {
        this.guideStep = guideStep;
        if (guideStep == 2 && guideActive) {
            reset();
        }
    }

    public int getGuideStep() {
        return guideStep;
    }

    public boolean isShouldShowGuide() {
        return shouldShowGuide;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setGiftShown(boolean showGift) {
        this.giftShown = showGift;
    }

    public void setSkipGuide(boolean skipGuide) {
        this.skipGuide = skipGuide;
    }

    public void setDialogShown(boolean mDialogShown) {
        this.dialogShown = mDialogShown;
    }

    public void setTipShown(boolean tipShown) {
        this.tipShown = tipShown;
    }

    public void setHintShown(boolean hintShown) {
        this.hintShown = hintShown;
    }

    public void setGuideLocked(boolean guideLocked) {
        this.guideLocked = guideLocked;
    }

    public void setRechargeShown(boolean rechargeShown) {
        this.rechargeShown = rechargeShown;
    }

    public boolean isGuideActive() {
        return guideActive;
    }

    public void setGuideActive(boolean guideActive) {
        this.guideActive = guideActive;
    }

    public int getPagerIndex() {
        return pagerIndex;
    }

    /**
     * Forwards a click to the anchor stored by showGuideOnView; does nothing before that call or
     * after reset.
     */
    public void clickAnchorView() {
        if (anchorView != null) {
            anchorView.performClick();
        }
    }

    public interface BackPackGuideCallback {
        /**
         * guide result
         *
         * @param shouldShow 是否应该显示
         */
        void onResult(boolean shouldShow);
    }

    /**
     * True only when every one of the ten local flags, including the shared
     * RoomConstants.hasShowBackpack, is false; any screen that has already shown, cancelled,
     * skipped or locked the guide blocks it.
     */
    private boolean canShowGuide() {
        return !hasShownPack && !cancelled && !skipGuide && !RoomConstants.hasShowBackpack
                && !rechargeShown && !dialogShown && !tipShown && !hintShown && !guideLocked && !giftShown;
    }

    /**
     * 查询引导信息
     *
     * @param guideKey 引导标识名称
     * @param callback 查询结果
     */
    public void checkPackGuide(String guideKey, BackPackGuideCallback callback) {
        // The preference key is per account, so a different uid reads a different
        // has_show_backpack flag.
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        hasShownPack = (boolean) PrefsHelper.getValue(AppManager.getInstance().getContext(),
                "has_show_backpack" + uid, false);
        AppLog.logLiveCommon(TAG, "hasShowPack:" + hasShownPack + " uid:" + uid);
        // A user who has already seen the backpack gets false immediately, and no server request
        // is made.
        if (hasShownPack) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // The server answer is fetched once and cached in shouldShowGuide; later calls reuse it
        // until reset clears queryDone.
        if (!queryDone) {
            ApiRequests.getInstance().checkNewbieGuide(guideKey,
                    RoomConstants.PAGE_NAME, new ResponseCallback<CheckNewbieGuideResp>() {
                        @Override
                        public void completed(CheckNewbieGuideResp response) {
                            // Marked done before anything else so a callback that calls back into
                            // checkPackGuide uses the cache instead of requesting again.
                            queryDone = true;
                            //判断当前主播是否开启引导
                            if (response == null || !response.isSuccess()) {
                                shouldShowGuide = false;
                            } else {
                                shouldShowGuide = response.getData().isShow();
                            }

                            AppLog.logLiveCommon(TAG, "queryPackGuide completed response:" + shouldShowGuide);
                            notifyResult(callback);

                        }

                        @Override
                        public void failure(Throwable e) {
                            // Left false on failure so the next call retries the request; this
                            // path reports false directly without consulting canShowGuide.
                            queryDone = false;
                            shouldShowGuide = false;
                            if (callback != null) {
                                callback.onResult(false);
                            }
                            AppLog.logLiveCommon(TAG, "queryPackGuide failure throwable" + e.getMessage());
                        }
                    });
        } else {
            notifyResult(callback);
        }

    }

    /**
     * The result is the server's answer AND the local flags, for example server true but giftShown
     * true gives false.
     */
    private void notifyResult(BackPackGuideCallback callback) {
        if (callback != null) {
            callback.onResult(shouldShowGuide && canShowGuide());
        }
    }

    /**
     * 检测猫耳朵礼物
     */
    public boolean detectCatGift(ArrayList<DataBackpackItem> giftData) {
        // Scans in list order and stops at the first cat gift with a count of at least 1; entries
        // with a count of 0 are passed over.
        boolean catGiftExist = false;
        for (DataBackpackItem item : giftData) {
            long giftId = item.getId();
            if (catGiftId == giftId && item.getNum() >= 1) {
                catGiftExist = true;
            }
            if (catGiftExist) {
                // Converts the list position into a pager page, for example with a page size of 8
                // a match at index 10 gives page 1; when there is no match pagerIndex keeps its
                // earlier value.
                pagerIndex = giftData.indexOf(item) / GiftLayoutConfig.pageSize;
                break;
            }
        }
        AppLog.logLiveCommon(TAG, "pagerIndex:" + pagerIndex + " haveCatGift:" + catGiftExist);
        return catGiftExist;
    }

    /**
     * 显示指引步骤1
     *
     * @param guideKey 引导标识
     * @param root     依赖的root视图
     * @param gift4View 礼物引导界面
     * @param listener  第一步"知道了"点击事件监听
     * @param gotoBackPackListener 去大人气礼物背包监听
     */
    public void showGuide(String guideKey, ViewGroup root, final BackPackGuideView guideView, View gift4View,
                           View.OnClickListener listener, View.OnClickListener gotoBackPackListener) {

        // Dropping the cached dialog makes the next skip prompt use the current context.
        confirmDialog = null;
        // Must be set before the later steps, which return early while guideActive is false.
        guideActive = true;
        this.guideView = guideView;
        guideView.setVisibility(View.VISIBLE);
        guideView.showStep01(root, gift4View, listener, gotoBackPackListener);
        // Completion is reported to the server as soon as step 1 is shown, not when the user
        // finishes the guide.
        reportGuideComplete(guideKey);

    }

    /**
     * 展示背包页引导
     *
     * @param guideContainer 引导的容器
     * @param guideView      引导view
     * @param anchorView     引导所依赖的view
     */
    public void showGuideOnView(ViewGroup guideContainer, BackPackGuideView guideView, View closeView,
                                View.OnClickListener listener, View.OnClickListener giftContainer,
                                View anchorView) {
        // Ignored unless showGuide has made the guide active and both views exist.
        if (!guideActive || anchorView == null || guideContainer == null) {
            return;
        }
        // Stored for attachGuideToView and clickAnchorView, which take no container or anchor of
        // their own.
        this.guideContainer = guideContainer;
        this.anchorView = anchorView;
        this.guideView = guideView;
        guideView.setVisibility(View.VISIBLE);
        guideView.showBackpackGuide(guideContainer, closeView, listener, giftContainer);
    }

    /**
     * 引导添加到View上
     */
    public void attachGuideToView(View guideView, View.OnClickListener rechargeContainer,
                                  View.OnClickListener clickListener, View.OnClickListener container) {
        // The parameter guideView is the view to attach and differs from the field this.guideView,
        // which must already be set by an earlier step.
        if (!guideActive || guideView == null || anchorView == null || this.guideView == null) {
            return;
        }
        // Prevents attaching the cat guide a second time when this is called again.
        if (this.guideView.isAttached()) {
            return;
        }
        this.guideView.setVisibility(View.VISIBLE);
        this.guideView.showCatGuide(guideContainer, guideView, anchorView, rechargeContainer, clickListener, container);
    }

    /**
     * 显示跳过提示
     */
    public void showSkipDialog(Context context) {
        showSkipDialog(context, null);
    }

    /**
     * 显示跳过提示
     */
    public void showSkipDialog(Context context, BackPackGuideView guideView) {
        if (confirmDialog == null) {
            // Built once and reused; confirm only closes the dialog and keeps the guide, while the
            // cancel listener resets the whole guide.
            confirmDialog = CommonDialog.create(context,
                    R.string.live_whether_skip_pack_guide,
                    R.string.live_pack_guide_tip, R.string.live_wait_thinking,
                    R.string.live_skip_guide, new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                        }
                    }, new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            reset();
                        }
                    }).withCancelable(true);
        }
        confirmDialog.show();
    }

    //重置
    public void reset() {
        // The dialog and view are used before resetFlags sets their fields to null, so this order
        // is required.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if (guideView != null) {
            guideView.updateScreenBounds();
        }

        shouldShowGuide = false;
        guideActive = false;
        queryDone = false;
        // -1 marks that no step is in progress.
        guideStep = -1;
        pagerIndex = 0;
        resetFlags();
    }

    //所有内存标识复位
    private void resetFlags() {
        tipShown = false;
        cancelled = false;
        dialogShown = false;
        hintShown = false;
        confirmDialog = null;
        giftShown = false;
        rechargeShown = false;
        anchorView = null;
        guideContainer = null;
        guideView = null;
    }

    /**
     * 上传引导完成状态
     */
    private void reportGuideComplete(String flag) {
        ApiRequests.getInstance().completeGuide(flag,
                RoomConstants.PAGE_NAME, new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        AppLog.logLiveCommon(TAG, "reportCompleteGuide completed");
                    }

                    @Override
                    public void failure(Throwable e) {
                        AppLog.logLiveCommon(TAG, "reportCompleteGuide failure");
                    }
                });
    }

}
