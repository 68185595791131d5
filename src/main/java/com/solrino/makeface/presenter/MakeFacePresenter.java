/*
 * Drives a face-customization screen: it loads a virtual model, fetches paged goods lists for the
 * selected class, and turns each goods or colour choice into an ApplyTask kept on a bounded
 * undo/redo stack. View events arrive through the FaceEditCallback methods, update shared
 * selection fields such as mClassId, mCategoryId, mColorIndex and mSelectedPosition, and
 * ApplyTask.run pushes the result back into the view. A second set of sparse arrays tracks one
 * goods per class with a running paid count and price, and that set decides whether saving may
 * upload. Saving runs in order: saveAndPerform registers a snapshot callback, a successful
 * snapshot uploads through mUploader, and onUploadSuccess calls submitModel, which finishes or
 * sets the saved model as default. initFromBundle must run before any save because it is the only
 * place mUploader is created.
 */
package com.solrino.makeface.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataMakeFacePendant;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataVirtualModelList;
import com.solrino.base.bean.data.facedata.Components;
import com.solrino.base.bean.data.facedata.base.Color;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.upload.Uploader;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.R;
import com.solrino.makeface.activity.MakeFaceActivity;
import com.solrino.makeface.api.MakeFaceApi;
import com.solrino.makeface.bean.CashierDate;
import com.solrino.makeface.bean.ResponseAddSingleVirtualModel;
import com.solrino.makeface.bean.ResponseDeleteVirtualModel;
import com.solrino.makeface.bean.ResponseFaceStoreGoods;
import com.solrino.makeface.bean.ResponseNewMaterialSort;
import com.solrino.makeface.bean.UGCNewBaseClassificationResp;
import com.solrino.makeface.callback.FaceEditCallback;
import com.solrino.makeface.history.UndoRedoStack;
import com.solrino.makeface.view.MakeFaceView;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.CameraLocation;
import com.solrino.virtualimage.engine.UxinSceneBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import xrecyclerview.XRecyclerView;

/**
 * Receives upload results for the saved snapshot, edit events from the face view, and
 * pull-to-refresh and load-more events from the goods list.
 */
public class MakeFacePresenter extends BasePresenter<MakeFaceView> implements Uploader.UploadCallback, FaceEditCallback, XRecyclerView.LoadingListener {

    /**
     * Mode value passed to Uploader.upload for the snapshot image.
     */
    public static final int MODE_UPLOAD = 2;
    /**
     * Also used as the first page number: loadFaceStoreGoods treats a page equal to 1 as a full
     * refresh that replaces the list, and any other page as an append.
     */
    public static final int MODE_REFRESH = 1;
    /**
     * When true, a successful submitModel makes the saved model pending and calls collectModel to
     * set it as default, instead of calling finishSave.
     */
    private boolean mSaveThenApply;
    public static final String TAG = "MakeFacePresenter";
    /**
     * Preference read once in initFromBundle with a default of true and then written false, so
     * only the first visit sees true.
     */
    private static final String FIRST_MAKE_FACE_KEY = "is_first_make_face";
    private boolean mFirstMakeFace;
    /**
     * Position remembered when buying a resource-type-42 pendant fails; selectEmptyGoods later
     * applies empty goods at this position.
     */
    private int mPendingIndex;
    /**
     * Delay for handler message 0, which dismisses the waiting dialog and finishes the screen
     * unless removePendingMessages cancels it first.
     */
    private static final long TIMEOUT_MS = 30000;
    /**
     * Class ids walked by removeAllPayGoods, cacheCurrentPayGoods and the restore loop in
     * ApplyTask.applyPendant; pay entries stored under any other key are not touched by those
     * loops.
     */
    private static final int[] PAYABLE_CLASS_IDS = {57, 36, 37, 38, 39, 93, 40, 41,
            63, 64, 75, 65, 66, 67};

    private DataMakeFaceGoods mTempGoods;
    private DataSingleVirtualModel mModel;
    /**
     * Id of the model last committed by loading or collecting; applyPendingModel compares it with
     * the pending model's id to set mNeedRefresh.
     */
    private long mModelId;
    private String mProtocol;
    private String mModelConfig = "";
    /**
     * Both gender fields are set from the model in setModel; mGenderCode is the gender sent with
     * each goods page request.
     */
    private int mGenderCode = -1;
    private int mGender = -1;
    private Uploader mUploader;

    /**
     * Model picked by the user but not yet committed; applyPendingModel displays it and
     * collectModel sets it as default on the server and then clears it.
     */
    private DataSingleVirtualModel mPendingModel;
    /**
     * Current first-level class; most class-specific branches compare against it, and pay entries
     * and selections are keyed by it.
     */
    private int mClassId = -1;
    /**
     * Sub-category id; value 46 switches goods handling into the path that keeps source goods on
     * tasks so pay entries can be replayed.
     */
    private int mCategoryId = -1;
    private boolean mFromCache = false;

    /**
     * Guard allowing one goods request at a time; a load requested while it is set is dropped, not
     * queued, until a callback clears it.
     */
    private boolean mLoadingGoods = false;

    /**
     * Task that onValueChanged edits in place; the draft task, once created by updateSelectedGoods
     * or onMatrixChanged, is reused by later edits until resetState nulls it.
     */
    private ApplyTask mCurrentAction;        // 当前的动作

    // 正在编辑、尚未执行的动作
    private ApplyTask mDraftAction;

    /**
     * Last colour index per class, read with a default of -1 when the first goods page of a class
     * is shown, and cleared on refresh of class 94.
     */
    @SuppressLint("UseSparseArrays")
    private SparseIntArray mColorIndexByClass = new SparseIntArray();

    @SuppressLint("UseSparseArrays")
    private SparseArray<List<DataMakeFaceGoods>> mGoodsByClass = new SparseArray<>();

    /**
     * Selected item position per class, passed to showGoodsPage to restore the highlight; for
     * class 67 and for secondary pendants it holds a colour index instead.
     */
    @SuppressLint("UseSparseArrays")
    private SparseIntArray mSelectedPosByClass = new SparseIntArray();

    private final int MAX_HISTORY = 10;
    /**
     * Bounded history of applied tasks; MAX_HISTORY is passed as its capacity.
     */
    private UndoRedoStack<ApplyTask> mHistory = new UndoRedoStack<>(MAX_HISTORY);

    /**
     * True when the last purchase result carried a pendant with resource file type 42; applySkin
     * skips its work while this is set and the current class is 36.
     */
    private boolean mSpecialPendant;

    /**
     * Three colour values from the view or FaceModelHelper; indexes 1 and 2 are passed as offsets
     * to setFaceOffset, and resetState sets it back to null.
     */
    private float[] mHsv = null;
    /**
     * Colour index of the current selection, -1 for none; ApplyTask writes it back whenever a task
     * runs.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int mColorIndex = -1;
    private int mSelectedPosition = -1;
    /**
     * Class id stored with the secondary pendant; only applyPendantGoods sets it, always to 67,
     * and new primary tasks copy it so replay can restore the secondary pendant too.
     */
    private int mLastClassId = -1;
    private DataMakeFacePendant mSelectedPendant = null;
    /**
     * Current secondary pendant, from class 67 selections or replayed tasks; every new primary
     * task copies it into its secondary slot.
     */
    private DataMakeFacePendant mSpecialGoodsPendant = null;
    private DataMakeFaceGoods mSelectedGoods = null;
    /**
     * Positions used only for pay bookkeeping, separate from mSelectedPosByClass; onGoodsApplied
     * compares against it to decide whether a class's pay entry must be replaced.
     */
    private SparseIntArray mSelectedPosByClassId = new SparseIntArray();

