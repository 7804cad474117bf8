// Replacement of Umeng share's UMImage: a small stand-in written from this app's calls
// (new UMImage(context, R.drawable.logo)). It names the image by an android.resource:// address,
// which ShareAction attaches to the share.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UMImage {

	private final Uri uri;

	public UMImage(Context context, int resId) {
		uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
	}

	public Uri getUri() {
		return uri;
	}
}
