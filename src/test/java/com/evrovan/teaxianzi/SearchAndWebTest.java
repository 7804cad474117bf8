/*
 * Drives the app from its launched home screen along two kinds of path. In search, text is
 * submitted with the keyboard's search key, and the test checks the parsed rows and the Intent
 * that a tap on a row starts. In the menu rows, each row opens a screen that hosts a WebView, and
 * the test checks the URL that page loaded. Each helper acts on a view and then calls settle()
 * before the next read. Expected URLs come from member() and user(), which read the first DbUser
 * row in the xUtils database, so a test needs a stored user row before it calls them.
 */
package com.evrovan.teaxianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrovan.teaxianzi.activity.MyTeaGoodActivity;
import com.evrovan.teaxianzi.activity.SearchActivity;
import com.evrovan.teaxianzi.activity.TeaCarActivity;
import com.evrovan.teaxianzi.activity.TeaFairyFirstAvtivity;
import com.evrovan.teaxianzi.activity.TeaMallActivity;
import com.evrovan.teaxianzi.activity.TeaRoomFirstManagerActivity;
import com.evrovan.teaxianzi.activity.TeaTrainActivity;
import com.evrovan.teaxianzi.activity.TeaTrainSearchActivity;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.bean.TeaRoomList;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;

/** Search from the home screen and the menu's web screens, run from the launcher. */
public class SearchAndWebTest extends AppRun {

    @Test
    public void searchFindsTheFairyByNameAndATapOpensHerPage() {
        Activity home = launch();
        click(home, R.id.img_search);
        Activity search = next();
        assertTrue(search instanceof SearchActivity);
        ListView list = search(search, "若兰");
        // results() reads the app's adapter beneath the header wrapper, so this count covers
        // result rows only and leaves out the list's header rows.
        assertEquals(1, results(list).getCount());
        // The row's item is the parsed TeaFairyInfo itself, so its name can be checked directly.
        NearTeaFairyList.TeaFairyInfo fairy = (NearTeaFairyList.TeaFairyInfo) results(list).getItem(0);
        assertEquals("若兰", fairy.getName());

        tapFirstResult(list);
        Intent page = nextIntent();
        assertEquals(TeaFairyFirstAvtivity.class.getName(), page.getComponent().getClassName());
        // arg_pid carries the whole clicked TeaFairyInfo as a Serializable, so its member id must
        // match the data the row was parsed from.
        assertEquals(6, ((NearTeaFairyList.TeaFairyInfo) page.getSerializableExtra("arg_pid")).getMemberID());
        // flag is sent as a String; getStringExtra gives null when the extra was put as an int.
        assertEquals("2", page.getStringExtra("flag"));
    }