    /**
     * At most one applied goods per class; mPayCount and mPayPrice are running totals over entries
     * that need payment and are not clear-type, kept in step by addPayGoods and removePayGoods.
     */
    private SparseArray<DataMakeFaceGoods> mPayGoodsByClass = new SparseArray<>();
    /**
     * Snapshot of pay entries and their positions taken by cacheCurrentPayGoods when class 94 is
     * entered, so a baseline task can re-add them on undo.
     */
    private SparseArray<DataMakeFaceGoods> mCachedPayGoods = new SparseArray<>();
    private SparseIntArray mCachedPayPos = new SparseIntArray();
    private int mPayCount = 0;
    private double mPayPrice = 0;
    /**
     * Action type carried through saving or collecting and passed to showModelAt at the end.
     */
    private int mActionType = 1;
    private final int NO_SELECTION = -1;

    /**
     * Set by any edit that marks the model dirty; onModelSelected uses it to ask for saving, and
     * resetPayState or setHasChanged clears it.
     */
    private boolean mHasChanged = false;
    /**
     * True when the last applied pending model has a different id from the committed one.
     */
    private boolean mNeedRefresh = false;

    /**
     * Page size for goods requests; a page shorter than 40 items is treated as the last one and
     * shows the end indicator.
     */
    private final int PAGE_SIZE = 40;
    private int mPageNo = 1;
    private boolean mFirstLoad = true;
    private final int DEFAULT_POS = 0;

    /**
     * Read by submitModel's response handler to choose between collecting and finishing.
     */
    public void setSaveThenApply(boolean pSaveThenApply) {
        mSaveThenApply = pSaveThenApply;
    }

    public boolean isSaveThenApply() {
        return mSaveThenApply;
    }

