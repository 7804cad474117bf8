// Plays the phone's media store, which Robolectric lacks: image rows, each naming its file (under
// Pictures/ of the external storage) in its DATA column, where apps read and write it. The album,
// camera and crop apps the tests stand in for answer with images in it. Register it with
// Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY).
package com.evrovan.teaxianzi;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {
    private final Map<Long, ContentValues> rows = new HashMap<Long, ContentValues>();
    private long nextId;

    /** Puts a photo into the media store, as a camera or a download would. */
    static Uri storeImage(Context context, byte[] image) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album_photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write(file(context, uri), image);
        return uri;
    }

    /** The file of a media store row (its DATA column). */
    static File file(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                null, null, null)) {
            assertTrue(c.moveToFirst());
            return new File(c.getString(0));
        }
    }

    /** Writes the bytes to the file, making its folder if need be. */
    static void write(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A PNG of one colour. */
    static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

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
