package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.live.message.list.MessageListActivity;
import com.solrino.live.message.page.praiseorcomment.PraiseOrCommentMsgActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTest {

    /** 10001's main page on its message tab: the tab's page. */
    private static View messageTab() throws Exception {
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        main.findViewById(R.id.main_tab_message).performClick();
        Ui.idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab_message").getView();
    }

    /** The session list under root, laid out on a phone-sized screen. */
    private static androidx.recyclerview.widget.RecyclerView sessions(View root) {
        androidx.recyclerview.widget.RecyclerView list = find(root);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void messageTabListsPrivateChatsWithLastMessage() throws Exception {
        List<String> shown = Ui.texts(sessions(messageTab()));
        assertTrue(shown.toString(), shown.contains("小满"));
        assertTrue(shown.contains("你好呀，想和你一起配音"));
        assertTrue(shown.contains("北辰"));
        assertTrue(shown.contains("一定准时到"));
    }

    /** 全部已读 in the message tab's menu, on a phone's screen: the unread count leaves the list, and the stand-in counts none either. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void readAllClearsTheUnreadCounts() throws Exception {
        View page = messageTab();
        // 小满's letter is unread, on the list and on the tab
        assertTrue(Ui.texts(sessions(page)).toString(), Ui.texts(sessions(page)).contains("1"));
        MainActivity main = (MainActivity) page.getContext();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_message_count).getVisibility());

        OnScreen.tap(page.findViewById(R.id.iv_more));
        tapInSheet("全部已读");
        Ui.idle();
        assertTrue(Ui.texts(sessions(page)).contains("小满"));
        assertFalse(Ui.texts(sessions(page)).toString(), Ui.texts(sessions(page)).contains("1"));

        MessageListActivity.start(main);
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Ui.idle();
        List<String> fresh = Ui.texts(sessions(again.findViewById(R.id.fl_container)));
        assertTrue(fresh.contains("小满"));
        assertFalse(fresh.toString(), fresh.contains("1"));
        // the app opened again: the tab counts none
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        assertEquals(View.GONE, reopened.findViewById(R.id.main_message_count).getVisibility());
    }

    /**
     * The entry with the word in the sheet just shown, with a size of its own, tapped. (Robolectric
     * keeps the sheet's window at its bottom offset, the screen's height, where a phone keeps it on
     * the screen, so the window's content has no width here.)
     */
    public static void tapInSheet(String word) {
        Ui.idle();
        View item = OnScreen.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
        assertTrue(word, item.isShown() && item.getWidth() > 0 && item.getHeight() > 0);
        ((View) item.getParent()).performClick();
    }

    /** 全部已读 in the message center's menu, on a phone's screen: the unread count leaves its list. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void readAllInTheMessageCenterClearsTheUnreadCounts() throws Exception {
        StubBackend.login(10001L);
        com.solrino.im.chat.KilaChatListActivityTest.peerSends(10003L, new com.solrino.im.chat.base.ChatMsgBuilder().setTextContent("一起配音吧"));
        MessageListActivity page = Ui.started(MessageListActivity::start, MessageListActivity.class);
        List<String> unread = Ui.texts(sessions(page.findViewById(R.id.fl_container)));
        assertTrue(unread.toString(), unread.contains("1") || unread.contains("2"));
        OnScreen.tap(page.findViewById(R.id.iv_more));
        tapInSheet("全部已读");
        Ui.idle();
        List<String> shown = Ui.texts(sessions(page.findViewById(R.id.fl_container)));
        assertTrue(shown.contains("小满"));
        assertFalse(shown.toString(), shown.contains("1") || shown.contains("2"));
    }

    @Test
    public void messageCenterListsTheSessionsOfTheUser() throws Exception {
        StubBackend.login(10002L);
        MessageListActivity page = Ui.started(MessageListActivity::start, MessageListActivity.class);
        List<String> shown = Ui.texts(sessions(page.findViewById(R.id.fl_container)));
        assertTrue(shown.toString(), shown.contains("晚风"));
        assertTrue(shown.contains("一定准时到"));
        assertFalse(shown.contains("小满"));
        assertEquals("消息", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // one title bar: back at the left, 消息 in the middle, more at the right, the list below
        View back = page.findViewById(R.id.iv_back), title = page.findViewById(R.id.tv_title), more = page.findViewById(R.id.iv_more);
        assertEquals(back.getTop(), more.getTop());
        assertTrue(back.getRight() <= title.getLeft() && title.getRight() <= more.getLeft());
        assertTrue(page.findViewById(R.id.fl_container).getTop() >= back.getBottom());
    }

    /** Follows the praise/comment list link (msgType 0 likes, 1 comments) and returns the rows' texts. */
    private static List<String> inbox(String msgType) throws Exception {
        Activity schema = Robolectric.buildActivity(com.solrino.live.schema.HandleSchemaActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse("kilatalker://praisecommentmsglist?msgType=" + msgType))).setup().get();
        Ui.idle();
        Activity page = Robolectric.buildActivity(PraiseOrCommentMsgActivity.class,
                shadowOf(schema).getNextStartedActivity()).setup().get();
        Ui.idle();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return Ui.texts(list);
    }

    @Test
    public void praiseAndCommentListsShowWhoLikedAndCommentedOnTheUsersVideo() throws Exception {
        StubBackend.login(10001L);
        List<String> likes = inbox("0");
        assertTrue(likes.toString(), likes.contains("北辰 赞了你的视频"));
        List<String> comments = inbox("1");
        assertTrue(comments.toString(), comments.contains("小满 评论了你的视频"));
        assertTrue(comments.contains("这一段的语气好自然"));
        assertFalse(comments.contains("这段电台好温柔"));
    }

    public static androidx.recyclerview.widget.RecyclerView find(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
