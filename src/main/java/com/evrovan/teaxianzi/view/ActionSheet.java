/*
 * Shows a bottom menu as a Fragment that the Builder adds over android.R.id.content; its view is
 * built in code as a dimmed full-screen background with a bottom panel of buttons. The Builder
 * passes the titles as fragment arguments and sets the listener directly. A click on any button or
 * on the background records whether it was a cancel and reports an other-button index, then
 * dismiss removes the fragment and reports onDismiss once.
 */
package com.evrovan.teaxianzi.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 从屏幕底部弹出的选择菜单：加在Activity内容区(android.R.id.content)上的Fragment，
 * 一列按钮(其他按钮在上，取消在最下)，点按钮或空白处后回调并移除自己
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	/**
	 * Other buttons get ids CANCEL_BUTTON_ID + index + 1, so ids 101, 102 and so on map back to
	 * index 0, 1 and so on.
	 */
	private static final int CANCEL_BUTTON_ID = 100;
	/**
	 * The background id must differ from every button id; 10 lies below the 100 where button ids
	 * start.
	 */
	private static final int BG_VIEW_ID = 10;

	private ActionSheetListener mListener;
	/**
	 * Makes sure removal and onDismiss happen at most once.
	 */
	private boolean mDismissed;
	/**
	 * Starts true, so dismiss called directly, without a click, reports a cancel.
	 */
	private boolean isCancel = true;

	public interface ActionSheetListener {
		/** 点了第index个其他按钮(从0开始) */
		void onOtherButtonClick(ActionSheet actionSheet, int index);

		/** 菜单关闭；isCancel为true表示点的是取消或空白处 */
		void onDismiss(ActionSheet actionSheet, boolean isCancel);
	}

	public void setActionSheetListener(ActionSheetListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		float density = context.getResources().getDisplayMetrics().density;
		// 10 dp in pixels, rounded; used for the panel padding and the gap above the cancel
		// button.
		int padding = (int) (10 * density + 0.5f);

		FrameLayout parent = new FrameLayout(context);
		parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 半透明背景，点击等同取消
		View bg = new View(context);
		bg.setId(BG_VIEW_ID);
		// Black at alpha 136 of 255 dims the screen behind the menu.
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setOnClickListener(this);
		parent.addView(bg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Gravity.BOTTOM pins the panel to the bottom edge above the full-size background.
		panelParams.gravity = Gravity.BOTTOM;
		parent.addView(panel, panelParams);

		Bundle args = getArguments();
		// Missing arguments or titles give a menu with only the cancel button.
		String[] titles = args == null ? null : args.getStringArray(ARG_OTHER_BUTTON_TITLES);
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				Button button = new Button(context);
				// Example: the third title (i = 2) gets id 103, and onClick turns 103 back into
				// index 2.
				button.setId(CANCEL_BUTTON_ID + i + 1);
				button.setText(titles[i]);
				button.setTextColor(Color.rgb(0, 122, 255));
				button.setBackgroundColor(Color.WHITE);
				button.setOnClickListener(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					// A 1 px top margin between buttons lets the dim background show through as a
					// divider.
					params.topMargin = 1;
				}
				panel.addView(button, params);
			}
		}
		Button cancel = new Button(context);
		cancel.setId(CANCEL_BUTTON_ID);
		// Without a cancel title the button shows no text but still cancels.
		cancel.setText(args == null ? null : args.getString(ARG_CANCEL_BUTTON_TITLE));
		cancel.setTextColor(Color.rgb(0, 122, 255));
		cancel.setBackgroundColor(Color.WHITE);
		cancel.setOnClickListener(this);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = padding;
		panel.addView(cancel, cancelParams);
		return parent;
	}

	@Override
	public void onClick(View v) {
		// The background and the cancel button both count as cancel, and no onOtherButtonClick
		// fires for them.
		if (v.getId() == BG_VIEW_ID || v.getId() == CANCEL_BUTTON_ID) {
			isCancel = true;
		} else {
			isCancel = false;
			if (mListener != null) {
				mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
			}
		}
		// dismiss runs after the callback, so onOtherButtonClick always comes before onDismiss.
		dismiss();
	}

	/** 移除菜单并回调onDismiss，重复调用无效 */
	public void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		// getFragmentManager returns null once the fragment is detached; then only the callback
		// runs.
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			// commit is asynchronous, so the fragment is removed on a later pass of the main
			// thread.
			fragmentManager.beginTransaction().remove(this).commit();
		}
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	public static class Builder {

		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		/**
		 * The resource id is resolved through the context given to the Builder.
		 */
		public Builder setCancelButtonTitle(int strId) {
			return setCancelButtonTitle(mContext.getString(strId));
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		/** 加到Activity内容区上显示 */
		public ActionSheet show() {
			// Each show creates a new fragment, so calling it twice stacks two sheets under the
			// same tag.
			ActionSheet actionSheet = new ActionSheet();
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			actionSheet.setArguments(args);
			actionSheet.setActionSheetListener(mListener);
			// The sheet is added over the activity's content view; commit throws if the activity
			// has already saved its state.
			mFragmentManager.beginTransaction().add(android.R.id.content, actionSheet, "actionSheet").commit();
			return actionSheet;
		}
	}
}
