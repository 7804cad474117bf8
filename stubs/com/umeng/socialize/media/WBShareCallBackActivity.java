// Replacement of Umeng share's WBShareCallBackActivity: a small stand-in written from this app's use
// (WBShareActivity extends it and adds nothing). Shares go through Android's own share sheet here,
// so no Weibo reply ever arrives: the screen closes as soon as it opens.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
