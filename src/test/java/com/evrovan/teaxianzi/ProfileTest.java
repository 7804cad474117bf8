/*
 * Drives the profile screen through Robolectric. Each test logs a seeded member in, opens the
 * profile from the home screen and checks the fields after an edit has gone through the server.
 * Gender is picked from buttons in the profile's own view tree, and age from the NumberPicker
 * wheels of a dialog. Nickname and signature go through a separate edit screen, whose result the
 * test must hand back to the profile itself. The photo tests register MediaStoreStandIn under
 * MediaStore's authority before the profile opens, so album and camera URIs resolve to files the
 * test controls.
 */
package com.evrovan.teaxianzi;

import static com.evrovan.teaxianzi.MediaStoreStandIn.file;
import static com.evrovan.teaxianzi.MediaStoreStandIn.png;
import static com.evrovan.teaxianzi.MediaStoreStandIn.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.evrovan.teaxianzi.activity.ChangeUserNicknameActivity;
import com.evrovan.teaxianzi.activity.PersonalInfoActivity;
import com.evrovan.teaxianzi.picturelook.Activityphotolook;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's profile and its edits, from the menu's head image, against the stand-in server. */
public class ProfileTest extends AppRun {

    @Test
    public void profileShowsTheMembersDetailsAndRole() {
        Activity profile = openProfile(login("13900000010"));
        // The details arrive after the screen opens, so the nickname is polled first and the other
        // fields are then read at once. An empty second category means this member holds one role
        // only.
        waitFor("the member's details", () -> "诗涵".equals(text(profile, R.id.personal_nikename)));
        assertEquals("女", text(profile, R.id.personal_sex));
        assertEquals("20", text(profile, R.id.personal_age));
        assertEquals("13900000010", text(profile, R.id.personal_phone));
        assertEquals("以茶会友", text(profile, R.id.personal_sign));
        assertEquals("茶艺师", text(profile, R.id.personal_membercategoryname1));
        assertEquals("", text(profile, R.id.personal_membercategoryname2));
    }

    @Test
    public void genderAgeNicknameAndSignatureChangesShowOnTheProfile() {
        MainActivity home = login("13900000011");
        Activity profile = openProfile(home);
        waitFor("the profile", () -> "语嫣".equals(text(profile, R.id.personal_nikename)));

        click(profile, R.id.update_sex);
        // The gender choice is found by its label in the profile window's view tree, not in a
        // separate dialog.
        tapButton(profile.getWindow().getDecorView(), "男");
        waitFor("the new gender", () -> "男".equals(text(profile, R.id.personal_sex)));

        click(profile, R.id.update_age);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // The first wheel gets the current year minus 30 and the other two get 1, so the expected
        // age stays 30 whenever the test runs. For example, in 2025 the first wheel is set to
        // 1995.
        wheels.get(0).setValue(Calendar.getInstance().get(Calendar.YEAR) - 30);
        wheels.get(1).setValue(1);
        wheels.get(2).setValue(1);
        tapButton(picker.getWindow().getDecorView(), "确定");
        waitFor("the new age", () -> "30".equals(text(profile, R.id.personal_age)));

        click(profile, R.id.update_nikename);
        // Robolectric only records the started intent. The test starts the editor from that intent
        // and keeps it, because the same intent must be passed back with the result.
        Intent asked = nextIntent();
        Activity nickname = open(asked);
        assertTrue(nickname instanceof ChangeUserNicknameActivity);
        assertEquals("语嫣", text(nickname, R.id.edittext_infor));
        // An empty nickname is refused with a toast and the editor stays open, so no result goes
        // back to the profile.
        type(nickname, R.id.edittext_infor, "");
        click(nickname, R.id.button_operation1);
        assertEquals("输入名称不能为空", toast());
        assertFalse(nickname.isFinishing());
        edit(profile, asked, nickname, "茶语嫣然");
        assertEquals("茶语嫣然", text(profile, R.id.personal_nikename));

        click(profile, R.id.update_mysign);
        asked = nextIntent();
        edit(profile, asked, open(asked), "一期一会");
        assertEquals("一期一会", text(profile, R.id.personal_sign));

        // A second profile opened from the same home screen loads its own copy. Matching values
        // there show that all four edits were stored, not only drawn on the first screen.
        Activity again = openProfile(home);
        waitFor("the server's copy", () -> "茶语嫣然".equals(text(again, R.id.personal_nikename)));
        assertEquals("男", text(again, R.id.personal_sex));
        assertEquals("30", text(again, R.id.personal_age));
        assertEquals("一期一会", text(again, R.id.personal_sign));
    }

    @Test
    public void photoFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        PersonalInfoActivity profile = (PersonalInfoActivity) openProfile(login("13800000003"));
        waitFor("the profile", () -> "茶客阿明".equals(text(profile, R.id.personal_nikename)));

        click(profile, R.id.rel_change_head);
        tapButton(profile.getWindow().getDecorView(), "从相册选择");
        // The cropped bytes returned here are what the profile should upload. They are compared at
        // the end with what the photo viewer's URL serves.
        byte[] cropped = answerAlbumThenCrop(profile, Color.rgb(200, 30, 90));

        waitFor("the new photo saved", () -> "修改成功".equals(toast()));
        ImageView head = (ImageView) profile.findViewById(R.id.personal_head);
        // The new head must be a bitmap 32 pixels wide whose top-left pixel is transparent. An
        // unchanged copy of the picked colour would fail this check.
        waitFor("the new photo shown", () -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 32
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0) == Color.TRANSPARENT);
        click(profile, R.id.personal_head);
        Intent look = nextIntent();
        assertEquals(Activityphotolook.class.getName(), look.getComponent().getClassName());
        // Equal bytes show that the server kept the uploaded crop unchanged.
        assertArrayEquals(cropped, download(look.getStringExtra("url")));
    }

    @Test
    public void photoFromTheCameraGoesToTheCrop() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity profile = openProfile(login("13800000003"));
        click(profile, R.id.rel_change_head);
        tapButton(profile.getWindow().getDecorView(), "拍照");
        Intent capture = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names where the camera should write. The test writes a 48 by 40 PNG
        // there and returns RESULT_OK with no data, so the profile must find the photo through
        // that URI alone.
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(file(app(), shot), png(48, 40, Color.GREEN));
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must point at the same URI, which proves the captured file, not another
        // copy, is passed on to cropping.
        assertEquals(shot, crop.getData());
    }

    /** Types the text into the edit screen, confirms, and hands its result back to the profile. */
    private void edit(Activity profile, Intent asked, Activity editor, String value) {
        // Toasts are cleared first so the wait below matches this save's toast rather than one
        // left by an earlier edit.
        ShadowToast.reset();
        type(editor, R.id.edittext_infor, value);
        click(editor, R.id.button_operation1);
        // The editor closes itself only once the new value is accepted.
        assertTrue(editor.isFinishing());
        waitFor("the change saved", () -> "修改成功!".equals(toast()));
        // The editor's result code and intent are delivered against the original request intent,
        // which Robolectric does not do by itself. Settling afterwards lets the profile redraw
        // with the returned value.
        shadowOf(profile).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
    }
}
