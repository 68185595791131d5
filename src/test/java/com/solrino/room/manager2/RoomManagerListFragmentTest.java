/*
 * Checks that removing a room admin from the admin list is saved on the stub backend. A user is
 * made admin through the API, and the list fragment shows that user's row. The row's remove button
 * is tapped. The list must then show its empty view both at once and after it is closed and opened
 * again, so a change that only cleared the local rows would fail the last assertions.
 */
package com.solrino.room.manager2;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomManagerListFragmentTest extends BackendTest {

    /** The admin list as the room's guard/rank presenter adds it for the anchor. */
    private static RoomManagerListFragment openList(AppCompatActivity host) {
        // The list is opened for id 10002, the same id logged in and passed first to
        // addRoomManager, so the admin added below belongs to this list.
        RoomManagerListFragment list = RoomManagerListFragment.newInstance(10002L);
        host.getSupportFragmentManager().beginTransaction().add(list, RoomManagerListFragment.FRAGMENT_TAG).commitAllowingStateLoss();
        // The wait ends on either the added name's row or a visible empty view, so openList serves
        // both the filled and the empty case; callers assert which one they got.
        idleUntil(() -> list.getView() != null && (findText(list.getView(), "晚风") != null
                || list.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        return list;
    }

    @Test
    public void anAdminAddedShowsInTheListAndARemovalSticks() throws Exception {
        StubBackend.login(10002L);
        // A one-element array lets the anonymous callback write a result that the idleUntil lambda
        // can read, since both may only capture effectively final locals.
        final boolean[] added = new boolean[1];
        // the room's "set as admin" call (LiveRoomPresenter.addManager) for the anchor's room
        ApiRequests.getInstance().addRoomManager(10002L, 10001L, "Android_RoomFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData r) {
                added[0] = r.isSuccess();
            }

            @Override
            public void failure(Throwable e) {
            }
        });
        // failure() never sets the flag, so only a successful response ends this wait.
        idleUntil(() -> added[0]);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RoomManagerListFragment list = openList(host);
        // The name text's parent is taken as the row, which also holds that row's remove button.
        View row = (View) findText(list.getView(), "晚风").getParent();

        row.findViewById(R.id.tv_remove_room_manager).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.getString(R.string.remove_manager_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.empty_view).getVisibility());

        // The list is dismissed and reopened so its rows are loaded afresh, and the empty view
        // must come from the backend's data.
        list.dismissAllowingStateLoss();
        RoomManagerListFragment again = openList(host);
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(null, findText(again.getView(), "晚风"));
    }
}
