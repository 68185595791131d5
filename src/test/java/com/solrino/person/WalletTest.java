/*
 * Robolectric tests of the wallet pages: the diamond-to-gold exchange, the recharge page and the
 * diamond account page. Each page is built from the Intent that its start method or link produces,
 * then checked after Ui.idle. Balances are read from rows of the exchange list through shown,
 * which lays the list out first. A second, freshly built page confirms that an exchange was
 * stored. Each test logs in the user whose balances it asserts, such as 10002 with 5000 diamonds
 * or 10003 with none.
 */
package com.solrino.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.BackendTest;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.user.profile.UserAccountActivity;
import com.solrino.person.recharge.DiamondToGoldActivity;
import com.solrino.person.recharge.UserRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends BackendTest {

    /**
     * Starts the exchange page from a plain host activity, builds it from the captured Intent and
     * idles so its balances load.
     */
    private static DiamondToGoldActivity openExchange() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiamondToGoldActivity.start(host, 0);
        DiamondToGoldActivity page = Robolectric.buildActivity(DiamondToGoldActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle();
        return page;
    }

    /**
     * Lays the exchange list out at 1080x1920 so its rows exist, then reads the given view's text
     * in row 0, the balance header; getChildAt(0) has no row to return until layout has run.
     */
    private static String shown(Activity page, int id) {
        RecyclerView list = page.findViewById(R.id.rc_exchange_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void diamondsExchangedForGoldStayOnServer() throws Exception {
        StubBackend.login(10002L);
        DiamondToGoldActivity page = openExchange();
        // User 10002 starts with 5000 diamonds and 800 gold.
        assertEquals("5000", shown(page, R.id.tv_diamond_number));
        assertEquals("800", shown(page, R.id.tv_gold_left_num));
        // the page and its balances say what they are
        assertEquals("兑换金币", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = page.findViewById(R.id.rc_exchange_list);
        assertTrue(Ui.texts(rows.getChildAt(0)).containsAll(java.util.Arrays.asList("钻石余额", "金币余额")));
        assertTrue(Ui.texts(rows.getChildAt(1)).contains("金币"));

        // Row 2 is an exchange amount; tapping it opens a confirm dialog instead of exchanging at
        // once.
        rows.getChildAt(2).performClick();
        Ui.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.base_dialog_confirm).performClick();
        Ui.idle();
        // Confirming takes 100 diamonds: 5000 becomes 4900.
        assertEquals("4900", shown(page, R.id.tv_diamond_number));

        DiamondToGoldActivity again = openExchange();
        // A fresh page reads 4900 diamonds and 1800 gold, which is 800 plus 1000, so the exchange
        // of 100 diamonds was stored and gave 10 gold per diamond.
        assertEquals("4900", shown(again, R.id.tv_diamond_number));
        assertEquals("1800", shown(again, R.id.tv_gold_left_num));
        // the wallet's 累计收入 counts what was received, not what is left
        UserAccountActivity wallet = openWallet();
        assertEquals("4900", ((TextView) wallet.findViewById(R.id.tv_my_diamonds_balance)).getText().toString());
        assertEquals("5000", ((TextView) wallet.findViewById(R.id.tv_my_diamonds_total_income)).getText().toString());
    }

    /** The wallet as its link (kilatalker://mydiamond) opens it. */
    private static UserAccountActivity openWallet() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://mydiamond"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        Ui.idle();
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), next.getComponent().getClassName());
        UserAccountActivity page = Robolectric.buildActivity(UserAccountActivity.class, next).setup().get();
        Ui.idle();
        return page;
    }

    @Test
    public void rechargeStaysUnpaidAndBalanceUnchanged() throws Exception {
        // User 10001 opens recharge from a plain host page.
        StubBackend.login(10001L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserRechargeActivity.start(host, 10001L, 0);
        UserRechargeActivity page = Robolectric.buildActivity(UserRechargeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.idle();
        RecyclerView list = page.findViewById(R.id.payList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the page, its balance and each amount say what they are; 充值记录 is there to tap
        assertEquals("充值", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(page.findViewById(R.id.tv_right).isShown());
        assertEquals("充值记录", ((TextView) page.findViewById(R.id.tv_right)).getText().toString());
        assertTrue(Ui.texts(list.getChildAt(0)).containsAll(java.util.Arrays.asList("金币余额", "普通金币")));
        // Row 1 is the first amount; its visible texts, in order, are the gold amount, the unit
        // and the price.
        assertEquals(java.util.Arrays.asList("60", "金币", "6元"), Ui.texts(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        Ui.idle();
        // 立即充值 is a button across the page under the list
        android.view.View charge = page.findViewById(R.id.tv_charge_ok);
        assertTrue(charge.getWidth() > page.getWindow().getDecorView().getWidth() / 2);
        page.findViewById(R.id.tv_charge_ok).performClick();
        Ui.idle();
        // The payment reports pay_fail by toast and the page stays open.
        assertEquals(page.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        DiamondToGoldActivity exchange = openExchange();
        // User 10001's diamonds are still 1200 after the failed recharge.
        assertEquals("1200", shown(exchange, R.id.tv_diamond_number));
    }

    @Test
    public void exchangeAboveTheDiamondBalanceIsRefused() throws Exception {
        StubBackend.login(10003L);
        DiamondToGoldActivity page = openExchange();
        // User 10003 has 0 diamonds, so any exchange row asks for more than the balance.
        assertEquals("0", shown(page, R.id.tv_diamond_number));
        ((RecyclerView) page.findViewById(R.id.rc_exchange_list)).getChildAt(1).performClick();
        Ui.idle();
        assertEquals(page.getString(R.string.diamond_not_enough), ShadowToast.getTextOfLatestToast());
        // No confirm dialog was shown: the latest dialog stays null.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void walletLinkOpensThePageWithItsLabelledBalancesAndButtons() throws Exception {
        StubBackend.login(10001L);
        UserAccountActivity page = openWallet();
        // For 10001 the balance and the total income are both 1200, since nothing has been spent.
        assertEquals("1200", ((TextView) page.findViewById(R.id.tv_my_diamonds_balance)).getText().toString());
        assertEquals("1200", ((TextView) page.findViewById(R.id.tv_my_diamonds_total_income)).getText().toString());
        // the two figures side by side, the buttons below them
        int[] balance = new int[2], income = new int[2], convertAt = new int[2];
        page.findViewById(R.id.tv_my_diamonds_balance).getLocationInWindow(balance);
        page.findViewById(R.id.tv_my_diamonds_total_income).getLocationInWindow(income);
        page.findViewById(R.id.tv_my_diamonds_convert).getLocationInWindow(convertAt);
        // Same y means side by side; income's x past balance's right edge puts income to the
        // right, and a larger y puts convert below.
        assertEquals(balance[1], income[1]);
        assertTrue(income[0] > balance[0] + page.findViewById(R.id.tv_my_diamonds_balance).getWidth());
        assertTrue(convertAt[1] > balance[1]);
        // the page says what it is and what each figure and button is
        java.util.List<String> shown = Ui.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(page.getString(R.string.my_diamonds),
                page.getString(R.string.my_diamonds_balance), page.getString(R.string.my_diamonds_total_income))));
        TextView convert = page.findViewById(R.id.tv_my_diamonds_convert);
        assertEquals(page.getString(R.string.my_diamonds_convert), convert.getText().toString());
        assertEquals(page.getString(R.string.my_diamonds_withdraw), ((TextView) page.findViewById(R.id.tv_my_diamonds_withdraw)).getText().toString());
        // The convert button starts the exchange page.
        convert.performClick();
        assertEquals(DiamondToGoldActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAnchorOpensTheExchangeRules() throws Exception {
        StubBackend.login(10002L);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://diamondtohongdou?anchor_type=1"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        // The exchange page is started by the schema activity, so its Intent comes from that
        // activity's shadow.
        DiamondToGoldActivity page = Robolectric.buildActivity(DiamondToGoldActivity.class,
                shadowOf(schema).getNextStartedActivity()).setup().get();
        Ui.idle();
        // Called for its layout step, so that row 0 and its rule icon exist; the returned text is
        // not checked.
        shown(page, R.id.tv_diamond_number);
        ((RecyclerView) page.findViewById(R.id.rc_exchange_list)).getChildAt(0).findViewById(R.id.iv_gold_to_bean_rule).performClick();
        // The rules show as a PopupWindow, read from the application's shadow.
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
    }

    /** The recharge page as its link (kilatalker://charge) opens it; its balance header laid out. */
    private static android.view.View rechargeHeader() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://charge"));
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        UserRechargeActivity page = Robolectric.buildActivity(UserRechargeActivity.class,
                shadowOf(schema).getNextStartedActivity()).setup().get();
        Ui.idle();
        RecyclerView list = page.findViewById(R.id.payList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void noFrozenNobleBlockAndTheGoldBalanceCountsBothGolds() throws Exception {
        StubBackend.login(10003L);
        android.view.View plain = rechargeHeader();
        // User 10003 has no frozen block: tv_unfreeze is hidden and the frozen notice is not among
        // the visible texts.
        assertFalse(plain.findViewById(R.id.tv_unfreeze).isShown());
        assertFalse(Ui.texts(plain).toString(), Ui.texts(plain).contains("冻结中，0天后清零"));

        // 紫金, a noble: 100 plain gold and 880 noble gold
        StubBackend.login(10005L);
        // The second login switches the user inside the same test; rechargeHeader builds a new
        // page, so it loads 10005's balances.
        android.view.View noble = rechargeHeader();
        // The total is the sum of both golds: 100 + 880 = 980.
        assertEquals("980", ((TextView) noble.findViewById(R.id.tv_user_golds_number)).getText().toString());
        assertEquals("100", ((TextView) noble.findViewById(R.id.tv_normal_red_bean)).getText().toString());
        assertEquals("880", ((TextView) noble.findViewById(R.id.tv_noble_red_bean)).getText().toString());
        assertFalse(noble.findViewById(R.id.tv_unfreeze).isShown());
    }
}
