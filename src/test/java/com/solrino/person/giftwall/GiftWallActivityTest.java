/*
 * Checks the gift wall end to end against the stub backend. The signed-in user first sends a gift
 * through the real request client and waits for the order to succeed. The wall is then opened
 * through its start method for the receiving user, and the cards are read back out of the
 * recycler. The recursive helper gathers the text of every view with a given id, depth first, so
 * its list order follows the card order on screen. The 3000dp-tall screen qualifier gives the
 * recycler room to lay out all three cards.
 */
package com.solrino.person.giftwall;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.bean.response.ResponseGiftOrder;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.TextViewVertical;

import java.util.Arrays;

import androidx.appcompat.app.AppCompatActivity;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GiftWallActivityTest extends BackendTest {

    /**
     * Walks the whole subtree and does not stop at a match, so nested views with the same id are
     * all collected. A vertical text view's text is added as it is returned, and any other text
     * view's text is added through toString.
     */
    private static java.util.List<String> cardTexts(View v, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v.getId() == id && v instanceof TextViewVertical) {
            out.add(((TextViewVertical) v).getText());
        } else if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(cardTexts(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    @Test
    public void giftWallShowsEveryGiftAndHowManyOfEachCame() throws Exception {
        StubBackend.login(10001L);
        // A one-slot array lets the anonymous callback set a flag that the waiting lambda reads.
        // The flag stays false on failure, so the wait below only ends after a successful order.
        final boolean[] sent = new boolean[1];
        // the gift panel's order: two 玫瑰 (id 2) to 北辰 in room 20001
        ApiRequests.getInstance().getGiftOrder(10002L, 2, 2, 2L, 20001L, "Android_LiveStreamingActivity_GiftListFragment",
                System.currentTimeMillis(), new ResponseCallback<ResponseGiftOrder>() {
                    @Override
                    public void completed(ResponseGiftOrder r) {
                        sent[0] = r.isSuccess();
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
        // Holds the test until the order is acknowledged, so the wall opened below already counts
        // this gift.
        idleUntil(() -> sent[0]);

        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GiftWallActivity.start(from, false, 10002L);
        // start only launches an intent from the plain host activity. The wall is built from that
        // intent so that it carries whatever extras start put in.
        Intent next = shadowOf(from).getNextStartedActivity();
        GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class, next).setup().get();
        View cards = wall.findViewById(R.id.card_recycler);
        // Cards arrive asynchronously. Waiting for exactly three names keeps the list assertion
        // from running on a partly filled recycler.
        idleUntil(() -> cardTexts(cards, R.id.tv_card_name).size() == 3);

        assertEquals(Arrays.asList("小心心", "玫瑰", "星空"), cardTexts(cards, R.id.tv_card_name));
        // Index 1 is the second card, the same one whose name is second in the expected list. Its
        // count must cover at least the two gifts just sent.
        assertTrue(Long.parseLong(cardTexts(cards, R.id.tv_light_up_number).get(1)) >= 2);
        // each card's vertical name has the height its whole name takes, so no character is cut off
        TextViewVertical name = ((ViewGroup) cards).getChildAt(0).findViewById(R.id.tv_card_name);
        assertTrue(name.getHeight() > 0 && name.getColWordCount() >= name.getText().length());

        // Tapping the tip icon shows the rules in a popup window. The popup is found through the
        // application shadow's latest popup, not through the activity's views.
        wall.findViewById(R.id.iv_gift_wall_tip).performClick();
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertNotNull(findText(rules.getContentView(), "收到一种礼物即点亮该礼物的卡片"));
    }
}
