/*
 * Empty subclass of Umeng's Weibo share callback activity, inheriting all its behaviour.
 */
package com.evrovan.teaxianzi.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
