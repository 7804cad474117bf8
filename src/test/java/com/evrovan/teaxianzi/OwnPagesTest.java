package com.evrovan.teaxianzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrovan.teaxianzi.activity.AddEveryBubbleActivity;
import com.evrovan.teaxianzi.activity.AddRoomServiceActivity;
import com.evrovan.teaxianzi.activity.AddServiceActivity;
import com.evrovan.teaxianzi.activity.AddTeaRoomActivity;
import com.evrovan.teaxianzi.activity.AddTeaServiceActivity;
import com.evrovan.teaxianzi.activity.EditTeaFairyRoomActivity;
import com.evrovan.teaxianzi.activity.ManagerTeaFairyActivity;
import com.evrovan.teaxianzi.activity.ManngerTeaRoomActivity;
import com.evrovan.teaxianzi.activity.TeaFairyFirstAvtivity;
import com.evrovan.teaxianzi.activity.TeaFairyPersonalFirstAvtivity;
import com.evrovan.teaxianzi.activity.TeaRoomFirstManagerActivity;
import com.evrovan.teaxianzi.activity.TeaRoomFirstPagerActivity;
import com.evrovan.teaxianzi.adapter.FairyFirstPagerAdapter;
import com.evrovan.teaxianzi.adapter.TeaFairyLookRoomAdapter;
import com.evrovan.teaxianzi.adapter.TeaFairyRoomWorkUpAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomFirstPagerAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomLookFairyAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomUpWorkPhotoAdapter;
import com.evrovan.teaxianzi.bean.TeaFairyLookRoom;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A tea fairy's and a tea room's own pages, from the menu of the launcher's home, against the
 * stand-in server: details, services, packages and photos, adding and deleting them, editing the
 * page's words, and a fairy's entry into a room. Members: fairy 若兰 (13900000003, member 6)
 * and room 听雨轩 (13700000003, member 19) for the pages; fairy 诗涵 (13900000010) joins and
 * leaves 静心茶室 (13700000005); room 明月茶舍 (13700000002) answers 婉清's pending entry.
 */
public class OwnPagesTest extends AppRun {
    /**
     * These are the login phone numbers for the two pages. Server queries use the members' ids (6
     * and 19) instead.
     */
    private static final String FAIRY = "13900000003";
    private static final String ROOM = "13700000003";

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void fairysOwnPageShowsDetailsServicesPackagesAndPhotos() throws Exception {
        Activity page = fairyPage();
        ListView body = (ListView) page.findViewById(R.id.teafairy_first_pager);
        // Expected values are read from the server's detail reply, so the assertions follow
        // whatever the seed data holds instead of fixed words.
        JsonObject fairy = data("get_tea_fairy_detail", "{\"member_id\":\"6\"}");
        View head = header(body);
        assertEquals("若兰", text(head, R.id.teafairy_first_name));
        assertEquals(fairy.get("Specialty").getAsString(), text(head, R.id.teafairy_frist_good));
        // Row 0 of the page's list holds the introduction and the inner service and package lists;
        // the header holds the name and specialty.
        View detail = row(body, 0);
        assertEquals(fairy.get("Instroduction").getAsString(), text(detail, R.id.fragment_service1_introduce));
        assertEquals(names(fairy, "lstViewMemberService"), rowNames(inner(detail, R.id.servicemangner_part2)));
        assertEquals(names(fairy, "lstMemberPackageService"), rowNames(inner(detail, R.id.servicemangner_part3)));
        // Tapping the work-image tab swaps the list's adapter. Waiting on the adapter's type is
        // how the test knows the tab has loaded.
        head.findViewById(R.id.rel_work_img).performClick();
        waitFor("her work photos", () -> wrapped(body) instanceof TeaFairyRoomWorkUpAdapter);
        // The number of photos expected comes from the server's photo list for member 6.
        assertPhotosThenAddCell(body, photoCount(6));

    }

