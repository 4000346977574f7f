package com.misabex.easytoucher;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin, which may lock the screen (res/xml/device_admin.xml).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
