/*
 * Displays Universal Image Loader images as circles: display replaces the loaded bitmap with a
 * round copy cut from its centred square, whatever source it was loaded from.
 */
package com.evrovan.teaxianzi.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * ImageLoader的显示器：把图片居中裁成正方形后画成圆形显示(头像用)
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(toCircle(bitmap));
	}

	/** 以短边为直径，取图片中间部分画成圆 */
	public static Bitmap toCircle(Bitmap source) {
		// The shorter side becomes the diameter, so a 300 x 200 image gives a 200 x 200 output.
		int size = Math.min(source.getWidth(), source.getHeight());
		// ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifts the source so its centre meets the output's centre; for 300 x 200 the offset is
		// -50 in x and 0 in y.
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		float r = size / 2f;
		// Only the circle is painted, so the parts of the shifted image outside it are never
		// drawn.
		canvas.drawCircle(r, r, r, paint);
		return output;
	}
}
