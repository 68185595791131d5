/*
 * Builds a fixed lookup table that tells greenrobot EventBus which methods on each listed screen
 * or manager receive events. With the table, EventBus can find subscriber methods without scanning
 * those classes. The static block fills one map from subscriber class to its method list when the
 * class is first loaded, and getSubscriberInfo only reads that map afterwards. Each entry pairs a
 * method name with the event type it takes and delivers on the main thread. The names and
 * parameter types here must therefore match the real methods on those classes.
 */
package com.solrino.live;

import com.solrino.base.event.TalkerStoryEvent;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.event.RefreshBackgroundEvent;
import com.solrino.base.event.MessageCountEvent;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.event.FinishLiveStreamingEvent;
import com.solrino.base.status.ResultStatus;
import com.solrino.im.message.MessageText;
import com.solrino.live.comment.AutoSendWeiboManager;
import com.solrino.live.image.preview.ImagePreviewActivity;
import com.solrino.live.main.MainActivity;
import com.solrino.live.thirdplatform.share.event.BusEvent;
import com.solrino.live.thirdplatform.share.share.SocialShareActivity;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.other.SettingPasswordActivity;
import com.solrino.live.user.other.TalkerModelSettingActivity;
import com.solrino.live.user.phone.BindPhoneNumberActivity;
import com.solrino.live.user.profile.UserAccountActivity;
import com.solrino.live.webview.WebViewFragment;
import com.solrino.live.webview.YxWebviewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class; written only during static initialisation and only read
     * after that.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO;

    static {
        SUBSCRIBER_INFO = new HashMap<>();
        // The true flag lets EventBus also look at the subscriber's superclasses for further
        // subscriber methods. A class with two handler methods lists both in one array, each
        // matched by its event type.
        putInfo(new SimpleSubscriberInfo(YxWebviewActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onShareResult", ResultStatus.class, ThreadMode.MAIN), new SubscriberMethodInfo("onOauthResult", BusEvent.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(TalkerModelSettingActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", TalkerStoryEvent.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(SocialShareActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onShareResult", ResultStatus.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(UserAccountActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UpdateUserBalanceEvent.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(ImagePreviewActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onWithdrawPicMsg", MessageText.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(AutoSendWeiboManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onOauthResult", BusEvent.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onOauthResult", BusEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", AreaCodeEvent.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(SettingPasswordActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", AreaCodeEvent.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(BindPhoneNumberActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", AreaCodeEvent.class, ThreadMode.MAIN)}));
        putInfo(new SimpleSubscriberInfo(WebViewFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onShareResult", ResultStatus.class, ThreadMode.MAIN)}));
        // All three methods share one name and differ only in their parameter type, which is how
        // EventBus tells them apart.
        putInfo(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", MessageCountEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", RefreshBackgroundEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", FinishLiveStreamingEvent.class, ThreadMode.MAIN)}));
    }

    /**
     * A second call for the same class would replace the earlier entry, so each class must be
     * listed once with all its methods together.
     */
    private static void putInfo(SubscriberInfo info) {
        SUBSCRIBER_INFO.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class, so an unlisted class, including a subclass of a listed one,
        // gets null, meaning no index entry.
        SubscriberInfo info = SUBSCRIBER_INFO.get(subscriberClass);
        return info != null ? info : null;
    }
}
