/*
 * Checks order screens for tea fairies, tea rooms and customers from login to server state. Each
 * test finds the XListView fed by a given adapter inside a container and waits for a row whose
 * bean matches a predicate. It then builds that row's view afresh to read its labels. Actions go
 * through the real buttons or list clicks. Results are confirmed twice: once in the reloaded UI,
 * and once straight from the server through status and balance lookups. One test creates, pays and
 * finally cancels its own booking with direct requests, so that its start lies two hours ahead.
 */
package com.evrovan.teaxianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

import com.evrovan.teaxianzi.activity.MyOrderActivity;
import com.evrovan.teaxianzi.activity.TeaFairyMyOrderActivity;
import com.evrovan.teaxianzi.activity.TeaFairyRoomOrderActivity;
import com.evrovan.teaxianzi.activity.TeaFairyRoomOrderDetailActivity;
import com.evrovan.teaxianzi.adapter.BuyOrderAdapter;
import com.evrovan.teaxianzi.adapter.SellOrderAdapter;
import com.evrovan.teaxianzi.adapter.TainOrderAdapter;
import com.evrovan.teaxianzi.adapter.TeaFairyLookOrderFragmentAdapter;
import com.evrovan.teaxianzi.bean.BuyOrder;
import com.evrovan.teaxianzi.bean.OrderList;
import com.evrovan.teaxianzi.bean.SellOrder;
import com.evrovan.teaxianzi.bean.TrainOrder;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Orders seen by tea fairies and tea rooms, and the buy, sell and training order lists, run from
 * the launcher against the stand-in server. Seeded: booking 34 (customer 13800000002, fairy
 * 13900000012, 待接单), booking 35 (tea room 13700000010, completed, with two packages), buy
 * order 3 (fairy 13900000013, 待付款, balance 200) and training order 3 (13800000002, unpaid,
 * balance 120.5).
 */
public class ProviderOrdersTest extends AppRun {

    @Test
    public void aFairyAcceptsABookingStartsItAndCallsTheCustomer() throws Exception {
        MainActivity home = login("13900000012");
        XListView list = list((ViewGroup) home.findViewById(R.id.home_fragment),
                TeaFairyLookOrderFragmentAdapter.class);
        // waitForRow yields the row's adapter position. getView with a null convertView inflates a
        // fresh row, so the labels read are exactly what the adapter binds for that bean.
        int row = waitForRow(list, OrderList.OrderBook.class, o -> o.ID == 34);
        View view = list.getAdapter().getView(row, null, list);
        assertEquals("茶客小李", text(view, R.id.item_tv_name));
        assertEquals("(13800000002)", text(view, R.id.item_tv_phone));
        assertEquals("2024-06-12", text(view, R.id.item_tv_date));
        assertEquals("10:00-12:00", text(view, R.id.item_tv_time));
        assertEquals("人数：2人", text(view, R.id.item_poeple_num));
        assertEquals("北京市东城区景山街道11号", text(view, R.id.item_tv_address));
        assertEquals("待接单", text(view, R.id.item_service_status));

        // The item click goes through the list's own listener, with the row's id, just as a tap
        // would; next() then takes the activity that the click started.
        list.performItemClick(view, row, list.getItemIdAtPosition(row));
        Activity detail = next();
        assertTrue(detail instanceof TeaFairyRoomOrderDetailActivity);
        waitFor("the order", () -> text(detail, R.id.order_detaile_tv_name).length() > 0);
        assertEquals("(13800000002)", text(detail, R.id.order_detaile_tv_phone));
        // The detail shows one service line, and its 220.0 is the whole spend.
        assertEquals(1, ((ListView) detail.findViewById(R.id.order_detaile_listview)).getAdapter().getCount());
        assertEquals("总消费：¥220.0", text(detail, R.id.order_detaile_all_expend));

        // the booking's start is long past: its service time has come
        click(detail, R.id.order_detaile_rel_opponitment);
        // Accepting the booking reveals the start button only because the booking time has passed.
        // On the server the status is then still not started.
        waitFor("the start button", () -> shown(detail, R.id.order_detaile_start_service));
        assertEquals("未开始", status(34));
        click(detail, R.id.order_detaile_start_service);
        // Starting swaps in the second start button, and the server status moves on to in service.
        waitFor("the service going", () -> shown(detail, R.id.order_detaile_start_service1));
        // what the customer's order screen shows
        assertEquals("服务中", status(34));

        click(detail, R.id.order_detaile_call_phone);
        Intent dial = nextIntent();
        // The call button must open the dialer with the customer's number rather than place the
        // call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void aFairysUnpaidBuyOrderPaysFromTheBalanceAndShowsPaid() throws Exception {
        Activity orders = myOrders("13900000013");
        assertTrue(orders instanceof TeaFairyMyOrderActivity);
        XListView list = list((ViewGroup) orders.findViewById(R.id.teafairy_order_viewpager),
                BuyOrderAdapter.class);
        int row = waitForRow(list, BuyOrder.BuyOrderList.class, o -> o.SalesOrderID == 3);
        View view = list.getAdapter().getView(row, null, list);
        // The row totals 164.0 against a balance of 200, so paying should leave 36.0, which is
        // checked at the end.
        assertEquals("共计：¥164.0", text(view, R.id.buy_order_tv_price));
        assertEquals(2, ((ListView) view.findViewById(R.id.buy_order_list)).getAdapter().getCount());
        assertEquals("确认支付", text(view, R.id.buy_order_tv_pay));

        view.findViewById(R.id.buy_order_tv_pay).performClick();
        // Success is reported in a dialog, and the list reloads afterwards. The list is therefore
        // polled until the bean for order 3 carries the paid status name.
        waitFor("付款成功", () -> "付款成功".equals(dialogText()));
        waitFor("the paid order", () -> rowOf(list, BuyOrder.BuyOrderList.class,
                o -> o.SalesOrderID == 3 && "已付款".equals(o.SalesOrderStatusName)) >= 0);
        // The position is looked up again because the reload may have moved or rebuilt the row.
        row = waitForRow(list, BuyOrder.BuyOrderList.class, o -> o.SalesOrderID == 3);
        assertEquals("已付款", text(list.getAdapter().getView(row, null, list), R.id.buy_order_tv_pay));
        assertEquals(36.0, balance(16), 0.001);
    }

