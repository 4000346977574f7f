/*
 * Drives a settings screen whose controls persist choices into the default SharedPreferences and,
 * where possible, apply them at once to MW.image or to the StandOutWindow shown for MW with id 1.
 * onCreate restores each control from stored keys (on, anim, color, img, prog, size) and wires
 * listeners that write the new value and commit straight away. onResume then re-syncs the
 * uninstall button with device-admin state and the nine selection marks with the stored img value.
 * The first interaction through most listeners shows an interstitial ad once, tracked by
 * adPending. A custom picture goes from an image chooser through onActivityResult into the static
 * thumbnail field before CropActivity starts.
 */
package com.misabex.easytoucher;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingActivity extends ActionBarActivity {
	/**
	 * Last decoded custom picture; onActivityResult sets it before starting CropActivity, and
	 * being static it is reachable without a reference to this activity.
	 */
	static Bitmap thumbnail = null;
	// true until the first interstitial ad has been shown
	private boolean adPending = true;
	/**
	 * Interstitial ad; this activity forwards its onPause and onResume callbacks to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
	/**
	 * First native ad received, or null until nativeAdListener stores one.
	 */
	private NativeAdDetails nativeAd = null;
	/**
	 * Default shared preferences; every write through editor is followed by commit, which persists
	 * synchronously.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private View picker;
	private Button uninstallButton;
	/**
	 * Check marks for tiles a to i; invisible() hides all of them and a tile handler then shows
	 * its own, so at most one is visible.
	 */
	private ImageView selectionMark1, selectionMark2, selectionMark3,
			selectionMark4, selectionMark5, selectionMark6, selectionMark7,
			selectionMark8, selectionMark9;
	private static final int SELECT_PICTURE_ACTIVITY_REQUEST_CODE = 0;

	/**
	 * Forwards a click to the native ad only once one has been received; before that the call does
	 * nothing.
	 */
	public void freeAppClick(View view) {
		if (nativeAd != null)
			nativeAd.sendClick(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	/**
	 * Only one ad is requested, so the first of the batch is kept and an impression is reported
	 * for it as soon as it arrives.
	 */
	private AdEventListener nativeAdListener = new AdEventListener() {
		@Override
		public void onReceiveAd(Ad ad) {
			ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd
					.getNativeAds();
			// Guards against an empty list so get(0) cannot throw.
			if (nativeAdsList.size() > 0) {
				nativeAd = nativeAdsList.get(0);
			}
			if (nativeAd != null) {
				nativeAd.sendImpression(SettingActivity.this);
			}
		}

		@Override
		public void onFailedToReceiveAd(Ad ad) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// Initialises the ad SDK before the native ad load below is issued.
		StartAppSDK.init(this, "111373140", "202084215", true);

		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor =sp.edit();

		// Asks for a single native ad with its 150x150 image fetched automatically; the outcome
		// arrives in nativeAdListener.
		startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1)
				.setAutoBitmapDownload(true)
				.setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150),nativeAdListener);
		
		// Screen density is saved as vl so the size listener can scale its values to pixels.
		float vl= getApplicationContext().getResources().getDisplayMetrics().density;
		editor.putFloat("vl", vl);
		editor.commit();
		
		 // Stores half the screen height in pixels under H, e.g. a 1920 px tall screen gives 960.
		 DisplayMetrics metrics = getResources().getDisplayMetrics();
		    int H = metrics.heightPixels;
		editor.putInt("H", H/2);
		editor.commit();
		
		SwitchCompat onoff = (SwitchCompat) findViewById(R.id.cc);
		// Defaults to on: if no on value was ever saved, the window is shown and the switch
		// checked.
		if(sp.getBoolean("on", true))
		{
			StandOutWindow.show(this, MW.class,1);
			onoff.setChecked(true);
		}
		onoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// First interaction only: show the interstitial, queue the next load, then clear
				// adPending so later changes never show it again; the other listeners repeat this
				// block.
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				// Showing or hiding window id 1 and saving on keeps the startup check in onCreate
				// consistent with the switch.
				if (isChecked) {
					StandOutWindow.show(getApplicationContext(), MW.class,1);
					editor.putBoolean("on", true);
					editor.commit();
				} else {
					StandOutWindow.hide(getApplicationContext(), MW.class,1);
					editor.putBoolean("on", false);
					editor.commit();
				}

			}

		});

		SwitchCompat anim = (SwitchCompat) findViewById(R.id.anim);
		if(sp.getBoolean("anim", true))
		{
			anim.setChecked(true);
		}
		anim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				if (isChecked) {
					editor.putBoolean("anim", true);
					editor.commit();
				} else {
					editor.putBoolean("anim", false);
					editor.commit();
				}

			}

		});
		
		picker = findViewById(R.id.picker);
		
		picker.setBackgroundColor(sp.getInt("color", Color.BLACK));
		
		picker.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				 // Opens the color dialog; the color is saved and painted only when OK is pressed.
				 colorpicker();
				
			}
		});
		
		uninstallButton = (Button) findViewById(R.id.unistall);

		uninstallButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uninstall is only attempted while this app is an active device admin, because
				// Android will not uninstall an active admin: the admin is removed first, then the
				// system uninstall prompt for this package opens. When admin is inactive the click
				// does nothing.
				DevicePolicyManager mDPM = (DevicePolicyManager) SettingActivity.this
						.getSystemService(Context.DEVICE_POLICY_SERVICE);
				ComponentName mDeviceAdminSample = new ComponentName(
						SettingActivity.this, AdminReceiver.class);
				boolean active = mDPM.isAdminActive(mDeviceAdminSample);
				if (active) {
					try {
						mDPM.removeActiveAdmin(mDeviceAdminSample);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Intent intent = new Intent(Intent.ACTION_DELETE);
					intent.setData(Uri.parse("package:"
							+ SettingActivity.this.getPackageName()));
					startActivity(intent);
				}
			}
		});
		
		
		 // Marks are in tile order a to i, so their positions 1 to 9 line up with the img values
		 // the tile handlers store and onResume reads.
		 selectionMark1 = (ImageView) findViewById(R.id.a1);
		selectionMark2 = (ImageView) findViewById(R.id.b1);
		selectionMark3 = (ImageView) findViewById(R.id.c1);
		selectionMark4 = (ImageView) findViewById(R.id.d1);
		selectionMark5 = (ImageView) findViewById(R.id.e1);
		selectionMark6 = (ImageView) findViewById(R.id.f1);
		selectionMark7 = (ImageView) findViewById(R.id.g1);
		selectionMark8 = (ImageView) findViewById(R.id.h1);
		selectionMark9 = (ImageView) findViewById(R.id.i1);
		
		RelativeLayout a = (RelativeLayout) findViewById(R.id.a);
		a.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				// Clear every mark before showing this tile's own, so a single selection is
				// visible.
				invisible();
				selectionMark1.setVisibility(View.VISIBLE);
				editor.putInt("img", 1);
				editor.commit();
				try {
					// MW.image is only updated while the on flag is true; any exception from that
					// call is printed and swallowed, and img has already been saved.
					if (!sp.getBoolean("on", true));					
					else
						MW.image
								.setImageResource(R.drawable.a);
				} catch (Exception e1) {
					e1.printStackTrace();

				}


			}
		});
		RelativeLayout b = (RelativeLayout) findViewById(R.id.b);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				invisible();
				selectionMark2.setVisibility(View.VISIBLE);
				editor.putInt("img", 2);
				editor.commit();
				try {
					if (!sp.getBoolean("on", true))
						;
					else
						MW.image
								.setImageResource(R.drawable.b);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});
		RelativeLayout c = (RelativeLayout) findViewById(R.id.c);
		c.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				invisible();
				selectionMark3.setVisibility(View.VISIBLE);
				editor.putInt("img", 3);
				editor.commit();
				try {
					if (!sp.getBoolean("on", true))
						;
					else
						MW.image
								.setImageResource(R.drawable.c);
				} catch (Exception e1) {
					e1.printStackTrace();

				}

			}
		});
		RelativeLayout d = (RelativeLayout) findViewById(R.id.d);
		d.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				invisible();
				selectionMark4.setVisibility(View.VISIBLE);
				editor.putInt("img", 4);
				editor.commit();
				try {
					if (!sp.getBoolean("on", true))
						;
					else
						MW.image
								.setImageResource(R.drawable.d);
				} catch (Exception e1) {
					e1.printStackTrace();

				}

			}
		});
		RelativeLayout e = (RelativeLayout) findViewById(R.id.e);
		e.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				invisible();
				selectionMark5.setVisibility(View.VISIBLE);
				editor.putInt("img", 5);
				editor.commit();
				try {
					if (!sp.getBoolean("on", true))
						;
					else
						MW.image
								.setImageResource(R.drawable.e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});
		RelativeLayout f = (RelativeLayout) findViewById(R.id.f);
		f.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				invisible();
				selectionMark6.setVisibility(View.VISIBLE);
				editor.putInt("img", 6);
				editor.commit();
				try {
					if (!sp.getBoolean("on", true))
						;
					else
						MW.image
								.setImageResource(R.drawable.f);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		RelativeLayout g = (RelativeLayout) findViewById(R.id.g);
		g.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Custom picture tile: clears all marks and opens a chooser for any image type
				// without writing img; the result is handled in onActivityResult.
				invisible();
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);

				i.setType("image/*");

				startActivityForResult(i, SELECT_PICTURE_ACTIVITY_REQUEST_CODE);

			}
		});
		RelativeLayout h = (RelativeLayout) findViewById(R.id.h);
		h.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				invisible();
				selectionMark8.setVisibility(View.VISIBLE);
				editor.putInt("img", 8);
				editor.commit();
				try {
					if (!sp.getBoolean("on", true))
						;
					else
						MW.image
								.setImageResource(R.drawable.h);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});
		RelativeLayout i = (RelativeLayout) findViewById(R.id.i);
		i.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adPending) {
					startAppAd.showAd();
					startAppAd.loadAd();
					adPending = false;
				}
				invisible();
				selectionMark9.setVisibility(View.VISIBLE);
				editor.putInt("img", 9);
				editor.commit();
				try {
					if (!sp.getBoolean("on", true))
						;
					else
						MW.image
								.setImageResource(R.drawable.g);					
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});
		SeekBar alpha = (SeekBar) findViewById(R.id.seekBar2);
		// Restored before the listener is attached, so setting the stored value does not trigger a
		// rewrite.
		alpha.setProgress(sp.getInt("prog", 50));
		alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {
				// Maps progress p to alpha 2*p+55: 0 gives 55, 50 gives 155, 100 gives 255.
				MW.image.setAlpha(2 * progresValue + 55);
				editor.putInt("prog", progresValue);
				editor.commit();
			}
		});
		SeekBar size = (SeekBar) findViewById(R.id.seekBar1);
		// Restored to the stored size, default 10, before the maximum is set to 20 and before the
		// listener is attached.
		size.setProgress(sp.getInt("size", 10));
		
		size.setMax(20);
		size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {

				 // Square side is (progress+45) times the saved density: at density 2.0, progress
				 // 10 gives 110 px and 20 gives 130 px; vl falls back to 1 if never saved.
				 FrameLayout.LayoutParams layoutParams = new
				 FrameLayout.LayoutParams(
				 (int)((progresValue+45) *sp.getFloat("vl", 1)),
				 (int)((progresValue+45) * sp.getFloat("vl", 1)));
				 MW.image.setLayoutParams(layoutParams);
				 editor.putInt("size", progresValue);
				 editor.commit();

			}
		});

		Button rate = (Button) findViewById(R.id.rate);
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.easytoucher"));
				startActivity(intent);

			}
		});
		Button more = (Button) findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
				startActivity(intent);
			}
		});
		Button share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share text is the txt string resource plus a store link built from a fixed
				// package name, sent through a chooser titled with the app name.
				final String appPackageName = "com.example.easytoucher";
				String shareBody = getString(R.string.txt) + "\n"
						+  "https://play.google.com/store/apps/details?id=" + appPackageName;
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, getResources()
						.getString(R.string.app_name)));
			}
		});

	}



	/**
	 * Dialog opens on the saved color, black if none; cancel changes nothing, OK saves the color
	 * and repaints the swatch.
	 */
	public void colorpicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(SettingActivity.this,
				sp.getInt("color", Color.BLACK),
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					public void onOk(AmbilWarnaDialog dialog, int color) {
						editor.putInt("color", color);
						editor.commit();
						picker.setBackgroundColor(color);
					}
				});
		dialog.show();
	}

	void invisible() {
		selectionMark1.setVisibility(View.INVISIBLE);
		selectionMark2.setVisibility(View.INVISIBLE);
		selectionMark3.setVisibility(View.INVISIBLE);
		selectionMark4.setVisibility(View.INVISIBLE);
		selectionMark5.setVisibility(View.INVISIBLE);
		selectionMark6.setVisibility(View.INVISIBLE);
		selectionMark7.setVisibility(View.INVISIBLE);
		selectionMark8.setVisibility(View.INVISIBLE);
		selectionMark9.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case SELECT_PICTURE_ACTIVITY_REQUEST_CODE:
			// A cancelled chooser returns another result code and is ignored.
			if (resultCode == RESULT_OK) {
				InputStream stream = null;
				try {
					stream = getContentResolver().openInputStream(
							imageReturnedIntent.getData());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 halves each dimension, e.g. a 4000x3000 photo decodes to
				// 2000x1500, a quarter of the pixels.
				options.inSampleSize = 2;
				thumbnail = BitmapFactory.decodeStream(stream, null, options);
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// CropActivity starts only when decoding produced a bitmap, which stays in the
				// static thumbnail field.
				if (thumbnail != null) {
					Intent i = new Intent(getApplicationContext(),
							CropActivity.class);
					startActivity(i);
				}

			}
			break;
		}
	}


	@Override
	protected void onResume() {
		
		startAppAd.onResume();

		DevicePolicyManager mDPM = (DevicePolicyManager) SettingActivity.this
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName mDeviceAdminSample = new ComponentName(
				SettingActivity.this, AdminReceiver.class);

		// Re-checked on every resume, since admin state can change outside this screen; the button
		// is visible only while admin is active.
		boolean active = mDPM.isAdminActive(mDeviceAdminSample);
		if (!active)
			uninstallButton.setVisibility(View.GONE);
		else
			uninstallButton.setVisibility(View.VISIBLE);
		
		// Resets all marks, then shows the one matching stored img, default 1; a value outside 1
		// to 9 leaves all hidden.
		invisible();
		
		

		if (sp.getInt("img", 1) == 1)
			selectionMark1.setVisibility(View.VISIBLE);
		else if (sp.getInt("img", 1) == 2)
			selectionMark2.setVisibility(View.VISIBLE);
		else if (sp.getInt("img", 1) == 3)
			selectionMark3.setVisibility(View.VISIBLE);
		else if (sp.getInt("img", 1) == 4)
			selectionMark4.setVisibility(View.VISIBLE);
		else if (sp.getInt("img", 1) == 5)
			selectionMark5.setVisibility(View.VISIBLE);
		else if (sp.getInt("img", 1) == 6)
			selectionMark6.setVisibility(View.VISIBLE);
		else if (sp.getInt("img", 1) == 7)
			selectionMark7.setVisibility(View.VISIBLE);
		else if (sp.getInt("img", 1) == 8)
			selectionMark8.setVisibility(View.VISIBLE);
		else if (sp.getInt("img", 1) == 9)
			selectionMark9.setVisibility(View.VISIBLE);
		super.onResume();

	}



}
