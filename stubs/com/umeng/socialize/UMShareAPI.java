// Replacement of Umeng share's UMShareAPI: a small stand-in written from this app's calls
// (UMShareAPI.get(context).onActivityResult(...) from the sharing screens).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

	private static final UMShareAPI INSTANCE = new UMShareAPI();

	private UMShareAPI() {
	}

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	/**
	 * ShareAction starts Android's share sheet without asking for a result and reports to its
	 * listener itself, so no result is ever addressed to this stand-in: it has nothing to pass on.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
