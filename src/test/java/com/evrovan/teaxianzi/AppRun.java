package com.evrovan.teaxianzi;

import static com.evrovan.teaxianzi.MediaStoreStandIn.file;
import static com.evrovan.teaxianzi.MediaStoreStandIn.png;
import static com.evrovan.teaxianzi.MediaStoreStandIn.storeImage;
import static com.evrovan.teaxianzi.MediaStoreStandIn.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrovan.teaxianzi.activity.PersonalInfoActivity;
import com.evrovan.teaxianzi.view.xlistview.XListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a user would: from its launcher, against the stand-in server (stubs/teaserver),
 * with the device's location and permissions set as a phone would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the app's icon: the launcher activity, then whatever it opens. */
    protected Activity launch() {
        Application app = app();
        shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION,
                permission.READ_PHONE_STATE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class))
                .simulateLocation(here);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest has a launcher", launcher);
        open(launcher);
        return next();
    }

    /** Logs in from the home screen's menu as a user would, with the SMS code the app shows. */
    protected MainActivity login(String phone) {
        Activity home = launch();
        click(home, R.id.img_head);
        click(home, R.id.imgleft_head1);
        Activity login = next();
        type(login, R.id.login_phone_et, phone);
        ShadowToast.reset();
        click(login, R.id.get_sms_tv);
        waitFor("the SMS code", () -> toast() != null);
        type(login, R.id.login_sms_et, toast());
        click(login, R.id.login_app);
        waitFor("log-in", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return (MainActivity) next();
    }

    /** The menu's head image, which leads a logged-in member to the profile. */
    protected Activity openProfile(MainActivity home) {
        click(home, R.id.img_head);
        click(home, R.id.imgleft_head1);
        Activity profile = next();
        assertTrue(profile instanceof PersonalInfoActivity);
        return profile;
    }

    /** Taps the confirm button of the dialog shown last. */
    protected void confirmDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog shows", dialog);
        View ok = dialog.findViewById(R.id.ok);
        if (ok == null) {
            ok = dialog.findViewById(R.id.confirm);
        }
        ok.performClick();
        settle();
    }

    /** Builds, creates and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    protected Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the app started last, opened. */
    protected Activity next() {
        settle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return open(intent);
    }

    /** The next started screen's intent, without opening it. */
    protected Intent nextIntent() {
        settle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds: server replies arrive on it. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending work on the main looper run. */
    protected void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        view.performClick();
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A call to the server as another phone would make it: the reply's text. */
    protected static String post(String service, String data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.teahouse.example/api/service.ashx")
                .openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("service_name=" + service + "&data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A call to the server, to read what it holds. */
    protected static JsonObject reply(String service, String data) throws Exception {
        return JsonParser.parseString(post(service, data)).getAsJsonObject();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the dialog shown last, if it is showing. */
    protected static String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.toast) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.toast)).getText().toString();
    }

    /** Taps the shown button (not a radio button) with this label under the root. */
    protected void tapButton(View root, String label) {
        List<Button> buttons = new ArrayList<Button>();
        collect(root, Button.class, buttons);
        for (Button b : buttons) {
            if (b.isShown() && !(b instanceof RadioButton) && label.equals(b.getText().toString())) {
                b.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The views of this type under the view, itself included, in layout order. */
    protected static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ----- lists -----

    /** The rows of the list's data, without its header and footer views. */
    protected static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The data row i as the list shows it. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    protected static String rowText(ListView list, int i, int id) {
        return text(row(list, i), id);
    }

    /** The page's own header: the last header view, after the list's pull-to-refresh one. */
    protected static View header(ListView list) {
        return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
    }

    protected static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** A tap on data row i: the list counts its header views in the position. */
    protected void tapRow(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** The list under the group whose adapter is of this class. */
    protected static XListView list(ViewGroup group, Class<?> adapter) {
        XListView found = find(group, adapter);
        assertNotNull("a list of " + adapter.getSimpleName(), found);
        return found;
    }

    private static XListView find(ViewGroup group, Class<?> adapter) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof XListView && adapter.isInstance(
                    ((HeaderViewListAdapter) ((XListView) v).getAdapter()).getWrappedAdapter())) {
                return (XListView) v;
            }
            if (v instanceof ViewGroup) {
                XListView found = find((ViewGroup) v, adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the list holds a row the test accepts; its position, header counted. */
    protected <T> int waitForRow(ListView list, Class<T> type, Predicate<T> which) {
        waitFor("a row of " + type.getSimpleName(), () -> rowOf(list, type, which) >= 0);
        return rowOf(list, type, which);
    }

    /** The position (header counted) of the first row the test accepts; -1 when none. */
    protected static <T> int rowOf(ListView list, Class<T> type, Predicate<T> which) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (type.isInstance(item) && which.test(type.cast(item))) {
                return i;
            }
        }
        return -1;
    }

    /** Logs in and opens 我的订单 from the menu. */
    protected Activity myOrders(String phone) {
        MainActivity home = login(phone);
        click(home, R.id.img_head);
        click(home, R.id.my_order1);
        return next();
    }

    // ----- the other apps: album and crop -----

    /**
     * Plays the album app once the activity has asked it for a photo (a photo it puts into the
     * media store, which the test registers as MediaStoreStandIn), then the crop app the activity
     * asks next (a square PNG of this colour where the activity asks); the cropped bytes.
     */
    protected byte[] answerAlbumThenCrop(Activity activity, int color) {
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = storeImage(app(), png(48, 40, Color.GRAY));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        return answerCrop(activity, photo, color);
    }

    /** Plays the crop app the activity asks to crop the source: a square PNG of this colour; its bytes. */
    protected byte[] answerCrop(Activity activity, Uri source, int color) {
        Intent crop = nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        byte[] cropped = png(32, 32, color);
        write(file(app(), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), cropped);
        ShadowToast.reset();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        return cropped;
    }

    // ----- the server, as another phone sees it -----

    /** The bytes at the URL. */
    protected static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Logs the member in on another phone; its token. */
    protected static String loginElsewhere(String phone) throws Exception {
        String code = reply("get_sms_code", "{\"mobile_phone\":\"" + phone + "\"}").get("data").getAsString();
        return reply("member_login", "{\"mobile_phone\":\"" + phone + "\",\"sms_code\":\"" + code + "\"}")
                .getAsJsonObject("data").get("Token").getAsString();
    }

    protected static double balance(int memberId) throws Exception {
        return reply("get_member_amount", "{\"member_id\":\"" + memberId + "\"}").get("data").getAsDouble();
    }

    /** The booking order with this ID, as the server holds it. */
    protected static JsonObject order(int id) throws Exception {
        return reply("get_booking_order_detail", "{\"member_booking_order_id\":\"" + id + "\"}")
                .getAsJsonObject("data");
    }
}
