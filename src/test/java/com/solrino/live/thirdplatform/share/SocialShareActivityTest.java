package com.solrino.live.thirdplatform.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.share.ShareInfo;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.thirdplatform.share.share.SocialShareActivity;
import com.solrino.live.user.StubCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialShareActivityTest extends BackendTest {

    /** The share sheet as ShareHelper opens it from a page, for content (bizType, contentId). */
    private static SocialShareActivity openSheet(long contentId) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInfo info = ShareInfo.ShareInfoBuilder.create(1, "1", "room", contentId)
                .setTitle("深夜电台")
                .setShortLinkBean(new DataShorLinkBean(1, contentId))
                .build();
        ShareHelper.share(page, info);
        Intent sheet = shadowOf(page).getNextStartedActivity();
        assertEquals(SocialShareActivity.class.getName(), sheet.getComponent().getClassName());
        return Robolectric.buildActivity(SocialShareActivity.class, sheet).setup().get();
    }

    @Test
    public void copyLinkPutsTheServersShortLinkOnTheClipboard() throws Exception {
        StubBackend.login(10001L);
        SocialShareActivity sheet = openSheet(20001L);
        sheet.findViewById(R.id.share_link).performClick();
        StubCalls.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(sheet.getString(R.string.social_share_link_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://127.0.0.1/s/"));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void linkForMissingContentShowsTheFailure() throws Exception {
        StubBackend.login(10001L);
        SocialShareActivity sheet = openSheet(0L);
        sheet.findViewById(R.id.share_link).performClick();
        StubCalls.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(sheet.getString(R.string.social_share_link_fail), ShadowToast.getTextOfLatestToast());
    }
}
