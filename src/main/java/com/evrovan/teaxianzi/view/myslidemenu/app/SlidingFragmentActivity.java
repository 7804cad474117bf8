/*
 * Replacement of the sliding side-menu activity base the app carried in this package
 * (SlidingFragmentActivity), written from how MainActivity calls it.
 */
package com.evrovan.teaxianzi.view.myslidemenu.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.teaxianzi.activity.BaseActivity;
import com.evrovan.teaxianzi.view.myslidemenu.SlidingMenu;

/**
 * An activity whose window holds a SlidingMenu: setContentView puts the screen's content above
 * the menu, setBehindContentView fills the menu. The window's content is set on the first
 * setContentView, so window features may still be requested after onCreate until then.
 */
public class SlidingFragmentActivity extends BaseActivity {

	private SlidingMenu mSlidingMenu;
	private boolean mAttached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		mSlidingMenu.setContent(view);
		if (!mAttached) {
			mAttached = true;
			super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Inflates the layout as the menu behind the content.
	 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}
}
