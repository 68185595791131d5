/*
 * Exercises the private chat screen end to end against StubBackend. openChatAndSend signs 10001
 * in, builds the launch intent the way the app does, starts KilaChatListActivity, waits for the IM
 * client's login and sends a first text. The peer's messages are injected by posting a serialized
 * message to StubBackend's IM send endpoint. Tests then poll with await on either the server's
 * stored conversation or the adapter's message list. The row helpers lay the RecyclerView out at
 * phone size so that holders and views exist to inspect.
 */
package com.solrino.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.Gson;
import com.solrino.base.bean.unitydata.ShareTimelineTypeItemResp;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMsgBuilder;
import com.solrino.im.chat.bubble.ChatImageOtherHolder;
import com.solrino.im.chat.bubble.ChatTextOtherHolder;
import com.solrino.im.chat.bubble.ChatVoiceOtherHolder;
import com.solrino.im.chat.bubble.ImageSelfViewHolder;
import com.solrino.im.chat.bubble.ShareOtherViewHolder;
import com.solrino.im.chat.bubble.TextSelfViewHolder;
import com.solrino.im.chat.bubble.VoiceSelfViewHolder;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.live.user.StubCalls;
import com.solrino.live.message.list.MessageListActivity;
import com.solrino.live.network.entity.data.DataLogin;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * In every test 10001 is the signed-in side. 10002 and 10003 are peers the server accepts, and
 * 99999 is one it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class KilaChatListActivityTest extends BackendTest {

    /** Idles the main looper while the IM client's threads talk to the stand-in. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of 100 ms looper time plus 100 ms of real sleep, about 10 seconds, then
        // returns without failing. The last 500 ms idle flushes work queued after the condition
        // became true.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Signs 10001 in, opens the private chat with peer as the app does and sends text. */
    private static KilaChatListActivity openChatAndSend(long peer, String text) throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the intent instead of launching it, so the next line takes that
        // exact intent and builds the chat screen from it.
        KilaChatListActivity.startWithMode(from, 0L, peer, "peer", true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        KilaChatListActivity chat = Robolectric.buildActivity(KilaChatListActivity.class, intent).setup().get();
        // The send happens only after the static flag shows the IM client is logged in. The assert
        // turns a timeout into a labelled failure.
        await(() -> IMChatManager.imLoggedIn);
        assertTrue("IM login", IMChatManager.imLoggedIn);

        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        // The click is not awaited here; each caller waits on the server or on the message status
        // itself.
        chat.findViewById(R.id.tv_send).performClick();
        return chat;
    }

    private static DataChatMsgContent lastMessage(KilaChatListActivity chat) {
        // Assumes the list is non-empty, as it is after openChatAndSend's send.
        return chat.getChatListAdapter().getMessages().get(chat.getChatListAdapter().getMessages().size() - 1);
    }

    /** Lays the message list out on a phone-sized screen and returns the row text view showing text. */
    private static TextView rowShowing(KilaChatListActivity chat, String text) {
        RecyclerView list = chat.getRecyclerView();
        // An exact 1080 by 1920 px layout makes the list bind the rows that fit. Only children
        // laid out on that screen are searched, so a message beyond it is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.tv_message);
            // isShown requires the view and every ancestor to be visible, so a present but hidden
            // message view does not count.
            if (message != null && message.isShown() && text.equals(message.getText().toString())) {
                return message;
            }
        }
        return null;
    }

    /** User from writes message to 10001 through the IM server, as the peer's own app does. */
    public static void peerSends(long from, ChatMsgBuilder message) throws Exception {
        // Stamps the creation time at the moment of sending, then hands the built message to the
        // overload below.
        peerSends(from, message.setCreateTime(System.currentTimeMillis()).build());
    }

    private static void peerSends(long from, DataChatMsgContent m) throws Exception {
        // The sender's id and nickname travel inside the message JSON itself.
        DataLogin sender = new DataLogin();
        sender.setId(from);
        sender.setNickname("peer" + from);
        m.setUserInfo(sender);
        // The base URL returned by StubBackend.start() is joined directly to the path.
        HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + "stub/im/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Form-encoded body with a fixed receiver of 10001. The content is the message's Gson
        // JSON, URL-encoded as UTF-8. For example, peer 10002 yields from=10002&to=10001&content=
        // followed by the encoded JSON.
        c.getOutputStream().write(("from=" + from + "&to=10001&content="
                + URLEncoder.encode(new Gson().toJson(m), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the reply; any status other than 200
        // fails the test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** The row holders of the message list, laid out on a phone-sized screen, top to bottom. */
    private static List<RecyclerView.ViewHolder> rows(KilaChatListActivity chat) {
        RecyclerView list = chat.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        // Iterates adapter positions rather than child views. A position whose row was not laid
        // out gives a null entry, so callers index only rows that fit on the 1920 px screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i));
        }
        return rows;
    }

    private static List<String> texts(KilaChatListActivity chat) {
        List<String> texts = new ArrayList<>();
        for (DataChatMsgContent m : chat.getChatListAdapter().getMessages()) {
            // Non-text messages map to an empty string, so positions still line up with the
            // adapter's list.
            texts.add(m.getTxtContentResp() == null ? "" : m.getTxtContentResp().getContent());
        }
        return texts;
    }

    /** 10001 and 10002 write in turns: each message is added below the others, 10001's on its own side. */
    @Test
    public void twoUsersExchangeMessagesInOrder() throws Exception {
        KilaChatListActivity chat = openChatAndSend(10002L, "在吗");
        // The server must hold the first text before the peer replies, which fixes the order as
        // send, then reply.
        await(() -> StubBackend.get("stub/im/messages?a=10001&b=10002").contains("在吗"));
        peerSends(10002L, new ChatMsgBuilder().setTextContent("在的，你说"));
        // Two messages: the text just sent and the peer's reply delivered over IM.
        await(() -> chat.getChatListAdapter().getMessages().size() == 2);
        ((EditText) chat.findViewById(R.id.et_input)).setText("晚上一起连麦");
        chat.findViewById(R.id.tv_send).performClick();
        // A status of 0 marks a message as sent; waiting for it makes sure the third send finished
        // before anything is checked.
        await(() -> lastMessage(chat).getSendStatus() == 0);

        assertEquals(Arrays.asList("在吗", "在的，你说", "晚上一起连麦"), texts(chat));
        List<RecyclerView.ViewHolder> rows = rows(chat);
        // The holder class shows the side: Self holders draw 10001's bubbles and Other holders
        // draw the peer's.
        assertTrue(rows.get(0) instanceof TextSelfViewHolder);
        assertTrue(rows.get(1) instanceof ChatTextOtherHolder);
        assertTrue(rows.get(2) instanceof TextSelfViewHolder);
        // the last letter shows in 10001's conversation list
        MessageListActivity.start(chat);
        MessageListActivity sessions = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        View list = sessions.findViewById(com.solrino.live.R.id.fl_container);
        // Layout is redone on every poll because the conversation list fills in asynchronously and
        // rows exist only after a layout pass. AT_MOST lets the container wrap its content.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            return findText(list, "晚上一起连麦") != null;
        });
        assertNotNull(findText(list, "晚上一起连麦"));
    }

    /**
     * Image and voice messages show in their rows: the user's own, kept from an earlier chat, on
     * the own side, and the peer's, arriving now; each with its picture or the clip's length. A
     * shared post shows its line too.
     */
    @Test
    public void imageAndVoiceMessagesShowInTheirRows() throws Exception {
        // The returned user is reused below as the author of the kept messages, so they count as
        // 10001's own.
        DataLogin me = StubBackend.login(10001L);
        // One minute in the past puts the kept messages before everything sent in this test. The
        // voice clip is one second later, so it stays after the image.
        long earlier = System.currentTimeMillis() - 60_000;
        List<DataChatMsgContent> kept = new ArrayList<>();
        kept.add(new ChatMsgBuilder().setCreateTime(earlier).setImageContent("stub-media/mine.png", 300, 400).build());
        kept.add(new ChatMsgBuilder().setCreateTime(earlier + 1000).setAudioContent(5, "stub-media/mine.aac").build());
        for (DataChatMsgContent m : kept) {
            m.setUserInfo(me);
            // Status 0 stores them as already sent.
            m.setSendStatus(0);
        }
        // Saved under peer 10002 before the chat opens, so they are among the messages the screen
        // shows when it opens.
        IMChatManager.getInstance().saveMessages(10002L, kept);
        KilaChatListActivity chat = openChatAndSend(10002L, "发张图看看");
        await(() -> StubBackend.get("stub/im/messages?a=10001&b=10002").contains("发张图看看"));
        peerSends(10002L, new ChatMsgBuilder().setImageContent("stub-media/photo.png", 400, 300));
        peerSends(10002L, new ChatMsgBuilder().setAudioContent(3, "stub-media/voice.aac"));
        DataChatMsgContent share = new ChatMsgBuilder().setCreateTime(System.currentTimeMillis()).build();
        // Type 6 is the type drawn by ShareOtherViewHolder, as the last assertion checks.
        share.setMsgType(6);
        share.setDynamicContentResp(new ShareTimelineTypeItemResp());
        share.getDynamicContentResp().setSessionCopywriting("分享了一条动态");
        peerSends(10002L, share);
        // Six messages, in order: the two kept ones, the sent text, and the peer's image, voice
        // clip and share. Index 2 is the text and is not inspected.
        await(() -> chat.getChatListAdapter().getMessages().size() == 6);

        List<RecyclerView.ViewHolder> rows = rows(chat);
        ImageSelfViewHolder myImage = (ImageSelfViewHolder) rows.get(0);
        assertTrue(myImage.imageView.isShown());
        VoiceSelfViewHolder myVoice = (VoiceSelfViewHolder) rows.get(1);
        // The voice row shows the clip length in seconds followed by a double quote, so 5 seconds
        // reads 5".
        assertNotNull(findText(myVoice.voiceView, "5\""));
        ChatImageOtherHolder image = (ChatImageOtherHolder) rows.get(3);
        assertTrue(image.imageView.isShown());
        // A positive width shows that the image view was given a real size rather than left at
        // zero.
        assertTrue(image.imageView.getLayoutParams().width > 0);
        ChatVoiceOtherHolder voice = (ChatVoiceOtherHolder) rows.get(4);
        assertTrue(voice.voiceView.isShown());
        assertNotNull(findText(voice.voiceView, "3\""));
        assertTrue(rows.get(5) instanceof ShareOtherViewHolder);
        assertTrue(findText(rows.get(5).itemView, "分享了一条动态").isShown());
    }

    /**
     * Depth-first search returning the first TextView in v's subtree whose whole text equals text,
     * or null.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * With the configuration the app loads at its start (voice letters allowed), the input offers the
     * voice toggle, emoji and pictures on a phone's screen: the toggle swaps the text box for the
     * hold-to-talk button, which says what to do; emoji open their panel; pictures open the album.
     * The live card of the peer (北辰 is on air) sits above the input.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void voiceToggleShowsTheHoldToTalkButtonWithItsWord() throws Exception {
        StubCalls.loadConfigurations();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KilaChatListActivity chat = openChatAndSend(10002L, "听得到吗");
        OnScreen.tap(chat.findViewById(R.id.iv_keyboard_or_voice));
        // Runs the tasks the tap posted, so the swap between text box and talk button has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        TextView talk = chat.findViewById(R.id.bt_input_voice);
        assertTrue(talk.isShown());
        assertEquals(chat.getString(R.string.im_hold_to_speak), talk.getText().toString());
        assertTrue(!chat.findViewById(R.id.et_input).isShown());

        OnScreen.tap(chat.findViewById(R.id.iv_emoji_icon));
        // Advances 100 ms of looper time so that delayed work from the tap runs before the panel
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(chat.findViewById(R.id.chat_emoji_layout).isShown());
        OnScreen.tap(chat.findViewById(R.id.iv_chat_pic));
        // The album is started for a result; the recorded intent's target class is compared by
        // name.
        assertEquals(MultiImageSelectorActivity.class.getName(),
                shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Each array receives a view's x and y position on screen; index 1 is y.
        int[] card = new int[2];
        int[] input = new int[2];
        View live = OnScreen.seen(chat.findViewById(R.id.float_view));
        live.getLocationOnScreen(card);
        chat.findViewById(R.id.view_chat_list_input).getLocationOnScreen(input);
        // The card's bottom edge, its top plus its height, must not fall below the top of the
        // input area.
        assertTrue(card[1] + live.getHeight() <= input[1]);
    }

    /** Text put aside for the hold-to-talk button is back in the box when the emoji panel opens. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aDraftPutAsideForVoiceComesBackWithTheEmojiPanel() throws Exception {
        StubCalls.loadConfigurations();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KilaChatListActivity chat = openChatAndSend(10002L, "在吗");
        EditText box = chat.findViewById(R.id.et_input);
        box.setText("晚上一起连麦");
        // Switching to voice hides the box while it still holds the draft.
        OnScreen.tap(chat.findViewById(R.id.iv_keyboard_or_voice));
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.tap(chat.findViewById(R.id.iv_emoji_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        OnScreen.seen(box);
        assertEquals("晚上一起连麦", box.getText().toString());
    }

    /**
     * The sent text is stored by the server with 10001 as sender, marked sent (status 0) locally,
     * and drawn in a visible row.
     */
    @Test
    public void textToAnotherUserIsSentAndHeldByTheServer() throws Exception {
        KilaChatListActivity chat = openChatAndSend(10002L, "你好，10002");
        await(() -> StubBackend.get("stub/im/messages?a=10001&b=10002").contains("你好，10002"));

        assertTrue(StubBackend.get("stub/im/messages?a=10001&b=10002").contains("\"from\":10001"));
        DataChatMsgContent sent = lastMessage(chat);
        assertEquals("你好，10002", sent.getTxtContentResp().getContent());
        assertEquals(0, sent.getSendStatus());
        assertTrue("a row shows the sent text", rowShowing(chat, "你好，10002") != null);
    }

    /** The server refuses a message to a user it does not know: the bubble turns to its retry state. */
    @Test
    public void textToAnUnknownUserIsMarkedFailed() throws Exception {
        KilaChatListActivity chat = openChatAndSend(99999L, "有人吗");
        // The wait is on the local status, since the server stores nothing for this pair.
        await(() -> lastMessage(chat).getSendStatus() == -1);

        assertEquals("有人吗", lastMessage(chat).getTxtContentResp().getContent());
        assertEquals(-1, lastMessage(chat).getSendStatus());
        assertTrue(StubBackend.get("stub/im/messages?a=10001&b=99999").contains("\"b\":[]"));
    }

    /** A match card from a peer who is not on air (小满 has no live room) shows no living badge over the peer. */
    @Test
    public void matchCardOfAPeerNotOnAirShowsNoLivingBadge() throws Exception {
        KilaChatListActivity chat = openChatAndSend(10003L, "你好");
        DataChatMsgContent card = new ChatMsgBuilder().setCreateTime(System.currentTimeMillis()).build();
        card.setMsgType(DataChatMsgContent.MSG_TYPE_SYSTEM);
        // System content naming 10003 as the peer; the other arguments are zero or empty.
        card.setSysContentResp(new com.solrino.base.bean.data.DataChatSystemMsgContent(1001, 10003L, "peer10003", 0L, "", "", ""));
        peerSends(10003L, card);
        // Two messages: the sent text, then the card at index 1.
        await(() -> chat.getChatListAdapter().getMessages().size() == 2);

        View badge = rows(chat).get(1).itemView.findViewById(R.id.fl_match_other);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
