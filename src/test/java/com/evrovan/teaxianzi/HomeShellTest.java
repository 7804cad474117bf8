/*
 * Covers the app's start, log-in and home shell: the tabs, the side menu and role-specific
 * layouts, a login from another device, settings (clearing the cache and logging out), the web
 * info pages and the photo viewer. Logged-in cases use the inherited `login` helper, and then
 * check the home layout, the stored DbUser or the intents that are started. Dialogs are found by
 * their shown content, and web pages through the WebView's last loaded address.
 */
package com.evrovan.teaxianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evrovan.teaxianzi.activity.ActivityPersonCenterSet;
import com.evrovan.teaxianzi.activity.ActivitySetTeaFaeryWeb;
import com.evrovan.teaxianzi.activity.LoginAcitivty;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.picturelook.Activityphotolook;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start, log-in and the home shell, run from the launcher against the stand-in server. */
public class HomeShellTest extends AppRun {

    @Test
    public void launchShowsLoggedOutHomeAndTabsSwitch() {
        Activity home = launch();
        assertTrue(home instanceof MainActivity);
        // Logged out, the ll1 row block is shown and ll2 is hidden. ll2 appears after a login
        // whose stored member category is 2.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll2).getVisibility());
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_fragment);
        // At launch the first tab is visible and the second is hidden. Tapping the room label
        // swaps them.
        assertEquals(View.VISIBLE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());
        click(home, R.id.textview_tea_room);
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());
    }

    @Test
    public void aTurnedHomeStillSwitchesBetweenItsTwoTabs() {
        // `recreate()` rebuilds the home screen. The count check expects exactly two tab children
        // afterwards, so tabs added a second time on recreation would fail it.
        Activity home = Robolectric.buildActivity(MainActivity.class, launch().getIntent()).setup().recreate().get();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_fragment);
        assertEquals(2, tabs.getChildCount());
        click(home, R.id.textview_tea_room);
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());
    }

    @Test
    public void menuOpensFromHeadImageAndAsksLoggedOutUsersToLogIn() {
        Activity home = launch();
        View menu = home.findViewById(R.id.set1);
        // The menu is not shown until the head image is tapped.
        assertFalse(menu.isShown());
        click(home, R.id.img_head);
        assertTrue(menu.isShown());
        click(home, R.id.my_balance1);
        // A logged-out tap on the balance row starts the login screen instead.
        assertEquals(LoginAcitivty.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyPhoneThenLaysHomeOutForTheRole() throws Exception {
        Activity home = launch();
        click(home, R.id.img_head);
        click(home, R.id.imgleft_head1);
        Activity login = next();
        click(login, R.id.get_sms_tv);
        // Asking for an SMS code with no phone entered gives the input-error toast.
        assertEquals(login.getString(R.string.input_error_label), toast());

        MainActivity fairyHome = login("13900000001");
        // The first stored DbUser is the logged-in member. Category 2 is what brings up the ll2
        // layout.
        DbUser user = DbUtils.create(app()).findAll(DbUser.class).get(0);
        assertEquals(2, user.MemberCategoryID);
        assertEquals(View.VISIBLE, fairyHome.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.GONE, fairyHome.findViewById(R.id.ll1).getVisibility());
        assertEquals(user.Nickname, text(fairyHome, R.id.left_username1));
        assertEquals("13900000001", text(fairyHome, R.id.left_phonenuber1));
    }

    @Test
    public void anEarlierHomeShowsTheRecruitRowOnceLoggedIn() {
        // This home is built before logging in, to check that it picks up the login later.
        ActivityController<MainActivity> earlier = Robolectric.buildActivity(MainActivity.class, launch().getIntent())
                .setup();
        assertEquals(View.GONE, earlier.get().findViewById(R.id.my_tea_employer1).getVisibility());
        login("13800000002");
        // Pause and resume make the earlier home show the recruit row once a member is logged in.
        earlier.pause().resume();
        assertEquals(View.VISIBLE, earlier.get().findViewById(R.id.my_tea_employer1).getVisibility());
    }

    @Test
    public void roomHomeGetsItsOwnTabs() {
        assertEquals(View.VISIBLE, login("13700000001").findViewById(R.id.ll3).getVisibility());
    }

    @Test
    public void loginElsewhereShowsDialogLeadingToLogin() throws Exception {
        login("13800000002");
        // the same member logs in on another phone
        loginElsewhere("13800000002");
        launch();
        String message = app().getString(R.string.bill_device_login);
        // The dialog is found by its message text, because more than one dialog may have been
        // shown.
        waitFor("the logged-in-elsewhere dialog", () -> dialogSaying(message) != null);
        dialogSaying(message).findViewById(R.id.ok).performClick();
        assertEquals(LoginAcitivty.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void settingsClearCacheAndLogOut() throws Exception {
        MainActivity home = login("13800000001");
        click(home, R.id.img_head);
        click(home, R.id.set1);
        Activity settings = next();
        assertTrue(settings instanceof ActivityPersonCenterSet);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll1).getVisibility());
        // The cache label must not read 0.00k before clearing. The cache file list is kept so each
        // entry can be checked afterwards.
        assertFalse("0.00k".equals(text(settings, R.id.tv_personcenter_set_about_clear)));
        java.io.File[] cached = app().getCacheDir().listFiles();
        assertTrue(cached.length > 0);
        click(settings, R.id.rl_personcenter_set_about_clear);
        confirmDialog();
        assertEquals("0.00k", text(settings, R.id.tv_personcenter_set_about_clear));
        for (java.io.File file : cached) {
            // After clearing, every former file is gone, and each former directory is either gone
            // or empty.
            assertFalse(file + " is cleared", file.isFile() && file.exists());
            assertTrue(file + " is emptied", !file.isDirectory() || file.list().length == 0 || !file.exists());
        }

        click(settings, R.id.out_login_rel);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the logout.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // No stored user is left: the assertion expects `findAll` to return null for the emptied
        // table.
        assertNull(DbUtils.create(app()).findAll(DbUser.class));
        Activity loggedOut = next();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.ll1).getVisibility());
        // After logging out, the name line falls back to the default user-name label.
        assertEquals(loggedOut.getString(R.string.user_name_label), text(loggedOut, R.id.left_username1));
    }

    @Test
    public void infoPagesLoadTheirAddresses() {
        MainActivity home = login("13800000001");
        click(home, R.id.img_head);
        click(home, R.id.my_info1);
        // Each info row opens the web screen. The two settings pages are expected on https, and
        // the menu pages on http.
        assertEquals("http://www.teaapp.example/Setting/info-center.html", loadedUrl(next()));
        click(home, R.id.my_recommend1);
        assertEquals("http://www.teaapp.example/Setting/recommend.html", loadedUrl(next()));
        click(home, R.id.link1);
        assertEquals("http://www.teaapp.example/Setting/help.html", loadedUrl(next()));
        click(home, R.id.set1);
        Activity settings = next();
        click(settings, R.id.rl_personcenter_set_lawer);
        assertEquals("https://www.teaapp.example/Setting/privacy.html", loadedUrl(next()));
        click(settings, R.id.rl_personcenter_set_about);
        assertEquals("https://www.teaapp.example/Setting/about.html", loadedUrl(next()));
    }

    @Test
    public void photoViewerShowsTheImageAtItsUrl() {
        launch();
        Intent look = new Intent(app(), Activityphotolook.class)
                .putExtra("url", "http://www.teaapp.example/upload/customer1.png");
        Activity photo = open(look);
        ImageView image = (ImageView) photo.findViewById(R.id.iv_look_photo);
        // The wait ends once the viewer shows a bitmap 64 pixels wide, the width expected for the
        // image at that address.
        waitFor("the photo", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
    }

    private static android.app.Dialog dialogSaying(String message) {
        // Only dialogs still showing, with a toast text view whose text matches the message, count
        // as a match.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            View toast = dialog.findViewById(R.id.toast);
            if (dialog.isShowing() && toast != null
                    && message.equals(((android.widget.TextView) toast).getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    private String loadedUrl(Activity web) {
        // The type is checked first, so a wrong screen fails here rather than at the WebView
        // lookup.
        assertTrue(web instanceof ActivitySetTeaFaeryWeb);
        return shadowOf((WebView) web.findViewById(R.id.frame_web)).getLastLoadedUrl();
    }
}
