/*
 * Keeps one leaf's top-left position on a display of fixed size, and the engine moves it one step
 * per call. It calls handleFalling for a plain leaf, or handleTouched while the touched flag is
 * set, and drawLeaf paints the bitmap at that corner. Either move sends the leaf back above the
 * top, with a new random column, speed and drift, once it leaves the display. handleTouched also
 * clears the flag at that point.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One falling leaf. It starts at a random place across the top of the display and falls, drifting
 * sideways; past the bottom it starts again at the top. A touched leaf is blown away from the touch
 * point until it has left the display, then falls again from the top as a plain leaf.
 */
public class Leavesfalling {
	private static final Random RANDOM = new Random();
	private static final float BLOWN_SPEED = 10;

	private final Bitmap bitmap;
	private final int displayWidth;
	private final int displayHeight;
	private float x, y;
	private float fallSpeed;
	private float drift;
	private boolean touched = false;

	public Leavesfalling(Bitmap bitmap, int displayWidth, int displayHeight) {
		this.bitmap = bitmap;
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
		startAtTop();
	}

	private void startAtTop() {
		x = RANDOM.nextInt(displayWidth);
		// Starting one bitmap height above the top lets the leaf slide in rather than appear, so a
		// 16 px bitmap starts at y = -16.
		y = -bitmap.getHeight();
		// The speed is 1 to 3 px per step, and the drift is from -0.5 up to just under 0.5 px per
		// step.
		fallSpeed = 1 + RANDOM.nextInt(3);
		drift = RANDOM.nextFloat() - 0.5F;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	/** Moves the leaf one step away from the touch point; once off the display it falls again. */
	public void handleTouched(float touchX, float touchY) {
		float dx = x + bitmap.getWidth() / 2.0F - touchX;
		float dy = y + bitmap.getHeight() / 2.0F - touchY;
		float distance = (float) Math.hypot(dx, dy);
		// Each step moves exactly BLOWN_SPEED px along the line from the touch through the leaf's
		// centre. For example, dx = 30 and dy = 40 give distance 50, so the leaf moves 6 px right
		// and 8 px down.
		x += BLOWN_SPEED * dx / distance;
		y += BLOWN_SPEED * dy / distance;
		if (x + bitmap.getWidth() < 0 || x > displayWidth
				|| y + bitmap.getHeight() < 0 || y > displayHeight) {
			touched = false;
			startAtTop();
		}
	}

	/** Moves the leaf one step down, and sideways too when drifting. */
	public void handleFalling(boolean drifting) {
		y += fallSpeed;
		if (drifting) {
			x += drift;
		}
		// Only the bottom edge is checked here, so a leaf that drifts past a side keeps falling
		// until it passes the bottom.
		if (y > displayHeight) {
			startAtTop();
		}
	}

	public void drawLeaf(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, x, y, paint);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
