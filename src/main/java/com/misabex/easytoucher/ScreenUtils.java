/*
 * Wraps Settings.System and the window attributes. Writing the system values needs the app to hold
 * permission to write system settings, while setBrightness changes only the given activity's
 * window.
 */
package com.misabex.easytoucher;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Reads and writes the system brightness mode and level (0 to 255).
 */
public class ScreenUtils {

	public static boolean isAutoBrightness(ContentResolver resolver) {
		// A mode that was never stored counts as manual.
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static int getScreenBrightness(Context context) {
		// If no level has been stored, 128 is returned.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
	}

	public static void stopAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void startAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/** Applies the level to the activity's window at once. */
	public static void setBrightness(Activity activity, int level) {
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		// Maps 0 to 255 onto 0 to 1, so 128 gives about 0.5. The stored system level stays as it
		// is; saveBrightness is the method that changes it.
		attributes.screenBrightness = level / 255f;
		activity.getWindow().setAttributes(attributes);
	}

	public static void saveBrightness(ContentResolver resolver, int level) {
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, level);
	}
}
