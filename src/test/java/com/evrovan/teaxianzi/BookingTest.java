/*
 * Drives a customer's bookings through the screens and then checks what the server records, by
 * reading balances and orders through the inherited `balance` and `order` helpers. Most tests
 * reach an order the same way. `openOrder` opens the customer's order list, waits until `rowOf`
 * finds the order, taps that row and waits for the status screen to load. The tests cover paying
 * from the balance, topping up a short balance and then paying, reading a list row and the status
 * screen's buttons, cancelling with a refund, and ending and rating a service. Money checks use a
 * 0.001 tolerance because balances are doubles.
 */
package com.evrovan.teaxianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.teaxianzi.activity.MyOrderActivity;
import com.evrovan.teaxianzi.activity.PayOrderActivity;
import com.evrovan.teaxianzi.activity.PoupouActivity;
import com.evrovan.teaxianzi.activity.RechargeActivity;
import com.evrovan.teaxianzi.activity.ServiceOrderStatusActivity;
import com.evrovan.teaxianzi.adapter.ServiceOrderAdapter;
import com.evrovan.teaxianzi.bean.ServiceOrder;
import com.evrovan.teaxianzi.view.xlistview.XListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A customer's own bookings, run from the launcher against the stand-in server: paying (with a
 * recharge when the balance is short), the list with its statuses, cancelling, and ending and
 * rating a service. Seeded orders: 31 (13800000001, 待付款), 32 (13800000003, 待付款, balance 0),
 * 2 (13800000001, 待接单, paid), 33 and 1 (13800000002, 未开始 and 服务中).
 */
public class BookingTest extends AppRun {