    @Test
    public void aRoomsSellTabListsTheGoodsItSoldWithTheBuyer() throws Exception {
        Activity orders = myOrders("13700000010");
        click(orders, R.id.sell_order_tab);
        // The list is located by its adapter class, so the result does not depend on which pager
        // page the sell tab maps to.
        XListView list = list((ViewGroup) orders.findViewById(R.id.teafairy_order_viewpager),
                SellOrderAdapter.class);
        int row = waitForRow(list, SellOrder.OrderProduct.class, o -> o.MemberBookingOrderID == 35);
        View view = list.getAdapter().getView(row, null, list);
        assertEquals("已完成", text(view, R.id.sell_order_status));
        assertEquals("茶客老王", text(view, R.id.sell_order_recive_people));
        assertEquals("13800000001", text(view, R.id.sell_order_link_phone));
        assertEquals("北京市西城区什刹海街道109号", text(view, R.id.sell_order_recive_address));
        // Two packages make up the 454.0 total, and the second one is bought twice.
        assertEquals("共计：454.0", text(view, R.id.sell_order_all_total));
        ListView goods = (ListView) view.findViewById(R.id.sell_order_listview);
        assertEquals(2, goods.getAdapter().getCount());
        View second = goods.getAdapter().getView(1, null, goods);
        assertEquals("龙井套餐", text(second, R.id.tv_buy_order_list_name));
        assertEquals("x2", text(second, R.id.tv_buy_order_list_number));
    }

    @Test
    public void theBuyAndSellOrderScreenOpensWithBothTabs() throws Exception {
        login("13700000010");
        // This screen is opened straight from an intent instead of through the menu. The earlier
        // login still supplies the current member.
        Activity orders = open(new Intent(app(), TeaFairyRoomOrderActivity.class));
        assertEquals("我的订单", text(orders, R.id.textview_action_bar_title1));
        ViewGroup pager = (ViewGroup) orders.findViewById(R.id.viewpager);
        // The buy list must exist before any tab is tapped. The return value is not used; the
        // lookup itself is the check.
        list(pager, BuyOrderAdapter.class);
        click(orders, R.id.sell_order_tab);
        waitForRow(list(pager, SellOrderAdapter.class), SellOrder.OrderProduct.class,
                o -> o.MemberBookingOrderID == 35);
    }

    @Test
    public void anUnpaidTrainingOrderPaysAndTheListShowsItPaid() throws Exception {
        Activity orders = myOrders("13800000002");
        assertTrue(orders instanceof MyOrderActivity);
        click(orders, R.id.myorder_train_order_tab);
        XListView list = list((ViewGroup) orders.findViewById(R.id.my_order_viewpager), TainOrderAdapter.class);
        int row = waitForRow(list, TrainOrder.TrainOrderInfo.class, o -> o.ID == 3);
        View view = list.getAdapter().getView(row, null, list);
        assertEquals("茶艺师初级课程", text(view, R.id.train_course_name));
        // An 80.0 order against a 120.5 balance should leave 40.5 once paid.
        assertEquals("金额：¥80.0", text(view, R.id.train_order_tv_price));
        assertEquals("确认支付", text(view, R.id.train_order_tv_pay));

        view.findViewById(R.id.train_order_tv_pay).performClick();
        waitFor("付款成功", () -> "付款成功".equals(dialogText()));
        waitFor("the paid order", () -> rowOf(list, TrainOrder.TrainOrderInfo.class,
                o -> o.ID == 3 && "Payed".equals(o.StatusCode)) >= 0);
        row = waitForRow(list, TrainOrder.TrainOrderInfo.class, o -> o.ID == 3);
        assertEquals("已付款", text(list.getAdapter().getView(row, null, list), R.id.train_order_tv_pay));
        assertEquals(40.5, balance(2), 0.001);
    }

