package com.misabex.easytoucher;

import android.content.Context;

/**
 * Shows or hides a window of a {@link sw} service by starting it with the matching intent.
 */
public class ComponentToggler {

	public static void show(Context context, Class<? extends sw> cls, int id) {
		context.startService(sw.getShowIntent(context, cls, id));
	}

	public static void hide(Context context, Class<? extends sw> cls, int id) {
		context.startService(sw.getHideIntent(context, cls, id));
	}
}
