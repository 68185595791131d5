/*
 * Drives a chapter-based question-and-answer dialog flow for one novel. loadQaList fetches the
 * chapter list and takes the first chapter, then loadQaDetail fetches that chapter's dialogs,
 * which are appended to loadedDialogs. Dialogs are revealed one at a time as the view calls back
 * through the StageListener methods; shownDialogs holds those already revealed, so its size is the
 * index of the next one to reveal. Branch choices are reported to the server and can reset state
 * and jump to another chapter, with progressInfo restoring the position there. applyAnswer
 * rewrites a shown question and its options and replays them.
 */
package com.solrino.talker.match;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.talker.match.qa.bean.DataQaDetail;
import com.solrino.talker.match.qa.bean.DataQaList;
import com.solrino.talker.match.qa.bean.DataQaProgressInfo;
import com.solrino.talker.match.qa.bean.QaBean;
import com.solrino.talker.match.qa.bean.ResponseQaDetail;
import com.solrino.talker.match.qa.bean.ResponseQaDetailInfo;
import com.solrino.talker.match.qa.bean.ResponseQaItemList;
import com.solrino.talker.match.qa.bean.TalkerQA;
import com.solrino.talker.qa.TalkerQaService;

import java.util.ArrayList;
import java.util.List;

public class TalkerQaManager implements TalkerMatchWidget.StageListener {

    private static final String FRAGMENT_TAG = "Android_ReadAvgNovelFragment";
    private static final String TAG = TalkerQaManager.class.getSimpleName();

    private static final int STATE_NONE = 0;
    private static final int STATE_ACTIVE = 1;

    /**
     * STATE_TWO is sent to getReadQa when loadQaDetail gets auto true, and STATE_ONE otherwise.
     */
    private static final int STATE_ONE = 1;

    private static final int STATE_TWO = 2;

    public static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    /**
     * Set by loadQaList; canAdvance returns false only when it equals MODE_TWO.
     */
    private int dialogMode;

    private TalkerMatchView view;

    private long novelId;
    private int qaType;
    private DataQaList qaList;
    private QaBean currentChapter;
    private DataQaDetail qaDetail;

    /**
     * Copied from each loaded detail; the value 1 suppresses the background music URL, and the
     * value is passed to the view's showStage.
     */
    private int overMatchLimit;

    private DataQaProgressInfo progressInfo;
    /**
     * Only the first successful detail load sets the background and music, so later chapter loads
     * keep them.
     */
    private boolean isFirstLoad = true;

    /**
     * All dialogs fetched since the last reset, in server order.
     */
    private ArrayList<DataQaDetail.DialogRespsBean> loadedDialogs =
            new ArrayList<>();

    /**
     * Entries are normally taken from loadedDialogs in order, so this list's size indexes the next
     * dialog to reveal.
     */
    private ArrayList<DataQaDetail.DialogRespsBean> shownDialogs =
            new ArrayList<>();

    public TalkerQaManager(TalkerMatchView view) {
        this.view = view;
    }

    private boolean isViewAlive() {
        return view != null && !view.isDestoryed();
    }

