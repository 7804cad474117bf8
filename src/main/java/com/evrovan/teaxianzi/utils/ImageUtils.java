/*
 * Starts camera, gallery and crop screens with startActivityForResult and records where camera and
 * crop output should go. Each output location is a new media-store row created just before the
 * launch and kept in a static field, so the caller reads imageUriFromCamera or cropImageUri in
 * onActivityResult. Each launch overwrites the previous value of its field. A gallery pick gets
 * its image back in the result Intent instead.
 */
package com.evrovan.teaxianzi.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 拍照、相册选图、裁剪
 * 
 * 结果在onActivityResult里按请求码处理：5001拍照，5002相册，5003裁剪。
 * 拍照和裁剪的输出都是媒体库里的图片Uri，可以查出DATA列里的文件路径。
 */
public class ImageUtils {

	/** 拍照 */
	public static final int GET_IMAGE_BY_CAMERA = 5001;
	/** 相册 */
	public static final int GET_IMAGE_FROM_PHONE = 5002;
	/** 裁剪 */
	public static final int CROP_IMAGE = 5003;

	/** 拍照保存的图片 */
	public static Uri imageUriFromCamera;
	/** 裁剪后保存的图片 */
	public static Uri cropImageUri;

	/**
	 * 打开相机拍照，照片保存到imageUriFromCamera
	 */
	public static void openCameraImage(Activity activity) {
		// The media-store row is created before the camera starts, so the camera writes into it.
		imageUriFromCamera = createImagePathUri(activity);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		// Lets the camera app write to the media-store Uri it has to fill.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
	}

	/**
	 * 打开相册选图
	 */
	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Picks from external images only.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
	}

	/**
	 * 裁剪图片（正方形），结果保存到cropImageUri
	 */
	public static void cropImage(Activity activity, Uri srcUri) {
		// Crop output goes to its own new row, separate from srcUri.
		cropImageUri = createImagePathUri(activity);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		intent.putExtra("crop", "true");
		// Equal aspect values give a square crop.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		// With return-data false the image is written to EXTRA_OUTPUT rather than returned as a
		// bitmap in the result.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Read access covers the source Uri, write access the output Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, CROP_IMAGE);
	}

	/**
	 * 在媒体库里新建一张图片，返回它的Uri；媒体库不可用时返回null
	 */
	private static Uri createImagePathUri(Activity activity) {
		// The name follows IMG_yyyyMMdd_HHmmss_SSS.jpg, so two images made in the same second
		// still get different names; Locale.US keeps the digits ASCII.
		String name = "IMG_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
						.format(new Date()) + ".jpg";
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// From Android 10 the location is given as RELATIVE_PATH; earlier versions take an
		// explicit DATA path under the public Pictures directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// 媒体库自己在Pictures下建文件
			values.put(MediaStore.Images.Media.RELATIVE_PATH,
					Environment.DIRECTORY_PICTURES);
		} else {
			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// The mkdirs result is ignored; a directory that already exists is fine.
			dir.mkdirs();
			values.put(MediaStore.Images.Media.DATA,
					new File(dir, name).getAbsolutePath());
		}
		// A failed insert returns null instead of throwing, so callers receive a null Uri.
		try {
			return activity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
