package com.misabex.easytoucher;

import android.content.Context;

/**
 * Shows or hides a window of a {@link StandOutWindow} service by starting it with the matching intent.
 */
public class ComponentToggler {

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(StandOutWindow.getShowIntent(context, cls, id));
	}

	public static void hide(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(StandOutWindow.getHideIntent(context, cls, id));
	}
}
