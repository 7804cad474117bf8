/*
 * Creates a dialog in tipsDialog_style with a caller-chosen layout, then sets its window's width,
 * gravity and enter/exit animation. It is returned unshown, so the caller must call show().
 */
package com.evrovan.teaxianzi.view;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.evrovan.teaxianzi.R;

/**
 * 以指定布局、宽度、位置和进出动画显示的对话框，布局里的控件用findViewById取
 */
public class TipsDialog extends android.app.Dialog {

	public TipsDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param context 
	 * @param width 对话框宽度(px)
	 * @param layout 对话框布局
	 * @param gravity 对话框在屏幕上的位置，如Gravity.CENTER
	 * @param anim 窗口进出动画的style
	 */
	public static TipsDialog creatTipsDialog(Context context, int width, int layout, int gravity, int anim) {
		TipsDialog dialog = new TipsDialog(context, R.style.tipsDialog_style);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.gravity = gravity;
		// Width and gravity take effect only once the attributes are written back here.
		window.setAttributes(params);
		window.setWindowAnimations(anim);
		return dialog;
	}
}
