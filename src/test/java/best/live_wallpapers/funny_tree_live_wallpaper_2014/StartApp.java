/*
 * Renders the app's three visible parts into PNG files to look at, and asserts nothing. The engine
 * draws into a 720 x 1280 bitmap through ShadowBitmapSurfaceHolder, after one touch and three
 * seconds of looper time. The settings and more-apps activities are then drawn from their decor
 * views. The config pins a 360 x 640 dp xhdpi screen, which is 720 x 1280 px and so matches the
 * surface, and native graphics mode makes the canvases paint real pixels.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start in its host, as the phone runs it: the wallpaper picker starts the service and its
 * engine on a surface, a finger touches it, and the settings and more-apps screens are opened.
 * Each result is written to a PNG under target/. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceHolder.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws IOException {
		WallpaperService service = Robolectric.setupService(Funny_Tree_Live_wallpaper.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		Bitmap surface = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		((ShadowBitmapSurfaceHolder) Shadow.extract(engine.getSurfaceHolder())).setTarget(surface);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		long now = SystemClock.uptimeMillis();
		// A press at the middle column, 500 px down, so sparkles and any nearby blown leaves show
		// in the picture.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 500, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		write(surface, "wallpaper.png");

		write(screen(Robolectric.buildActivity(TreeSettingsActivity.class).setup().get()), "settings.png");
		write(screen(Robolectric.buildActivity(Funnymorefreeapps.class).setup().get()), "more_apps.png");
	}

	private static Bitmap screen(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which is why the looper is idled first.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}

	private static void write(Bitmap bitmap, String name) throws IOException {
		// The target folder must already exist, because FileOutputStream does not create
		// directories.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getAbsolutePath());
	}
}