    @Test
    public void roomsOwnPageShowsDetailsServicesPackagesAndPhotos() throws Exception {
        Activity room = roomPage();
        ListView roomBody = (ListView) room.findViewById(R.id.tea_roomfirst_xlistview);
        // The room's expected details likewise come from the server, for member 19.
        JsonObject server = data("get_tea_house_detail", "{\"member_id\":\"19\"}");
        assertEquals("听雨轩", text(header(roomBody), R.id.tearoom_first_name));
        View roomDetail = row(roomBody, 0);
        assertEquals(server.get("Instroduction").getAsString(), text(roomDetail, R.id.tearoom_first_introduction));
        assertEquals(server.get("Address").getAsString(), text(roomDetail, R.id.tearoom_first_address));
        assertEquals(names(server, "lstViewMemberService"), rowNames(inner(roomDetail, R.id.tearoom_frist_istview1)));
        // the fairy it holds: 芷若 (seed entry 1005; 紫嫣's entry was refused)
        assertEquals(1, inner(roomDetail, R.id.tearoom_frist_istview2).getAdapter().getCount());
        // Package rows are compared by count only, against the server's package list.
        assertEquals(server.getAsJsonArray("lstMemberPackageService").size(),
                inner(roomDetail, R.id.tearoom_frist_istview3).getAdapter().getCount());
        header(roomBody).findViewById(R.id.rel_frist_img).performClick();
        waitFor("its photos", () -> wrapped(roomBody) instanceof TeaRoomUpWorkPhotoAdapter);
        assertPhotosThenAddCell(roomBody, photoCount(19));
    }

    @Test
    public void aServiceAddedWithItsPhotoShowsOnTheFairysPage() throws Exception {
        Activity page = fairyPage();
        click(page, R.id.rel_add_service);
        Activity add = next();
        assertTrue(add instanceof AddServiceActivity);
        // Both hourly buttons must read 每时; the second is the one picked below.
        for (int id : new int[] { R.id.add_radio_button, R.id.add_radio_button1 }) {
            assertEquals("每时", text(add, id));
        }
        assertEquals("每人", text(add, R.id.add_radio_button2));
        type(add, R.id.add_service_et_query, "宋代点茶");
        type(add, R.id.add_service_input_money, "120");
        type(add, R.id.add_service_introduce_et, "点茶与茶百戏");
        click(add, R.id.add_radio_button1);
        // The returned bytes are the cropped PNG, kept to compare with the file the server stores.
        byte[] photo = pickPhoto(add, R.id.add_service_image, Color.rgb(20, 120, 200));
        // Saving waits until imageId is nonzero, which is when the upload has answered.
        waitFor("the upload", () -> imageId(add) != 0);
        // Resetting means 保存成功 can only be matched by the toast from this save.
        ShadowToast.reset();
        click(add, R.id.button_operation1);
        waitFor("the service saved", () -> "保存成功".equals(toast()));
        assertTrue(add.isFinishing());
        ListView body = (ListView) page.findViewById(R.id.teafairy_first_pager);
        // Tapping the introduction tab reloads the page, and the wait below polls until the new
        // service is listed.
        header(body).findViewById(R.id.rel_service_intrduction).performClick();
        waitFor("the page with it", () -> rowNames(inner(row(body, 0), R.id.servicemangner_part2)).contains("宋代点茶"));
        JsonObject added = item(data("get_tea_fairy_detail", "{\"member_id\":\"6\"}"), "lstViewMemberService", "宋代点茶");
        // The button labelled 每时 must be stored on the server with the unit 时, and the typed 120
        // as the price.
        assertEquals("时", added.get("Unit").getAsString());
        assertEquals(120.0, added.get("Price").getAsDouble(), 0.001);
        // The server's copy of the photo must match the cropped bytes exactly.
        assertArrayEquals(photo, download(added.get("ImagePath").getAsString()));

    }

    @Test
    public void aServiceAddedPerPersonKeepsItsUnit() throws Exception {
        Activity page = fairyPage();
        click(page, R.id.rel_add_service);
        Activity add = next();
        type(add, R.id.add_service_et_query, "围炉煮茶");
        type(add, R.id.add_service_input_money, "60");
        // add_radio_button2 reads 每人, so the saved unit must be 人.
        click(add, R.id.add_radio_button2);
        ShadowToast.reset();
        click(add, R.id.button_operation1);
        waitFor("the service saved", () -> "保存成功".equals(toast()));
        assertEquals("人", item(data("get_tea_fairy_detail", "{\"member_id\":\"6\"}"), "lstViewMemberService",
                "围炉煮茶").get("Unit").getAsString());
    }

