/*
 * Routes an incoming deep link to the matching screen of the app and then closes itself. onCreate
 * first looks for a scheme_url among the LinkedME control parameters and otherwise uses the
 * Intent's own data URI. Before dispatching, it sends logged-out users to login, and on the
 * scheme_url path it parks the intent in AppManager.sharedIntent when login is missing or the
 * policy has not been agreed. handleUri compares the URI host against a fixed set of names, reads
 * that host's query parameters, starts the target activity or fragment container, and in most
 * branches calls finish. An empty host falls back to MainActivity, and so does any host the chain
 * does not list. The live and chat hosts fetch the app configuration asynchronously instead, so
 * this activity stays open until their network callbacks close it.
 */
package com.solrino.live.schema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.microquation.linkedme.android.util.LinkProperties;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.publish.PublishParams;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.group.comment.CommentActivity;
import com.solrino.group.comment.CommentReplyActivity;
import com.solrino.group.groupdetail.introduce.contributor.ContributorListActvity;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.AppInfoUtil;
import com.solrino.live.R;
import com.solrino.live.ippage.party.PartyListFragment;
import com.solrino.live.app.AppManager;
import com.solrino.live.app.message.PersonalMessageHelper;
import com.solrino.live.column.ColumnDetailActivity;
import com.solrino.live.column.ColumnListActivity;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.comment.UrlOpener;
import com.solrino.live.main.MainActivity;
import com.solrino.live.message.list.MessageListActivity;
import com.solrino.live.message.page.praiseorcomment.PraiseOrCommentMsgActivity;
import com.solrino.live.splash.SplashActivity;
import com.solrino.live.tabhome.anchorrank.HomeAnchorPkRankActivity;
import com.solrino.live.tabhome.anchorrank.HomeAnchorRankActivity;
import com.solrino.live.tabhome.anchorrank.HomeHistoryAnchorRankActivity;
import com.solrino.live.tablive.act.LogAndApiOperationActivity;
import com.solrino.live.tabme.face.FaceSchemaManager;
import com.solrino.live.tabme.myanswers.MyAnswerActivity;
import com.solrino.live.thirdplatform.pay.PayManager;
import com.solrino.live.thirdplatform.share.WxApiHolder;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.other.AccountAuthInfoFragment;
import com.solrino.live.user.other.SettingActivity;
import com.solrino.live.user.profile.UserAccountActivity;
import com.solrino.person.colection.ColectionActivity;
import com.solrino.person.edit.EditUserInfoActivity;
import com.solrino.person.giftwall.GiftWallActivity;
import com.solrino.person.history.HistoryActivity;
import com.solrino.person.mywork.WorkListActivity;
import com.solrino.person.noble.NobleCenterActivity;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.person.purchase.PurchaseActivity;
import com.solrino.person.recharge.DiamondToGoldActivity;
import com.solrino.person.recharge.UserRechargeActivity;
import com.solrino.person.search.SearchActivity;
import com.solrino.person.sub.fans.MyFansListActivity;
import com.solrino.person.sub.levelcenter.LevelCenterFragment;
import com.solrino.person.sub.usermedal.UserMedalListActivity;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.guard.GuardRankingFragment;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.guardranking.GuardRankingActivity;
import com.solrino.room.manager.RoomJumpTransitionActivity;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.music.core.BgMusicAddFragment;
import com.solrino.room.soundmatch.SoundMatchActivity;
import com.solrino.talker.helper.TalkerNavigator;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.TopicDetailActivity;
import com.solrino.video.anime.detail.AnimeDetailFragment;
import com.solrino.video.material.MaterialVideoActivity;
import com.solrino.video.material.SelectPiaShowActivity;
import com.solrino.video.material.dubbing.MaterialListActivity;
import com.solrino.video.material.dubbing.MixingActivity;
import com.solrino.video.material.topic.TopicVideoActivity;
import com.solrino.video.publish.PublishImageActivity;
import com.solrino.video.publish.PublishVideoFragment;
import com.solrino.gsylibrarysource.VideoPlayerManager;
import com.solrino.gsylibrarysource.transition.VideoTransitionController;
import com.solrino.gsylibrarysource.video.videolist.player.VideoListPlayerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 解析第三方应用启动本应用的中转Activity
 */

public class HandleSchemaActivity extends Activity implements UxaPageProvider {

    /**
     * Log tag for this class, and the base from which SOURCE_TAG is built.
     */
    private static final String TAG = "HandleSchemaActivity";
    /**
     * Evaluates to "Android_HandleSchemaActivity". It is passed as the source tag to both
     * configuration requests and the room-info request. The livenotification, chatroom and
     * transition-screen calls receive it as well.
     */
    public static final String SOURCE_TAG = "Android_" + TAG;

    /**
     * 通过schema地址跳转
     *
     * @param uri 启动参数
     */
    public static void launch(Context context, String uri) {
        // Only the data URI is set. No component or action is given, so which activity receives
        // the intent is left to the system's intent resolution for that URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntent normally returns the launching intent. The null check closes the activity at
        // once if there is none, before any login or link logic runs.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A non-empty value here comes only from a LinkedME link whose control params carry
        // scheme_url. When present it is dispatched instead of the intent's own data URI.
        final String schemeUrl = getSchemeUrl(intent);
        boolean isLogin = LoginHelper.isLoggedIn();
        if (!TextUtils.isEmpty(schemeUrl)) {
            if (isLogin) {
                // A logged-in user who has not agreed to the policy gets no navigation now. The
                // intent is stored in the shared AppManager.sharedIntent field and the activity
                // closes. This policy check runs only on the scheme_url path.
                if (!AppManager.getInstance().getPolicyAgreed()) {
                    AppManager.sharedIntent = intent;
                    finish();
                    return;
                }
                // Only the scheme_url host is dispatched here, and the method returns right after.
                // On this path the data URI of the launching intent is never read.
                Uri uri = Uri.parse(schemeUrl);
                if (uri != null) {
                    handleUri(uri, uri.getHost());
                    return;
                }
            } else {
                // The intent is parked only when a scheme_url existed. A plain data URI from a
                // logged-out user is not stored before the login redirect below.
                AppManager.sharedIntent = intent;
            }
        }
        // Reached by every logged-out user, whether a scheme_url was present or not. The user is
        // sent to login and no target screen is opened.
        if (!isLogin) {
            LoginHelper.gotoLogin();
            finish();
            return;
        }
        // Reached only when logged in and no scheme_url was found, or when Uri.parse gave null for
        // it.
        handleIntent(intent);
    }

    /**
     * Fallback used when there is no URI or no host: it opens the main screen and then closes this
     * pass-through activity.
     */
    private void goToMain() {
        MainActivity.start(this);
        finish();
    }

