/*
 * Supplies a GridView with cells built from two parallel lists, where the name and the icon
 * resource at the same index fill one cell. The count comes from the names alone, so an icon list
 * shorter than the name list makes getView throw for the extra positions. A cell the grid passes
 * back for reuse is refilled instead of being inflated again.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of other apps: each cell shows an app's icon and name, paired by index.
 */
public class GridviewAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<String> appNames;
	private final ArrayList<Integer> appIcons;

	public GridviewAdapter(Activity activity, ArrayList<String> appNames, ArrayList<Integer> appIcons) {
		this.activity = activity;
		this.appNames = appNames;
		this.appIcons = appIcons;
	}

	@Override
	public int getCount() {
		return appNames.size();
	}

	@Override
	public String getItem(int position) {
		return appNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		if (cell == null) {
			// The parent is passed so the row gets layout params, but attaching stays off because
			// the grid adds the returned view itself.
			cell = activity.getLayoutInflater().inflate(R.layout.gridview_row, parent, false);
		}
		((ImageView) cell.findViewById(R.id.imageView1)).setImageResource(appIcons.get(position));
		((TextView) cell.findViewById(R.id.textView1)).setText(appNames.get(position));
		return cell;
	}
}
