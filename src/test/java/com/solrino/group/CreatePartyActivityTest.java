/*
 * Robolectric tests for creating group parties through CreatePartyActivity against StubBackend.
 * Each test logs a user in, fills title and description, uploads a generated picture, presses the
 * title bar's right view and waits for the page to finish. Each activity is built from the intent
 * its predecessor started, so the real navigation runs; waitFor advances the main looper and
 * sleeps between rounds so background answers arrive. The first test follows the manage-page path
 * and finds the party in the not-started tab, on a reopened manage page and in its detail. The
 * second moves a party's start into the past through the backend's edit route and opens it from
 * the running tab. The third checks the result code and the stored title.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.view.EditTextWithCountView;
import com.solrino.group.dynamicnav.DynamicNavigator;
import com.solrino.group.groupactivity.CommunityManageActivity;
import com.solrino.group.groupactivity.CreatePartyActivity;
import com.solrino.group.groupactivity.GroupActivityManageFragment;
import com.solrino.group.groupactivity.GroupPartyDetailActivity;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.library.view.TitleBar;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;

import java.lang.reflect.Field;
import java.util.Map;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreatePartyActivityTest extends BackendTest {

    /** androidx FileProvider keeps each authority's roots in a static cache; earlier tests ran in other data dirs. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // The private field is reached by reflection. If androidx renames sCache, getDeclaredField
        // throws and every test in this class fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the main looper and the stand-in's answers run until the condition holds (at most 5 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds, each advancing the looper 500 ms and sleeping 100 ms. The condition
        // is checked before each round, so one that already holds costs nothing.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // A final idle runs tasks posted during the last round, even when the rounds ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture on the phone, as the picker and cropper hand it over. */
    private static Uri picture(Activity page, String name) throws Exception {
        java.io.File file = new java.io.File(page.getCacheDir(), name);
        // A small solid-colour PNG written to the page's cache dir; the stream is closed before
        // the Uri is returned.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(200, 80, 60));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * The leader creates a party from the group's party management (设置, 派对管理, 创建派对) with a
     * description longer than ten characters, starting two days ahead: the whole description is kept,
     * the party is listed under 未开始 (also on the page opened again), and its row opens its detail.
     */
    @Test
    public void partyCreatedFromTheManagePageIsListedThereAndOpens() throws Exception {
        // User 10001 stays logged in for the whole flow, so every page acts as that account.
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from a plain activity and reading back the intents it started lets each real
        // launcher build its own intent.
        new DynamicNavigator().launchGroupDetail(from, 30001);
        // (every page is followed through the starts for a result, where plain starts stand too)
        GroupDetailsActivity detail = Robolectric.buildActivity(GroupDetailsActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        // Waits until the detail page holds its group before the settings icon is clicked.
        waitFor(() -> detail.getGroup() != null);
        detail.findViewById(R.id.iv_setting).performClick();
        GroupManagerActivity manager = Robolectric.buildActivity(GroupManagerActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        manager.findViewById(R.id.rl_group_party_manager).performClick();
        CommunityManageActivity manage = Robolectric.buildActivity(CommunityManageActivity.class, shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
        // Runs the tasks the manage page posted during setup before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        View create = manage.findViewById(R.id.tv_create_group);
        assertTrue(create.getHeight() > 0); // the create bar below the list has its room
        // The click listener may sit on an ancestor of tv_create_group, so the loop climbs parents
        // until it reaches a view that has one.
        while (!create.hasOnClickListeners()) {
            create = (View) create.getParent();
        }
        create.performClick();
        // The dialog shown by that click has to be confirmed before the manage page starts the
        // create page.
        ShadowDialog.getLatestDialog().findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        // Uses peek rather than get, so the started intent stays queued for the next line to take.
        waitFor(() -> shadowOf(manage).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCreate = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(CreatePartyActivity.class.getName(), toCreate.intent.getComponent().getClassName());
        CreatePartyActivity page = Robolectric.buildActivity(CreatePartyActivity.class, toCreate.intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.party_pk_option).getVisibility()); // a plain party has no PK sides
        View titleCount = page.findViewById(R.id.party_title).findViewById(R.id.limit_count);
        assertTrue(titleCount.getTop() < page.findViewById(R.id.party_title).findViewById(R.id.edit).getBottom()); // 0/20 beside the title
        String description = "每人配一段经典台词，票数最高的获胜";
        ((EditTextWithCountView) page.findViewById(R.id.party_title)).setEditTextContent("台词接龙");
        ((EditTextWithCountView) page.findViewById(R.id.party_description)).setEditTextContent(description);
        // Passing the Uri to imageCallBack skips the picker and starts the upload that the next
        // wait depends on.
        page.imageCallBack(picture(page, "relay.png"));
        waitFor(() -> page.getUploadImageStatus() == 2);
        // Start two days and end three days past the day each picker shows, so the end falls after
        // the start.
        pickDaysAhead(page, R.id.party_start_time, 2);
        pickDaysAhead(page, R.id.party_end_time, 3);
        ((TitleBar) page.findViewById(com.solrino.base.R.id.tb_bar)).rightView.performClick();
        // Polls isFinishing as the sign that the create flow is done.
        waitFor(page::isFinishing);
        // Each activity here was built on its own, so the create page's result code and intent are
        // handed to the manage page by hand through receiveResult.
        shadowOf(manage).receiveResult(toCreate.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(GroupPartyDetailActivityTest.texts(listed(manage)).contains("台词接龙"));
        // A manage page built again from the same intent has to load the party from the backend,
        // not from the first page's state.
        CommunityManageActivity reopened = Robolectric.buildActivity(CommunityManageActivity.class, manage.getIntent()).setup().get();
        RecyclerView list = listed(reopened);
        assertTrue(GroupPartyDetailActivityTest.texts(list).contains("台词接龙"));
        // Clicks the first row; the new party must be in that row for the detail checks below to
        // pass.
        list.getChildAt(0).performClick();
        Intent toDetail = shadowOf(reopened).getNextStartedActivity();
        assertEquals(GroupPartyDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        GroupPartyDetailActivity party = Robolectric.buildActivity(GroupPartyDetailActivity.class, toDetail).setup().get();
        View root = party.getWindow().getDecorView();
        // The detail text arrives asynchronously, so the test waits for the full description
        // before asserting it.
        waitFor(() -> GroupPartyDetailActivityTest.texts(root).contains(description));
        assertTrue(GroupPartyDetailActivityTest.texts(root).contains(description));
    }

    /** The time item's picker: its day wheel turned the given days on from the day it shows, then 完成. */
    private static void pickDaysAhead(CreatePartyActivity page, int item, int days) {
        // Opens the item's time picker; the latest dialog is taken to be that picker.
        page.findViewById(item).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        com.solrino.library.view.wheelpicker.view.WheelCrossPicker day = sheet.findViewById(R.id.date_wheel_curved);
        // Moves the day wheel relative to its current index, so the chosen days do not depend on
        // the date of the run.
        day.setItemIndex(day.getItemIndex() + days);
        sheet.findViewById(R.id.tv_time_picker_confirm).performClick();
    }

    /** The 未开始 tab's list once it shows rows, laid out. */
    private static RecyclerView listed(CommunityManageActivity manage) throws InterruptedException {
        RecyclerView list = manageList(manage, 1);
        // Rows arrive asynchronously, so the wait comes before layout.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out at 1080 by 1920 makes the list create child views, which
        // getChildAt and the text search need.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The list of the manage page's tab of the given party status (1 not started, 2 on, 3 over). */
    private static RecyclerView manageList(CommunityManageActivity manage, int status) {
        for (androidx.fragment.app.Fragment f : manage.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by their activityType argument, and the RecyclerView is then
            // searched for in the fragment's view.
            if (f instanceof GroupActivityManageFragment && f.getArguments().getInt("activityType") == status) {
                return GroupPartyDetailActivityTest.find(f.getView(), RecyclerView.class);
            }
        }
        // Fails the test when no tab of that status is attached to the manage page.
        throw new AssertionError("no tab " + status);
    }

    /**
     * Time passes until the party of that title starts: its leader edits it through the stand-in's
     * own route, as the app sends an edit, with every field as listed and the start behind now.
     */
    private static void partyStarts(long groupId, String title) throws Exception {
        // The logged-in account's token signs both the list request and the edit post.
        String token = com.solrino.live.user.login.account.LoginInfoManager.getInstance().getAccount().getAccessToken();
        // Asks for the group's parties with activityStatus=1; StubBackend.start() supplies the
        // base URL.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubBackend.start() + "group/activity/list?activityStatus=1&groupId=" + groupId).openConnection();
        c.setRequestProperty("x-auth-token", token);
        com.google.gson.JsonObject party = null;
        try (java.io.Reader in = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
            // The parties are under b.data in the answer, and the last one whose title matches is
            // kept. If none matches, party stays null and the lines below fail.
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("b").getAsJsonArray("data")) {
                if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
                    party = e.getAsJsonObject();
                }
            }
        }
        StringBuilder types = new StringBuilder();
        // Joins the releaseTypeList ids with commas, e.g. ids 3 and 7 give "3,7"; an empty list
        // gives an empty string.
        for (com.google.gson.JsonElement t : party.getAsJsonArray("releaseTypeList")) {
            types.append(types.length() == 0 ? "" : ",").append(t.getAsJsonObject().get("id").getAsLong());
        }
        // The start is one minute before now and the end two days after the start, so now falls
        // inside the party's time span.
        long start = System.currentTimeMillis() - 60_000;
        // Every field is sent back as listed and only the times change. Texts are URL-encoded, and
        // options is sent as its JSON text.
        String form = "id=" + party.get("id").getAsLong() + "&groupId=" + groupId + "&title=" + URLEncoder.encode(title, "UTF-8")
                + "&titleUrl=" + URLEncoder.encode(party.get("titleUrl").getAsString(), "UTF-8")
                + "&description=" + URLEncoder.encode(party.get("description").getAsString(), "UTF-8")
                + "&type=" + party.get("type").getAsLong() + "&startTimeStamp=" + start + "&endTimeStamp=" + (start + 2 * 86_400_000L)
                + "&releaseType=" + types + "&optionStr=" + URLEncoder.encode(party.get("options").toString(), "UTF-8");
        // Posted with the account token through RoomVoiceTestSupport to the createOrUpdate route.
        com.solrino.room.RoomVoiceTestSupport.post("group/activity/createOrUpdate", token, form);
    }

    /** A party created in the app (no post types chosen), once running: its leader's 参与派对 opens a publish page. */
    @Test
    public void partyCreatedInTheAppOnceRunningOpensAPublishPageFromJoin() throws Exception {
        // Prepares the device through GroupDetailsActivityTest.phoneWithAVideo and sets the
        // is_authed10002 preference before user 10002 logs in.
        GroupDetailsActivityTest.phoneWithAVideo();
        com.solrino.base.utils.PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10002", true);
        StubBackend.login(10002L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the create page directly for group 30004, without going through the manage page.
        CreatePartyActivity.startCreate(from, 20, 30004);
        CreatePartyActivity page = Robolectric.buildActivity(CreatePartyActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        ((EditTextWithCountView) page.findViewById(R.id.party_title)).setEditTextContent("合唱快闪");
        ((EditTextWithCountView) page.findViewById(R.id.party_description)).setEditTextContent("唱一段发上来");
        page.imageCallBack(picture(page, "flash.png"));
        waitFor(() -> page.getUploadImageStatus() == 2);
        ((TitleBar) page.findViewById(com.solrino.base.R.id.tb_bar)).rightView.performClick();
        waitFor(page::isFinishing);

        // once it runs, it is listed under 进行中 and its row opens it
        partyStarts(30004, "合唱快闪");
        // A new manage page is opened after the start has moved, so its lists are loaded fresh.
        CommunityManageActivity.start(from, 30004);
        CommunityManageActivity manage = Robolectric.buildActivity(CommunityManageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Takes the list of tab 2, as manageList numbers the tabs.
        RecyclerView running = manageList(manage, 2);
        waitFor(() -> running.getAdapter().getItemCount() > 0);
        // The list is measured and laid out so that getChildAt(0) returns a row to click.
        running.measure(0, 0);
        running.layout(0, 0, 1080, 1920);
        running.getChildAt(0).performClick();
        GroupPartyDetailActivity party = Robolectric.buildActivity(GroupPartyDetailActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        waitFor(() -> GroupPartyDetailActivityTest.texts(party.getWindow().getDecorView()).contains("合唱快闪"));
        party.findViewById(R.id.tv_join_party).performClick();
        // Picks the chooser item by its string; the publish image page must be the next activity
        // the detail page starts.
        GroupDetailsActivityTest.chooserItem(party.getString(R.string.group_publish_dynamic_dialog_item1)).performClick();
        assertTrue(GroupDetailsActivityTest.nextStarted(party, com.solrino.video.publish.PublishImageActivity.class) != null);
    }

    @Test
    public void leaderPublishesAParty() throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the create page for group 30001 as user 10001.
        CreatePartyActivity.startCreate(from, 20, 30001);
        CreatePartyActivity page = Robolectric.buildActivity(CreatePartyActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        ((EditTextWithCountView) page.findViewById(R.id.party_title)).setEditTextContent("周末配音大赛");
        ((EditTextWithCountView) page.findViewById(R.id.party_description)).setEditTextContent("带上你的作品来");
        // Clicks the banner area before the picture is handed over, as a user would.
        page.findViewById(R.id.party_head_image).performClick();
        // the picked banner goes up to the object store
        page.imageCallBack(picture(page, "banner.png"));
        waitFor(() -> page.getUploadImageStatus() == 2);
        assertEquals(2, page.getUploadImageStatus());

        TitleBar titleBar = page.findViewById(com.solrino.base.R.id.tb_bar);
        // The right view must be clickable once title, description and banner are in place.
        assertTrue(titleBar.rightView.isClickable());
        titleBar.rightView.performClick();
        waitFor(page::isFinishing);

        // A successful create finishes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // StubBackend's record for group 30001 must list this title as its only party.
        assertTrue(StubBackend.get("stub/group?groupId=30001").contains("\"partyTitles\":[\"周末配音大赛\"]"));
    }
}
