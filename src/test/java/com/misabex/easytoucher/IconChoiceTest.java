/*
 * Checks the settings screen's choices for the floating button against the stored preferences and
 * the live MW.image. The tests cover the colour swatch and its dialog, the icon tiles and their
 * check marks, an own picture that is picked, rejected if it cannot be decoded, cropped round and
 * saved, and the transparency and size sliders. Each test starts from a fresh screen whose service
 * intents have already been delivered. Several expected values match those in FloatingButtonTest,
 * such as code 9 giving R.drawable.g.
 */
package com.misabex.easytoucher;

import static com.misabex.easytoucher.FloatingButtonTest.deliver;
import static com.misabex.easytoucher.FloatingButtonTest.drawableOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class IconChoiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * These are the check-mark views in tile order. assertOnlyMark expects exactly one to be
	 * VISIBLE and the rest INVISIBLE.
	 */
	private final int[] marks = { R.id.a1, R.id.b1, R.id.c1, R.id.d1, R.id.e1, R.id.f1, R.id.g1, R.id.h1, R.id.i1 };
	private ActivityController<SettingActivity> settings;

	/** Opens the settings screen, with the floating button it starts running. */
	@Before
	public void openSettingsWithTheButton() {
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
		// Delivering the intents the screen sent leaves MW.image ready for the tests to inspect.
		deliver(app, Robolectric.setupService(MW.class));
	}

	private View find(int id) {
		return settings.get().findViewById(id);
	}

	private void assertOnlyMark(int shown) {
		for (int mark : marks)
			assertEquals(mark == shown ? View.VISIBLE : View.INVISIBLE, find(mark).getVisibility());
	}

	/** Picks a hue in the open colour dialog, then presses one of its buttons. */
	private void answerColourDialog(float hueFraction, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Idling first lets the dialog lay out, so the hue view has a measured height for the
		// fraction to scale.
		shadowOf(Looper.getMainLooper()).idle();
		View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		// The fraction is a position down the hue bar. The colour test expects 0.5, the bar's
		// middle, to give a hue of 180 within 2.
		float y = hue.getMeasuredHeight() * hueFraction;
		hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void colourSwatchSavesTheChosenColourOnOkOnly() {
		sp.edit().putInt("color", Color.RED).commit();
		// The colour is stored before a fresh screen is built, so the swatch must show it from the
		// start.
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
		assertEquals(Color.RED, ((ColorDrawable) find(R.id.picker).getBackground()).getColor());

		find(R.id.picker).performClick();
		answerColourDialog(0.5f, DialogInterface.BUTTON_POSITIVE);
		int chosen = sp.getInt("color", Color.RED);
		float[] hsv = new float[3];
		Color.colorToHSV(chosen, hsv);
		assertEquals(180, hsv[0], 2);
		assertEquals(chosen, ((ColorDrawable) find(R.id.picker).getBackground()).getColor());

		find(R.id.picker).performClick();
		// Picking another hue and then pressing cancel must leave both the stored colour and the
		// swatch as they were.
		answerColourDialog(0.25f, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(chosen, sp.getInt("color", 0));
		assertEquals(chosen, ((ColorDrawable) find(R.id.picker).getBackground()).getColor());
	}

	@Test
	public void iconTilesSaveTheirChoiceAndChangeTheButtonWhileOn() {
		// Tile i stores 9 and, while the button is on, switches it to R.drawable.g at once.
		find(R.id.i).performClick();
		assertEquals(9, sp.getInt("img", 0));
		assertOnlyMark(R.id.i1);
		assertEquals(R.drawable.g, drawableOf(MW.image));

		// With on set to false, the choice is still stored, but the button keeps its icon.
		sp.edit().putBoolean("on", false).commit();
		find(R.id.b).performClick();
		assertEquals(2, sp.getInt("img", 0));
		assertEquals(R.drawable.g, drawableOf(MW.image));

		// The marks are checked after pause and resume, so they must match the stored choice by
		// then.
		settings.pause().resume();
		assertOnlyMark(R.id.b1);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ownPictureIsCroppedRoundAndBecomesTheButton() throws Exception {
		find(R.id.g).performClick();
		Intent pick = shadowOf(settings.get()).getNextStartedActivityForResult().intent;
		// The request must be a content pick limited to images.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The same request also appears in the plain started-activity queue. Taking it out here
		// empties that queue, so the null check below sees only new starts.
		assertEquals(pick, shadowOf(settings.get()).getNextStartedActivity());

		Uri broken = Uri.parse("content://pictures/broken");
		// Eight bytes that form no image must not lead on to the crop step.
		shadowOf(app.getContentResolver()).registerInputStream(broken, new ByteArrayInputStream(new byte[8]));
		shadowOf(settings.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(broken));
		assertNull(shadowOf(settings.get()).getNextStartedActivity());

		// Left half red, right half blue.
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		Canvas left = new Canvas(picture);
		left.clipRect(0, 0, 100, 200);
		left.drawColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://pictures/1");
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(settings.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// A picture that decodes must lead on to CropActivity.
		Intent crop = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

		CropActivity cropping = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
		cropping.findViewById(R.id.button1).performClick();
		cropping.findViewById(R.id.Button_crop).performClick();
		// The crop must finish the activity, store code 7 and write the picture file.
		assertTrue(cropping.isFinishing());
		assertEquals(7, sp.getInt("img", 0));
		Bitmap saved = BitmapFactory.decodeFile("/sdcard/Easy Toucher/temp.png");
		int side = saved.getWidth();
		// Pixel 1,1 lies outside the inscribed circle, so it must be fully transparent. The two
		// sample points below sit 0.2 of the side from the centre on each axis, about 0.28 in all,
		// well inside the circle's radius of 0.5.
		assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
		// Turned clockwise, the red half is on top: the upper right is red.
		assertEquals(Color.RED, saved.getPixel(side * 7 / 10, side * 3 / 10));
		assertEquals(Color.BLUE, saved.getPixel(side * 3 / 10, side * 7 / 10));
		// The button's bitmap must already have the saved side, so the new picture shows without
		// restarting anything.
		assertEquals(side, ((BitmapDrawable) MW.image.getDrawable()).getBitmap().getWidth());

		// A freshly built service must load the very same picture from the file.
		StandOutWindow.show(app, MW.class, 1);
		deliver(app, Robolectric.setupService(MW.class));
		assertTrue(((BitmapDrawable) MW.image.getDrawable()).getBitmap().sameAs(saved));
	}

	@Test
	public void transparencySliderChangesTheButtonAtOnceAndIsKept() {
		((SeekBar) find(R.id.seekBar2)).setProgress(10);
		// Progress 10 must give alpha 75 straight away, with no intent delivered.
		assertEquals(75, MW.image.getImageAlpha());
		assertEquals(10, sp.getInt("prog", 0));
		// A new screen must read the stored progress back into the slider.
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
		assertEquals(10, ((SeekBar) find(R.id.seekBar2)).getProgress());
	}

	@Test
	public void sizeSliderResizesTheButtonAtOnceAndIsKept() {
		SeekBar size = (SeekBar) find(R.id.seekBar1);
		// The slider's range ends at 20, which must give 65 dp, 15 dp more than the 50 dp that
		// FloatingButtonTest expects at size 5.
		assertEquals(20, size.getMax());
		size.setProgress(20);
		float density = app.getResources().getDisplayMetrics().density;
		assertEquals((int) (65 * density), ((FrameLayout.LayoutParams) MW.image.getLayoutParams()).width);
		assertEquals(20, sp.getInt("size", 0));
		settings = Robolectric.buildActivity(SettingActivity.class).setup();
		assertEquals(20, ((SeekBar) find(R.id.seekBar1)).getProgress());
	}
}
