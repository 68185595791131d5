package com.solrino.talker.match.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.talker.R;
import com.solrino.live.user.login.account.LoginInfoManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreateQAActivityTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @After
    public void logout() {
        LoginInfoManager.getInstance().clearLogin();
    }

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
        CreateQAActivity qa = Robolectric.buildActivity(CreateQAActivity.class, intent).setup().get();
        idle();
        List<String> shown = texts(qa.getWindow().getDecorView(), new ArrayList<>());
        assertEquals("创建问答（1/4）", ((TextView) qa.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shown.contains("你最喜欢的季节是什么？"));
        assertTrue(shown.contains("按住按钮，说出你的回答"));
    }
}
