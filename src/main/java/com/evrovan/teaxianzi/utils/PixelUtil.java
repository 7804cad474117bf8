/*
 * Converts dp to pixels as dp times screen density, rounded by adding 0.5 before truncation; for
 * example, 10 dp at density 1.5 gives 15.
 */
package com.evrovan.teaxianzi.utils;

import android.content.Context;

/**
 * 像素转换
 */
public class PixelUtil {

	/**
	 * dp转px
	 */
	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
