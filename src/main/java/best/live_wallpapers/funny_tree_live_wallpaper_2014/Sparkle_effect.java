/*
 * Moves one sparkle in a straight line away from a fixed start. init picks the start, a speed of 2
 * to 5 px per step, one of the given number of evenly spaced headings and a colour index from 0 to
 * 3. Each move recomputes the position from the total distance travelled.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import java.util.Random;

/**
 * One touch sparkle. It flies in a straight line out from the touch point until the engine recycles
 * it; color is an index into the engine's four sparkle images.
 */
public class Sparkle_effect {
	private static final Random RANDOM = new Random();
	private static final int DIRECTIONS = 360;

	public int x, y;
	public int color;
	private int startX, startY;
	private int distance;
	private int speed;
	private double cos, sin;

	public Sparkle_effect(int x, int y) {
		init(x, y, DIRECTIONS);
	}

	/** Restarts the sparkle at (x, y), heading one of the given number of evenly spaced directions. */
	public void init(int x, int y, int directions) {
		this.x = startX = x;
		this.y = startY = y;
		distance = 0;
		speed = 2 + RANDOM.nextInt(4);
		double angle = 2 * Math.PI * RANDOM.nextInt(directions) / directions;
		cos = Math.cos(angle);
		sin = Math.sin(angle);
		color = RANDOM.nextInt(4);
	}

	public void move() {
		distance += speed;
		// The position is rebuilt from the start every step, so rounding to whole pixels never
		// builds up.
		x = startX + (int) Math.round(distance * cos);
		y = startY + (int) Math.round(distance * sin);
	}
}
