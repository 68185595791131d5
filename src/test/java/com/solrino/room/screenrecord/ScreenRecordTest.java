/*
 * Checks the recorder's failure path. A viewer opens the recorder from the room's more sheet and
 * grants the system capture consent. With no projection available, the fragment must toast a
 * failure, stop animating the record button and stay attached. viewerOpensRecorder does the setup
 * in the order it needs: permissions and the service binding are in place before login, then the
 * room is entered and built from the started intent, and finally the sheet's record entry is
 * tapped.
 */
package com.solrino.room.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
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
public class ScreenRecordTest extends RoomBackendTest {

    /** A viewer in live room 20001 opens "more" and taps record; the system binds the record service. */
    private static LiveStreamingActivity viewerOpensRecorder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // A created RecordService's binder, from onBind(null), is registered as what binding to
        // this intent returns, so the recorder can connect without a real service start.
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RecordService.class),
                new ComponentName(app, RecordService.class), service.onBind(null));
        StubBackend.login(10001L);
        RoomManager.enterLiveRoom(app, "test", 20001L, 1L);
        GiftsTestSupport.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, next).setup().get();
        GiftsTestSupport.settle();
        View room = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
        room.findViewById(R.id.btn_live_show_more_viewer).performClick();
        // Idling lets the bottom_bar dialog fragment commit before findFragmentByTag looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment bar = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("bottom_bar");
        bar.getView().findViewById(R.id.btn_ctrl_area_screen_record).performClick();
        GiftsTestSupport.settle();
        return live;
    }

    @Test
    public void whenTheCaptureDoesNotStartTheRecorderSaysSoAndDoesNotAnimate() throws Exception {
        LiveStreamingActivity live = viewerOpensRecorder();
        ScreenRecordFragment recorder = (ScreenRecordFragment) live.getSupportFragmentManager().findFragmentByTag("screen_record");
        assertNotNull(recorder);
        View record = recorder.getView().findViewById(R.id.iv_screen_record);
        // the record and cancel buttons show a picture to tap
        assertNotNull(((android.widget.ImageView) record).getDrawable());
        assertNotNull(((android.widget.ImageView) recorder.getView().findViewById(R.id.iv_screen_record_cancel)).getDrawable());
        record.performClick();
        // the system's screen-capture consent is asked for; the user allows it, but no capture
        // can be had under Robolectric (no projection comes back), so the recording does not start
        Intent consent = shadowOf(live).getNextStartedActivity();
        assertNotNull(consent);
        // RESULT_OK with an empty data intent: consent is given, but the data carries nothing to
        // build a capture from.
        shadowOf(live).receiveResult(consent, Activity.RESULT_OK, new Intent());
        // Two seconds of looper time let delayed work after the result run before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("录屏失败00", ShadowToast.getTextOfLatestToast());
        // Passes if the record button never got an animation or the one it got has ended; a
        // running one fails.
        assertTrue(record.getAnimation() == null || record.getAnimation().hasEnded());
        // Still attached: the failure does not close the recorder.
        assertNotNull(live.getSupportFragmentManager().findFragmentByTag("screen_record"));
    }
}
