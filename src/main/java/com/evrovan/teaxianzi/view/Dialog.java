/*
 * Builds and shows three kinds of prompt, each returned already showing so the caller can dismiss
 * it later. The two button prompts put a layout into an android.app.Dialog with DialogStyle and
 * the message into its toast text view. Each of their buttons dismisses the dialog and then calls
 * the matching DialogClickListener method. The list prompt uses an AlertDialog whose row tap
 * reports the chosen string.
 */
package com.evrovan.teaxianzi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;

/**
 * 通用提示框
 * showSelectDialog：确定/取消两个按钮；showRadioDialog：只有一个确定按钮；showListDialog：列表选择
 */
public class Dialog {

	/** 按钮回调 */
	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	/** 列表选择回调，返回选中的那一项文字 */
	public interface DialogItemClickListener {
		void confirm(String result);
	}

	/**
	 * 确定/取消选择框
	 */
	public static android.app.Dialog showSelectDialog(Context context, String content,
			final DialogClickListener dialogClickListener) {
		// Fully qualified because this class is itself named Dialog.
		final android.app.Dialog dialog = new android.app.Dialog(context, R.style.DialogStyle);
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.toast)).setText(content);
		dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs; the listener is called
				// unchecked, so it must not be null.
				dialog.dismiss();
				dialogClickListener.confirm();
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogClickListener.cancel();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * 只有一个确定按钮的提示框
	 */
	public static android.app.Dialog showRadioDialog(Activity activity, String content,
			final DialogClickListener dialogClickListener) {
		final android.app.Dialog dialog = new android.app.Dialog(activity, R.style.DialogStyle);
		dialog.setContentView(R.layout.dialog_radio);
		((TextView) dialog.findViewById(R.id.toast)).setText(content);
		// The one-button layout names its button confirm, and this prompt never calls cancel().
		dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialogClickListener.confirm();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * 列表选择框，点中一项后关闭并回调该项文字
	 */
	public static android.app.Dialog showListDialog(Context context, String title, final String[] items,
			final DialogItemClickListener dialogItemClickListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the tapped row's index into items: with items {"A","B"}, a tap
						// on the second row calls confirm("B").
						dialogItemClickListener.confirm(items[which]);
					}
				}).create();
		dialog.show();
		return dialog;
	}
}
