/*
 * Covers the anchor's media panel in room 20051: listing the room's pictures, video and
 * backgrounds, adding one of the anchor's dubbed videos, and uploading a video from the phone
 * through PhoneVideos. anchorInRoom, roomView, openPictures and mediaPanel are package-level
 * helpers that RoomMediaRulesTest calls too. They need an order: anchorInRoom logs in as 10002 and
 * returns only once the engine room is joined, openPictures then taps through the room fragment's
 * view, and mediaPanel finds the panel that opened.
 */
package com.solrino.room.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomMediaTest extends RoomBackendTest {

    /** The anchor (10002) back in the given live room of theirs, once the chat room and the engine room are entered. */
    static LiveStreamingActivity anchorInRoom(long roomId) throws Exception {
        StubBackend.login(10002L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", roomId, 1L);
        GiftsTestSupport.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, next).setup().get();
        // Waits on the engine room itself rather than a fixed count of idles, then settles once
        // more before handing the room back.
        GiftsTestSupport.idleUntil(() -> LiveSdkDelegate.getInstance().isInAvRoom());
        GiftsTestSupport.settle();
        return live;
    }

    static View roomView(LiveStreamingActivity live) {
        // Throws NullPointerException if no fragment carries TAG_FINDFRAGMENT.
        return live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
    }

    /** "More" in the anchor's bottom bar, then the picture button in the menu it opens. */
    static void openPictures(LiveStreamingActivity live) {
        roomView(live).findViewById(R.id.btn_live_show_more_host).performClick();
        // Idling lets the bottom_bar dialog fragment commit; before that, findFragmentByTag
        // returns null and the next line fails.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment bar = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("bottom_bar");
        bar.getView().findViewById(R.id.btn_select_pic).performClick();
        GiftsTestSupport.settle();
    }

    static ImageAndVideoFragment mediaPanel(LiveStreamingActivity live) {
        // Null when the panel is not open, which RoomMediaRulesTest uses to see that it never
        // opened or has closed.
        return (ImageAndVideoFragment) live.getSupportFragmentManager().findFragmentByTag("image_list_fragment");
    }

    @Test
    public void anchorOpensTheRoomsPicturesAndVideos() throws Exception {
        LiveStreamingActivity live = anchorInRoom(20051L);
        openPictures(live);
        View v = mediaPanel(live).getView();
        // the room's picture and its 75-second video, and the official and the room's own background
        RecyclerView own = v.findViewById(R.id.userLoadRV);
        assertEquals("stub-media/pic-20051-1.jpg", ((ImageAndVideoAdapter) own.getAdapter()).getItem(0).getFileName());
        // 75 seconds shown as minutes and seconds is 01:15.
        assertTrue(GiftsTestSupport.textsOf(own, R.id.tv_video_duration).contains("01:15"));
        // Two backgrounds: the official one and the room's own.
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.officialPicRV)).getAdapter().getItemCount());
    }

    @Test
    public void anchorAddsOneOfTheirVideosToTheRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveStreamingActivity live = anchorInRoom(20051L);
        openPictures(live);
        // the panel's entry says what it does
        android.widget.TextView send = mediaPanel(live).getView().findViewById(R.id.iv_check_pic);
        assertTrue(send.isShown() && "发送图片/视频".contentEquals(send.getText()));
        send.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(2).performClick(); // gallery, camera, video
        GiftsTestSupport.settle();
        // The upload page is started from the room activity, so its intent is on that activity's
        // shadow.
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveRoomUploadVideoActivity.class.getName(), next.getComponent().getClassName());
        LiveRoomUploadVideoActivity page = Robolectric.buildActivity(LiveRoomUploadVideoActivity.class, next).setup().get();
        GiftsTestSupport.settle();
        RecyclerView mine = page.findViewById(R.id.gv_upload_video_pia_video);
        assertEquals(Arrays.asList("电台片段"), GiftsTestSupport.textsOf(mine, R.id.tv_my_pia_title));
        // all of the anchor's dubbed videos, in the panel behind "more"
        page.findViewById(R.id.tv_pia_video_more).performClick();
        GiftsTestSupport.settle();
        RecyclerView all = page.getSupportFragmentManager().findFragmentByTag("pia_video_fragment").getView().findViewById(R.id.swipe_target);
        assertEquals(Arrays.asList("电台片段"), GiftsTestSupport.textsOf(all, R.id.tv_my_pia_title));
        // The dubbed video is selected before add is tapped; the page finishing and the room list
        // naming its file show it was added.
        all.getChildAt(0).performClick();
        page.findViewById(R.id.tv_add_video).performClick();
        GiftsTestSupport.settle();
        assertTrue(page.isFinishing());
        assertTrue(StubBackend.get("room/share/media/list?roomId=20051").contains("stub-media/40002.mp4"));
    }

    @Test
    public void anchorUploadsAVideoFromThePhone() throws Exception {
        // 10_000 ms is shown as 00:10, short enough to be offered, unlike the 301 s video in
        // RoomMediaRulesTest.
        PhoneVideos.holdOneVideo(RuntimeEnvironment.getApplication().getFilesDir(), 10_000);
        Robolectric.setupContentProvider(PhoneVideos.class, "media");
        StubBackend.login(10002L);
        // the page as LiveRoomUploadVideoActivity.start opens it for the anchor of room 20051
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomUploadVideoActivity.class)
                .putExtra("roomId", 20051L).putExtra("isHost", true);
        LiveRoomUploadVideoActivity page = Robolectric.buildActivity(LiveRoomUploadVideoActivity.class, intent).setup().get();
        GiftsTestSupport.settle();
        assertEquals(Arrays.asList("00:10"), GiftsTestSupport.textsOf(page.findViewById(R.id.gv_upload_video_local_video), R.id.tv_video_duration));
        // the phone's videos, in the panel behind "more"
        page.findViewById(R.id.tv_local_video_more).performClick();
        GiftsTestSupport.settle();
        RecyclerView local = page.getSupportFragmentManager().findFragmentByTag("local_video_fragment").getView().findViewById(R.id.rv_recyclerview);
        // The single held video is picked in the local panel, then add starts the upload.
        local.getChildAt(0).performClick();
        page.findViewById(R.id.tv_add_video).performClick();
        // the file goes to the object store, then the room lists it under the uploader's path
        GiftsTestSupport.idleUntil(() -> roomListsUpload());
        assertTrue(page.isFinishing());
        assertTrue(roomListsUpload());
    }

    /**
     * Any failure of the query counts as not listed, so idleUntil keeps polling instead of the
     * wait throwing.
     */
    private static boolean roomListsUpload() {
        try {
            // Only the prefix with the uploader's uid 10002 is matched, as the rest of the stored
            // name is not known to the test.
            return StubBackend.get("room/share/media/list?roomId=20051").contains("\"fileName\":\"upload/5/10002/");
        } catch (Exception e) {
            return false;
        }
    }
}
