/*
 * Hosts the live-end summary screen. The two start methods pack the end-of-live data and a host or
 * viewer flag into the intent, and onCreate reads them back to open LiveEndFragment in the
 * matching mode. Behind the dialog it shows a fixed drawable, then loads the room owner's avatar
 * over it when room data is present. Activity results are forwarded to the share service so share
 * flows started from the dialog can complete, and finishing uses a slide-down transition.
 */
package com.solrino.room.end;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

public class LiveEndActivity extends BaseActivity {

    private static final String KEY_DATA = "data";
    private static final String KEY_IS_HOST = "is_host";
    private static final String KEY_IS_SHOW_PLAYBACK_BTN = "is_show_playback_btn";
    public static String pageName = "Android_LiveEndActivity";

    /**
     * Host mode never sets the playback flag, and onCreate ignores that flag for hosts.
     */
    public static void startAsHost(Context context, DataEndLive dataEndLive) {
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra(KEY_DATA, dataEndLive);
        intent.putExtra(KEY_IS_HOST, true);
        context.startActivity(intent);
    }

    public static void startAsViewer(
            Context context, DataEndLive dataEndLive, boolean isShowPlaybackButton) {
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra(KEY_DATA, dataEndLive);
        intent.putExtra(KEY_IS_HOST, false);
        intent.putExtra(KEY_IS_SHOW_PLAYBACK_BTN, isShowPlaybackButton);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);
        EventTracker.onEvent(this, "load_liveend");
        DataEndLive dataEndLive = (DataEndLive) getIntent().getSerializableExtra(KEY_DATA);
        // Both flags default to false, so an intent with neither extra opens the viewer layout
        // without a playback button.
        boolean isHost = getIntent().getBooleanExtra(KEY_IS_HOST, false);
        boolean isShowPlaybackButton = getIntent().getBooleanExtra(KEY_IS_SHOW_PLAYBACK_BTN, false);
        if (isHost) {
            LiveEndFragment.show(this, dataEndLive);
        } else {
            LiveEndFragment.show(this, dataEndLive, isShowPlaybackButton);
        }
        ImageView ivBackground = findViewById(R.id.iv_live_backgroud);
        // The drawable is set first so the screen has a background even when no room data arrives.
        // The same drawable also serves as the loader's placeholder.
        ivBackground.setBackgroundResource(R.drawable.bg_bro);
        if (dataEndLive != null && dataEndLive.getRoomResp() != null) {
            ImageOptions options =
                    ImageOptions.create()
                            .size(DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this))
                            .placeholder(R.drawable.bg_bro)
                            .resize(50, 50);

            ImageLoader.getInstance()
                    .displayImage(
                            ivBackground,
                            dataEndLive.getRoomResp().getUserInfo().getHeadPortraitUrl(),
                            options);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ServiceLocator.getInstance()
                .getShareService()
                .handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is applied right after super.finish() so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
    }
}
