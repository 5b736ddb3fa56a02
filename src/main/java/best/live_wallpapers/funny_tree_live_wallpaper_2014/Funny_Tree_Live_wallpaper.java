/*
 * A live wallpaper that draws a cartoon tree whose eyes shift with device tilt. After a touch is
 * released the tree swaps to a "trick" image for one second, and after a shake the eyes jitter
 * sideways for two seconds; falling leaves and touch sparkles are drawn over it. Two sensor
 * listeners write pitch, roll and shake state into service fields that the engine reads on every
 * frame. Preferences choose the theme bitmaps and the leaf count, speed, colour and visibility.
 * changeTheme loads the theme bitmaps and clears initialized, so drawTree rescales them on the
 * next frame. A Handler runs the frame loop: drawFrame reposts DRAW_MSG, delayed by leaf_speed
 * milliseconds, while the engine is visible.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All drawing state (theme bitmaps, sensor values, click and shake flags, leaf settings) lives on
 * the service, so every WallEngine returned by onCreateEngine reads and writes the same fields.
 */
public class Funny_Tree_Live_wallpaper extends WallpaperService {

	public static final String SHARED_PREFS_NAME = "live_settings";
	/**
	 * leaf_number caps how many entries of leafList are stepped, drawn and hit-tested. leaf_speed
	 * is the delay in milliseconds passed to sendEmptyMessageDelayed between frames.
	 */
	int leaf_number,leaf_speed;
	List<Sensor> orientationSensors, accelerometers;
	/**
	 * "0" picks one of the three leaf bitmaps at random for each new leaf, and "1" to "3" select a
	 * single bitmap; any other value reuses whatever tempBitmap last held.
	 */
	public String leaf_color;
	float mtouchX;
	float mtouchY;

	/**
	 * The four source bitmaps are replaced by changeTheme. The resized copies are rebuilt by
	 * drawTree whenever initialized is false, and scaleWidth keeps only the last factor computed
	 * there.
	 */
	Bitmap mainBitmap = null;
	Bitmap eyeBitmap = null;
	Bitmap resizedMainBitmap = null;
	Bitmap resizedEyeBitmap = null;
	Bitmap trickBitmap = null;
	Bitmap resizedTrickBitmap = null;
	Bitmap shakedBitmap = null;
	Bitmap resizedShakedBitmap = null;
	float scaleWidth = 0;

	/**
	 * Sensor refs
	 */
	SensorManager sm = null;

	public Paint mPaint = null;
	/**
	 * Filled by orientationListener as azimuth, pitch and roll. drawTree clamps y to [-90, 90] and
	 * uses y and z to offset the eye image.
	 */
	public float x = 0, y = 0, z = 0;
	/**
	 * Set on touch release. drawTree shows the trick image while fewer than 1000 ms have passed
	 * since pressedTime, then clears clicked.
	 */
	long pressedTime = 0;
	boolean clicked = false;

	/**
	 * False means the resized bitmaps are stale. onCreate and changeTheme clear it, and the next
	 * drawTree sets it after rescaling.
	 */
	boolean initialized = false;
	public String themeString = "";
	static MediaPlayer mp;
	/**
	 * shaked and shakedTime are set by shakeListener. shakeFrames is never reset, and its parity
	 * only chooses the +5 or -5 eye offset during a shake.
	 */
	public boolean shaked = false;
	long shakedTime = 0;
	int shakeFrames = 0;

	/**
	 * Previous acceleration magnitude in units of g, kept so the next reading can detect a drop
	 * through the threshold.
	 */
	private float m_totalForcePrev;
	/**
	 * Boxed value read from the "showleaf" preference. When false, drawFrame neither adds nor
	 * draws leaves.
	 */
	Boolean isfalling;
	int clickCount = 0;
	/**
	 * Only the first sensor of each kind is registered, and only if one exists. The accelerometer
	 * uses the faster game rate, the orientation sensor the normal rate.
	 */
	public void onCreate()
	{
		super.onCreate();
		// Get the sensor service
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Register the listener
		orientationSensors = sm.getSensorList(Sensor.TYPE_ORIENTATION);
		accelerometers = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);

