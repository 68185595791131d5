package com.solrino.talker.match.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.live.user.StubCalls;
import com.solrino.talker.edit.TDubbingActivity;
import com.solrino.talker.novel.piclist.PicListDialog;
import com.solrino.talker.R;
import com.solrino.talker.match.TalkerMatchFragment;
import com.solrino.talker.match.TalkerMatchFragmentTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CreateQAActivityTest extends BackendTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void createQaShowsStepOneWithTheFirstQuestionOfTheUsersStory() throws Exception {
        StubBackend.login(10001L);
        // the intent of CreateQAActivity.start(context, 1), as the story page's "edit Q&A" button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQAActivity.class).putExtra("sourcePage", 1);
        org.robolectric.android.controller.ActivityController<CreateQAActivity> page = Robolectric.buildActivity(CreateQAActivity.class, intent).setup();
        CreateQAActivity qa = page.get();
        idle();
        List<String> shown = texts(qa.getWindow().getDecorView(), new ArrayList<>());
        assertEquals("创建问答（1/4）", ((TextView) qa.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shown.contains("你最喜欢的季节是什么？"));
        assertTrue(shown.contains("按住按钮，说出你的回答"));
        // the user leaves; the system ends the page and its recording (Robolectric doesn't, and the
        // live page would stop the shared recorder under the next test's page)
        page.pause().stop().destroy();
    }

    /** A voice in front of the microphone: a loud square wave. */
    static final ShadowAudioRecord.AudioRecordSource VOICE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i + 1 < size; i += 2) {
                short v = (short) ((i / 40) % 2 == 0 ? 12000 : -12000);
                data[offset + i] = (byte) v;
                data[offset + i + 1] = (byte) (v >> 8);
            }
            return size;
        }
    };

    /** Silence in front of the microphone. */
    static final ShadowAudioRecord.AudioRecordSource SILENCE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
            return size;
        }
    };

    /**
     * Runs the Q&A page as the user does: each question is recorded after its countdown, each
     * answer is a tap on the given option (the first tap only shows the hint, "continue" goes on),
     * until the page opens the next one or the condition holds.
     */
    private static void answerUntil(CreateQAActivity qa, int option, java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end && shadowOf(qa).peekNextStartedActivity() == null && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            ViewGroup options = qa.findViewById(R.id.ll_container);
            if (options != null && options.getChildCount() > option && options.getChildAt(option).isEnabled()) {
                OnScreen.tap(options.getChildAt(option));
            }
            View tips = qa.findViewById(R.id.ll_click_option_tips);
            if (tips != null && tips.getVisibility() == View.VISIBLE) {
                OnScreen.tap(qa.findViewById(R.id.tv_continue));
            }
        }
    }

    /** 小满 (10003) records her story on the Q&A page, answering the given option of each question. */
    private static CreateQAActivity recordHerStory(int option) throws Exception {
        StubCalls.loadConfigurations();
        StubBackend.login(10003L);
        ShadowAudioRecord.setSource(VOICE);
        for (String music : new String[] {"talker/music/95001.mp3", "talker/music/95002.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQAActivity.class).putExtra("sourcePage", 1);
        CreateQAActivity qa = Robolectric.buildActivity(CreateQAActivity.class, intent).setup().get();
        answerUntil(qa, option, () -> false);
        return qa;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void recordingEveryAnswerOpensTheEditorWhoseDubbingAndPublishWork() throws Exception {
        CreateQAActivity qa = recordHerStory(0);
        assertEquals("创建问答（4/4）", ((TextView) qa.findViewById(R.id.tv_title)).getText().toString());
        Intent next = shadowOf(qa).getNextStartedActivity();
        assertEquals(QaEditorActivity.class.getName(), next.getComponent().getClassName());

        // the editor lists the recorded questions; "record again" on the second opens the dubbing page
        QaEditorActivity editor = Robolectric.buildActivity(QaEditorActivity.class, next).setup().get();
        idle();
        List<String> shown = texts(editor.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("你最喜欢的季节是什么？", "周末你更想做什么？", "难过的时候你会怎么办？")));
        RecyclerView rows = editor.findViewById(R.id.rv_qa_editor);
        Thread.sleep(1100);
        TextView again = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_qa_item_record);
        assertEquals("重新录制", again.getText().toString());
        OnScreen.tap(again);
        Intent dub = shadowOf(editor).getNextStartedActivity();
        assertEquals(TDubbingActivity.class.getName(), dub.getComponent().getClassName());
        TDubbingActivity dubbing = Robolectric.buildActivity(TDubbingActivity.class, dub).setup().get();
        idle();
        assertEquals("创建问答（2/4）", ((TextView) dubbing.findViewById(R.id.tv_title)).getText().toString());
        List<String> dubbingShown = texts(dubbing.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(dubbingShown.toString(), dubbingShown.containsAll(List.of("周末你更想做什么？", "宅家听故事", "出门看风景")));

        // the background button lists the pictures; the first one confirmed is bound to the story;
        // publishing hands the story with its uploaded voices and the chosen music to the server
        publishFromTheEditor(editor);
        assertEquals("完成", ShadowToast.getTextOfLatestToast());
        String story = StubBackend.get("stub/talker/story?uid=10003");
        java.util.regex.Matcher voices = java.util.regex.Pattern.compile("\"voiceUrl\":\"upload/12/10003/[^\"]+_cut\\.aac\"").matcher(story);
        int count = 0;
        while (voices.find()) {
            count++;
        }
        assertEquals(story, 3, count);
        assertTrue(story, story.contains("\"name\":\"晚风\",\"sourceId\":95001,\"resourceUrl\":\"talker/music/95001.mp3\""));
        assertTrue(story, story.contains("\"name\":\"海边\",\"sourceId\":96001,\"resourceUrl\":\"stub-media/qa-bg-96001.jpg\""));

        // a reader of her story gets her answers (the first option of each), not the template's
        StubBackend.login(10002L);
        TalkerMatchFragment reader = TalkerMatchFragmentTest.openFirstStory("小满");
        TalkerMatchFragmentTest.answer(reader, "春天");
        TalkerMatchFragmentTest.answer(reader, "宅家听故事");
        assertTrue(TalkerMatchFragmentTest.answer(reader, "找朋友聊天").contains("匹配成功"));
    }

    /** On a phone's screen; her answers are the second options, beside the first. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aReaderWhoseFirstAnswerDiffersFromTheAuthorsGetsNoMatch() throws Exception {
        // 小满 records her story answering the second option of each: 冬天, 出门看风景, 一个人听歌
        CreateQAActivity qa = recordHerStory(1);
        publishFromTheEditor(Robolectric.buildActivity(QaEditorActivity.class, shadowOf(qa).getNextStartedActivity()).setup().get());
        assertEquals("完成", ShadowToast.getTextOfLatestToast());

        // a reader who answers 春天 first, then as she did, is no match
        StubBackend.login(10002L);
        TalkerMatchFragment reader = TalkerMatchFragmentTest.openFirstStory("小满");
        TalkerMatchFragmentTest.answer(reader, "春天");
        assertTrue(TalkerMatchFragmentTest.answer(reader, "出门看风景").contains("难过的时候你会怎么办？"));
        assertFalse(TalkerMatchFragmentTest.answer(reader, "一个人听歌").contains("匹配成功"));
    }

    @Test
    public void aSilentAnswerAsksToRecordAgain() throws Exception {
        StubCalls.loadConfigurations();
        StubBackend.login(10001L);
        ShadowAudioRecord.setSource(SILENCE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQAActivity.class).putExtra("sourcePage", 1);
        CreateQAActivity qa = Robolectric.buildActivity(CreateQAActivity.class, intent).setup().get();
        answerUntil(qa, 0, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry != null && retry.isShowing());
        assertEquals("没有检测到声音，请重新录制", ((TextView) retry.findViewById(com.solrino.base.R.id.base_dialog_title)).getText().toString());
        assertEquals("创建问答（1/4）", ((TextView) qa.findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(qa).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void leavingTheQaPageOnlyExitsThroughTheExitButton() throws Exception {
        StubBackend.login(10001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQAActivity.class).putExtra("sourcePage", 1);
        org.robolectric.android.controller.ActivityController<CreateQAActivity> page = Robolectric.buildActivity(CreateQAActivity.class, intent).setup();
        CreateQAActivity qa = page.get();
        idle();
        Thread.sleep(1100);
        OnScreen.tap(qa.findViewById(R.id.iv_back));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("退出后已录制的内容将不会保存，确定退出吗？",
                ((TextView) ask.findViewById(com.solrino.base.R.id.base_dialog_message)).getText().toString());
        ask.findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        assertFalse(qa.isFinishing());
        Thread.sleep(1100);
        OnScreen.tap(qa.findViewById(R.id.iv_back));
        ShadowDialog.getLatestDialog().findViewById(com.solrino.base.R.id.base_dialog_cancel).performClick();
        assertTrue(qa.isFinishing());
        // the system then ends the finished page and its recording (see above)
        page.pause().stop().destroy();
    }

    /** The editor's publish: the first background picture of the two confirmed, the first music, then publish. */
    private static void publishFromTheEditor(QaEditorActivity editor) throws Exception {
        editor.findViewById(R.id.iv_qa_bg).performClick();
        idle();
        PicListDialog backgrounds = (PicListDialog) editor.getSupportFragmentManager().findFragmentByTag("picList");
        RecyclerView pics = backgrounds.getView().findViewById(R.id.rv_pics);
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 1080, 600);
        assertEquals(2, pics.getAdapter().getItemCount());
        pics.getChildAt(0).performClick();
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 1080, 600); // the next frame draws the picked picture selected
        backgrounds.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
        ((androidx.viewpager2.widget.ViewPager2) editor.findViewById(R.id.vp_qa_bgm)).setCurrentItem(0, false);
        idle();
        editor.findViewById(R.id.tv_qa_publish).performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void createMyStoryOnTheMatchResultLeadsToAStoryThatReadersAndTheFeedGet() throws Exception {
        StubCalls.loadConfigurations();
        // a user who has no avatar model and has not made a story yet
        StubBackend.login(10004L);
        ShadowAudioRecord.setSource(VOICE);
        for (String music : new String[] {"talker/music/95001.mp3", "talker/music/95002.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        TalkerMatchFragment page = TalkerMatchFragmentTest.openFirstStory("北辰");
        TalkerMatchFragmentTest.answer(page, "春天");
        TalkerMatchFragmentTest.answer(page, "宅家听故事");
        assertTrue(TalkerMatchFragmentTest.answer(page, "一个人听歌").contains("创建我的故事"));
        assertTrue(TalkerMatchFragmentTest.clickText(page.getView(), "创建我的故事"));
        // the system asks for the microphone, which is granted: a new story is started and its Q&A creation opens
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page.getActivity()).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.onRequestPermissionsResult(0, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        Intent create = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(CreateQAActivity.class.getName(), create.getComponent().getClassName());
        CreateQAActivity qa = Robolectric.buildActivity(CreateQAActivity.class, create).setup().get();
        idle();
        assertTrue(texts(qa.getWindow().getDecorView(), new ArrayList<>()).contains("你最喜欢的季节是什么？"));
        answerUntil(qa, 0, () -> false);
        QaEditorActivity editor = Robolectric.buildActivity(QaEditorActivity.class, shadowOf(qa).getNextStartedActivity()).setup().get();
        idle();
        publishFromTheEditor(editor);
        assertEquals("完成", ShadowToast.getTextOfLatestToast());

        // he opens his story switch: another's story feed lists his story; a reader gets his recorded voices in it
        TalkerMatchFragmentTest.flipStorySwitch(false);
        StubBackend.login(10003L);
        String feed = StubBackend.get("talker/timeline?pageNo=1&pageSize=20");
        java.util.regex.Matcher mine = java.util.regex.Pattern.compile("\"name\":\"青柠\",\"uid\":10004,[^{}]*\"novelId\":(\\d+)").matcher(feed);
        assertTrue(feed, mine.find());
        long novelId = Long.parseLong(mine.group(1));
        String read = StubBackend.get("talker/story/read/query?novelId=" + novelId + "&chapterId=" + (novelId * 10 + 1));
        assertTrue(read, read.matches("(?s).*\"content\":\"你最喜欢的季节是什么？\"[^\\]]*\"resourceUrl\":\"upload/12/10004/[^\"]+_cut\\.aac\".*"));
        // his next sign-in carries the recorded story
        assertEquals(novelId, StubBackend.login(10004L).getTalkerNovelId());
        // back on the match result, the author now has a story: the button says hello
        page.onResume();
        assertTrue(TalkerMatchFragmentTest.texts(page.getView(), new ArrayList<>()).contains("打个招呼"));
        TalkerMatchFragmentTest.flipStorySwitch(true); // closed again, the class's other readers meet 小满's story first
    }
}