    @Test
    public void aServiceAddedWithItsPhotoShowsOnTheRoomsPage() throws Exception {
        Activity room = roomPage();
        click(room, R.id.rel_roomadd_service);
        Activity addRoom = next();
        assertTrue(addRoom instanceof AddRoomServiceActivity);
        assertEquals("每人", text(addRoom, R.id.addroom_radio_button));
        assertEquals("每时", text(addRoom, R.id.addroom_radio_button2));
        type(addRoom, R.id.addroom_service_et_query, "古琴雅座");
        type(addRoom, R.id.addroom_service_input_money, "45");
        // On the room's screen the first button is the per-person one (每人), so the stored unit
        // must be 人.
        click(addRoom, R.id.addroom_radio_button);
        pickPhoto(addRoom, R.id.addroom_service_image, Color.rgb(200, 160, 20));
        waitFor("the upload", () -> imageId(addRoom) != 0);
        ShadowToast.reset();
        click(addRoom, R.id.button_operation1);
        waitFor("the service saved", () -> "保存成功".equals(toast()));
        ListView roomBody = (ListView) room.findViewById(R.id.tea_roomfirst_xlistview);
        header(roomBody).findViewById(R.id.rel_frist_intrduction).performClick();
        waitFor("the page with it", () -> rowNames(inner(row(roomBody, 0), R.id.tearoom_frist_istview1)).contains("古琴雅座"));
        assertEquals("人", item(data("get_tea_house_detail", "{\"member_id\":\"19\"}"),
                "lstViewMemberService", "古琴雅座").get("Unit").getAsString());
    }

    @Test
    public void aFairysGoodsAreOfferedAsAPackageAtAPricePerBrew() throws Exception {
        Activity page = fairyPage();
        click(page, R.id.rel_add_service1);
        Activity goods = next();
        assertTrue(goods instanceof AddTeaServiceActivity);
        ListView list = (ListView) goods.findViewById(R.id.service_listview);
        // The goods list holds two teas, and row 1 is 碧螺春.
        assertEquals(2, rows(list));
        assertEquals("碧螺春", text(row(list, 1), R.id.add_tea_name));
        // Tapping a goods row opens the per-brew pricing screen for that tea.
        tapRow(list, 1);
        Activity bubble = next();
        assertTrue(bubble instanceof AddEveryBubbleActivity);
        assertEquals("碧螺春", text(bubble, R.id.add_bubbletea_name));
        // Confirming before any price is picked must be refused with a toast.
        click(bubble, R.id.add_bubbletea_confirm);
        assertEquals("请您先选择价格", toast());
        // The price list steps by 5 from 5, so entry 3 is 20.
        pickPrice(bubble, 3);
        assertEquals("20", text(bubble, R.id.add_bubbletea_price));
        click(bubble, R.id.add_bubbletea_confirm);
        waitFor("the package saved", () -> "提交成功".equals(toast()));
        ListView body = (ListView) page.findViewById(R.id.teafairy_first_pager);
        header(body).findViewById(R.id.rel_service_intrduction).performClick();
        waitFor("the page with it", () -> rowNames(inner(row(body, 0), R.id.servicemangner_part3)).contains("碧螺春"));
        JsonObject offered = item(data("get_tea_fairy_detail", "{\"member_id\":\"6\"}"), "lstMemberPackageService", "碧螺春");
        assertEquals(20.0, offered.get("Price").getAsDouble(), 0.001);
        // A package is priced per brew, so its unit must be 泡 and its price the 20 picked.
        assertEquals("泡", offered.get("Unit").getAsString());

    }

    @Test
    public void aRoomsGoodsAreOfferedAsAPackageAtAPricePerBrew() throws Exception {
        Activity room = roomPage();
        click(room, R.id.relroom_add_service1);
        Activity roomGoods = next();
        assertTrue(roomGoods instanceof AddTeaRoomActivity);
        ListView roomList = (ListView) roomGoods.findViewById(R.id.service_listview);
        tapRow(roomList, 1);
        Activity roomBubble = next();
        assertEquals("白毫银针", text(roomBubble, R.id.add_bubbletea_name));
        // Entry 2 of the price list is 15, which the server must store as the package's price.
        pickPrice(roomBubble, 2);
        click(roomBubble, R.id.add_bubbletea_confirm);
        waitFor("the package saved", () -> "提交成功".equals(toast()));
        ListView roomBody = (ListView) room.findViewById(R.id.tea_roomfirst_xlistview);
        header(roomBody).findViewById(R.id.rel_frist_intrduction).performClick();
        waitFor("the page with it", () -> roomPackageNames(row(roomBody, 0)).contains("白毫银针"));
        assertEquals(15.0, item(data("get_tea_house_detail", "{\"member_id\":\"19\"}"),
                "lstMemberPackageService", "白毫银针").get("Price").getAsDouble(), 0.001);
    }

