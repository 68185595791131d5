/*
 * A Robolectric test that opens network diagnosis from the settings page. It waits for the
 * diagnosis to run on its own, checks that the report names the logged-in user and the unavailable
 * diagnosis service, and copies the report to the clipboard.
 */
package com.solrino.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.user.other.NetDiagnoActivity;
import com.solrino.live.user.other.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetDiagnoActivityTest extends BackendTest {

    @Before
    public void configurations() throws Exception {
        StubCalls.loadConfigurations();
    }

    @Test
    public void networkCheckFromSettingsReportsAndCopiesTheReport() throws Exception {
        StubBackend.login(10001L);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.net_diagnosis).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(NetDiagnoActivity.class.getName(), open.getComponent().getClassName());

        NetDiagnoActivity diagno = Robolectric.buildActivity(NetDiagnoActivity.class, open).setup().get();
        Button button = diagno.findViewById(R.id.btn);
        // the diagnosis starts on its own
        StubCalls.idleUntil(() -> button.isEnabled());
        assertEquals("复制诊断报告", button.getText().toString());
        String report = ((TextView) diagno.findViewById(R.id.text)).getText().toString();
        assertTrue(report, report.contains("用户id:\t10001"));
        // The report must contain the line saying the diagnosis service is unavailable, which is
        // how it reads against the local backend.
        assertTrue(report, report.contains("诊断服务不可用"));

        button.performClick();
        ClipboardManager cm = (ClipboardManager) diagno.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole report text is copied, not just a part of it.
        assertEquals(report, cm.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
