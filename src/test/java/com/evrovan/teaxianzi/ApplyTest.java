/*
 * Drives the tea-fairy application form and the tea-room registration form through the running
 * app: it logs in, walks the menus and checks the toasts, dialogs and page switches each step
 * produces. Other screens and apps the forms start for a result are answered by the test itself.
 * These are the album, the camera, the crop and the city and area list. The test takes the started
 * intent from the form's shadow, prepares the result and hands it back with receiveResult. Before
 * each tap that starts something, forgetStarts empties the recorded starts so that takeStarted
 * sees only the start that tap caused. Each photo helper ends by waiting for the upload dialog to
 * close, so the next step sees the uploaded photo.
 */
package com.evrovan.teaxianzi;

import static com.evrovan.teaxianzi.MediaStoreStandIn.file;
import static com.evrovan.teaxianzi.MediaStoreStandIn.png;
import static com.evrovan.teaxianzi.MediaStoreStandIn.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrovan.teaxianzi.activity.ActivityRecruitTeaFaery;
import com.evrovan.teaxianzi.activity.ActivityRecruitTeaFaeryPersoninfo;
import com.evrovan.teaxianzi.activity.ActivityTeaRoomAttestation;
import com.evrovan.teaxianzi.activity.ActivityTeaRoomEnter;
import com.evrovan.teaxianzi.activity.AddressListActivity;
import com.evrovan.teaxianzi.activity.TeaRoonTransationActivity;
import com.evrovan.teaxianzi.bean.Person;
import com.evrovan.teaxianzi.commen.CommonMethod;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Applying to be a tea fairy (from the menu) and registering a tea room (from the profile), run
 * from the launcher against the stand-in server. The album, camera and crop are other apps: the
 * run plays their part by answering the app's requests (5002 album, 5001 camera, 5003 crop)
 * with images in the media store.
 */
public class ApplyTest extends AppRun {

    @Before
    public void mediaStore() {
        // Registered before every test, so the forms' content resolver reads and writes, under the
        // media store authority, the images the test writes.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void customerAppliesToBeATeaFairyFromTheMenu() {
        Activity form = fairyForm("13800000003", "茶艺陪练");

        // The level row opens a list dialog; item index 1 is expected to put the second level's
        // label into the level field.
        click(form, R.id.rl_personinfo_faery_level);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(form.getString(R.string.tea_faery_level_two), text(form, R.id.tv_personinfo_faerylevel_show));
        type(form, R.id.et_personinfo_name, "王小茶");
        choose(form, R.id.rl_personinfo_city, "北京");
        choose(form, R.id.rl_personinfo_service_area, "东城区 景山街道");
        type(form, R.id.et_personinfo_service_price, "150");
        // The photo has to be uploaded before page one is submitted, so the album helper waits for
        // the upload to finish.
        fromAlbum(form, R.id.iv_personinfo_photograph, Color.RED);
        // A valid page one swaps the pages: the aptitude page becomes visible and the personal
        // page is set to GONE.
        click(form, R.id.rl_personinfo_next);
        assertEquals(View.VISIBLE, form.findViewById(R.id.sl_tea_faery_aptitudeinfo).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.sl_tea_faery_personinfo).getVisibility());

