/*
 * Drives each quick-settings entry of Main under Robolectric by calling menuActiviated and then
 * checking two things: the icon the entry shows afterwards, and the state the shadowed system
 * services report. Each test first seeds the setting, such as brightness mode, radios, ringer
 * mode, rotation, camera or device admin. It then builds a fresh Main so the entries start from
 * that state, and presses in a fixed order, so every assertion depends on the one before it. The
 * shared fields come from the Robolectric application, and admin is the component that the lock
 * and uninstall tests make active.
 */
package com.misabex.easytoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	/**
	 * The device-admin component that the lock and uninstall tests activate through the
	 * DevicePolicyManager shadow and compare requests against.
	 */
	private final ComponentName admin = new ComponentName(app, AdminReceiver.class);
	private final DevicePolicyManager policy =
			(DevicePolicyManager) app.getSystemService(Application.DEVICE_POLICY_SERVICE);

	/**
	 * Runs Main through create, start and resume and returns it; each call gives a separate
	 * activity with its own entries.
	 */
	private static Main main() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Presses an entry and returns the icon it shows afterwards. */
	private static int press(MenuNode entry) {
		entry.menuActiviated();
		return entry.getIcon();
	}

	@Test
	public void brightnessCyclesAutoDarkDefaultLightAuto() {
		// Automatic mode is written before Main is built so the first entry starts on the auto
		// icon; four presses then walk dark, default, light and back to auto.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Main main = main();
		assertEquals(R.drawable.ic_screen_brightness_auto, main.One.getIcon());

		assertEquals(R.drawable.ic_screen_brightness_dark, press(main.One));
		assertFalse(ScreenUtils.isAutoBrightness(resolver));
		assertEquals(1, ScreenUtils.getScreenBrightness(app));
		// The window brightness is the stored value scaled to 0..1: 1 / 255 is about 0.0039,
		// checked within 0.001, so a press changes this activity's window as well as the system
		// setting.
		assertEquals(1 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals(R.drawable.ic_screen_brightness_default, press(main.One));
		// The manual levels are 1, 128 and 255 on the 0..255 scale of the system setting.
		assertEquals(128, ScreenUtils.getScreenBrightness(app));
		assertEquals(R.drawable.ic_screen_brightness_light, press(main.One));
		assertEquals(255, ScreenUtils.getScreenBrightness(app));
		assertEquals(R.drawable.ic_screen_brightness_auto, press(main.One));
		assertTrue(ScreenUtils.isAutoBrightness(resolver));
	}

	@Test
	public void bluetoothWifiAndRotationToggle() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
		// Bluetooth off, Wi-Fi on and rotation locked are seeded so the first press of each entry
		// turns it the other way and the second press restores it.
		bluetooth.disable();
		wifi.setWifiEnabled(true);
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
		Main main = main();

		assertEquals(R.drawable.ic_bluetooth_on, press(main.Two));
		assertTrue(bluetooth.isEnabled());
		assertEquals(R.drawable.ic_bluetooth_off, press(main.Two));
		assertFalse(bluetooth.isEnabled());
		assertEquals(R.drawable.ic_wifi_off, press(main.five));
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.ic_wifi_on, press(main.five));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.ic_auto_orientation_on, press(main.seven));
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals(R.drawable.ic_auto_orientation_off, press(main.seven));
		assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1));

		// A device without Bluetooth: the menu still opens, the entry shows off and does nothing.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// A new Main is built after the flag is set, so this entry is created on a device
		// reporting no Bluetooth, and it shows off after the press.
		assertEquals(R.drawable.ic_bluetooth_off, press(main().Two));
	}

	@Test
	public void ringerCyclesNormalVibrateSilent() {
		AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		// Normal mode is seeded so the cycle starts there; each press moves one step, and three
		// presses return to normal.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Main main = main();

		assertEquals(R.drawable.ic_ringer_vibration_nor, press(main.eight));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(R.drawable.ic_ringer_silent_nor, press(main.eight));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.ic_ringer_normal_nor, press(main.eight));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void flashlightKeepsTheTorchOnWhileOpen() {
		Main main = main();
		// This first press comes before any flash is declared and must start no activity.
		main.Three.menuActiviated();
		assertNull(shadowOf(main).getNextStartedActivity());

		// Both the system feature and a camera with FLASH_INFO_AVAILABLE are declared; camera id
		// "0" is the one whose torch mode is read back below.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		CameraManager cameras = (CameraManager) app.getSystemService(Application.CAMERA_SERVICE);
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameras).addCamera("0", flash);
		main.Three.menuActiviated();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(FlashlightActivity.class.getName(), started.getComponent().getClassName());

		// The flashlight activity is built from the exact intent Main started, so whatever that
		// intent carries reaches it.
		ActivityController<FlashlightActivity> light =
				Robolectric.buildActivity(FlashlightActivity.class, started).setup();
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		// The torch is checked only after the full teardown, so this does not show which of pause,
		// stop or destroy turns it off.
		light.pause().stop().destroy();
		assertFalse(shadowOf(cameras).getTorchMode("0"));
	}

	@Test
	public void gpsAirplaneAndMobileDataOpenTheirSettingsOrFlipTheirIcon() {
		Main main = main();
		// GPS and airplane mode open their system settings screens, read back here through the
		// action of the next started intent.
		main.Four.menuActiviated();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(R.drawable.ic_airplane_mode_off, press(main.nine));
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS,
				shadowOf(main).getNextStartedActivity().getAction());
		// The host has no hidden mobile-data API: the icon still follows the request.
		assertEquals(R.drawable.ic_mobile_network_off, main.ten.getIcon());
		assertEquals(R.drawable.ic_mobile_network_on, press(main.ten));
	}

	@Test
	public void lockAsksForDeviceAdminThenLocks() {
		Main main = main();
		// With no admin active, the lock entry starts AdminEnableActivity instead of locking.
		main.six.menuActiviated();
		Intent enable = shadowOf(main).getNextStartedActivity();
		assertEquals(AdminEnableActivity.class.getName(), enable.getComponent().getClassName());

		// On setup the asking activity must request ACTION_ADD_DEVICE_ADMIN for the admin
		// component, and it must finish once an OK result comes back.
		Activity asking = Robolectric.buildActivity(AdminEnableActivity.class, enable).setup().get();
		Intent request = shadowOf(asking).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		shadowOf(asking).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(asking.isFinishing());

		// The admin is made active directly in the shadow before the second press, which must now
		// lock the device as the keyguard reports it.
		shadowOf(policy).setActiveAdmin(admin);
		main.six.menuActiviated();
		assertTrue(((KeyguardManager) app.getSystemService(Application.KEYGUARD_SERVICE)).isDeviceLocked());
	}

	@Test
	public void uninstallShowsOnlyForAnActiveAdminAndDropsIt() throws Exception {
		// The settings screen is built before any admin is active, so the uninstall view starts
		// gone.
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		View uninstall = settings.get().findViewById(R.id.unistall);
		assertEquals(View.GONE, uninstall.getVisibility());

		shadowOf(policy).setActiveAdmin(admin);
		// Pausing and resuming the same activity is enough to show the view, so the admin state is
		// read again on resume.
		settings.pause().resume();
		assertEquals(View.VISIBLE, uninstall.getVisibility());
		// One click both removes the admin and starts the delete intent for this package, because
		// Android will not uninstall an app while it is an active device admin.
		uninstall.performClick();
		assertFalse(policy.isAdminActive(admin));
		Intent delete = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + app.getPackageName(), delete.getDataString());
	}
}
