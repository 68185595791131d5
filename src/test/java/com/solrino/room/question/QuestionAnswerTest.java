/*
 * Plays both sides of a paid question against StubBackend. The viewer acts only through HTTP posts
 * under its own session, and the anchor acts through the real room screen. The anchor opens the
 * question list from the more sheet and must see the posted text in the single row. Clicking that
 * row must leave the question in the room's queryType=2 listing.
 */
package com.solrino.room.question;

import static com.solrino.room.RoomVoiceTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A viewer's paid question in room 20061 is listed for its anchor, who answers it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTest extends RoomBackendTest {

    @Test
    public void theAnchorSeesTheViewersPaidQuestionAndAnswersIt() throws Exception {
        // the viewer's phone asks and pays 60 gold
        String viewer = post("stub/login?uid=10001", null, "");
        // The content is URL-encoded as UTF-8 so the non-ASCII text survives the form body; the
        // same literal is later matched in the row and in the query.
        post("room/question/create", viewer, "roomId=20061&goldPrice=60&content=" + URLEncoder.encode("今晚唱什么", "UTF-8"));
        post("order/create/hongdou", viewer, "orderType=14&communicateId=1&payChannel=0");

        // The app logs in as the anchor only after the viewer's posts, so what the room loads
        // already includes the paid question.
        StubBackend.login(10002L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20061L, 1L);
        idle();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Up to 30 idle passes, ending early once the engine room is joined; the test goes on even
        // if it never is.
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            idle();
        }
        AnchorLive.tapInMoreSheet(live, R.id.btn_live_ask);
        QuestionListFragment questions = (QuestionListFragment) live.getSupportFragmentManager().findFragmentByTag("question_list");
        assertNotNull(questions);
        idle();
        ListView list = questions.getView().findViewById(R.id.swipe_target);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("今晚唱什么", ((TextView) row.findViewById(R.id.question_content)).getText().toString());

        list.performItemClick(row, 0, 0);
        idle();
        assertTrue(StubBackend.get("room/question/query?roomId=20061&queryType=2&pageNo=1&pageSize=20").contains("今晚唱什么"));
    }
}
