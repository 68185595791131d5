/*
 * Drives the party detail page for a GroupInfoView. It loads the party detail and passes the
 * result, or null on failure, to the view. It also swaps in the party fragment, lets members enter
 * a party while non-members get a join prompt, and caches share info that shareParty later uses.
 * setPartyId stores the id and starts the share-info fetch that shareParty depends on; if that
 * cache is still empty, shareParty only refetches. Network callbacks check that the view or
 * activity is still alive before touching listeners or UI.
 */
package com.solrino.group.groupactivity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.response.ResponseCreateNewTag;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.share.ShareStyle;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.group.R;
import com.solrino.group.publish.GroupEntryHelper;
import com.solrino.group.helper.PostMediaChooser;
import com.solrino.group.listener.PageActionListener;
import com.solrino.group.network.GroupApiManager;
import com.solrino.helper.DialogHelper;
import com.solrino.live.network.entity.data.DataLogin;

public class GroupPartyPresenter extends BasePresenter<GroupInfoView> {

    /**
     * 分享信息
     */
    private DataShareInfo shareInfo;
    /**
     * Kept so that shareParty can refetch share info when the first fetch has not filled
     * shareInfo.
     */
    private long partyId;

    /**
     * Showing null on failure lets the view handle the error state through the same entry point
     * used for success.
     */
    public void loadPartyDetail(long partyId) {
        GroupApiManager.getInstance().createNewTag("Android_GroupPartyDetailActivity", partyId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseCreateNewTag response = (ResponseCreateNewTag) object;
                handleTagResponse(response);
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) return;
                getUI().showGroupInfo(null);
            }

