/*
 * Builds and posts system notifications for two push payload types and for chat and private
 * messages. Each one carries a broadcast PendingIntent to NotificationReceiver with the payload's
 * fields as extras, and display events are reported through EventTracker. It also answers
 * notification-permission questions: system enablement, a per-user no-more-reminder flag in
 * PrefsHelper, and whether the default notification title text is dark. That last check inflates a
 * throwaway notification layout and walks its views. All methods are static and take the
 * application context from AppManager; the only mutable static state is dummyTitleColor, written
 * during that view walk.
 */
package com.solrino.live.comment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataGetuiPushInfo;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.im.chat.ChatMsgParser;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.EventTracker;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.push.NotificationReceiver;
import com.solrino.live.user.login.account.LoginInfoManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知工具类
 */
public class NotificationUtil {

    private static final String TAG = "NotificationUtil";

    /**
     * 显示gt推送通知
     */
    public static void showGetuiNotification(DataGetuiPushInfo pushInfo) {
        AppLog.logLiveCommon(TAG, "-------------");
        Context context = AppManager.getInstance().getContext();
        // The current time cut to int is both the PendingIntent request code and the notification
        // id. Notifications posted in different milliseconds therefore get separate intents and do
        // not replace each other.
        int uniqueCode = (int) System.currentTimeMillis();

        // A tap broadcasts the room info, type, expand info, task id and message id back to
        // NotificationReceiver rather than opening a screen directly.
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra("roomInfo", pushInfo.getRoomInfo());
        notificationIntent.putExtra("type", pushInfo.getType());
        notificationIntent.putExtra("expandInfo", pushInfo.getExpandInfo());
        notificationIntent.putExtra("taskId", pushInfo.getTaskId());
        notificationIntent.putExtra("messageId", pushInfo.getMessageId());

        // FLAG_UPDATE_CURRENT refreshes the extras if a PendingIntent with the same request code
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uniqueCode, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String message = pushInfo.getContent();
        builder.setContentTitle(AppManager.getInstance().getContext().getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setTicker(message)
                .setAutoCancel(true)
                .setColor(Color.WHITE);

        // From Lollipop on, the app icon is also decoded as a bitmap for the large icon; earlier
        // versions get only the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app)).setSmallIcon(R.drawable.icon_app);
        } else {
            builder.setSmallIcon(R.drawable.icon_app);
        }

        Notification notification = builder.build();
        // Assigning flags replaces whatever the builder set with auto-cancel alone, which
        // setAutoCancel above already requested.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(uniqueCode, notification);

        // Counts the display under the event name show_push.
        EventTracker.onEvent(AppManager.getInstance().getContext(), "show_push");
        StringBuilder sb = new StringBuilder();
        // Builds a query-style string: taskid and messageid always, roomId only for a positive
        // room id, and uid only when a login exists. For task 7, message 9, room 120 and user 55
        // it reads taskid=7&messageid=9&roomId=120&uid=55.
        sb.append("taskid=" + pushInfo.getTaskId() + "&messageid=" + pushInfo.getMessageId());
        DataLiveRoomInfo roomInfo = pushInfo.getRoomInfo();
        if (roomInfo != null && roomInfo.getRoomId() > 0) {
            sb.append("&roomId=" + roomInfo.getRoomId());
        }
        DataLogin userInfo = LoginInfoManager.getInstance().getLoginData();
        if (userInfo != null) {
            sb.append("&uid=" + userInfo.getId());
        }
    }