    @Test
    public void theRoomsGoodsButtonWaitsForItsPage() throws Exception {
        // This test taps the goods button once before the page's adapter has arrived and again
        // after. The next screen started must then be AddTeaRoomActivity.
        MainActivity home = login(ROOM);
        click(home, R.id.img_head);
        click(home, R.id.rel_tearoom_first1);
        Activity room = next();
        click(room, R.id.relroom_add_service1);
        ListView roomBody = (ListView) room.findViewById(R.id.tea_roomfirst_xlistview);
        waitFor("its page", () -> wrapped(roomBody) instanceof TeaRoomFirstPagerAdapter);
        click(room, R.id.relroom_add_service1);
        assertTrue(next() instanceof AddTeaRoomActivity);
    }

    @Test
    public void aLongPressDeletesAServiceOfTheFairy() throws Exception {
        Activity page = fairyPage();
        ListView body = (ListView) page.findViewById(R.id.teafairy_first_pager);
        ListView services = inner(row(body, 0), R.id.servicemangner_part2);
        // The first service's name is kept so its absence can be checked on the page and on the
        // server.
        String first = rowNames(services).get(0);
        // longPress calls the list's long-click listener directly, which should bring up a
        // confirmation dialog.
        longPress(services, 0);
        ShadowToast.reset();
        confirmDialog();
        waitFor("the deletion", () -> "删除成功！".equals(toast()));
        waitFor("the page without it", () -> !rowNames(inner(row(body, 0), R.id.servicemangner_part2)).contains(first));
        // The deletion must also reach the server, not only the screen.
        assertFalse(names(data("get_tea_fairy_detail", "{\"member_id\":\"6\"}"), "lstViewMemberService").contains(first));

    }

    @Test
    public void aLongPressDeletesAPackageOfTheRoom() throws Exception {
        Activity room = roomPage();
        ListView roomBody = (ListView) room.findViewById(R.id.tea_roomfirst_xlistview);
        // The package names are captured before the deletion; the first one is the one
        // long-pressed.
        List<String> before = roomPackageNames(row(roomBody, 0));
        longPress(inner(row(roomBody, 0), R.id.tearoom_frist_istview3), 0);
        ShadowToast.reset();
        confirmDialog();
        waitFor("the deletion", () -> "删除成功！".equals(toast()));
        waitFor("the page without it", () -> !roomPackageNames(row(roomBody, 0)).contains(before.get(0)));
        assertFalse(names(data("get_tea_house_detail", "{\"member_id\":\"19\"}"), "lstMemberPackageService")
                .contains(before.get(0)));
    }

    @Test
    public void aWorkPhotoIsAddedFromTheAddCellAndDeletedByALongPress() throws Exception {
        Activity page = fairyPage();
        ListView body = (ListView) page.findViewById(R.id.teafairy_first_pager);
        header(body).findViewById(R.id.rel_work_img).performClick();
        waitFor("her work photos", () -> wrapped(body) instanceof TeaFairyRoomWorkUpAdapter);
        // The add cell sits right after the last photo, at index count, so its position follows
        // from the server's count.
        int count = photoCount(6);
        // The cell view is passed directly, so pickPhoto taps it instead of looking the view up by
        // id.
        byte[] photo = pickPhoto(page, cell(body, count).getId(), cell(body, count), Color.rgb(90, 30, 160));
        waitFor("the photo added", () -> "上传工作图片成功".equals(toast()));
        // The new photo takes the add cell's old place, so index count must no longer show the add
        // art.
        waitFor("the tab with it", () -> photoCount(6) == count + 1 && !isAddCell(body, count));
        // The upload's progress dialog must be closed once the tab has reloaded.
        assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        // The newest photo is last in the server's list, and its bytes must equal the cropped PNG.
        assertArrayEquals(photo, download(lastPhoto(6)));
        ShadowToast.reset();
        // The long press here is made from real touch events, not a listener call. The check below
        // requires that lifting the finger opens no photo viewer.
        holdDown(body, count);
        assertNull("the press opens no viewer", nextIntent());
        confirmDialog();
        waitFor("the photo deleted", () -> "删除工作图片成功".equals(toast()));
        assertEquals(count, photoCount(6));

    }

