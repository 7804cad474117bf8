/*
 * A set of unrelated static helpers that share no state, so they can be called in any order. They
 * check a booking's service time against the clock, and log out by dropping the stored DbUser
 * table. They also open the dialer, rebuild the nearby tea fairy list from Volley's response
 * cache, shift dates forward by whole days and look up the app's package info.
 */
package com.evrovan.teaxianzi.commen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.utils.ZdfJson;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 静态方法
 * 
 */
public class CommonMethod {

	/**
	 * The time is in epoch milliseconds. If the booking is 20 minutes from now, then time minus 30
	 * minutes lies in the past, so the result is true. If it is 40 minutes away, the result is
	 * false, and any past time also gives true.
	 */
	public static boolean isServiceTime(long time) {
		long curentTime = System.currentTimeMillis();
		// Service time begins 30 minutes before the start.
		if (time - 30 * 60 * 1000 <= curentTime) {
			return true;
		}
		return false;
	}

	public static void pay() {
	}

	/**
	 * @Description: 退出登录清除user 表
	 * @param @param context
	 * @return void
	 * @throws
	 */
	public static void loginOut(Context context) {
		DbUtils db = DbUtils.create(context);// 打开数据库，创建数据库
		try {
			// A failure is only printed and then swallowed, so the caller never learns whether the
			// logout cleared the table.
			db.dropTable(DbUser.class);// 清空表
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 调用打电话界面
	 * @param @param number
	 * @return void
	 * @throws
	 */
	public static void openCall(Activity activity, String number) {
		Uri uri = Uri.parse("tel:" + number);
		// ACTION_DIAL only fills in the dialer and places no call. A null number becomes the text
		// "tel:null".
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(intent);
	}

	/**
	 * @param context
	 * @param requestQueue
	 * @return
	 * @Description: 获取附近缓存 单独缓存听
	 * @return List<TeaFairyInfo>
	 * @throws
	 */
	public static List<NearTeaFairyList.TeaFairyInfo> getCacheData(Context context, RequestQueue requestQueue) {
		// This stays null when there is no entry, no data or no decoded text, so callers must
		// check for null rather than for an empty list.
		List<NearTeaFairyList.TeaFairyInfo> teaFairyList = null;
		// Only an entry stored under exactly this URL plus method name is found.
		String cacheKey = Value.URL_SERVICE + Value.GET_NEAR_MEMBER_FAIRY_HOUSE_LIST;
		Cache cache = requestQueue.getCache();
		Cache.Entry entry = cache.get(cacheKey);
		if (entry != null) {
			if (entry.data != null) {
				String cacheJsonStr = "";
				try {
					// If decoding fails, the string stays empty, so the empty-text check below
					// skips parsing.
					cacheJsonStr = new String(entry.data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(cacheJsonStr)) {
					ZdfJson<NearTeaFairyList.TeaFairyInfo> zdfjson = new ZdfJson<NearTeaFairyList.TeaFairyInfo>(context, cacheJsonStr);
					teaFairyList = zdfjson.getList(cacheJsonStr, NearTeaFairyList.TeaFairyInfo.class);
				}
			}
		}
		return teaFairyList;

	}

	/**
	 * @Description: 日期修改3天
	 * @param @param date
	 * @return Date
	 * @throws
	 */
	public static Date getDate4(Date date) {
		// Calendar.add rolls over month and year ends and keeps the time of day. For example, Jan
		// 30 plus 3 days gives Feb 2. The next three methods work the same way with 4, 5 and 6
		// days.
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(date);
		rightNow.add(Calendar.DATE, 3);// 日期加3天
		return new Date(rightNow.getTimeInMillis());
	}

	public static Date getDate5(Date date) {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(date);
		rightNow.add(Calendar.DATE, 4);// 日期加4天
		return new Date(rightNow.getTimeInMillis());
	}

	public static Date getDate6(Date date) {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(date);
		rightNow.add(Calendar.DATE, 5);// 日期加5天
		return new Date(rightNow.getTimeInMillis());
	}

	public static Date getDate7(Date date) {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(date);
		rightNow.add(Calendar.DATE, 6);// 日期加6天
		return new Date(rightNow.getTimeInMillis());
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			// Any lookup failure is printed, and null is returned, so callers must check the
			// result before reading version fields.
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}
}
