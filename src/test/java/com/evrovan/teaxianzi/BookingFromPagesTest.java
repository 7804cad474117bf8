/*
 * Books from a tea room's or a tea fairy's page: it opens the nearest entry from the home list,
 * opens its page, then its booking screen. It checks the running total as services, hours and
 * people change. It picks a time in the date-time dialog or on the time screen, chooses a service
 * address and checks the payment screen against the server's own reply for the new order. Rows are
 * always built afresh through the adapter's getView, as a redraw during scrolling would build
 * them. The address tests replace the geocoder with StreetGeocoder, whose static line fixes the
 * place the add-address screen shows. One test changes that line and restores it in a finally
 * block, because the static field outlives the test.
 */
package com.evrovan.teaxianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrovan.teaxianzi.activity.AddAddressActivity;
import com.evrovan.teaxianzi.activity.ChooseServiceAddressActivity;
import com.evrovan.teaxianzi.activity.OpponitmentOrderServiceTimeActivity;
import com.evrovan.teaxianzi.activity.OpponitmentPlaceOrderActivity;
import com.evrovan.teaxianzi.activity.PayOrderActivity;
import com.evrovan.teaxianzi.activity.TeaRoomOpponitmentPlaceOrderActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking from a tea room's or a tea fairy's page, and the service addresses chosen on the way,
 * run from the launcher against the stand-in server.
 */
public class BookingFromPagesTest extends AppRun {