    /**
     * Records the novel, mode and type used by later requests, then fetches the chapter list; on
     * success the first chapter is loaded with auto set.
     */
    public void loadQaList(long novelId, int mode, int qaType) {
        this.novelId = novelId;
        this.qaType = qaType;
        this.dialogMode = mode;
        TalkerQaService.getInstance().getChapterList(
                novelId,
                FRAGMENT_TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleQaList((ResponseQaItemList) data);
                    }

                    private void handleQaList(ResponseQaItemList response) {
                        if (!isViewAlive()) {
                            return;
                        }
                        // A failed response shows the error view, but an empty chapter list just
                        // returns without any view update.
                        if (response.isSuccess() && response.getData() != null) {
                            qaList = response.getData();
                            List<QaBean> chapters = qaList.getChapters();
                            if (qaList == null || chapters == null || chapters.size() == 0) {
                                return;
                            }
                            // Only the first chapter is used here.
                            currentChapter = chapters.get(0);
                            loadQaDetail(true);
                        } else {
                            view.showError();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(TAG, throwable.getMessage());
                        if (isViewAlive()) {
                            view.showError();
                        }
                    }
                });
    }

    /**
     * Requests the dialogs of currentChapter, which must be set before this call; the response
     * fills qaDetail and feeds showDialogs.
     */
    private void loadQaDetail(boolean auto) {
        TalkerQaService.getInstance().getReadQa(
                novelId,
                currentChapter.getChapterId(),
                qaType,
                1,
                2,
                auto ? STATE_TWO : STATE_ONE,
                0,
                FRAGMENT_TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleQaDetail((ResponseQaDetail) data);
                    }

                    private void handleQaDetail(ResponseQaDetail response) {
                        if (!isViewAlive()) {
                            return;
                        }
                        // Code 200003 ends handling silently and 200081 shows the server's message
                        // as a toast; neither changes the dialog state.
                        if (response.getBaseHeader().getCode() == 200003) {
                            // nothing to show for this code
                        } else if (response.getBaseHeader().getCode() == 200081) {
                            ToastUtils.showToast(response.getBaseHeader().getMsg());
                        } else if (response.isSuccess() && response.getData() != null) {
                            // qaDetail must be assigned before showDialogs, because
                            // restoreProgress reads its dialog count.
                            qaDetail = response.getData();
                            if (qaDetail == null ||
                                    qaDetail.getDialogResps() == null ||
                                    qaDetail.getDialogResps().size() == 0) {
                                return;
                            }
                            overMatchLimit = qaDetail.getIsOverSecceedMatchLimit();
                            showDialogs(qaDetail.getDialogResps(), qaDetail.getChapterType());
                            if (isFirstLoad) {
                                isFirstLoad = false;
                                showBackground(qaDetail.getDialogMaterialResp());
                                playBackgroundMusic(qaDetail.getDialogMaterialResp(), qaDetail.isHasVoice());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(TAG, throwable.getMessage());
                    }

                    // Returns true only for the two codes that handleQaDetail branches on; any
                    // other code gives false.
                    @Override
                    public boolean isDealErrorCode(int code, String message) {
                        if (code == 200003 || code == 200081) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    private void showBackground(DataQaDetail.DialogRespsBean.DialogMaterialResp resp) {
        if (!isViewAlive()) {
            return;
        }
        if (resp == null ||
                resp.getBackPicResource() == null ||
                TextUtils.isEmpty(resp.getBackPicResource().getUrl())) {
            return;
        }
        view.showTitle(resp.getBackPicResource().getUrl());
    }

    /**
     * Without a music URL, only the dubbing flag goes to the view; with one, the URL and flag go
     * to showText unless overMatchLimit is 1, in which case the view gets neither.
     */
    private void playBackgroundMusic(DataQaDetail.DialogRespsBean.DialogMaterialResp resp, boolean hasVoice) {
        if (!isViewAlive()) {
            return;
        }
        if (resp == null ||
                resp.getBackMusicResource() == null ||
                TextUtils.isEmpty(resp.getBackMusicResource().getUrl())) {
            view.setDubbing(hasVoice);
            return;
        }
        //已超发起匹配次数，则不要声音
        if (overMatchLimit != 1) {
            view.showText(resp.getBackMusicResource().getUrl(), hasVoice);
        }
    }

    /**
     * Appends the new dialogs and lets restoreProgress mark the revealed prefix. It then opens the
     * stage when nothing is revealed, finishes when every loaded dialog is revealed and the last
     * has content type 4, or otherwise redisplays the last revealed dialog.
     */
    private void showDialogs(ArrayList<DataQaDetail.DialogRespsBean> dialogs, int type) {
        if (dialogs == null) {
            return;
        }
        loadedDialogs.addAll(dialogs);
        // Chapter types 1, 2 and 5 signal a page start to the view; other types do not.
        if (type == 1 ||
                type == 2 ||
                type == 5) {
            view.onPageStart();
        }
        if (dialogs.size() == 0) {
            // chapter has no dialogs
        } else {
            restoreProgress(dialogs);
            // With no restored progress the view starts from the stage, and the first onStageIdle
            // reveals index 0.
            if (shownDialogs.size() == 0) {
                if (isViewAlive()) {
                    view.showStage(overMatchLimit);
                }
            } else {
                DataQaDetail.DialogRespsBean bean =
                        shownDialogs.get(shownDialogs.size() - 1);
                if (loadedDialogs.size() == shownDialogs.size() &&
                        bean.getContentType() == 4) {
                    // When both sizes are equal and non-zero this check always holds, so
                    // onFinished is called.
                    if (isAtEnd(shownDialogs.size())) {
                        view.onFinished();
                    }
                } else {
                    view.showDialog(bean);
                }
            }
        }
    }

    /**
     * Marks as revealed the dialogs up to and including the one whose id matches progressInfo; for
     * ids 10, 11 and 12 with progress id 11, shownDialogs gains 10 and 11, and the next reveal is
     * 12. If that match is the chapter's last location and already has a selected option, the
     * whole list is marked. No progress or no match leaves shownDialogs unchanged.
     */
    private void restoreProgress(ArrayList<DataQaDetail.DialogRespsBean> dialogsList) {
        if (progressInfo == null || progressInfo.getDialogId() == 0) {
            return;
        }
        for (int i = 0; i < dialogsList.size(); i++) {
            DataQaDetail.DialogRespsBean bean = dialogsList.get(i);

            if (bean.getDialogId() == progressInfo.getDialogId()) {
                if (qaDetail.getDialogCount() == bean.getLocation()
                        && hasSelectedOption(bean)) {
                    shownDialogs.addAll(dialogsList);
                    AppLog.logNovel(TAG, "fix novel progress to the end "
                            + "from: " + bean.toString());
                    return;
                }
                shownDialogs.addAll(dialogsList.subList(0, i + 1));
                AppLog.logNovel(TAG, "find novel progress, location = " + bean.getLocation());
                return;
            }
        }
    }

    /**
     * True only when some option reports isSelect; a null or empty option list gives false.
     */
    private boolean hasSelectedOption(DataQaDetail.DialogRespsBean bean) {
        if (bean.getOptionsList() != null && bean.getOptionsList().size() > 0) {
            for (int i = 0; i < bean.getOptionsList().size(); i++) {
                if (bean.getOptionsList().get(i).isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports the chosen option against the last revealed dialog when optionId is positive. Unless
     * all three jump values are zero, it then clears state and loads the target chapter.
     */
    private void updateProgress(long jumpChapter, long jumpDialog, long location, Integer optionId) {
        if (shownDialogs.size() > 0 && shownDialogs.get(shownDialogs.size() - 1) != null &&
                optionId != null && optionId > 0) {
            DataQaDetail.DialogRespsBean bean = shownDialogs.get(shownDialogs.size() - 1);
            reportProgress(novelId, bean.getChapterId(), bean.getDialogId(), optionId, jumpChapter);
        }

        if (jumpChapter == 0 && jumpDialog == 0 && location == 0) {
            return;
        }
        reset();
        // The new progressInfo is built after reset(), which nulls the old one, and before
        // loadChapterDetail, whose response reads its location.
        progressInfo = new DataQaProgressInfo();
        progressInfo.setFake(true);
        progressInfo.setChapterId(jumpChapter);
        progressInfo.setLocation(location);
        progressInfo.setDialogId(jumpDialog);
        progressInfo.setNovelId(novelId);
        loadChapterDetail(jumpChapter);
    }

    private void loadChapterDetail(long chapterId) {
        TalkerQaService.getInstance().getChapterInfo(novelId, chapterId, FRAGMENT_TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleQaDetailInfo((ResponseQaDetailInfo) data);
                    }

                    private void handleQaDetailInfo(ResponseQaDetailInfo response) {
                        if (response.getBaseHeader().getCode() == 200081) {
                            ToastUtils.showToast(response.getBaseHeader().getMsg());
                        } else {
                            currentChapter = response.getData();
                            // A jump to location 0 loads the chapter with auto set; any other
                            // location loads it with auto off, and restoreProgress then uses the
                            // stored dialog id.
                            loadQaDetail(progressInfo.getLocation() == 0);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(TAG, "getChapterDetail failed");
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        if (code == 200081) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * The response is ignored and a failure is only logged, so the flow neither waits on nor
     * reacts to this request.
     */
    private void reportProgress(long novelId, long chapterId, long dialogId, Integer optionId, long jumpToChapter) {
        ApiRequests.getInstance().requestNoDataWithChapterProgress(
                novelId,
                chapterId,
                dialogId,
                optionId,
                jumpToChapter,
                FRAGMENT_TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleNoData((ResponseNoData) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(TAG, throwable.getMessage());
                    }

                    private void handleNoData(ResponseNoData response) {
                    }
                });
    }

    /**
     * Same test as isAtEnd, but it also calls onFinished; it returns false while the view is gone,
     * leaving the caller's own bounds check to stop.
     */
    private boolean checkReachedEnd(int position) {
        if (isViewAlive() && loadedDialogs != null && loadedDialogs.size() > 0
                && position >= loadedDialogs.size()) {
            view.onFinished();
            return true;
        }
        return false;
    }

    private boolean isAtEnd(int position) {
        return loadedDialogs != null && loadedDialogs.size() > 0
                && position >= loadedDialogs.size();
    }

    /**
     * Clears progress, both dialog lists, the chapter and the detail; isFirstLoad, overMatchLimit,
     * dialogMode and qaList are kept.
     */
    void reset() {
        progressInfo = null;
        shownDialogs.clear();
        loadedDialogs.clear();
        currentChapter = null;
        qaDetail = null;
    }

    /**
     * Returns the loaded but not yet revealed dialogs as a subList view backed by loadedDialogs,
     * not a copy, so it becomes invalid once that list changes; returns null when nothing is
     * pending.
     */
    public List<DataQaDetail.DialogRespsBean> getPendingDialogs() {
        int offsetIndex = shownDialogs.size();
        int plotIndex = loadedDialogs.size();
        if (offsetIndex < plotIndex) {
            return loadedDialogs.subList(offsetIndex, plotIndex);
        }
        return null;
    }

    /**
     * Rewrites the last revealed question and its options with the answer's texts and replays
     * them; it needs at least two revealed dialogs, the last with options. For example, with 5
     * revealed, entries 3 and 4 are dropped, option i of loaded entry 4 gets getAnameOne when i is
     * even and getAnameTwo when odd, entry 3 gets getQname, and onStageIdle reveals entry 3 again.
     */
    public void applyAnswer(TalkerQA talkerQA) {
        if (talkerQA == null) {
            return;
        }
        int offsetIndex = shownDialogs.size();
        int plotIndex = loadedDialogs.size();
        if (offsetIndex > 1 &&
                shownDialogs.get(offsetIndex - 1).getOptionsList() != null &&
                offsetIndex <= plotIndex &&
                loadedDialogs.get(offsetIndex - 1).getOptionsList() != null) {
            shownDialogs.remove(shownDialogs.size() - 1);
            shownDialogs.remove(shownDialogs.size() - 1);
            DataQaDetail.DialogRespsBean bean =
                    loadedDialogs.get(offsetIndex - 1);
            List<DataQaDetail.BranchJumpBean> jumpBeans = bean.getOptionsList();
            for (int i = 0; i < jumpBeans.size(); i++) {
                jumpBeans.get(i).setContent(i % 2 == 0 ? talkerQA.getAnameOne() : talkerQA.getAnameTwo());
            }
            // The option list is also serialized with Gson into the dialog's content.
            bean.setContent(new Gson().toJson(jumpBeans));
            loadedDialogs.get(offsetIndex - 2).setContent(talkerQA.getQname());
            onStageIdle();
        }
    }

    /**
     * The live list is returned, so callers see and can change the manager's state.
     */
    public List<DataQaDetail.DialogRespsBean> getLoadedDialogs() {
        return loadedDialogs;
    }

    public int getOverMatchLimit() {
        return overMatchLimit;
    }

    /**
     * When the next dialog has content type 4 it is revealed at once, before hideDialog is called.
     */
    @Override
    public void onTypingFinished() {
        int offsetIndex = shownDialogs.size();
        if (!isAtEnd(offsetIndex)) {
            int nextType = loadedDialogs.get(offsetIndex).getContentType();
            if (nextType == 4) {
                onStageIdle();
            }
        }
        if (isViewAlive()) {
            view.hideDialog();
        }
    }

    @Override
    public void onStageIdle() {
        try {
            // With 3 loaded and 3 revealed, checkReachedEnd calls onFinished and this returns;
            // with 3 loaded and 1 revealed, entry 1 is appended and shown.
            int offsetIndex = shownDialogs.size();
            if (checkReachedEnd(offsetIndex)) {
                return;
            }
            // Also stops when loadedDialogs is empty or the view is gone, cases in which
            // checkReachedEnd returns false.
            if (offsetIndex >= loadedDialogs.size()) {
                return;
            }
            DataQaDetail.DialogRespsBean bean = loadedDialogs.get(offsetIndex);
            shownDialogs.add(bean);
            view.showDialog(bean);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failed reveal does not reach the view's
            // callback.
            e.printStackTrace();
            AppLog.logNovel(TAG, "add next dialog exception, reset isRecycleViewScrolling, exception:" + e.getMessage());
        }
    }

    @Override
    public void onOptionClicked(DataQaDetail.DialogRespsBean bean, DataQaDetail.BranchJumpBean jumpBean,
                                int[] ids, int index) {
        // The view is told of every click; only options whose isMeet is true also get showOptionAt
        // with the given ids.
        notifyOptionSelected(bean, jumpBean, index);
        if (jumpBean.isMeet() && isViewAlive()) {
            view.showOptionAt(ids);
        }
    }

    @Override
    public void onBranchSelected(DataQaDetail.DialogRespsBean bean, DataQaDetail.BranchJumpBean jumpBean, int index) {
        // Zero jump values mean the choice is only reported and no chapter jump happens; the next
        // dialog is then revealed.
        updateProgress(0, 0, 0, jumpBean.getOptionNum());

        onStageIdle();
    }

    private void notifyOptionSelected(DataQaDetail.DialogRespsBean bean, DataQaDetail.BranchJumpBean jumpBean, int index) {
        if (isViewAlive()) {
            view.onBranchChosen(bean, jumpBean, index);
        }
    }

    /**
     * Every mode other than MODE_TWO, including MODE_ONE, allows advancing.
     */
    @Override
    public boolean canAdvance() {
        if (dialogMode == MODE_TWO) {
            return false;
        }
        return true;
    }

    @Override
    public void onDialogTapped() {
        if (isViewAlive()) {
            view.clearOptions();
        }
    }

    @Override
    public void onDubbingClicked() {
        if (isViewAlive()) {
            view.hideDialog();
        }
    }
}
