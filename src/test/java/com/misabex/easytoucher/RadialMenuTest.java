/*
 * Checks the radial menu that Main opens in a PopupWindow by drawing its content view into a
 * bitmap and tapping it. Both actions use points given as a distance in dp and a clockwise angle
 * from the top of the centre. Native graphics mode makes the drawn pixels real, so colour and
 * alpha can be read back. openMenu is static so that other tests can open the menu the same way.
 */
package com.misabex.easytoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadialMenuTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Turns the dp distances the helpers take into pixels.
	 */
	private final float density = app.getResources().getDisplayMetrics().density;

	/**
	 * Starts Main as the app does and returns the popup its menu opened in, one frame after it
	 * opens.
	 */
	static PopupWindow openMenu() {
		Application app = RuntimeEnvironment.getApplication();
		// The popup seen before is kept so the loop can tell when a new one appears, even when a
		// test opens the menu twice.
		PopupWindow before = shadowOf(app).getLatestPopupWindow();
		// With frames paused, time moves only through idleFor, in 16 ms steps of about one frame
		// each.
		ShadowChoreographer.setPaused(true);
		Robolectric.buildActivity(Main.class).setup();
		while (shadowOf(app).getLatestPopupWindow() == before)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		// One extra frame lets the new menu lay out and draw before it is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		return shadowOf(app).getLatestPopupWindow();
	}

	/** The colour drawn at a distance (dp) and clockwise angle from the top of the menu's centre. */
	private int pixel(View menu, float radius, double degrees) {
		// A new bitmap is drawn on each call, so a pixel reflects the menu as it is after any
		// earlier press.
		Bitmap bitmap = Bitmap.createBitmap(menu.getWidth(), menu.getHeight(), Bitmap.Config.ARGB_8888);
		menu.draw(new Canvas(bitmap));
		// Subtracting 90 degrees puts zero at the top, and with y growing downward the angles run
		// clockwise. For example, 90 dp at 162 degrees is cos 72° × 90 ≈ 27.8 dp right of centre
		// and sin 72° × 90 ≈ 85.6 dp below it.
		double angle = Math.toRadians(degrees - 90);
		return bitmap.getPixel((int) (menu.getWidth() / 2f + Math.cos(angle) * radius * density),
				(int) (menu.getHeight() / 2f + Math.sin(angle) * radius * density));
	}

	private void press(View menu, float radius, double degrees) {
		double angle = Math.toRadians(degrees - 90);
		float x = (float) (menu.getWidth() / 2f + Math.cos(angle) * radius * density);
		float y = (float) (menu.getHeight() / 2f + Math.sin(angle) * radius * density);
		// A DOWN and an UP at the same point make a tap.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void menuShowsItsEntriesInTheSavedColourAndRunsThePressedOne() {
		// In 0xff2040c0 the green byte is 0x40, which the pixel checks compare within a small
		// tolerance because the ring is drawn at partial alpha.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("color", 0xff2040c0).commit();
		WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		PopupWindow popup = openMenu();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();

		// Between the icons the ring has the saved colour, the outer ring at alpha 100 and the
		// centre at 180.
		int ring = pixel(menu, 130, 10);
		assertEquals(100, Color.alpha(ring), 2);
		assertEquals(0x40, Color.green(ring), 3);
		int centre = pixel(menu, 33, 45);
		assertTrue(Color.alpha(centre) > Color.alpha(ring));
		assertEquals(0x40, Color.green(centre), 3);
		// The fifth entry, Wi-Fi, sits at 162 degrees: grey while off, green once pressed.
		assertEquals(0xff9e9e9e, pixel(menu, 90, 162));
		press(menu, 90, 162);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(0xff43a047, pixel(menu, 90, 162));

		// A tap 170 dp out, beyond the ring sampled at 130 dp, must close the popup.
		press(menu, 170, 0);
		assertFalse(popup.isShowing());
	}

	@Test
	public void openingAnimationFollowsTheAnimSwitch() {
		// Each openMenu builds a new Main, so the preference written between the two calls is read
		// by the second menu.
		assertEquals(300, openMenu().getContentView().getAnimation().getDuration());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("anim", false).commit();
		assertNull(openMenu().getContentView().getAnimation());
	}

	@Test
	public void centreCleansMemoryAndClosesTheMenu() {
		PopupWindow popup = openMenu();
		// Distance 0 is the exact centre, whatever the angle.
		press(popup.getContentView(), 0, 0);
		assertEquals(app.getString(R.string.memory_already_release), ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isShowing());
	}
}
