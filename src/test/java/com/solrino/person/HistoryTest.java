/*
 * Checks the user's watch history and work list screens under Robolectric against StubBackend. The
 * history test enters through a deep link: HandleSchemaActivity handles the URI and starts
 * HistoryActivity, which is built from that started intent. listTexts locates the screen's
 * RecyclerView with findList, lays it out and collects its texts; findText locates a TextView by
 * its exact text for the position check.
 */
package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.person.history.HistoryActivity;
import com.solrino.person.mywork.WorkListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends BackendTest {

    /**
     * Lays out the first RecyclerView found so its rows attach; if the screen has none, findList
     * returns null and this throws NullPointerException.
     */
    private static List<String> listTexts(Activity page) {
        RecyclerView list = findList(page.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return Ui.texts(list);
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the
     * subtree has none.
     */
    private static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void watchRecordLinkListsTheUsersHistory() throws Exception {
        // The policy flag is stored before HandleSchemaActivity is built, because the link is
        // handled during its setup.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        StubBackend.login(10001L);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://watchrecord"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        Ui.idle();
        // The link must route to HistoryActivity, which is then built from the same intent.
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        HistoryActivity page = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
        Ui.idle();
        List<String> shown = listTexts(page);
        assertTrue(shown.toString(), shown.contains("深夜电台"));
        assertTrue(shown.toString(), shown.contains("电台片段"));
        // each record's title beside its cover
        android.view.View title = findText(findList(page.getWindow().getDecorView()), "深夜电台");
        // Walks up from the title until an ancestor contains the cover view; that ancestor is
        // taken as the record's row.
        android.view.View row = title;
        while (row.findViewById(com.solrino.live.R.id.iv_work_cover) == null) {
            row = (android.view.View) row.getParent();
        }
        android.view.View cover = row.findViewById(com.solrino.live.R.id.iv_work_cover);
        // Window coordinates: the title's x must be at or past the cover's right edge and its y
        // above the cover's bottom, so the title sits beside the cover.
        int[] at = new int[2], coverAt = new int[2];
        title.getLocationInWindow(at);
        cover.getLocationInWindow(coverAt);
        assertTrue(at[0] >= coverAt[0] + cover.getWidth() && at[1] < coverAt[1] + cover.getHeight());
    }

    /**
     * Depth-first, like findList, returning the first TextView whose text equals the given string
     * exactly, or null.
     */
    private static android.view.View findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void workListShowsTheUsersWorks() throws Exception {
        StubBackend.login(10001L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast on null selects the start overload that takes a DataTabResp.
        WorkListActivity.start(host, 10001L, (DataTabResp) null);
        WorkListActivity page = Robolectric.buildActivity(WorkListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle();
        List<String> shown = listTexts(page);
        // The list must hold the user's work and not the history record's title, so works and
        // history are not mixed.
        assertTrue(shown.toString(), shown.contains("第一次给动画配音，请多指教"));
        assertFalse(shown.toString(), shown.contains("电台片段"));
    }
}
