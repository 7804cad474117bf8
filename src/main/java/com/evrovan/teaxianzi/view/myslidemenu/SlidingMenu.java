/*
 * Replacement of the sliding side-menu view the app carried in this package (SlidingMenu),
 * written from how MainActivity calls it.
 */
package com.evrovan.teaxianzi.view.myslidemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu lying behind the content. Closed, the content fills the view and the menu is gone;
 * toggle() opens it by moving the content to the right, leaving behindOffset of the content in
 * sight at the right edge, and closes it again. The menu only opens through toggle().
 */
public class SlidingMenu extends FrameLayout {

	/** The menu is on the left of the content. */
	public static final int LEFT = 0;
	/** Touches on the content never open the menu. */
	public static final int TOUCHMODE_NONE = 2;

	private FrameLayout mBehind;
	private FrameLayout mAbove;
	private boolean mMenuShowing;
	/** Width of the content left in sight while the menu is open, in px. */
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mAbove = new FrameLayout(context);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sets the view shown above the menu (the screen's content).
	 */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view);
	}

	/**
	 * Sets the view of the menu.
	 */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view);
	}

	/**
	 * Opens the menu when it is closed, closes it when it is open.
	 */
	public void toggle() {
		mMenuShowing = !mMenuShowing;
		if (mMenuShowing) {
			mBehind.setVisibility(View.VISIBLE);
			mAbove.setTranslationX(Math.max(0, getWidth() - mBehindOffset));
		} else {
			mAbove.setTranslationX(0);
			mBehind.setVisibility(View.GONE);
		}
		invalidate();
	}

	/** The menu is always on the left; the mode is not kept. */
	public void setMode(int mode) {
	}

	/** Touches on the content never open the menu; the touch mode is not kept. */
	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** There is no menu on the right, so no second shadow; not kept. */
	public void setSecondaryShadowDrawable(int resId) {
	}

	/**
	 * The menu is as wide as this view less the offset.
	 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.rightMargin = mBehindOffset;
		mBehind.setLayoutParams(lp);
	}

	/** The menu does not fade; not kept. */
	public void setFadeDegree(float fadeDegree) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mMenuShowing) {
			mAbove.setTranslationX(Math.max(0, w - mBehindOffset));
		}
	}

	/**
	 * Draws the shadow along the content's left edge while the menu is open.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mMenuShowing && mShadowDrawable != null) {
			int left = (int) mAbove.getTranslationX();
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
