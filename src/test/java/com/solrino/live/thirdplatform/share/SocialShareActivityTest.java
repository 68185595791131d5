/*
 * Robolectric tests that drive the share sheet end to end. A page's ShareHelper.share call, or a
 * user profile's share button reached through a deep link, starts SocialShareActivity. The test
 * reads that intent back from the shadow of the starting activity and builds the sheet from it. It
 * then taps a channel and checks the toast, the clipboard, the EventBus results and the backend's
 * own state. Each test calls StubBackend.login before opening a sheet, because the sheet's
 * requests run under that session.
 */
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
        // A bare Activity serves only as the starting page. Its shadow records startActivity, so
        // the sheet's intent can be read back instead of being launched.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The same contentId goes into the builder and the short link bean. The failure test
        // passes 0 to ask for content the backend has no link for.
        ShareInfo info = ShareInfo.ShareInfoBuilder.create(1, "1", "room", contentId)
                .setTitle("深夜电台")
                .setShortLinkBean(new DataShorLinkBean(1, contentId))
                .build();
        ShareHelper.share(page, info);
        // getNextStartedActivity consumes the recorded intent. The class-name check proves that
        // share opened the sheet and not some other page.
        Intent sheet = shadowOf(page).getNextStartedActivity();
        assertEquals(SocialShareActivity.class.getName(), sheet.getComponent().getClassName());
        // setup() runs create, start and resume, so the sheet's views exist before the tests look
        // them up.
        return Robolectric.buildActivity(SocialShareActivity.class, sheet).setup().get();
    }

    @Test
    public void copyLinkPutsTheServersShortLinkOnTheClipboard() throws Exception {
        StubBackend.login(10001L);
        SocialShareActivity sheet = openSheet(20001L);
        // the sheet's buttons say what they do
        android.view.ViewGroup copy = sheet.findViewById(R.id.share_link);
        // Index 1 assumes the label is the second child of each button group. Reordering the
        // layout's children breaks these checks.
        assertEquals("复制链接", ((android.widget.TextView) copy.getChildAt(1)).getText().toString());
        android.view.ViewGroup wechat = sheet.findViewById(R.id.social_share_sb_wechat);
        assertEquals("微信好友", ((android.widget.TextView) wechat.getChildAt(1)).getText().toString());
        sheet.findViewById(R.id.share_link).performClick();
        // The short link is fetched asynchronously, so the toast appears only afterwards. The wait
        // accepts any toast, and the next assertion tells success from failure.
        StubCalls.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(sheet.getString(R.string.social_share_link_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Passing the link as the message shows the actual clipboard text if the prefix check
        // fails.
        assertTrue(link, link.startsWith("http://127.0.0.1/s/"));
        // After copying, the sheet finishes itself.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void linkForMissingContentShowsTheFailure() throws Exception {
        StubBackend.login(10001L);
        SocialShareActivity sheet = openSheet(0L);
        // With content id 0 the link request fails, so the same tap must end in the failure toast.
        sheet.findViewById(R.id.share_link).performClick();
        StubCalls.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(sheet.getString(R.string.social_share_link_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Share results the sheet's channels post (the SDK's answer, or the check that stopped it). */
    public static class Results {
        /**
         * Holds every ResultStatus in the order it was posted. The QQ test reads its size and
         * first entry.
         */
        final java.util.List<com.solrino.base.status.ResultStatus> seen = new java.util.ArrayList<>();

        /**
         * No threadMode is given, so EventBus uses its default POSTING mode and calls this method
         * on the posting thread.
         */
        @org.greenrobot.eventbus.Subscribe
        public void on(com.solrino.base.status.ResultStatus result) {
            seen.add(result);
        }
    }

    /** Another user's profile, opened by its link, and the share sheet its share button opens. */
    private static SocialShareActivity profileSheet(long uid) throws Exception {
        // The deep link carries the uid. HandleSchemaActivity turns it into the intent that opens
        // the profile, and the profile is then built from that intent.
        com.solrino.live.schema.HandleSchemaActivity schema = Robolectric.buildActivity(com.solrino.live.schema.HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("kilatalker://userinfo?uid=" + uid))).setup().get();
        Intent open = shadowOf(schema).getNextStartedActivity();
        com.solrino.person.page.UserOtherProfileActivity profile = Robolectric.buildActivity(
                com.solrino.person.page.UserOtherProfileActivity.class, open).setup().get();
        Intent[] sheet = new Intent[1];
        // The profile loads asynchronously, and a share tap before the load starts nothing. The
        // lambda therefore taps and returns false until an intent appears. peek leaves that intent
        // in place, and get then consumes it. The one-element array lets the lambda hand the
        // intent out.
        StubCalls.idleUntil(() -> {
            if (shadowOf(profile).peekNextStartedActivity() == null) {
                profile.findViewById(com.solrino.person.R.id.iv_title_share).performClick();
                return false;
            }
            sheet[0] = shadowOf(profile).getNextStartedActivity();
            return true;
        });
        assertEquals(SocialShareActivity.class.getName(), sheet[0].getComponent().getClassName());
        return Robolectric.buildActivity(SocialShareActivity.class, sheet[0]).setup().get();
    }

    @Test
    public void profileSheetCopiesTheProfileLinkAndBlacklistsTheUser() throws Exception {
        StubBackend.login(10001L);
        SocialShareActivity sheet = profileSheet(10002L);
        sheet.findViewById(R.id.share_link).performClick();
        StubCalls.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        // A profile sheet copies the user page link built from the uid, not a server short link.
        assertEquals("http://127.0.0.1/share/user?uid=10002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A fresh sheet for the same user is opened, so the copy toast and clipboard state from
        // the first sheet don't affect the blacklist step.
        SocialShareActivity again = profileSheet(10002L);
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.share_pull_black).getVisibility());
        again.findViewById(R.id.share_pull_black).performClick();
        // Blacklisting goes through a confirmation dialog, and its confirm button starts the
        // request.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        // The copy toast from the first sheet is still the latest toast, so waiting for any
        // non-null toast would pass at once. The wait names the success text instead.
        StubCalls.idleUntil(() -> again.getString(R.string.forbid_user_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(again.getString(R.string.forbid_user_success), ShadowToast.getTextOfLatestToast());
        // The forbid list is read straight from the backend with the session token. This proves
        // the server stored the block, not just that the UI reported it.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubBackend.start() + "userforbid/queryForbidUserList").openConnection();
        c.setRequestProperty("x-auth-token", com.solrino.live.user.login.account.LoginInfoManager.getInstance().getAccessToken());
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // "\\A" makes the Scanner return the whole body as one token.
            assertTrue(in.useDelimiter("\\A").next().contains("\"id\":10002"));
        }
    }

    @Test
    public void qqChannelHandsTheProfileLinkToTheQqSdk() throws Exception {
        StubBackend.login(10001L);
        SocialShareActivity sheet = profileSheet(10002L);
        Results results = new Results();
        // The subscriber is registered before the tap so the result can't be missed. It is removed
        // in finally so it doesn't stay on the shared default bus for later tests.
        org.greenrobot.eventbus.EventBus.getDefault().register(results);
        try {
            sheet.findViewById(R.id.social_share_sb_qq).performClick();
            StubCalls.idleUntil(() -> !results.seen.isEmpty());
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(results);
        }
        // the share passed the app's checks and reached the SDK, which answers "not available" here
        assertEquals(1, results.seen.size());
        assertTrue(String.valueOf(results.seen.get(0).getException()),
                results.seen.get(0).getException().getMessage().contains("QQ SDK not available"));
    }
}