        // This ID is 17 characters (6 + 8 + 3) and is refused; appending the check character X on
        // the second try gives 18 characters, which passes.
        type(form, R.id.et_personinfo_id_num, "11010119900101123");
        type(form, R.id.et_personinfo_train_school, "北京茶艺学校");
        click(form, R.id.rl_aptitudeinfo_next);
        assertEquals("请输入正确的身份证号码！", toast());
        type(form, R.id.et_personinfo_id_num, "11010119900101123X");
        click(form, R.id.rl_aptitudeinfo_next);
        // With the ID accepted, the licence photo is the next thing checked.
        assertEquals("请上传执照照片！", toast());
        fromCamera(form, R.id.iv_aptitudeinfo_certificate1, Color.BLUE);
        fromAlbum(form, R.id.iv_tea_faery_1, Color.GREEN);
        // The second photo slot is expected to become visible only after the first slot holds an
        // uploaded photo.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_tea_faery_2).getVisibility());
        fromAlbum(form, R.id.iv_tea_faery_2, Color.YELLOW);
        click(form, R.id.rl_aptitudeinfo_next);
        // Success is judged only by the text of the dialog that appears after submitting.
        waitForHint(form.getString(R.string.tea_room_attestation_submit));
    }

    @Test
    public void aLatinNameIsRefused() {
        Activity form = fairyForm("13800000001", "茶艺表演");
        type(form, R.id.et_personinfo_name, "Wang");
        click(form, R.id.rl_personinfo_next);
        assertEquals("请输入正确的姓名！", toast());
        // The refusal keeps the form on page one, so the aptitude page stays GONE.
        assertEquals(View.GONE, form.findViewById(R.id.sl_tea_faery_aptitudeinfo).getVisibility());
    }

    @Test
    public void aTeaRoomIsNotOfferedTheRecruitRow() {
        MainActivity home = login("13700000002");
        click(home, R.id.img_head);
        // isShown is true only when the view and all of its ancestors are visible, so this checks
        // what the member can actually see in the open menu.
        assertTrue(home.findViewById(R.id.rel_tearoom_first1).isShown());
        assertFalse(home.findViewById(R.id.my_tea_employer1).isShown());
    }

    @Test
    public void theProfileRefusesARoomAsFairyAndAFairyAsRoom() {
        assertEquals(app().getString(R.string.had_is_tearoom),
                refusal("13700000004", R.id.teafairy_identification_rel));
        assertEquals(app().getString(R.string.had_is_teafairy),
                refusal("13900000013", R.id.tearoom_identification_rel));
    }

    /** Taps a role row of the member's profile: the toast it answers with, nothing started. */
    private String refusal(String phone, int row) {
        MainActivity home = login(phone);
        click(home, R.id.img_head);
        click(home, R.id.imgleft_head1);
        Activity profile = next();
        // The reset comes before the tap, so toast() returns only the toast this tap produced.
        ShadowToast.reset();
        click(profile, row);
        // A null next intent means the row started no screen.
        assertEquals(null, nextIntent());
        // Logging out lets a second call in the same test log in as a different member.
        CommonMethod.loginOut(app());
        return toast();
    }

    @Test
    public void customerRegistersATeaRoomFromTheProfile() {
        Activity form = roomForm("13800000003");
        type(form, R.id.et_tearoom_name, "知味茶室");
        fromAlbum(form, R.id.iv_tearoom_business_license, Color.CYAN);
        fromAlbum(form, R.id.iv_room_1, Color.MAGENTA);
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_room_2).getVisibility());
        fromCamera(form, R.id.iv_room_2, Color.GRAY);
        choose(form, R.id.rl_tearoom_city, "上海");
        choose(form, R.id.rl_tearoom_streetarea, "黄浦区 外滩街道");
        type(form, R.id.et_tearoom_detailed_address, "中山东一路1号");
        type(form, R.id.et_tearoom_service_averprice, "88");

        click(form, R.id.tv_tearoom_transcation);
        Activity agreement = next();
        assertTrue(agreement instanceof TeaRoonTransationActivity);
        // The agreement screen is expected to show the party-B label followed by the room name
        // typed on the form.
        assertEquals(form.getString(R.string.part_b) + "知味茶室", text(agreement, R.id.tearoom_name_party_b));
        // Finishing the agreement screen returns to the form, where the agreement box is ticked
        // next.
        agreement.finish();

        click(form, R.id.radio_button_trancation);
        click(form, R.id.rl_tearoom_next);
        waitForHint(form.getString(R.string.tea_room_attestation_submit));
    }

    @Test
    public void aTeaRoomIsNotSentWithoutTheAgreementTicked() {
        Activity form = roomForm("13800000002");
        type(form, R.id.et_tearoom_name, "知味茶室");
        click(form, R.id.rl_tearoom_next);
        // Without the ticked box, the next tap is refused with a dialog instead of a toast, and
        // the form stays open.
        assertEquals(form.getString(R.string.agree_room_deel), dialogText());
    }

    /** Logs in, opens the menu's recruit row and taps the category: the form, page one. */
    private Activity fairyForm(String phone, String category) {
        MainActivity home = login(phone);
        click(home, R.id.img_head);
        click(home, R.id.my_tea_employer1);
        Activity recruit = next();
        assertTrue(recruit instanceof ActivityRecruitTeaFaery);
        GridView grid = (GridView) recruit.findViewById(R.id.gv_faery_classification);
        // The categories arrive from the server after the screen opens, so the loop waits until
        // the grid has an adapter.
        waitFor("the categories", () -> grid.getAdapter() != null);
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            // Cells are built fresh from the adapter to read their labels; the fresh cell, its
            // position and the position again as the id are passed to the click.
            View cell = cells.getView(i, null, grid);
            if (text(cell, R.id.tv_tea_faery_category).equals(category)) {
                grid.performItemClick(cell, i, i);
                Activity form = next();
                assertTrue(form instanceof ActivityRecruitTeaFaeryPersoninfo);
                return form;
            }
        }
        // Reached only when no cell's label equals the category.
        throw new AssertionError("no category " + category);
    }

    /** Logs in, opens the profile from the menu, taps its tea room row and then join. */
    private Activity roomForm(String phone) {
        Activity profile = openProfile(login(phone));
        click(profile, R.id.tearoom_identification_rel);
        Activity attestation = next();
        assertTrue(attestation instanceof ActivityTeaRoomAttestation);
        click(attestation, R.id.rl_tearoom_enter);
        Activity form = next();
        assertTrue(form instanceof ActivityTeaRoomEnter);
        return form;
    }

    /** Taps a row that opens the city or area list (from area.js) and picks the named entry. */
    private void choose(Activity form, int row, String name) {
        // Clearing earlier starts first means the start found next belongs to this row's tap.
        forgetStarts(form);
        click(form, row);
        waitFor("the address list", () -> shadowOf(form).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = takeStarted(form);
        // The request intent is opened as a real activity, so the address list fills its own
        // adapter.
        Activity list = open(request.intent);
        assertTrue(list instanceof AddressListActivity);
        ListView names = (ListView) list.findViewById(R.id.addresslist_listview);
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            // Each list item is a Person bean; it is matched on getName.
            if (((Person) names.getAdapter().getItem(i)).getName().equals(name)) {
                names.performItemClick(names.getAdapter().getView(i, null, names), i, i);
                // Picking an entry is expected to set a result and finish the list at once. That
                // result is then handed back to the form together with the original request
                // intent.
                assertTrue(list.isFinishing());
                shadowOf(form).receiveResult(request.intent, shadowOf(list).getResultCode(),
                        shadowOf(list).getResultIntent());
                // settle lets the form apply the result before the next step reads its fields.
                settle();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the list");
    }

    /** Taps a photo, picks the album and a photo there, lets the crop return: the upload. */
    private void fromAlbum(Activity form, int photo, int color) {
        forgetStarts(form);
        click(form, photo);
        AlertDialog from = ShadowAlertDialog.getLatestAlertDialog();
        // In the source dialog, item 0 is the album; item 1 is the camera (see fromCamera).
        shadowOf(from).clickOnItem(0);
        answerAlbumThenCrop(form, color);
        waitForUpload();
    }

    /** Taps a photo, picks the camera, which saves its picture where asked: the crop, the upload. */
    private void fromCamera(Activity form, int photo, int color) {
        forgetStarts(form);
        click(form, photo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult shot = takeStarted(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera request names the output file. The test writes a 32×32 PNG of the given
        // colour there, as a camera would.
        Uri picture = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(file(app(), picture), png(32, 32, color));
        // The picture is already at the requested URI, so the result is RESULT_OK with no data.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
        answerCrop(form, picture, Color.BLACK);
        waitForUpload();
    }

    /** The upload of the cropped photo: its progress dialog shows until the reply. */
    private void waitForUpload() {
        // The latest dialog is taken right after the crop result, while the upload's progress
        // dialog is the newest one. If another dialog opened first, the wait would watch the wrong
        // dialog.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the upload", () -> !progress.isShowing());
    }

    private ShadowActivity.IntentForResult takeStarted(Activity form) {
        // settle runs pending work first, so a start the tap posted is already recorded.
        settle();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull("a screen or app was started for its result", started);
        // Every start is also recorded on the application. This check consumes that record too,
        // keeping the two queues in step. filterEquals compares action, data, type, component and
        // categories but not extras.
        assertTrue(started.intent.filterEquals(shadowOf(app()).getNextStartedActivity()));
        return started;
    }

    /** Forgets the screens started so far (the run keeps every start, for a result or not). */
    private void forgetStarts(Activity form) {
        settle();
        // Each get call removes one recorded start, so these loops need no body; they stop when a
        // queue is empty.
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
            // already handled
        }
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // already handled
        }
    }

    private void waitForHint(String hint) {
        // Polls until the latest dialog's text equals the hint.
        waitFor("the hint " + hint, () -> hint.equals(dialogText()));
    }
}
