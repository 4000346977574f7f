package com.misabex.easytoucher;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The colour chooser: an AmbilWarnaDialog whose answers reach the listener with this dialog.
 */
public class ColorPickerDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(ColorPickerDialog dialog);

		void onOk(ColorPickerDialog dialog, int color);
	}

	private final AmbilWarnaDialog dialog;

	public ColorPickerDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		dialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			public void onCancel(AmbilWarnaDialog dialog) {
				listener.onCancel(ColorPickerDialog.this);
			}

			public void onOk(AmbilWarnaDialog dialog, int color) {
				listener.onOk(ColorPickerDialog.this, color);
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
