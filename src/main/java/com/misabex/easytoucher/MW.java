/*
 * Floating window service on StandOutWindow that shows one icon whose picture, opacity and size
 * come from default shared preferences. createAndAttachView picks the picture from "img" and
 * stores the ImageView in the static image, so CropActivity can swap the bitmap while the window
 * is up. getParams places the window at x 0 and a y taken from "H". onTouchBody compares the raw
 * down and up positions to tell a tap from a drag, opens Main on a tap, and hands every event to
 * the superclass.
 */
package com.misabex.easytoucher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MW extends StandOutWindow {

	private View view;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Static so CropActivity can reach it; it holds the view from the most recent
	 * createAndAttachView call.
	 */
	static ImageView image;
	StandOutLayoutParams param; 
	/**
	 * X and Y hold the down position, and M and N hold the up position.
	 */
	private int X=0;
	private int Y=0;
	private int M=0;
	private int N=0;
	FrameLayout.LayoutParams layoutParams;
	/**
	 * Same path CropActivity writes its cropped PNG to.
	 */
	private String savePath = "/sdcard/Easy Toucher/temp.png";
	
	@Override
	public String getAppName() {
		return getString(R.string.app_name);
	}

	@Override
	public int getAppIcon() {
		return R.drawable.ic_launcher;
	}

	@Override
	public String getTitle(int id) {
		return getAppName() + " " + id;
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = sp.edit();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.body, frame, true);

		image = (ImageView) view.findViewById(R.id.body);
		// "img" defaults to 1, and a value outside 1 to 9 matches no branch, so no image is set
		// here.
		if (sp.getInt("img", 1) == 1) {
			image.setImageResource(R.drawable.a);
		} else if (sp.getInt("img", 1) == 2) {
			image.setImageResource(R.drawable.b);
		} else if (sp.getInt("img", 1) == 3) {
			image.setImageResource(R.drawable.c);
		} else if (sp.getInt("img", 1) == 4) {
			image.setImageResource(R.drawable.d);
		} else if (sp.getInt("img", 1) == 5) {
			image.setImageResource(R.drawable.e);
		} else if (sp.getInt("img", 1) == 6) {
			image.setImageResource(R.drawable.f);
		} else if (sp.getInt("img", 1) == 7) {
			// decodeFile returns null when the file is missing or unreadable; the fallback saves 1
			// so later windows skip the failed decode.
			Bitmap savedBitmap = BitmapFactory.decodeFile(savePath);
			if (savedBitmap != null) {
				image.setImageBitmap(savedBitmap);
			} else {
				editor.putInt("img", 1);
				editor.commit();
				image.setImageResource(R.drawable.a);
			}
		} else if (sp.getInt("img", 1) == 8) {
			image.setImageResource(R.drawable.h);
		} else if (sp.getInt("img", 1) == 9) {
			image.setImageResource(R.drawable.g);
		}

		// The default "prog" of 50 gives 50*2+55 = 155, and 100 would give 255, the top of the
		// setAlpha(int) range.
		int alpha = (sp.getInt("prog",50) * 2) + 55;
		image.setAlpha(alpha);
		// The window is square with side (size+45)*vl, truncated to int; the defaults give
		// (10+45)*1 = 55 pixels.
		layoutParams = new FrameLayout.LayoutParams((int)((sp.getInt("size", 10) + 45) * sp.getFloat("vl", 1)), (int)((sp.getInt("size",10) + 45) * sp.getFloat("vl", 1)));
		image.setLayoutParams(layoutParams);
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Positioned at x 0 and y from preference "H" (default 0), sized to wrap its content.
		param = new StandOutLayoutParams(id, StandOutLayoutParams.WRAP_CONTENT,
				StandOutLayoutParams.WRAP_CONTENT, 0, sp.getInt("H",0),
				StandOutLayoutParams.WRAP_CONTENT, StandOutLayoutParams.WRAP_CONTENT);
		return param;

	}

	@Override
	public int getFlags(int id) {
		return StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
				| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
				| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE
				| StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
	}

	@Override
	public String getPersistentNotificationTitle(int id) {
		return getAppName();
	}

	@Override
	public String getPersistentNotificationMessage(int id) {
		return getAppName();
	}

	@Override
	public Intent getPersistentNotificationIntent(int id) {
		return new Intent(getApplicationContext(), Main.class);
	}

	@Override
	public int getHiddenIcon() {
		return android.R.drawable.ic_menu_info_details;
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName();
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {
		// Tapping the hidden notification reopens the same window id through a show intent.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}
	@Override
	public boolean onUpdate(int id, Window window, StandOutLayoutParams params) {
		return super.onUpdate(id, window, params);
	}
	@Override
	public void onResize(int id, Window window, View view, MotionEvent event) {
		super.onResize(id, window, view, event);
	}
	@Override
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {


		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down position on the screen stays in fields until ACTION_UP. There, a move of at
			// most 5 pixels on each axis counts as a tap.
			X = (int) event.getRawX();
			Y = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_UP:
			M = (int) event.getRawX();
			N = (int) event.getRawY();
			// a tap (finger barely moved) opens the main screen
			if(X>=M-5 && X<=M+5 && Y>=N-5 && Y<=N+5){
				Intent i = new Intent(getApplicationContext(), Main.class);
				// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP brings
				// an existing Main forward instead of stacking another.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);        
				i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);


			}
			break;

		}
		// Both actions still reach the superclass, so body dragging keeps working while taps are
		// detected.
		return super.onTouchBody(id, window, view, event);
	}
}
