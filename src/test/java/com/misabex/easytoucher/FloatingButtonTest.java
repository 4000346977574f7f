/*
 * Runs MW under Robolectric and checks the window it shows. The icon, alpha, size and starting
 * place must come from the saved preferences. Drags must stay inside the screen, and a tap must
 * start Main. The settings switch and the hidden notification must hide and show the window, and
 * the window must leave while Main is in front. deliver hands queued service intents to the
 * service by hand, and IconChoiceTest imports it together with drawableOf.
 */
package com.misabex.easytoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

	/** Hands every service intent the app has sent to the running MW, as the system would. */
	static void deliver(Application app, MW service) {
		Intent intent;
		// The intents run in the order they were sent, all on the same service object. The main
		// looper is idled afterwards so that any work they posted has run before the test checks.
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			service.onStartCommand(intent, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The floating window of the most recently built MW. */
	static Window window() {
		// The cast holds because the image sits directly in the Window frame.
		return (Window) MW.image.getParent();
	}

	static int drawableOf(android.widget.ImageView image) {
		// The shadow records the resource id each drawable was built from, so the tests compare
		// icons by resource id.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Touches the screen at x, y; the window gets the point relative to itself, as on a device. */
	private static void touch(Window window, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		event.offsetLocation(-window.params.x, -window.params.y);
		window.dispatchTouchEvent(event);
	}

	@Test
	public void shownButtonFollowsThePreferences() throws Exception {
		sp.edit().putInt("img", 3).putInt("prog", 20).putInt("size", 5).commit();
		SettingActivityTest.launch(app);
		MW service = Robolectric.setupService(MW.class);
		deliver(app, service);

		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		assertTrue(window().isAttachedToWindow());
		assertEquals(R.drawable.c, drawableOf(MW.image));
		// The expected alphas are 95 for prog 20 here and 75 for prog 10 in IconChoiceTest, which
		// is 2 per step of prog.
		assertEquals(95, MW.image.getImageAlpha());
		FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) MW.image.getLayoutParams();
		// Size 5 is expected to give 50 dp, and size 20 in IconChoiceTest 65 dp, which is 1 dp per
		// step.
		assertEquals((int) (50 * metrics.density), size.width);
		assertEquals(0, window().params.x);
		assertEquals(metrics.heightPixels / 2, window().params.y);
		// Tapping the persistent notification must open Main.
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent()
				.getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the crop file for real
	public void imageCodesEightAndNineAndAMissingCropPickTheirIcons() {
		// With the crop file deleted, code 7 has no picture. The expected icon is then
		// R.drawable.a, and the stored choice must be back at 1 afterwards.
		new File("/sdcard/Easy Toucher/temp.png").delete();
		int[][] codes = { { 8, R.drawable.h }, { 9, R.drawable.g }, { 7, R.drawable.a } };
		for (int[] code : codes) {
			sp.edit().putInt("img", code[0]).commit();
			StandOutWindow.show(app, MW.class, 1);
			// Each round builds a new service, so the icon is chosen again from the code just
			// saved.
			deliver(app, Robolectric.setupService(MW.class));
			assertEquals(code[1], drawableOf(MW.image));
		}
		assertEquals(1, sp.getInt("img", 0));
	}

	@Test
	public void dragMovesTheButtonInsideTheScreenAndATapOpensTheMenu() {
		StandOutWindow.show(app, MW.class, 1);
		deliver(app, Robolectric.setupService(MW.class));
		Window window = window();
		// Only the change in y is checked, so the starting y is recorded here, while x is expected
		// to start at 0.
		int y = window.params.y;

		touch(window, MotionEvent.ACTION_DOWN, 100, 100);
		// Moving 30 right and 50 down from the down point moves the window by the same amounts.
		touch(window, MotionEvent.ACTION_MOVE, 130, 150);
		assertEquals(30, window.params.x);
		assertEquals(y + 50, window.params.y);
		// This release is 30 and 50 pixels from where the touch began, beyond the slop of 5, so no
		// activity may be started.
		touch(window, MotionEvent.ACTION_UP, 130, 150);
		assertNull(shadowOf(app).getNextStartedActivity());
		touch(window, MotionEvent.ACTION_DOWN, 130, 150);
		// Moves far off screen clamp to the edges: 0 at the top left, and screen size minus the
		// window's own size at the bottom right.
		touch(window, MotionEvent.ACTION_MOVE, -5000, -5000);
		assertEquals(0, window.params.x);
		assertEquals(0, window.params.y);
		touch(window, MotionEvent.ACTION_MOVE, 5000, 5000);
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels - window.getWidth(), window.params.x);
		assertEquals(metrics.heightPixels - window.getHeight(), window.params.y);
		touch(window, MotionEvent.ACTION_UP, 5000, 5000);

		touch(window, MotionEvent.ACTION_DOWN, 10, 10);
		// This release is 4 and 5 pixels from its down point, within the slop of 5 on both axes,
		// so it counts as a tap that must start Main with FLAG_ACTIVITY_NEW_TASK.
		touch(window, MotionEvent.ACTION_UP, 14, 15);
		Intent menu = shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), menu.getComponent().getClassName());
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void overlaySwitchHidesWithANotificationThatShowsItAgain() throws Exception {
		SettingActivity activity = SettingActivityTest.launch(app);
		MW service = Robolectric.setupService(MW.class);
		deliver(app, service);
		// The later checks use this same Window object, which shows that hiding kept the window
		// rather than building a new one.
		Window window = window();

		// The switch is expected to store on as false and, once its intent is delivered, to detach
		// the window.
		activity.findViewById(R.id.cc).performClick();
		deliver(app, service);
		assertFalse(window.isAttachedToWindow());
		assertFalse(sp.getBoolean("on", true));
		// The hidden notification's saved intent goes straight to onStartCommand, the way a tap
		// would deliver it, and it must reattach the same window.
		Intent again = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent)
				.getSavedIntent();
		service.onStartCommand(again, 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(window.isAttachedToWindow());

		// A second click switches the button back on: on is true again and the window stays
		// attached.
		activity.findViewById(R.id.cc).performClick();
		deliver(app, service);
		assertTrue(window.isAttachedToWindow());
		assertTrue(sp.getBoolean("on", false));
	}

	@Test
	public void menuHidesTheButtonWhileItIsOpen() {
		StandOutWindow.show(app, MW.class, 1);
		MW service = Robolectric.setupService(MW.class);
		deliver(app, service);

		// setup takes Main through resume. The intents it sends must detach the window, and
		// pausing Main must bring the window back.
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		deliver(app, service);
		assertFalse(window().isAttachedToWindow());
		main.pause();
		deliver(app, service);
		assertTrue(window().isAttachedToWindow());
	}
}
