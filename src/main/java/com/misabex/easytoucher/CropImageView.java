/*
 * Adds a round version of the cropper library's crop: getCroppedCircleImage paints the square crop
 * through a clamping bitmap shader onto a new bitmap, and only inside a circle, so the rest of the
 * new bitmap stays empty.
 */
package com.misabex.easytoucher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * The cropper's view, which can also give the crop as a round picture.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The current crop with everything outside its inscribed circle transparent.
	 */
	public Bitmap getCroppedCircleImage() {
		Bitmap square = getCroppedImage();
		int width = square.getWidth(), height = square.getHeight();
		// ARGB_8888 has an alpha channel, so pixels outside the circle stay fully transparent.
		Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The radius is half the shorter side. A 300 by 200 crop gives a circle 200 across,
		// centred at 150,100, with clear strips 50 wide on the left and right.
		new Canvas(circle).drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		return circle;
	}
}
