/*
 * Holds the state StandOutWindow keeps for each window: its layout, whether it is attached, and
 * the touch's first and previous raw points.
 */
package com.misabex.easytoucher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame of one floating window of {@link StandOutWindow}. It holds the window's layout and the
 * finger's last raw position while it is touched.
 */
public class Window extends FrameLayout {
	StandOutLayoutParams params;
	boolean shown;
	int downX, downY, lastX, lastY;

	public Window(Context context) {
		super(context);
	}
}
