// Replacement of the JPush client's JPushInterface: a plain stand-in of the push service, written
// from this app's calls. There is no push server behind it, so the life-cycle calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
