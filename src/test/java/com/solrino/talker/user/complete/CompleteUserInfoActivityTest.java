/*
 * Drives the profile-completion activity end to end against the local backend. A fresh account is
 * created by SMS code, then each test builds the activity with that uid and moves through its
 * fragment steps by filling the step on top and tapping its next button. The helpers share the
 * main looper: idleUntil advances it in short slices while real time passes so network replies can
 * land, top reads the fragment in the container, and next waits out the one-second tap guard
 * before clicking. Tests then check which step shows, what the server stored, and that
 * already-filled steps are left out.
 */
package com.solrino.talker.user.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.talker.R;
import com.solrino.talker.user.complete.nickname.NicknameFragment;
import com.solrino.talker.user.complete.tag.IntentTagFragment;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solrino.live.comment.LoginHelper;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest extends BackendTest {

    /**
     * Polls at most 100 rounds, each moving the main looper's clock 100 ms and sleeping 50 ms of
     * wall time so replies from background threads get posted; it returns quietly if the condition
     * never holds, so callers assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // One more idle after the loop, even when the condition held at once, so follow-up work
        // posted by the same step runs before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A phone number the server has not seen signs in by SMS code: a new account. */
    private static long loginNewUser(String mobile) throws Exception {
        // Asks the server to send a code, reads that code back from the server's sms query, and
        // signs in with it; the response's "b" object becomes a DataLogin that goes with the
        // x-auth-token header to LoginHelper, so the app's later calls carry this session.
        post("user/sendValidateCode?mobile=" + mobile);
        // Takes the first quoted run of digits under "code", so {"code": "123456"} yields 123456.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"([0-9]+)\"")
                .matcher(StubBackend.get("stub/sms?mobile=" + mobile));
        assertTrue(m.find());
        HttpURLConnection c = post("user/cellPhoneLogin?mobile=" + mobile + "&code=" + m.group(1));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            DataLogin login = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("b"), DataLogin.class);
            LoginHelper.onLoginSuccess(login, c.getHeaderField("x-auth-token"));
            return login.getUid();
        }
    }

    private static HttpURLConnection post(String path) throws Exception {
        // Reading the response code sends the bodiless POST and waits for the reply, so callers
        // can read the body or headers as soon as this returns.
        HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + path).openConnection();
        c.setRequestMethod("POST");
        c.getResponseCode();
        return c;
    }

    private static Fragment top(CompleteUserInfoActivity a) {
        // Null until the first step is attached, which is why tests first wait for top to be
        // non-null.
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static void next(CompleteUserInfoActivity a) throws InterruptedException {
        Thread.sleep(1100); // each step drops taps within a second of the last one
        // Looks the button up in the current step's view, so call this only once the wanted step
        // is on top.
        android.widget.TextView button = top(a).getView().findViewById(R.id.btn_next);
        assertEquals("下一步", button.getText().toString()); // every step's button says what it does
        button.performClick();
    }

    @Test
    public void newUserWalksTheStepsAndTheServerHoldsTheProfile() throws Exception {
        // A number not used by other tests, so the account starts with an empty profile and every
        // step appears.
        long uid = loginNewUser("13700001111");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                CompleteUserInfoActivity.class).putExtra("uid", uid);
        CompleteUserInfoActivity a = Robolectric.buildActivity(CompleteUserInfoActivity.class, intent).setup().get();
        idleUntil(() -> top(a) != null);
        // the nickname step shows its field with a hint and a full-width button under it
        android.view.View screen = a.getWindow().getDecorView();
        // Measures the whole window at exactly 720×1280 so views get real sizes; a button wider
        // than 360 spans more than half the screen.
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        EditText field = top(a).getView().findViewById(R.id.et_nickname);
        android.view.View button = top(a).getView().findViewById(R.id.btn_next);
        assertEquals("请输入昵称", String.valueOf(field.getHint()));
        assertTrue(field.getWidth() > 0 && button.getWidth() > 360 && button.getHeight() > 0);

        ((EditText) top(a).getView().findViewById(R.id.et_nickname)).setText("新来的");
        next(a);
        idleUntil(() -> top(a) instanceof CompleteGenderFragment);
        ((RadioButton) top(a).getView().findViewById(R.id.rb_male)).setChecked(true);
        next(a);
        idleUntil(() -> top(a) instanceof BirthdayFragment);
        ((com.solrino.live.view.TalkerDatePicker) top(a).getView().findViewById(R.id.picker)).setCurrentDate(1996, 8, 20);
        next(a);
        // the phone knows where it is, but not the city: the server names it from the coordinates
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Permissions and the enabled network provider are set up before the location step
        // appears, so the step finds them ready when it starts.
        LocationManager locations = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        idleUntil(() -> top(a) instanceof CompleteLocationFragment);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.2);
        // No tap is made on this step: the arriving fix at 30.25, 120.2 is what moves the flow on
        // to the tag step.
        shadowOf(locations).simulateLocation(here);
        idleUntil(() -> top(a) instanceof IntentTagFragment);
        RecyclerView tags = top(a).getView().findViewById(R.id.rv_tags);
        // Laying the list out creates its rows as children, so row 0 exists to be clicked; one
        // picked tag gives emotionalTags the numeric value checked at the end.
        tags.measure(0, 0);
        tags.layout(0, 0, 1080, 1920);
        tags.getChildAt(0).performClick();
        next(a);
        // the main screen opens (intents without a component, such as a system page, are passed over)
        Intent[] home = new Intent[1];
        // The one-element array carries the result out of the lambda; the loop drains started
        // activities until the first one that names a component.
        idleUntil(() -> {
            for (Intent i; home[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                home[0] = i.getComponent() == null ? null : i;
            }
            return home[0] != null;
        });
        assertNotNull(home[0]);
        assertEquals("com.solrino.live.main.MainActivity", home[0].getComponent().getClassName());
        // Checks two routes: queryUserInfo for nickname, gender 1 after choosing male, and
        // birthday; the stored record for the city and the tags.
        String user = com.solrino.live.user.StubCalls.post("user/queryUserInfo?uid=" + uid);
        assertTrue(user, user.contains("\"nickname\":\"新来的\"") && user.contains("\"gender\":1")
                && user.contains("\"birthday\":\"1996-08-20\""));
        String stored = StubBackend.get("stub/user?uid=" + uid);
        assertTrue(stored, stored.contains("\"city\":\"杭州市\"") && stored.matches("(?s).*\"emotionalTags\":\"[0-9]+.*"));
    }

    @Test
    public void backOnTheGenderStepReturnsToTheNicknameStep() throws Exception {
        long uid = loginNewUser("13700002222");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                CompleteUserInfoActivity.class).putExtra("uid", uid);
        CompleteUserInfoActivity a = Robolectric.buildActivity(CompleteUserInfoActivity.class, intent).setup().get();
        idleUntil(() -> top(a) != null);
        ((EditText) top(a).getView().findViewById(R.id.et_nickname)).setText("回头看");
        next(a);
        idleUntil(() -> top(a) instanceof CompleteGenderFragment);

        android.view.View back = a.findViewById(R.id.iv_back);
        // From the second step onward the back button shows; tapping it must go back one step, not
        // close the flow.
        assertEquals(android.view.View.VISIBLE, back.getVisibility());
        back.performClick();
        idleUntil(() -> top(a) instanceof NicknameFragment);

        // the flow stays open on the nickname step with what was typed, and goes on from there
        assertFalse(a.isFinishing());
        assertTrue(String.valueOf(top(a)), top(a) instanceof NicknameFragment);
        // Going back keeps the typed nickname, and tapping next again reaches the gender step a
        // second time.
        assertEquals("回头看", ((EditText) top(a).getView().findViewById(R.id.et_nickname)).getText().toString());
        next(a);
        idleUntil(() -> top(a) instanceof CompleteGenderFragment);
        assertTrue(String.valueOf(top(a)), top(a) instanceof CompleteGenderFragment);
    }

    @Test
    public void stepsAlreadyFilledAreSkipped() throws Exception {
        StubBackend.login(10003L); // has nickname, gender and birthday, no tags
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                CompleteUserInfoActivity.class).putExtra("uid", 10003L);
        CompleteUserInfoActivity a = Robolectric.buildActivity(CompleteUserInfoActivity.class, intent).setup().get();
        idleUntil(() -> top(a) != null);

        // With nickname, gender and birthday already filled, the flow opens directly on the
        // location step.
        assertTrue(String.valueOf(top(a)), top(a) instanceof CompleteLocationFragment);
        // one bar for the location step and one for the tags
        assertEquals(2, ((android.view.ViewGroup) a.findViewById(R.id.ll_indicator)).getChildCount());
    }
}
