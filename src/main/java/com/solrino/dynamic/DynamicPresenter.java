/*
 * Runs a timeline feed screen. It keeps one paged list of timeline items that is shown through a
 * DynamicView, fills it from the tag feed API or from a cache a subclass supplies, and handles
 * share, report, delete, like and comment actions by switching on each item's numeric type.
 * onUICreate registers for network changes and EventBus events, and onUIDestory unregisters both.
 * Sharing runs from requestShare to the share service and back through onShareResult; those steps
 * share the pendingShare fields and the static AppConstants.shareItemId and shareBizType.
 * pageIndex starts at 1 and goes up after each non-null page, so page 1 clears the list and later
 * pages append to it.
 */
package com.solrino.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.bean.unitydata.TakerResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;
import com.solrino.library.utils.network.NetworkStateUtils.NetworkChangeCallback;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.base.receiver.NetworkStateReceiver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态流Presenter
 */
public class DynamicPresenter extends BasePresenter<DynamicView>
        implements ConnectionListener, TimelineItemListener {
    /**
     * Backing list handed to the UI through setItems. It is changed in place by the loaders,
     * deleteItem, addItemToTop and removeItem, so the UI and this presenter share the same
     * reference.
     */
    protected List<TimelineItemResp> items;

    /**
     * Item type codes filled in the constructor; the same codes appear as cases in the openItem,
     * reportItem and deleteItem switches.
     */
    protected List<Integer> itemTypes;
    private final int REFRESH_TYPE = 1;
    private final int LOAD_MORE_TYPE = 2;
    /**
     * Next page to request, counting from 1. It goes up only when a response carries a non-null
     * list, so a failed or empty-bodied load asks for the same page again.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /**
     * Set on create from NetworkUtil.isWifi, then kept current by onConnect and onDisConnect.
     */
    private boolean wifiConnected;
    /**
     * Stops sendComment from starting a second request while one is in flight; it is set before
     * the request and cleared in both callbacks.
     */
    private boolean commentPending;
    /**
     * Download file name from the most recent requestShare call. It is read when the share info
     * arrives and again in onShareResult type 4, so a newer share overwrites it before an older
     * one finishes.
     */
    private String pendingShareText;
    /**
     * Holds the size argument of the most recent requestShare call and is read alongside
     * pendingShareText.
     */
    private int pendingShareType;

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    /**
     * Every load callback checks this first, so results that arrive once there is no UI, or once
     * the UI can't play video, are dropped.
     */
    protected boolean isPageAvailable() {
        return getUI() != null && getUI().canPlayVideo();
    }

    public DynamicPresenter() {
        items = new ArrayList<>();
        itemTypes = new ArrayList<>();
        //支持的动态类型
        itemTypes.add(1);
        itemTypes.add(8);
        itemTypes.add(23);
        itemTypes.add(12);
        itemTypes.add(4);
        itemTypes.add(13);
        itemTypes.add(107);
        itemTypes.add(38);
        itemTypes.add(37);
        itemTypes.add(54);
        itemTypes.add(103);
    }

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        // super runs first, then the wifi state is read, autoplay is switched on and both
        // observers are registered; onUIDestory undoes the registrations.
        super.onUICreate(savedInstanceState);
        wifiConnected = NetworkUtil.isWifi(getContext());
        VideoListPlayerManager.getInstance().setAutoPlayEnabled(true);
        NetworkStateReceiver.registerObserver(this);
        EventBusHelper.register(this);
    }

    public void reload() {
        // Resets paging to page 1 so the next result clears the list, then reloads only if this is
        // a tag page.
        pageIndex = 1;
        refreshIfTagPage();
    }

    public void refreshIfTagPage() {
        DynamicView ui = getUI();
        //刷新标签页数据
        if (ui.getPageType() == DynamicPageType.DYNAMIC_TAG) {
            loadTagFeed();
        }
    }

    /**
     * Shows cached items only when nothing has been loaded yet (page 1, empty list) and
     * getCachedItems returns a non-empty list. pageIndex is not advanced on that path, so the next
     * network load still requests page 1 and replaces the cached items. Otherwise the loading view
     * is hidden and the placeholder state is shown only if the list is empty.
     */
    protected void loadFromCache() {
        if (!isPageAvailable()) {
            return;
        }

        getUI().showLoadingView();
        getUI().setRefreshing(false);
        List<TimelineItemResp> cachedItems =     null;
        if (pageIndex == 1 && items.size() == 0 && (cachedItems = getCachedItems()) != null && cachedItems.size() > 0) {
            items.clear();
            items.addAll(cachedItems);
            getUI().setItems(items);
            getUI().setLoading(false);
            return;
        }

        getUI().hideLoadingView();
        if (items.size() == 0) {
            getUI().setLoading(true);
        }
    }

    /**
     * Merges one page into items. For example, page 1 with 20 results clears the list, moves
     * pageIndex to 2, shows 20 items, sets refreshing to true and calls onListLoaded. A later
     * empty page moves pageIndex to 3, keeps the items and sets refreshing to false. A null list
     * leaves pageIndex unchanged.
     */
    protected void onItemsLoaded(List<TimelineItemResp> datas) {
        if (!isPageAvailable()) {
            return;
        }

        getUI().showLoadingView();
        if (pageIndex == 1) {
            items.clear();
        }
        if (datas != null){
            pageIndex++;
            items.addAll(datas);
            if (items.size() == 0) {
                getUI().setLoading(true);
            } else {
                getUI().setLoading(false);
                getUI().setItems(items);
            }
        }
        // An empty or null page ends the refresh; the placeholder loading state is shown only when
        // there is nothing in the list.
        if (datas == null || datas.size() == 0) {
            if (items.size() == 0) {
                getUI().setLoading(true);
            } else {
                getUI().setLoading(false);
            }
            getUI().setRefreshing(false);
        } else {
            getUI().setRefreshing(true);
        }
        // pageIndex has already been incremented, so 2 here means the first page has just been
        // applied.
        if (pageIndex == 2 && datas != null && datas.size() > 0) {
            //覆盖列表首次加载方法
            onListLoaded(datas);
        }
    }

    /**
     * Hook that runs once after a non-empty first page; it is empty here, so subclasses override
     * it.
     */
    protected void onListLoaded(List<TimelineItemResp> list) {
    }

    @Override
    public void onConnect(NetworkChangeCallback networkType) {
        // Any network type other than wifi counts as not wifi. In that case all videos are
        // released, and the empty view is shown if the UI is still attached.
        wifiConnected = NetworkChangeCallback.wifi == networkType;
        if (!wifiConnected) {
            GSYVideoPlayer.releaseAllVideos("BaseAutoPlayPresenter onConnect");

            if (null != getUI() && !getUI().isDetached()) {
                getUI().showEmptyView();
            }
        }
    }

    @Override
    public void onDisConnect() {
        // Only clears the flag; unlike onConnect it neither releases videos nor changes the view.
        wifiConnected = false;
    }

    public String currentPageName() {
        return getUI().getPageName();
    }

    /**
     * Returns null by default, which makes loadFromCache skip the cache path; subclasses override
     * it to supply cached items.
     */
    protected List<TimelineItemResp> getCachedItems() {
        return null;
    }

    private boolean isWifiNetwork() {
        // Returns whether NetworkUtil reports any network as available.
        return NetworkUtil.isNetworkAvailable(getContext());
    }

    /**
     * 分享动态内容
     *
     * @param resp
     */

    public void openItem(TimelineItemResp resp, int currentListSize) {
        // Looks up the share id, owner uid and module type for the item's type, then calls
        // requestShare. It also sets AppConstants.shareBizType, which onShareResult later sends
        // along with shareItemId once a share succeeds. A null item or an unlisted type does
        // nothing.
        if (null == resp) {
            return;
        }

        switch (resp.getItemType()) {
            case 4:
            case 12:
            case 13:
            case 107:
                // Video types 4, 12, 13 and 107 share with module type 12. The download name and
                // size are passed only when video data exists, and shareBizType falls back to 0
                // when it doesn't.
                DataHomeVideoContent videoResp = resp.getVideoResp();
                int bizType = 0;
                if (videoResp != null) {
                    bizType = videoResp.getBizType();
                    //分享
                    requestShare(resp.getVideoResId(), resp.getAuthorUid(), -1, 12, resp.getItemType(), 0,
                            videoResp.getDownLoadFileName(), videoResp.getSize());
                } else {
                    //分享
                    requestShare(resp.getVideoResId(), resp.getAuthorUid(), -1, 12, resp.getItemType(), 0,
                            null, 0);
                }
                AppConstants.shareBizType = bizType;
                break;
            case 103:
                // shareBizType is set to 13 even when there is no talker data and no share request
                // was made.
                TakerResp talkerResp = resp.getTalkerResp();
                if (talkerResp != null) {
                    requestShare(talkerResp.getId(), resp.getAuthorUid(), -1, 103, resp.getItemType(), 0,
                            null, 0);
                }
                AppConstants.shareBizType = 13;
                break;
            case 1:
                //房间
                if (resp.getRoomResp() != null) {
                    DataLiveRoomInfo roomResp = resp.getRoomResp();
                    // Attaches the child user info to the room before sharing. The room status
                    // goes in as liveStatus, where every other type passes -1.
                    roomResp.setUserInfo(resp.getUserRespFromChild());
                    //分享
                    requestShare(roomResp.getRoomId(), roomResp.getUid(), roomResp.getStatus(), 1, resp.getItemType(), 0,
                            null, 0);
                    AppConstants.shareBizType = 1;
                }
                break;
            case 8:
                DataNovelDetailWithUserInfo novelResp = resp.getNovelResp();
                if (novelResp != null) {
                    // The author uid stays 0 when the item has no child user. The novel id is
                    // passed both as the id and as the sub id.
                    long authorUid = 0;
                    if (resp.getUserRespFromChild() != null) {
                        authorUid = resp.getUserRespFromChild().getUid();
                    }
                    //分享
                    requestShare(novelResp.getNovelId(), authorUid, -1, 8,
                            resp.getItemType(), novelResp.getNovelId(), null, 0);
                    AppConstants.shareBizType = 8;
                }
                break;
            case 23:
                if (resp.getChapterResp() != null) {
                    // Shares the chapter id with the novel id as the sub id, and uses the same
                    // business type, 8, as a novel.
                    ChaptersBean chaptersBean = resp.getChapterResp();
                    long authorUid = 0;
                    if (resp.getUserRespFromChild() != null) {
                        authorUid = resp.getUserRespFromChild().getUid();
                    }
                    //分享
                    requestShare(chaptersBean.getChapterId(), authorUid, -1, 23, resp.getItemType(),
                            chaptersBean.getNovelId(), null, 0);
                    AppConstants.shareBizType = 8;
                }
                break;
            case 37:
                //声音
                if (resp.getAudioResp() != null) {
                    requestShare(resp.getAudioResp().getId(), resp.getAuthorUid(), -1, 37, resp.getItemType(), 0,
                            null, 0);
                    AppConstants.shareBizType = 37;
                }
                break;
            case 38:
                //图文
                if (resp.getImgTxtResp() != null) {
                    requestShare(resp.getImgTxtResp().getId(), resp.getAuthorUid(), -1, 38, resp.getItemType(), 0,
                            null, 0);
                    AppConstants.shareBizType = 38;
                }
                break;
            case 54:
                //聊天室
                if (resp.getChatRoomResp() != null) {
                    requestShare(resp.getChatRoomResp().getId(), resp.getAuthorUid(), -1, 54, resp.getItemType(), 0,
                            null, 0);
                    AppConstants.shareBizType = 54;
                }
                break;
        }
    }

    public void reportItem(TimelineItemResp resp) {
        // Builds a DataReportBean for the item's type through ReportUtils. If none can be built
        // (an unlisted type or missing child data) or there is no context, no page opens.
        if (null == resp) {
            return;
        }
        DataReportBean dataReportBean = null;
        switch (resp.getItemType()) {
            case 4:
            case 12:
            case 13:
            case 107:
                DataHomeVideoContent videoResp = resp.getVideoResp();
                if (videoResp != null) {
                    dataReportBean = ReportUtils.createVideoReport(videoResp.getOwnerId(), videoResp.getId());

                }
                break;
            case 1:
                //房间
                if (resp.getRoomResp() != null) {
                    DataLiveRoomInfo roomResp = resp.getRoomResp();
                    dataReportBean = ReportUtils.createRoomReport(roomResp.getUid(), roomResp.getRoomId());
                }
                break;
            case 8:
                DataNovelDetailWithUserInfo novelResp = resp.getNovelResp();
                if (novelResp != null) {
                    dataReportBean = ReportUtils.createNovelReport(novelResp.getUid(), novelResp.getNovelId(), 0,
                            8);
                }
                break;

            case 23:

                ChaptersBean chaptersBean = resp.getChapterResp();
                // A chapter report needs both the chapter and its nested novel; it uses the
                // novel's uid and id together with the chapter id.
                DataNovelDetailWithUserInfo povelResp = chaptersBean != null ? chaptersBean.getNovelResp() : null;
                if (chaptersBean!= null && povelResp != null) {
                    dataReportBean = ReportUtils.createNovelReport(povelResp.getUid(),povelResp.getNovelId(),chaptersBean.getChapterId(),
                            23);
                }
                break;
            case 37:
                DataAudioResp dataAudioResp = resp.getAudioResp();
                if (dataAudioResp != null) {
                    dataReportBean = ReportUtils.createContentReport(resp.getAuthorUid(), dataAudioResp.getId(), 37);
                }
                break;
            case 38:
                DataImgTxtResp dataImgTxtResp = resp.getImgTxtResp();
                if (dataImgTxtResp != null) {
                    //图文
                    dataReportBean = ReportUtils.createContentReport(resp.getAuthorUid(), dataImgTxtResp.getId(), 38);
                }
                break;
            case 103:
                TakerResp talkerResp = resp.getTalkerResp();
                if (talkerResp != null) {
                    dataReportBean = ReportUtils.createContentReport(talkerResp.getUid(), talkerResp.getId(), 103);
                }
                break;
            case 54:
                //聊天室
                DataChatRoomResp dataChatRoomResp = resp.getChatRoomResp();
                if (dataChatRoomResp != null) {
                    dataReportBean = ReportUtils.createContentReport(resp.getAuthorUid(), dataChatRoomResp.getId(), 54);
                }
                break;
            default:
                break;
        }

        // Opens the report web page. The base address depends on the test-environment flag, and
        // the bean's generated parameters are appended to it.
        if (dataReportBean != null && getContext() != null) {
            //打开h5页面
            String reportUrl;
            //如果是测试环境的话
            if (AppManager.getInstance().getConfig().isTestEnvironment()) {
                reportUrl = "http://test.app.example:6080/Forapp/reportman" + dataReportBean.generateParams();
            } else {
                reportUrl = "https://www.app.example/Forapp/reportman" + dataReportBean.generateParams();
            }
            PageRouter.openWebPage(getContext(), reportUrl);
        }
    }

    public void deleteItem(final TimelineItemResp resp) {
        if (null == resp) {
            return;
        }
        // The content id is looked up per item type; it stays 0 for unlisted types or missing
        // child data, which skips the request.
        long id = 0;
        int type = resp.getItemType();
        switch (resp.getItemType()) {
            case 4:
            case 12:
            case 13:
            case 107:
                if (resp.getVideoResp() != null) {
                    id = resp.getVideoResp().getId();
                }
                break;
            case 1:
                //房间
                if (resp.getRoomResp() != null) {
                    id = resp.getRoomResp().getRoomId();
                }
                break;
            case 8:
                if (resp.getNovelResp() != null) {
                    id = resp.getNovelResp().getId();
                }
                if (resp.getTalkerResp() != null) {
                    id = resp.getTalkerResp().getId();
                }
                break;
            case 23:
                if (resp.getChapterResp() != null) {
                    id = resp.getChapterResp().getChapterId();
                }
                break;
            case 37:
                if (resp.getAudioResp() != null) {
                    id = resp.getAudioResp().getId();
                }
                break;
            case 38:
                if (resp.getImgTxtResp() != null) {
                    id = resp.getImgTxtResp().getId();
                }
                break;
            case 103:
                if (resp.getTalkerResp() != null) {
                    id = resp.getTalkerResp().getId();
                }
                break;
            case 54:
                //聊天室
                if (resp.getChatRoomResp() != null) {
                    id = resp.getChatRoomResp().getId();
                }
                break;
            default:
                break;
        }
        if (id > 0) {
            // Sends the id together with the item type and page name. A failure is ignored, so the
            // item stays in the list.
            ApiRequests.getInstance().unlikeDynamic(id, type, currentPageName(), new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    handleResponse((ResponseNoData) data);
                }

                @Override
                public void failure(Throwable throwable) {

                }

                public void handleResponse(ResponseNoData response) {
                    // Drops the response if the UI is gone or destroyed, so a late reply never
                    // touches a dead view.
                    if (null == getUI() || getUI().isDestoryed()) {
                        return;
                    }

                    // Removal uses equals on the same item object that was passed in, then the
                    // whole list is pushed to the UI again.
                    if (items != null && !items.isEmpty()) {
                        //从列表内存中移除该条动态
                        items.remove(resp);
                    }

                    getUI().setItems(items);
                }
            });
        }
    }

    /**
     * 加载dynamic-tag标签内容
     */

    protected void loadTagFeed() {
        // Requests page pageIndex of size pageSize using the UI's layout type and column count;
        // the other numeric arguments are fixed at 0.
        if (getUI() == null) {
            return;
        }

        ApiRequests.getInstance().getTagsFeed(currentPageName(), getUI().getLayoutType(),
                getUI().getColumnCount(), 0, pageIndex, pageSize, 0,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleTagFeed((ResponseDataTagsFeed) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // On failure the refresh indicator stops and the placeholder is shown only
                        // when the list is empty. pageIndex is unchanged, so a retry asks for the
                        // same page.
                        if (!isPageAvailable()) {
                            return;
                        }
                        getUI().showLoadingView();
                        getUI().setRefreshing(false);
                        getUI().hideLoadingView();
                        if (items.size() == 0) {
                            getUI().setLoading(true);
                        }
                    }

                    // Applies a tag feed page the same way onItemsLoaded does, but never calls
                    // onListLoaded. An unsuccessful or empty-bodied response returns early and
                    // leaves the list, pageIndex and the refresh state as they were.
                    public void handleTagFeed(ResponseDataTagsFeed data) {
                        if (!isPageAvailable()) {
                            return;
                        }

                        getUI().showLoadingView();

                        if (data == null || !data.isSuccess() || data.getData() == null) {
                            return;
                        }
                        DataTagsFeed feedData = data.getData();
                        List<TimelineItemResp> responseList = feedData.getData();

                        // The notice shows the reference count and the tag name only when the
                        // response includes a tag.
                        if (feedData.getTagResp() != null) {
                            getUI().showNotice(feedData.getRefCount(), feedData.getTagResp().getName());
                        }

                        if (pageIndex == 1) {
                            items.clear();
                        }
                        if (responseList != null) {
                            pageIndex++;
                            items.addAll(responseList);
                            if (items.size() == 0) {
                                getUI().setLoading(true);
                            } else {
                                getUI().setLoading(false);
                                //添加数据到列表中
                                getUI().setItems(items);
                            }
                        }
                        // A non-empty page keeps refreshing set to true and an empty one ends it,
                        // the same as in onItemsLoaded.
                        if (responseList == null || responseList.size() == 0) {
                            getUI().setRefreshing(false);
                        } else {
                            getUI().setRefreshing(true);
                        }
                    }
                });
    }

    private void requestShare(final long id, final long userId, final int liveStatus, final int moduleType, final int itemType,
                              final long subId, String downLoadFileName, int size) {
        // Stores the file name and size for later callbacks and sets the static shareItemId right
        // away, before the share info comes back. A failed share info request is ignored, so
        // shareItemId stays set.
        pendingShareText = downLoadFileName;
        pendingShareType = size;
        AppConstants.shareItemId = id;
        ApiRequests.getInstance().getShareInfo(id, itemType,
                getUI().getPageName(), new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleShareInfo((ResponseShareInfo) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }

                    public void handleShareInfo(ResponseShareInfo response) {
                        // The response is ignored once the activity no longer exists or the
                        // response is null.
                        if (!isActivityExist() || response == null) {
                            return;
                        }

                        DataShareInfo data = response.getData();
                        if (data == null) {
                            return;
                        }
                        // The UI's hashCode goes along with the share, and onShareResult compares
                        // it with the record's extra to match the result to this screen.
                        ServiceLocator.getInstance().getShareService().
                                share(getContext(), id, userId, liveStatus, moduleType, data, itemType, subId,
                                        getUI().getPageName(), getUI().hashCode(), pendingShareText, pendingShareType);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus record) {
        // While the UI is alive, results whose extra differs from this UI's hashCode belong to
        // another screen and are skipped.
        if (getUI() != null && !getUI().isDestoryed() && record.getExtra() != getUI().hashCode()) {
            return;
        }
        switch (record.getType()) {
            case 0:
                //提示操作成功
                showToast(R.string.share_success);

                // After a success, request code 21 is sent with the stored item id and business
                // type. Both are then reset to 0, so a repeated success event doesn't send it
                // again.
                if (AppConstants.shareItemId != 0) {
                    NoDataRequester.sendNoDataRequest(21, AppConstants.shareItemId,
                            AppConstants.shareBizType, 0, currentPageName());
                    AppConstants.shareItemId = 0;
                    AppConstants.shareBizType = 0;
                }
                break;
            case 1:
                //提示操作失败
                showToast(R.string.share_fail);
                break;
            case 2:
                //提示取消分享
                showToast(R.string.share_cancel);
                break;
            // Type 4 passes the record's extra and the pending share name and size to the common
            // service. Types not listed here are ignored.
            case 4:
                ServiceLocator.getInstance().getCommonService().
                        handleShareResult(getContext(), getUI().hashCode(), record.getExtra(), pendingShareText, pendingShareType);
                break;
        }
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Undoes both registrations made in onUICreate.
        NetworkStateReceiver.unregisterObserver(this);
        EventBusHelper.unregister(this);
    }

    /**
     * 追加内容到顶部
     *
     * @param resp
     */
    public void addItemToTop(final TimelineItemResp resp) {

        // Only inserts at the front of the backing list and does not call setItems, so the caller
        // must refresh the UI itself.
        if (null != items) {
            items.add(0, resp);
        }

    }

    @Override
    public void onItemClick(View view, int position, TimelineItemResp followInfo) {
        if (null == followInfo) {
            return;
        }
        // When the UI reports that it has more, the clicked item is removed at its position;
        // otherwise it is replaced there.
        if (getUI().hasMore()) {
            getUI().removeItem(followInfo, position);
            return;
        }
        //打开具体的页面
        getUI().replaceItem(followInfo, position);
    }

    @Override
    public void onItemLike(View view, int position, TimelineItemResp followInfo) {
        if (null == followInfo) {
            return;
        }
        // Starts the share flow in openItem for the clicked item.
        openItem(followInfo, getUI().getItemCount());
    }

    @Override
    public void onItemShare(View view, int position, TimelineItemResp followInfo) {
        if (null == followInfo) {
            return;
        }
        DataConfiguration configuration = ServiceLocator.getInstance().getCommonService().getConfiguration();
        UserInfoProvider userInfoProvider = ServiceLocator.getInstance().getAccountService();
        DataLogin dataLogin = userInfoProvider.getLoginData();
        // The level stays 0 when there is no login data, so the guide branch then applies only if
        // the guide level is at most 0.
        int level = 0;
        if (dataLogin != null) {
            level = dataLogin.getLevel();
        }

        // The guide branch needs zero comments, a loaded configuration and a high enough level.
        // For example, level 5 against a guide level of 3 with no comments calls updateLikeInfo,
        // with canLimit true only for video types 4, 12, 13 and 107. Any other case goes to the
        // else branch.
        if (followInfo.getCommentCount() == 0 && configuration != null && level >= userInfoProvider.getCommentGuideLevel()) {
            boolean canLimit = followInfo.getItemType() == 13
                    || followInfo.getItemType() == 4
                    || followInfo.getItemType() == 107
                    || followInfo.getItemType() == 12;
            getUI().updateLikeInfo(position, followInfo.getRealId(), followInfo.getItemType(),
                    canLimit);
        } else {
            // The player at this position is set as the transition source before the item is
            // updated.
            VideoTransitionController.getInstance().setSourcePlayer(getUI().getVideoPlayer(position));
            getUI().updateItem(position, followInfo, true);
        }
    }

    @Override
    public void onItemPairClick(View view, int position, TimelineItemResp first, TimelineItemResp second) {
        // Only the first item of the pair is used; the second is ignored.
        if (null == first) {
            return;
        }
        VideoTransitionController.getInstance().setSourcePlayer(getUI().getVideoPlayer(position));
        getUI().updateItem(position, first, false);
    }

    /**
     * 发送评论
     *
     * @param objectType
     * @param objectId
     * @param parentType
     * @param parentId
     * @param bizType
     * @param content
     * @param isVideo
     * @param beCommentedUserId
     * @param beCommentedId
     */
    public void sendComment(final int objectType, final long objectId, final int parentType, final long parentId,
                            final int bizType, String content, boolean isVideo, long beCommentedUserId, long beCommentedId, final int position) {
        // content must not be null. Checks run in this order: blank text (with a toast), a pending
        // request, then privilege or level. Only after all of them pass does commentPending lock
        // further sends.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.comment_cannot_empty));
            return;
        }
        if (commentPending) {
            return;
        }
        //先判断等级
        UserInfoProvider userInfoProvider = ServiceLocator.getInstance().getAccountService();
        DataLogin dataLogin = userInfoProvider.getLoginData();
        int level = 0;
        if (dataLogin != null) {
            level = dataLogin.getLevel();
        }
        // Commenting is allowed with the privilege or a high enough level. For example, with no
        // privilege, level 2 and a minimum of 3, the limit dialog is shown and nothing is sent.
        if (!userInfoProvider.hasCommentPrivilege() && level < userInfoProvider.getCommentMinLevel()) {
            PrivilegeUtils.showCommentLevelLimitDialog(getContext());
            return;
        }
        commentPending = true;
        long playSec = 0;
        // Video comments carry the current player's position; all other comments send 0.
        if (isVideo) {
            playSec = VideoPlayerManager.getInstance().getCurrentPlayer().getCurrentPosition();
        }
        ApiRequests.getInstance().getCommentInfo(objectType, objectId, parentType, parentId, bizType, null, content, playSec,
                beCommentedUserId, beCommentedId, currentPageName(), new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleCommentInfo((ResponseCommentInfo) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        commentPending = false;
                    }

                    public void handleCommentInfo(ResponseCommentInfo response) {
                        // The lock is cleared before the activity check, so sending is unlocked
                        // again even if the page has closed.
                        commentPending = false;
                        if (!isActivityExist() || response == null) {
                            return;
                        }

                        DataComment dataComment = response.getData();
                        getUI().updateComment(dataComment, position);
                    }
                });
    }

    /**
     * True just after the first page has been applied, because loading moves pageIndex from 1 to
     * 2. It is false before any load and after a second page.
     */
    public boolean isFirstPage() {
        return pageIndex == 2;
    }

    public void removeItem(final TimelineItemResp resp) {

        // Changes only the backing list; the UI is not refreshed here.
        if (null != resp) {
            items.remove(resp);
        }
    }
}
