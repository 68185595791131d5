package com.solrino.room.guardranking;

import static com.solrino.room.GiftsTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The anchor of live room 20001 makes a fan an admin from the room's fans ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GuardRankingAdminTest extends RoomBackendTest {

    @Test
    public void anAdminMadeFromTheFansRankingIsAnAdmin() throws Exception {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10002L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20001L, 1L);
        idle();
        Robolectric.buildActivity(LiveStreamingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            idle();
        }
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("kilatalker://mydoukalist?fromlocal=1&contenttype=1&uid=10002&roomid=20001"))).setup().get();
        settle();
        GuardRankingActivity rank = Robolectric.buildActivity(GuardRankingActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        settle();
        GuardRankingFragment ranking = (GuardRankingFragment) rank.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        GuardRankingFragment2 thisLive = (GuardRankingFragment2) ranking.fragments.get(0);

        // the anchor's menu for 晚风 in the ranking: "make admin"
        thisLive.showManageMenu("晚风", 10001L, false, false);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(rank.getString(R.string.host_manage_menu_add_manager),
                ((android.widget.TextView) menu.findViewById(R.id.tv_remove_user_from_managerlist)).getText().toString());
        menu.findViewById(R.id.tv_remove_user_from_managerlist).performClick();
        settle();
        assertTrue(StubBackend.get("user/assist/manager/list?anchorUid=10002").contains("\"nickname\":\"晚风\""));
    }
}
