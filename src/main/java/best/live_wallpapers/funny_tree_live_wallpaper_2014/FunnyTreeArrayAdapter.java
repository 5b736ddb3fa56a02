/*
 * Builds the rows of a single-choice list of text items, each with an image taken by position from
 * a parallel int array. Each getView call inflates two row layouts and gives both the same image
 * and text. It checks the row whose position equals the index passed at construction and returns
 * one of the two rows.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public class FunnyTreeArrayAdapter extends ArrayAdapter<CharSequence> {
	private int index = 0;
	private int[] resourceIds = null;
	private int index1 = 0;
	private int[] resourceIds1 = null;
    
    /**
     * resource needs an entry for every position, because getView indexes it directly. ind is the
     * position shown checked, so a value outside the list checks no row.
     */
    public FunnyTreeArrayAdapter(Context context, int textViewResourceId, CharSequence[] objects,int[] resource,int ind)
    {
        super(context, textViewResourceId, objects);
        this.index=ind;
        this.resourceIds=resource;
        
        this.index1=ind;
        this.resourceIds1=resource;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {   
    	
    	// The cast requires an Activity context. convertView is never reused, so every call
    	// inflates two new rows.
    	LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
    	View row = inflater.inflate(R.layout.tree_list_item, parent, false);
    	View row1 = inflater.inflate(R.layout.treelistitem_for_amount, parent, false);
    	ImageView imageView = row.findViewById(R.id.image);
    	imageView.setImageResource(resourceIds[position]);
    	ImageView imageView1 = row1.findViewById(R.id.image1);
    	imageView1.setImageResource(resourceIds1[position]);
    	CheckedTextView textView = row.findViewById(R.id.check);
    	CheckedTextView textView1 = row1.findViewById(R.id.check1);
    	textView.setText(getItem(position));
    	textView1.setText(getItem(position));
    	if( position == index)
        {
            textView.setChecked(true);
        }
    	if( position == index1)
        {
            textView1.setChecked(true);
        }
        
        View preView = row;
        // Returns row1 unless row1 reports itself selected, in which case row is returned.
        if(!row1.isSelected())
        {
        	preView = row1;
        }
		return preView;
    	
    }
}
