/*
 * Turns on the torch of the first camera that reports a flash unit when the activity is created,
 * and turns it off when the activity is destroyed. onCreate looks up cameraManager and cameraId
 * once, and both calls to setTorch reuse them.
 */
package com.misabex.easytoucher;

import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

/**
 * Keeps the camera's torch on while it is open.
 */
public class FlashlightActivity extends Activity {
	private CameraManager cameraManager;
	private String cameraId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
		try {
			for (String id : cameraManager.getCameraIdList()) {
				// The search stops at the first camera whose flash flag is true.
				// Boolean.TRUE.equals also counts a missing value as no flash.
				if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id)
						.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					cameraId = id;
					break;
				}
			}
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
		setTorch(true);
	}

	@Override
	protected void onDestroy() {
		setTorch(false);
		super.onDestroy();
	}

	private void setTorch(boolean on) {
		try {
			cameraManager.setTorchMode(cameraId, on);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}
}
