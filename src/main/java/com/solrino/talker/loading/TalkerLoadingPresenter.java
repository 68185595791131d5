/*
 * Resolves which story to show and preloads its face model, reporting progress to the loading
 * view. Given a user id, it fetches that user's story and falls back to the home timeline on
 * network failure. Without one, it takes the timeline's first item and retries empty or failed
 * responses up to MAX_RETRY times. Both paths end in preloadFaceModel, whose callbacks turn into
 * progress values; any unusable response jumps straight to 100. The activity reads currentUserId
 * and storyInfo once progress is full.
 */
package com.solrino.talker.loading;

import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.talker.match.qa.bean.Data3dHomeList;
import com.solrino.talker.match.qa.bean.Data3dHomeListItemInfo;
import com.solrino.talker.match.qa.bean.ResponseData3dHomeList;
import com.solrino.talker.match.qa.bean.ResponseUserTalkerStory;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.talker.tracking.TalkerTracker;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.util.ArrayList;

class TalkerLoadingPresenter extends BasePresenter<LoadingView> {

  private static final String TAG = "TalkerLoadingPresenter";
  /**
   * Caps timeline retries: the first request plus at most three retries, four requests in all.
   */
  private static final int MAX_RETRY = 3;

  /**
   * Shared by all timeline callbacks and never reset, so the budget covers the presenter's whole
   * life.
   */
  private int retryCount;
  private long currentUserId;
  /**
   * Set only from a complete user story response; the timeline path leaves it untouched.
   */
  private Data3dHomeListItemInfo storyInfo;

  long getCurrentUserId() {
    return currentUserId;
  }

  public Data3dHomeListItemInfo getStoryInfo() {
    return storyInfo;
  }

  void loadStory(long userId) {
    if (userId == 0) {
      requestHomeList();
    } else {
      requestStory(userId);
    }
  }

  private void requestStory(long userId) {
    // Recorded before the request, so it stays set even if that user's story comes back
    // incomplete.
    currentUserId = userId;
    TalkerQaService.getInstance()
        .getUserTalkerStory(getUI().getPageName(), userId, new ResponseCallback() {
          @Override public void completed(Object o) {
            handleStory((ResponseUserTalkerStory) o);
          }

          public void handleStory(ResponseUserTalkerStory responseData) {
            if (responseData != null && responseData.isSuccess()) {
              if (responseData.getData() != null) {
                if (responseData.getData().talkerUserResp != null
                    && responseData.getData().kneadFaceResp != null) {
                  storyInfo = responseData.getData();
                  // Flips 0 and 1: |0 - 1| = 1 and |1 - 1| = 0, while a value of 2 would become 1.
                  storyInfo.talkerStoryStatus =
                      Math.abs(storyInfo.talkerStoryStatus - 1);
                  // Preloading only starts when both the user and face parts are present.
                  // Otherwise progress jumps straight to full.
                  preloadFaceModel(storyInfo.kneadFaceResp.getProtocol());
                  return;
                }
              }
            }
            // Reached for any failed, empty or incomplete response; filling the bar moves straight
            // on to the story list.
            if (getUI() != null && isActivityExist()) {
              getUI().updateProgress(100);
            }
          }

          // Network failure falls back to the timeline, keeping the user id set above unless the
          // timeline's first item replaces it.
          @Override public void failure(Throwable throwable) {
            requestHomeList();
            AppLog.logLiveCommon(TalkerLoadingPresenter.this.getClass()
                .getSimpleName(), throwable.getMessage());
          }
        });
  }