    @Test
    public void payingABookingFromTheBalanceShowsSuccessAndLeadsToMyOrders() throws Exception {
        // The balance is read first, so the expected balance after paying is relative to it. For
        // example, 500.0 before should become 152.0 after the 348 charge.
        double before = balance(1);
        Activity status = openOrder("13800000001", 31);
        // An unpaid order shows the pay button. The 未开始 order in the list test shows it GONE.
        assertEquals(View.VISIBLE, status.findViewById(R.id.rl_service_order_go_pay).getVisibility());
        click(status, R.id.rl_service_order_go_pay);
        Activity pay = next();
        // Both fields must be non-empty before the exact-value checks below. Otherwise the
        // comparisons could run before either load has finished.
        waitFor("the order and balance", () -> text(pay, R.id.tv_account_balance_money).length() > 0
                && text(pay, R.id.tv_payment_date_money).length() > 0);
        assertEquals("¥348.0", text(pay, R.id.tv_payment_date_money));
        // This relies on Java's double-to-string conversion, so a balance of 500 reads "¥500.0".
        assertEquals("¥" + before, text(pay, R.id.tv_account_balance_money));
        assertEquals("2小时", text(pay, R.id.tv_payment_date_time));
        assertEquals("北京市东城区景山街道10号", text(pay, R.id.tv_payment_address));
        // Order 31 lists two service items.
        assertEquals(2, ((ListView) pay.findViewById(R.id.lv_order_project)).getAdapter().getCount());

        click(pay, R.id.confirm_payment);
        waitFor("the success view", () -> pay.findViewById(R.id.look_myorder) != null);
        // The charge must match the ¥348.0 shown on the pay screen.
        assertEquals(before - 348, balance(1), 0.001);
        // Paying moves the server-side status from 待付款 to 待接单.
        assertEquals("待接单", order(31).get("BookingOrderStatusName").getAsString());
        click(pay, R.id.look_myorder);
        // Only the started intent is checked; MyOrderActivity itself is not brought up here.
        assertEquals(MyOrderActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void payingWithTooLittleBalanceLeadsToRechargeThenPays() throws Exception {
        Activity status = openOrder("13800000003", 32);
        click(status, R.id.rl_service_order_go_pay);
        ActivityController<PayOrderActivity> controller = Robolectric.buildActivity(PayOrderActivity.class,
                nextIntent()).setup();
        PayOrderActivity pay = controller.get();
        // This customer starts with a balance of 0, so the text to wait for is "¥0.0".
        waitFor("the balance", () -> text(pay, R.id.tv_account_balance_money).equals("¥0.0"));
        click(pay, R.id.confirm_payment);
        waitFor("the refusal", () -> dialogText() != null);
        assertEquals("余额不足，请到我的余额充值！", dialogText());
        // Confirming the refusal dialog is what leads on to the recharge screen.
        confirmDialog();
        Activity recharge = next();
        assertTrue(recharge instanceof RechargeActivity);
        type(recharge, R.id.et_recharge, "200");
        click(recharge, R.id.button_operation1);
        // The recharge screen finishing marks the end of the top-up.
        waitFor("the recharge", recharge::isFinishing);
        assertEquals("充值成功！", toast());

        // The pay screen only shows the new ¥200.0 after this pause and resume, so the test relies
        // on resuming to re-read the balance.
        controller.pause().resume();
        waitFor("the new balance", () -> text(pay, R.id.tv_account_balance_money).equals("¥200.0"));
        click(pay, R.id.confirm_payment);
        waitFor("the success view", () -> pay.findViewById(R.id.look_myorder) != null);
        // 200 topped up minus the order price leaves 80, which means order 32 costs 120.
        assertEquals(80.0, balance(3), 0.001);
    }

    @Test
    public void myBookingsListItemsAndStatusAndATapShowsTheStatusButtons() throws Exception {
        Activity orders = myOrders("13800000002");
        XListView list = serviceList(orders);
        // Both rows must be listed before going on. `rowOf` returns -1 when an order is absent,
        // and position 0 is the header, so a real row is always above 0.
        waitFor("the bookings", () -> rowOf(list, 33) > 0 && rowOf(list, 1) > 0);
        int row = rowOf(list, 33);
        // Passing a null convertView builds a fresh row for this position, so it can be read
        // whatever is currently on screen.
        View view = list.getAdapter().getView(row, null, list);
        assertEquals("未开始", ((TextView) view.findViewById(R.id.service_order_status)).getText().toString());
        assertEquals("¥160.0", ((TextView) view.findViewById(R.id.service_order_all_money)).getText().toString());
        ListView items = (ListView) view.findViewById(R.id.service_order_list_view);
        // The row's inner list holds a single service item for order 33.
        assertEquals(1, items.getAdapter().getCount());

        // The click uses the header-counted position and the adapter's id for that position, the
        // same way `openOrder` does.
        list.performItemClick(view, row, list.getItemIdAtPosition(row));
        Activity status = next();
        assertTrue(status instanceof ServiceOrderStatusActivity);
        waitFor("the order", () -> text(status, R.id.tv_service_order_state1_name).length() > 0);
        assertEquals("小雅", text(status, R.id.tv_service_order_state1_name));
        assertEquals("160.0元", text(status, R.id.tv_service_order_paymoney));
        // For a 未开始 order only the cancel button is visible. Pay, end and rate stay GONE.
        assertEquals(View.VISIBLE, status.findViewById(R.id.rl_service_order_state1_cancel).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.rl_service_order_go_pay).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.rl_service_order_end).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.rl_service_order_evalute).getVisibility());
    }

    @Test
    public void cancellingAPaidBookingWithAReasonGivesTheMoneyBack() throws Exception {
        double before = balance(1);
        Activity status = openOrder("13800000001", 2);
        click(status, R.id.rl_service_order_state1_cancel);
        Intent asked = nextIntent();
        Activity poupou = open(asked);
        assertTrue(poupou instanceof PoupouActivity);
        click(poupou, R.id.radio_button_opponitment_poupou1);
        click(poupou, R.id.rel_confirm_cancel);
        waitFor("the cancel", poupou::isFinishing);
        assertEquals("取消成功", toast());
        // The cancel screen must finish with RESULT_OK. That is the result handed back to the
        // status screen below.
        assertEquals(Activity.RESULT_OK, shadowOf(poupou).getResultCode());

        // The status screen only gets the result when it is handed over here. The test relies on
        // this to see the screen switch to its cancelled layout.
        shadowOf(status).receiveResult(asked, Activity.RESULT_OK, null);
        waitFor("the cancelled order", () -> status.findViewById(R.id.ll_service_order_state_2)
                .getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, status.findViewById(R.id.rl_service_order_state1_cancel).getVisibility());
        JsonObject order = order(2);
        assertEquals("已取消", order.get("BookingOrderStatusName").getAsString());
        // The stored reason must equal the label's text with every "2" removed, since
        // `String.replace` strips all occurrences.
        assertEquals(text(poupou, R.id.tv_reson_poupou1).replace("2", ""), order.get("Reason").getAsString());
        // The paid amount of 120 returns to the balance.
        assertEquals(before + 120, balance(1), 0.001);
    }

    @Test
    public void endingAServiceAndRatingItCompletesTheOrder() throws Exception {
        Activity status = openOrder("13800000002", 1);
        assertEquals(View.VISIBLE, status.findViewById(R.id.rl_service_order_end).getVisibility());
        click(status, R.id.rl_service_order_end);
        // Ending the service is checked on the server first, by waiting until the status reads
        // 待评价. The rate button is checked only after that.
        waitFor("待评价", () -> "待评价".equals(order(1).get("BookingOrderStatusName").getAsString()));
        waitFor("the rate button", () -> status.findViewById(R.id.rl_service_order_evalute)
                .getVisibility() == View.VISIBLE);

        click(status, R.id.rl_service_order_evalute);
        // Tapping rate shows a dialog, taken here as the latest dialog shown.
        android.app.Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate.findViewById(R.id.star4));
        rate.findViewById(R.id.star4).performClick();
        rate.findViewById(R.id.dialog_confirm).performClick();
        // The thanks dialog is recognised as a newer dialog that has a confirm button but no star
        // row.
        waitFor("the thanks", () -> ShadowDialog.getLatestDialog() != rate
                && ShadowDialog.getLatestDialog().findViewById(R.id.star1) == null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
        assertEquals("评价成功", toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Confirming the thanks dialog changes the status screen's time line to the completed
        // text.
        waitFor("the completed order", () -> "本次服务已完成".equals(text(status, R.id.tv_service_order_starttime)));
        JsonObject order = order(1);
        assertEquals("已完成", order.get("BookingOrderStatusName").getAsString());
        assertEquals(4, order.get("StarCount").getAsInt());
    }

    /** From 我的订单's service tab, taps the booking with this ID; its status screen, loaded. */
    private Activity openOrder(String phone, int id) {
        XListView list = serviceList(myOrders(phone));
        // The wait is on `rowOf` being above 0 because the header occupies position 0.
        waitFor("booking " + id, () -> rowOf(list, id) > 0);
        int row = rowOf(list, id);
        // The row view is built fresh from the adapter and clicked with its header-counted
        // position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        Activity status = next();
        // A non-empty name on the status screen is taken as the sign that the order has loaded.
        waitFor("the order", () -> text(status, R.id.tv_service_order_state1_name).length() > 0);
        return status;
    }

    /** The service tab's list of a customer's 我的订单. */
    private static XListView serviceList(Activity orders) {
        assertTrue(orders instanceof MyOrderActivity);
        // The list is found inside the order pager by the type of its adapter.
        return list((ViewGroup) orders.findViewById(R.id.my_order_viewpager), ServiceOrderAdapter.class);
    }

    /** The list position (header counted) of the booking with this ID; -1 when not listed. */
    private static int rowOf(ListView list, int id) {
        // The match is on the order's ID field, through the generic `rowOf` helper.
        return rowOf(list, ServiceOrder.ServiceOrderList.class, o -> o.ID == id);
    }
}
