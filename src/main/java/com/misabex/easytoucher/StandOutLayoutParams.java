/*
 * Builds the layout that StandOutWindow adds and moves, and carries the smallest size that
 * onResize may shrink the window to.
 */
package com.misabex.easytoucher;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Layout of a floating window of {@link StandOutWindow}: an overlay over other apps, placed from
 * the screen's top left corner.
 */
public class StandOutLayoutParams extends WindowManager.LayoutParams {
	public int minWidth, minHeight;

	@SuppressWarnings("deprecation")
	public StandOutLayoutParams(int id, int width, int height, int x, int y, int minWidth,
			int minHeight) {
		// From API 26 the overlay type replaces TYPE_PHONE. FLAG_NOT_TOUCH_MODAL lets touches
		// outside the window reach whatever lies below it.
		super(width, height, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
				FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
		// With top-left gravity, x and y are pixel offsets from the screen's top left corner.
		gravity = Gravity.TOP | Gravity.LEFT;
		this.x = x;
		this.y = y;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}
}
