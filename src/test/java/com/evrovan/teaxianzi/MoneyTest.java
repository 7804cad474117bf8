package com.evrovan.teaxianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovan.teaxianzi.activity.ActivityTiXian;
import com.evrovan.teaxianzi.activity.AllBillActivity;
import com.evrovan.teaxianzi.activity.MyAcountActivity;
import com.evrovan.teaxianzi.activity.RechargeActivity;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The balance, the bills, withdrawing and recharging, from the menu, against the stand-in server. */
public class MoneyTest extends AppRun {

    @Test
    public void billsComeTenAPageWithLoadMore() {
        // This test opens the bill list straight from the balance screen's first operation button,
        // without waiting for the balance.
        Activity account = openBalance(login("13700000012")).get();
        click(account, R.id.button_operation1);
        Activity bills = next();
        assertTrue(bills instanceof AllBillActivity);
        XListView list = (XListView) bills.findViewById(R.id.xlistview_bill);
        // The first load must show exactly ten rows. Clicking the footer below must bring the
        // count to twelve.
        waitFor("the first page", () -> rows(list) == 10);
        assertEquals("提现", rowText(list, 0, R.id.all_bill_name_tv));
        assertEquals("-¥50.0", rowText(list, 0, R.id.all_bill_price_tv));
        assertEquals("2024-04-12 09:30:00", rowText(list, 0, R.id.all_bill_time_tv));
        // Amounts carry a sign and one decimal place: row 0 is a payout shown as minus, row 1 an
        // income shown as plus.
        assertEquals("+¥210.0", rowText(list, 1, R.id.all_bill_price_tv));

        // Clicking the list footer is how the user asks for the next page.
        footer(list).performClick();
        waitFor("the next page", () -> rows(list) == 12);
        assertEquals("2024-04-01 09:30:00", rowText(list, 11, R.id.all_bill_time_tv));
        // Once row 11, the last bill, has loaded, the footer's content must be hidden.
        assertEquals(View.GONE, footerContent(list).getVisibility());
    }

    @Test
    public void withdrawalTakesFromTheBalanceAndShowsAsABill() {
        // The controller is kept so the balance screen can be paused and resumed after the
        // withdrawal.
        ActivityController<?> balance = openBalance(login("13900000004"));
        Activity account = balance.get();
        waitFor("the balance", () -> "300.0".equals(text(account, R.id.my_account_amount)));
        Activity withdraw = withdrawScreen(account);
        type(withdraw, R.id.et_tixian_moneynum, "120");
        type(withdraw, R.id.et_tixian_alipay_acount, "wanqing@example.com");
        type(withdraw, R.id.et_tixian_alipay_acountname, "婉清");
        type(withdraw, R.id.et_tixian_phonenum, "13900000004");
        click(withdraw, R.id.rl_acount_tixian_sure);
        // Success shows as a dialog holding a toast view rather than as a ShadowToast, so the test
        // polls the latest dialog's text.
        waitFor("the withdrawal", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.toast) != null
                && "提现成功！".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.toast))
                        .getText().toString()));
        confirmDialog();

        withdraw.onBackPressed();
        // Pausing and resuming the balance screen makes it show the balance again: 300.0 minus 120
        // must read 180.0.
        balance.pause().resume();
        waitFor("the lower balance", () -> "180.0".equals(text(account, R.id.my_account_amount)));
        assertTopBill(account, "提现", "-¥120.0");
    }

    @Test
    public void withdrawalRefusesAnEmptyTooLargeOrNonNumericAmount() {
        Activity account = openBalance(login("13900000005")).get();
        waitFor("the balance", () -> "400.0".equals(text(account, R.id.my_account_amount)));
        Activity withdraw = withdrawScreen(account);
        // The first tap has every field empty, so the amount check must be the one that answers.
        click(withdraw, R.id.rl_acount_tixian_sure);
        assertEquals("请输入提现金额！", toast());
        // 400.01 is one cent over this member's 400.0 balance. The other fields are filled so that
        // only the amount can be at fault.
        type(withdraw, R.id.et_tixian_moneynum, "400.01");
        type(withdraw, R.id.et_tixian_alipay_acount, "zhiruo@example.com");
        type(withdraw, R.id.et_tixian_alipay_acountname, "芷若");
        type(withdraw, R.id.et_tixian_phonenum, "13900000005");
        click(withdraw, R.id.rl_acount_tixian_sure);
        assertEquals("请输入正确的提现金额！", toast());
        // Resetting means the next assertion reads the toast of the next tap, not the identical
        // one already shown.
        ShadowToast.reset();
        // A lone dot is not a number, so it must be refused with the same message.
        type(withdraw, R.id.et_tixian_moneynum, ".");
        click(withdraw, R.id.rl_acount_tixian_sure);
        assertEquals("请输入正确的提现金额！", toast());
    }

    @Test
    public void rechargeAddsToTheBalanceAndShowsAsABill() {
        ActivityController<?> balance = openBalance(login("13700000011"));
        Activity account = balance.get();
        waitFor("the balance", () -> "1500.0".equals(text(account, R.id.my_account_amount)));
        click(account, R.id.rl_person_check);
        Activity recharge = next();
        assertTrue(recharge instanceof RechargeActivity);
        type(recharge, R.id.et_recharge, "200");
        // Resetting means the toast read after the recharge screen closes can only come from this
        // recharge.
        ShadowToast.reset();
        click(recharge, R.id.button_operation1);
        waitFor("the recharge", () -> recharge.isFinishing());
        assertEquals("充值成功！", toast());

        balance.pause().resume();
        assertFalse(account.isFinishing());
        // 1500.0 plus the 200 recharged must read 1700.0 after the resume.
        waitFor("the higher balance", () -> "1700.0".equals(text(account, R.id.my_account_amount)));
        assertTopBill(account, "充值", "+¥200.0");
    }

    /** The menu's balance row, opened with its controller kept so the screen can come back. */
    private ActivityController<? extends Activity> openBalance(MainActivity home) {
        click(home, R.id.img_head);
        click(home, R.id.my_balance1);
        // The menu's intent is read instead of launched. Building the activity from it keeps its
        // controller in the test's hands.
        Intent intent = nextIntent();
        assertEquals(MyAcountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyAcountActivity.class, intent).setup();
    }

    private Activity withdrawScreen(Activity account) {
        click(account, R.id.rl_person_recharge);
        Activity withdraw = next();
        assertTrue(withdraw instanceof ActivityTiXian);
        return withdraw;
    }

    /**
     * Opens the bill list again from the balance screen and checks the newest bill, row 0, against
     * the expected name and signed price.
     */
    private void assertTopBill(Activity account, String name, String price) {
        click(account, R.id.button_operation1);
        XListView list = (XListView) next().findViewById(R.id.xlistview_bill);
        waitFor("the bills", () -> rows(list) > 0);
        assertEquals(name, rowText(list, 0, R.id.all_bill_name_tv));
        assertEquals(price, rowText(list, 0, R.id.all_bill_price_tv));
    }

    /**
     * This is the inner part of the XListView footer, whose visibility tells whether more pages
     * are offered.
     */
    private static View footerContent(XListView list) {
        return footer(list).findViewById(R.id.xlistview_footer_content);
    }
}
