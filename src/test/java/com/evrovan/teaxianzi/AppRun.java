package com.evrovan.teaxianzi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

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
                permission.READ_PHONE_STATE, permission.CALL_PHONE, permission.CAMERA);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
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
}
