/*
 * Robolectric shadow of the hidden BaseSurfaceHolder that lets a wallpaper engine draw into a test
 * Bitmap. setTarget must run before drawing; it also sets the holder's surface frame to the
 * bitmap's size, and until then lockCanvas returns null. Posting does nothing, because the Bitmap
 * already holds the drawn pixels.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The phone's part: the surface a wallpaper engine draws on, here a Canvas over a Bitmap.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowBitmapSurfaceHolder {
	@RealObject
	private SurfaceHolder realHolder;
	private Bitmap target;

	public void setTarget(Bitmap target) {
		this.target = target;
		// getSurfaceFrame hands back the holder's own Rect, so setting it in place changes the
		// frame size the engine reads.
		realHolder.getSurfaceFrame().set(0, 0, target.getWidth(), target.getHeight());
	}

	@Implementation
	protected Canvas lockCanvas() {
		return target == null ? null : new Canvas(target);
	}

	@Implementation
	protected Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas canvas) {
	}
}