    @Test
    public void aRoomPhotoIsAddedFromTheAddCellAndDeletedByALongPress() throws Exception {
        Activity room = roomPage();
        ListView roomBody = (ListView) room.findViewById(R.id.tea_roomfirst_xlistview);
        header(roomBody).findViewById(R.id.rel_frist_img).performClick();
        waitFor("its photos", () -> wrapped(roomBody) instanceof TeaRoomUpWorkPhotoAdapter);
        int roomCount = photoCount(19);
        // The id is 0 because the cell view itself is given, so pickPhoto never looks an id up.
        pickPhoto(room, 0, cell(roomBody, roomCount), Color.rgb(10, 160, 90));
        waitFor("the photo added", () -> "上传工作图片成功".equals(toast()));
        // The server's count is awaited before the tab, since the tab reloads only from the
        // server.
        waitFor("the server's copy", () -> photoCount(19) == roomCount + 1);
        waitFor("the tab with it", () -> !isAddCell(roomBody, roomCount));
        holdDown(roomBody, roomCount);
        assertNull("the press opens no viewer", nextIntent());
        confirmDialog();
        // After the deletion the server's count returns to the starting value, and the add cell
        // moves back to index roomCount.
        waitFor("the photo deleted", () -> photoCount(19) == roomCount);
        waitFor("the tab without it", () -> isAddCell(roomBody, roomCount));
    }

    @Test
    public void editingTheFairysSpecialtyAndIntroductionShowsThem() throws Exception {
        Activity page = fairyPage();
        ListView body = (ListView) page.findViewById(R.id.teafairy_first_pager);
        header(body).findViewById(R.id.personal_pager_edit).performClick();
        Activity edit = next();
        assertTrue(edit instanceof EditTeaFairyRoomActivity);
        assertEquals("个人信息", text(edit, R.id.textview_action_bar_title1));
        // The fairy's edit screen shows the specialty field and hides the address field. The
        // room's screen below shows the address field.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_teafaery_famous).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_tearoom_address).getVisibility());
        type(edit, R.id.et_tearoom_instroduction, "若兰，习茶十年，兼习古筝。");
        click(edit, R.id.button_operation1);
        // The introduction alone is not enough: saving with no specialty must be refused.
        assertEquals("请选择擅长", toast());
        type(edit, R.id.et_teafaery_famous, "古筝茶艺");
        click(edit, R.id.button_operation1);
        waitFor("the words saved", () -> "保存成功！".equals(toast()));
        assertTrue(edit.isFinishing());
        header(body).findViewById(R.id.rel_service_intrduction).performClick();
        waitFor("the page with them", () -> "古筝茶艺".equals(text(header(body), R.id.teafairy_frist_good)));
        // The edited introduction must show in row 0 and the specialty in the header.
        assertEquals("若兰，习茶十年，兼习古筝。", text(row(body, 0), R.id.fragment_service1_introduce));

    }

    @Test
    public void editingTheRoomsIntroductionAndAddressShowsThem() throws Exception {
        Activity room = roomPage();
        ListView roomBody = (ListView) room.findViewById(R.id.tea_roomfirst_xlistview);
        header(roomBody).findViewById(R.id.tearoom_mannager_edit).performClick();
        Activity roomEdit = next();
        assertEquals("茶室信息", text(roomEdit, R.id.textview_action_bar_title1));
        assertEquals(View.VISIBLE, roomEdit.findViewById(R.id.ll_tearoom_address).getVisibility());
        type(roomEdit, R.id.et_tearoom_instroduction, "听雨轩临街二层，可听雨品茶。");
        type(roomEdit, R.id.et_tearoom_address, "北京市西城区西长安街街道102号二层");
        click(roomEdit, R.id.button_operation1);
        waitFor("the words saved", () -> "保存成功！".equals(toast()));
        // The address is also checked on the server, polled because the save answers
        // asynchronously.
        waitFor("the address saved", () -> "北京市西城区西长安街街道102号二层".equals(
                data("get_tea_house_detail", "{\"member_id\":\"19\"}").get("Address").getAsString()));
        header(roomBody).findViewById(R.id.rel_frist_intrduction).performClick();
        waitFor("the page with them", () -> "听雨轩临街二层，可听雨品茶。".equals(
                text(row(roomBody, 0), R.id.tearoom_first_introduction)));
        assertEquals("北京市西城区西长安街街道102号二层", text(row(roomBody, 0), R.id.tearoom_first_address));
    }