            private void handleTagResponse(ResponseCreateNewTag response) {
                if (response == null || getUI() == null || getUI().isDestoryed()) return;
                getUI().showGroupInfo(response.getData());
            }
        });
    }

    public void showPartyFragment(FragmentActivity act, int containerId, GroupPartyFragment partyFragment) {
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Removing any fragment with this tag in the same transaction that adds the new one keeps
        // at most one party fragment under the tag. commitAllowingStateLoss lets this run even
        // after the activity has saved its state.
        Fragment fg = fm.findFragmentByTag("GroupPartyFragment");
        if (fg != null) {
            ft.remove(fg);
        }
        ft.add(containerId, partyFragment, "GroupPartyFragment"); // 添加
        ft.commitAllowingStateLoss();
    }

    public void openPartyDetail(FragmentActivity activity, final DataGroup dataGroup,
                                final DataPartyInfo dataPartyInfo, PostMediaChooser mediaChooser) {
        if (dataGroup == null) {
            return;
        }
        // Members enter the party directly. Non-members instead get a dialog showing the group
        // name, and confirming it calls joinGroup only while the view is still alive.
        if (dataGroup.isJoinGroup()) {
            GroupEntryHelper.enterParty(activity, dataGroup, dataPartyInfo, mediaChooser);
        } else if (dataGroup != null) { // 弹框引导申请加群.
            DialogHelper.showOptionDialog(getContext(), null,
                    String.format(getString(R.string.group_msg_no_join_group_party), dataGroup.getName()),
                    getString(R.string.common_cancel),
                    getString(R.string.group_activity_manage_detail_join),
                    8,
                    null,
                    new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            if (getUI() == null || getUI().isDestoryed()) return;
                            ServiceLocator.getInstance().getGroupModuleService().joinGroup(activity, dataGroup.getId());
                        }
                    });
        }
    }

    /**
     * Also starts the share-info fetch, so it is the call that prepares shareParty.
     */
    public void setPartyId(long partyId) {
        this.partyId = partyId;
        loadShareInfo("Android_GroupPartyDetailActivity", partyId);
    }

    /**
     * 获取分享信息
     */
    private void loadShareInfo(String pageName, long topicId) {
        GroupApiManager.getInstance().fetchPartyShareInfo(pageName, topicId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleShareInfo((ResponseShareInfo) object);
            }

            @Override
            public void failure(Throwable e) {
            }

            private void handleShareInfo(ResponseShareInfo response) {
                // Failures leave the cache unchanged, so a later shareParty retries through the
                // stored party id.
                shareInfo = response.getData();
            }
        });
    }

    /**
     * Shares the cached info. When the cache is empty and a party id is known, it only starts a
     * refetch, so nothing is shared on that call and a later call is needed.
     */
    public void shareParty(long id) {
        if (shareInfo != null) {
            DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginData();
            String thumbUrl = shareInfo.getThumbImageUrl();
            // A thumbnail without an image-processing parameter has its query dropped and a fixed
            // resize-and-crop to 210 by 375 appended. The result is written back into the cache,
            // so later shares skip this step.
            if (thumbUrl != null && !thumbUrl.contains("oss-process")) {
                thumbUrl = thumbUrl.split("\\?")[0];
                thumbUrl += "?x-oss-process=image/resize,m_mfit,h_375,w_210,limit_0/crop,w_210,h_375,g_center";
                shareInfo.setThumbImageUrl(thumbUrl);
            }
            // This exit comes after the thumbnail rewrite, so the cache is adjusted even when no
            // one is logged in.
            if (login == null) {
                return;
            }
            ShareInfo.ShareInfoBuilder builder = ShareInfo.ShareInfoBuilder.create(
                    0,
                    "14",
                    "Android_GroupPartyDetailActivity",
                    id);
            ShareInfo info = builder
                    .setAppName(shareInfo.getTitle())
                    .setThumbnail(shareInfo.getWeiboCopywriter())
                    .setTitle(shareInfo.getOtherCopywriter())
                    .setShareDescWxTime(shareInfo.getThumbImageUrl())
                    .setShareDescQq(shareInfo.getUrl())
                    .setShortLinkBean(new DataShorLinkBean(shareInfo.getUrl()))
                    .build();
            ShareStyle shareStyle = ShareStyle.ShareStyleBuilder.create()
                    .setPadding(0)
                    .build();
            ServiceLocator.getInstance().getShareService().share(getContext(), info, shareStyle);
        } else if (partyId != 0) {
            setPartyId(partyId);
        }
    }

    public void submitPartyAction(PageActionListener listener, String pageName, int actionType, long id, int action,
                                  int position) {
        // Reports the action through onPageAction with -1 and the position, but only when the
        // response is successful and the activity still exists. Failures are ignored.
        ApiRequests.getInstance().unlikeDynamic(id, action, pageName, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseNoData response = (ResponseNoData) object;
                handleNoDataResponse(response);
            }

            @Override
            public void failure(Throwable e) {

            }

            private void handleNoDataResponse(ResponseNoData response) {
                if (response != null && response.isSuccess() && isActivityExist()) {
                    listener.onPageAction(actionType, -1, position);
                }
            }
        });
    }

    public void queryPartyStatus(PageActionListener listener, int actionType,
                                 int pageNum, int pageSize, long groupId, long partyId, int position) {
        // The callback outcome decides which listener method runs. A network failure calls
        // onPageScroll with -1. A response header code of 139 calls onPageScroll with that code.
        // Any other header calls onPageAction with -1, and a response without a header calls
        // neither.
        GroupApiManager.getInstance().updateNoticeCenter(getUI().getPageName(), pageNum, pageSize, groupId, partyId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseNoData responseNoData = (ResponseNoData) object;
                handleNoDataResponse(responseNoData);
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    listener.onPageScroll(actionType, -1, position);
                }
            }

            private void handleNoDataResponse(ResponseNoData responseNoData) {
                if (!isActivityExist()) {
                    return;
                }
                BaseHeader header = responseNoData.getBaseHeader();
                if (null != header) {
                    if (header.getCode() == 139) {
                        listener.onPageScroll(actionType, header.getCode(), position);
                    } else {
                        listener.onPageAction(actionType, -1, position);
                    }
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String errorMsg) {
                // Returning true for 139 marks that code as handled here instead of leaving it to
                // the base callback's default error handling, so the completed branch can report
                // it.
                if (code == 139) {
                    return true;
                }
                return super.isDealErrorCode(code, errorMsg);
            }
        });
    }
}
