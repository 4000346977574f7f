/*
 * Draws and hit-tests one shared geometry around the view's middle: a centre circle of 40 dp, a
 * ring out to 140 dp, and 360/n degrees for each of the n entries. onTouchEvent stores the entry
 * under ACTION_DOWN in pressed. onDraw and drawEntry read pressed to highlight and enlarge that
 * entry. ACTION_UP runs an entry only if it is the same one. Colours, icon sizes, text size and
 * animation speed are set before show, which puts the view in a popup.
 */
package com.misabex.easytoucher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A round menu shown in a popup: a centre circle inside a ring cut into one wedge per entry, the
 * first wedge at the top and the others following clockwise. Releasing a press on the centre or a
 * wedge runs that entry; a touch outside the ring closes the menu.
 */
public class RadialMenu extends View {
	/**
	 * These radii are in dp and every use multiplies them by the density, so at density 2 the ring
	 * runs from 80 px to 280 px.
	 */
	private static final float INNER_RADIUS_DP = 40, OUTER_RADIUS_DP = 140;
	private final List<MenuNode> entries = new ArrayList<MenuNode>();
	/**
	 * pressed is the entry under the last ACTION_DOWN, or null, and it is compared by identity.
	 */
	private MenuNode centre, pressed;
	private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG),
			innerRing = new Paint(Paint.ANTI_ALIAS_FLAG),
			outerRing = new Paint(Paint.ANTI_ALIAS_FLAG),
			selected = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private long animationSpeed;
	private int minIconSize, maxIconSize;
	private PopupWindow popup;

	public RadialMenu(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(2 * density);
		text.setTextAlign(Paint.Align.CENTER);
	}

	public void setAnimationSpeed(long milliseconds) {
		animationSpeed = milliseconds;
	}

	public void setIconSize(int min, int max) {
		minIconSize = min;
		maxIconSize = max;
	}

	public void setTextSize(int size) {
		text.setTextSize(size * density);
	}

	public void setOutlineColor(int color, int alpha) {
		setColor(outline, color, alpha);
	}

	public void setInnerRingColor(int color, int alpha) {
		setColor(innerRing, color, alpha);
	}

	public void setOuterRingColor(int color, int alpha) {
		setColor(outerRing, color, alpha);
	}

	public void setSelectedColor(int color, int alpha) {
		setColor(selected, color, alpha);
	}

	private static void setColor(Paint paint, int color, int alpha) {
		paint.setColor(color);
		paint.setAlpha(alpha);
	}

	public void setCenterCircle(MenuNode entry) {
		centre = entry;
	}

	public void addMenuEntry(List<MenuNode> entries) {
		this.entries.addAll(entries);
	}

	/** Shows the menu over the anchor's window, opening over the animation speed. */
	public void show(View anchor, int x, int y) {
		// A popup that fills the screen lets this view receive touches beyond the ring, which is
		// how a touch outside closes the menu.
		popup = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		if (animationSpeed > 0) {
			Animation opening = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			opening.setDuration(animationSpeed);
			startAnimation(opening);
		}
	}

	public void dismiss() {
		if (popup != null)
			popup.dismiss();
	}

	/**
	 * Degrees per entry, for example 90 with four entries. It is used only when there is at least
	 * one entry: entryAt checks for that first, and onDraw's loop does not run without entries.
	 */
	private float sweep() {
		return 360f / entries.size();
	}

	/** The entry under a point: the centre, a wedge, or null outside the ring. */
	private MenuNode entryAt(float x, float y) {
		double dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
		double distance = Math.hypot(dx, dy);
		// When no centre entry is set this returns null, so a release inside the inner circle then
		// closes the menu, just like a release outside the ring.
		if (distance <= INNER_RADIUS_DP * density)
			return centre;
		if (distance > OUTER_RADIUS_DP * density || entries.isEmpty())
			return null;
		// atan2 measures from the positive x axis and runs clockwise on screen, because y grows
		// downward. Adding 450 and taking the remainder moves zero to the top. Straight up, -90
		// becomes 0, which is wedge 0. Straight right, 0 becomes 90, which is wedge 1 when there
		// are four entries.
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
		// Math.min keeps the index below the entry count in case rounding makes angle / sweep
		// reach it.
		return entries.get(Math.min((int) (angle / sweep()), entries.size() - 1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MenuNode entry = entryAt(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = entry;
			break;
		// An entry runs only when down and up fall on the same entry. A release on a different
		// entry just clears the highlight, and a release outside the ring closes the popup.
		case MotionEvent.ACTION_UP:
			if (entry == null)
				dismiss();
			else if (entry == pressed)
				entry.menuActiviated();
			pressed = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = null;
			break;
		}
		// The view redraws after every event so the highlight follows pressed.
		invalidate();
		// Consuming ACTION_DOWN is what brings the later move and up events of the same gesture to
		// this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float inner = INNER_RADIUS_DP * density, outer = OUTER_RADIUS_DP * density;
		RectF ring = new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
		for (int i = 0; i < entries.size(); i++) {
			// Canvas angles run clockwise from the positive x axis, so starting at -90 puts wedge
			// 0 at the top, the same layout entryAt assumes.
			float start = -90 + i * sweep();
			MenuNode entry = entries.get(i);
			// Each arc is a full pie slice down to the middle. The centre circle drawn after the
			// loop covers the inner part, which leaves a ring.
			canvas.drawArc(ring, start, sweep(), true, entry == pressed ? selected : outerRing);
			canvas.drawArc(ring, start, sweep(), true, outline);
			double middle = Math.toRadians(start + sweep() / 2);
			// Each icon sits on its wedge's bisector, halfway between the two radii, which is 90
			// dp from the middle.
			drawEntry(canvas, entry, cx + (float) Math.cos(middle) * (inner + outer) / 2,
					cy + (float) Math.sin(middle) * (inner + outer) / 2);
		}
		canvas.drawCircle(cx, cy, inner, centre != null && centre == pressed ? selected : innerRing);
		canvas.drawCircle(cx, cy, inner, outline);
		if (centre != null)
			drawEntry(canvas, centre, cx, cy);
	}

	/**
	 * Draws an entry's current icon centred on a point, with its label below. The pressed entry's
	 * icon takes the largest size, the others the smallest.
	 */
	private void drawEntry(Canvas canvas, MenuNode entry, float x, float y) {
		// Icon sizes are in dp, so a maxIconSize of 40 at density 2 gives half = 40 and an 80 px
		// square.
		int half = (int) ((entry == pressed ? maxIconSize : minIconSize) * density / 2);
		// An icon of 0 means none was set, and then only the label is drawn.
		if (entry.getIcon() != 0) {
			Drawable icon = getResources().getDrawable(entry.getIcon());
			icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
			icon.draw(canvas);
		}
		// The label's baseline sits one text size below the icon's lower edge, even when no icon
		// is drawn.
		canvas.drawText(entry.getLabel(), x, y + half + text.getTextSize(), text);
	}
}