    @Test
    public void aFairyAppliesToARoomAndOnceJoinedLeavesIt() throws Exception {
        MainActivity home = login("13900000010");
        ListView rooms = roomsTab(home);
        // The room is found by its name, not by a fixed row, because the tab's order comes from
        // the server.
        int row = rowNamed(rooms, R.id.item_teafairy_look_tearoom_name1, "静心茶室");
        tapRow(rooms, row);
        Activity room = next();
        assertTrue(room instanceof TeaRoomFirstManagerActivity);
        // rel_opponitment is hidden for her on this room's screen before she has joined.
        assertEquals(View.GONE, room.findViewById(R.id.rel_opponitment).getVisibility());
        ShadowToast.reset();
        click(room, R.id.rel_apply_rezidence);
        waitFor("the application", () -> "申请成功".equals(toast()));
        // 21 is 静心茶室's member id on the server; her new entry must wait as 待审核.
        JsonObject entry = entryOf(21, "诗涵");
        assertEquals("待审核", entry.get("Status").getAsString());

        // the room, on its own phone, lets her in
        String roomToken = loginElsewhere("13700000005");
        // The room's acceptance is posted straight to the server with the room's own token,
        // outside the app under test.
        post("update_enter_record_state", "{\"member_enter_id\":\"" + entry.get("ID").getAsString()
                + "\",\"status\":\"已入驻\",\"token\":\"" + roomToken + "\"}");

        // Switching to the order tab and back makes the rooms tab load again, now with her entry's
        // new status.
        click(home, R.id.textview_teafairy_order);
        click(home, R.id.textview_teafairyLook_tearoom);
        waitFor("the rooms again, with her entry", () -> "已入驻".equals(
                ((TeaFairyLookRoom.TeaFairyLookRoomInfo) wrapped(rooms).getItem(row)).Status));
        tapRow(rooms, row);
        Activity joined = next();
        // Once she has joined, the apply button is hidden.
        assertEquals(View.GONE, joined.findViewById(R.id.rel_apply_rezidence).getVisibility());
        click(joined, R.id.tearoom_look_fairy_pass);
        Activity manage = next();
        assertTrue(manage instanceof ManngerTeaRoomActivity);
        click(manage, R.id.manager_tearoom_delete);
        waitFor("leaving", () -> "您已成功解除入驻".equals(toast()));
        // Leaving must delete her entry, so the lookup below returns null.
        assertNull(entryOf(21, "诗涵"));
    }

    @Test
    public void aRoomPassesAPendingFairyThenCallsAndRemovesHer() throws Exception {
        MainActivity home = login("13700000002");
        click(home, R.id.textview_roomlook_teafairy);
        // The fairies list is found inside the home fragment by its adapter's class, not by an id.
        ListView fairies = list((ViewGroup) home.findViewById(R.id.home_fragment), TeaRoomLookFairyAdapter.class);
        waitFor("its fairies", () -> rows(fairies) == 2);
        assertEquals("已入驻", text(row(fairies, 0), R.id.tearoom_look_apply_residence));
        assertEquals("婉清", text(row(fairies, 1), R.id.tearoom_look_teafairy_name));
        assertEquals("待审核", text(row(fairies, 1), R.id.tearoom_look_apply_residence));
        tapRow(fairies, 1);
        Activity fairy = next();
        assertTrue(fairy instanceof TeaFairyFirstAvtivity);
        // For a pending fairy, the room sees the tearoom_look_fairy_rel bar on her page.
        assertEquals(View.VISIBLE, fairy.findViewById(R.id.tearoom_look_fairy_rel).getVisibility());
        waitFor("her page", () -> wrapped((ListView) fairy.findViewById(R.id.tea_roommanagerxlistview))
                instanceof FairyFirstPagerAdapter);
        click(fairy, R.id.tearoom_look_fairy_rel);
        ShadowToast.reset();
        // The pass choice is tapped by its label text, looked up anywhere in the screen's window.
        tapButton(fairy.getWindow().getDecorView(), fairy.getString(R.string.pass_apply_label));
        waitFor("the answer", () -> "处理成功".equals(toast()));
        assertEquals("已入驻", entryOf(18, "婉清").get("Status").getAsString());
        // After the pass, the screen offers the manage button, tearoom_look_fairy_pass.
        assertEquals(View.VISIBLE, fairy.findViewById(R.id.tearoom_look_fairy_pass).getVisibility());

        click(fairy, R.id.tearoom_look_fairy_pass);
        Activity manage = next();
        assertTrue(manage instanceof ManagerTeaFairyActivity);
        assertEquals("13900000004", text(manage, R.id.manager_teafairy_phone));
        click(manage, R.id.manager_teafairy_call_phone);
        Intent call = nextIntent();
        // Calling her must open the dialler with her number, not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:13900000004"), call.getData());
        click(manage, R.id.manager_teafairy_delete);
        waitFor("her removal", () -> "解除入驻成功".equals(toast()));
        assertNull(entryOf(18, "婉清"));
    }

