// Replacement of the JPush client's JPushInterface: a plain stand-in of the push service, written
// from this app's calls. There is no push server behind it, so the life-cycle calls do nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	/** This install's registration id: a UUID made on the first call and kept in SharedPreferences. */
	public static String getRegistrationID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("jpush_registration",
				Context.MODE_PRIVATE);
		String id = preferences.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
