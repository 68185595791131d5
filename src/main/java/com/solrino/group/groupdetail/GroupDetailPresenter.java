/*
 * Presents the group detail page. Public actions send a request through GroupApiManager or
 * ApiRequests and handle the reply in an anonymous ResponseCallback. Most replies are dropped
 * unless the view still exists; otherwise they go to GroupDetailView or a PageActionListener.
 * loadGroupDetails also records whether the group is an idol group and who its idol user is, which
 * isIdolGroup and getIdolUserId read later. loadShareInfo stores its reply in a field and calls
 * showShareDialog. loadPersonShareContent passes server or locally built templates to
 * showShareContent. Content-management requests report success through onPageAction, and handled
 * error codes or failures through onPageScroll.
 */
package com.solrino.group.groupdetail;

import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.share.ShareStyle;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.UrlConstants;
import com.solrino.group.R;
import com.solrino.group.listener.PageActionListener;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.DataGroupContributorUseList;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.group.network.data.DataGroupStarLevel;
import com.solrino.group.network.response.ResponseGroupContributorUseList;
import com.solrino.group.network.response.ResponseGroupDetails;
import com.solrino.group.network.response.ResponseGroupStarLevel;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

public class GroupDetailPresenter extends BasePresenter<GroupDetailView> {

    /**
     * Log tag passed to every AppLog call in this class.
     */
    private static final String TAG = "GroupDetailsActivity";
    /**
     * Page name sent with the loadGroupDetails, loadShareInfo, loadPersonShareContent, joinGroup
     * and modifyGroupMember requests, and with the ShareInfo built in showShareContent; the other
     * requests use a caller-supplied pageName or the view's getPageName().
     */
    private static final String REQUEST_PAGE = "Android_GroupDetailsActivity";

    /**
     * Last share info from loadShareInfo. It is null until a reply arrives or when the reply has
     * no data, and then showShareDialog only logs. showShareDialog rewrites its thumbnail URL in
     * place.
     */
    private DataShareInfo shareInfo;
    /**
     * Set to true by updateIdolGroupFlag and never cleared in this class, so once a loaded group
     * qualifies the flag stays true for this presenter.
     */
    private boolean isIdolGroup;

    /**
     * Idol user of the last loaded group of type 1, possibly null; getIdolUserId turns null into
     * 0.
     */
    private DataLogin idolUser;

