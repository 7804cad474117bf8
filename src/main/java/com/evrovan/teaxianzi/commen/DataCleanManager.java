/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external cache directory as well. Sizes are summed recursively in bytes and formatted in the
 * largest unit that stays at 1 or more, with two decimals. Clearing deletes everything inside each
 * directory but keeps the directories themselves.
 */
package com.evrovan.teaxianzi.commen;

import java.io.File;
import java.math.BigDecimal;

import android.content.Context;
import android.os.Environment;

/**
 * 缓存大小和清除缓存（内部缓存目录和外部缓存目录）
 */
public class DataCleanManager {

	/**
	 * 缓存总大小，如 "0.00k"、"1.25M"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// The external cache is counted only while storage is mounted, matching what clearAllCache
		// removes.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除全部缓存
	 */
	public static void clearAllCache(Context context) {
		deleteDirContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDirContents(context.getExternalCacheDir());
		}
	}

	/** 删除目录里的所有文件和子目录，目录本身保留 */
	private static void deleteDirContents(File dir) {
		// Null or non-directory input is ignored, so a missing external cache directory does
		// nothing.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children are emptied first because File.delete fails on a non-empty directory.
				deleteDirContents(child);
			}
			// The result of delete is ignored; anything that cannot be removed stays in the cache.
			child.delete();
		}
	}

	/** 目录（含子目录）里文件的总字节数 */
	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null) {
			return size;
		}
		File[] fileList = file.listFiles();
		if (fileList == null) {
			// listFiles returns null for a plain file or an unreadable path; a plain file counts
			// its own length.
			return file.isFile() ? file.length() : size;
		}
		for (File f : fileList) {
			if (f.isDirectory()) {
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	/**
	 * 字节数转成带单位的文本，最小单位k，保留两位小数
	 */
	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		double megaByte = kiloByte / 1024;
		// Example: 1,310,720 bytes is 1280 k or 1.25 M, so the M branch returns "1.25M"; anything
		// under 1 M, including 0, is shown in k.
		if (megaByte < 1) {
			return scale2(kiloByte) + "k";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return scale2(megaByte) + "M";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return scale2(gigaByte) + "G";
		}
		return scale2(teraBytes) + "T";
	}

	private static String scale2(double value) {
		// Going through Double.toString makes the rounding work on the printed decimal digits;
		// 0.125 becomes "0.13".
		return new BigDecimal(Double.toString(value)).setScale(2,
				BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
