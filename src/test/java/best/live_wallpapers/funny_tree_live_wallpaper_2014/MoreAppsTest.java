/*
 * Robolectric tests of two adapters as the app uses them: the Funnymorefreeapps grid with its item
 * clicks and top button, then FunnyTreeArrayAdapter rows built straight from arrays. Cells come
 * from the real adapters with no view to reuse. Images are compared by the resource id each
 * drawable was created from, not by pixels.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The launcher's grid of other apps, and the image list adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	private static int imageOf(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gridShowsSixAppsAndOpensTheirPagesAndTheTopButtonOpensTheDeveloperPage() {
		Funnymorefreeapps activity = Robolectric.buildActivity(Funnymorefreeapps.class).setup().get();
		assertNotNull(activity.findViewById(R.id.adView).getBackground());
		GridView grid = activity.findViewById(R.id.gridView1);
		assertEquals(6, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(3, null, grid);
		assertEquals("Transparent Screen wallpaper", ((TextView) cell.findViewById(R.id.textView1)).getText());
		assertEquals(R.drawable.transfarent_icon, imageOf(cell, R.id.imageView1));
		assertEquals(R.drawable.galaxy_s6_icon, imageOf(grid.getAdapter().getView(5, null, grid), R.id.imageView1));

		// Position 3 is the same fourth app whose cell was checked above, so the Play Store link
		// must name that app's package.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=best.live_wallpapers.transparent_screen_wallpaper_2014&hl=en"),
				view.getData());

		Button top = activity.findViewById(R.id.top);
		// The top button blinks until it is clicked, and the click swaps in the bounce animation.
		// The developer page only starts after the main looper has run one second further.
		assertEquals(activity.animBlink, top.getAnimation());
		top.performClick();
		assertEquals(activity.bounce, top.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent developer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, developer.getAction());
		assertEquals("/store/apps/developer", developer.getData().getPath());

		// A fresh activity shows that the blink animation ending on its own starts nothing, so
		// only the click path leads to the developer page.
		Funnymorefreeapps again = Robolectric.buildActivity(Funnymorefreeapps.class).setup().get();
		again.onAnimationEnd(again.animBlink);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void imageListRowsShowImageAndNameAndOnlyTheIndexIsChecked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CharSequence[] names = {"Red", "Brown", "Yellow"};
		int[] images = {R.drawable.tree1, R.drawable.tree2, R.drawable.tree3};
		// The last argument, 1, is the index of the checked row, so only Brown should come out
		// checked.
		FunnyTreeArrayAdapter adapter = new FunnyTreeArrayAdapter(activity, R.layout.tree_list_item, names, images, 1);
		ViewGroup parent = new FrameLayout(activity);
		for (int i = 0; i < names.length; i++) {
			View row = adapter.getView(i, null, parent);
			CheckedTextView text = row.findViewById(R.id.check1);
			assertEquals(names[i], text.getText());
			assertEquals(i == 1, text.isChecked());
			assertEquals(images[i], imageOf(row, R.id.image1));
		}
	}
}
