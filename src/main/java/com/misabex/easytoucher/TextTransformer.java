/*
 * Maps a view's source text to a transformed CharSequence and receives that view's focus changes,
 * direction and previous focus rect.
 */
package com.misabex.easytoucher;

import android.graphics.Rect;
import android.view.View;

public interface TextTransformer {

	public CharSequence getTransformation(CharSequence source, View view);

	public void onFocusChanged(View view, CharSequence sourceText,
			boolean focused, int direction, Rect previouslyFocusedRect);

}
