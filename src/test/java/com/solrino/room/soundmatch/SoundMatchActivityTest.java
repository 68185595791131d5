/*
 * Opens the sound-match link through HandleSchemaActivity and checks the match page in two cases.
 * A user with a live room to join sees the success text at full scale with cancel faded out. An
 * anchor whose own room is the only live one sees the searching text and can cancel. Both tests
 * log in, set the agreed-policy flag before the schema activity is built, then build the match
 * page from the intent it started.
 */
package com.solrino.room.soundmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SoundMatchActivityTest extends BackendTest {

    @Test
    public void soundMatchLinkFindsASeatInALiveRoom() throws Exception {
        StubBackend.login(10001L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://soundMatch"))).setup().get();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SoundMatchActivity.class.getName(), next.getComponent().getClassName());

        SoundMatchActivity match = Robolectric.buildActivity(SoundMatchActivity.class, next).setup().get();
        // Four rounds of a 100 ms real sleep and 500 ms of looper time: the sleep gives
        // off-main-thread work wall-clock time, and the idle runs what it posts back, 2 s of
        // looper time in all.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // the server matched the user into the live room of 10002: the page shows the success
        TextView success = match.findViewById(R.id.tv_match_success);
        assertEquals("匹配成功", success.getText().toString());
        // Scale 1 and alpha 0, within 0.01, check where the success display ends up, not an
        // in-between frame.
        assertEquals(1f, success.getScaleX(), 0.01f);
        assertEquals(0f, match.findViewById(R.id.btn_cancel_match).getAlpha(), 0.01f);
    }

    /** No live room matches the anchor 10002 (his own is the only one): below the search he reads 正在寻找… and cancels. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void whileNoOneMatchesTheSearchSaysSoAndCancelLeaves() throws Exception {
        StubBackend.login(10002L);
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://soundMatch"))).setup().get();
        SoundMatchActivity match = Robolectric.buildActivity(SoundMatchActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The text is read from the switcher's current view, the child it is showing.
        TextView searching = (TextView) ((android.widget.TextSwitcher) OnScreen.seen(match.findViewById(R.id.wating_ts))).getCurrentView();
        assertEquals("正在寻找声音相投的人", searching.getText().toString());
        OnScreen.tap(match.findViewById(R.id.btn_cancel_match));
        // isFinishing is checked with no idling after the tap.
        assertTrue(match.isFinishing());
    }
}
