/*
 * Robolectric test of going live as user 10002, step by step. Navigation opens the create page,
 * where the test fills in the title, ticks the protocol box, and saves a notice through the notice
 * dialog. It then creates the room and builds the room activity from the intent the create page
 * started. Several checks read the stub backend directly rather than the UI. The test ends by
 * tapping close and expecting a confirm dialog.
 */
package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.navigation.RoomNavigationImpl;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoLiveTest extends RoomBackendTest {

    @Test
    public void goingLiveCreatesTheRoomAndOpensTheAnchorsRoom() throws Exception {
        StubBackend.login(10002L);
        // Given the application context, the start is recorded on the application's shadow, which
        // is read next.
        new RoomNavigationImpl().openCreateLive(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateLiveActivity.class.getName(), next.getComponent().getClassName());
        // Building from the recorded intent passes along whatever extras navigation set.
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class, next).setup().get();
        idle();
        ((EditText) create.findViewById(R.id.create_live_livetitle)).setText("午夜读诗");
        ((CheckBox) create.findViewById(R.id.cb_protocol)).setChecked(true);
        // the anchor writes the room's notice on the create page: the server holds it
        create.findViewById(R.id.create_live_notice_text).performClick();
        idle();
        DialogFragment notice = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("LiveRoomNoticeDialogFragment");
        // The same edit control is tapped before and after the text is set. The server check
        // follows only after the second tap and an idle().
        notice.getDialog().findViewById(R.id.tv_notice_edit).performClick();
        ((EditText) notice.getDialog().findViewById(R.id.et_notice_content)).setText("每晚十点不见不散");
        notice.getDialog().findViewById(R.id.tv_notice_edit).performClick();
        idle();
        // The notice is read back from the server for uid 10002, not from the dialog's field.
        assertTrue(StubBackend.get("rest/room/getRestRoomNotice?uid=10002").contains("每晚十点不见不散"));
        create.findViewById(R.id.create_live_createlive).performClick();
        idle();
        Intent room = shadowOf(create).getNextStartedActivity();
        assertNotNull(room);
        assertEquals(LiveStreamingActivity.class.getName(), room.getComponent().getClassName());
        // The created room's id is read from the "dataLiveRoomInfo" serializable extra, and the
        // title must be stored on the server under that id.
        DataLiveRoomInfo created = (DataLiveRoomInfo) room.getSerializableExtra("dataLiveRoomInfo");
        assertTrue(StubBackend.get("room/queryById?roomId=" + created.getRoomId()).contains("午夜读诗"));
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, room).setup().get();
        // Joining the engine room takes several passes of pending work. The loop stops once
        // isInAvRoom is true or after ten passes, and the assertion below fails if ten were not
        // enough.
        for (int i = 0; i < 10 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            idle();
        }
        // the anchor is in the engine room, so closing asks whether to end the live
        assertTrue(LiveSdkDelegate.getInstance().isInAvRoom());
        RoomFragment fragment = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        // every path the room asks on entry is served (the latest messages once toasted "not served")
        assertFalse(ShadowToast.showedToast("接口未实现: message/latest/get"));
        // the room shows the notice on a tap of its notice bubble
        fragment.getView().findViewById(R.id.view_live_room_notice).performClick();
        idle();
        // In the room, the notice dialog sits in the fragment's child manager. On the create page
        // it was in the activity's manager.
        DialogFragment shown = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("LiveRoomNoticeDialogFragment");
        assertEquals("每晚十点不见不散", ((EditText) shown.getDialog().findViewById(R.id.et_notice_content)).getText().toString());
        // The dialog is dismissed and idle() runs, so the latest dialog read after the close tap
        // is the confirm and not the notice.
        shown.dismissAllowingStateLoss();
        idle();
        fragment.getView().findViewById(R.id.btn_live_close_host).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
    }
}