    // ----- the pages -----

    /** The fairy's own page, from the menu, loaded. */
    private Activity fairyPage() {
        MainActivity home = login(FAIRY);
        click(home, R.id.img_head);
        click(home, R.id.teafairy_first_pager1);
        Activity page = next();
        assertTrue(page instanceof TeaFairyPersonalFirstAvtivity);
        ListView body = (ListView) page.findViewById(R.id.teafairy_first_pager);
        // The page counts as loaded only once the list's adapter is FairyFirstPagerAdapter.
        waitFor("her page", () -> wrapped(body) instanceof FairyFirstPagerAdapter);
        return page;
    }

    /** The room's own page, from the menu, loaded. */
    private Activity roomPage() {
        MainActivity home = login(ROOM);
        click(home, R.id.img_head);
        click(home, R.id.rel_tearoom_first1);
        Activity page = next();
        assertTrue(page instanceof TeaRoomFirstPagerActivity);
        ListView body = (ListView) page.findViewById(R.id.tea_roomfirst_xlistview);
        waitFor("its page", () -> wrapped(body) instanceof TeaRoomFirstPagerAdapter);
        return page;
    }

    /** A fairy's home tab of rooms, loaded. */
    private ListView roomsTab(MainActivity home) {
        click(home, R.id.textview_teafairyLook_tearoom);
        ListView rooms = list((ViewGroup) home.findViewById(R.id.home_fragment), TeaFairyLookRoomAdapter.class);
        // The rooms tab counts as loaded once it shows ten rows.
        waitFor("the rooms", () -> rows(rooms) == 10);
        return rooms;
    }

