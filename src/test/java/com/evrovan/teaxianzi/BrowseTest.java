/*
 * Browses the two home tabs and the pages they open, checking lists, banners, detail pages, photos
 * and sharing. Touch and paging gestures are simulated by small helpers. `tapLoadMore` clicks the
 * list footer, `pullToRefresh` dispatches a drag from the top of the list, and `card` finds the
 * banner card that is currently on screen. Each test waits for data before asserting, and calls
 * `settle()` after gestures so that scrolling and layout take effect.
 */
package com.evrovan.teaxianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrovan.teaxianzi.activity.CommunityNearTeaFairyActivity;
import com.evrovan.teaxianzi.activity.CommunityNearTeaRoomActivity;
import com.evrovan.teaxianzi.activity.TeaFairyFirstAvtivity;
import com.evrovan.teaxianzi.activity.TeaRoomFirstManagerActivity;
import com.evrovan.teaxianzi.adapter.FairyFirstPagerAdapter;
import com.evrovan.teaxianzi.adapter.TeaFairyJobPhotoAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomFirstManagerAdapter;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.bean.TeaRoomList;
import com.evrovan.teaxianzi.picturelook.Activityphotolook;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

/**
 * Browsing from the launcher against the stand-in server: the home lists of tea fairies and tea
 * rooms with their community banners, a community's list, a fairy's and a room's page with
 * their photo tabs, and sharing a page.
 */
public class BrowseTest extends AppRun {