  private void requestHomeList() {
    TalkerQaService.getInstance()
        .getTimeline(1, 20, new ResponseCallback() {
          @Override public void completed(Object o) {
            handleHomeList((ResponseData3dHomeList) o);
          }

          public void handleHomeList(ResponseData3dHomeList responseData) {
            if (responseData != null && responseData.isSuccess()) {
              Data3dHomeList homeList = responseData.getData();

              boolean isEmpty =
                  homeList == null || homeList.data == null || homeList.data.size() == 0;

              // Empty lists are retried while the budget lasts, then fall through to the last
              // branch and fill the bar. Example: empty responses at retryCount 0, 1 and 2 each
              // retry, and the fourth, at 3, fills the bar.
              if (isEmpty && retryCount < MAX_RETRY) {
                retryHomeList();
              } else if (homeList != null && homeList.data != null && homeList.data.size() > 0) {
                // Only the first item is used, and it needs both the face part and the user part.
                Data3dHomeListItemInfo info = homeList.data.get(0);
                if (info == null || info.kneadFaceResp == null || info.talkerUserResp == null) {
                  if (getUI() != null && isActivityExist()) {
                    getUI().updateProgress(100);
                  }
                  return;
                }
                String url = info.kneadFaceResp.getProtocol();
                // Stored so the activity launches this user's stories; storyInfo is not set on
                // this path.
                currentUserId = info.talkerUserResp.uid;
                preloadFaceModel(url);
              } else {
                if (getUI() != null && isActivityExist()) {
                  getUI().updateProgress(100);
                }
              }
            } else {
              // Past the retry limit, an unsuccessful response finishes loading.
              if (retryCount < MAX_RETRY) {
                retryHomeList();
              } else if (getUI() != null && isActivityExist()) {
                getUI().finishLoading(true);
              }
            }
          }

          // Network failures draw on the same retry budget as empty and unsuccessful responses.
          @Override public void failure(Throwable throwable) {
            if (retryCount < MAX_RETRY) {
              retryHomeList();
            } else {
              getUI().finishLoading(true);
            }
          }
        });
  }

  /**
   * The count rises before the request, so the next response already sees it.
   */
  private void retryHomeList() {
    retryCount++;
    requestHomeList();
  }

  private void preloadFaceModel(String url) {
    FaceResUtil.getInstance()
        .checkKFaceModelExist(TAG, url, new SimpleDownLoadListener() {
          @Override public void needDownload(boolean forceDownload, boolean hasVersionChanged) {
            // When no forced download is needed, the bar fills at once; otherwise the callbacks
            // below drive it.
            if (!forceDownload) {
              AppLog.logVirtualCharacter(TAG, "first model no need download");
              if (isActivityExist()) {
                getUI().updateProgress(100);
              }
            }
          }

          // A failed preload still fills the bar, so loading still ends.
          @Override public void onError(Throwable e) {
            AppLog.logVirtualCharacter(TAG, "first model in index load failed");
            if (isActivityExist()) {
              getUI().updateProgress(100);
            }
          }

          @Override
          public void onTotalTaskProgressChanged(long finishedSize, long totalSize) {
            if (totalSize > 0) {
              // Maps bytes to a percentage, subtracts 1, then sends 20 less. Example: 50 of 200
              // bytes gives 25, then 24, sent as 4; a full download gives 99, sent as 79. Early
              // values go negative, and the activity clamps them to 0.
              int progress = (int) (finishedSize * 100 / totalSize);
              progress--;

              AppLog.logVirtualCharacter(TAG,
                  "first model in index downloading  :    " + progress);
              getUI().updateProgress(progress - 20);
            } else {
              AppLog.logVirtualCharacter(TAG, "totalBytes is 0");
            }
          }

          // Fills the bar once unzipping ends, whether or not any task failed.
          @Override public void onTotalTaskUnzipResult(
              ArrayList<SingleFaceResDownloadTask> successTask,
              ArrayList<SingleFaceResDownloadTask> errorTask) {
            if (getUI() != null && isActivityExist()) {
              getUI().updateProgress(100);
            }
          }
        }, true);
  }

  public void trackLoadingStart() {
    TalkerTracker.trackEvent("default", "click_tuoke_loading_start", "1", null, "tuoke", "");
  }
}