    @Test
    public void searchOnTheRoomTabFindsTheRoomAndATapOpensItsPage() {
        Activity home = launch();
        // Choosing the room tab before the search button is what makes the results rooms: the
        // extra below is read as TeaRoomInfo, and a fairy object there would fail the cast.
        click(home, R.id.textview_tea_room);
        click(home, R.id.img_search);
        Activity search = next();
        ListView list = search(search, "听雨轩");
        assertEquals(1, results(list).getCount());

        tapFirstResult(list);
        Intent page = nextIntent();
        assertEquals(TeaRoomFirstManagerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(19, ((TeaRoomList.TeaRoomInfo) page.getSerializableExtra("arg_pid")).getMemberID());
        assertEquals("2", page.getStringExtra("flag"));
    }

    @Test
    public void teaMallAndItsCartLoadTheMembersPages() throws Exception {
        MainActivity home = login("13800000001");
        click(home, R.id.img_head);
        click(home, R.id.my_tea_market1);
        Activity mall = next();
        assertTrue(mall instanceof TeaMallActivity);
        // member() appends the stored user's id and token, for example MemberID=12&Token=abc.
        assertEquals("https://www.teashop.example/Shop/Shop.aspx?" + member(),
                loadedUrl(mall, R.id.fram_web));

        View cart = mall.findViewById(R.id.button_operation);
        assertEquals(View.VISIBLE, cart.getVisibility());
        // The training screen uses the same button_operation id to open its search, so the label
        // is checked here to confirm this screen made the button the cart.
        assertEquals(mall.getString(R.string.buy_car_label), text(mall, R.id.button_operation));
        click(mall, R.id.button_operation);
        Activity car = next();
        assertTrue(car instanceof TeaCarActivity);
        assertEquals("https://www.teashop.example/Shop/ShoppingCart.aspx?" + member(),
                loadedUrl(car, R.id.fram_web_getgood));
    }

    @Test
    public void aFairysGoodsRowLoadsHerGoodsPage() throws Exception {
        // Each of the two accounts has its own row; the helper expects that row to be visible for
        // that account and expects the same MyGoods URL for both.
        myGoodsFromTheMenu("13900000001", R.id.rel_fairy_teagood1);
    }

    @Test
    public void aRoomsGoodsRowLoadsItsGoodsPage() throws Exception {
        myGoodsFromTheMenu("13700000001", R.id.rel_tearoom_teagood1);
    }

    @Test
    public void teaTrainingAndItsSearchLoadTheMembersPages() throws Exception {
        MainActivity home = login("13800000002");
        click(home, R.id.img_head);
        click(home, R.id.my_tea_train1);
        Activity train = next();
        assertTrue(train instanceof TeaTrainActivity);
        assertEquals("https://www.tearoom.example/Training/Training.aspx?" + member(),
                loadedUrl(train, R.id.fram_web1));

        click(train, R.id.button_operation);
        Activity search = next();
        assertTrue(search instanceof TeaTrainSearchActivity);
        // For an empty query the test checks only the toast and loads no URL.
        submit(search, R.id.et_query_train, "");
        assertEquals(search.getString(R.string.input_course_label), toast());

        // The training query carries only MemberID and puts the condition last, whereas member()
        // also adds the token.
        int id = user().MemberID;
        String query = "https://www.tearoom.example/Training/TrainingOrganizationQuery.aspx?MemberID=" + id
                + "&Condition=";
        submit(search, R.id.et_query_train, "茶艺");
        // Uri.encode percent-encodes the text as UTF-8, so the expected URL ends in %-escapes and
        // not in the raw characters.
        assertEquals(query + Uri.encode("茶艺"), loadedUrl(search, R.id.fram_train));
        // A second query checks that the frame still holds exactly one WebView and that it loaded
        // the new URL.
        submit(search, R.id.et_query_train, "茶道");
        assertEquals(query + Uri.encode("茶道"), loadedUrl(search, R.id.fram_train));
    }

    private void myGoodsFromTheMenu(String phone, int row) throws Exception {
        MainActivity home = login(phone);
        click(home, R.id.img_head);
        // The row must be visible before it is clicked; this visibility is part of what the test
        // proves for each account.
        assertEquals(View.VISIBLE, home.findViewById(row).getVisibility());
        click(home, row);
        Activity goods = next();
        assertTrue(goods instanceof MyTeaGoodActivity);
        assertEquals("https://www.teashop.example/Shop/MyGoods.aspx?" + member(),
                loadedUrl(goods, R.id.fram_web_mygood));
    }

    /** Types the text and presses the keyboard's search key; waits for the list's reply. */
    private ListView search(Activity search, String text) {
        submit(search, R.id.et_query, text);
        ListView list = (ListView) search.findViewById(R.id.search_xlistview);
        // The count is polled instead of read once after submit. The results count as arrived only
        // when the adapter has at least one row, so a search that finds nothing never meets this
        // condition.
        waitFor("the search results", () -> results(list).getCount() > 0);
        return list;
    }

    private void submit(Activity activity, int id, String text) {
        EditText box = (EditText) activity.findViewById(id);
        box.setText(text);
        // With IME_ACTION_SEARCH, onEditorAction runs the box's OnEditorActionListener just as the
        // keyboard's search key would, so no real input method is needed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static ListAdapter results(ListView list) {
        // The cast holds only while the list has header or footer views, because only then does
        // ListView wrap its adapter in a HeaderViewListAdapter; getWrappedAdapter then returns the
        // app's own adapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A tap on the first result, below the list's header rows. */
    private void tapFirstResult(ListView list) {
        // ListView positions count the header rows first, so with one header the first result is
        // at position 1.
        int position = list.getHeaderViewsCount();
        // A null view is accepted here; performItemClick still calls the list's
        // OnItemClickListener with this position and id.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The one WebView the screen put into its frame, and the URL it loaded last. */
    private String loadedUrl(Activity web, int frame) {
        ViewGroup group = (ViewGroup) web.findViewById(frame);
        // The frame must hold exactly one child, so the screen has to reuse or replace its WebView
        // and must not add a second one.
        assertEquals(1, group.getChildCount());
        // Robolectric's ShadowWebView records the URL of the last loadUrl call and does not
        // actually load it.
        return shadowOf((WebView) group.getChildAt(0)).getLastLoadedUrl();
    }

    private DbUser user() throws Exception {
        // This takes the first row. If there is no DbUser table, findAll returns null and this
        // line throws a NullPointerException.
        return DbUtils.create(app()).findAll(DbUser.class).get(0);
    }

    private String member() throws Exception {
        DbUser user = user();
        return "MemberID=" + user.MemberID + "&Token=" + user.Token;
    }
}