    @Test
    public void fairyTabListsNearFairiesPagesThemAndItsBannerOpensACommunity() {
        Activity home = launch();
        // The fairy tab is the first child of the home tab container.
        ViewGroup tab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_fragment)).getChildAt(0);
        ListView list = (ListView) tab.findViewById(R.id.tea_fariy_xlistview);
        // The first page holds 10 rows. 13 after "more" means the second page adds 3, and with the
        // footer gone there is no third page.
        waitFor("the near fairies", () -> rows(list) == 10);
        assertEquals("the nearest first", "小雅", rowText(list, 0, R.id.teafairy_name));

        tapLoadMore(list);
        waitFor("the second page", () -> rows(list) == 13);
        // The footer content is hidden once nothing more can be loaded.
        assertFalse("no third page", footerShown(list));
        pullToRefresh(list);
        // A refresh replaces the list with the first page alone, so the count goes back from 13 to
        // 10.
        waitFor("the first page again", () -> rows(list) == 10);

        ViewFlow banner = (ViewFlow) tab.findViewById(R.id.viewflow);
        // `card` returns null until the banner has an adapter and a child lined up with its scroll
        // position.
        waitFor("the community banner", () -> card(banner) != null);
        View card = card(banner);
        String community = text(card, R.id.communit_name);
        card.findViewById(R.id.community_ll).performClick();
        Activity near = next();
        assertTrue(near instanceof CommunityNearTeaFairyActivity);
        assertEquals(community, text(near, R.id.textview_action_bar_title));
        ListView fairies = (ListView) near.findViewById(R.id.teafairy_community_xlistview);
        // More than one row is needed because `tapRow(fairies, 1)` below taps the second row.
        waitFor("the community's fairies", () -> rows(fairies) > 1);
        // The community name without its "社区" suffix must appear in every listed address. This
        // shows the list is filtered to that community.
        String key = community.replace("社区", "");
        for (int i = 0; i < rows(fairies); i++) {
            assertTrue(rowText(fairies, i, R.id.teafairy_address).contains(key));
        }
        tapRow(fairies, 1);
        Intent page = nextIntent();
        assertEquals(TeaFairyFirstAvtivity.class.getName(), page.getComponent().getClassName());
        // The tapped row's object travels in the "arg_pid" extra. A matching name shows that the
        // tapped row is the one passed on.
        assertEquals(rowText(fairies, 1, R.id.teafairy_name),
                ((NearTeaFairyList.TeaFairyInfo) page.getSerializableExtra("arg_pid")).getName());
    }

    @Test
    public void roomTabListsNearRoomsAndItsBannerOpensACommunity() {
        Activity home = launch();
        click(home, R.id.textview_tea_room);
        // The room tab is the second child, and it becomes visible once its tab label is tapped.
        ViewGroup tab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_fragment)).getChildAt(1);
        ListView list = (ListView) tab.findViewById(R.id.xlistview);
        waitFor("the near rooms", () -> rows(list) == 10);
        // The first row is expected to be the nearest room, so its name is checked.
        assertEquals("the nearest first", "清风茶楼", rowText(list, 0, R.id.tearoom_name1));
        tapLoadMore(list);
        waitFor("the second page", () -> rows(list) == 13);

        ViewFlow banner = (ViewFlow) tab.findViewById(R.id.viewflow);
        waitFor("the community banner", () -> card(banner) != null);
        // The loop moves the banner from item 3 down to 0 without animation. `settle()` lets the
        // layout catch up so `card` can find the new card. The loop ends on item 0, so the card
        // clicked afterwards is the first community's.
        for (int i = 3; i >= 0; i--) {
            // a swipe through the four communities: each card shows three of its rooms
            banner.setCurrentItem(i, false);
            settle();
            for (int id : new int[] { R.id.item_room_tv1, R.id.item_room_tv2, R.id.item_room_tv3 }) {
                // Each card's three room slots must all be filled.
                assertFalse(text(card(banner), id).isEmpty());
            }
        }
        View card = card(banner);
        String community = text(card, R.id.tearoom_communit_name);
        card.findViewById(R.id.tearoom_commnity_ll).performClick();
        Activity near = next();
        assertTrue(near instanceof CommunityNearTeaRoomActivity);
        assertEquals(community, text(near, R.id.textview_action_bar_title));
        ListView rooms = (ListView) near.findViewById(R.id.teafairy_community_xlistview);
        waitFor("the community's rooms", () -> rows(rooms) > 1);
        String key = community.replace("社区", "");
        for (int i = 0; i < rows(rooms); i++) {
            assertTrue(rowText(rooms, i, R.id.tearoom_address).contains(key));
        }
        tapRow(rooms, 1);
        Intent page = nextIntent();
        assertEquals(TeaRoomFirstManagerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(rowText(rooms, 1, R.id.tearoom_name1),
                ((TeaRoomList.TeaRoomInfo) page.getSerializableExtra("arg_pid")).getName());
    }

    @Test
    public void fairyPageShowsHerDetailAndWorkPhotos() throws Exception {
        Activity home = launch();
        // The fairy list is looked up from the whole home view because the fairy tab is the one
        // shown at launch.
        ListView list = (ListView) home.findViewById(R.id.tea_fariy_xlistview);
        waitFor("the near fairies", () -> rows(list) == 10);
        String name = rowText(list, 1, R.id.teafairy_name);
        tapRow(list, 1);
        Activity page = next();
        assertTrue(page instanceof TeaFairyFirstAvtivity);
        ListView body = (ListView) page.findViewById(R.id.tea_roommanagerxlistview);
        // The body list changes adapters between the detail and photo tabs. Waiting on the adapter
        // type tells when the detail has loaded.
        waitFor("her detail", () -> wrapped(body) instanceof FairyFirstPagerAdapter);
        View head = header(body);
        assertEquals(name, text(head, R.id.teafairy_first_name));
        NearTeaFairyList.TeaFairyInfo fairy = (NearTeaFairyList.TeaFairyInfo) page.getIntent()
                .getSerializableExtra("arg_pid");
        assertEquals(fairy.getLevel(), text(head, R.id.teafairy_frist_grade));
        assertEquals(fairy.getSpecialty(), text(head, R.id.teafairy_frist_good));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rel_opponitment).getVisibility());

        // Row 0 of the body is the detail view.
        View detail = row(body, 0);
        assertEquals(fairy.getInstroduction(),
                text(detail, R.id.fragment_service1_introduce));
        // The same detail is fetched straight from the server, so the bar widths can be compared
        // with its daily percentages.
        TeaFairyDetailInfo server = new Gson().fromJson(
                post("get_tea_fairy_detail", "{\"member_id\":\"" + fairy.getMemberID() + "\"}"),
                TeaFairyDetailInfo.class);
        int[] bars = { R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5, R.id.view6, R.id.view7 };
        int booked = 0;
        // There are seven bars, one per day. A day at 0 percent must have zero width, and any
        // other day a positive width. `booked > 0` makes sure the positive branch was actually
        // checked.
        for (int i = 0; i < 7; i++) {
            double percent = server.getData().getLstMemberTeaFairyTime().get(i).Percent;
            int width = detail.findViewById(bars[i]).getLayoutParams().width;
            if (percent == 0) {
                assertEquals("day " + i + " is free", 0, width);
            } else {
                assertTrue("day " + i + " shows its bookings", width > 0);
                booked++;
            }
        }
        assertTrue(booked > 0);
        // Part 1 starts hidden. Tapping "all time" must show part 4 together with its last weekday
        // label.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_part1).getVisibility());
        detail.findViewById(R.id.fragment_service1_alltime).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_part4).getVisibility());
        assertFalse(text(detail, R.id.today_of_week7).isEmpty());
        // The two inner lists each hold two entries for this fairy.
        assertEquals(2, ((ListView) detail.findViewById(R.id.servicemangner_part2)).getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.servicemangner_part3)).getAdapter().getCount());

        // Tapping the work-image tab swaps the body's adapter and shows the second underline.
        head.findViewById(R.id.rel_work_img).performClick();
        waitFor("her work photos", () -> wrapped(body) instanceof TeaFairyJobPhotoAdapter);
        assertEquals(View.VISIBLE, head.findViewById(R.id.teafairy_view_underline2).getVisibility());
        assertPhotosThreeToARowOpen(body, "_work2.png");
    }

    @Test
    public void roomPageShowsItsDetailAndPhotos() {
        Activity home = launch();
        click(home, R.id.textview_tea_room);
        ViewGroup tab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_fragment)).getChildAt(1);
        ListView list = (ListView) tab.findViewById(R.id.xlistview);
        waitFor("the near rooms", () -> rows(list) == 10);
        String name = rowText(list, 0, R.id.tearoom_name1);
        tapRow(list, 0);
        Activity page = next();
        assertTrue(page instanceof TeaRoomFirstManagerActivity);
        ListView body = (ListView) page.findViewById(R.id.tea_roommanagerxlistview);
        waitFor("its detail", () -> wrapped(body) instanceof TeaRoomFirstManagerAdapter);
        View head = header(body);
        assertEquals(name, text(head, R.id.tearoom_first_name));
        TeaRoomList.TeaRoomInfo room = (TeaRoomList.TeaRoomInfo) page.getIntent().getSerializableExtra("arg_pid");
        // The header shows the star count followed by "星级". For example, a count of 4 reads "4星级".
        assertEquals(room.getStarCount() + "星级",
                text(head, R.id.tearoom_first_priasenum));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rel_opponitment).getVisibility());
        View detail = row(body, 0);
        assertEquals(room.getInstroduction(),
                text(detail, R.id.tearoom_first_introduction));
        assertEquals(room.getAddress(), text(detail, R.id.tearoom_first_address));
        assertEquals(2, ((ListView) detail.findViewById(R.id.tearoom_frist_istview1)).getAdapter().getCount());
        // 清风茶楼 holds two fairies (seed: entries 1001 and 1002)
        assertEquals(2, ((ListView) detail.findViewById(R.id.tearoom_frist_istview2)).getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.tearoom_frist_istview3)).getAdapter().getCount());

        // The room's photo tab loads through the same photo adapter as a fairy's work photos.
        head.findViewById(R.id.rel_frist_img).performClick();
        waitFor("its photos", () -> wrapped(body) instanceof TeaFairyJobPhotoAdapter);
        assertPhotosThreeToARowOpen(body, "_b.png");
    }

    @Test
    public void sharingAFairyOrARoomPageReportsToItsListener() {
        Activity home = launch();
        ListView fairies = (ListView) home.findViewById(R.id.tea_fariy_xlistview);
        waitFor("the near fairies", () -> rows(fairies) == 10);
        tapRow(fairies, 0);
        Activity fairyPage = next();
        ListView fairyBody = (ListView) fairyPage.findViewById(R.id.tea_roommanagerxlistview);
        // Any adapter on the body is enough here, since only the header's share button is used.
        waitFor("the fairy page", () -> fairyBody.getAdapter() != null);
        header(fairyBody).findViewById(R.id.personal_pager_share).performClick();
        // Sharing starts a chooser intent, and the toast reports the share listener's success.
        assertEquals(Intent.ACTION_CHOOSER, nextIntent().getAction());
        assertEquals("SINA 分享成功啦", toast());

        click(home, R.id.textview_tea_room);
        ListView rooms = (ListView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_fragment)).getChildAt(1))
                .findViewById(R.id.xlistview);
        waitFor("the near rooms", () -> rows(rooms) == 10);
        tapRow(rooms, 0);
        Activity roomPage = next();
        ShadowToast.reset();
        ListView roomBody = (ListView) roomPage.findViewById(R.id.tea_roommanagerxlistview);
        waitFor("the room page", () -> roomBody.getAdapter() != null);
        header(roomBody).findViewById(R.id.tearoom_mannager_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextIntent().getAction());
        assertEquals("SINA 分享成功啦", toast());
    }

    /** Two photos make one row of three cells; the second opens in the photo viewer. */
    private void assertPhotosThreeToARowOpen(ListView body, String secondPhoto) {
        // Two photos fit in one row of three cells, so the body holds exactly one row.
        assertEquals(1, rows(body));
        View photos = row(body, 0);
        assertTrue(photos.findViewById(R.id.photo1).isEnabled());
        assertTrue(photos.findViewById(R.id.photo2).isEnabled());
        // The third cell is disabled because it has no photo.
        assertFalse("no third photo", photos.findViewById(R.id.photo3).isEnabled());
        photos.findViewById(R.id.photo2).performClick();
        Activity look = next();
        assertTrue(look instanceof Activityphotolook);
        // The viewer receives the tapped photo's address in its "url" extra.
        assertTrue(look.getIntent().getStringExtra("url").endsWith(secondPhoto));
    }

    private static boolean footerShown(ListView list) {
        // More can be loaded only while the footer's content view is visible.
        return footer(list).findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
    }

    /** A tap on the "more" footer. */
    private void tapLoadMore(ListView list) {
        // The footer must be offering more pages before it is clicked.
        assertTrue("the list offers more", footerShown(list));
        footer(list).performClick();
        // `settle()` lets the page request and the list update finish before the caller counts
        // rows.
        settle();
    }

    /** A finger pulling the list down from its top. */
    private void pullToRefresh(ListView list) {
        // Scrolling to row 0 first is needed for the drag to pull from the top of the list.
        list.setSelection(0);
        settle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The touch starts 5 pixels above the list's bottom edge, at mid-width. For a 480-wide
        // list, x is 240.
        float y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 60 pixels, 10 ms apart, pull the finger 600 pixels down. The lift at
            // 200 ms ends at that same point.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
        // `settle()` lets the refresh request and reload run after the finger lifts.
        settle();
    }

    /** The banner's card on screen, once the banner has its communities. */
    private static View card(ViewFlow banner) {
        // Before the banner has an adapter, there is no card to return.
        if (banner.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The card on screen is the child whose left edge equals the banner's scroll offset. A
            // width above zero skips children that have not been laid out yet.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX() && banner.getChildAt(i).getWidth() > 0) {
                return banner.getChildAt(i);
            }
        }
        return null;
    }
}
