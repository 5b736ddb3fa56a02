/*
 * Robolectric tests that run Funny_Tree_Live_wallpaper's engine on a 320 x 600 bitmap and check
 * what it paints by exact pixel colours. The constants are the colours expected from the tree,
 * eyes, trick tree and leaves, and find() boxes every pixel of one colour. Each test calls start()
 * to make the service and engine, point the surface at the bitmap and make it visible. run() then
 * advances the main looper so the engine's timed frames fire. touch() and sense() feed in events,
 * and list() reads the engine's private lists.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper's jobs, driven as the host drives the service: a surface over a bitmap (320 x 600,
 * so the tree, scaled to 320 x 384, has its top at 600 / 3 - 320 / 2 = 40), touches, sensor events
 * and settings written to the default SharedPreferences. The app's package is instrumented so that its
 * System.currentTimeMillis() follows the host's clock, as the engine's Handler does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceHolder.class,
		instrumentedPackages = "best.live_wallpapers.funny_tree_live_wallpaper_2014")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	private static final int TREE = 0xFF2E7D32, BROWN_EYES = 0xFFA0522D, TRICK = 0xFFF48FB1;
	private static final int RED_LEAF = 0xFFD32F2F, BROWN_LEAF = 0xFFA1662F, YELLOW_LEAF = 0xFFFBC02D;
	/**
	 * EYES_TOP is where the brown eyes' top lands at pitch -30. The tests expect the eyes to move
	 * down 23 px for every 90 degrees of pitch above that.
	 */
	private static final int EYES_LEFT = 112, EYES_TOP = 136;

	/**
	 * This is the size the engine sees once setTarget copies it into the surface frame.
	 */
	private final Bitmap surface = Bitmap.createBitmap(320, 600, Bitmap.Config.ARGB_8888);
	private SharedPreferences prefs;
	private ShadowSensorManager sensors;
	private Sensor orientation, accelerometer;
	private Funny_Tree_Live_wallpaper service;
	private Funny_Tree_Live_wallpaper.WallEngine engine;

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Leaves are off by default so that frames show only background, tree and eyes. The leaf
		// tests turn them back on before start().
		prefs.edit().putBoolean("showleaf", false).commit();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// An orientation sensor and an accelerometer are registered so that the engine finds them
		// and sense() can reach its listeners.
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(orientation);
		sensors.addSensor(accelerometer);
	}

	private void start() {
		service = Robolectric.setupService(Funny_Tree_Live_wallpaper.class);
		engine = (Funny_Tree_Live_wallpaper.WallEngine) service.onCreateEngine();
		((ShadowBitmapSurfaceHolder) Shadow.extract(engine.getSurfaceHolder())).setTarget(surface);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
	}

	private static void run(long millis) {
		// Moves the main looper's clock forward by this much and runs every task that falls due,
		// including the engine's repeating frame posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void sense(Sensor sensor, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(values).build());
	}

	/** The box of the pixels of exactly this colour, or an empty box. */
	private Rect find(int color) {
		// The box starts inverted so any matching pixel replaces it, and right and bottom hold the
		// last matching column and row. With no match, left stays above right, which isEmpty
		// reports.
		Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
		for (int y = 0; y < surface.getHeight(); y++) {
			for (int x = 0; x < surface.getWidth(); x++) {
				if (surface.getPixel(x, y) == color) {
					box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x), Math.max(box.bottom, y));
				}
			}
		}
		return box;
	}

	private static void assertNear(int expected, int actual) {
		assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 3);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> list(String name) {
		// The field is read by name, so renaming the engine's field makes this throw when the test
		// runs.
		return (List<T>) ReflectionHelpers.getField(engine, name);
	}

	@Test
	public void frameDrawsBackgroundEyesAndTreeAndRepeatsOnlyWhileVisible() {
		start();
		// Rows 36 and 44 lie either side of the tree's top at 40, and row 430 lies below its
		// bottom at 40 + 384 = 424.
		assertEquals(Color.BLACK, surface.getPixel(160, 36));
		assertEquals(TREE, surface.getPixel(160, 44));
		assertEquals(TREE, surface.getPixel(316, 420));
		assertEquals(Color.BLACK, surface.getPixel(160, 430));
		assertEquals(Color.BLACK, surface.getPixel(80, 100));
		Rect eyes = find(BROWN_EYES);
		assertNear(EYES_LEFT, eyes.left);
		// With the starting pitch of 0, the eyes sit 30 * 23 / 90 = 7 px below EYES_TOP.
		assertNear(EYES_TOP + 30 * 23 / 90, eyes.top);

		// Whitening the bitmap and then finding the tree pixel again after 10 ms proves that a new
		// frame was drawn.
		surface.eraseColor(Color.WHITE);
		run(10);
		assertEquals(TREE, surface.getPixel(160, 44));

		// Once the wallpaper is hidden, a whole second passes with no frame, so the repeat has
		// stopped rather than just slowed.
		engine.onVisibilityChanged(false);
		surface.eraseColor(Color.WHITE);
		run(1000);
		assertEquals(Color.WHITE, surface.getPixel(160, 44));
	}

	@Test
	public void eyesFollowPitchClampedTo90AndRoll() {
		start();
		// The orientation values are azimuth, pitch and roll, and pitch -30 puts the eyes at
		// EYES_TOP.
		sense(orientation, 0, -30, 0);
		run(10);
		assertNear(EYES_TOP, find(BROWN_EYES).top);

		// Pitch 200 is clamped to 90, which gives 120 * 23 / 90 = 30 px below EYES_TOP. Roll 90
		// shifts the eyes 16 px right.
		sense(orientation, 0, 200, 90);
		run(10);
		Rect eyes = find(BROWN_EYES);
		assertNear(EYES_TOP + 120 * 23 / 90, eyes.top);
		assertNear(EYES_LEFT + 16, eyes.left);
	}

	@Test
	public void shakeJumpsTheEyesOnAlternateFramesForTwoSeconds() {
		start();
		sense(orientation, 0, -30, 0);
		// A 2 g reading followed by a 1 g reading starts the shake, because it begins when the
		// force falls back.
		sense(accelerometer, 0, 2 * SensorManager.GRAVITY_EARTH, 0);
		sense(accelerometer, 0, SensorManager.GRAVITY_EARTH, 0);
		assertTrue(service.shaked);
		List<Integer> lefts = new ArrayList<Integer>();
		// Across four frames 10 ms apart, the eyes alternate 5 px right and 5 px left, so frames 0
		// and 2 match and so do frames 1 and 3.
		for (int i = 0; i < 4; i++) {
			run(10);
			lefts.add(find(BROWN_EYES).left);
		}
		assertNear(EYES_LEFT + 5, Math.max(lefts.get(0), lefts.get(1)));
		assertNear(EYES_LEFT - 5, Math.min(lefts.get(0), lefts.get(1)));
		assertEquals(lefts.get(0), lefts.get(2));
		assertEquals(lefts.get(1), lefts.get(3));

		// Two seconds later the shake flag is cleared and the eyes are back at rest.
		run(2000);
		assertFalse(service.shaked);
		assertNear(EYES_LEFT, find(BROWN_EYES).left);
	}

	@Test
	public void shakeStartsOnlyWhenTheForceDropsBackBelowOneAndAHalfG() {
		start();
		// 1.4 g never passes 1.5 g, so no shake starts. 1.6 g and 1.7 g do pass it, but the shake
		// waits until a reading drops back below, here 1.4 g.
		sense(accelerometer, 0, SensorManager.GRAVITY_EARTH, 0);
		sense(accelerometer, 0, 1.4f * SensorManager.GRAVITY_EARTH, 0);
		sense(accelerometer, 0, SensorManager.GRAVITY_EARTH, 0);
		assertFalse(service.shaked);
		sense(accelerometer, 0, 1.6f * SensorManager.GRAVITY_EARTH, 0);
		sense(accelerometer, 0, 1.7f * SensorManager.GRAVITY_EARTH, 0);
		assertFalse(service.shaked);
		sense(accelerometer, 0, 1.4f * SensorManager.GRAVITY_EARTH, 0);
		assertTrue(service.shaked);
	}

	@Test
	public void fingerLiftShowsTheTrickTreeForOneSecondAfterTheLastLift() {
		start();
		// A lift near the lower right shows the trick tree's colour at (80, 100).
		touch(MotionEvent.ACTION_UP, 300, 550);
		run(10);
		assertEquals(TRICK, surface.getPixel(80, 100));
		// A second lift at 610 ms restarts the one-second timer. At 1210 ms the trick tree still
		// shows, 600 ms after that lift, and by 1710 ms, 1100 ms after it, it is gone.
		run(600);
		touch(MotionEvent.ACTION_UP, 300, 550);
		run(600);
		assertEquals(TRICK, surface.getPixel(80, 100));
		run(500);
		assertEquals(Color.BLACK, surface.getPixel(80, 100));
	}

	@Test
	public void leavesFollowTheirSettingsWhileTheWallpaperRuns() {
		prefs.edit().putBoolean("showleaf", true).putString("leaf_color", "1")
				.putString("leaves_total", "20").putString("leaves_moving_speed", "10").commit();
		start();
		// About one leaf joins the list per 100 ms, giving 30 after 2995 ms and never more than
		// 100. Only the first leaves_total of them, here 20, move, so leaf 25 stays put.
		run(10 * 10 * 30 - 5);
		List<Leavesfalling> leaves = list("leafList");
		assertEquals(30, leaves.size());
		assertFalse(find(RED_LEAF).isEmpty());
		assertTrue(find(YELLOW_LEAF).isEmpty());
		float shownY = leaves.get(0).getY(), hiddenY = leaves.get(25).getY();
		run(10);
		assertNotEquals(shownY, leaves.get(0).getY(), 0);
		assertEquals(hiddenY, leaves.get(25).getY(), 0);
		run(10 * 10 * 100);
		assertEquals(100, leaves.size());

		// A colour change empties the list at once, and the leaves that follow come in the new
		// colour.
		prefs.edit().putString("leaf_color", "3").commit();
		assertTrue(list("leafList").isEmpty());
		run(10 * 10 * 10);
		assertTrue(find(RED_LEAF).isEmpty());
		assertFalse(find(YELLOW_LEAF).isEmpty());

		prefs.edit().putString("leaves_moving_speed", "20").commit();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// One pending frame is run so that the next is posted with the new delay.
		// leaves_moving_speed is that delay in ms, so the next frame lands 20 ms ahead.
		looper.runToNextTask();
		assertEquals(Duration.ofMillis(20),
				looper.getNextScheduledTaskTime().minus(Duration.ofMillis(SystemClock.uptimeMillis())));

		// Turning leaves off empties the list, and the frames that follow draw none.
		prefs.edit().putBoolean("showleaf", false).commit();
		run(1000);
		assertTrue(find(YELLOW_LEAF).isEmpty());
		assertTrue(list("leafList").isEmpty());
	}

	@Test
	public void randomLeafColourMixesTheThreeLeaves() {
		// Colour "0" mixes the leaves, so within 5 s all three leaf colours show.
		prefs.edit().putBoolean("showleaf", true).putString("leaf_color", "0").commit();
		start();
		run(10 * 10 * 50);
		assertFalse(find(RED_LEAF).isEmpty());
		assertFalse(find(BROWN_LEAF).isEmpty());
		assertFalse(find(YELLOW_LEAF).isEmpty());
	}

	@Test
	public void touchBlowsNearbyLeavesAwayAndTheyFallAgainFromTheTop() {
		prefs.edit().putBoolean("showleaf", true).putString("leaves_total", "20").commit();
		start();
		run(10 * 10 * 20);
		List<Leavesfalling> leaves = list("leafList");
		// A leaf that has drifted off the display's side would leave it again at once when blown.
		Leavesfalling near = leaves.get(0);
		for (int i = 19; i >= 0; i--) {
			// The loop runs downward, so the lowest-index leaf that qualifies wins. An x from 0 to
			// 300 keeps a 16 px leaf inside the 320 px surface.
			if (leaves.get(i).getX() >= 0 && leaves.get(i).getX() <= 300) near = leaves.get(i);
		}
		float x = near.getX(), y = near.getY();
		// The touch lies 40 px across and 30 px up or down from the leaf's centre, on the side away
		// from the display's middle, so the leaf is blown across the display.
		float touchX = x + 8 + (x < 160 ? -40 : 40), touchY = y + 8 + (y < 235 ? -30 : 30);
		touch(MotionEvent.ACTION_DOWN, touchX, touchY);
		assertTrue(near.isTouched());
		for (Leavesfalling leaf : leaves.subList(0, 20)) {
			float dx = leaf.getX() + 8 - touchX, dy = leaf.getY() + 8 - touchY;
			// Every moving leaf whose centre, 8 px in, lies within 80 px of the touch on both axes
			// is marked touched. The area is a square, not a circle.
			assertEquals(Math.abs(dx) <= 80 && Math.abs(dy) <= 80, leaf.isTouched());
		}
		run(10);
		// One frame later the leaf has moved away from the touch on both axes.
		assertEquals(-Math.signum(touchX - x - 8), Math.signum(near.getX() - x), 0);
		assertEquals(-Math.signum(touchY - y - 8), Math.signum(near.getY() - y), 0);
		for (int i = 0; i < 100 && near.isTouched(); i++) {
			run(10);
		}
		assertFalse(near.isTouched());
		// After leaving the display the leaf restarts one leaf height, 16 px, above the top. The 3
		// px delta covers a fall step it may already have taken.
		assertEquals(-16, near.getY(), 3);
	}

	@Test
	public void aLeafPastTheBottomFallsAgainFromTheTop() {
		prefs.edit().putBoolean("showleaf", true).commit();
		start();
		Leavesfalling leaf = this.<Leavesfalling>list("leafList").get(0);
		float before = leaf.getY();
		// The loop stops at the first frame where y goes down, meaning the leaf was sent back to
		// the top, and the 1000-frame cap bounds the wait.
		for (int i = 0; i < 1000 && leaf.getY() >= before; i++) {
			before = leaf.getY();
			run(10);
		}
		assertTrue(before > 470 - 3);
		// The reset happens at the end of a fall step, so y is exactly one leaf height above the
		// top.
		assertEquals(-16, leaf.getY(), 0);
	}

	@Test
	public void leavesKeepFallingWhenTheSurfaceIsRecreated() {
		prefs.edit().putBoolean("showleaf", true).putString("leaf_color", "1").commit();
		start();
		run(10 * 10 * 5);
		// Destroying and recreating the surface and then showing it again must restart the frames,
		// and red pixels on a whitened bitmap prove fresh drawing.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		surface.eraseColor(Color.WHITE);
		run(10 * 10 * 5);
		assertFalse(find(RED_LEAF).isEmpty());
	}

	@Test
	public void everyTouchAddsTwoSparklesThatAreRecycledOutsideTheCanvas() {
		start();
		// Every touch event, whatever its action, adds two sparkles at its point, so a press plus
		// a move gives four.
		touch(MotionEvent.ACTION_DOWN, 150, 500);
		touch(MotionEvent.ACTION_MOVE, 150, 500);
		List<Sparkle_effect> particles = list("mParticleList"), recycled = list("mRecycleList");
		assertEquals(4, particles.size());
		run(10);
		int sparkleColours = 0;
		for (int color : new int[] {Color.WHITE, 0xFF00E5FF, 0xFFFF4081, 0xFFFFD740}) {
			Rect box = find(color);
			if (!box.isEmpty()) {
				sparkleColours++;
				// After one frame, every sparkle lies within 30 px of the touch point (150, 500).
				assertTrue(box.left > 120 && box.right < 180 && box.top > 470 && box.bottom < 530);
			}
		}
		assertTrue(sparkleColours > 0);

		// Ten seconds of frames carry all the sparkles off the canvas, which moves them to the
		// recycle list instead of dropping them.
		run(10 * 1000);
		assertTrue(particles.isEmpty());
		assertEquals(4, recycled.size());
		Sparkle_effect first = recycled.get(0);
		// A new touch reuses recycled sparkles first, so two come back reset to the touch point,
		// the first one recycled leading.
		touch(MotionEvent.ACTION_UP, 150, 500);
		assertEquals(2, particles.size());
		assertEquals(2, recycled.size());
		assertSame(first, particles.get(0));
		assertEquals(150, first.x);
		assertEquals(500, first.y);

		((ShadowBitmapSurfaceHolder) Shadow.extract(engine.getSurfaceHolder()))
				.setTarget(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
		// On a 1080 x 1920 target the point (1000, 1500) is inside the canvas, so two more
		// sparkles survive a frame, making four.
		touch(MotionEvent.ACTION_DOWN, 1000, 1500);
		run(10);
		assertEquals(4, particles.size());
	}

	@Test
	public void eachThemeLoadsItsTreeEyesAndTrickTreeWhileRunning() {
		start();
		String[] themes = {"wtheme", "btheme", "rtheme", "ytheme", "gtheme"};
		int[] trees = {TREE, 0xFF00897B, 0xFF7CB342, 0xFF6D4C41, 0xFF546E7A};
		int[] eyes = {BROWN_EYES, 0xFF2962FF, 0xFFE53935, 0xFFFFEB3B, 0xFF00E676};
		int[] tricks = {TRICK, 0xFFCE93D8, 0xFFFFAB91, 0xFF90CAF9, 0xFFFFF59D};
		for (int i = 0; i < themes.length; i++) {
			prefs.edit().putString("Themes", themes[i]).commit();
			// Waiting 1.1 s also lets the previous theme's one-second trick tree run out before
			// the new tree is checked.
			run(1100);
			assertEquals(trees[i], surface.getPixel(160, 44));
			assertFalse(find(eyes[i]).isEmpty());
			touch(MotionEvent.ACTION_UP, 300, 550);
			run(10);
			assertEquals(themes[i], tricks[i], surface.getPixel(80, 100));
		}
	}
}