    /** The names of a room page's packages. */
    private static List<String> roomPackageNames(View detail) {
        ListView packages = inner(detail, R.id.tearoom_frist_istview3);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < packages.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each item, so every package
            // is read, whether or not it is on screen.
            names.add(text(packages.getAdapter().getView(i, null, packages), R.id.lstview_name1_opponitment1_room));
        }
        return names;
    }

    /** The photo tab: each photo's cell, then one add cell. */
    private void assertPhotosThenAddCell(ListView body, int photos) {
        for (int i = 0; i < photos; i++) {
            assertFalse("photo " + i, isAddCell(body, i));
        }
        assertTrue("the add cell", isAddCell(body, photos));
    }

    /** The image of photo cell i of the tab (three to a row). */
    private static android.widget.ImageView cell(ListView body, int i) {
        int[] ids = { R.id.photo1, R.id.photo2, R.id.photo3 };
        // Cell i is in row i / 3, at slot i % 3. For example, i = 4 is row 1, photo2.
        return (android.widget.ImageView) row(body, i / 3).findViewById(ids[i % 3]);
    }

    /** The add cell shows the photo_0 art as its image or background. */
    private static boolean isAddCell(ListView body, int i) {
        android.widget.ImageView cell = cell(body, i);
        // A hidden cell never counts as the add cell, even if it holds the photo_0 art.
        return cell.getVisibility() == View.VISIBLE && (isPhoto0(cell.getDrawable()) || isPhoto0(cell.getBackground()));
    }

    private static boolean isPhoto0(Drawable d) {
        // Robolectric's shadow records which resource a drawable was made from, which is how the
        // photo_0 art is recognised.
        return d != null && shadowOf(d).getCreatedFromResId() == R.drawable.photo_0;
    }

    // ----- the other apps: album and crop -----

    /**
     * Taps the view (by id on the activity, or the view itself), picks 从相册选择 in the sheet, and
     * plays the album (a photo in the media store) and the crop app (a square PNG of this colour
     * where the app asks); the cropped bytes.
     */
    private byte[] pickPhoto(Activity activity, int id, View view, int color) throws Exception {
        // When no view is given, it is looked up by id on the activity.
        if (view == null) {
            view = activity.findViewById(id);
        }
        view.performClick();
        // Letting the main looper run lets the choice sheet appear before its button is searched
        // for.
        settle();
        tapButton(activity.getWindow().getDecorView(), activity.getString(R.string.photo_choose_label));
        return answerAlbumThenCrop(activity, color);
    }

    private byte[] pickPhoto(Activity activity, int id, int color) throws Exception {
        return pickPhoto(activity, id, null, color);
    }

    /** The screen keeps the uploaded photo's ID and shows no other sign that the upload is done. */
    private static int imageId(Activity add) throws Exception {
        // getDeclaredField looks only at the concrete class and throws if that class declares no
        // imageId.
        java.lang.reflect.Field f = add.getClass().getDeclaredField("imageId");
        f.setAccessible(true);
        return f.getInt(add);
    }

    // ----- taps -----

    /** Opens the price list and taps its entry i (5, 10, 15, ... per brew). */
    private void pickPrice(Activity bubble, int i) {
        click(bubble, R.id.add_bubbletea_down);
        // The price list is a popup window, so it is found as the application's latest popup.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("the price list", popup);
        ListView prices = (ListView) popup.getContentView().findViewById(R.id.popup_lv);
        // Ten prices, from 5 to 50 in steps of 5.
        assertEquals(10, prices.getAdapter().getCount());
        // The position and the id passed are both i.
        prices.performItemClick(prices.getAdapter().getView(i, null, prices), i, i);
        settle();
    }

    private void longPress(ListView list, int i) {
        // The listener is called directly, with a freshly built row view, instead of sending a
        // touch.
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        assertNotNull("a long press is offered", listener);
        listener.onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
        settle();
    }

    /** A finger held on photo cell i of the tab as it is on screen, past the long-press time, then lifted. */
    private void holdDown(ListView body, int i) {
        settle();
        // The on-screen child index is the header count plus the row, minus the first visible
        // position. With one header, i = 4 and nothing scrolled, it is child 2.
        View row = body.getChildAt(body.getHeaderViewsCount() + i / 3 - body.getFirstVisiblePosition());
        View photo = row.findViewById(new int[] { R.id.photo1, R.id.photo2, R.id.photo3 }[i % 3]);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling the main looper past the long-press timeout, plus 200 ms, lets the view's pending
        // long-press run before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Both events share down time t, so they form one gesture.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    // ----- lists -----

    private static ListView inner(View row, int id) {
        return (ListView) row.findViewById(id);
    }

    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<String>();
        // With no adapter yet the result is an empty list, so a waitFor polling before the page
        // loads simply goes on waiting.
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(text(list.getAdapter().getView(i, null, list), R.id.lstview_name1));
            }
        }
        return names;
    }

    private int rowNamed(ListView list, int id, String name) {
        for (int i = 0; i < rows(list); i++) {
            if (name.equals(text(row(list, i), id))) {
                return i;
            }
        }
        // A missing name fails the test, so a caller never gets a bad index.
        throw new AssertionError("no row " + name);
    }

    // ----- the server, as another phone sees it -----

    private static JsonObject data(String service, String data) throws Exception {
        // Returns the data object of the server's reply to that service.
        return reply(service, data).getAsJsonObject("data");
    }

    private static List<String> names(JsonObject detail, String list) {
        List<String> names = new ArrayList<String>();
        for (JsonElement e : detail.getAsJsonArray(list)) {
            names.add(e.getAsJsonObject().get("Name").getAsString());
        }
        return names;
    }

    private static JsonObject item(JsonObject detail, String list, String name) {
        for (JsonElement e : detail.getAsJsonArray(list)) {
            // The first item whose Name matches is returned.
            if (name.equals(e.getAsJsonObject().get("Name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + name + " in " + list);
    }

    private static JsonArray photos(int member) throws Exception {
        // A page size of 100 fetches the member's whole photo list in one reply.
        return reply("get_tea_fairy_photo_list",
                "{\"member_id\":\"" + member + "\",\"page_index\":\"0\",\"page_size\":\"100\"}")
                .getAsJsonArray("data");
    }

    private static int photoCount(int member) throws Exception {
        return photos(member).size();
    }

    private static String lastPhoto(int member) throws Exception {
        JsonArray all = photos(member);
        // This needs at least one photo; the server's last element is taken as the newest.
        return all.get(all.size() - 1).getAsJsonObject().get("PhotoImagePath").getAsString();
    }

    /** The room's application from the fairy of this name, or null. */
    private static JsonObject entryOf(int room, String fairy) throws Exception {
        // The lookup is by the fairy's name among the room's entries, read in one page of up to
        // 100.
        JsonArray all = reply("get_enter_tea_fairy_list",
                "{\"member_id\":\"" + room + "\",\"page_index\":\"0\",\"page_size\":\"100\"}")
                .getAsJsonArray("data");
        for (JsonElement e : all) {
            if (fairy.equals(e.getAsJsonObject().get("Name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Null means the room has no entry from her.
        return null;
    }
}
