/*
 * Checks that an invite nobody answers shows a countdown on the waiting screen, and that the
 * screen closes once thirty seconds have run out. The test searches for the anchor and invites
 * from the first result row. It then advances the main looper's clock in two steps instead of
 * waiting in real time.
 */
package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponsePkSettings;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectTimeoutTest extends RoomBackendTest {

    private static Fragment voiceConnect(LiveStreamingActivity live) {
        return live.getSupportFragmentManager().findFragmentByTag(VoiceConnectFragment.FRAGMENT_TAG);
    }

    @Test
    public void aCallNobodyAnswersClosesItsWaitingScreenAfterThirtySeconds() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_voice_connect);
        View view = voiceConnect(live).getView();
        ((EditText) view.findViewById(R.id.et_connect_voice_input)).setText("北辰");
        view.findViewById(R.id.rl_connect_voice_search_tip).performClick();
        idle();
        laidOut((RecyclerView) view.findViewById(R.id.swipe_target)).getChildAt(0)
                .findViewById(R.id.tv_item_voice_connect_invite).performClick();
        idle();
        Fragment wait = live.getSupportFragmentManager().findFragmentByTag(WaitVoiceConnectFragment.FRAGMENT_TAG);
        assertNotNull(wait);
        // Five seconds into a thirty-second wait, the label should read a number in the twenties,
        // e.g. 25, which the pattern 2\d matches for 20 to 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ViewGroup screen = (ViewGroup) wait.getView();
        boolean counting = false;
        // Only direct children of the screen's root are scanned, so the countdown label must sit
        // at the top level of that layout; |= keeps the flag true once any child matches.
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            counting |= child instanceof TextView && ((TextView) child).getText().toString().matches("等待对方接受连线（2\\d秒）");
        }
        assertTrue(counting);
        // Another 30 seconds brings the total to 35, past the thirty-second limit, so the waiting
        // fragment must be gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(live.getSupportFragmentManager().findFragmentByTag(WaitVoiceConnectFragment.FRAGMENT_TAG));
    }
}
