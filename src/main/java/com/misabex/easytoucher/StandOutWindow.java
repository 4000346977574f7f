/*
 * Runs floating windows keyed by an int id, all stored in windows. onStartCommand sends each show
 * or hide intent to show or hide. show builds a window only once, through the subclass's
 * createAndAttachView and getParams, attaches it, and puts the service in the foreground with that
 * id's notification. hide detaches the window, then either swaps in the hidden notification or
 * drops the window, stopping the service once none are left. Touches go to onTouchBody. Every move
 * goes through copy and then updateViewLayout, which clamps the position, lets onUpdate veto it,
 * and applies it.
 */
package com.misabex.easytoucher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A service that draws floating windows over other apps. Each window has an id; it is shown and
 * hidden by starting the service with getShowIntent or getHideIntent. While a window exists the
 * service stays in the foreground with a notification.
 */
public abstract class StandOutWindow extends Service {
	/**
	 * These are the action names and the id extra that the intents built below carry, and CHANNEL
	 * is the notification channel used from API 26.
	 */
	private static final String ACTION_SHOW = "SHOW", ACTION_HIDE = "HIDE", EXTRA_ID = "id",
			CHANNEL = "windows";
	/** A touch that ends at most this many pixels from where it began is a tap. */
	private static final int TAP_SLOP = 5;
	/**
	 * A window hidden with FLAG_WINDOW_HIDE_ENABLE stays in this map with shown false, so the next
	 * show reattaches the same object.
	 */
	private final SparseArray<Window> windows = new SparseArray<Window>();
	private WindowManager windowManager;

