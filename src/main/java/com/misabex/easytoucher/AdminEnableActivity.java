/*
 * Opens the system screen that asks the user to let AdminReceiver act as device admin, and closes
 * as soon as that screen returns, whatever the user answered.
 */
package com.misabex.easytoucher;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the system to make AdminReceiver an active device admin, and closes once answered.
 */
public class AdminEnableActivity extends Activity {
	private static final int ADD_DEVICE_ADMIN_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
				new ComponentName(this, AdminReceiver.class));
		// The request code is never checked later, because any result ends the activity the same
		// way.
		startActivityForResult(intent, ADD_DEVICE_ADMIN_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishing on every result, including a refusal or a back press, leaves nothing of this
		// activity on screen.
		finish();
	}
}
