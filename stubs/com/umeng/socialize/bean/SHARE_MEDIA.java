// Replacement of Umeng share's SHARE_MEDIA: a small stand-in written from this app's calls
// (the platforms it lists in ShareAction.setDisplayList).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
