package com.solrino.live.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.response.ResponseGetTipModle;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardAuthorDialogTest extends BackendTest {

    /**
     * Three rounds of 100 ms real sleep followed by one simulated second of main-looper time, 300
     * ms and 3 s in all. Work that takes real time can then finish, and what it posted to the main
     * thread runs.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Opens the tip panel of video 40002 (by 北辰) as the video feed does, and tips the preselected goods (100 gold). */
    private static RewardAuthorDialog tipVideo(AtomicReference<DataCreateVideoReward> result) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<RewardAuthorDialog> dialog = new AtomicReference<>();
        ApiRequests.getInstance().getTipModel("Android_RewardAuthorDialog_Video", 40002L, 12, new ResponseCallback<ResponseGetTipModle>() {
            @Override
            public void completed(ResponseGetTipModle data) {
                // The dialog exists only once this callback has run, which happens during idle();
                // before that, dialog.get() is null.
                RewardAuthorDialog d = new RewardAuthorDialog(activity, data.getData(), 40002L, 12);
                d.setRewardListener(new RewardAuthorDialog.RewardCallback() {
                    @Override
                    public void onSuccess(DataCreateVideoReward reward, int gold) {
                        result.set(reward);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                d.show();
                // The AtomicReference carries the dialog out of the anonymous callback. On failure
                // nothing is stored, so assertNotNull fails.
                dialog.set(d);
            }

            @Override
            public void failure(Throwable error) {
            }
        });
        idle();
        assertNotNull(dialog.get());
        assertEquals("北辰", ((TextView) dialog.get().findViewById(R.id.tv_author_name)).getText().toString());
        // Tipping the preselected goods sends a request, so a second idle lets its result come
        // back before the dialog is returned.
        dialog.get().findViewById(R.id.tv_feed).performClick();
        idle();
        return dialog.get();
    }

    @Test
    public void tippingTheAuthorTakesTheGoldAndCountsTheTip() throws Exception {
        StubBackend.login(10001L);
        AtomicReference<DataCreateVideoReward> result = new AtomicReference<>();
        RewardAuthorDialog dialog = tipVideo(result);
        // On success the dialog has closed itself and a toast reports it.
        assertFalse(dialog.isShowing());
        assertEquals("投喂成功", ShadowToast.getTextOfLatestToast());
        // The reward reported to the listener carries the 100 gold of the preselected goods.
        assertEquals(100, result.get().getVideoTipDiamond());
        // the server now lists 晚风 among the video's tippers
        String panel = StubBackend.get("tip/get/model?contentId=40002&bizType=12");
        assertTrue(panel.contains("\"tipCount\":1") && panel.contains("晚风"));
    }

    @Test
    public void tippingWithoutEnoughGoldOpensTheNoGoldDialog() throws Exception {
        StubBackend.login(10003L);
        AtomicReference<DataCreateVideoReward> result = new AtomicReference<>();
        // The returned dialog is not needed here; what matters is the dialog opened after the tap.
        tipVideo(result);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof NoGoldDialog);
        assertTrue(latest.isShowing());
        // onSuccess never ran, so no reward was recorded.
        assertEquals(null, result.get());
    }
}
