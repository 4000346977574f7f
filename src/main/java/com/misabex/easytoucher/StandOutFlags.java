package com.misabex.easytoucher;

/**
 * Window flags for {@link StandOutWindow}, returned by StandOutWindow.getFlags and read with
 * Utils.isSet. Each is its own bit, so they combine with |.
 */
public class StandOutFlags {
	/** Dragging the body moves the window. */
	public static final int FLAG_BODY_MOVE_ENABLE = 1;
	/** Hiding keeps the window and posts the hidden notification; without it, hiding closes it. */
	public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 1;
	/** A tap on the body brings the window in front of the others. */
	public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 2;
	/** The window is kept inside the screen. */
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 3;
	/** The window never takes focus, so the keyboard stays with the app below. */
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 4;
}
