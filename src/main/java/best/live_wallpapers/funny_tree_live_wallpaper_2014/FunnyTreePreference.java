/*
 * Shows a preference row with an icon and a caption, which the host screen sets through the public
 * title and mImage fields. Nothing is saved, because isPersistent returns false.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FunnyTreePreference extends Preference {
	
	public String title;
	public int mImage;
	
	private ImageView imgV;
	private TextView textV;
	private PreferenceActivity parent;
	
	public FunnyTreePreference(final Context context,final AttributeSet attrs,final int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public FunnyTreePreference(final Context context,final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FunnyTreePreference(final Context context) {
		super(context);
	}
	
	void setActivity(final PreferenceActivity activity){
		parent = activity;
	}
	@Override
	public boolean isPersistent(){
		return false;
	}
	/**
	 * The image and text views are looked up on every bind, so title and mImage must be set before
	 * the row is first shown.
	 */
	@Override
	protected void onBindView(View view){
		super.onBindView(view);
		imgV = view.findViewById(R.id.recommend_image);
		textV = view.findViewById(R.id.recommend_text); 
		imgV.setImageResource(mImage);
		textV.setText(title);
	}
}