    /**
     * Initial page load. A failure shows the load error view; a reply with data sets the group id,
     * updates the idol state and then renders the full details.
     */
    public void loadGroupDetails(long groupId) {
        GroupApiManager.getInstance().fetchGroupDetails(REQUEST_PAGE, groupId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onGroupDetails((ResponseGroupDetails) object);
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "getGroupDetailsData is err =" + throwable.getMessage());
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().showLoadError();
                }
            }

            private void onGroupDetails(ResponseGroupDetails response) {
                // Replies arriving after the view is gone or destroyed are dropped.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response.getData() != null) {
                    DataGroupDetails data = response.getData();
                    getUI().setGroupId(data.getTagResp().getId());

                    // The idol flag and idol user are updated before showGroupDetails, so
                    // isIdolGroup() and getIdolUserId() already reflect this response while the
                    // view renders it.
                    updateIdolGroupFlag(data);
                    saveIdolUser(data);

                    getUI().showGroupDetails(data);
                }
            }

        });
    }

    /**
     * Fetches share data, stores it in shareInfo and opens the share dialog, forwarding the
     * groupId argument as showShareDialog's sharePosition. Failures are only logged.
     */
    public void loadShareInfo(final int groupId) {
        GroupApiManager.getInstance().fetchShareInfo(REQUEST_PAGE, groupId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onShareInfo((ResponseShareInfo) object);
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "queryShareInfo err = " + throwable.getMessage());
            }

            private void onShareInfo(ResponseShareInfo response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // A non-null reply whose getData() is null leaves shareInfo null, so
                // showShareDialog logs and shows nothing.
                if (response != null) {
                    shareInfo = response.getData();
                    showShareDialog(groupId);
                }
            }
        });
    }

    /**
     * Fetches personal share templates and shows them via showShareContent. If the request fails,
     * templates are built locally so the share sheet still opens. Both paths pass groupId as
     * showShareContent's first argument.
     */
    public void loadPersonShareContent(final int sharePosition, final String groupName, final String groupIcon, final int groupId) {
        ApiRequests.getInstance().requestPersonShareContent(REQUEST_PAGE, groupId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onPersonShareContent((ResponsePersonShareContent) object);
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "queryShareInfo err = " + throwable.getMessage());

                DataPersonShareContent shareContent = new DataPersonShareContent();
                DataShareContent weiboTemplate;
                DataShareContent otherTemplate;
                // The fallback uses the group's share page URL for both link arguments of each
                // template.
                String shortLink = UrlConstants.getShareShowUrl(groupId);
                // A positive sharePosition picks the numbered copy formatted with it; for example,
                // 3 gives group_des_group_share_copywrite_num with 3 inserted. A value of 0 or
                // below uses the plain group_des_group_share text. In both branches the weibo
                // template's second field is empty, and the other template's second field is
                // group_title_group_share_other formatted with groupName.
                if (sharePosition > 0) {
                    weiboTemplate = new DataShareContent(
                            String.format(getString(R.string.group_des_group_share_copywrite_num), sharePosition),
                            "",
                            groupIcon,
                            shortLink,
                            shortLink);
                    otherTemplate = new DataShareContent(
                            String.format(getString(R.string.group_des_group_share_copywrite_num), sharePosition),
                            String.format(getString(R.string.group_title_group_share_other), groupName),
                            groupIcon,
                            shortLink,
                            shortLink);
                } else {
                    weiboTemplate = new DataShareContent(
                            getString(R.string.group_des_group_share),
                            "",
                            groupIcon,
                            shortLink,
                            shortLink);
                    otherTemplate = new DataShareContent(
                            getString(R.string.group_des_group_share),
                            String.format(getString(R.string.group_title_group_share_other), groupName),
                            groupIcon,
                            shortLink,
                            shortLink);
                }

                shareContent.setWeiboTemplate(weiboTemplate);
                shareContent.setOtherTemplate(otherTemplate);

                showShareContent(groupId, shareContent);
            }

            private void onPersonShareContent(ResponsePersonShareContent response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response != null) {
                    showShareContent(groupId, response.getData());
                }
            }
        });
    }

    /**
     * Opens the share-service dialog with the stored shareInfo. It needs an attached view for
     * getPageName(), which loadShareInfo checks before calling.
     */
    public void showShareDialog(int sharePosition) {
        if (shareInfo != null) {
            String shotUrl = shareInfo.getThumbImageUrl();
            // A thumbnail without an oss-process query loses everything after its first '?' and
            // gets a fixed resize-and-center-crop query for 210 by 375 appended; for example,
            // a.jpg?v=2 becomes a.jpg followed by that query. A URL already containing oss-process
            // is kept, so repeated calls never append it twice.
            if (shotUrl != null && !shotUrl.contains("oss-process")) {
                String[] arrays = shotUrl.split("\\?");
                shotUrl = arrays[0];
                String model = "?x-oss-process=image/resize,m_mfit,h_375,w_210,limit_0/crop,w_210,h_375,g_center";
                String finalUrl = shotUrl + model;
                shareInfo.setThumbImageUrl(finalUrl);
            }
            ServiceLocator.getInstance().getShareService().showShareInfo(getContext(), shareInfo, 0, "13", getUI().getPageName(), sharePosition);
        } else {
            AppLog.logLiveCommon(TAG, "showShare err infoData is null");
        }
    }

    /**
     * Shows the share sheet for templated content. shareContent and both of its templates must be
     * non-null, since they are dereferenced without checks. Both thumbnails get the same
     * oss-process rewrite as in showShareDialog, applied in place on the templates.
     */
    public void showShareContent(int sharePosition, DataPersonShareContent shareContent) {
        AppLog.logLiveCommon(TAG, "showShare shareContent = " + shareContent.toString());
        DataShareContent weiboTemplate = shareContent.getWeiboTemplate();
        DataShareContent otherTemplate = shareContent.getOtherTemplate();

        DataLogin currentUserInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
        String weiboIcon = weiboTemplate.getThumbImgPicUrl();
        if (weiboIcon != null && !weiboIcon.contains("oss-process")) {
            String[] arrays = weiboIcon.split("\\?");
            weiboIcon = arrays[0];
            String model = "?x-oss-process=image/resize,m_mfit,h_375,w_210,limit_0/crop,w_210,h_375,g_center";
            String finalUrl = weiboIcon + model;
            weiboTemplate.setThumbImgPicUrl(finalUrl);
        }
        String otherIcon = otherTemplate.getThumbImgPicUrl();
        if (otherIcon != null && !otherIcon.contains("oss-process")) {
            String[] arrays = otherIcon.split("\\?");
            otherIcon = arrays[0];
            String model = "?x-oss-process=image/resize,m_mfit,h_375,w_210,limit_0/crop,w_210,h_375,g_center";
            String finalUrl = otherIcon + model;
            otherTemplate.setThumbImgPicUrl(finalUrl);
        }
        // When getUserInfo() returns null nothing is shown, though the thumbnail rewrite has
        // already been applied.
        if (currentUserInfo != null) {
            // This local shareInfo shadows the field, which stays untouched. The builder receives
            // template fields in fixed slots; for example, the other template's title goes to
            // setAppName and the weibo template's URL to setShareDescQZone. Changing a mapping
            // changes what the share service gets in that slot.
            ShareInfo shareInfo = ShareInfo.ShareInfoBuilder.create(0, "13", REQUEST_PAGE, sharePosition)
                    .setAppName(otherTemplate.getTitle())
                    .setLogModule(weiboTemplate.getTitle())
                    .setThumbnail(weiboTemplate.getCopywriter())
                    .setTitle(otherTemplate.getCopywriter())
                    .setShareDescWxTime(otherTemplate.getThumbImgPicUrl())
                    .setLogSubModule(weiboTemplate.getThumbImgPicUrl())
                    .setShareDescQq(otherTemplate.getUrl())
                    .setShareDescQZone(weiboTemplate.getUrl())
                    .setShortLinkBean(new DataShorLinkBean(otherTemplate.getIntroduceH5Copywriter()))
                    .build();
            ShareStyle shareStyle = ShareStyle.ShareStyleBuilder.create()
                    .setPadding(0)
                    .build();
            ServiceLocator.getInstance().getShareService().showShare(getContext(), shareInfo, shareStyle);
        }
    }

    /**
     * Joins the group; joinOrExitGroup's third argument is 0 here and 1 in exitGroup.
     */
    public void joinGroup(final int groupId) {
        ApiRequests.getInstance().joinOrExitGroup(REQUEST_PAGE, groupId,
                0, new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onJoinGroup((ResponseJoinGroupMsgData) object);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(TAG, "join group err  = " + throwable.getMessage());
                        // The failure event is tracked only while the page still exists,
                        // because it calls getUI().
                        if (isActivityExist()) {
                            trackEventWithParams("default", "group_page_join",
                                    "1", getUI().getCurrentPageId(), "result", "no");
                        }
                    }

                    private void onJoinGroup(ResponseJoinGroupMsgData responseJoinGroupMsgData) {
                        if (responseJoinGroupMsgData.isSuccess()) {
                            DataJoinGroupMsg data = responseJoinGroupMsgData.getData();
                            // A toast is shown only for group type 1 when the server sends a
                            // message. onJoinSuccess runs only when the response is a success.
                            if (data != null && data.getGroupType() == 1) {
                                String showContent = data.getToastMessage();
                                if (!TextUtils.isEmpty(showContent)) {
                                    ToastUtils.showToast(showContent);
                                }
                            }
                        }
                        // The view call is also gated on isActivityExist(), whereas the toast
                        // above is shown even if the page is gone.
                        if (responseJoinGroupMsgData.isSuccess() && isActivityExist()) {
                            getUI().onJoinSuccess();
                        }
                    }

                });
    }


    /**
     * Sends a content-management request and reports to pageActionListener keyed by optionCode. A
     * completed reply goes to onPageAction or onPageScroll; a transport failure calls
     * onPageScroll(optionCode, -1, position) while the page exists.
     */
    public void sendGroupOperation(final PageActionListener pageActionListener, final int tag, final int position, String pageName, final int optionCode, final long groupId, int sourceType, long voiceId, Integer showScore) {
        GroupApiManager.getInstance().manageContent(pageName, optionCode, groupId, sourceType, voiceId, showScore, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onResponse((ResponseNoData) object);
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    pageActionListener.onPageScroll(optionCode, -1, position);
                }
            }

            private void onResponse(ResponseNoData response) {
                if (null == response || !isActivityExist()) return;
                // optionCode 0 and 1 toggle state: unless the header code is 139, onPageAction
                // gets 0 when tag is 1 and 1 for any other tag. optionCode 2 reports -1, and any
                // other optionCode reports nothing.
                switch (optionCode) {
                    case 0:
                    case 1:
                        BaseHeader baseHeader = response.getBaseHeader();
                        // Code 139 goes to onPageScroll with that code instead of toggling; for
                        // example, optionCode 1 with code 139 calls onPageScroll(1, 139,
                        // position).
                        if (null != baseHeader && baseHeader.getCode() == 139) {
                            pageActionListener.onPageScroll(optionCode, baseHeader.getCode(), position);
                        } else {
                            pageActionListener.onPageAction(optionCode, tag == 1 ? 0 : 1, position);
                        }
                        break;
                    case 2:
                        pageActionListener.onPageAction(optionCode, -1, position);
                        break;
                    default:
                        break;
                }
            }

            // Reports 139 as handled by this callback, while every other code gets the base
            // ResponseCallback handling. The same pattern is used with 138 in modifyGroupMember
            // and 139 in changeGroupRole.
            @Override
            public boolean isDealErrorCode(int code, String message) {
                if (code == 139) {
                    return true;
                }
                return super.isDealErrorCode(code, message);
            }
        });
    }

    /**
     * Sends a member update through commentGroup and reports to pageActionListener keyed by tag,
     * not optionCode. A failure reports -1 through onPageScroll, header code 138 goes to
     * onPageScroll, and any other header code goes to onPageAction with -1.
     */
    public void modifyGroupMember(final PageActionListener pageActionListener,
                                  final int tag, int optionCode,
                                  long groupId, int sourceType, int voiceId,
                                  String voiceName, int voiceEnable, final int position) {

        GroupApiManager.getInstance().commentGroup(REQUEST_PAGE, optionCode,
                groupId, sourceType, voiceId, voiceName,
                voiceEnable, new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onResponse((ResponseNoData) object);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            //request failed
                            pageActionListener.onPageScroll(tag, -1, position);
                        }
                    }

                    private void onResponse(ResponseNoData response) {
                        if (response == null || !isActivityExist()) {
                            return;
                        }
                        final BaseHeader header = response.getBaseHeader();
                        // A reply without a header triggers no listener call.
                        if (header != null) {
                            if (header.getCode() == 138) {
                                pageActionListener.onPageScroll(tag, header.getCode(), position);
                            } else {
                                pageActionListener.onPageAction(tag, -1, position);
                            }
                        }
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String message) {
                        if (code == 138) {
                            return true;
                        }
                        return super.isDealErrorCode(code, message);
                    }
                });
    }

    /**
     * Reports content. Only a successful reply while the page exists calls onPageAction(tag, -1,
     * position). Failures and non-success replies are silent, so this method never calls
     * onPageScroll.
     */
    public void reportGroupOperation(final PageActionListener pageActionListener, String pageName, final int tag, long groupId, int sourceType, final int position) {
        ApiRequests.getInstance().reportGroupContent(groupId, sourceType, pageName, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onResponse((ResponseNoData) object);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            private void onResponse(ResponseNoData response) {
                if (response == null || !response.isSuccess() || !isActivityExist()) {
                    return;
                }
                pageActionListener.onPageAction(tag, -1, position);
            }
        });
    }

    /**
     * Changes a member role via updateNoticeCenter, reading the page name from the view at call
     * time, so the view must be attached. All reports are keyed by tag: header code 139 goes to
     * onPageScroll, other header codes to onPageAction with -1, and a failure to onPageScroll with
     * -1.
     */
    public void changeGroupRole(final PageActionListener pageActionListener, final int tag, int actionTag, int memberSourceType, long voiceId, long groupId, final int position) {
        GroupApiManager.getInstance().updateNoticeCenter(getUI().getPageName(), actionTag, memberSourceType, voiceId, groupId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onResponse((ResponseNoData) object);
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    //request failed
                    pageActionListener.onPageScroll(tag, -1, position);
                }
            }

            private void onResponse(ResponseNoData response) {
                if (!isActivityExist()) {
                    return;
                }
                BaseHeader header = response.getBaseHeader();
                if (header != null) {
                    if (header.getCode() == 139) {
                        pageActionListener.onPageScroll(tag, header.getCode(), position);
                    } else {
                        pageActionListener.onPageAction(tag, -1, position);
                    }
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String message) {
                if (code == 139) {
                    return true;
                }
                return super.isDealErrorCode(code, message);
            }
        });
    }

    /**
     * The waiting dialog is dismissed whenever the request finishes while the view still
     * exists.
     */
    public void loadGroupStarLevel(String pageName, int groupId) {
        GroupApiManager.getInstance().fetchStarLevel(pageName, groupId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onStarLevel((ResponseGroupStarLevel) object);
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            private void onStarLevel(ResponseGroupStarLevel response) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (response == null || !response.isSuccess()) {
                    return;
                }
                DataGroupStarLevel data = response.getData();
                // A successful reply without data still dismisses the dialog but leaves the shown
                // star level as it was.
                if (data != null) {
                    getUI().showStarLevel(data);
                }
            }
        });
    }

    /**
     * Loads the group's contributors. The view must be attached when this is called, because its
     * page name is read immediately. Failures and unsuccessful replies change nothing on screen.
     */
    public void loadContributorList(int groupId) {
        GroupApiManager.getInstance().fetchContributorUserList(getUI().getPageName(), groupId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onContributorList((ResponseGroupContributorUseList) object);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            private void onContributorList(ResponseGroupContributorUseList response) {
                if (!isActivityExist()) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    return;
                }
                DataGroupContributorUseList data = response.getData();
                if (data != null) {
                    getUI().showContributors(data.getList());
                }
            }
        });
    }

    public boolean isIdolGroup() {
        return isIdolGroup;
    }

    /**
     * Requires group type 1 and a non-null idol user; otherwise the flag keeps its earlier value.
     */
    public void updateIdolGroupFlag(DataGroupDetails data) {
        DataGroup dataGroup = data.getTagResp();
        if (dataGroup != null && dataGroup.getGroupType() == 1 && dataGroup.getIdolUserResp() != null) {
            isIdolGroup = true;
        }
    }

    /**
     * Returns 0 when no idol user has been saved.
     */
    public long getIdolUserId() {
        return idolUser != null ? idolUser.getId() : 0;
    }

    /**
     * For group type 1 the idol user is replaced, even with null; for other types or a missing
     * group the previous value stays. A type 1 group without an idol user therefore leaves
     * isIdolGroup unchanged but makes getIdolUserId return 0.
     */
    public void saveIdolUser(DataGroupDetails data) {
        DataGroup dataGroup = data.getTagResp();
        if (dataGroup != null && dataGroup.getGroupType() == 1) {
            idolUser = dataGroup.getIdolUserResp();
        }
    }

    /**
     * Leaves the group; like loadContributorList, it reads the page name from the view at call
     * time.
     */
    public void exitGroup(int groupId) {
        ApiRequests.getInstance().joinOrExitGroup(getUI().getPageName(), groupId,
                1, new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onExitGroup((ResponseJoinGroupMsgData) object);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(TAG, "exit group err  = " + throwable.getMessage());
                    }

                    // onExitGroup runs for any completed reply while the page exists, without
                    // reading the reply's success flag; failures are only logged.
                    private void onExitGroup(ResponseJoinGroupMsgData responseJoinGroupMsgData) {
                        if (isActivityExist()) {
                            getUI().onExitGroup();
                        }
                    }

                });
    }

    /**
     * Commits an analytics event, passing groupId to setEventType and groupName to
     * setCurrentPageId.
     */
    public void trackEvent(String eventType, String eventKey, String groupId, String groupName) {
        AnalyticsTracker.getInstance().newEvent(eventType, eventKey).setEventType(groupId).setCurrentPageId(groupName).commit();
    }

    /**
     * Works like trackEvent plus one extra property, paramKey mapped to paramValue. joinGroup uses
     * it on failure with result set to no.
     */
    public void trackEventWithParams(String eventType, String eventKey, String groupId, String groupName, String paramKey, String paramValue) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(paramKey, paramValue);
        AnalyticsTracker.getInstance().newEvent(eventType, eventKey).setEventType(groupId).setCurrentPageId(groupName).setExtraParams(properties).commit();
    }

    /**
     * Refresh after the first load. Unlike loadGroupDetails, it uses the view's page name, ignores
     * failures, skips the idol flag and idol user updates, and renders with showGroupInfo instead
     * of showGroupDetails.
     */
    public void reloadGroupDetails(int groupId) {
        GroupApiManager.getInstance().fetchGroupDetails(getUI().getPageName(), groupId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onGroupDetails((ResponseGroupDetails) object);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            private void onGroupDetails(ResponseGroupDetails response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (response.getData() != null) {
                    DataGroupDetails data = response.getData();
                    getUI().setGroupId(data.getTagResp().getId());
                    getUI().showGroupInfo(data);
                }
            }

        });
    }
}