    @Test
    public void bookingATeaRoomTotalsThePicksAndOpensItsPayment() throws Exception {
        // a new customer: 清风茶楼 (the nearest room) holds 大厅茶位 (30 a person and hour),
        // the fairies 小雅 and 清荷 (90 an hour) and 龙井套餐 (128)
        Activity order = bookingScreen(login("13800000021"), true);
        assertTrue(order instanceof TeaRoomOpponitmentPlaceOrderActivity);
        ListView services = (ListView) order.findViewById(R.id.activity_tearoom_service_listview);
        ListView fairies = (ListView) order.findViewById(R.id.activity_teafairy_service_listview);
        ListView teas = (ListView) order.findViewById(R.id.activity_tea__listview);
        waitFor("the room's services", () -> teas.getAdapter() != null);
        // Before any hours are added, booking is refused with the toast about the empty duration.
        click(order, R.id.activity_opponitment_place_order);
        assertEquals("时长不能为空", toast());

        row(fairies, R.id.lstview_name1_opponitment, "清荷").findViewById(R.id.radio_button_opponitment).performClick();
        row(teas, R.id.lstview_name1_opponitment1, "龙井套餐").findViewById(R.id.time_add1).performClick();
        // Only the tea set counts yet: 128. The fairy adds nothing while the hours are zero.
        assertEquals("128.0", text(order, R.id.activity_opponitment_place_order_allMount));
        click(order, R.id.activity_time_add);
        click(order, R.id.activity_time_add);
        for (int i = 0; i < 3; i++) {
            click(order, R.id.activity_people_add);
        }
        // Two hours and three people: the fairy at 90 an hour gives 180, plus the tea set's 128
        // makes 308. The people count does not change the fairy's price.
        assertEquals("308.0", text(order, R.id.activity_opponitment_place_order_allMount));
        click(order, R.id.activity_rel_service_time);
        String when = pickTime();
        assertEquals(when, text(order, R.id.activity_place_order_time));
        click(order, R.id.activity_opponitment_place_order);
        // With a time set but no room service picked, booking is refused with the toast asking for
        // a room service.
        assertEquals("请选择茶室服务", toast());

        View hall = row(services, R.id.lstview_name1_opponitment_room, "大厅茶位");
        int position = rowIndex(services, R.id.lstview_name1_opponitment_room, "大厅茶位");
        services.performItemClick(hall, position, services.getItemIdAtPosition(position));
        // The hall seat at 30 a person and hour, for 3 people and 2 hours, adds 180: 308 + 180 =
        // 488.
        assertEquals("488.0", text(order, R.id.activity_opponitment_place_order_allMount));

        click(order, R.id.activity_opponitment_place_order);
        // a second tap, as after a slow reply, books the same picks once more
        click(order, R.id.activity_opponitment_place_order);
        // Each booking's start is awaited on its own. The first intent is kept for the payment
        // check, and the second one's order is checked through the server to have the same 488
        // total.
        waitFor("the booking", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent first = nextIntent();
        waitFor("the second booking", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(488.0, order(Integer.parseInt(nextIntent().getStringExtra("payOrderId")))
                .get("TotalAmount").getAsDouble(), 0.001);
        // Three project rows are expected on the payment screen: the hall seat, the fairy and the
        // tea set.
        JsonObject booked = assertPaymentShows(first, "488.0", "2小时", "3人", when,
                "北京市东城区东华门街道100号", 3);
        assertEquals("13800000021", booked.get("MobilePhone").getAsString());
        assertEquals("清风茶楼", booked.get("MemberTeaFairyHouseName").getAsString());
    }

    @Test
    public void aTeaRoomsTeaCountStaysWhenItsRowIsDrawnAgain() throws Exception {
        Activity order = bookingScreen(login("13800000021"), true);
        ListView teas = (ListView) order.findViewById(R.id.activity_tea__listview);
        waitFor("the room's services", () -> teas.getAdapter() != null);
        // each row(...) draws the row again, as scrolling does
        row(teas, R.id.lstview_name1_opponitment1, "龙井套餐").findViewById(R.id.time_add1).performClick();
        row(teas, R.id.lstview_name1_opponitment1, "龙井套餐").findViewById(R.id.time_add1).performClick();
        View tea = row(teas, R.id.lstview_name1_opponitment1, "龙井套餐");
        assertEquals("2", ((TextView) tea.findViewById(R.id.time_number1)).getText().toString());
        tea.findViewById(R.id.time_decline1).performClick();
        // One decrease takes the count from 2 to 1, and the total goes back to a single tea set,
        // 128.
        assertEquals("128.0", text(order, R.id.activity_opponitment_place_order_allMount));
    }

    @Test
    public void bookingATeaFairyWithATimeAndAnAddressOpensItsPayment() throws Exception {
        // 小雅 (the nearest fairy): 茶艺表演 80 an hour, 下午茶套餐 168
        Activity order = bookingScreen(login("13800000002"), false);
        assertTrue(order instanceof OpponitmentPlaceOrderActivity);
        ListView services = (ListView) order.findViewById(R.id.teafairy_service_listview);
        ListView teas = (ListView) order.findViewById(R.id.tea_service_listview);
        waitFor("her services", () -> teas.getAdapter() != null);
        row(services, R.id.lstview_name1_opponitment, "茶艺表演").findViewById(R.id.radio_button_opponitment)
                .performClick();
        row(teas, R.id.lstview_name1_opponitment1, "下午茶套餐").findViewById(R.id.time_add1).performClick();
        click(order, R.id.time_add);
        click(order, R.id.time_add);
        click(order, R.id.people_add);
        click(order, R.id.people_add);
        // Two hours of the 80-an-hour service make 160, plus the 168 set makes 328. The two people
        // do not change it.
        assertEquals("328.0", text(order, R.id.opponitment_place_order_allMount));

        click(order, R.id.rel_service_time);
        // Here the time is picked on its own screen started for a result, not in a dialog on the
        // booking screen.
        Intent asked = nextIntent();
        Activity time = open(asked);
        assertTrue(time instanceof OpponitmentOrderServiceTimeActivity);
        click(time, R.id.rl_chose_time);
        String when = pickTime();
        assertEquals(when, text(time, R.id.tv_make_sure_time));
        click(time, R.id.button_operation1);
        assertTrue(time.isFinishing());
        // The confirmed time comes back as that screen's result intent, and the booking screen
        // shows it.
        shadowOf(order).receiveResult(asked, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals(when, text(order, R.id.place_order_time));

        click(order, R.id.opponitment_place_order);
        // With a time but no address, booking is refused with the address toast.
        assertEquals(order.getString(R.string.please_choose_address), toast());
        click(order, R.id.rel_service_address);
        asked = nextIntent();
        Activity choose = open(asked);
        assertTrue(choose instanceof ChooseServiceAddressActivity);
        ListView addresses = (ListView) choose.findViewById(R.id.swipemenu_listview);
        // The address list loads from the server, so the test waits until both of the member's
        // addresses are rows.
        waitFor("her addresses", () -> rows(addresses) == 2);
        int position = rowIndex(addresses, R.id.text1, "北京市西城区什刹海街道21号");
        addresses.performItemClick(row(addresses, R.id.text1, "北京市西城区什刹海街道21号"), position,
                addresses.getItemIdAtPosition(position));
        click(choose, R.id.button_operation1);
        assertTrue(choose.isFinishing());
        Intent chosen = shadowOf(choose).getResultIntent();
        // The result carries the chosen address's id as a string extra, here 4.
        assertEquals("4", chosen.getStringExtra("id"));
        shadowOf(order).receiveResult(asked, shadowOf(choose).getResultCode(), chosen);
        assertEquals("北京市西城区什刹海街道21号", text(order, R.id.service_tv_address));

        click(order, R.id.opponitment_place_order);
        waitFor("the booking", () -> shadowOf(app()).peekNextStartedActivity() != null);
        JsonObject booked = assertPaymentShows(nextIntent(), "328.0", "2小时", "2人", when,
                "北京市西城区什刹海街道21号", 2);
        assertEquals("13800000002", booked.get("MobilePhone").getAsString());
        assertEquals("小雅", booked.get("MemberTeaFairyHouseName").getAsString());
    }

    @Test
    @Config(shadows = BookingFromPagesTest.StreetGeocoder.class)
    public void addressesAreListedAddedAndDeletedBySwiping() throws Exception {
        Activity order = bookingScreen(login("13800000001"), false);
        click(order, R.id.rel_service_address);
        ActivityController<ChooseServiceAddressActivity> controller = Robolectric.buildActivity(
                ChooseServiceAddressActivity.class, nextIntent()).setup();
        Activity choose = controller.get();
        ListView list = (ListView) choose.findViewById(R.id.swipemenu_listview);
        waitFor("the addresses", () -> rows(list) == 2);
        // Rows keep the server's order, so the newly added address shows up last, at index 2.
        assertEquals("北京市东城区景山街道10号", addressAt(list, 0));
        assertEquals("北京市西城区什刹海街道20号", addressAt(list, 1));
        click(choose, R.id.button_operation1);
        assertEquals(choose.getString(R.string.please_choose_address), toast());
        // Confirming with no row chosen only shows a toast; the screen stays open.
        assertFalse(choose.isFinishing());

        click(choose, R.id.ll_addserice_address);
        Activity add = next();
        assertTrue(add instanceof AddAddressActivity);
        // the first eight characters of where the phone is
        assertEquals("北京市东城区景山", text(add, R.id.location_info));
        type(add, R.id.address_et, "前街");
        type(add, R.id.detail_address, "4号院2单元");
        ShadowToast.reset();
        click(add, R.id.button_operation1);
        waitFor("the saved address", () -> "保存成功".equals(toast()));
        assertTrue(add.isFinishing());
        // Pausing and resuming the chooser makes it load its list again, which brings in the saved
        // third address.
        controller.pause().resume();
        waitFor("three addresses", () -> rows(list) == 3);
        // The saved address joins the shown place text, the street field and the detail field, in
        // that order.
        assertEquals("北京市东城区景山前街4号院2单元", addressAt(list, 2));

        // A left fling on row 2 is expected to reveal the row's swipe menu with its delete label.
        flingLeft(list, 2);
        View delete = shownButton(list.getChildAt(2 - list.getFirstVisiblePosition()), "删除");
        delete.performClick();
        waitFor("the deletion", () -> "删除成功".equals(toast()));
        waitFor("two addresses", () -> rows(list) == 2 && "北京市西城区什刹海街道20号".equals(addressAt(list, 1)));
        // The server's own list confirms the deletion, not just the screen.
        assertEquals(2, reply("get_member_address_list", "{\"member_id\":\"1\"}").getAsJsonArray("data").size());
    }

    @Test
    @Config(shadows = BookingFromPagesTest.StreetGeocoder.class)
    public void aPlaceNameShorterThanEightCharactersIsShownAndSavedWhole() throws Exception {
        // A line of six characters is shorter than the eight the screen cuts to, so it is expected
        // to be shown whole.
        StreetGeocoder.line = "北京市东城区";
        try {
            Activity order = bookingScreen(login("13800000031"), false);
            click(order, R.id.rel_service_address);
            click(next(), R.id.ll_addserice_address);
            Activity add = next();
            assertEquals("北京市东城区", text(add, R.id.location_info));
            type(add, R.id.address_et, "景山前街");
            ShadowToast.reset();
            click(add, R.id.button_operation1);
            waitFor("the saved address", () -> "保存成功".equals(toast()));
        } finally {
            // The static line is shared by every test that uses this shadow, so the default is put
            // back even when the test fails.
            StreetGeocoder.line = "北京市东城区景山前街4号";
        }
    }

    /**
     * Logs in done: from the home list's nearest fairy or (room) tea room, its page, then its
     * 预约 button; the booking screen.
     */
    private Activity bookingScreen(MainActivity home, boolean room) {
        ListView list;
        if (room) {
            click(home, R.id.textview_tea_room);
            // After the tea-room tab is tapped, the room list is inside child 1 of the home
            // fragment container.
            ViewGroup tab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_fragment)).getChildAt(1);
            list = (ListView) tab.findViewById(R.id.xlistview);
        } else {
            list = (ListView) home.findViewById(R.id.tea_fariy_xlistview);
        }
        // The test waits for ten rows before tapping, so the list has loaded from the server.
        waitFor("the home list", () -> rows(list) == 10);
        // Header views come first in a ListView's positions, so the first data row sits at the
        // header count.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        Activity page = next();
        click(page, R.id.rel_opponitment);
        return next();
    }

    /** In the date-time picker shown last: a day a year ahead at 14:30, saved; that time's text. */
    private String pickTime() {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // The wheels are taken in tree order; the test relies on them being year, month, day, hour
        // and minute. Adding a year keeps the chosen time in the future.
        wheels.get(0).setValue(wheels.get(0).getValue() + 1);
        wheels.get(3).setValue(14);
        wheels.get(4).setValue(30);
        // The expected text is built from the wheels' values after they are set, with month and
        // day padded to two digits.
        String when = String.format(Locale.US, "%d-%02d-%02d 14:30", wheels.get(0).getValue(),
                wheels.get(1).getValue(), wheels.get(2).getValue());
        List<Button> buttons = new ArrayList<Button>();
        collect(picker.getWindow().getDecorView(), Button.class, buttons);
        // The first Button found in the dialog's view tree is pressed to save the time.
        buttons.get(0).performClick();
        settle();
        return when;
    }

    /** Opens the payment screen the booking started and checks it shows the new order; the order. */
    private JsonObject assertPaymentShows(Intent started, String total, String hours, String people,
            String when, String place, int items) throws Exception {
        assertEquals(PayOrderActivity.class.getName(), started.getComponent().getClassName());
        String id = started.getStringExtra("payOrderId");
        // The order id from the intent extra is sent to the server to get the order's own record.
        // A new booking is expected to be waiting for payment.
        JsonObject booked = reply("get_booking_order_detail", "{\"member_booking_order_id\":\"" + id + "\"}")
                .getAsJsonObject("data");
        assertEquals("待付款", booked.get("BookingOrderStatusName").getAsString());
        Activity pay = open(started);
        // The payment screen loads the order after it opens; the check waits until the amount text
        // is filled.
        waitFor("the order", () -> text(pay, R.id.tv_payment_date_money).length() > 0);
        // The screen may put a prefix before the number, so only the ending is compared.
        assertTrue(text(pay, R.id.payment_order_number).endsWith(booked.get("MemberBookingOrderNo").getAsString()));
        assertEquals("¥" + total, text(pay, R.id.tv_payment_date_money));
        assertEquals(hours, text(pay, R.id.tv_payment_date_time));
        assertEquals(people, text(pay, R.id.tv_payment_people_number));
        assertEquals(when, text(pay, R.id.tv_payment_begindate));
        assertEquals(place, text(pay, R.id.tv_payment_address));
        assertEquals(items, ((ListView) pay.findViewById(R.id.lv_order_project)).getAdapter().getCount());
        return booked;
    }

    /** A finger flinging the list's row (data position) to the left. */
    private void flingLeft(ListView list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        // The fling runs along the row's vertical middle.
        float y = child.getTop() + child.getHeight() / 2f;
        // The finger starts 10 px from the right edge and reaches x = 10 in five moves, 10 ms
        // apart. For a width of 480 it starts at 470, steps by (470 − 10) / 5 = 92, and moves
        // through 378, 286, 194 and 102 to 10.
        float from = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    from - i * (from - 10) / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y, 0));
        settle();
    }

    /**
     * Only text views that are currently shown can match, so a label in a menu that is still
     * hidden is not returned.
     */
    private static View shownButton(View root, String label) {
        List<TextView> views = new ArrayList<TextView>();
        collect(root, TextView.class, views);
        for (TextView v : views) {
            if (v.isShown() && label.equals(v.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no " + label + " shown");
    }

    /** The address text of row i of the address list. */
    private static String addressAt(ListView list, int i) {
        // The row is built fresh from the adapter for position i, which also works for rows
        // scrolled out of view.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text1)).getText().toString();
    }

    private static int rowIndex(ListView list, int id, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            // Rows without the given view are skipped; the first row whose text equals the label
            // wins.
            if (v != null && label.equals(((TextView) v).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The row showing this label, as the list shows it. */
    private static View row(ListView list, int id, String label) {
        // The row is built again for that position, as the list would draw it.
        return list.getAdapter().getView(rowIndex(list, id, label), null, list);
    }

    /** The phone's geocoder, which names the street the phone is in. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        static String line = "北京市东城区景山前街4号";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address here = new Address(Locale.CHINA);
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            here.setAddressLine(0, line);
            return Collections.singletonList(here);
        }
    }
}
