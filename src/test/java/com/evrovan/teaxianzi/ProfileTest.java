package com.evrovan.teaxianzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.evrovan.teaxianzi.activity.ChangeUserNicknameActivity;
import com.evrovan.teaxianzi.activity.PersonalInfoActivity;
import com.evrovan.teaxianzi.picturelook.Activityphotolook;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's profile and its edits, from the menu's head image, against the stand-in server. */
public class ProfileTest extends AppRun {

    @Test
    public void profileShowsTheMembersDetailsAndRole() {
        Activity profile = openProfile(login("13900000010"));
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
        tapButton(profile.getWindow().getDecorView(), "男");
        waitFor("the new gender", () -> "男".equals(text(profile, R.id.personal_sex)));

        click(profile, R.id.update_age);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(Calendar.getInstance().get(Calendar.YEAR) - 30);
        wheels.get(1).setValue(1);
        wheels.get(2).setValue(1);
        tapButton(picker.getWindow().getDecorView(), "确定");
        waitFor("the new age", () -> "30".equals(text(profile, R.id.personal_age)));

        click(profile, R.id.update_nikename);
        Intent asked = nextIntent();
        Activity nickname = open(asked);
        assertTrue(nickname instanceof ChangeUserNicknameActivity);
        assertEquals("语嫣", text(nickname, R.id.edittext_infor));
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

        Activity again = openProfile(home);
        waitFor("the server's copy", () -> "茶语嫣然".equals(text(again, R.id.personal_nikename)));
        assertEquals("男", text(again, R.id.personal_sex));
        assertEquals("30", text(again, R.id.personal_age));
        assertEquals("一期一会", text(again, R.id.personal_sign));
    }

    @Test
    public void photoFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        PersonalInfoActivity profile = (PersonalInfoActivity) openProfile(login("13800000003"));
        waitFor("the profile", () -> "茶客阿明".equals(text(profile, R.id.personal_nikename)));

        // the album holds a photo
        Uri photo = storeImage(png(48, 40, Color.BLUE));
        click(profile, R.id.rel_change_head);
        tapButton(profile.getWindow().getDecorView(), "从相册选择");
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // the crop app makes a square of it where the app asks
        Intent crop = nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        byte[] cropped = png(32, 32, Color.rgb(200, 30, 90));
        write(mediaFile((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), cropped);
        ShadowToast.reset();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        waitFor("the new photo saved", () -> "修改成功".equals(toast()));
        ImageView head = (ImageView) profile.findViewById(R.id.personal_head);
        waitFor("the new photo shown", () -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 32
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0) == Color.TRANSPARENT);
        click(profile, R.id.personal_head);
        Intent look = nextIntent();
        assertEquals(Activityphotolook.class.getName(), look.getComponent().getClassName());
        try (InputStream in = new URL(look.getStringExtra("url")).openStream()) {
            assertArrayEquals(cropped, readAll(in));
        }
    }

    @Test
    public void photoFromTheCameraGoesToTheCrop() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity profile = openProfile(login("13800000003"));
        click(profile, R.id.rel_change_head);
        tapButton(profile.getWindow().getDecorView(), "拍照");
        Intent capture = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri shot = (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(mediaFile(shot), png(48, 40, Color.GREEN));
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(shot, crop.getData());
    }

    /** The menu's head image, which leads a logged-in member to the profile. */
    private Activity openProfile(MainActivity home) {
        click(home, R.id.img_head);
        click(home, R.id.imgleft_head1);
        Activity profile = next();
        assertTrue(profile instanceof PersonalInfoActivity);
        return profile;
    }

    /** Types the text into the edit screen, confirms, and hands its result back to the profile. */
    private void edit(Activity profile, Intent asked, Activity editor, String value) {
        ShadowToast.reset();
        type(editor, R.id.edittext_infor, value);
        click(editor, R.id.button_operation1);
        assertTrue(editor.isFinishing());
        waitFor("the change saved", () -> "修改成功!".equals(toast()));
        shadowOf(profile).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
    }

    private void tapButton(View root, String label) {
        List<Button> buttons = new ArrayList<Button>();
        collect(root, Button.class, buttons);
        for (Button b : buttons) {
            if (b.isShown() && label.equals(b.getText().toString())) {
                b.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Puts a photo into the phone's media store, as a camera or a download would. */
    private Uri storeImage(byte[] image) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album_photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write(mediaFile(uri), image);
        return uri;
    }

    /** The file of a media store row (its DATA column). */
    private File mediaFile(Uri uri) {
        try (Cursor c = app().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                null, null, null)) {
            assertTrue(c.moveToFirst());
            return new File(c.getString(0));
        }
    }

    private static void write(File file, byte[] bytes) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The phone's media store, which Robolectric does not have: image rows, each naming its file
     * (under Pictures/ of the external storage) in its DATA column, where apps read and write it.
     */
    public static class MediaProvider extends ContentProvider {
        private final Map<Long, ContentValues> rows = new HashMap<Long, ContentValues>();
        private long nextId;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            long id = ++nextId;
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                row.put(MediaStore.Images.Media.DATA,
                        new File(dir, id + "_" + row.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).getPath());
            }
            row.put(MediaStore.Images.Media._ID, id);
            rows.put(id, row);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        private ContentValues row(Uri uri) throws FileNotFoundException {
            ContentValues row = rows.get(Long.parseLong(uri.getLastPathSegment()));
            if (row == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            try {
                ContentValues row = row(uri);
                MatrixCursor cursor = new MatrixCursor(projection);
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
                return cursor;
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
