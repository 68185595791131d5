/*
 * Checks that, in the voice-connect panel, a listed anchor whose room has ended shows a resting
 * label on a button that cannot be tapped. The test goes live as 10002, calls joinGroup for 10001,
 * lets that request finish, then opens the panel from the more bar and reads the first row of its
 * list.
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
public class VoiceConnectFollowListTest extends RoomBackendTest {

    /**
     * Looks the panel up by its fragment tag and returns null if it was never added, so getView()
     * at the call site would then throw.
     */
    private static Fragment voiceConnect(LiveStreamingActivity live) {
        return live.getSupportFragmentManager().findFragmentByTag(VoiceConnectFragment.FRAGMENT_TAG);
    }

    @Test
    public void aFollowedAnchorWhoseLiveIsOverShowsRestingAndCannotBeCalled() throws Exception {
        LiveStreamingActivity live = goLive(10002L);
        // the anchor follows 晚风, whose room 20002 has ended
        ApiRequests.getInstance().joinGroup(10001L, "test", new ResponseCallback<ResponseJoinGroupMsgData>() {
            @Override
            public void completed(ResponseJoinGroupMsgData o) {
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
        idle();
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_voice_connect);
        View view = voiceConnect(live).getView();
        assertEquals(live.getString(R.string.recommend_voice_connect),
                ((TextView) view.findViewById(R.id.tv_connect_voice_second_title)).getText().toString());
        // Only the first laid-out row is read, so the test depends on this anchor coming first in
        // the list.
        View row = laidOut((RecyclerView) view.findViewById(R.id.swipe_target)).getChildAt(0);
        assertEquals("晚风", ((TextView) row.findViewById(R.id.tv_item_voice_connect_name)).getText().toString());
        TextView invite = row.findViewById(R.id.tv_item_voice_connect_invite);
        assertEquals(live.getString(R.string.resting), invite.getText().toString());
        // Besides its label, the button must be non-clickable, so a tap on it cannot start an
        // invite.
        assertFalse(invite.isClickable());
    }
}