    private String getSchemeUrl(Intent intent) {
        // lmLinkProperties is the extra key read for LinkedME link data. With no such extra, or
        // with null or empty control params, the method returns null.
        LinkProperties linkProperties = intent.getParcelableExtra("lmLinkProperties");
        if (linkProperties != null) {
            final HashMap<String, String> map = linkProperties.getControlParams();
            // A non-empty map without a scheme_url key also yields null. onCreate treats that null
            // exactly like having no link at all.
            if (map != null && map.size() > 0) {
                return map.get("scheme_url");
            }
        }
        return null;
    }

    private void handleIntent(Intent intent) {
        // The data URI of the launching intent; its host selects the branch in handleUri.
        Uri uri = intent.getData();
        if (uri == null) {
            goToMain();
        } else {
            String host = uri.getHost();
            handleUri(uri, host);
        }
    }

    private void handleUri(Uri uri, String host) {
        // A URI without an authority, such as an opaque one, has a null host. That case, like an
        // empty host, lands on the main screen.
        if (uri == null || TextUtils.isEmpty(host)) {
            goToMain();
            return;
        }
        // Publish state is cleared before any branch runs. Values such as the group activity id
        // set by the publish-related hosts below therefore start from the reset state, not from an
        // earlier link.
        PublishParams.getInstance().reset();
        AppLog.logLiveCommon(TAG, "uri data:" + uri.toString() + "; host:" + host);
        // Hosts are compared with TextUtils.equals, so matching is exact and case-sensitive. For
        // example "publishImage" matches its branch, while "publishimage" falls through to the
        // final else.
        if (TextUtils.equals(host, "live")) {
            try {
                // roomid is only checked for emptiness here. It is parsed to a long later inside
                // openLiveRoom, whose catch-all logs a bad value and closes the activity.
                String roomId = uri.getQueryParameter("roomid");
                int appCode = AppInfoUtil.getAppCode(HandleSchemaActivity.this);

                String sourceTypeStr = uri.getQueryParameter("sourceType");
                String sourceSubtypeStr = uri.getQueryParameter("sourceSubtype");
                String showGiftPanel = uri.getQueryParameter("show_giftpanel");
                // An absent or empty numeric parameter defaults to 0. A non-numeric value throws
                // NumberFormatException and takes the catch below, which opens the main screen.
                long sourceType =
                        !TextUtils.isEmpty(sourceTypeStr) ? Long.parseLong(sourceTypeStr) : 0;
                long sourceSubtype =
                        !TextUtils.isEmpty(sourceSubtypeStr) ? Long.parseLong(sourceSubtypeStr)
                                : 0;
                // Boolean.parseBoolean is true only for "true" in any letter case. So
                // show_giftpanel=TRUE gives true, while show_giftpanel=1 gives false.
                boolean showGift =
                        !TextUtils.isEmpty(showGiftPanel) ? Boolean.parseBoolean(showGiftPanel)
                                : false;
                if (!TextUtils.isEmpty(roomId)) {
                    // No finish here: openLiveRoom's callbacks close the activity after the
                    // configuration and room-info round trips.
                    openLiveRoom(roomId, appCode, sourceType, sourceSubtype, showGift);
                } else {
                    finish();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                MainActivity.start(this);
            }
        } else if (TextUtils.equals(host, "livenotification")) {
            try {
                // Unlike the live host, this path enters the room directly, without fetching
                // configuration or room info, and sourceType is never read.
                String roomId = uri.getQueryParameter("roomid");
                String sourceSubtypeStr = uri.getQueryParameter("sourceSubtype");
                long sourceSubtype =
                        !TextUtils.isEmpty(sourceSubtypeStr) ? Long.parseLong(sourceSubtypeStr)
                                : 0;

                if (!TextUtils.isEmpty(roomId)) {
                    // roomid is parsed right in the call. sourceSubtype defaults to 0, so
                    // roomid=15 alone enters room 15 with subtype 0.
                    RoomManager.enterLiveRoom(HandleSchemaActivity.this, SOURCE_TAG,
                            Long.parseLong(roomId), sourceSubtype);
                } else {
                    MainActivity.start(this);
                }
                finish();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                MainActivity.start(this);
            }
        } else if (TextUtils.equals(host, "userinfo")) {
            // uid is required. A missing uid opens the main screen, and the activity closes after
            // either outcome.
            String uid = uri.getQueryParameter("uid");
            if (!TextUtils.isEmpty(uid)) {
                try {
                    // is_can_slid counts as true only for the exact string "1". Both "true" and
                    // "0" give false, as does an absent parameter.
                    UserOtherProfileActivity.start(this, Long.parseLong(uid), "1".equals(uri.getQueryParameter("is_can_slid")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "格式化uid异常，非法的uid：" + uid);
                    MainActivity.start(this);
                }
            } else {
                MainActivity.start(this);
            }
            finish();
        } else if (TextUtils.equals(host, "category")) {
            String categoryId = uri.getQueryParameter("categoryid");
            if (!TextUtils.isEmpty(categoryId)) {
                try {
                    // The second argument is fixed at 0 for every category link. Only categoryid
                    // comes from the URI.
                    ColumnDetailActivity.start(this, Long.parseLong(categoryId), 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "格式化categoryId异常，非法的格式化categoryId异常：" + categoryId);
                    MainActivity.start(this);
                }
            } else {
                MainActivity.start(this);
            }
            finish();
        } else if (TextUtils.equals(host, "charge")) {
            try {
                String balance = uri.getQueryParameter("balance");
                String fromPageStr = uri.getQueryParameter("fromPage");
                // balance and fromPage default to 0 when absent. Any parse failure goes to the
                // broad catch below, which logs a crash and opens no fallback screen; finally
                // still closes the activity.
                long accountBalance = !TextUtils.isEmpty(balance) ? Long.parseLong(balance) : 0;
                int fromPage = !TextUtils.isEmpty(fromPageStr) ? Integer.parseInt(fromPageStr) : 0;

                String from = uri.getQueryParameter("from");
                String activityId = uri.getQueryParameter("activityId");
                String pageName = uri.getQueryParameter("pageName");

                // Click analytics are sent only when both from and activityId are non-empty. The
                // same two keys go both to EventTracker and to the AnalyticsTracker event. That
                // event's pageName is null when the parameter is absent.
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(activityId)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", from);
                    map.put("activityId", activityId);
                    EventTracker.onEvent(this, "click_event_recharge", map);

                    HashMap<String, String> stringHashMap = new HashMap<>();
                    stringHashMap.put("from", from);
                    stringHashMap.put("activityId", activityId);
                    AnalyticsTracker
                            .getInstance()
                            .newEvent("pay_amount", "click_event_recharge")
                            .setPageName(pageName)
                            .setType("1")
                            .setExtras(stringHashMap)
                            .report();
                }

                // Recharge opens whether or not analytics were sent.
                UserRechargeActivity.start(this, accountBalance, fromPage);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logCrash("charge e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "debuglog")) {
            // Opens the log and API operation screen, with no parameters read.
            LogAndApiOperationActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "myanswer")) {
            MyAnswerActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "topicdetail")) {
            // topicid is required. Missing or non-numeric opens the main screen instead.
            String topicId = uri.getQueryParameter("topicid");
            if (!TextUtils.isEmpty(topicId)) {
                try {
                    // The empty string and true are fixed for every topic link.
                    TopicDetailActivity.start(this, Long.parseLong(topicId), "", true);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    MainActivity.start(this);
                }
            } else {
                MainActivity.start(this);
            }
            finish();
        } else if (TextUtils.equals(host, "topicvideo")) {
            String resGroupId = uri.getQueryParameter("contentid");
            String resId = uri.getQueryParameter("videoid");
            String showComment = uri.getQueryParameter("showComment");
            // contentid wins over videoid: when both are present, only the content id path runs.
            // launchByResIdAndTopic gets 0 and 1, and launchByResId gets 3. Each adds a true
            // argument only when showComment is exactly "1".
            if (!TextUtils.isEmpty(resGroupId)) {
                try {
                    long groupId = Long.parseLong(resGroupId);
                    if (!TextUtils.isEmpty(showComment) && "1".equals(showComment)) {
                        TopicVideoActivity.launchByResIdAndTopic(this, groupId, 0, 1, true);
                    } else {
                        TopicVideoActivity.launchByResIdAndTopic(this, groupId, 0, 1);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    MainActivity.start(this);
                }
            } else if (!TextUtils.isEmpty(resId)) {
                try {
                    long id = Long.parseLong(resId);
                    if (!TextUtils.isEmpty(showComment) && "1".equals(showComment)) {
                        TopicVideoActivity.launchByResId(this, id, 3, true);
                    } else {
                        TopicVideoActivity.launchByResId(this, id, 3);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    MainActivity.start(this);
                }
            } else {
                MainActivity.start(this);
            }
            finish();
        } else if (TextUtils.equals(host, "createlive")) {
            // Reads createlive_param through DensityUtils.getParam. An empty result uses the
            // launch overload without a parameter.
            String createLiveParam = DensityUtils.getParam(
                    "createlive_param", uri);
            if (!TextUtils.isEmpty(createLiveParam)) {
                CreateLiveActivity.launch(this, createLiveParam);
            } else {
                CreateLiveActivity.launch(this);
            }
            finish();
        } else if (TextUtils.equals(host, "messagedetail")) {
            // 跳转到消息中心
            String messageId = uri.getQueryParameter("id");
            // The id is parsed only to check that it is numeric; its value is discarded. So id=42
            // and id=7 both open the same general message list, while id=abc opens the main
            // screen.
            if (!TextUtils.isEmpty(messageId)) {
                try {
                    Long.parseLong(messageId);
                    MessageListActivity.start(this);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "格式化官方id异常，非法的id：" + messageId);
                    MainActivity.start(this);
                }
            } else {
                MainActivity.start(this);
            }
            finish();
        } else if (TextUtils.equals(host, "search")) {
            // Search opens with an empty keyword; the URI's query parameters are not read.
            SearchActivity.launchWithKeyword(this, "");
            finish();
        } else if (TextUtils.equals(host, "home")) {
            // The home host and the final fallback both land on MainActivity.
            MainActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "setting")) {
            SettingActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "editprofile")) {
            // false is fixed for every editprofile link.
            EditUserInfoActivity.startWithVirtualModel(this, false);
            finish();
        } else if (TextUtils.equals(host, "messagecenter")) {
            MessageListActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "watchrecord")) {
            HistoryActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "mylevel")) {
            // Opens a fixed web page; no query parameter of the URI is used.
            UrlOpener.openUrl(this, "https://www.voiceapp.example/forapp/getUserLevelInfo");
            finish();
        } else if (TextUtils.equals(host, "userlevelcenter")) {//用户等级中心
            try {
                // uid is optional. When absent, the logged-in user's uid is used instead. Any
                // exception, including a failed parse, opens the main screen, and finally closes
                // the activity.
                String otheruid = uri.getQueryParameter("uid");
                Bundle bundle = new Bundle();
                bundle.putLong("uid", !TextUtils.isEmpty(otheruid) ? Long.parseLong(otheruid)
                        : LoginInfoManager.getInstance().getLoginData().getUid());
                // fragment_is_mini_showing is set to true for the container, as in the
                // activitylist and accountAuth branches.
                bundle.putBoolean("fragment_is_mini_showing", true);
                ContainerActivity.start(this, LevelCenterFragment.class, bundle);
            } catch (Exception e) {
                AppLog.logCrash("userlevelcenter e", e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "mypurchase")) {
            //我的购买
            try {
                // A failure is only logged; no fallback screen is opened.
                PurchaseActivity.start(this);
            } catch (Exception e) {
                AppLog.logCrash("mypurchase e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "mycustomerservice")) {
            //我的客服
            UrlOpener.openUrl(this, "https://www.voiceapp.example/rule/help");
            finish();
        } else if (TextUtils.equals(host, "myincome")) {
            //我的收益
            UrlOpener.openUrl(this, "https://www.voiceapp.example/forapp/getUserProfit");
            finish();
        } else if (TextUtils.equals(host, "mydiamond")) {
            // The diamond account screen opens without reading any parameter.
            UserAccountActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "mydoukalist")) {
            //我的大咖
            String uid = uri.getQueryParameter("uid");
            // tabindex is shared by both uid paths below and defaults to tab 0 when absent.
            String tabIndex = uri.getQueryParameter("tabindex");

            String fromlocal = uri.getQueryParameter("fromlocal");
            // fromlocal only needs to be non-empty; its value is never read. On this path uid and
            // roomid are both required. A missing one passes null to Long.parseLong, which throws
            // into the catch that opens the main screen.
            if (!TextUtils.isEmpty(fromlocal)) {
                String isauthor = uri.getQueryParameter("isauthor");
                String roomid = uri.getQueryParameter("roomid");
                String contenttype = uri.getQueryParameter("contenttype");
                try {
                    long anchorid = Long.parseLong(uid);
                    long roomId = Long.parseLong(roomid);
                    int tabIndexInt = 0;
                    if (!TextUtils.isEmpty(tabIndex)) {
                        tabIndexInt = Integer.parseInt(tabIndex);
                    }

                    boolean isAuthor = false;
                    if (!TextUtils.isEmpty(isauthor)) {
                        // isauthor must parse as an integer: 1 gives true and any other number
                        // false. A non-numeric value throws into the catch.
                        if (Integer.parseInt(isauthor) == 1) {
                            isAuthor = true;
                        }
                    }

                    int contentType = 0;
                    if (!TextUtils.isEmpty(contenttype)) {
                        contentType = Integer.parseInt(contenttype);
                    }

                    // Content type 1 sends {roomId, anchorid}. Type 2, type 0 and any other value
                    // send {anchorid, anchorid}. For example contenttype=1, roomid=88, uid=7 gives
                    // {88, 7}, while contenttype=2 with the same values gives {7, 7}.
                    if (contentType == 2) {
                        GuardRankingActivity.startGuardRanking(this, contentType, new long[] {anchorid, anchorid}, tabIndexInt, isAuthor);
                    } else if (contentType == 1) {
                        GuardRankingActivity.startGuardRanking(this, contentType, new long[] {roomId, anchorid}, tabIndexInt, isAuthor);
                    } else {
                        GuardRankingActivity.startGuardRanking(this, contentType, new long[] {anchorid, anchorid}, tabIndexInt, isAuthor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.start(this);
                }
            } else if (!TextUtils.isEmpty(uid)) {
                try {
                    long anchorid = Long.parseLong(uid);
                    int tabIndexInt = 0;
                    if (!TextUtils.isEmpty(tabIndex)) {
                        tabIndexInt = Integer.parseInt(tabIndex);
                    }
                    // Without fromlocal, the content type is fixed at 0 and isAuthor at true.
                    GuardRankingActivity.startGuardRanking(this, 0, new long[] {anchorid, anchorid}, tabIndexInt, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.start(this);
                }
            } else {
                // With no uid at all, the ranking opens for the logged-in user's uid, on tab 0.
                GuardRankingActivity.startGuardRanking(this, 0, new long[] {LoginInfoManager.getInstance().getUid(), LoginInfoManager.getInstance().getUid()}, 0, true);
            }
            finish();
        } else if (TextUtils.equals(host, "myfollowed")) {
            //我的关注
            String uid = uri.getQueryParameter("uid");
            if (!TextUtils.isEmpty(uid)) {
                try {
                    long otheruid = Long.parseLong(uid);
                    // Mode 0 lists the logged-in user's own follows and mode 2 another user's. For
                    // example uid equal to one's own id gives mode 0, and any other id gives mode
                    // 2. With no uid, the own list opens.
                    if (otheruid == LoginInfoManager.getInstance().getUid()) {
                        MyFansListActivity.start(this, 0, otheruid);
                    } else {
                        MyFansListActivity.start(this, 2, otheruid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.start(this);
                }
            } else {
                MyFansListActivity.start(this, 0, LoginInfoManager.getInstance().getUid());
            }
            finish();
        } else if (TextUtils.equals(host, "myfans")) {
            //我的粉丝
            String uid = uri.getQueryParameter("uid");
            if (!TextUtils.isEmpty(uid)) {
                try {
                    long otheruid = Long.parseLong(uid);
                    // Mode 1 is the user's own fans and mode 3 another user's fans. The comparison
                    // with the logged-in uid is the same as in myfollowed.
                    if (otheruid == LoginInfoManager.getInstance().getUid()) {
                        MyFansListActivity.start(this, 1, otheruid);
                    } else {
                        MyFansListActivity.start(this, 3, otheruid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.start(this);
                }
            } else {
                MyFansListActivity.start(this, 1, LoginInfoManager.getInstance().getUid());
            }
            finish();
        } else if (TextUtils.equals(host, "finecolumn")) {
            //精品栏目
            ColumnListActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "hometag")) {
            // hometag closes the activity without opening any screen.
            finish();
        } else if (TextUtils.equals(host, "createpia")) {
            //合成
            String materialIdStr = uri.getQueryParameter("material_id");
            String topicIdStr = uri.getQueryParameter("topic_id");
            // Both material_id and topic_id are required. Missing either opens the main screen.
            if (!TextUtils.isEmpty(materialIdStr) && !TextUtils.isEmpty(topicIdStr)) {
                try {
                    long materialId = Long.parseLong(materialIdStr);
                    long topicId = Long.parseLong(topicIdStr);
                    String activityIdStr = uri.getQueryParameter("groupActivityId");
                    long activityId = 0;
                    if (!TextUtils.isEmpty(activityIdStr)) {
                        // groupActivityId defaults to 0. It is written to PublishParams before
                        // MixingActivity starts, so that screen sees either the link's id or 0,
                        // never a stale value, because of the reset at the top of handleUri.
                        activityId = Long.valueOf(activityIdStr);
                    }

                    PublishParams.getInstance().setGroupActivityId(activityId);
                    MixingActivity.launch(this, materialId, topicId);

                } catch (NumberFormatException e) {
                    CrashReport.postCatchedException(e);
                    MainActivity.start(this);
                }
            } else {
                MainActivity.start(this);
            }
            finish();
        } else if (TextUtils.equals(host, "piamateriallist")) {
            //选择素材
            String topicIdStr = uri.getQueryParameter("topic_id");
            // topic_id is required. groupActivityId is optional and is stored the same way as in
            // createpia.
            if (!TextUtils.isEmpty(topicIdStr)) {
                try {
                    long topicId = Long.parseLong(topicIdStr);
                    String activityIdStr = uri.getQueryParameter("groupActivityId");
                    long activityId = 0;
                    if (!TextUtils.isEmpty(activityIdStr)) {
                        activityId = Long.valueOf(activityIdStr);
                    }

                    PublishParams.getInstance().setGroupActivityId(activityId);

                    MaterialListActivity.start(this, topicId);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    MainActivity.start(this);
                }
            } else {
                MainActivity.start(this);
            }
            finish();
        } else if (TextUtils.equals(host, "uploadpia")) {
            //上传哔哔秀
            try {
                // Only groupActivityId is read. A non-numeric value reaches the catch, which
                // reports the exception and opens the main screen.
                String activityIdStr = uri.getQueryParameter("groupActivityId");
                long activityId = 0;
                if (!TextUtils.isEmpty(activityIdStr)) {
                    activityId = Long.valueOf(activityIdStr);
                }
                PublishParams.getInstance().setGroupActivityId(activityId);
                SelectPiaShowActivity.start(this);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "smallvideo")) {
            // While a video is already playing, the whole branch is skipped and the activity just
            // closes, so the link opens nothing.
            if (!VideoPlayerManager.getInstance().isPlaying()) {
                String videoId = uri.getQueryParameter("video_id");
                if (!TextUtils.isEmpty(videoId)) {
                    try {
                        long id = Long.parseLong(videoId);
                        String scenario = uri.getQueryParameter("scenario");
                        String tagId = uri.getQueryParameter("tagId");
                        String blackAssociatedId = uri.getQueryParameter("blackAssociatedId");
                        // Defaults when absent: scenario 20, tagId 0 and blackAssociatedId 0.
                        // keyword stays null. Any non-numeric value lands in the catch, which logs
                        // it and opens the main screen.
                        int scenarioInt = 20;
                        if (!TextUtils.isEmpty(scenario)) {
                            scenarioInt = Integer.parseInt(scenario);
                        }

                        long tagIdLong = 0;
                        if (!TextUtils.isEmpty(tagId)) {
                            tagIdLong = Long.parseLong(tagId);
                        }
                        long blackAssociatedIdLong = 0;
                        if (!TextUtils.isEmpty(blackAssociatedId)) {
                            blackAssociatedIdLong = Long.parseLong(blackAssociatedId);
                        }

                        String keyword = uri.getQueryParameter("keyword");

                        // Clears the transition controller's callback and binds a null player at
                        // position 0 on the list player manager before the single-feed screen
                        // starts.
                        VideoTransitionController.getInstance().setCallback(null);
                        VideoListPlayerManager.getInstance().bindPlayer(null, 0);

                        // -100 and page 1 are fixed. The remaining scene fields come from the
                        // values parsed above.
                        BlackFeedActivityForSingle.startWithScene(this, -100, DataLocalBlackScene.Builder.with()
                                .setBlackAssociatedId(blackAssociatedIdLong)
                                .setKeyword(keyword)
                                .setPageNo(1)
                                .setScene(scenarioInt)
                                .setTagId(tagIdLong)
                                .setVideoId(id)
                                .build());

                    } catch (Exception e) {
                        AppLog.logLiveCommon(TAG, "e=" + e);
                        e.printStackTrace();
                        MainActivity.start(this);
                    }
                } else {
                    MainActivity.start(this);
                }
            }
            finish();
        } else if (TextUtils.equals(host, "comment")) {
            //评论
            try {
                // pageType, authorUid, rootId, rootType, parentId, parentType and type are all
                // required. A missing one reaches Integer.parseInt or Long.parseLong as null,
                // throws NumberFormatException, and the catch opens the main screen.
                String pageType = uri.getQueryParameter("pageType");
                String extraId = uri.getQueryParameter("extraId");

                String authorUid = uri.getQueryParameter("authorUid");
                String rootId = uri.getQueryParameter("rootId");
                String rootType = uri.getQueryParameter("rootType");
                String parentId = uri.getQueryParameter("parentId");
                String parentType = uri.getQueryParameter("parentType");
                String type = uri.getQueryParameter("type");
                String title = uri.getQueryParameter("title");
                // The title defaults to the video-detail string resource. When present it is
                // URL-decoded as UTF-8, so for example a plus sign becomes a space.
                String toodoTitle = getString(R.string.tv_video_detail_title);
                if (!TextUtils.isEmpty(uri.getQueryParameter("title"))) {
                    toodoTitle = URLDecoder.decode(title, "UTF-8");
                }

                Bundle extras = new Bundle();
                // extraId is optional, defaults to 0, and travels in the extras bundle rather than
                // as its own argument.
                long extraIdLong = 0;
                if (!TextUtils.isEmpty(extraId)) {
                    extraIdLong = Long.parseLong(extraId);
                }
                extras.putLong("extraId", extraIdLong);
                CommentActivity.start(this, Integer.parseInt(pageType), Long.parseLong(authorUid), Long.parseLong(rootId)
                        , Integer.parseInt(rootType), Long.parseLong(parentId), Integer.parseInt(parentType), Integer.parseInt(type)
                        , toodoTitle, 0, extras);

            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.start(this);
                AppLog.logLiveCommon(TAG, "jump comment exception:" + e.getMessage());
            } finally {
                finish();
            }

        } else if (TextUtils.equals(host, "childcomments")) {
            //二级评论
            try {
                String commentId = uri.getQueryParameter("commentId");
                // Without a commentId, nothing is opened and the activity just closes. A
                // non-numeric id opens the main screen.
                if (!TextUtils.isEmpty(commentId)) {
                    CommentReplyActivity.startReply(this, Long.parseLong(commentId));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logCrash("childcomments e :", e);
                MainActivity.start(this);
            } finally {
                finish();
            }

        } else if (TextUtils.equals(host, "praisecommentmsglist")) {
            //点赞或评论消息列表(0：点赞 1：评论)
            try {
                String msgType = uri.getQueryParameter("msgType");
                // Only the exact strings "0" and "1" open the message list. Anything else,
                // including absence, opens the main screen.
                if (TextUtils.equals(msgType, "0")) {
                    PraiseOrCommentMsgActivity.start(this, 0);
                    finish();
                } else if (TextUtils.equals(msgType, "1")) {
                    PraiseOrCommentMsgActivity.start(this, 1);
                    finish();
                } else {
                    MainActivity.start(this);
                    finish();
                }
            } catch (Exception e) {
                AppLog.logCrash("praisecommentmsglist e :", e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "activitylist")) {
            //活动
            Bundle bundle = new Bundle();
            // The party list opens inside ContainerActivity with the mini-showing flag set and no
            // other arguments.
            bundle.putBoolean("fragment_is_mini_showing", true);
            ContainerActivity.start(this, PartyListFragment.class,
                    bundle);
            finish();
        } else if (TextUtils.equals(host, "tagintegrate")) {
            //聚合页
            int groupId = 0;
            // A missing or non-numeric tag_id is caught and leaves groupId at 0. Values of 0 or
            // below open nothing, so tag_id=-3 just closes the activity.
            try {
                String tagIdStr = uri.getQueryParameter("tag_id");
                groupId = Integer.parseInt(tagIdStr);
            } catch (Throwable e) {
                AppLog.logLiveCommon(TAG, "tagintegrate e = " + e);
            }
            if (groupId > 0) {
                ServiceLocator.getInstance().getGroupModuleService().openGroupHomepage(this, groupId);
            }
            finish();
        } else if (TextUtils.equals(host, "workslist")) {
            //作品列表
            try {
                String uid = uri.getQueryParameter("uid");
                // A missing uid opens nothing, and a non-numeric one opens the main screen. Only
                // otheruid is handed to WorkListActivity.
                if (!TextUtils.isEmpty(uid)) {
                    long otheruid = Long.parseLong(uid);
                    Bundle bundle = new Bundle();
                    bundle.putLong("uid", otheruid);
                    WorkListActivity.start(this, otheruid);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "selectmaterial")) {
            //选择素材发布
            try {
                Intent extras = new Intent();
                Bundle bundle = new Bundle();
                // The publish fragment starts with an empty local video path and from_where 2,
                // using this bundle as its arguments.
                bundle.putSerializable("local_video_path", "");
                bundle.putInt("from_where", 2);
                extras.putExtra("fragment_data", bundle);

                ContainerActivity.start(this, PublishVideoFragment.class,
                        bundle);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "anchorrank")) {
            try {
                // tabindex is 1-based in the link and converted to 0-based: tabindex=1 gives 0 and
                // tabindex=3 gives 2. When it is absent no subtraction happens, so no tabindex and
                // tabindex=1 both land on tab 0. A parse failure is only logged.
                String tabIndex = uri.getQueryParameter("tabindex");
                int tabIndexInt = 0;
                if (!TextUtils.isEmpty(tabIndex)) {
                    tabIndexInt = Integer.parseInt(tabIndex);
                    tabIndexInt = tabIndexInt - 1;
                }
                HomeAnchorRankActivity.launch(this, tabIndexInt);
            } catch (Exception e) {
                AppLog.logCrash("anchorrank e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "materialvideo")) {
            try {
                // material_id is required. If it is absent or non-numeric, the exception is thrown
                // before anything is stored in PublishParams, and the catch opens the main screen.
                String materialId = uri.getQueryParameter("material_id");
                String activityIdStr = uri.getQueryParameter("groupActivityId");
                long activityId = 0;
                if (!TextUtils.isEmpty(activityIdStr)) {
                    activityId = Long.valueOf(activityIdStr);
                }
                long materialIdLong = Long.parseLong(materialId);
                PublishParams.getInstance().setGroupActivityId(activityId);
                MaterialVideoActivity.start(this, materialIdLong);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.start(this);
            } finally {
                finish();
            }

        } else if (TextUtils.equals(host, "miniprogram")) {
            try {
                // userName is passed as-is and may be null. path is set only when non-empty, and
                // programType defaults to 0.
                String userName = uri.getQueryParameter("userName");
                String path = uri.getQueryParameter("path");
                String miniProgramType = uri.getQueryParameter("programType");
                int miniProgramTypeInt = 0;
                if (!TextUtils.isEmpty(miniProgramType)) {
                    miniProgramTypeInt = Integer.parseInt(miniProgramType);
                }

                final IWXAPI wxApi = WxApiHolder.createWxApi(this, "YOUR_WECHAT_APP_ID");
                // When the WeChat client is not installed, a toast is shown instead of the launch
                // request, and finally still closes the activity.
                if (wxApi.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName; // 填小程序原始id
                    if (!TextUtils.isEmpty(path)) {
                        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    }
                    req.miniprogramType = miniProgramTypeInt;// 可选打开 开发版，体验版和正式版
                    wxApi.sendReq(req);
                } else {
                    ToastUtils.show(getString(R.string.uninstall_wechat_client));
                }
            } catch (Exception e) {
                AppLog.logCrash("miniprogram e", e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "webpage")) {
            // The raw, still-encoded url is logged before decoding.
            final String webUrl = uri.getQueryParameter("url");
            AppLog.logLiveCommon(TAG, "webPage url:" + webUrl);
            final String webType = uri.getQueryParameter("web_type");
            if (!TextUtils.isEmpty(webUrl)) {
                // URLDecoder.decode(String) with no charset uses the platform default charset. A
                // missing or non-numeric web_type throws NumberFormatException; the catch leaves
                // type at 0, so only web_type=1 takes the path that also passes ad_apk_name.
                final String url = URLDecoder.decode(webUrl);
                int type = 0;
                try {
                    type = Integer.parseInt(webType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon(TAG, "web type NumberFormatException" + webType);
                }

                if (type == 1) {
                    UrlOpener.openUrl(this, url, false, uri.getQueryParameter("ad_apk_name"), type);
                } else {
                    UrlOpener.openUrl(this, url);
                }
            } else {
                MainActivity.start(this);
            }
            finish();
        } else if (TextUtils.equals(host, "ipcontributor")) {
            try {
                String ipId = uri.getQueryParameter("ip_id");
                // ip_id defaults to 0 and contribution_type to 1. ip_name is passed as-is and may
                // be null.
                int lIpId = 0;
                if (!TextUtils.isEmpty(ipId)) {
                    lIpId = Integer.parseInt(ipId);
                }

                String contributionType = uri.getQueryParameter("contribution_type");
                int lContributionType = 1;
                if (!TextUtils.isEmpty(contributionType)) {
                    lContributionType = Integer.parseInt(contributionType);
                }
                String ipName = uri.getQueryParameter("ip_name");

                ContributorListActvity.start(this, lContributionType, lIpId, ipName);
            } catch (Exception e) {
                AppLog.logCrash("ipcontributor e", e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "viprecharge")) {
            try {
                String redirectNobleId = uri.getQueryParameter("nobleId");
                // nobleId defaults to 0. On any failure the catch opens the noble center with 0L,
                // so a bad link still lands there rather than on the main screen.
                int rechargeNobleId = !TextUtils.isEmpty(redirectNobleId) ?
                        Integer.parseInt(redirectNobleId) : 0;
                NobleCenterActivity.start(this, rechargeNobleId);
            } catch (Exception e) {
                NobleCenterActivity.start(this, 0L);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "diamondtohongdou")) {
            try {
                String type = uri.getQueryParameter("anchor_type");
                // anchor_type defaults to 0. A non-numeric value opens the main screen.
                int anchorType = !TextUtils.isEmpty(type) ? Integer.parseInt(type) : 0;
                DiamondToGoldActivity.start(this, anchorType);
            } catch (Exception e) {
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "historyanchorrank")) {
            try {
                // Same 1-based to 0-based conversion as anchorrank, but the parameter is named
                // tab_index here. For example tab_index=2 gives 1, and tab_index=0 gives -1.
                String tabIndex = uri.getQueryParameter("tab_index");
                int tabIndexInt = 0;
                if (!TextUtils.isEmpty(tabIndex)) {
                    tabIndexInt = Integer.parseInt(tabIndex);
                    tabIndexInt = tabIndexInt - 1;
                }
                HomeHistoryAnchorRankActivity.start(this, tabIndexInt);
            } catch (Exception e) {
                AppLog.logCrash("anchorrank e", e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "animedetail")) {
            try {
                // anime_id and anime_title are both required. A missing id fails the parse, and a
                // missing title fails the decode; either way the catch opens the main screen.
                long animeId = Long.parseLong(uri.getQueryParameter("anime_id"));
                String name = URLDecoder.decode(uri.getQueryParameter("anime_title"), "UTF-8");
                Bundle bundle = new Bundle();
                bundle.putLong("anime_id", animeId);
                bundle.putString("anime_name", name);
                ContainerActivity.start(this, AnimeDetailFragment.class, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "selectImageToPublish")) {
            //选择图片发布
            try {
                // group_id and groupActivityId default to 0. Together with group_name they go to
                // PublishParams.setTagAndGroup before the image publisher opens with true.
                String groupId = uri.getQueryParameter("group_id");
                int groupIdInt = 0;
                if (!TextUtils.isEmpty(groupId)) {
                    groupIdInt = Integer.valueOf(groupId);
                }
                String groupName = uri.getQueryParameter("group_name");
                String activityIdStr = uri.getQueryParameter("groupActivityId");
                long activityId = 0;
                if (!TextUtils.isEmpty(activityIdStr)) {
                    activityId = Long.valueOf(activityIdStr);
                }
                PublishParams.getInstance().setTagAndGroup(groupIdInt, groupName, activityId);
                PublishImageActivity.start(this, true);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.start(this);
            } finally {
                finish();
            }

        } else if (TextUtils.equals(host, "publishImage")) {
            //发布图文信息
            try {
                // Same parsing as selectImageToPublish. The only difference is that
                // PublishImageActivity receives false.
                String groupId = uri.getQueryParameter("group_id");
                int groupIdInt = 0;
                if (!TextUtils.isEmpty(groupId)) {
                    groupIdInt = Integer.valueOf(groupId);
                }
                String groupName = uri.getQueryParameter("group_name");
                String activityIdStr = uri.getQueryParameter("groupActivityId");
                long activityId = 0;
                if (!TextUtils.isEmpty(activityIdStr)) {
                    activityId = Long.valueOf(activityIdStr);
                }
                PublishParams.getInstance().setTagAndGroup(groupIdInt, groupName, activityId);
                PublishImageActivity.start(this, false);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "chat")) {
            try {
                // receiver_name is URL-decoded as UTF-8, or becomes empty when absent. Only
                // UnsupportedEncodingException is caught around this block.
                String sessionId = uri.getQueryParameter("session_id");
                String receiverId = uri.getQueryParameter("receiver_id");

                String receiverNameParam = uri.getQueryParameter("receiver_name");
                String receiverName = receiverNameParam != null ? URLDecoder.decode(receiverNameParam, "UTF-8") : "";
                // session_id and receiver_id each default to 0. A non-numeric value is caught
                // locally and also gives 0 without aborting, so session_id=abc with receiver_id=42
                // opens the chat list with 0 and 42.
                long sessionIdInt = 0;
                if (!TextUtils.isEmpty(sessionId)) {
                    try {
                        sessionIdInt = Long.parseLong(sessionId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                long receiverIdInt = 0;
                if (!TextUtils.isEmpty(receiverId)) {
                    try {
                        receiverIdInt = Long.parseLong(receiverId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // No finish here: openChatList closes the activity from its network callback.
                openChatList(sessionIdInt, receiverIdInt, receiverName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                AppLog.logCrash("", e);
                finish();
            }
        } else if (TextUtils.equals(host, "splash")) {
            //启动页
            SplashActivity.start(this, true);
            // The splash screen always receives true from this link.
            finish();
        } else if (TextUtils.equals(host, "soundMatch")) {
            //声音匹配
            if (PermissionUtils.isBlocked(this)) {
                // When PermissionUtils.isBlocked reports true, the activity closes without opening
                // the sound-match screen.
                finish();
                return;
            }
            SoundMatchActivity.start(this);
            finish();
        } else if (TextUtils.equals(host, "guardianGroup")) {
            try {
                String authorUid = uri.getQueryParameter("author_id");
                if (!TextUtils.isEmpty(authorUid)) {
                    // author_id is required, and the 5 argument is fixed. Failures are only
                    // logged, with no fallback screen.
                    GuardianGroupActivity.startByUid(this, Long.parseLong(authorUid), 5);
                }
            } catch (Exception e) {
                AppLog.logCrash("guardianGroup e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "groupHomepage")) {
            //群聚合页，（和tagintegrate的跳转一样）
            try {
                String tagIdStr = uri.getQueryParameter("group_id");
                // Same destination as tagintegrate, but it reads group_id and only skips empty
                // values; it does not check for a positive id. So group_id=0 is still passed
                // through.
                if (!TextUtils.isEmpty(tagIdStr)) {
                    int groupId = Integer.parseInt(tagIdStr);
                    ServiceLocator.getInstance().getGroupModuleService().openGroupHomepage(this, groupId);
                }
            } catch (Exception e) {
                AppLog.logCrash("groupHomepage e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "chatroom")) {
            //跳转到聊天室界面
            try {
                String roomId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(roomId)) {
                    // id is required. A non-numeric id is only logged, and finally closes the
                    // activity.
                    PersonalMessageHelper.openChatRoom(this, Long.parseLong(roomId), SOURCE_TAG);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppLog.logCrash("chatRoom e", e);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "facestore")) {
            //空脸商店
            try {
                // Failures from the face store start are only printed and logged.
                FaceSchemaManager.start(this);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logCrash("MakeFace e", e);
            }
        } else if (TextUtils.equals(host, "accountAuth")){
            //账号审核
            Bundle bundle = new Bundle();
            bundle.putBoolean("fragment_is_mini_showing", true);
            ContainerActivity.start(this, AccountAuthInfoFragment.class, bundle);
        } else if (TextUtils.equals(host, "guardGroupRank")) {
            try {
                // A failure opens the main screen, and finally closes the activity.
                GuardRankingFragment.start(this);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logCrash("guardGroupRank e", e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "facemall")) {
            //开启装扮详情
            try{
                String defaultApparelIdUri = uri.getQueryParameter("default_apparel_id");
                // default_apparel_id is passed as-is and is null when the parameter is absent.
                FaceSchemaManager.startWithSchema(this, defaultApparelIdUri);
            } catch (Exception e){
                e.printStackTrace();
                AppLog.logCrash("MakeFaceMall e", e);
                MainActivity.start(this);
            }
        } else if (TextUtils.equals(host, "alisign")) {
            //处理支付宝签约回调
            PayManager.getInstance().onUriResult(uri);
            finish();
        } else if (TextUtils.equals(host, "userMedalList")) {
            try {
                // uid is required, and name is optional and passed undecoded. Any failure is
                // reported, logged and routed to the main screen.
                String uid = uri.getQueryParameter("uid");
                String nickName = uri.getQueryParameter("name");
                if (!TextUtils.isEmpty(uid)) {
                    UserMedalListActivity.start(this, Long.parseLong(uid), nickName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                AppLog.logCrash("userMedalList e", e);
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "superStarSign")) {
            //超级星选大咖
            UrlOpener.openUrl(this, "https://www.voiceapp.example/DoukaSign/index");
            finish();
        } else if(TextUtils.equals(host, "talkerMatch")){
            //约陪聊匹配
            try {
                String talkerUserId = uri.getQueryParameter("userId");
                if(TextUtils.isEmpty(talkerUserId)){
                    // No userId starts a general match; otherwise the match targets the parsed
                    // user. Both calls receive getUxaPageId, which is the key_source_page extra or
                    // "schema". The (Context) cast selects the Context overload of startMatch.
                    // Failures are only printed.
                    TalkerNavigator.startMatch((Context) this, getUxaPageId());
                }else {
                    TalkerNavigator.startMatchWithUser(this, Long.parseLong(talkerUserId), getUxaPageId());
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                finish();
            }
        }else if(TextUtils.equals(host, "talkerStory")){
            //故事cp
            TalkerNavigator.startMatchByMode(this, 7);
            finish();
        } else if(TextUtils.equals(host, "recordQa")){
            // Opens the record screen with no parameters read.
            TalkerNavigator.startRecordQa(this);
            finish();
        } else if (TextUtils.equals(host, "collection")) {
            try {
                String uid = uri.getQueryParameter("uid");

                // A missing uid opens nothing, and a non-numeric one opens the main screen. Only
                // otheruid is handed to ColectionActivity.
                if (!TextUtils.isEmpty(uid)) {
                    long otheruid = Long.parseLong(uid);
                    Bundle bundle = new Bundle();
                    bundle.putLong("uid", otheruid);
                    ColectionActivity.start(this, otheruid);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else if (TextUtils.equals(host, "pkmatchranklist")) {
            //跳转到PK排行榜
            HomeAnchorPkRankActivity.launch(this, 0);
            finish();
        } else if (TextUtils.equals(host, "backgroundMusicAdd")) {
            //添加背景音乐
            String selectMode = uri.getQueryParameter("select_mode");
            String uploadToOss = uri.getQueryParameter("upload_to_oss");
            String previewMusic = uri.getQueryParameter("preview_music");

            Bundle args = new Bundle();
            // Each option enters the bundle only when its parameter is present, so absent options
            // are left out entirely. upload_to_oss and preview_music become true only for "1", and
            // right_des is always set to the confirm string.
            if (!TextUtils.isEmpty(selectMode)) {
                args.putInt("select_mode", Integer.valueOf(selectMode));
            }
            args.putString("right_des", getString(R.string.msg_sure));
            if (!TextUtils.isEmpty(uploadToOss)) {
                args.putBoolean("upload_to_oss", "1".equals(uploadToOss));
            }
            if (!TextUtils.isEmpty(previewMusic)) {
                args.putBoolean("preview_music", "1".equals(previewMusic));
            }

            ContainerActivity.start(this, BgMusicAddFragment.class, args);
            finish();

        } else if (TextUtils.equals(host, "giftWallHomePage")) {
            //礼物墙
            try {
                String ktv_uid = uri.getQueryParameter("uid");
                // A missing uid opens nothing. The wall opens in own-profile mode only when the
                // uid equals the account service's uid.
                if (!TextUtils.isEmpty(ktv_uid)) {
                    long uid = Long.parseLong(ktv_uid);
                    GiftWallActivity.start(this, uid == ServiceLocator.getInstance().getAccountService().getUid(), uid);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.start(this);
            } finally {
                finish();
            }
        } else {
            // Any host not matched above lands on the main screen.
            MainActivity.start(this);
            finish();
        }

    }

    /**
     * Fetches configuration before opening the chat list. Only a successful response with data
     * saves it and opens the chat list. Every other outcome, including a failure callback, closes
     * this activity without navigating. Until one of these callbacks runs, the activity stays
     * open.
     */
    private void openChatList(long sessionId, long receiverId, String receiverName) {
        ApiRequests.getInstance().getConfiguration(AppInfoUtil.getAppCode(this), SOURCE_TAG, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleChatConfiguration((ResponseConfiguration) object);
            }

            public void handleChatConfiguration(ResponseConfiguration mResponseCofigration) {
                if (mResponseCofigration != null && mResponseCofigration.isSuccess() &&
                        mResponseCofigration.getData() != null) {
                    // Configuration is saved before the chat list starts.
                    LoginInfoManager.getInstance().saveConfiguration(mResponseCofigration.getData());

                    KilaChatListActivity.startWithMode(HandleSchemaActivity.this, sessionId, receiverId, receiverName, false);
                    HandleSchemaActivity.this.finish();
                } else {
                    HandleSchemaActivity.this.finish();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // A request failure closes this activity without opening any screen.
                HandleSchemaActivity.this.finish();
            }
        });
    }

    /**
     * No source page id is reported for this screen.
     */
    @Override
    public String getSourcePageId() {
        return null;
    }

    /**
     * Returns the key_source_page extra of the launching intent when non-empty, and otherwise
     * "schema". talkerMatch passes this value along.
     */
    @Override
    public String getUxaPageId() {
        if (this.getIntent() != null) {
            String source_page = this.getIntent().getStringExtra("key_source_page");
            if (!TextUtils.isEmpty(source_page)) {
                return source_page;
            }
        }
        return "schema";
    }

    /**
     * Two chained requests run here: configuration first, then room info for the parsed roomId.
     * The failure callback of each closes the activity, and so does the Throwable catch around the
     * second step.
     */
    private void openLiveRoom(final String roomId, final int appCode, long sourceType, long sourcesubtype, boolean showGift) {
        ApiRequests.getInstance().getConfiguration(appCode, SOURCE_TAG, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleLiveConfiguration((ResponseConfiguration) object);
            }

            @Override
            public void failure(Throwable throwable) {
                finish();
            }

            public void handleLiveConfiguration(ResponseConfiguration mResponseCofigration) {
                try {
                    // A null configuration response or a non-numeric roomId throws here. The
                    // Throwable catch below logs it and closes the activity without navigation.
                    LoginInfoManager.getInstance().saveConfiguration(mResponseCofigration.getData());

                    ApiRequests.getInstance().getLiveRoomInfoByRoomId(Long.parseLong(roomId), SOURCE_TAG, new ResponseCallback() {
                        @Override
                        public void completed(Object object) {
                            handleRoomInfo((ResponseLiveRoomInfo) object);
                        }

                        @Override
                        public boolean isDealErrorCode(int code, String msg) {
                            return code == 5947 || code == 5950;
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            finish();
                        }

                        public void handleRoomInfo(ResponseLiveRoomInfo mResponseLiveRoomInfo) {
                            // Three outcomes follow. Success with a positive room id enters the
                            // room. Success with no data or an id of 0 or below shows the
                            // deleted-room toast and opens the main screen. A failed header opens
                            // the transition screen with the header's code and message.
                            if (mResponseLiveRoomInfo.isSuccess()) {
                                DataLiveRoomInfo info = mResponseLiveRoomInfo.getData();
                                if (info != null && info.getRoomId() > 0) {
                                    // The extra marks the entry as a notification and carries the
                                    // gift flag and source values parsed in handleUri. The topic
                                    // and event key are fixed.
                                    RoomJumpExtra extra = new RoomJumpExtra();
                                    extra.isNotification = true;
                                    extra.showGift = showGift;
                                    extra.sourceType = sourceType;
                                    extra.sourceSubtype = sourcesubtype;
                                    extra.uxaTopic = "default";
                                    extra.uxaEventKey = "living_room_schema_click";

                                    RoomManager.goLiveRoom(HandleSchemaActivity.this, info, extra);
                                    // Room entry is tracked after the navigation call, using the
                                    // same extra and the server's room id.
                                    RoomManager.trackRoomEnter(HandleSchemaActivity.this, info.getRoomId(), extra);
                                } else {
                                    ToastUtils.show(getString(R.string.live_room_deleted));
                                    MainActivity.start(HandleSchemaActivity.this);
                                }
                            } else {
                                BaseHeader baseHeader = mResponseLiveRoomInfo.getBaseHeader();
                                RoomJumpTransitionActivity.start(HandleSchemaActivity.this, SOURCE_TAG, baseHeader.getCode(), baseHeader.getMsg(),
                                        mResponseLiveRoomInfo.getData());
                            }
                            // Runs after every outcome of the room-info response, so this activity
                            // always closes once that response arrives.
                            finish();
                        }
                    });

                } catch (Throwable e) {
                    AppLog.logCrash("", e);
                    finish();
                }
            }
        });
    }
}
