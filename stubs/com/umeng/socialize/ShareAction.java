// Replacement of Umeng share's ShareAction: a small stand-in written from this app's calls
// (new ShareAction(activity).setDisplayList(...).withText(...).withMedia(...).withTitle(...)
// .withTargetUrl(...).setCallback(...).open()). open() hands the text, title, link and image to
// Android's own share sheet and tells the listener, on the main thread, how that went.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private String text;
	private String title;
	private String targetUrl;
	private UMImage media;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** The listener hears about the first platform of the display list. */
	public void open() {
		StringBuilder body = new StringBuilder();
		if (text != null) {
			body.append(text);
		}
		if (targetUrl != null) {
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(targetUrl);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		if (media != null) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, media.getUri());
		} else {
			send.setType("text/plain");
		}
		final SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
		Throwable failure = null;
		try {
			activity.startActivity(Intent.createChooser(send, title));
		} catch (ActivityNotFoundException e) {
			failure = e;
		}
		if (listener == null) {
			return;
		}
		final UMShareListener l = listener;
		final Throwable error = failure;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					l.onResult(platform);
				} else {
					l.onError(platform, error);
				}
			}
		});
	}
}