    /**
     * 显示极光推送通知
     *
     * @param jPushInfo 极光推送数据
     */
    public static void showJPushNotification(DataJPushInfo jPushInfo) {
        // Posts the same way as showGetuiNotification, but with a different title resource and
        // display event. It adds a reward check and builds a summary that starts with messageid
        // and has no taskid.
        AppLog.logLiveCommon(TAG, "-------------");
        Context context = AppManager.getInstance().getContext();
        int uniqueCode = (int) System.currentTimeMillis();

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra("roomInfo", jPushInfo.getRoomInfo());
        notificationIntent.putExtra("type", jPushInfo.getType());
        notificationIntent.putExtra("expandInfo", jPushInfo.getExpandInfo());
        notificationIntent.putExtra("taskId", jPushInfo.getTaskId());
        notificationIntent.putExtra("messageId", jPushInfo.getMessageId());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uniqueCode, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        String message = jPushInfo.getContent();
        // The title comes from R.string.red_bean_live rather than the app name.
        builder.setContentTitle(AppManager.getInstance().getContext().getString(R.string.red_bean_live))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setTicker(message)
                .setAutoCancel(true)
                .setColor(Color.WHITE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app)).setSmallIcon(R.drawable.icon_app);
        } else {
            builder.setSmallIcon(R.drawable.icon_app);
        }

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(uniqueCode, notification);

        // 上报极光推送展示
        EventTracker.onEventWithValue(AppManager.getInstance().getContext(), "click_jpush_show", jPushInfo.getMessageId());
        // 上报一份礼物推送数据
        trackRewardPush(jPushInfo);

        StringBuilder sb = new StringBuilder();
        // With message 9 and no room or login, the string is just messageid=9.
        sb.append("messageid=" + jPushInfo.getMessageId());
        DataLiveRoomInfo roomInfo = jPushInfo.getRoomInfo();
        if (roomInfo != null && roomInfo.getRoomId() > 0) {
            sb.append("&roomId=" + roomInfo.getRoomId());
        }
        DataLogin userInfo = LoginInfoManager.getInstance().getLoginData();
        if (userInfo != null) {
            sb.append("&uid=" + userInfo.getId());
        }
    }

    /**
     * Counts show_reward_notification only when the expand info, URL-decoded as UTF-8, parses to a
     * Uri whose scheme begins with the prefix returned by com.solrino.h.e.h. Empty expand info or
     * a missing scheme records nothing. Any exception, such as a malformed percent escape rejected
     * by URLDecoder, is swallowed, so tracking cannot undo the notification already posted.
     */
    private static void trackRewardPush(DataJPushInfo pushInfo) {
        try {
            // 上报一份礼物推送数据
            String urlConfig = pushInfo.getExpandInfo();
            if (!TextUtils.isEmpty(urlConfig)) {
                urlConfig = URLDecoder.decode(urlConfig, "UTF-8");
                if (urlConfig != null) {
                    Uri uri = Uri.parse(urlConfig);
                    String scheme = uri.getScheme();
                    if (!TextUtils.isEmpty(scheme)
                            && scheme.startsWith(com.solrino.h.e.h(2004228788275L))) {
                        EventTracker.onEvent(AppManager.getInstance().getContext(), "show_reward_notification");
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    public static boolean isNotificationAllowed(DataLogin user) {
        // Reads as user != null && (systemEnabled || muted): a null user always gives false.
        // Otherwise the result is true when the system setting is on, or when this user's
        // no-more-reminder flag is stored even though the system setting is off.
        return (null != user) && (NotificationManagerCompat.from(AppManager.getInstance().getContext()).areNotificationsEnabled()
                || isNotifyMutedForUser(user.getUid()));
    }

    /**
     * 系统通知是否开启
     *
     * @return true-已开启，false-未开启
     */
    public static boolean isSystemNotificationEnabled() {
        // Checks only the app-wide system switch, with no user involved.
        return NotificationManagerCompat.from(AppManager.getInstance().getContext()).areNotificationsEnabled();
    }

    /**
     * 获取不再提示通知状态
     *
     * @param userId 用户id
     * @return true-不再提示，false-没有勾选不再提示
     */
    private static boolean isNotifyMutedForUser(long userId) {
        // The key is a fixed prefix joined to the user id, so each account has its own flag; an
        // unset key reads as false, unboxed from the Object PrefsHelper returns.
        return (boolean) PrefsHelper.get(AppManager.getInstance().getContext(), "PrefsNoMoreOpenNtfc" + userId, false);
    }

    public static void muteNotifyForUser(DataLogin user) {
        if (null != user) {
            // Writes true under the same per-user key that isNotifyMutedForUser reads, both built
            // from getUid; a null user is ignored.
            PrefsHelper.put(AppManager.getInstance().getContext(), "PrefsNoMoreOpenNtfc" + user.getUid(), true);
        }
    }

    public static boolean isTitleColorNotBlack(Context context) {
        // True when the default title color found for this context is far from black; isColorClose
        // defines the measure.
        return !isColorClose(Color.BLACK, getTitleColor(context));
    }

    private static int getTitleColor(Context context) {
        // AppCompatActivity contexts get the inflated-layout path; any other context renders the
        // notification's RemoteViews instead.
        if (context instanceof AppCompatActivity) {
            return getTitleColorFromLayout(context);
        } else {
            return getTitleColorFromCompat(context);
        }
    }

    /**
     * This is the Euclidean RGB distance below which two colors count as close; the largest
     * possible distance, black to white, is about 441.7.
     */
    private static final double COLOR_DISTANCE_LIMIT = 180.0;

    private static boolean isColorClose(int color1, int color2) {
        // Forcing the alpha byte to opaque means only RGB is compared, and a color value of 0
        // becomes opaque black.
        color1 |= 0xFF000000;
        color2 |= 0xFF000000;
        int r1 = Color.red(color1) - Color.red(color2);
        int g1 = Color.green(color1) - Color.green(color2);
        int b1 = Color.blue(color1) - Color.blue(color2);
        // Black against 0x606060 gives sqrt(3 × 96²) ≈ 166.3, under 180, so the colors are close;
        // black against white gives about 441.7, so they are not.
        double d = Math.sqrt(r1 * r1 + g1 * g1 + b1 * b1);
        return d < COLOR_DISTANCE_LIMIT;
    }

    /**
     * Written by the visitor in getTitleColorFromCompat and kept between calls. A walk with no
     * matching text returns the previous value, or 0 before any match, and isColorClose treats 0
     * as black.
     */
    private static int dummyTitleColor;

    private static int getTitleColorFromCompat(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // A known marker text is set so the rendered view holding it can be found when the layout
        // has no android.R.id.title view.
        builder.setContentText("DUMMY_TITLE");
        Notification notification = builder.build();
        // Applying the RemoteViews with a fresh FrameLayout as parent only inflates real views for
        // inspection; nothing is shown.
        ViewGroup container = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
        TextView titleTextView = (TextView) container.findViewById(android.R.id.title);
        if (null == titleTextView) {
            // Visits every view; the last TextView whose text equals the marker sets
            // dummyTitleColor.
            visitViews(container, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        final TextView tv = (TextView) view;
                        if ("DUMMY_TITLE".equals(tv.getText().toString())) {
                            dummyTitleColor = tv.getCurrentTextColor();
                        }
                    }
                }
            });
            return dummyTitleColor;
        } else {
            return titleTextView.getCurrentTextColor();
        }
    }

    private static int getTitleColorFromLayout(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        // Inflates the layout id of an empty notification's content view directly, without going
        // through RemoteViews.
        int layoutId = notification.contentView.getLayoutId();
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleTextView = (TextView) container.findViewById(android.R.id.title);
        if (null == titleTextView) {
            // Without a title id, the TextView with the largest text size stands in for the title.
            final List<TextView> textViewList = new ArrayList<>();
            visitViews(container, new ViewVisitor() {
                @Override
                public void visit(View view) {
                    if (view instanceof TextView) {
                        textViewList.add((TextView) view);
                    }
                }
            });
            // 取字号最大的文字颜色作为标题颜色
            int index = 0;
            // Starting at Integer.MIN_VALUE lets the first TextView win the first comparison.
            // Strict > keeps the earliest view on ties, so sizes 14, 16, 16 pick index 1.
            float maxSize = Integer.MIN_VALUE;
            for (int i = 0, size = textViewList.size(); i < size; ++i) {
                final TextView tv = textViewList.get(i);
                float s = tv.getTextSize();
                if (s > maxSize) {
                    maxSize = s;
                    index = i;
                }
            }
            return textViewList.get(index).getCurrentTextColor();
        } else {
            return titleTextView.getCurrentTextColor();
        }
    }

    /**
     * Walks depth-first in pre-order: a parent is visited before its children, and children go in
     * index order. A null view or visitor does nothing.
     */
    private static void visitViews(View view, ViewVisitor visitor) {
        if (null == view || null == visitor) {
            return;
        }
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, size = vg.getChildCount(); i < size; ++i) {
                visitViews(vg.getChildAt(i), visitor);
            }
        }
    }

    private interface ViewVisitor {
        void visit(final View view);
    }

    /**
     * 显示聊天消息通知
     *
     * @param jsonStr 聊天消息实体的json格式数据
     */
    public static void showChatMsgNotification(String jsonStr) {

        DataChatMsgContent chatMessageBean = ChatMsgParser.parse(jsonStr);
        // Nothing is posted when the JSON does not parse to a message.
        if (null == chatMessageBean) {
            return;
        }

        AppLog.logLiveCommon(TAG, "-------------");
        Context context = AppManager.getInstance().getContext();

        int uniqueCode = (int) System.currentTimeMillis();

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        // Type −1 plus the session id tells NotificationReceiver that the tap belongs to a chat
        // message.
        notificationIntent.putExtra("type", -1);
        notificationIntent.putExtra("sessionId", chatMessageBean.getSessionId());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uniqueCode, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // A message without text content posts nothing, although the intent and builder above were
        // already created.
        if (null == chatMessageBean.getTxtContentResp()) {
            return;
        }
        DataLogin remoteUserInfo = chatMessageBean.getUserInfo();
        // The title is the sender's nickname when non-empty, else the app name. The body is always
        // the generic unread-message string, never the message text.
        String title = AppManager.getInstance().getContext().getString(R.string.app_name);
        if (null != remoteUserInfo) {
            if (!TextUtils.isEmpty(remoteUserInfo.getNickname())) {
                title = remoteUserInfo.getNickname();
            }
        }
        String message = context.getString(R.string.unread_message_come);
        builder.setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).setTicker(message).setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app)).setSmallIcon(R.drawable.icon_app);
        } else {
            builder.setSmallIcon(R.drawable.icon_app);
        }
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(uniqueCode, notification);
    }

    /**
     * 显示私聊消息通知
     *
     * @param jsonStr 聊天消息实体的json格式数据
     */
    public static void showPrivateMsgNotification(String jsonStr) {
        // The whole JSON payload is logged before parsing.
        AppLog.logLiveCommon(TAG, jsonStr);

        DataChatMsgContent chatMessageBean = ChatMsgParser.parse(jsonStr);
        if (null != chatMessageBean) {

            // Skipped only when text content exists and says not to show. A message with no text
            // content still gets a notification, unlike in showChatMsgNotification.
            if (null != chatMessageBean.getTxtContentResp()
                    && !chatMessageBean.getTxtContentResp().isShowNotification()) {
                return;
            }

            DataLogin userInfo = chatMessageBean.getUserInfo();

            int uniqueCode = (int) System.currentTimeMillis();

            Context context = AppManager.getInstance().getContext();
            Intent notificationIntent = new Intent(context, NotificationReceiver.class);
            notificationIntent.putExtra("type", -1);
            notificationIntent.putExtra("sessionId", chatMessageBean.getSessionId());
            if (null != userInfo) {
                // For the extra, the remark name wins over the nickname whenever it is non-empty.
                String nickname = TextUtils.isEmpty(userInfo.getRemarkName()) ? userInfo.getNickname()
                        : userInfo.getRemarkName();
                notificationIntent.putExtra("nickname", nickname);
                notificationIntent.putExtra("uid", userInfo.getId());
            }

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, uniqueCode, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String title = AppManager.getInstance().getContext().getString(R.string.app_name);
            // The title prefers the remark name, but only when the nickname is non-empty. A user
            // with a remark name and an empty nickname gets the app name as title, while the
            // nickname extra above still carries the remark name.
            if (null != userInfo) {
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    title = TextUtils.isEmpty(userInfo.getRemarkName()) ? userInfo.getNickname() : userInfo.getRemarkName();
                }
            }
            String message = context.getString(R.string.unread_message_come);
            String channelId = context.getString(R.string.talker_private_msg_notification_id);
            String channelName = context.getString(R.string.talker_private_msg_notification_name);
            Notification notification;
            // On Android O and later a channel must exist, so the channel with the id and name
            // from string resources is created at high importance before each post. The framework
            // Notification.Builder is used with that channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (manager != null) {
                    NotificationChannel mNotificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(mNotificationChannel);
                }
                Notification.Builder builder = new Notification.Builder(context, channelId);
                builder.setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).setTicker(message).setAutoCancel(true).setSmallIcon(R.drawable.icon_app);
                notification = builder.build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).setTicker(message).setAutoCancel(true);

                // Both branches set the same small icon; private messages get no large icon or
                // color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.icon_app);
                } else {
                    builder.setSmallIcon(R.drawable.icon_app);
                }
                notification = builder.build();
            }
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The manager is null-checked here, unlike in the other show methods.
            if (null != manager) {
                manager.notify(uniqueCode, notification);
            }
        }
    }

    /**
     * 跳到通知设置界面
     *
     * @param context 上下文
     */
    public static void openNotificationSettings(Context context) {
        // Opens the app's notification settings: the public action and extras on O and later, and
        // an older string action with app_package and app_uid extras before that. If starting it
        // throws, for instance because no activity handles the action, it falls back to this
        // package's app details page.
        try {
            Intent intent = new Intent();
            //android8.0通知设置页
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI naming this app selects which app's details screen opens.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

            context.startActivity(intent);
        }
    }
}
