/*
 * Tests the guard-plan pay panel alone, hosted in a bare AppCompatActivity instead of the group
 * page. openPayPanel adds the dialog with the arguments the page gives it and wires a callback
 * that records the paid plan into paid. It then idles until the plan list has loaded. One test
 * pays and checks the reopened panel's balance dropped by the price. The other picks a plan dearer
 * than the balance and expects a recharge prompt with the balance left unchanged.
 */
package com.solrino.room.guard;

import static com.solrino.room.GiftsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.room.guard.pay.GuardianPayDialog;
import com.solrino.room.guard.pay.PayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuardianGroupTest extends BackendTest {

    /**
     * Holds the plan name that onResult reports, and stays null until a payment comes back. JUnit
     * makes a new instance for each test, so every test starts with null.
     */
    private final String[] paid = new String[1];

    /** The pay panel as the guard group page adds it (contentId = the group, receiveId = the anchor). */
    private GuardianPayDialog openPayPanel(AppCompatActivity host) {
        Bundle args = new Bundle();
        args.putLong("contentId", 30001L);
        args.putLong("receiveId", 10002L);
        args.putInt("fromPageType", 5);
        GuardianPayDialog pay = GuardianPayDialog.newInstance(args);
        pay.setCallback(new PayCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onResult(String payForWho, boolean freePay) {
                paid[0] = payForWho;
            }
        });
        // The panel is added under the same tag the page uses. commitAllowingStateLoss lets the
        // add go through whatever the host's saved-state status is.
        host.getSupportFragmentManager().beginTransaction().add(pay, "GuardianPayDialogFragme").commitAllowingStateLoss();
        // The wait ends only once the first plan's name is on screen, so callers can read plans
        // and balance straight away.
        idleUntil(() -> pay.getView() != null && findText(pay.getView(), "守护1个月") != null);
        return pay;
    }

    private static String balanceOf(GuardianPayDialog pay) {
        return ((TextView) pay.getView().findViewById(R.id.tv_account_balance)).getText().toString();
    }

    @Test
    public void joiningTheGuardGroupCostsItsPriceInGold() throws Exception {
        StubBackend.login(10002L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuardianPayDialog pay = openPayPanel(host);
        // The balance label has a prefix before the number, and stripping it leaves the number:
        // for example, a label with 500 parses to 500.
        long before = Long.parseLong(balanceOf(pay).replace("余额：", ""));
        // the plan's price reads in 金币, as the balance it is paid from
        assertNotNull(findText(pay.getView(), "折扣价100金币"));

        pay.getView().findViewById(R.id.tv_pay).performClick();
        idleUntil(() -> paid[0] != null);
        // onResult's payForWho carries the name of the plan that was paid.
        assertEquals("守护1个月", paid[0]);

        // A second panel on the same host loads the balance afresh, so it reflects the payment:
        // 500 before means 400 here.
        GuardianPayDialog again = openPayPanel(host);
        assertEquals("余额：" + (before - 100), balanceOf(again));
    }

    @Test
    public void aPlanDearerThanTheBalanceOffersRechargeAndSendsNoOrder() throws Exception {
        StubBackend.login(10002L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuardianPayDialog pay = openPayPanel(host);
        String before = balanceOf(pay);

        ((View) findText(pay.getView(), "守护1年").getParent()).performClick();
        // The one-year plan was chosen by clicking the parent row of its label. Pay is tapped with
        // that plan selected.
        pay.getView().findViewById(R.id.tv_pay).performClick();
        settle();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(findText(prompt.getWindow().getDecorView(), host.getString(R.string.live_tv_balance_low_title)));
        GuardianPayDialog again = openPayPanel(host);
        // An unchanged balance text on a fresh panel shows that no order went through.
        assertEquals(before, balanceOf(again));
    }
}