    /**
     * Starts the check for the base face resources as soon as the screen is created.
     */
    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        FaceResUtil.getInstance().checkKneadFaceBaseRes(MakeFaceActivity.activityTag, true, null);
    }

    /**
     * A model passed in the bundle is shown at once and arms the 30-second timeout; a missing
     * model triggers a server fetch. A bundle entry of another type loads nothing, and with a null
     * bundle only the uploader is created and the first-visit flag stays false.
     */
    public void initFromBundle(Bundle bundle) {
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("intent_make_face_home");
            if (serializable != null) {
                if (serializable instanceof DataSingleVirtualModel) {
                    getUI().showWaitingDialog();
                    // Message 0 finishes the screen after TIMEOUT_MS unless removePendingMessages
                    // is called once the model has been shown.
                    mHandler.sendEmptyMessageDelayed(0, TIMEOUT_MS);
                    mModel = (DataSingleVirtualModel) serializable;
                    mProtocol = mModel.getProtocol();
                    mModelId = mModel.getId();
                    setModel(mModel, true);
                }
            } else {
                fetchDefaultModel();
            }
            // With a default of TRUE, the first run reads true and immediately stores false, so
            // later screens read false.
            mFirstMakeFace = (boolean) PrefsHelper.getValue(getContext(), FIRST_MAKE_FACE_KEY, Boolean.TRUE);
            if (mFirstMakeFace) {
                PrefsHelper.putValue(getContext(), FIRST_MAKE_FACE_KEY, Boolean.FALSE);
            }
        }
        mUploader = new Uploader(this);
    }

    public boolean isFirstMakeFace() {
        return mFirstMakeFace;
    }


    /**
     * Requests the signed-in user's model by account uid and shows it with pIsReset true; on an
     * error code it toasts the server message and returns true in every case.
     */
    private void fetchDefaultModel() {
        getUI().showWaitingDialog();
        long accountId = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().getUserVirtualModel(getUI().getPageName(), accountId, new ResponseCallback() {

            @Override
            public void completed(Object pO) {
                handleModel((ResponseSingleVirtualModel) pO);
            }

            private void handleModel(ResponseSingleVirtualModel pModel) {
                // Each async callback checks isActivityExist before touching the view, because the
                // response may arrive after the screen is gone.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (pModel == null || pModel.getData() == null) {
                        return;
                    }
                    DataSingleVirtualModel data = pModel.getData();
                    setModel(data, true);
                }

            }

            @Override
            public void failure(Throwable pThrowable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            @Override
            public boolean isDealErrorCode(int pI, String pS) {
                if (isActivityExist()) {
                    ToastUtils.show(getContext(), pS, Toast.LENGTH_SHORT);
                    getUI().dismissWaitingDialogIfShowing();
                }
                return true;
            }
        });
    }

    /**
     * Switches to a new class: a refresh (pRefresh true) keeps the old sub-category and leaves the
     * dialog open, otherwise both are updated. The page number is reset before the load, so the
     * request goes out as page 1 and replaces the list. History is cleared after the view is
     * updated, and entering class 94 snapshots the current pay entries for the baseline task that
     * pushHistory adds on the first change.
     */
    @Override
    public void onResult(boolean pRefresh, boolean pForce, long pClassId, int pCategoryId) {
        mClassId = (int) pClassId;
        mFromCache = pRefresh;
        if (!pRefresh) {
            mCategoryId = pCategoryId;
            getUI().dismissDialog();
        }
        getUI().setProgressVisible(false);
        resetPageNo();
        getUI().hideLoading();
        loadFaceStoreGoods(mPageNo, pClassId, getUI().getCurrentStep(), mCategoryId);
        updateUiFlags(0, pRefresh, pForce);
        getUI().setSelectedIndex(CameraLocation.getCameraIndexByClassId(mClassId));
        getUI().refreshView();
        resetState();
        if (mClassId == 94) {
            cacheCurrentPayGoods();
        }
    }

    /**
     * Cancels the pending timeout so the screen stays open once the model has loaded.
     */
    public void removePendingMessages() {
        mHandler.removeMessages(0);
    }

    /**
     * Only message 0, the load timeout, is handled; it closes the screen when the activity still
     * exists.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint({"SwitchIntDef", "DefaultLocale"})
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isActivityExist()) {
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().finish();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Drops every queued message so the timeout cannot call finish after the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Delegates as a refresh, so the sub-category is not overwritten; pConfigMode is forwarded as
     * pForce.
     */
    @Override
    public void onStateChanged(boolean pConfigMode, long pClassId, int pSubCategoryId) { //  切换了 一度目录
        onResult(true, pConfigMode, pClassId, pSubCategoryId);
    }

    @Override
    public void onCategoriesLoaded(List<UGCNewBaseClassificationResp> pUGCBaseClassificationOrGroup, int pSubCategoryId) {
        mCategoryId = pSubCategoryId;
        getUI().showClassifications(pUGCBaseClassificationOrGroup);
    }

    /**
     * Switches the view to the model-list mode (max step 3, selected index 28), clears history,
     * and requests the list of type 3; the loading indicator is hidden on success, failure and
     * error code.
     */
    @Override
    public void onCancel() {
        getUI().setLoading(true);
        updateUiFlags(3, false, false);
        getUI().setSelectedIndex(28);
        getUI().refreshView();
        resetState();
        ApiRequests.getInstance().getVirtualModelList(getUI().getPageName(), 3, false, new ResponseCallback() {
            @Override
            public void completed(Object pO) {
                handleList((ResponseVirtualModelList) pO);
            }

            @Override
            public void failure(Throwable pThrowable) {
                if (isActivityExist()) {
                    getUI().setLoading(false);
                }
            }

            @Override
            public boolean isDealErrorCode(int pI, String pS) {
                if (isActivityExist()) {
                    ToastUtils.show(getContext(), pS, Toast.LENGTH_SHORT);
                    getUI().setLoading(false);
                }
                return true;
            }

            public void handleList(ResponseVirtualModelList pModelList) {
                if (isActivityExist()) {
                    getUI().setLoading(false);
                    // Any null level in the response ends silently after the loading indicator is
                    // hidden.
                    if (pModelList == null || pModelList.getData() == null || pModelList.getData().getData() == null) {
                        return;
                    }
                    DataVirtualModelList d = pModelList.getData();
                    getUI().showModelList(d);
                }
            }
        });
    }

    /**
     * Records the class and forwards its two flags by position as onPurchaseResult's pSucceed and
     * pUpdate.
     */
    @Override
    public void onGoodsChosen(int pClassId, boolean pHasUpdate, boolean pSpecialType, DataMakeFaceGoods pGoodsRsp, final int pPosition) {
        mClassId = pClassId;
        onPurchaseResult(pHasUpdate, pSpecialType, pGoodsRsp, pPosition);
    }

    /**
     * Has three outcomes: with pSucceed the goods are recorded in the draft task without running,
     * and a type-42 pendant is replaced by empty goods; a failed type-42 pendant sends the view to
     * the class page and remembers the position for selectEmptyGoods; any other failure applies
     * and runs the goods at once. Null goods or a null pendant are ignored.
     */
    @Override
    public void onPurchaseResult(boolean pSucceed, boolean pUpdate, DataMakeFaceGoods pGoodsRsp, int pPosition) {
        if (pGoodsRsp == null || pGoodsRsp.getPendantResp() == null) {
            return;
        }
        mSpecialPendant = (pGoodsRsp.getPendantResp().getResourceFileType() == 42);
        if (pSucceed) {
            updateSelectedGoods(pUpdate, mSpecialPendant ? buildEmptyGoods() : pGoodsRsp, pPosition);
        } else if (mSpecialPendant) {
            getUI().setPageIndex(mClassId);
            mPendingIndex = pPosition;
        } else {
            applyPendantGoods(pGoodsRsp, pPosition);
        }
    }

    /**
     * Completes the failed type-42 path by applying empty goods at the position saved in
     * onPurchaseResult.
     */
    public void selectEmptyGoods() {
        applyPendantGoods(buildEmptyGoods(), mPendingIndex);
    }

    /**
     * Creates the draft lazily and pushes it onto history without refreshing the buttons and
     * without running it. Class 67 fills the draft's secondary slot and stores the colour index;
     * other classes fill the primary slot, and sub-category 46 also stores the source goods so
     * replay can re-add the pay entry.
     */
    private void updateSelectedGoods(boolean pUpdate, DataMakeFaceGoods pGoodsRsp, int pPosition) {
        if (mDraftAction == null) {
            mDraftAction = new ApplyTask();
            pushHistory(mDraftAction, false);
        }

        // For class 67 this leaves mSelectedPosition at -1; in other classes the else branch below
        // overwrites it with pPosition.
        if (pUpdate) {
            mSelectedPosition = -1;
        }

        if (mClassId == 67) {
            mColorIndex = pPosition;
            mSpecialGoodsPendant = pGoodsRsp.getPendantResp();
            mDraftAction.mSecondaryPendant = mSpecialGoodsPendant;
            mDraftAction.mColorIndex = mColorIndex;
            mDraftAction.mSecondaryClassId = mClassId;
            mSelectedPosByClass.put(mClassId, mColorIndex);
        } else {
            mSelectedPosition = pPosition;
            mSelectedPendant = pGoodsRsp.getPendantResp();
            mDraftAction.mPendant = mSelectedPendant;
            mDraftAction.mSelectedPos = mSelectedPosition;
            mDraftAction.mClassId = mClassId;
            if (mCategoryId == 46) {
                mSelectedGoods = pGoodsRsp;
                mDraftAction.mSourceGoods = mSelectedGoods;
                mDraftAction.mSubCategoryId = mCategoryId;
            }
            mSelectedPosByClass.put(mClassId, mSelectedPosition);
        }

        mCurrentAction = mDraftAction;
    }

    /**
     * Builds and runs a new task at once, unlike the draft path. The task carries the current
     * secondary pendant and colour alongside the primary one, so undoing or redoing to it restores
     * both. It is pushed before running, which clears the redo branch and refreshes the buttons.
     */
    private void applyPendantGoods(DataMakeFaceGoods pGoodsRsp, int pPosition) {
        mHasChanged = true;
        getUI().setTipVisible(true);
        // 记录动作
        ApplyTask action = new ApplyTask();

        // Preset colour classes capture the view's current colour matrix so replay restores the
        // colour; class 67 is excluded because its choice is stored as the secondary pendant.
        if (FaceModelHelper.presetIdList.contains(mClassId) && mClassId != 67) {
            action.setHsv(getUI().getMatrix(mClassId));
            action.mColorIndex = mColorIndex;
        }

        if (mClassId == 67) {
            mColorIndex = pPosition;
            mSpecialGoodsPendant = pGoodsRsp.getPendantResp();
            mLastClassId = mClassId;
            action.mSecondaryPendant = mSpecialGoodsPendant;
            action.mColorIndex = mColorIndex;
            action.mSecondaryClassId = mLastClassId;
        } else {
            mSelectedPosition = pPosition;
            mSelectedPendant = pGoodsRsp.getPendantResp();
            action.mClassId = mClassId;
            action.mSecondaryPendant = mSpecialGoodsPendant;
            action.mColorIndex = mColorIndex;
            action.mSecondaryClassId = mLastClassId;
            if (mCategoryId == 46) {
                action.mSourceGoods = pGoodsRsp;
                action.mSubCategoryId = mCategoryId;
            }
        }
        action.mPendant = mSelectedPendant;
        action.mSelectedPos = mSelectedPosition;
        pushHistory(action, true);
        // 执行动作
        action.run();

        mCurrentAction = action;
    }

    /**
     * Sets only the new protocol, computed by FaceModelHelper.filterBoneWeights from the view
     * subtitle and the current class.
     */
    private DataMakeFaceGoods buildEmptyGoods() {
        DataMakeFaceGoods goods = new DataMakeFaceGoods();
        DataMakeFacePendant pendant = new DataMakeFacePendant();
        pendant.setProtocolNew(FaceModelHelper.filterBoneWeights(getUI().getSubtitle(), mClassId));
        goods.setPendantResp(pendant);
        return goods;
    }

    /**
     * Stores the view subtitle as both the protocol and the new protocol; saveDraftGoods uses it
     * as the baseline task's pendant.
     */
    private DataMakeFaceGoods buildBlankGoods() {
        DataMakeFaceGoods goods = new DataMakeFaceGoods();
        DataMakeFacePendant pendant = new DataMakeFacePendant();
        pendant.setProtocol(getUI().getSubtitle());
        pendant.setProtocolNew(getUI().getSubtitle());
        goods.setPendantResp(pendant);
        return goods;
    }

    /**
     * Ignores changes when the selected pendant has an empty protocol, or in classes 63 and 65
     * when nothing is selected and pEmpty is set. Without a matrix it takes preset HSV and
     * overrides indexes 1 and 2: class 57 gets 0.5 and 0.3, class 37 and other classes get 0.5 and
     * 0.5, and classes 63 and 65 keep the preset. User changes go into the reused draft without
     * running; other changes create, run and push a new task.
     */
    @Override
    public void onMatrixChanged(boolean pFromUser, boolean pEmpty, int pClassId, float[] pMatrix, int pColorIndex) {
        DataMakeFacePendant pendant = mSelectedPendant;
        if (pendant != null && TextUtils.isEmpty(pendant.getProtocol())) {
            return;
        }
        if ((mClassId == 63 || mClassId == 65) && (mSelectedPosition == -1 && pEmpty)) {
            return;
        }
        mColorIndex = pColorIndex;
        mHsv = (pMatrix != null) ? pMatrix : FaceModelHelper.getHsv(mClassId, pClassId);

        // Preset lookup can fail for an unknown class pair; the change is then logged and dropped.
        if (mHsv == null) {
            AppLog.logVirtualCharacter(TAG, "hsv is null : onColorDiffSelected");
            return;
        }

        if (pMatrix == null) {
            if (mClassId == 37) { // 眉毛
                mHsv[1] = 0.5f;
            } else if (mClassId != 63 && mClassId != 65) {  // 除了 腮红 和 唇彩 其他都是 0.5
                mHsv[1] = 0.5f;
            }

            if (mClassId == 57) {   // 头发
                mHsv[2] = 0.3f;
            } else if (mClassId == 37) { // 眉毛
                mHsv[2] = 0.5f;
            } else if (mClassId != 63 && mClassId != 65) {  // 除了 腮红 和 唇彩 其他都是 0.5
                mHsv[2] = 0.5f;
            }
        }

        if (pFromUser) {
            if (mDraftAction == null) {
                mDraftAction = new ApplyTask();
                pushHistory(mDraftAction, false);
            }
            mDraftAction.mColorIndex = mColorIndex;
            mDraftAction.setHsv(mHsv);
            mDraftAction.mClassId = mClassId;
            mCurrentAction = mDraftAction;
            mColorIndexByClass.put(mClassId, pColorIndex);
        } else {
            mHasChanged = true;
            getUI().setTipVisible(true);
            // The constructor copies mHsv, so later edits of the presenter array do not change
            // this history entry.
            ApplyTask action = new ApplyTask(mHsv, mColorIndex, mSelectedPendant, mSelectedPosition, mClassId);
            action.run();
            pushHistory(action, true);
            mCurrentAction = action;
        }

        // Pushes offsets 1 and 2 to the view on both the user and non-user paths.
        getUI().setFaceOffset(pEmpty, pClassId, mHsv[1], mHsv[2]);
    }

    /**
     * Reads the class matrix from the view and shows indexes 1 and 2 for the new tab; the matrix
     * must be non-null with at least three elements.
     */
    @Override
    public void onTabChanged(int nColorIndex) {
        mHsv = getUI().getMatrix(mClassId);
        getUI().setPartOffset(nColorIndex, mHsv[1], mHsv[2]);
    }

    /**
     * pWhich 0 scales the part and writes index 2 of the current task's HSV, and pWhich 1 writes
     * index 1. Because the task is already on the history stack, a later undo or redo to it
     * replays the edited value. Other values of pWhich change nothing but the dirty flag, and the
     * tip is shown only on the first change.
     */
    @Override
    public void onValueChanged(int pWhich, float pFloat) {
        if (!mHasChanged) {
            mHasChanged = true;
            getUI().setTipVisible(true);
        }
        switch (pWhich) {
            case 0:
                getUI().setPartScale(pWhich, pFloat, mClassId);
                if (mCurrentAction != null && mCurrentAction.getHsv() != null) {
                    mCurrentAction.getHsv()[2] = pFloat;
                }
                break;
            case 1:
                getUI().setPartScale(pWhich, pFloat, mClassId);
                if (mCurrentAction != null && mCurrentAction.getHsv() != null) {
                    mCurrentAction.getHsv()[1] = pFloat;
                }
                break;
        }
    }

    @Override
    public void onToggle(boolean pEnabled) {
        getUI().setBottomVisible(pEnabled);
    }

    /**
     * Fetches the material sort list and hands it to the view; the first response clears
     * mFirstLoad, a null body dismisses the dialog, and error codes are marked handled without any
     * view change.
     */
    @Override
    public void onConfirm() {
        MakeFaceApi.getInstance().getMaterialSorts(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object pO) {
                handleSort((ResponseNewMaterialSort) pO);
            }

            @Override
            public void failure(Throwable pThrowable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            @Override
            public boolean isDealErrorCode(int pI, String pS) {
                return true;
            }

            public void handleSort(ResponseNewMaterialSort pNewMaterialSort) {
                if (isActivityExist()) {
                    if (mFirstLoad) {
                        mFirstLoad = false;
                    }
                    if (pNewMaterialSort == null || pNewMaterialSort.getData() == null) {
                        getUI().dismissWaitingDialogIfShowing();
                        return;
                    }

                    getUI().showMaterialSort(pNewMaterialSort.getData());


                }
            }
        });
    }

    /**
     * Stamps the current class on the goods and keeps classes exclusive: class 44 removes the 42
     * and 43 entries and marks their positions -1, while class 42 or 43 removes 44, and class 94
     * removes every payable class. The pay entry is replaced only when the position differs from
     * the recorded one, and the totals are pushed to the view. Sub-category 46 then goes through
     * onPurchaseResult; otherwise a non-empty protocol shows the style when no payment is needed,
     * and an empty protocol resets rotation.
     */
    @Override
    public void onGoodsApplied(DataMakeFaceGoods pRsp, final int pPosition, boolean pNeedPay,
                               boolean clearHistory) {
        if (pRsp == null) {
            return;
        }
        pRsp.setClassId(mClassId);
        // Goods that still need payment do not mark the model dirty here.
        if (!pNeedPay) {
            mHasChanged = true;
        }
        int onceCategory = mClassId;

        if (onceCategory == 44) {
            removePayGoods(42);
            mSelectedPosByClassId.put(42, -1);

            removePayGoods(43);
            mSelectedPosByClassId.put(43, -1);
        } else if (onceCategory == 42 || onceCategory == 43) {
            removePayGoods(44);
        } else if (onceCategory == 94) {
            removeAllPayGoods();
        }
        if (mSelectedPosByClassId.get(mClassId) != pPosition) {
            // 切换唯一性物品
            addPayGoods(mClassId, pPosition, pRsp);
        }

        getUI().setPartIntensity(mPayCount, mPayPrice);

        if (mCategoryId == 46) {
            onPurchaseResult(pNeedPay, clearHistory, pRsp, pPosition);
            return;
        }

        if (!TextUtils.isEmpty(pRsp.getPendantResp().getProtocol())) {
            if (!pNeedPay) {
                getUI().showPartStyle(pRsp.getPendantResp().getModelData());
            }
        } else {
            getUI().setRotation(mClassId);
        }
        AppLog.logLiveCommon(TAG, "classSelectedPosArray = " + mSelectedPosByClassId.toString());
        AppLog.logLiveCommon(TAG, "needPayGoods = " + mPayGoodsByClass.toString());
    }


    // 移除所有需要支付的东西
    private void removeAllPayGoods() {
        // Removes pay entries only for the class ids in PAYABLE_CLASS_IDS.
        for (int categoryId : PAYABLE_CLASS_IDS) { // 清空
            if (mPayGoodsByClass.get(categoryId) != null) {
                removePayGoods(categoryId);
            }
        }
    }

    // 缓存 所有需要支付的
    public void cacheCurrentPayGoods() {
        // Replaces the previous snapshot, so a class with no entry now disappears from it.
        mCachedPayGoods.clear();
        mCachedPayPos.clear();
        // 缓存1度 所有需要支付的！！！
        for (int categoryId : PAYABLE_CLASS_IDS) {
            if (mPayGoodsByClass.get(categoryId) != null) {
                mCachedPayGoods.put(categoryId, mPayGoodsByClass.get(categoryId));
                mCachedPayPos.put(categoryId, mSelectedPosByClassId.get(categoryId));
            }
        }
    }


    // 删除需要支付的物品
    private void removePayGoods(int pSelectedClassId) {
        // The position is dropped even when no goods are stored; totals shrink only when the goods
        // meet the same test addPayGoods used when adding them, so count and price stay symmetric.
        mSelectedPosByClassId.delete(pSelectedClassId);
        DataMakeFaceGoods rsp = mPayGoodsByClass.get(pSelectedClassId);
        if (rsp != null) {
            mPayGoodsByClass.delete(pSelectedClassId);
            if (rsp.needPay() && !rsp.getPendantResp().isClearTypeGoods()) { // 删除了  需要支付的。
                mPayCount--;
                if (rsp.getIsShowActivity()) {
                    mPayPrice -= rsp.getActivityPrice();
                } else {
                    mPayPrice -= rsp.getPrice();
                }
            }
        }
    }

    // 添加需要支付的物品
    private void addPayGoods(int pSelectedClassId, int pPosition, DataMakeFaceGoods pRsp) {
        // Removing first keeps at most one entry per class and takes the old price off before
        // adding the new one; for example replacing paid goods priced 6 with paid goods priced 4
        // leaves the count at 1 and moves the price from 6 to 4, with the activity price used
        // instead when it is shown.
        removePayGoods(pSelectedClassId);
        mSelectedPosByClassId.put(pSelectedClassId, pPosition);
        mPayGoodsByClass.put(pSelectedClassId, pRsp);
        if (pRsp.needPay() && !pRsp.getPendantResp().isClearTypeGoods()) {  //  添加了需要支付的内容
            mPayCount++;
            if (pRsp.getIsShowActivity()) {
                mPayPrice += pRsp.getActivityPrice();
            } else {
                mPayPrice += pRsp.getPrice();
            }
        }
    }

    // 是否包含需要支付的内容
    public boolean hasPayGoods() {
        // Based on the running count, so clear-type goods and free goods never block saving.
        return (mPayCount > 0);
    }

    /**
     * Forwards the chosen id and type to the view's goods count update.
     */
    @Override
    public void onModelChosen(long pId, int pModelType) {
        getUI().updateGoodsCount(pId, pModelType);
    }

    /**
     * Asks the server to add a default model and passes the new model to the view; failure only
     * dismisses the dialog.
     */
    @Override
    public void onReset() {
        getUI().showWaitingDialog();
        MakeFaceApi.getInstance().addDefaultModel(getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object pO) {
                handleAddedModel((ResponseAddSingleVirtualModel) pO);
            }


            @Override
            public void failure(Throwable pThrowable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            public void handleAddedModel(ResponseAddSingleVirtualModel pEntity) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (getUI() == null || pEntity == null) {
                        return;
                    }
                    getUI().onModelAdded(pEntity.getData());
                }
            }
        });
    }

    /**
     * After a successful delete the view gets the type, and for a non-zero id the model identified
     * by the response's kfId becomes the committed model and is shown without reset. History, pay
     * entries and the tip are cleared whether or not the model changed.
     */
    public void deleteVirtualModel(final long pId, final int pType) {
        getUI().showWaitingDialog();
        MakeFaceApi.getInstance().deleteModel(pId, getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object pO) {
                handleDeleted((ResponseDeleteVirtualModel) pO);
            }

            public void handleDeleted(ResponseDeleteVirtualModel pEntity) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (pEntity == null) {
                        return;
                    }
                    getUI().setOverlayAlpha(pType);
                    if (pId != 0) {
                        DataSingleVirtualModel nModel = getUI().findModel(pEntity.getData().getKfId());
                        mModelId = nModel.getId();
                        mProtocol = nModel.getProtocol();
                        setModel(nModel, false);
                    }
                    resetState();
                    resetPayState();
                    getUI().setTipVisible(false);
                }
            }

            @Override
            public void failure(Throwable pThrowable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }

    /**
     * A null model is ignored; otherwise the model, its protocol and gender are stored, and
     * pIsReset is stored as mFirstLoad and passed to the view.
     */
    private void setModel(DataSingleVirtualModel pModel, boolean pIsReset) {
        if (pModel == null) {
            return;
        }
        mFirstLoad = pIsReset;
        mModel = pModel;
        mModelConfig = mModel.getProtocol();
        mGender = mModel.getGender();
        mGenderCode = mModel.getGender();
        getUI().showModelWithState(mModel, pIsReset);
    }

    /**
     * Keeps the choice pending and asks to save first when pay goods or unsaved edits exist;
     * hasPayGoods tells the dialog which case applies.
     */
    @Override
    public void onModelSelected(DataSingleVirtualModel pMode) {
        mPendingModel = pMode;
        if (hasPayGoods() || hasUnsavedChanges()) {
            getUI().showSaveDialog(hasPayGoods(), true);
        } else {
            applyPendingModel();
        }
    }

    /**
     * Arms the timeout, shows the pending model and compares its id with the committed one, then
     * clears history and pay state. mPendingModel stays set so collectModel can still use it, and
     * the tip shows only when the model changed.
     */
    public void applyPendingModel() {
        if (mPendingModel == null) {
            return;
        }
        getUI().showWaitingDialog();
        if (isActivityExist()) {
            mHandler.sendEmptyMessageDelayed(0, TIMEOUT_MS);
            setModel(mPendingModel, false);
            getUI().showModel(mPendingModel);
            mNeedRefresh = (mModelId != mPendingModel.getId());
            // 重置一些状态
            resetState();
            resetPayState();
            getUI().setTipVisible(mNeedRefresh);
        }
    }

    /**
     * True only when the model has a non-zero pendant id and a null protocol.
     */
    public boolean isPendantNotCustomized() {
        if (mModel != null && mModel.getPendantId() != 0 && mModel.getProtocol() == null) {
            return true;
        }
        return false;
    }

    public boolean isModelChanged() {
        return mNeedRefresh;
    }

    /**
     * Sets the pending model as default on the server. On success it becomes the committed id and
     * protocol, the pending reference is cleared, and the view shows mModel, which
     * applyPendingModel or submitModel has already set. Failure toasts a save error.
     */
    public void collectModel(final int pActionType) {
        if (mPendingModel == null) {
            return;
        }
        mActionType = pActionType;
        MakeFaceApi.getInstance().setDefaultModel(mPendingModel.getId(), getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object pO) {
                handleResponse((ResponseNoData) pO);
            }


            @Override
            public void failure(Throwable pThrowable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(R.string.makeface_save_collection_failed);
                }
            }

            public void handleResponse(ResponseNoData pResult) {
                if (isActivityExist()) {
                    mModelId = mPendingModel.getId();
                    mProtocol = mPendingModel.getProtocol();
                    mPendingModel = null;
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showModelAt(mModel, mActionType);
                }
            }
        });
    }


    /**
     * Clears history, the draft, the current task and all selection and colour state, and resets
     * the page number; pay entries and mHasChanged are kept, so callers switching models also call
     * resetPayState.
     */
    public void resetState() {
        mDraftAction = null;
        mHistory.clear();
        mHsv = null;
        mColorIndex = -1;
        mSelectedPosition = -1;
        mLastClassId = -1;
        mSelectedPendant = null;
        mSpecialGoodsPendant = null;
        mCurrentAction = null;
        mPageNo = 1;
        refreshHistoryButtons();
    }


    /**
     * The first argument selects the button: true is paired with canUndo and false with canRedo;
     * an empty history disables both.
     */
    private void refreshHistoryButtons() {
        if (mHistory.size() > 0) {
            getUI().setButtonsEnabled(true, mHistory.canUndo());
            getUI().setButtonsEnabled(false, mHistory.canRedo());
        } else {
            getUI().setButtonsEnabled(true, false);
            getUI().setButtonsEnabled(false, false);
        }
    }

    /**
     * 加载物品
     *
     * @param pPageNo
     * @param pClassId
     * @param pQueryType
     * @param pCategoryId
     */
    private void loadFaceStoreGoods(final int pPageNo, long pClassId, int pQueryType, int pCategoryId) {
        // Page 1 shows the loading state and replaces the list with the saved selection and colour
        // of the class; later pages append. A dropped call does not retry.
        if (mLoadingGoods) {
            return;
        }
        mLoadingGoods = true;
        if (pPageNo == MODE_REFRESH) {
            getUI().setLoading(true);
        }
        MakeFaceApi.getInstance().getKneadFaceGoods(getUI().getPageName(), pPageNo, PAGE_SIZE, pClassId, mGenderCode, pQueryType, pCategoryId,
                new ResponseCallback() {

                    @Override
                    public void completed(Object pO) {
                        handleGoods((ResponseFaceStoreGoods) pO);
                    }


                    @Override
                    public void failure(Throwable pThrowable) {
                        if (isActivityExist()) {
                            mLoadingGoods = false;
                            getUI().setLoading(false);
                            getUI().setProgressVisible(true);
                            if (pPageNo == MODE_REFRESH) {
                                getUI().setResetEnabled(false, true);
                            }
                        }
                    }

                    @Override
                    public boolean isDealErrorCode(int pI, String pS) {
                        if (isActivityExist()) {
                            ToastUtils.show(getContext(), pS, Toast.LENGTH_SHORT);
                            getUI().setLoading(false);
                            getUI().setProgressVisible(true);
                            if (pPageNo == MODE_REFRESH) {
                                getUI().setResetEnabled(false, true);
                            }
                        }
                        mLoadingGoods = false;
                        return true;
                    }

                    public void handleGoods(ResponseFaceStoreGoods pGoodList) {
                        if (isActivityExist()) {
                            mLoadingGoods = false;
                            getUI().setLoading(false);

                            if (pGoodList == null || pGoodList.getData() == null) {
                                getUI().setProgressVisible(true);
                                return;
                            }
                            List<DataMakeFaceGoods> goods = pGoodList.getData().getData();

                            // A page shorter than PAGE_SIZE marks the end, for example 25 items
                            // out of 40.
                            if (goods == null || goods.size() < PAGE_SIZE) {
                                getUI().setProgressVisible(true);
                            }
                            if (pPageNo == MODE_REFRESH) {
                                // On page 1 this hides the indicator again, so only appended pages
                                // keep the end indicator shown.
                                getUI().setProgressVisible(false);

                                if (mClassId == 94) {
                                    mColorIndexByClass.clear();
                                }


                                getUI().showGoodsPage(mClassId, goods, false, mSelectedPosByClass.get(mClassId, -1), mCategoryId);
                                getUI().setPartColor(mClassId, mColorIndexByClass.get(mClassId, -1));
                            } else {
                                getUI().showGoodsList(goods);
                                if (goods == null || goods.size() < PAGE_SIZE) {
                                    getUI().setProgressVisible(true);
                                }


                            }
                        }
                    }
                });
    }

    /**
     * Only registers an engine callback and shows the waiting dialog. When the snapshot succeeds,
     * the config is stored as the model's new protocol, and when no pay goods remain the image is
     * uploaded under a name made from the uid and current time, with the config also kept in
     * UxinSceneBridge.sSavedModelString. With pay goods the flow stops after the dialog is
     * dismissed.
     */
    @SuppressLint("DefaultLocale")
    public void saveAndPerform(final String modelConfig, int pActionType) {
        AppLog.logVirtualCharacter(TAG, "saveDataAndPerformAction," + "modelConfig=" + modelConfig + ",action:" + pActionType);
        mActionType = pActionType;
        getUI().showWaitingDialog();
        getUI().setEngineCallback(new AdapterEngineActionCallback() {
            @Override
            public void onSnapSuccess(String path) {
                super.onSnapSuccess(path);
                mModel.setProtocolNew(modelConfig);
                String fileName = "make_face_image_" + ServiceLocator.getInstance().getAccountService().getUid() + "_" + System.currentTimeMillis() + ".png";
                // 判断购买
                if (hasPayGoods()) {
                    getUI().dismissWaitingDialogIfShowing();
                } else {
                    mUploader.upload(path, fileName, MODE_UPLOAD);
                    UxinSceneBridge.sSavedModelString = modelConfig;
                }
            }

            @Override
            public void onSnapFail(int what, String msg) {
                super.onSnapFail(what, msg);
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    ToastUtils.showMessage(getContext().getString(R.string.makeface_save_collection_failed));
                }
            }
        });
    }

    /**
     * Checks pay goods again in case they were added during the upload; otherwise the uploaded
     * object key is sent with the model.
     */
    @Override
    public void onUploadSuccess(ResumableUploadResult pResult) {
        if (hasPayGoods()) {
            getUI().dismissWaitingDialogIfShowing();
        } else {
            submitModel(pResult.getObjectKey());
        }
    }


    /**
     * Clears the saved config string set before the upload, so a failed save does not leave it
     * behind.
     */
    @Override
    public void onUploadFailure(String pMsg) {
        UxinSceneBridge.sSavedModelString = "";
        if (isActivityExist()) {
            getUI().dismissWaitingDialogIfShowing();
            getUI().showToast(R.string.makeface_save_collection_failed);
        }
    }

    /**
     * Sends the model id, protocol, uploaded image key and gender. A non-null response replaces
     * mModel, and the committed protocol is refreshed only when ids still match. mSaveThenApply
     * then chooses between collecting the saved model and finishing.
     */
    private void submitModel(String objectKey) {
        MakeFaceApi.getInstance().updateModel(mModel.getId(), mModel.getProtocol(), objectKey, mModel.getGender(), getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object pO) {
                handleSavedModel((ResponseSingleVirtualModel) pO);
            }

            @Override
            public void failure(Throwable pThrowable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(R.string.makeface_save_collection_failed);
                }
            }

            public void handleSavedModel(ResponseSingleVirtualModel data) {
                if (isActivityExist()) {
                    if (data != null && data.getData() != null) {
                        mModel = data.getData();
                    }
                    if (mModelId == mModel.getId()) {
                        mProtocol = mModel.getProtocol();
                    }
                    if (mSaveThenApply) {
                        mPendingModel = mModel;
                        collectModel(mActionType);
                    } else {
                        finishSave();
                    }
                }
            }
        });
    }

    /**
     * Ends a save by dismissing the dialog and showing the model with the stored action type.
     */
    private void finishSave() {
        if (isActivityExist()) {
            getUI().dismissWaitingDialogIfShowing();
            getUI().showModelAt(mModel, mActionType);
        }
    }

    private void updateUiFlags(int nRedo, boolean pNeedRemind, boolean pHasChanged) {
        getUI().setMaxStep(nRedo);
        getUI().setPayEnabled(pNeedRemind, pHasChanged);
    }

    public int getCameraIndex() {
        return CameraLocation.getCameraIndexByClassId(mClassId);
    }

    public int getClassId() {
        return mClassId;
    }

    public int getGenderCode() {
        return mGenderCode;
    }

    public boolean isFromCache() {
        return mFromCache;
    }

    public int getCategoryId() {
        return mCategoryId;
    }


    /**
     * A new task discards any redo entries. In class 94 with empty history, a baseline task is
     * pushed first so the first undo returns to the state before the first change. Buttons refresh
     * only when pLoadFromNetwork is true; the draft paths pass false.
     */
    private void pushHistory(final ApplyTask action, boolean pLoadFromNetwork) {
        if (mHistory.canRedo()) {
            mHistory.clearRedo();
        }
        if (shouldSaveDraft()) {
            saveDraftGoods();
        }
        mHistory.push(action);

        if (pLoadFromNetwork) {
            refreshHistoryButtons();
        }
    }

    private boolean shouldSaveDraft() {
        return (mHistory.size() == 0 && mClassId == 94);
    }

    /**
     * Blank goods built for the latest baseline task.
     */
    private DataMakeFaceGoods mp;

    /**
     * The baseline uses blank goods from the view subtitle under the current class and
     * sub-category. mRestoreAll is set when a pay snapshot exists, so replaying the baseline
     * re-adds every cached pay entry instead of the blank goods; the restore only happens when the
     * sub-category is 46.
     */
    private void saveDraftGoods() {
        mp = buildBlankGoods();
        ApplyTask draft = new ApplyTask();
        draft.mSourceGoods = mp;
        draft.mPendant = mp.getPendantResp();
        draft.mSubCategoryId = mCategoryId;
        draft.mClassId = mClassId;
        draft.mRestoreAll = mCachedPayGoods.size() > 0;
        mHistory.push(draft);
    }

    private DataMakeFaceGoods newEmptyGoods() {

        DataMakeFaceGoods goods = new DataMakeFaceGoods();

        goods.setPendantResp(new DataMakeFacePendant());

        return goods;
    }


    /**
     * Runs the task returned by undo or redo and makes it current; a null result, with nothing to
     * move to, only refreshes the buttons.
     */
    @SuppressLint("SwitchIntDef")
    public void moveHistory(boolean pUndo) {

        ApplyTask action = pUndo ? mHistory.undo() : mHistory.redo();

        if (action != null) {
            mCurrentAction = action;
            mCurrentAction.run();
        }

        refreshHistoryButtons();

    }

    /**
     * Reloads page 1, which replaces the list with the selection restored.
     */
    @Override
    public void onRefresh() {
        loadFaceStoreGoods(1, mClassId, getUI().getCurrentStep(), mCategoryId);
    }

    @Override
    public void onLoadMore() {
        loadFaceStoreGoods(nextPage(), mClassId, getUI().getCurrentStep(), mCategoryId);
    }

    /**
     * Advances the page before the request is made.
     */
    private int nextPage() {
        mPageNo++;
        return mPageNo;
    }

    public boolean hasUnsavedChanges() {
        return mHasChanged;
    }

    public DataSingleVirtualModel getCurrentModel() {
        return mModel;
    }

    /**
     * Lists stored goods whose needPay is true, and copies the running count and price as they
     * are.
     */
    public CashierDate getCashierDate() {
        CashierDate date = new CashierDate();
        List<DataMakeFaceGoods> list = new ArrayList<>();
        for (int i = 0; i < mPayGoodsByClass.size(); i++) {
            SparseArray<DataMakeFaceGoods> array = mPayGoodsByClass;
            DataMakeFaceGoods goods = array.get(array.keyAt(i));
            if (goods != null && goods.needPay()) {
                list.add(goods);
            }
        }
        date.needPayGoods = list;
        date.needPayGoodsCount = mPayCount;
        date.needPayGoodsPrice = mPayPrice;
        return date;
    }

    /**
     * Adopts the totals computed by the cashier instead of recalculating them, and drops the
     * removed classes from both pay maps; when the current class is removed the view gets tab
     * index -2.
     */
    public void updateCashierDate(CashierDate date) {
        mPayCount = date.needPayGoodsCount;
        mPayPrice = date.needPayGoodsPrice;
        Set<Integer> removeCategoryId = date.removeCategoryId;
        if (removeCategoryId != null && removeCategoryId.size() != 0) {
            for (Integer categoryId : removeCategoryId) {
                mSelectedPosByClassId.delete(categoryId);
                mPayGoodsByClass.delete(categoryId);
                if (mClassId == categoryId.intValue()) {
                    getUI().setTabIndex(-2);
                }
            }
        }
    }

    public boolean isFirstLoad() {
        return mFirstLoad;
    }

    // 清空需要支付的内容
    public void resetPayState() {
        // Clears all pay entries and totals and also the dirty flag, then shows the zero totals.
        mPayCount = 0;
        mPayPrice = 0.0;
        mPayGoodsByClass.clear();
        mHasChanged = false;
        mSelectedPosByClassId.clear();
        getUI().setPartIntensity(mPayCount, mPayPrice);
    }

    private void resetPageNo() {
        mPageNo = 1;
    }

    public void setHasChanged(boolean pHasChanged) {
        mHasChanged = pHasChanged;
    }


    /**
     * One history entry: a primary pendant at a class and position, an optional secondary pendant,
     * a colour index and optional HSV. As an inner class it reads and writes presenter fields, so
     * running a task restores the presenter's selection state as well as the view.
     */
    public class ApplyTask implements Runnable {
        public int mColorIndex = -1;
        public int mSelectedPos = -1;
        public DataMakeFacePendant mPendant = null;
        public boolean mRestoreAll;
        public int mClassId = -1;
        public DataMakeFacePendant mSecondaryPendant = null;
        public int mSecondaryClassId = -1;
        public int mSubCategoryId = -1;
        public DataMakeFaceGoods mSourceGoods = null;
        /**
         * This array always has three elements, so the null check in applyColor never returns. A
         * task without HSV does not tint the pendant's components.
         */
        private final float[] mHsvValues = new float[3];
        /**
         * Set only by the HSV constructor or setHsv; applyComponentColor tints nothing while it is
         * false.
         */
        private boolean mHasHsv;

        /**
         * Empty task used as a draft; fields are filled in afterwards.
         */
        public ApplyTask() {
        }

        /**
         * @param pHsv             HSV
         * @param pColorIndex      颜色下标
         * @param pPendant         挂件
         * @param pSelectedPos     item position
         * @param pClassId
         */
        public ApplyTask(float[] pHsv, int pColorIndex, DataMakeFacePendant pPendant, int pSelectedPos, int pClassId) {
            super();
            // Copies three values, so pHsv must hold at least three elements and later changes to
            // it do not reach the task.
            mHsvValues[0] = pHsv[0];
            mHsvValues[1] = pHsv[1];
            mHsvValues[2] = pHsv[2];
            mHasHsv = true;
            mColorIndex = pColorIndex;
            mPendant = pPendant;
            mSelectedPos = pSelectedPos;
            mClassId = pClassId;
        }

        /**
         * Copies values in, so the caller's array stays independent of the task.
         */
        public void setHsv(float[] pHsv) {
            mHsvValues[0] = pHsv[0];
            mHsvValues[1] = pHsv[1];
            mHsvValues[2] = pHsv[2];
            mHasHsv = true;
        }

        /**
         * Returns the internal array itself; onValueChanged writes into it to edit the task in
         * place.
         */
        public float[] getHsv() {
            return mHsvValues;

        }

        /**
         * Colour runs first because applyComponentColor writes HSV into the pendant's component
         * colours, which applyPendant then sends to the view with applyPartStyle.
         */
        @Override
        public void run() {
            applyColor();                                                               // 应用颜色
            applyPendant();                                                             // 应用物品
            applySkin();                                                                // 应用肤色
        }


        /**
         * An empty protocol deselects goods in the view, and in classes 63 and 65 also clears the
         * colour. Otherwise class 94 sets component 31 directly and clears all pay goods, and
         * other classes apply the part style. Sub-category 46 tasks with source goods then re-add
         * pay entries, either all cached ones or their own, and push the totals to the view.
         */
        @SuppressLint("SwitchIntDef")
        private void applyPendant() {
            if (mPendant == null) {
                return;
            }
            if (TextUtils.isEmpty(mPendant.getProtocol())) {
                getUI().selectGoods(mClassId);
                // MakeFacePresenter.this is needed because ApplyTask declares its own mClassId and
                // mColorIndex that shadow the presenter's; these checks use the class currently
                // shown, not the task's.
                if (MakeFacePresenter.this.mClassId == 63 || MakeFacePresenter.this.mClassId == 65) {
                    MakeFacePresenter.this.mColorIndex = -1;
                    mColorIndexByClass.put(MakeFacePresenter.this.mClassId, -1);
                    getUI().selectCategory(-1);
                }
            } else {
                if (MakeFacePresenter.this.mClassId == 94) {
                    FaceModelHelper.getManager().setComponent(31, mPendant.getProtocol());
                    removeAllPayGoods();
                } else {
                    AppLog.logVirtualCharacter(TAG, "更新零件");
                    getUI().applyPartStyle(mPendant.getModelData());
                }
            }

            getUI().setTabIndex(mSelectedPos);
            if (mSubCategoryId == 46 && mSourceGoods != null) {
                if (mRestoreAll) {
                    for (int categoryId : PAYABLE_CLASS_IDS) {
                        DataMakeFaceGoods goods = mCachedPayGoods.get(categoryId);
                        if (goods != null) {
                            // Each cached entry goes back under its goods' own class id with the
                            // position cached for that class.
                            addPayGoods(goods.getClassId(), mCachedPayPos.get(goods.getClassId()), goods);
                        }
                    }
                } else {
                    addPayGoods(mClassId, mSelectedPos, mSourceGoods);
                }
                getUI().setPartIntensity(mPayCount, mPayPrice);
            }
            mSelectedPosByClass.put(mClassId, mSelectedPos);
            mSelectedPosition = mSelectedPos;
        }

        /**
         * Selects the task's colour in the view, applies offsets for preset classes, and writes
         * the colour index back to the presenter. With no pendant a colour of -1 stops here,
         * otherwise the matrix goes to the view; with a pendant the component colours are tinted.
         */
        @SuppressLint("SwitchIntDef")
        private void applyColor() {
            if (mHsvValues == null) {
                return;
            }
            getUI().selectCategory(mColorIndex);
            if (FaceModelHelper.presetIdList.contains(mClassId)) {
                getUI().setFaceOffset(false, -1, mHsvValues[1], mHsvValues[2]);
            }
            mColorIndexByClass.put(mClassId, mColorIndex);

            MakeFacePresenter.this.mColorIndex = mColorIndex;

            if (mPendant == null) {

                if (mColorIndex == -1) {
                    return;
                }

                getUI().updateMatrix(mHsvValues, mClassId);

            } else {
                applyComponentColor();
            }
        }

        /**
         * Does nothing without a secondary pendant, or while the current class is 36 and a type-42
         * pendant is active. Otherwise it applies the pendant, moves the view step to the colour
         * index, records it under the secondary class, and makes the pendant current.
         */
        private void applySkin() {
            if (mSecondaryPendant == null) {
                return;
            }
            if (MakeFacePresenter.this.mClassId == 36 && mSpecialPendant) {
                return;
            }

            AppLog.logVirtualCharacter(TAG, "更新肤色");
            getUI().applyPartStyle(mSecondaryPendant.getModelData());
            getUI().setStep(mColorIndex);
            // 记录选中的颜色
            mSelectedPosByClass.put(mSecondaryClassId, mColorIndex);
            MakeFacePresenter.this.mColorIndex = mColorIndex;

            mSpecialGoodsPendant = mSecondaryPendant;
        }


        /**
         * Needs HSV and model data with components. Classes 63, 65, 37 and 39 tint the blush,
         * lipstick, eyebrow and eyeball style colours; class 57 tints the hair colour and also
         * updates the matrix; other classes only update the matrix unless the colour index is -1.
         */
        private void applyComponentColor() {
            if (!mHasHsv || mPendant.getModelData() == null || mPendant.getModelData().getComponents() == null) {
                return;
            }
            Components component = mPendant.getModelData().getComponents();
            switch (mClassId) {
                case 63:
                    if (component.getBlush() != null) {
                        component.getBlush().setColor(tintColor(component.getBlush().getColor()));
                    }
                    break;
                case 65:
                    if (component.getLipstick() != null) {
                        component.getLipstick().setColor(tintColor(component.getLipstick().getColor()));
                    }
                    break;
                case 57:

                    if (component.getHairs() != null && component.getHairs().getAll() != null) {
                        component.getHairs().getAll().setColor(tintColor(component.getHairs().getAll().getColor()));
                    }

                    getUI().updateMatrix(mHsvValues, mClassId);

                    break;
                case 37:
                    if (component.getEyebrow() != null) {
                        component.getEyebrow().setColor(tintColor(component.getEyebrow().getColor()));
                    }
                    break;
                case 39:
                    if (component.getEyeballs() != null && component.getEyeballs().getStyle() != null) {
                        component.getEyeballs().getStyle().setColor(tintColor(component.getEyeballs().getStyle().getColor()));
                    }
                    break;
                default:
                    if (mColorIndex == -1) {
                        return;
                    }

                    getUI().updateMatrix(mHsvValues, mClassId);
                    break;
            }
        }

        /**
         * Creates a Color when the component has none, so setColor always receives an object, and
         * overwrites H, S and V in place with the task's values.
         */
        private Color tintColor(Color pColor) {
            if (pColor == null) {
                pColor = new Color();
            }
            pColor.setH(mHsvValues[0]);
            pColor.setS(mHsvValues[1]);
            pColor.setV(mHsvValues[2]);
            return pColor;
        }
    }

}
