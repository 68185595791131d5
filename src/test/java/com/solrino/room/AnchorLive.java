package com.solrino.room;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.room.navigation.RoomNavigationImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test steps of the room's music jobs: an anchor goes live and taps the buttons of the room. */
public final class AnchorLive {

    private AnchorLive() {
    }

    /** The signed-in user goes live (a voice room) the way the app's create page does, and is in the engine room. */
    public static LiveStreamingActivity goLive(String title) throws Exception {
        new RoomNavigationImpl().openCreateLive(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class, next).setup().get();
        RoomBackendTest.idle();
        ((EditText) create.findViewById(R.id.create_live_livetitle)).setText(title);
        ((CheckBox) create.findViewById(R.id.cb_protocol)).setChecked(true);
        create.findViewById(R.id.create_live_createlive).performClick();
        RoomBackendTest.idle();
        Intent room = shadowOf(create).getNextStartedActivity();
        assertNotNull("not live: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), room);
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, room).setup().get();
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            RoomBackendTest.idle();
        }
        RoomBackendTest.idle();
        return live;
    }

    /** Opens the anchor's "more" sheet and taps one of its buttons. */
    public static void tapInMoreSheet(LiveStreamingActivity live, int buttonId) throws Exception {
        FragmentManager fm = live.getSupportFragmentManager();
        RoomFragment room = (RoomFragment) fm.findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        room.getView().findViewById(R.id.btn_live_show_more_host).performClick();
        RoomBackendTest.idle();
        DialogFragment sheet = (DialogFragment) fm.findFragmentByTag("bottom_bar");
        assertNotNull(sheet);
        sheet.getDialog().findViewById(buttonId).performClick();
        RoomBackendTest.idle();
    }
}
