package com.solrino.live.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.user.StubCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColumnActivityTest extends BackendTest {

    /** The row of the list (a direct child) that shows the text, or null. */
    private static View rowShowing(ViewGroup list, String text) {
        // Only direct children are candidates, and a child matches if any text inside it matches.
        // The result is the whole row, ready to be clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // The text must equal the view's full text, not just part of it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void fineColumnLinkListsColumnsAndOpensOne() throws Exception {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10001L);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://finecolumn"))).setup().get();
        // The router starts the next activity through the application, so the test waits on the
        // application's shadow; peek leaves the intent queued for the get that follows.
        StubCalls.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColumnListActivity.class.getName(), open.getComponent().getClassName());

        // Built with the router's intent, so the list gets whatever extras the link carried.
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class, open).setup().get();
        ViewGroup rows = list.findViewById(R.id.swipe_target);
        StubCalls.idleUntil(() -> rowShowing(rows, "广播剧幕后") != null);
        View row = rowShowing(rows, "广播剧幕后");
        assertNotNull(row);
        // under the title bar (专栏) each column's name sits beside its cover
        assertEquals(list.getString(R.string.column), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // Locations are window x,y pairs. The name must start at or right of the cover's right
        // edge, and its top must be above the cover's bottom. For example, a cover at x=20 with
        // width 80 requires a name x of at least 100.
        int[] cover = new int[2], name = new int[2];
        View coverView = row.findViewById(R.id.iv_column_item_pic);
        coverView.getLocationInWindow(cover);
        row.findViewById(R.id.tv_column_item_title).getLocationInWindow(name);
        org.junit.Assert.assertTrue(name[0] >= cover[0] + coverView.getWidth() && name[1] < cover[1] + coverView.getHeight());
        // with no adverts served the banner above the columns takes no room
        assertEquals(0, ((View) list.findViewById(R.id.rl_viewPager).getParent()).getHeight());
        row.performClick();
        // The row click starts the detail from the list activity, so the list's shadow holds the
        // intent.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ColumnDetailActivity.class.getName(), detail.getComponent().getClassName());

        ColumnDetailActivity page = Robolectric.buildActivity(ColumnDetailActivity.class, detail).setup().get();
        // The title bar is filled only once the column's detail has loaded, so the test waits for
        // the exact name.
        StubCalls.idleUntil(() -> "广播剧幕后".equals(((TextView) page.findViewById(R.id.tv_title_title_bar_white)).getText().toString()));
        assertEquals("广播剧幕后", ((TextView) page.findViewById(R.id.tv_title_title_bar_white)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_buy_column).getVisibility());
        // title, header, tabs, programmes and buy button take room on the screen
        for (int id : new int[] {R.id.tv_title_title_bar_white, R.id.iv_bg_column_head, R.id.tv_update_time_column_detail,
                R.id.tabs, R.id.viewPager, R.id.tv_buy_column}) {
            // The resource entry name is the failure message, so a failing check names its view.
            // Each view must be shown and have a non-empty visible rectangle.
            org.junit.Assert.assertTrue(page.getResources().getResourceEntryName(id),
                    page.findViewById(id).isShown() && page.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    @Test
    public void aColumnListsItsProgrammesAndCopiesItsLink() throws Exception {
        StubBackend.login(10001L);
        // Built with no intent, unlike the linked case.
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.swipe_target);
        StubCalls.idleUntil(() -> rowShowing(rows, "声音训练营") != null);
        rowShowing(rows, "声音训练营").performClick();
        ColumnDetailActivity page = Robolectric.buildActivity(ColumnDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // the programme tab's list
        android.widget.ListView[] programmes = new android.widget.ListView[1];
        // The fragment's view may not exist yet, so each poll searches the fragments again. The
        // one-element array lets the lambda store what it finds.
        StubCalls.idleUntil(() -> {
            for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof RoomListFragment && f.getView() != null) {
                    programmes[0] = f.getView().findViewById(R.id.swipe_target);
                }
            }
            // The adapter must hold at least two programmes, since both are read by position
            // below.
            return programmes[0] != null && programmes[0].getAdapter().getCount() >= 2;
        });
        // laid out on the page, the rows are there to see
        StubCalls.idleUntil(() -> programmes[0].getChildCount() >= 2);
        org.junit.Assert.assertTrue(programmes[0].isShown() && programmes[0].getChildCount() >= 2);
        android.widget.ListAdapter rooms = programmes[0].getAdapter();
        // A null convertView makes the adapter build a fresh row; position 0 is the replay and
        // position 1 the programme dated below.
        org.junit.Assert.assertTrue(shows(rooms.getView(0, null, programmes[0]), "昨夜电台回放"));
        org.junit.Assert.assertTrue(shows(rooms.getView(1, null, programmes[0]), "深夜电台"));
        // a replay's counts say what they count
        View replay = rooms.getView(0, null, programmes[0]);
        org.junit.Assert.assertTrue(shows(replay, "300") && shows(replay, "播放") && shows(replay, "赞") && shows(replay, "提问"));
        // each programme dated by its start
        TextView date = rooms.getView(1, null, programmes[0]).findViewById(R.id.colume_roomlist_right_roominfo_time);
        // The expected text is formatted from the programme's start in milliseconds, with the same
        // pattern and the CHINA locale the row is compared against.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(1765620000000L)), date.getText().toString());

        page.findViewById(R.id.iv_share_title_bar_white).performClick();
        // The share mark starts the share sheet from the detail page, so the page's shadow holds
        // its intent.
        Intent sheet = shadowOf(page).getNextStartedActivity();
        com.solrino.live.thirdplatform.share.share.SocialShareActivity share = Robolectric.buildActivity(
                com.solrino.live.thirdplatform.share.share.SocialShareActivity.class, sheet).setup().get();
        share.findViewById(R.id.share_link).performClick();
        // The copy finishes with a toast, so the test waits for one before reading the clipboard.
        StubCalls.idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) share.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied link must be the category URL built for column 50001.
        assertEquals(com.solrino.config.UrlConstants.getRoomCategoryUrl(50001L),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
