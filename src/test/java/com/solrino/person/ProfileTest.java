/*
 * Robolectric tests of the profile screens: each test logs in a user id on StubBackend, builds the
 * activities the app would start, lets the main looper and background answers run through Ui.idle,
 * and checks texts, layout positions and follow state against the data StubBackend holds. The
 * framework does not launch activities here: a test reads the next started Intent from a shadow,
 * builds the target activity from it, and passes results back with receiveResult where a page was
 * started for result. Three tests build a profile a second time so a change is checked on a fresh
 * page, not only on the page that made it. The private helpers cover opening a profile, reading a
 * fans list, finding a button by its label and waiting for a loaded image.
 */
package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.view.follow.AttentionButton;
import com.solrino.live.BackendTest;
import com.solrino.live.OnScreen;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.person.edit.avatar.UserAvatarActivity;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.person.sub.fans.MyFansListActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under RobolectricTestRunner so activities, views and the main looper run on the JVM; every
 * test logs in a fixed user id before it builds any screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BackendTest {

    /** The me tab's numbers are those of the lists the store holds: 晚风 follows no one, and 小满 follows 晚风. */
    @Test
    public void meTabShowsOwnNameAndTheNumbersOfItsLists() throws Exception {
        // Login comes before MainActivity is built so the tabs load as user 10001.
        StubBackend.login(10001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ui.idle advances two seconds of main-looper time spread over real sleeps, so the
        // backend's answers arrive before the tab is clicked and again before its view is read.
        Ui.idle();
        main.findViewById(R.id.main_tab_me).performClick();
        Ui.idle();
        // The me tab's fragment is looked up by the tag "tab_me"; its root view is searched for
        // every check on the card below.
        View page = main.getSupportFragmentManager().findFragmentByTag("tab_me").getView();
        assertTrue(Ui.texts(page).contains("晚风"));
        // User 10001 follows no one, so 0, and has one fan, so 1.
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_follows_num)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_fans_num)).getText().toString());
        // the counts are labelled; the own card offers 编辑资料, not a visitor's 私信
        assertTrue(Ui.texts(page).containsAll(java.util.Arrays.asList("关注", "粉丝", "编辑资料")));
        // isShown is false when the view or any of its ancestors is not VISIBLE, so the
        // visitor-only message button must be hidden on one's own card.
        assertFalse(page.findViewById(R.id.tv_personal_msg).isShown());
        // a talker host's 问答 sits at the left of 编辑资料, on its line
        int[] qa = new int[2], editor = new int[2];
        // getLocationInWindow fills [x, y] with each view's top-left corner in window coordinates.
        page.findViewById(R.id.tv_personal_question).getLocationInWindow(qa);
        page.findViewById(R.id.editor_tv).getLocationInWindow(editor);
        // To the left: the question label's right edge, x plus width, must not pass the editor's
        // left x.
        assertTrue(qa[0] + page.findViewById(R.id.tv_personal_question).getWidth() <= editor[0]);
        // On one line: the two tops differ by less than the editor's height; for example, tops at
        // 400 and 410 with a height of 40 pass.
        assertTrue(Math.abs(qa[1] - editor[1]) < page.findViewById(R.id.editor_tv).getHeight());
        // the title bar's buttons in one row at the top: settings, then share
        View settings = main.findViewById(R.id.iv_title_bar_setting), share = main.findViewById(R.id.iv_title_share);
        // Equal tops put the two buttons in one row, and settings' right edge at or before share's
        // left puts settings first.
        assertEquals(settings.getTop(), share.getTop());
        assertTrue(settings.getRight() <= share.getLeft());
        // Tapping the fans count starts the fans list; listedUsers builds that page from the
        // started Intent and returns its visible texts, which must be exactly one name.
        page.findViewById(R.id.tv_fans_num).performClick();
        assertEquals(Collections.singletonList("小满"), listedUsers(shadowOf(main).getNextStartedActivity()));
    }

    /**
     * The me tab's avatar opens the avatar page; 更换头像 offers the album, the picture picked there
     * goes through the cropper and up to the object store, and becomes the user's avatar.
     */
    @Test
    public void avatarPickedAndCroppedFromTheMeTabBecomesTheAvatar() throws Exception {
        // User 10001's stored headPortraitUrl starts empty; the loop below waits on that value
        // changing.
        StubBackend.login(10001L);
        // the user let the app read and write the phone's storage before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        main.findViewById(R.id.main_tab_me).performClick();
        Ui.idle();
        // The me tab's avatar starts UserAvatarActivity; the test builds it from the captured
        // Intent instead of letting the framework start it.
        main.getSupportFragmentManager().findFragmentByTag("tab_me").getView().findViewById(R.id.avatar_view).performClick();
        Intent toAvatar = shadowOf(main).getNextStartedActivity();
        assertEquals(UserAvatarActivity.class.getName(), toAvatar.getComponent().getClassName());
        UserAvatarActivity avatar = Robolectric.buildActivity(UserAvatarActivity.class, toAvatar).setup().get();
        assertTrue(Ui.texts(avatar.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("更换头像", "编辑资料")));
        // 更换头像 opens a dialog of picture sources; the first child of select_call_layout is the
        // album entry, which starts a picker for result.
        avatar.findViewById(R.id.btn_update_avatar).performClick();
        Ui.idle();
        ViewGroup sources = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.select_call_layout);
        sources.getChildAt(0).performClick();
        Ui.idle();

        // the album hands back a picture of the phone
        java.io.File photo = new java.io.File(avatar.getCacheDir(), "me.png");
        // An 80x60 single-colour PNG is written to the cache dir, so the picker result points at a
        // real file the cropper can decode.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(90, 160, 90));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album request is taken from the avatar page's queue and answered with RESULT_OK and
        // a file Uri, the way a gallery app answers.
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(avatar).getNextStartedActivityForResult();
        shadowOf(avatar).receiveResult(album.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // Handling the album result starts CropImageActivity for result, which is then the next
        // queued request.
        org.robolectric.shadows.ShadowActivity.IntentForResult toCrop = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(imagecropper.CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        imagecropper.CropImageActivity crop = Robolectric.buildActivity(imagecropper.CropImageActivity.class, toCrop.intent).setup().get();
        // findButton walks the crop page's views for the button whose label is the platform OK
        // string; clicking it makes the cropper finish with its result.
        findButton(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
        assertTrue(crop.isFinishing());
        // The cropper's result code and Intent go back to the avatar page, which then uploads the
        // picture and saves the avatar.
        shadowOf(avatar).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Up to 30 rounds of Ui.idle, about 60 seconds of looper time, while the stored user info
        // still has an empty headPortraitUrl; the loop ends as soon as the field is filled.
        for (int i = 0; i < 30 && StubBackend.get("personal/homepage/queryUserInfo?uid=10001").contains("\"headPortraitUrl\":\"\""); i++) {
            Ui.idle();
        }
        // the avatar is the picture uploaded to the object store, on the avatar page and on the me tab
        String avatarUrl = StubBackend.get("personal/homepage/queryUserInfo?uid=10001").replaceAll("(?s).*\"headPortraitUrl\":\"([^\"]*)\".*", "$1");
        assertTrue(avatarUrl, avatarUrl.endsWith(".png"));
        assertTrue(avatarUrl, StubBackend.get("stub/objects?prefix=").matches("(?s).*\"[^\"]*" + avatarUrl.replaceAll(".*/", "") + "\".*"));
        assertTrue(showsThePicture(avatar.findViewById(R.id.iv_user_avatar)));
        // A freshly built MainActivity must show the new picture too, so the me tab reads the
        // saved URL again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        again.findViewById(R.id.main_tab_me).performClick();
        Ui.idle();
        assertTrue(showsThePicture(((com.solrino.base.view.AvatarImageView) again.getSupportFragmentManager().findFragmentByTag("tab_me")
                .getView().findViewById(R.id.avatar_view)).getAvatarIv()));
    }

    /** Whether the view comes to show a picture loaded from an address (not one of the app's own drawables). */
    private static boolean showsThePicture(android.widget.ImageView view) {
        // Up to 10 rounds: each round checks and idles only if the picture is not there yet; a
        // BitmapDrawable whose created-from resource id is -1 was decoded from data, not inflated
        // from a drawable resource.
        for (int i = 0; i < 10; i++) {
            if (view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && shadowOf(view.getDrawable()).getCreatedFromResId() == -1) {
                return true;
            }
            Ui.idle();
        }
        return false;
    }

    /**
     * Depth-first search: a Button whose text equals the label is returned at once, otherwise the
     * children are searched in order and the first match wins; for a view that is not a ViewGroup
     * the loop does not run, and null means no match.
     */
    private static android.widget.Button findButton(View v, String text) {
        if (v instanceof android.widget.Button && text.contentEquals(((android.widget.Button) v).getText())) {
            return (android.widget.Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.Button b = findButton(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Opens a profile the way the app does: start is called with the application context, the
     * Intent it starts is taken from the application's shadow, and the page is built from it and
     * idled so its profile loads. Each call builds a new instance, which the tests use to read
     * stored state again.
     */
    private UserOtherProfileActivity openProfile(long uid) {
        UserOtherProfileActivity.start(RuntimeEnvironment.getApplication(), uid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserOtherProfileActivity page = Robolectric.buildActivity(UserOtherProfileActivity.class, intent).setup().get();
        Ui.idle();
        return page;
    }

    /** The follow button says 关注, and once tapped 已关注, which the profile opened again keeps. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void followOnOtherProfileSticksOnServer() throws Exception {
        // User 10003 opens the profile of 10002, whom 10003 does not follow yet.
        StubBackend.login(10003L);
        UserOtherProfileActivity page = openProfile(10002L);
        assertTrue(Ui.texts(page.getWindow().getDecorView()).contains("北辰"));
        TextView message = page.findViewById(R.id.tv_personal_msg);
        assertEquals("私信", message.getText().toString());
        // Shown and laid out with a nonzero width, so the button really takes room on the
        // 360x780dp xhdpi screen set by the qualifiers.
        assertTrue(message.isShown() && message.getWidth() > 0);
        AttentionButton follow = page.findViewById(R.id.btn_follow);
        // followed is the button's own field, read directly.
        assertFalse(follow.followed);
        OnScreen.seen(OnScreen.withText(follow, "关注"));
        OnScreen.tap(follow);
        // The label changes to 已关注 only after the follow request answers, so the test waits on
        // that text before checking the field.
        com.solrino.live.user.StubCalls.idleUntil(() -> OnScreen.withText(follow, "已关注") != null);
        OnScreen.seen(OnScreen.withText(follow, "已关注"));
        assertTrue(follow.followed);

        // A new page must load 已关注 and a fan count of 1, so the follow was stored and not only
        // drawn on the first page.
        UserOtherProfileActivity again = openProfile(10002L);
        OnScreen.seen(OnScreen.withText(again.findViewById(R.id.btn_follow), "已关注"));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_fans_num)).getText().toString());
    }

    /**
     * Another's profile offers its remark beside the name: the remark page (back, 完成, a field across the page) keeps the
     * remark typed and saved with 完成, and the profile, back and opened again, shows it for the name; so do the title of
     * the chat page opened from the user's message row and the user's card in the live room the profile's avatar opens.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void aRemarkSetFromAnothersProfileIsKeptAndShownThere() throws Exception {
        StubBackend.login(10001L);
        UserOtherProfileActivity page = openProfile(10002L);
        OnScreen.tap(page.findViewById(R.id.iv_remarks));
        // The remark page is started for result; its request is taken from the profile page's
        // shadow.
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.solrino.im.chat.EditUserRemarkNameActivity.class.getName(), edit.intent.getComponent().getClassName());
        android.app.Activity remark = Robolectric.buildActivity(com.solrino.im.chat.EditUserRemarkNameActivity.class, edit.intent).setup().get();
        OnScreen.seen(remark.findViewById(R.id.tv_back));
        android.widget.EditText field = (android.widget.EditText) OnScreen.seen(remark.findViewById(R.id.et_content));
        // A field wider than half the window spans the page.
        assertTrue(field.getWidth() > remark.getWindow().getDecorView().getWidth() / 2);
        field.setText("老北");
        OnScreen.tap(OnScreen.withText(remark.getWindow().getDecorView(), "完成"));
        // 完成 saves the remark and finishes the page; the test waits for isFinishing before it
        // reads the result.
        com.solrino.live.user.StubCalls.idleUntil(remark::isFinishing);
        // The result is passed back by hand, because the two activities were built separately by
        // the test.
        shadowOf(page).receiveResult(edit.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        TextView name = page.findViewById(R.id.tv_user_name);
        // The name view turns to the remark only after the result is handled, so the test waits on
        // its text.
        com.solrino.live.user.StubCalls.idleUntil(() -> "老北".contentEquals(name.getText()));
        OnScreen.seen(name);
        assertEquals("老北", name.getText().toString());
        // A fresh profile shows the remark too, so it is stored.
        UserOtherProfileActivity again = openProfile(10002L);
        assertEquals("老北", ((TextView) again.findViewById(R.id.tv_user_name)).getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        OnScreen.tap(main.findViewById(R.id.main_tab_message));
        Ui.idle();
        // The message tab's fragment, by the tag "tab_message", is searched for the view that
        // shows the other user's nickname.
        View row = OnScreen.withText(main.getSupportFragmentManager().findFragmentByTag("tab_message").getView(), "北辰");
        // Climbs from the matched text to its nearest ancestor with a click listener, which is the
        // row to tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        OnScreen.tap(row);
        // The chat page is built from the Intent MainActivity started; its title must show the
        // remark rather than the nickname.
        android.app.Activity chat = Robolectric.buildActivity(com.solrino.im.chat.KilaChatListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = chat.findViewById(R.id.tv_title_chat_list);
        com.solrino.live.user.StubCalls.idleUntil(() -> "老北".contentEquals(title.getText()));
        assertEquals("老北", title.getText().toString());

        // The avatar on the second profile page opens the live room; that Intent is taken from the
        // application's shadow.
        OnScreen.tap(again.findViewById(R.id.avatar_view));
        Ui.idle();
        com.solrino.room.core.creat.LiveStreamingActivity room = Robolectric.buildActivity(com.solrino.room.core.creat.LiveStreamingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits until the host head is in the layout and shown before tapping it.
        com.solrino.live.user.StubCalls.idleUntil(() -> room.findViewById(R.id.aiv_host_head) != null && room.findViewById(R.id.aiv_host_head).isShown());
        OnScreen.tap(room.findViewById(R.id.aiv_host_head));
        // The latest dialog may be null or a different dialog until the card appears, so the wait
        // checks both that a dialog exists and that it holds the nickname view.
        com.solrino.live.user.StubCalls.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.library_card_user_nickname) != null);
        android.app.Dialog card = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("老北", ((TextView) OnScreen.seen(card.findViewById(R.id.library_card_user_nickname))).getText().toString());
    }

    /** 私信 from a profile before any phone check: the check asks in words for the number and the code. */
    @Test
    public void messageFromAProfileAsksForThePhoneCheckInWords() throws Exception {
        // User 10003 has not passed a phone check, so 私信 shows AuthDialog instead of opening a
        // chat.
        StubBackend.login(10003L);
        UserOtherProfileActivity page = openProfile(10002L);
        page.findViewById(R.id.tv_personal_msg).performClick();
        Ui.idle();
        android.app.Dialog check = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(check instanceof com.solrino.base.view.AuthDialog && check.isShowing());
        View card = check.getWindow().getDecorView();
        // The dialog's root is measured at exactly 600 px wide and at most 1200 px high, then laid
        // out, so sizes and texts are set without depending on the window.
        card.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        assertTrue(Ui.texts(card).containsAll(java.util.Arrays.asList("绑定手机号", "获取验证码", "确定")));
        assertEquals("请输入手机号", ((TextView) check.findViewById(R.id.cet_login_phone)).getHint().toString());
        // A nonzero width shows that tv_logout took part in the layout.
        assertTrue(check.findViewById(R.id.tv_logout).getWidth() > 0);
    }

    @Test
    public void unfollowTakesTheFollowBackOnServer() throws Exception {
        // User 10002 follows and then unfollows 10003 with the same button; each click is followed
        // by idling so the request answers before followed is read.
        StubBackend.login(10002L);
        AttentionButton follow = openProfile(10003L).findViewById(R.id.btn_follow);
        follow.performClick();
        Ui.idle();
        assertTrue(follow.followed);
        follow.performClick();
        Ui.idle();
        assertFalse(follow.followed);

        // A fresh page must show the button unfollowed and 0 fans, so the unfollow was stored.
        UserOtherProfileActivity again = openProfile(10003L);
        assertFalse(((AttentionButton) again.findViewById(R.id.btn_follow)).followed);
        assertEquals("0", ((TextView) again.findViewById(R.id.tv_fans_num)).getText().toString());
    }

    /**
     * Asserts that the Intent targets MyFansListActivity, builds that page and returns the list's
     * visible texts. The list is the last child of the content root's first child; measure(0, 0)
     * passes UNSPECIFIED specs, and layout at 1080x1920 makes the list create its rows before they
     * are read.
     */
    private static List<String> listedUsers(Intent intent) {
        assertEquals(MyFansListActivity.class.getName(), intent.getComponent().getClassName());
        MyFansListActivity list = Robolectric.buildActivity(MyFansListActivity.class, intent).setup().get();
        Ui.idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        View rows = root.getChildAt(root.getChildCount() - 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return Ui.texts(rows);
    }

    @Test
    public void fansAndFollowsOfAProfileListTheUsers() throws Exception {
        // Viewed by 10002, user 10001 has one fan, and that fans list holds a single name.
        StubBackend.login(10002L);
        UserOtherProfileActivity page = openProfile(10001L);
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_fans_num)).getText().toString());
        page.findViewById(R.id.tv_fans_num).performClick();
        assertEquals(Collections.singletonList("小满"), listedUsers(shadowOf(page).getNextStartedActivity()));

        UserOtherProfileActivity other = openProfile(10003L);
        other.findViewById(R.id.tv_follows_num).performClick();
        List<String> follows = listedUsers(shadowOf(other).getNextStartedActivity());
        assertTrue(follows.contains("晚风"));
        // The follows count shown on 10003's profile must equal the number of texts the follows
        // list returns.
        assertEquals(String.valueOf(follows.size()), ((TextView) other.findViewById(R.id.tv_follows_num)).getText().toString());
    }
}
