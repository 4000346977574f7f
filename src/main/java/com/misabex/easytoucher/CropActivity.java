/*
 * Shows the bitmap held in SettingActivity.thumbnail in a crop view with a fixed 10:10 aspect
 * ratio, and the user can rotate it by 90 degrees before cropping. On crop, the image from
 * getCroppedCircleImage goes live into the floating window's static MW.image when preference "on"
 * is true (default true). It is then written as a PNG to savePath, and preference "img" is set to
 * 7 so MW loads that file later. SettingActivity.thumbnail must be set before this activity
 * starts.
 */
package com.misabex.easytoucher;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends ActionBarActivity {

	/**
	 * Parent directory of savePath; onCreate creates it so the PNG write has somewhere to go.
	 */
	private String folder = "/sdcard/Easy Toucher/";
	private String savePath = "/sdcard/Easy Toucher/temp.png";
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X",
			ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private static final int ROTATE_NINETY_DEGREES = 90;
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
	private Bitmap croppedImage;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The pair is kept across recreation under the ASPECT_RATIO_X and ASPECT_RATIO_Y keys.
		outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
		outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
		mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_main);

		File image = new File(folder);
		try {
			// mkdirs reports failure by returning false, not by throwing, so the catch only sees
			// runtime errors such as a security denial.
			image.mkdirs();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = sp.edit();
		cropImageView.setImageBitmap(SettingActivity.thumbnail);

		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
				DEFAULT_ASPECT_RATIO_VALUES);

		Button rotateButton = (Button) findViewById(R.id.button1);
		rotateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				cropImageView.rotateImage(ROTATE_NINETY_DEGREES);

			}
		});
		Button crop = (Button) findViewById(R.id.Button_crop);
		crop.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				croppedImage = cropImageView.getCroppedCircleImage();

				
				// MW.image is static and stays null until MW has built its view, so the catch also
				// absorbs the NullPointerException when no window exists.
				try {
					if(sp.getBoolean("on", true)==true)
					MW.image.setImageBitmap(croppedImage);
				} catch (Exception e1) {
					e1.printStackTrace();
				}


				// The stream is closed in finally even when compress throws; PNG is lossless, so
				// the quality of 100 has no effect.
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(savePath);
					croppedImage.compress(Bitmap.CompressFormat.PNG, 100, out); 
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try{
						if (out != null) {
							out.close();
						}   
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The value 7 makes MW.createAndAttachView decode savePath instead of a bundled
				// drawable, and commit writes synchronously before finish.
				editor.putInt("img", 7);
				editor.commit();
				finish();

			}
		});

	}
	/**
	 * Sets the typeface on every TextView found by recursing through nested ViewGroups; EditText
	 * and Button are TextView subclasses, so the cast holds.
	 */
	public void setFont(ViewGroup group, Typeface font) {
		int count = group.getChildCount();
		View v;
		for(int i = 0; i < count; i++) {
			v = group.getChildAt(i);
			if(v instanceof TextView || v instanceof EditText || v instanceof Button)
				((TextView)v).setTypeface(font);
			else if(v instanceof ViewGroup && v!=null)
				setFont((ViewGroup)v, font);
		}
	}
}