		if(orientationSensors.size() > 0)
		{
			sm.registerListener(orientationListener, orientationSensors.get(0), SensorManager.SENSOR_DELAY_NORMAL);
		}

		if (accelerometers.size() > 0) {
			sm.registerListener(shakeListener, accelerometers.get(0), SensorManager.SENSOR_DELAY_GAME);
		}

		// Forces the first drawTree call to build the resized bitmaps.
		initialized = false;
	}
	/**
	 * Reads "Themes", defaulting to "wtheme". Each of the five known values loads the main, eye,
	 * trick and shaked bitmaps, creates a fill Paint and clears initialized. Any other value loads
	 * nothing, so the previous bitmaps and paint stay.
	 */
	public void changeTheme(SharedPreferences SP){
		
			String theme = SP.getString("Themes","wtheme");
			themeString = theme;
			if(theme.equals("wtheme")){
				 mainBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.funny_tree_m4);
				 eyeBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.browneyes);
				 trickBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.funny_tree_4);
				 shakedBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.funny_tree_m4);
				 // A new Paint has the default opaque black colour, so the drawRect in drawTree
				 // paints the whole canvas black before the tree.
				 mPaint = new Paint();
			 mPaint.setStyle(Paint.Style.FILL);
				 initialized = false;
			} else if (theme.equals("btheme")) {
				 mainBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.funny_tree_m2);
					 eyeBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.blueeyes);
					 trickBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.funny_tree_2);
					 shakedBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.funny_tree_m2);
					 mPaint = new Paint();
				 mPaint.setStyle(Paint.Style.FILL);
					 initialized = false;
			}else if(theme.equals("rtheme")){
				 mainBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.funny_tree);
				 eyeBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.redeyes);
				 trickBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.funny_tree_c);
				 shakedBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.funny_tree);
				 mPaint = new Paint();
			 mPaint.setStyle(Paint.Style.FILL);
				 initialized = false;
			}else if(theme.equals("ytheme")){
				 mainBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.funny_tree_m1);
				 eyeBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.yelloweyes);
				 trickBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.funny_tree_1);
				 shakedBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.funny_tree_m1);
				 mPaint = new Paint();
			 mPaint.setStyle(Paint.Style.FILL);
				 initialized = false;
			}else if(theme.equals("gtheme")){
				 mainBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.funny_tree_m3);
				 eyeBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.greeneyes);
				 trickBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.funny_tree_3);
				 shakedBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.funny_tree_m3);
				 mPaint = new Paint();
			 mPaint.setStyle(Paint.Style.FILL);
				 initialized = false;
			}
	}
	
	/**
	 * Listeners are unregistered only when onCreate found a sensor to register them with. The
	 * static MediaPlayer is released and nulled if one exists.
	 */
	public void onDestroy(){
		
		if(orientationSensors.size() > 0 )
		{
			sm.unregisterListener(orientationListener);
		}
		if(accelerometers.size() > 0 )
		{
			sm.unregisterListener(shakeListener);
		}
		if(mp!=null){
			mp.release();
			mp=null;
		}
		super.onDestroy();
	}
	/**
	 * Each call builds a new engine, for example one for a preview and one for the home screen,
	 * and all of them share the service fields.
	 */
	public Engine onCreateEngine() {
		return new WallEngine();
	}

	/**
	 * The engine that draws the tree, the falling leaves and the touch sparkles.
	 */
	class WallEngine extends Engine implements GestureDetector.OnGestureListener, SharedPreferences.OnSharedPreferenceChangeListener {
		private static final int DRAW_MSG = 0;
		private static final int MAX_SIZE = 101;
		GestureDetector detector;
		private Random rand;
		/**
		 * Frame counter, starting at -1 and wrapping at 10000; a leaf is added on every tenth
		 * frame.
		 */
		private int count;
		/**
		 * Gates rescheduling: drawFrame only reposts DRAW_MSG while this is true.
		 */
		private boolean mVisible;
		/**
		 * Display size in pixels, taken from DisplayMetrics and handed to each new Leavesfalling.
		 */
		private int mDisplayWidth;
		private int mDisplayHeight;
		Leavesfalling tempLeaf = null;
		Bitmap tempBitmap = null;
		private ArrayList<Leavesfalling> leafList;
		
		/**
		 * Live sparkles, and the sparkles that left the canvas and are kept for reuse by
		 * onTouchEvent.
		 */
		private ArrayList<Sparkle_effect> mParticleList = new ArrayList<Sparkle_effect>();
		private ArrayList<Sparkle_effect> mRecycleList = new ArrayList<Sparkle_effect>();
		/**
		 * Sparkle images, indexed by each Sparkle_effect's color field.
		 */
		private Bitmap[] mImage = new Bitmap[4];
		Point screenSize = new Point();
		Sparkle_effect tempSparkle;
		
		private Bitmap rainBitmap = BitmapFactory.decodeResource(
				getResources(), R.drawable.raindrops_wallpaper_rainimage);
		private int leafspeed;
		private int leafTotal;
		private int leafColor;
		/**
		 * Leaf images, chosen by leaf_color when a leaf is created; onDestroy recycles them.
		 */
		private Bitmap leaves_falling_bitmap_1 = BitmapFactory.decodeResource(
				getResources(), R.drawable.tree1);
		private Bitmap leaves_falling_bitmap_2 = BitmapFactory.decodeResource(
				getResources(), R.drawable.tree2);
		private Bitmap leaves_falling_bitmap_3 = BitmapFactory.decodeResource(
				getResources(), R.drawable.tree3);
			@SuppressLint("HandlerLeak")
			private Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case DRAW_MSG:
						try {
							drawFrame();
						} catch (NullPointerException e) {
							// Retry the frame once
							drawFrame();
						}
						break;
					}
				}
			};
			
		/**
		 * Theme changes reload bitmaps, and speed changes only affect the next delay. Count,
		 * colour and visibility changes empty leafList, so new leaves are built under the new
		 * settings. Integer.parseInt throws NumberFormatException on a non-numeric value.
		 */
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (key != null) {
				if (key.equals("Themes"))
					changeTheme(sharedPreferences);
				else if (key.equals("leaves_moving_speed")) {
					leaf_speed = Integer.parseInt(sharedPreferences.getString(key, "20"));
				}
				else if (key.equals("leaves_total")) {
					leaf_number = Integer.parseInt(sharedPreferences.getString(key, "7"));
					// After this, drawFrame regrows the list at one leaf per ten frames, up to
					// 100.
					leafList.removeAll(leafList);

				}
				else if (key.equals("leaf_color")) {
					leaf_color = sharedPreferences.getString(key, "0");
					leafList.removeAll(leafList);

				}
				else if (key.equals("showleaf")) {
					isfalling = sharedPreferences.getBoolean("showleaf", true);
					leafList.removeAll(leafList);
				}
			}
		
		}

		/**
		 * Reads the display size before onCreate. Only mDisplayWidth and mDisplayHeight feed the
		 * leaves.
		 */
		public WallEngine() {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			mDisplayWidth = dm.widthPixels;
			mDisplayHeight = dm.heightPixels;
			WindowManager wm = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			screenSize.x = display.getWidth();
			screenSize.y = display.getHeight();
		}

		/**
		 * Reads every setting and loads the theme before the first frame. changeTheme must run
		 * here because drawTree dereferences mainBitmap and the other theme bitmaps on its first
		 * call.
		 */
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Funny_Tree_Live_wallpaper.this);
			pref.registerOnSharedPreferenceChangeListener(this); 
			setTouchEventsEnabled(true);
			String leafno = pref.getString("leaves_total", "50");
			String leafspeed = pref.getString("leaves_moving_speed", "10");
			leaf_speed = Integer.parseInt(leafspeed);
			leaf_number = Integer.parseInt(leafno);
			isfalling = pref.getBoolean("showleaf",true);
			leaf_color = pref.getString("leaf_color", "0");
			changeTheme(pref);
			leafList = new ArrayList<Leavesfalling>();
			// drawFrame increments first, so the first frame sees count 0, and 0 % 10 == 0 adds a
			// leaf at once.
			count =-1;
			rand = new Random();
			detector = new GestureDetector(this);

			// -1 until onDown records a real touch position.
			touchX = -1;
			touchY = -1;
			mImage[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.sparkle_1);
			mImage[1] = BitmapFactory.decodeResource(getResources(),
					R.drawable.sparkle_2);
			mImage[2] = BitmapFactory.decodeResource(getResources(),
					R.drawable.sparkle_3);
			mImage[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.sparkle_4);
			setTouchEventsEnabled(true);
		}

		/**
		 * Removing pending DRAW_MSG first keeps the handler from drawing after teardown.
		 */
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeMessages(DRAW_MSG);
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Funny_Tree_Live_wallpaper.this);
			pref.unregisterOnSharedPreferenceChangeListener(this);
			// The leaf bitmaps live as long as the engine: a surface that is destroyed and created
			// again still draws the same leaves.
			if (leaves_falling_bitmap_1 != null) {
				leaves_falling_bitmap_1.recycle();
				leaves_falling_bitmap_1 = null;
			}
			if (leaves_falling_bitmap_2 != null) {

				leaves_falling_bitmap_2.recycle();
				leaves_falling_bitmap_2 = null;

			}if (leaves_falling_bitmap_3 != null) {
				leaves_falling_bitmap_3.recycle();
				leaves_falling_bitmap_3 = null;
			}if (rainBitmap != null) {
				rainBitmap.recycle();
				rainBitmap = null;
			}
		}

		/**
		 * Becoming visible draws a frame immediately, which starts the repost loop. Becoming
		 * hidden drops the pending message, and because mVisible is false, drawFrame no longer
		 * reposts.
		 */
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;

			if (visible == true) {
				drawFrame();
			} else {

				mHandler.removeMessages(DRAW_MSG);
			}
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
		}

		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);

		}

		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			// With mVisible false and no pending message, no further frame draws until the wallpaper is
			// visible again.
			mHandler.removeMessages(DRAW_MSG);
		}

		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
		}

		/**
		 * Every event, not just a release, adds two sparkles at its position, so a drag leaves a
		 * trail. Only ACTION_UP records a press for the trick image.
		 */
		public void onTouchEvent(MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_UP){
				mtouchX=event.getX();
				mtouchY=event.getY();
				pressedTime = System.currentTimeMillis();
				clicked = true;
				clickCount++;
			}
			else {
				mtouchX=-1;
				mtouchY=-1;
			}
			
			// Spawn two sparkles at the touch point, reusing recycled ones first
			int reused = 0;
			// Up to two sparkles come from the recycle list and the rest are created new. For
			// example, with one recycled sparkle, reused is 1 and one new Sparkle_effect is added.
			if (mRecycleList.size() > 1) {
				reused = 2;
			} else {
				reused = mRecycleList.size();
			}
			for (int i = 0; i < reused; i++) {
				Sparkle_effect p = mRecycleList.remove(0);
				p.init((int) event.getX(), (int) event.getY(), 225);
				mParticleList.add(p);
			}
			for (int i = 0; i < 2 - reused; i++) {
				mParticleList.add(new Sparkle_effect((int) event.getX(), (int) event.getY()));
			}
			
			// Forwarding to the detector is what triggers onDown, which marks leaves near the
			// touch.
			detector.onTouchEvent(event);
			super.onTouchEvent(event);
		}

		/**
		 * Draws one frame and schedules the next one while the wallpaper is
		 * visible.
		 */
		void drawFrame() {

			SurfaceHolder holder = getSurfaceHolder();

			// Example: after count 9999 the next frame increments to 10000, which resets to 0, so
			// the every-tenth-frame spawn keeps its rhythm.
			count++;
			if (count >= 10000) {
				count = 0;
			}

			if ((isfalling) && count % 10 == 0) {

				// leafList holds at most 100 leaves, but only the first leaf_number of them are
				// drawn.
				if(leafList.size()< 100){
					if(leaf_color.equals("0")){
					int index = rand.nextInt(3);
					switch (index) {
					case 0: {
						tempBitmap = leaves_falling_bitmap_1;
						break;

					}
					case 1: {
						tempBitmap = leaves_falling_bitmap_2;
						break;
					}
					case 2: {
						tempBitmap = leaves_falling_bitmap_3;
						break;
					}
					default:
						tempBitmap = leaves_falling_bitmap_1;
					}
					}
					else if(leaf_color.equals("1")){
						tempBitmap = leaves_falling_bitmap_1;
					}
					else if(leaf_color.equals("2")){
						tempBitmap = leaves_falling_bitmap_2;
					}
					else if(leaf_color.equals("3")){
						tempBitmap = leaves_falling_bitmap_3;
					}
					tempLeaf = new Leavesfalling(tempBitmap, mDisplayWidth, mDisplayHeight);
				leafList.add(tempLeaf);
				}
			}

			Canvas c = null;

			try {
				c = holder.lockCanvas();

				if (c != null) {
					drawTree(c);
					
					if(isfalling ){
						// Touched leaves are moved by handleTouched using the last onDown
						// position; all others take a falling step.
						int size = Math.min(
						Funny_Tree_Live_wallpaper.this.leaf_number,
						leafList.size());
						for( int i = 0; i < size; i++ ){
						tempLeaf = leafList.get( i );
						if(tempLeaf.isTouched()){
							tempLeaf.handleTouched(touchX,touchY);
						} else{
							tempLeaf.handleFalling(true);
						}
						tempLeaf.drawLeaf( c, mPaint );
						}
					}
						
					// Sparkles are moved and drawn centred, which is why the draw position is
					// offset by 10 pixels.
					synchronized (mParticleList) {
						for (int i = 0; i < mParticleList.size(); i++) {
							tempSparkle = mParticleList.get(i);
							tempSparkle.move();
							c.drawBitmap(mImage[tempSparkle.color],
									tempSparkle.x - 10, tempSparkle.y - 10,
									mPaint);
							// Sparkles leaving the canvas are moved to the recycle list. The i--
							// keeps the loop from skipping the element that shifted into slot i.
							if (tempSparkle.x < 0
									|| tempSparkle.x > c.getWidth()
									|| tempSparkle.y < 0
									|| tempSparkle.y > c.getHeight()) {
								mRecycleList.add(mParticleList.remove(i));
								i--;
							}
						}
					}
				}
			} finally {
				// Do this in a finally so that if an exception is thrown during
				// the above, we don't leave the Surface in an inconsistent
				// state
				if (c != null) {
					holder.unlockCanvasAndPost(c);

				}
			}

			// Reschedule the next redraw
			mHandler.removeMessages(DRAW_MSG);
			if (mVisible) {
				// Example: leaf_speed 10 asks for the next frame 10 ms after this one finishes.
				mHandler.sendEmptyMessageDelayed(DRAW_MSG, leaf_speed);
			}
		}

		// Draws the background, the eyes and the tree
		void drawTree(Canvas c) {
			
			int newWidth	  =c.getWidth();
			int newHeight	  =c.getHeight();
			// Each image is scaled uniformly so its width matches the canvas and its height keeps
			// the aspect ratio. For example, a 480-pixel-wide image on a 1080-pixel canvas is
			// scaled by 2.25.
			if(initialized == false){
			int pic_width = mainBitmap.getWidth();
			int pic_height = mainBitmap.getHeight();
			Matrix matrix = new Matrix();
			scaleWidth = ((float) newWidth) / pic_width;
			matrix.postScale(scaleWidth, scaleWidth );
			resizedMainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, pic_width, pic_height, matrix, true);
			
			pic_width  = eyeBitmap.getWidth();
			pic_height = eyeBitmap.getHeight();
			Matrix matrix1 = new Matrix();
			scaleWidth = ((float) newWidth) / pic_width;
			matrix1.postScale(scaleWidth, scaleWidth);
			resizedEyeBitmap = Bitmap.createBitmap(eyeBitmap, 0, 0, pic_width, pic_height, matrix1, true);
			
			pic_width   = trickBitmap.getWidth();
			pic_height  = trickBitmap.getHeight();
			Matrix matrix2 = new Matrix();
			scaleWidth  = ((float) newWidth) / pic_width;
			matrix2.postScale(scaleWidth, scaleWidth);
			resizedTrickBitmap = Bitmap.createBitmap(trickBitmap, 0, 0, pic_width, pic_height, matrix2, true);
			
			pic_width   = shakedBitmap.getWidth();
			pic_height  = shakedBitmap.getHeight();
			Matrix matrix3 = new Matrix();
			scaleWidth  = ((float) newWidth) / pic_width;
			matrix3.postScale(scaleWidth, scaleWidth);
			resizedShakedBitmap = Bitmap.createBitmap(shakedBitmap, 0, 0, pic_width, pic_height, matrix3, true);
			
			initialized = true;
			}
			
			c.drawRect(new Rect(0, 0, c.getWidth(), c.getHeight()), mPaint);
			// The resized main bitmap is as wide as the canvas. On a 1080x1920 canvas, offsety =
			// 640 - 540 = 100.
			int offsety=(newHeight/3)-(resizedMainBitmap.getWidth()/2);
			if(y<-90) y=-90;
			if(y>90) y=90;
			// Both products are integer-divided before conversion to float. For example, an eye
			// width of 1080 gives 21600 / 380 = 56.
			float maxmovex=(resizedEyeBitmap.getWidth()*20)/380;
			float maxmovey=(resizedEyeBitmap.getHeight()*20)/323;
			
			// While shaked is set, the leaves are stepped here and again in drawFrame when
			// isfalling is true, so each drawn leaf moves twice per frame.
			if(shaked){
				c.drawBitmap(resizedMainBitmap, 0, offsety, null);
				int size = Math.min(
				Funny_Tree_Live_wallpaper.this.leaf_number,
				leafList.size());
				for( int i = 0; i < size; i++ ){
				tempLeaf = leafList.get( i );
				if(tempLeaf.isTouched()){
					tempLeaf.handleTouched(touchX,touchY);
				} else{
					tempLeaf.handleFalling(true);
				}
				tempLeaf.drawLeaf(c, mPaint );
				}
			
				// For 2000 ms after the shake the eye alternates between x = +5 and x = -5 on
				// successive frames. After that it is drawn unshifted and shaked is cleared.
				if (System.currentTimeMillis() - shakedTime < 2000) {
					
					if (shakeFrames % 2 == 0) {
						
					
						c.drawBitmap(resizedEyeBitmap, 5, offsety + (((y+30)*maxmovey)/90), null);
						c.drawBitmap(resizedMainBitmap, 0, offsety, null);
						shakeFrames++;
						
						
					} else {
					
						c.drawBitmap(resizedEyeBitmap, -5, offsety + (((y+30)*maxmovey)/90), null);
						c.drawBitmap(resizedMainBitmap, 0, offsety, null);
						shakeFrames++;
						
						
						
					}
				} else {
					c.drawBitmap(resizedEyeBitmap, 0, offsety, null);
					c.drawBitmap(resizedMainBitmap, 0, offsety, null);
					
					shaked = false;
					
					
				}
			} else {
				
				// A roll of ±90 moves the eye by ±maxmovex. A pitch of -30 gives no vertical
				// shift, and a pitch of 60 shifts it down by exactly maxmovey. The tree is drawn
				// after the eye, on top of it.
				c.drawBitmap(resizedEyeBitmap, z*maxmovex/90, offsety + (((y+30)*maxmovey)/90), mPaint);
				
				if (clicked) {
					// For one second after a release the trick image replaces the main tree. After
					// that the main image returns and the click state resets.
					if (System.currentTimeMillis() - pressedTime < 1000) {
						
						
						c.drawBitmap(resizedTrickBitmap, 0, offsety, null);
						
						
					} else {
						
						c.drawBitmap(resizedMainBitmap, 0, offsety, null);
						clicked = false;
						clickCount = 0;
						
					}
					
				} else {
					c.drawBitmap(resizedMainBitmap, 0, offsety, null);
					
				}
				
				
			}
			
				
			
		}
		private float touchX, touchY;
		/**
		 * Marks each untouched drawn leaf whose centre lies within 80 pixels of the touch on both
		 * axes. A leaf whose centre x equals the touch x exactly is skipped.
		 */
		public boolean onDown( MotionEvent event ){
			touchX = event.getX();
			touchY = event.getY();
			int size = Math.min(Funny_Tree_Live_wallpaper.this.leaf_number, leafList.size());
			for (int i = 0; i < size; i++ ){
				tempLeaf = leafList.get( i );
				float dx = tempLeaf.getX() + tempLeaf.getBitmap().getWidth() / 2.0F;
				float dy = tempLeaf.getY() + tempLeaf.getBitmap().getHeight() / 2.0F;
			if(tempLeaf.isTouched() == false
					&& Math.abs( dx - touchX ) <= 80
					&& Math.abs( dy - touchY ) <= 80){
				if(dx == touchX)continue;
				else tempLeaf.setTouched( true );
			}
			}
			return true;
		}
		/**
		 * The remaining gesture callbacks do nothing, so only onDown affects the leaves.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
		
			
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {
			
			
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			return false;
		}
		
		
		
		
	}
	public SensorEventListener orientationListener = new SensorEventListener() {
		// Obligatory to override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		// This function is called every time sensor changes
		public void onSensorChanged(SensorEvent event) {
			// We'll be analyzing (x,y,z) values of the sensor object.

			float[] orientationSensorValues = event.values;
			// Orientation sensor values are in degrees. drawTree reads only y and z.
			x = orientationSensorValues[0]; // azimuth
			y = orientationSensorValues[1]; // pitch
			z = orientationSensorValues[2]; // roll

		}
	};
	/**
	 * Computes the acceleration magnitude in units of g, which is about 1.0 at rest. A shake is
	 * flagged when one reading is above 1.5 and the next is below it; for example, readings of 2.1
	 * then 0.9 set shaked and shakedTime.
	 */
	public SensorEventListener shakeListener = new SensorEventListener() {
		// Obligatory to override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		// This function is called every time sensor changes
		public void onSensorChanged(SensorEvent event) {

			double forceThreshHold = 1.5;
			double totalForce = 0;
			float[] rawSensorValues = event.values;
			totalForce += Math.pow(rawSensorValues[0] / SensorManager.GRAVITY_EARTH, 2.0);
			totalForce += Math.pow(rawSensorValues[1] / SensorManager.GRAVITY_EARTH, 2.0);
			totalForce += Math.pow(rawSensorValues[2] / SensorManager.GRAVITY_EARTH, 2.0);
			totalForce = Math.sqrt(totalForce);

			// A shake ends when the force drops back below the threshold
			if (totalForce < forceThreshHold) {
				if (m_totalForcePrev > forceThreshHold) {
					shaked = true;
					shakedTime = System.currentTimeMillis();
				}
				 
			}
			// Stored after the comparison so the next event tests against this reading.
			m_totalForcePrev = (float)totalForce;
		}
	};

}
