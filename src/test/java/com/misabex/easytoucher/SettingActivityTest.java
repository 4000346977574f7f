/*
 * Launches the app the way a launcher does, then checks what SettingActivity does on start: its
 * layout, the values it saves to the default preferences and the StandOutWindow service it starts.
 * It also checks the store, developer-page and share intents behind its buttons. Every check reads
 * what the Robolectric shadows recorded.
 */
package com.misabex.easytoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

	/** Starts the app as a launcher does: the activity that answers MAIN/LAUNCHER. */
	static SettingActivity launch(Application app) throws Exception {
		// The launcher intent is resolved through the package manager, so the test follows
		// whichever activity the manifest marks as MAIN/LAUNCHER; asSubclass fails the test if
		// that activity is not a SettingActivity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		return (SettingActivity) Robolectric
				.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(SettingActivity.class), main)
				.setup().get();
	}

	@Test
	public void startOpensSettingsAndShowsTheFloatingButton() throws Exception {
		SettingActivity activity = launch(app);

		assertNotNull(activity.findViewById(R.id.cc));
		// The stored density must equal the display's, and H must be half the screen height in
		// whole pixels, for example 800 on a 1600-pixel-high display.
		assertEquals(app.getResources().getDisplayMetrics().density, sp.getFloat("vl", 0), 0);
		assertEquals(app.getResources().getDisplayMetrics().heightPixels / 2, sp.getInt("H", 0));
		Intent show = shadowOf(app).getNextStartedService();
		// filterEquals compares action, data, type, class and categories but ignores extras, so
		// the id extra is checked separately.
		assertTrue(StandOutWindow.getShowIntent(app, MW.class, 1).filterEquals(show));
		assertEquals(1, show.getIntExtra("id", 0));
		// No native ad arrived, so the free-app button does nothing.
		activity.freeAppClick(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void startWithTheButtonOffShowsNothing() throws Exception {
		// The value is committed synchronously before launch so the activity reads false while
		// starting.
		sp.edit().putBoolean("on", false).commit();
		launch(app);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void rateMoreAndShareOpenTheStoreAndAChooser() throws Exception {
		SettingActivity activity = launch(app);

		activity.findViewById(R.id.rate).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().startsWith("market://details?id="));

		activity.findViewById(R.id.more).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().contains("developer?id="));

		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.app_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The text must begin with the txt string and a newline and must not end in a bare id=, so
		// a value follows the link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.txt) + "\n"));
		assertFalse(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id="));
	}
}
