/*
 * Opens the ask-the-anchor page the way the room's question list does, for user 10001, whom the
 * preferences mark as having passed the real-name check. Questions are then sent through the page
 * to StubBackend. The ask helper fills in the question and the price, taps send, and confirms the
 * dialog that follows. The cases check three things: a paid question appears in the room's
 * question list with its price; a question the server refuses leaves the page open with the
 * server's message as a toast; and the title bar names the page while its back button leaves it.
 */
package com.solrino.room.question;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrino.base.bean.response.ResponseQuestionList;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateNewQuestionActivityTest extends BackendTest {

    /** The ask page as the room's question list opens it, for a user who passed the real-name check. */
    private static CreateNewQuestionActivity open(long lowest, Integer... tiers) throws Exception {
        StubBackend.login(10001L);
        // The preference key is is_authed followed by the user id, so it must match the 10001
        // logged in above.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // lowest and tiers go straight into start as the page's lowest price and its price list.
        // The other arguments fix room 20001 and anchor 10002.
        CreateNewQuestionActivity.start(room, 20001L, 4, "深夜电台", 10002L, "北辰", lowest, new ArrayList<>(Arrays.asList(tiers)));
        // start only records the intent with Robolectric, so the page is built from that intent
        // below.
        Intent next = shadowOf(room).getNextStartedActivity();
        CreateNewQuestionActivity page = Robolectric.buildActivity(CreateNewQuestionActivity.class, next).setup().get();
        settle();
        return page;
    }

    private static void ask(CreateNewQuestionActivity page, String question, int price) {
        ((EditText) page.findViewById(R.id.et_ask_anchor_input_content)).setText(question);
        ((EditText) page.findViewById(R.id.et_ask_anchor_input_money)).setText(String.valueOf(price));
        page.findViewById(R.id.btn_ask_anchor_immediatly).performClick();
        // Send does not post at once; it opens a confirm dialog, and that dialog's confirm button
        // makes the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.base_dialog_confirm).performClick();
    }

    @Test
    public void aQuestionPaidFromTheGoldShowsInTheRoomsQuestions() throws Exception {
        CreateNewQuestionActivity page = open(50, 100);
        ask(page, "主播最喜欢哪本书？", 60);
        // The page finishes once the question is accepted, so its finishing is the sign that the
        // server answered.
        idleUntil(page::isFinishing);
        assertTrue(page.isFinishing());

        final ResponseQuestionList[] list = new ResponseQuestionList[1];
        // Reads the first page of room 20001's questions through the same request the question
        // list fragment uses. The question just asked must come first, with the 60 gold it paid.
        ApiRequests.getInstance().getQuestionList(1, 20001L, 1, 1, 20, "Android_QuestionListFragment", new ResponseCallback<ResponseQuestionList>() {
            @Override
            public void completed(ResponseQuestionList r) {
                list[0] = r;
            }

            @Override
            public void failure(Throwable e) {
            }
        });
        idleUntil(() -> list[0] != null);
        assertEquals("主播最喜欢哪本书？", list[0].getData().getData().get(0).getContent());
        assertEquals(60, list[0].getData().getData().get(0).getGoldPrice());
    }

    @Test
    public void aQuestionBelowTheRoomsFloorIsRefusedWithTheServersMessage() throws Exception {
        // The page is opened with a lowest price of 10 and asked at 20, and the refusal with this
        // exact text is expected from the server's answer.
        CreateNewQuestionActivity page = open(10, 20);
        ask(page, "能唱一首歌吗？", 20);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提问金额低于主播设置的最低价", ShadowToast.getTextOfLatestToast());
        // A refused question leaves the page open, so the user can try again.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void thePageNamesItselfAndItsBackLeavesIt() throws Exception {
        CreateNewQuestionActivity page = open(50, 100);
        android.view.View bar = page.findViewById(R.id.tb_ask_anchor_question_title_bar);
        assertEquals("提问", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        android.view.View back = bar.findViewById(R.id.tv_back);
        assertTrue(back.isShown());
        // Back finishes the page directly, with no dialog first.
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