	public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls,
			int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id);
	}

	public static Intent getHideIntent(Context context, Class<? extends StandOutWindow> cls,
			int id) {
		return new Intent(context, cls).setAction(ACTION_HIDE).putExtra(EXTRA_ID, id);
	}

	/** Shows a window of the service by starting it with the show intent. */
	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getShowIntent(context, cls, id));
	}

	/** Hides a window of the service by starting it with the hide intent. */
	public static void hide(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getHideIntent(context, cls, id));
	}

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public abstract int getFlags(int id);

	public abstract String getPersistentNotificationTitle(int id);

	public abstract String getPersistentNotificationMessage(int id);

	public abstract Intent getPersistentNotificationIntent(int id);

	public abstract int getHiddenIcon();

	public abstract String getHiddenNotificationTitle(int id);

	public abstract Intent getHiddenNotificationIntent(int id);

	public String getTitle(int id) {
		return getAppName();
	}

	/**
	 * Called before a new layout is applied to a window. Returning true cancels it.
	 */
	public boolean onUpdate(int id, Window window, StandOutLayoutParams params) {
		return false;
	}

	/**
	 * Resizes the window so that its bottom right corner follows the finger.
	 */
	public void onResize(int id, Window window, View view, MotionEvent event) {
		StandOutLayoutParams params = copy(id, window.params);
		// The width runs from the window's left edge to the finger. With x = 100 and a raw x of
		// 250 the width is 150, and it never drops below minWidth.
		params.width = Math.max(params.minWidth, (int) event.getRawX() - params.x);
		params.height = Math.max(params.minHeight, (int) event.getRawY() - params.y);
		updateViewLayout(id, window, params);
	}

	/**
	 * Moves the window with the finger and brings it to the front on a tap, as the flags allow.
	 */
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		// The flags are read on every event, so a change in getFlags takes effect in the middle of
		// a gesture.
		int flags = getFlags(id);
		int x = (int) event.getRawX(), y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			window.downX = x;
			window.downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Utils.isSet(flags, StandOutFlags.FLAG_BODY_MOVE_ENABLE)) {
				StandOutLayoutParams params = copy(id, window.params);
				// Each move is measured from the previous event's point. Because lastX is also set
				// on ACTION_DOWN, a down at 100 followed by a move to 130 shifts x by 30.
				params.x += x - window.lastX;
				params.y += y - window.lastY;
				updateViewLayout(id, window, params);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap means the release is within TAP_SLOP of the down point on both axes. Only a
			// shown window is removed and added again, which brings it in front.
			if (Math.abs(x - window.downX) <= TAP_SLOP && Math.abs(y - window.downY) <= TAP_SLOP
					&& Utils.isSet(flags, StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP) && window.shown) {
				windowManager.removeView(window);
				windowManager.addView(window, window.params);
			}
			break;
		}
		window.lastX = x;
		window.lastY = y;
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this listener.
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// From API 26 a notification needs its channel to exist before it is posted.
		// IMPORTANCE_LOW posts it without sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.createNotificationChannel(new NotificationChannel(CHANNEL, getAppName(),
							NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY keeps the system from restarting the service with a null intent, but
		// the check still guards against one. A missing id counts as 0.
		if (intent != null) {
			int id = intent.getIntExtra(EXTRA_ID, 0);
			if (ACTION_SHOW.equals(intent.getAction())) {
				show(id);
			} else if (ACTION_HIDE.equals(intent.getAction())) {
				hide(id);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void show(final int id) {
		Window window = windows.get(id);
		if (window == null) {
			window = new Window(this);
			createAndAttachView(id, window);
			window.params = getParams(id, window);
			// FLAG_NOT_FOCUSABLE is added to the params before the first addView, so the window
			// never takes focus.
			if (Utils.isSet(getFlags(id), StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE)) {
				window.params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			}
			final Window touched = window;
			window.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return onTouchBody(id, touched, v, event);
				}
			});
			windows.put(id, window);
		}
		// Showing a window that is already on screen only refreshes its notification.
		if (!window.shown) {
			windowManager.addView(window, window.params);
			window.shown = true;
		}
		// The window id is both the notification id and the request code, so each id keeps one
		// notification and one pending intent. FLAG_UPDATE_CURRENT refreshes the extras of that
		// intent, and FLAG_IMMUTABLE is required on recent Android versions.
		startForeground(id, notification(getAppIcon(), getPersistentNotificationTitle(id),
				getPersistentNotificationMessage(id), PendingIntent.getActivity(this, id,
						getPersistentNotificationIntent(id), PendingIntent.FLAG_UPDATE_CURRENT
								| PendingIntent.FLAG_IMMUTABLE)));
	}

	private void hide(int id) {
		Window window = windows.get(id);
		// Hiding an id that was never shown does nothing.
		if (window == null) {
			return;
		}
		if (window.shown) {
			windowManager.removeView(window);
			window.shown = false;
		}
		// Posting through startForeground with the same id replaces the notification in place and
		// keeps the service in the foreground.
		if (Utils.isSet(getFlags(id), StandOutFlags.FLAG_WINDOW_HIDE_ENABLE)) {
			// The hidden notification takes the persistent one's place; its intent shows the window.
			startForeground(id, notification(getHiddenIcon(), getHiddenNotificationTitle(id), null,
					PendingIntent.getService(this, id, getHiddenNotificationIntent(id),
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
		} else {
			// stopForeground(true) also removes the notification, and the service stops itself
			// only after its last window has gone.
			windows.remove(id);
			if (windows.size() == 0) {
				stopForeground(true);
				stopSelf();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private Notification notification(int icon, String title, String text, PendingIntent intent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
		// setOngoing keeps the user from swiping the notification away. The hidden notification
		// passes null as its text.
		return builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
				.setContentIntent(intent).setOngoing(true).build();
	}

	/** A copy of a window's layout, to be changed and then offered to updateViewLayout. */
	private StandOutLayoutParams copy(int id, StandOutLayoutParams params) {
		// minWidth and minHeight are not part of WindowManager.LayoutParams, so copyFrom cannot
		// carry them and they go through the constructor. Working on a copy leaves window.params
		// untouched if onUpdate refuses the change.
		StandOutLayoutParams copy = new StandOutLayoutParams(id, 0, 0, 0, 0, params.minWidth,
				params.minHeight);
		copy.copyFrom(params);
		return copy;
	}

	private void updateViewLayout(int id, Window window, StandOutLayoutParams params) {
		if (Utils.isSet(getFlags(id), StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE)) {
			DisplayMetrics screen = getResources().getDisplayMetrics();
			// The position is clamped to keep the whole window on screen. On a screen 1080 wide a
			// 100-wide window gets x between 0 and 980, and a window wider than the screen gets x
			// = 0.
			params.x = Math.max(0, Math.min(params.x, screen.widthPixels - window.getWidth()));
			params.y = Math.max(0, Math.min(params.y, screen.heightPixels - window.getHeight()));
		}
		// If onUpdate returns true, the new params are dropped and window.params stays as it was.
		// If the window is hidden, the new params are stored and used at the next addView.
		if (!onUpdate(id, window, params)) {
			window.params = params;
			if (window.shown) {
				windowManager.updateViewLayout(window, params);
			}
		}
	}
}
