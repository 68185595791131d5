/*
 * Checks the limits on room media. A room broadcast from a computer refuses pictures, and the mic
 * users' picture switch turns off on the server. The upload page refuses a link that is not a web
 * address and a phone video over five minutes. A picked background is saved as the room's. Room
 * tests reuse RoomMediaTest's helpers, and upload-page tests build LiveRoomUploadVideoActivity
 * directly with the roomId and isHost extras.
 */
package com.solrino.room.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomMediaRulesTest extends RoomBackendTest {

    @Test
    public void aComputerBroadcastRoomSendsNoPictures() throws Exception {
        // room 20001 is broadcast from a computer (OBS, funcType 1)
        LiveStreamingActivity live = RoomMediaTest.anchorInRoom(20001L);
        RoomMediaTest.openPictures(live);
        assertEquals("连麦或提问中不能发送图片", ShadowToast.getTextOfLatestToast());
        // No media panel is attached, so the refusal comes before the panel opens.
        assertNull(RoomMediaTest.mediaPanel(live));
    }

    @Test
    public void switchingOffMicUsersPicturesIsKeptByTheServer() throws Exception {
        LiveStreamingActivity live = RoomMediaTest.anchorInRoom(20051L);
        // Read before the tap so the later false is known to be a change, not the starting state.
        assertTrue(StubBackend.get("room/share/media/switcher/status/get?uid=10002").contains("\"status\":true"));
        RoomMediaTest.openPictures(live);
        RoomMediaTest.mediaPanel(live).getView().findViewById(R.id.iv_micer_push_pic_video_switer).performClick();
        GiftsTestSupport.settle();
        assertTrue(StubBackend.get("room/share/media/switcher/status/get?uid=10002").contains("\"status\":false"));
    }

    @Test
    public void aLinkThatIsNotAWebAddressIsRefused() throws Exception {
        StubBackend.login(10002L);
        // the page as LiveRoomUploadVideoActivity.start opens it for the anchor of room 20051
        Intent next = new Intent(RuntimeEnvironment.getApplication(), LiveRoomUploadVideoActivity.class)
                .putExtra("roomId", 20051L).putExtra("isHost", true);
        LiveRoomUploadVideoActivity page = Robolectric.buildActivity(LiveRoomUploadVideoActivity.class, next).setup().get();
        GiftsTestSupport.settle();
        ((EditText) page.findViewById(R.id.et_out_link_input)).setText("video.example/clip");
        page.findViewById(R.id.tv_add_video).performClick();
        GiftsTestSupport.settle();
        assertEquals("请输入正确的链接", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // The media list is read back to show nothing reached the server.
        assertFalse(StubBackend.get("room/share/media/list?roomId=20051").contains("video.example"));
    }

    @Test
    public void aPhoneVideoLongerThanFiveMinutesIsNotOffered() throws Exception {
        // 301_000 ms is 5 min 1 s, one second past the five-minute limit.
        PhoneVideos.holdOneVideo(RuntimeEnvironment.getApplication().getFilesDir(), 301_000);
        // Registered before the page is built, so the page's first query already finds the video.
        Robolectric.setupContentProvider(PhoneVideos.class, "media");
        StubBackend.login(10002L);
        Intent next = new Intent(RuntimeEnvironment.getApplication(), LiveRoomUploadVideoActivity.class)
                .putExtra("roomId", 20051L).putExtra("isHost", true);
        LiveRoomUploadVideoActivity page = Robolectric.buildActivity(LiveRoomUploadVideoActivity.class, next).setup().get();
        GiftsTestSupport.settle();
        ((RecyclerView) page.findViewById(R.id.gv_upload_video_local_video)).getChildAt(0).performClick();
        assertEquals(page.getString(R.string.unsupport_local_video_to_upload), ShadowToast.getTextOfLatestToast());
        // Add stays disabled, so nothing can be sent from the refused pick.
        assertFalse(page.findViewById(R.id.tv_add_video).isEnabled());
    }

    @Test
    public void aBackgroundTheAnchorPicksBecomesTheRoomsBackground() throws Exception {
        LiveStreamingActivity live = RoomMediaTest.anchorInRoom(20051L);
        RoomMediaTest.openPictures(live);
        RecyclerView backgrounds = RoomMediaTest.mediaPanel(live).getView().findViewById(R.id.officialPicRV);
        backgrounds.getChildAt(1).performClick(); // the room's own background, after the official one
        GiftsTestSupport.settle();
        // Picking a background closes the panel: its fragment is gone.
        assertNull(RoomMediaTest.mediaPanel(live));
        // backPic names the room's own background, the item at index 1 that was tapped.
        assertTrue(StubBackend.get("room/queryById?roomId=20051").contains("\"backPic\":\"stub-media/bg-20051-1.jpg\""));
    }
}
