/*
 * Robolectric tests that launch the push-click activity with a notification payload in the
 * "JMessageExtra" extra and check which activity it starts next. A readable payload whose nested
 * userData has type 6 and an expandInfo link should become an ACTION_VIEW intent for that link. An
 * unparseable payload should fall back to the splash screen. In both cases the push activity is
 * expected to finish itself.
 */
package com.solrino.live.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OppoPushClickActivityTest {

    /** The vendor's click intent: the notification JSON under "JMessageExtra". */
    private static OppoPushClickActivity click(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OppoPushClickActivity.class)
                .putExtra("JMessageExtra", message);
        // setup() runs create, start and resume, so any redirect has already been started when the
        // test reads the next started activity.
        return Robolectric.buildActivity(OppoPushClickActivity.class, intent).setup().get();
    }

    @Test
    public void linkPushOpensItsTargetThroughTheDeepLinkRouter() {
        // userData is JSON carried as a string value inside n_extras, so its quotes are escaped
        // twice: once for the outer JSON and once for the Java literal.
        String userData = "{\\\"type\\\":6,\\\"expandInfo\\\":\\\"kilatalker://setting\\\"}";
        OppoPushClickActivity push = click("{\"msg_id\":\"m1\",\"rom_type\":4,\"n_title\":\"提醒\","
                + "\"n_extras\":{\"userData\":\"" + userData + "\"}}");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("kilatalker://setting", next.getDataString());
        // Resolving through the package manager checks that the manifest's intent filters route
        // the link to the deep-link router, since the push code sends only an action and data with
        // no explicit component.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertEquals(HandleSchemaActivity.class.getName(), target.activityInfo.name);
        assertTrue(push.isFinishing());
    }

    @Test
    public void unreadablePushStartsTheApp() {
        OppoPushClickActivity push = click("not json");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(push.isFinishing());
    }
}
