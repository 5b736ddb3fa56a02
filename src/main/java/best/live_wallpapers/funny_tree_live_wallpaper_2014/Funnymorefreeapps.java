/*
 * Shows a banner ad and a grid of other wallpaper apps, and opens a store page in a viewer
 * activity when a grid cell or the top button is tapped. prepareList fills two parallel lists,
 * which GridviewAdapter turns into cells. The grid click listener maps each cell position to a
 * fixed store link in the same order. The top button blinks from the start; tapping it sets
 * clicked and starts a bounce, and onAnimationEnd opens the developer page once clicked is set.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Funnymorefreeapps extends Activity implements Animation.AnimationListener{
	LinearLayout share;
	Button top,share2;
	Uri uri;
	private GridView gridView;
	private GridviewAdapter mAdapter;
	private ArrayList<String> appNames;
	private ArrayList<Integer> appIcons;
	AdRequest adRequest;
	Animation animBlink,bounce;
	/**
	 * Set to 1 when this screen's top button is tapped. Both animations report to onAnimationEnd, so
	 * after that the end of either one opens the developer page.
	 */
	int clicked=0;
	int advt=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_our_apps);
		
		AdView adView = this.findViewById(R.id.adView);
	    adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("76AF46EE8C587876D4F122F9975AB4E1").build();
		adView.loadAd(adRequest);
		
		// prepareList runs again below and replaces both lists, so the adapter receives the lists
		// built by that second call.
		prepareList();
		
		top = findViewById(R.id.top);
		animBlink = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.blink);
		animBlink.setAnimationListener(this);
		top.startAnimation(animBlink);

		bounce = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.btn_bounce);
		bounce.setAnimationListener(this);
		top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clicked=1;
				top.startAnimation(bounce);
				
			}
		});


		prepareList();
		mAdapter = new GridviewAdapter(this, appNames, appIcons);

		gridView = findViewById(R.id.gridView1);
		gridView.setAdapter(mAdapter);


		// gridview item click event
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Positions 0 to 5 follow the order of appNames. Any other position leaves uri
				// with the value from the previous tap, which is null before the first tap.
				if(position==0)
				{
					uri = Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.galaxy_s2_s3_live_wallpaper_2014&hl=en");
				}
				else if (position ==1)
				{
				    uri = Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.free_live_wallpaper_2014&hl=en");
				} 
					
				else if(position ==2)
				{
					
					uri = Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.xperia_z_live_wallpaper_2014&hl=en");
				}
				else if (position==3)
				{
					uri = Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.transparent_screen_wallpaper_2014&hl=en");
				}
				else if (position==4)
				{
					uri = Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.windmill_live_wallpaper_2014&hl=en");
				}
				else if(position==5)
				{
				    uri = Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.galaxy_s6_live_wallpaper_2014");
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);

			}
		});




	}

	public void prepareList()
	{
		// The name at index i goes with the icon at index i and with the store link for grid
		// position i. New entries must therefore be added to both lists and to the click listener
		// together.
		appNames = new ArrayList<String>();
		appNames.add("Galaxy S2 S3 Live Wallpaper");
		appNames.add("Free Live Wallpaper");
		appNames.add("Xperia Z Live Wallpaper");
		appNames.add("Transparent Screen wallpaper");
		appNames.add("Windmill Live Wallpaper");
		appNames.add("Galaxy S6 Live wallpaper");
		

		appIcons = new ArrayList<Integer>();
		appIcons.add(R.drawable.rain_icon);
		appIcons.add(R.drawable.aq_icon);
		appIcons.add(R.drawable.icon);
		appIcons.add(R.drawable.transfarent_icon);
		appIcons.add(R.drawable.windmill_icon);
		appIcons.add(R.drawable.galaxy_s6_icon);
	

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}



	@Override
	public void onAnimationEnd(Animation animation) {
		// clicked is set to 1 and never back to 0, so after one tap every later end of either
		// animation opens the page again.
		if (clicked ==1){
			Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Galaxy%20Launcher&hl=en");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
