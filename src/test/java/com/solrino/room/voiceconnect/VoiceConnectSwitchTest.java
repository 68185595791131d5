/*
 * Checks the two-step behaviour of the switch in the voice-connect panel: the first tap only hides
 * its hint while calls stay on, and the second turns calls off. The test then asks the backend for
 * the PK settings to confirm that the off state was stored, not just drawn.
 */
package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectSwitchTest extends RoomBackendTest {

    private static Fragment voiceConnect(LiveStreamingActivity live) {
        return live.getSupportFragmentManager().findFragmentByTag(VoiceConnectFragment.FRAGMENT_TAG);
    }

    @Test
    public void theFirstTapOnTheSwitchOnlyClosesItsHintAndTheSecondTurnsCallsOff() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_voice_connect);
        View view = voiceConnect(live).getView();
        View hint = view.findViewById(R.id.ll_connect_voice_switch_hint);
        View switchIcon = view.findViewById(R.id.iv_connect_voice_switch);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The selected state stands for calls being on, and it starts true for a fresh live room.
        assertTrue(switchIcon.isSelected());

        switchIcon.performClick();
        idle();
        assertEquals(View.GONE, hint.getVisibility());
        // Still selected: the first tap must not change the setting.
        assertTrue(switchIcon.isSelected());

        switchIcon.performClick();
        idle();
        assertFalse(switchIcon.isSelected());
        // the server now gives the anchor's PK settings with calls off
        final Boolean[] lineSwitch = new Boolean[1];
        ApiRequests.getInstance().fetchPkSettings("test", new ResponseCallback<ResponsePkSettings>() {
            @Override
            public void completed(ResponsePkSettings response) {
                lineSwitch[0] = response.getData().isAnchorLineSwitch();
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
        idle();
        // Boolean.FALSE is compared with equals, so both null (no answer) and TRUE fail here.
        assertEquals(Boolean.FALSE, lineSwitch[0]);
    }
}