    @Test
    public void aBookingStartingInTwoHoursWaitsOnceAcceptedAndCanBeStartedOnceRefreshed() throws Exception {
        // Date and time are both formatted from this one instant, so a start that falls after
        // midnight carries the next day's date.
        Date start = new Date(System.currentTimeMillis() + 2 * 60 * 60 * 1000);
        // The customer logs in separately and its token goes into every direct request. This
        // leaves the app free to log in as the fairy below.
        String token = loginElsewhere("13800000001");
        String member = "member_id:'1',token:'" + token + "'";
        // booking_order returns the new order id under data. confirm_pay then pays the full 110,
        // after which the booking is expected in the fairy's list.
        int id = reply("booking_order", "{" + member + ",booking_time:'1',tea_fairy_house_id:'15',person_count:'1',"
                + "service_date:'" + new SimpleDateFormat("yyyy-MM-dd").format(start) + "',begin_time:'"
                + new SimpleDateFormat("HH:mm").format(start) + "',address_id:'1',total_amount:'110',"
                + "service:[{serviceID:'45',price:'110',quantity:'1',type:'0'}]}").get("data").getAsInt();
        reply("confirm_pay", "{" + member + ",member_booking_order_id:'" + id + "',amount:'110'}");

        MainActivity home = login("13900000012");
        XListView list = list((ViewGroup) home.findViewById(R.id.home_fragment),
                TeaFairyLookOrderFragmentAdapter.class);
        int row = waitForRow(list, OrderList.OrderBook.class, o -> o.ID == id);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        Activity detail = next();
        waitFor("the order", () -> text(detail, R.id.order_detaile_tv_name).length() > 0);
        click(detail, R.id.order_detaile_rel_opponitment);
        // Accepting a booking whose time lies ahead shows the no-time notice in place of the start
        // button, and the server status stays not started.
        waitFor("the accepted order", () -> "未开始".equals(status(id)) && shown(detail, R.id.order_detaile_haveno_time));
        assertFalse(shown(detail, R.id.order_detaile_start_service));
        // After this tap the detail is expected to offer the start button, even though the start
        // is still two hours off.
        click(detail, R.id.button_operation1);
        waitFor("the start button", () -> shown(detail, R.id.order_detaile_start_service));
        // the customer's money goes back
        reply("update_booking_order_status", "{" + member + ",member_booking_order_id:'" + id + "',status:'Cancel',reason:''}");
    }

    @Test
    public void turnedOnTheTrainingTabTheOrdersScreenKeepsItAndSlidesTheUnderlineThere() throws Exception {
        MainActivity home = login("13800000002");
        click(home, R.id.img_head);
        click(home, R.id.my_order1);
        // An ActivityController built from the recorded intent is used so the screen can be
        // recreated, which a plain start would not allow.
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class, nextIntent())
                .setup();
        click(orders.get(), R.id.myorder_train_order_tab);
        // Recreating destroys and rebuilds the activity, so the pager still sitting on item 2
        // shows that the training tab survives saved state.
        orders.recreate();
        settle();
        assertEquals(2, ((android.support.v4.view.ViewPager) orders.get().findViewById(R.id.my_order_viewpager))
                .getCurrentItem());
        Animation slide = orders.get().findViewById(R.id.my_oder_view_tab_under_line).getAnimation();
        assertNotNull("the underline slides", slide);
        // The sizes given are arbitrary. The animation starts at time 0 and is sampled at 1000 ms
        // to read its final translation. With three equal tabs the underline should end at two tab
        // widths: on a 1080-pixel-wide screen each tab is 360, so the expected shift is 720,
        // within 0.5.
        slide.initialize(1, 1, 1, 1);
        slide.setStartTime(0);
        Transformation end = new Transformation();
        slide.getTransformation(1000, end);
        float[] matrix = new float[9];
        end.getMatrix().getValues(matrix);
        int tab = orders.get().getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(2 * tab, matrix[Matrix.MTRANS_X], 0.5);
    }

    private static boolean shown(Activity activity, int id) {
        // INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String status(int id) throws Exception {
        // This throws if the server's record has no BookingOrderStatusName, because get then
        // returns null.
        return order(id).get("BookingOrderStatusName").getAsString();
    }
}
