package com.solrino.live.tablive.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.user.login.account.LoginInfoManager;

import org.junit.After;
import org.junit.BeforeClass;
import com.solrino.live.user.StubCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogAndApiOperationActivityTest {

    /**
     * The base URL returned by StubBackend.start, kept so the page's package info can be checked
     * against it.
     */
    private static String baseUrl;

    @BeforeClass
    public static void backend() {
        baseUrl = StubBackend.start();
    }

    @After
    public void logout() {
        LoginInfoManager.getInstance().clearLogin();
    }

    @Test
    public void debugLinkShowsTheServerAndRefusesASecondLogUploadWithinTenMinutes() throws Exception {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10001L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://debuglog"))).setup().get();
        // The router starts this page from the application context, so the intent is read from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogAndApiOperationActivity.class.getName(), open.getComponent().getClassName());

        // The started intent is reused to build the page, so the page receives the same extras the
        // router gave it.
        LogAndApiOperationActivity page = Robolectric.buildActivity(LogAndApiOperationActivity.class, open).setup().get();
        String info = ((TextView) page.findViewById(R.id.tv_package_info)).getText().toString();
        assertTrue(info, info.contains(baseUrl));

        page.findViewById(R.id.bt_force_upload_log).performClick();
        // A null latest toast means the first press raised no warning.
        assertNull(ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.bt_force_upload_log).performClick();
        assertEquals("请不要频繁地提交log", ShadowToast.getTextOfLatestToast());
        // the logs went to the app-log folder of the upload credentials
        StubCalls.idleUntil(() -> objects("applog/10001/").contains(".zip"));
        assertTrue(objects("applog/10001/"), objects("applog/10001/").contains(".zip"));
    }

    /**
     * Lists the stub's stored objects under a prefix. Any failure returns an empty string, so the
     * polling keeps waiting rather than throwing, and a final failing assert shows the empty
     * listing as its message.
     */
    private static String objects(String prefix) {
        try {
            return StubBackend.get("stub/objects?prefix=" + prefix);
        } catch (Exception e) {
            return "";
        }
    }
}
