/*
 * A user card for noble users, built on UserCardDialog with its own layout, a fixed width and
 * animated noble decorations. After the base dialog builds its views, setUserData loads the
 * avatar. setUserIdentification keeps the DataLogin and fills the card top, frame and bottom
 * colour from its noble data; the "about noble" link later uses that stored DataLogin to open the
 * noble centre. showForLevel only makes the dialog visible, and only when it is not showing yet,
 * with its window animation.
 */
package com.solrino.room.card;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.RenderMode;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.LocalLottieAnimationView;
import com.solrino.helper.NobleIconRes;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;

import java.util.HashMap;
import java.util.Map;

public class NobleCardDialog extends UserCardDialog {

    private static final String TAG = NobleCardDialog.class.getSimpleName();

    private LocalLottieAnimationView cardFrameView;
    private LocalLottieAnimationView cardTopView;
    private View bottomBackground;
    private DataLogin loginData;
    private ImageView headImage;
    private TextView aboutNobleText;

    public NobleCardDialog(Context context, boolean needInputNotificationModule) {
        super(context, needInputNotificationModule);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root view's width is forced to 342dp. When the view has no layout params yet,
        // wrap-content FrameLayout params are created first so the width can still be set.
        FrameLayout.LayoutParams rootViewLayoutParams =
                (FrameLayout.LayoutParams) rootView.getLayoutParams();
        if (rootViewLayoutParams == null) {
            rootViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rootViewLayoutParams.width =
                ScreenSize.ONE_DP * 342;
        rootView.setLayoutParams(rootViewLayoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_dialog_noble_card;
    }

    @Override
    protected void initViews(boolean needInputNotificationModule) {
        super.initViews(needInputNotificationModule);
        headImage = rootView.findViewById(R.id.iv_head);
        aboutNobleText = rootView.findViewById(R.id.tv_about_noble);
        cardFrameView = rootView.findViewById(R.id.library_card_frame);
        cardTopView = rootView.findViewById(R.id.library_card_top);
        bottomBackground = rootView.findViewById(R.id.bottom_bg);

        tagLayout.setGravity(Gravity.START);
        // The frame's Lottie view is put in safe mode only on Android P and newer, and is rendered
        // in hardware mode on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardFrameView.setSafeMode(true);
        }
        cardFrameView.setRenderMode(RenderMode.HARDWARE);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        aboutNobleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump uses the card's stored DataLogin, while the tracking event uses the
                // logged-in account and the current room.
                jumpToNobleCenter();
                trackAboutClick();
            }
        });
    }

    private void trackAboutClick() {
        // This local loginData is the signed-in account, not the card's field. The event is
        // skipped if the account, the room info or the context is missing.
        DataLogin loginData = ServiceLocator.getInstance().getAccountService().getLoginData();
        DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (context == null || loginData == null || dataLiveRoomInfo == null) {
            return;
        }
        long uid = loginData.getUid();
        long anchorId = dataLiveRoomInfo.getUid();
        Map<String, String> params = new HashMap<>(2);
        params.put("anchor_uid", String.valueOf(anchorId));
        params.put("uid", String.valueOf(uid));
        EventTracker.onEventWithParams(context, "click_about_noble", params);
    }

    private void jumpToNobleCenter() {
        // loginData is set only by setUserIdentification, so a click before that has run, or for
        // data with no noble record, does nothing.
        if (loginData == null) {
            return;
        }
        DataNoble dataNoble = loginData.getUserNobleResp();
        if (dataNoble == null) {
            return;
        }
        long nobleId = dataNoble.getNobleId();
        NobleCenterJumpPara para = new NobleCenterJumpPara();
        para.nobleId = nobleId;
        ServiceLocator.getInstance().getConfigService().jumpToNobleCenter(context, para);
    }

    @Override
    public void setUserData(DataLogin data) {
        if (data == null) {
            return;
        }
        String avatar = data.getHeadPortraitUrl();
        if (TextUtils.isEmpty(avatar)) {
            avatar = buildAvatarUrl(data.getUid());
        }

        final String finalAvatar = avatar;
        // Loading is posted to the image view so it runs after layout, when getWidth and getHeight
        // report real sizes for the image request.
        headImage.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(headImage,
                        finalAvatar,
                        R.drawable.pic_me_avatar,
                        headImage.getWidth(),
                        headImage.getHeight());
            }
        });
    }

    /**
     * Builds prefix + uid + ".png?t=" + current millis, e.g. uid 42 gives prefix42.png?t=<now>, so
     * each call produces a different URL. A uid of zero or less yields an empty string.
     */
    private String buildAvatarUrl(long uid) {
        if (uid <= 0) {
            return "";
        }
        String url = ServiceLocator.getInstance().getAccountService().getAvatarUrlPrefix();
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(uid);
        sb.append(".png");
        sb.append("?t=");
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    @Override
    public void setUserIdentification(DataLogin data) {
        super.setUserIdentification(data);

        loginData = data;
        bindCardTop(data);
        bindCardFrame(data);
        bindCardColor(data);
    }

    private void bindCardTop(DataLogin data) {
        if (data == null) {
            return;
        }

        DataNoble dataNoble = data.getUserNobleResp();
        if (dataNoble == null) {
            return;
        }

        // The top plays the pic animation only when both the card and the pic animation ids pass
        // shouldShowBigGift. If either fails, it falls back to the static medal icon for the noble
        // level.
        boolean hasCardTopRes = NobleIconRes.shouldShowBigGift(dataNoble.getCardLottieId());
        boolean hasBottomRightRes = NobleIconRes.shouldShowBigGift(dataNoble.getPicLottieId());

        if (hasCardTopRes && hasBottomRightRes) {
            cardTopView.loadLottie(dataNoble.getPicLottieId(), new AnimatorListenerAdapter() {
            }, true);
        } else {
            cardTopView.setImageResource(NobleIconRes.getMedalIcon(dataNoble.getLevel()));
        }
    }

    private void bindCardFrame(DataLogin data) {
        if (data == null) {
            return;
        }

        DataNoble dataNoble = data.getUserNobleResp();
        if (dataNoble == null) {
            return;
        }

        // Uses the same two-id test as bindCardTop, so the top and the frame always switch between
        // animation and static icon together. Here the choice is the card animation or the level's
        // card icon.
        boolean hasFrameRes = NobleIconRes.shouldShowBigGift(dataNoble.getCardLottieId());
        boolean hasFrameTopRes = NobleIconRes.shouldShowBigGift(dataNoble.getPicLottieId());

        if (hasFrameRes && hasFrameTopRes) {
            cardFrameView.loadLottie(dataNoble.getCardLottieId(), new AnimatorListenerAdapter() {
            }, true);
        } else {
            cardFrameView.setImageResource(NobleIconRes.getCardIcon(dataNoble.getLevel()));
        }
    }

    private void bindCardColor(DataLogin data) {
        if (data == null) {
            return;
        }

        DataNoble dataNoble = data.getUserNobleResp();
        if (dataNoble == null) {
            return;
        }

        // Color.parseColor throws IllegalArgumentException for an unrecognised string; that is
        // caught and logged, and the background keeps its previous colour. An empty value skips
        // the change entirely.
        String cardColor = dataNoble.getCardColor();
        try {
            if (!TextUtils.isEmpty(cardColor)) {
                bottomBackground.setBackgroundColor(Color.parseColor(cardColor));
            }
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "设置贵族资料卡底部背景色失败：" + cardColor);
            e.printStackTrace();
        }
    }

    @Override
    public void showForLevel(final int anchorLevel) {
        // The context is cast to Activity, so this dialog must be created with an Activity
        // context. The level argument plays no part, and a finishing activity or an already
        // visible dialog means nothing happens.
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (!this.isShowing()) {
            applyWindowAnimation();
            this.show();
        }
    }

    @Override
    public UserCardDialog setBottomLineVisibility(int visible) {
        return this;
    }
}
