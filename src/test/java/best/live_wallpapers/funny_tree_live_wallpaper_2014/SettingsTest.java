/*
 * Drives TreeSettingsActivity through its preference ListView the way a user would. Rows are found
 * by scanning the list's adapter, taps go through performItemClick, and list entries are picked in
 * the dialog each tap opens. The main looper is idled after every step so that posted work runs.
 * The tests check the summaries each list builds as "Title : entry", that a running engine sees
 * each change, that unknown values leave only the prefix, the share chooser, and the ad state
 * after pause and resume.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen as the wallpaper picker's Settings button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private ActivityController<TreeSettingsActivity> controller;
	private TreeSettingsActivity activity;

	private void open() {
		controller = Robolectric.buildActivity(TreeSettingsActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The scan compares by identity and has no upper bound, so it only ends when the preference is
	 * present in the list.
	 */
	private int position(Preference preference) {
		ListAdapter adapter = activity.getListView().getAdapter();
		int i = 0;
		while (adapter.getItem(i) != preference) {
			i++;
		}
		return i;
	}

	/** A tap on a row of the preference list, as the list delivers it. */
	private void tap(Preference preference) {
		int i = position(preference);
		// Going through the list's own item click sends the tap down the same route a real tap
		// takes, rather than calling the preference directly.
		activity.getListView().performItemClick(null, i, activity.getListView().getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a list's dialog and picks the entry at this index. */
	private ListPreference choose(String key, int index) {
		ListPreference preference = (ListPreference) activity.findPreference(key);
		tap(preference);
		// The tap shows the ListPreference's AlertDialog, whose list holds the entries in order,
		// so index picks an entry by its position.
		ListView items = ((AlertDialog) preference.getDialog()).getListView();
		items.performItemClick(null, index, index);
		shadowOf(Looper.getMainLooper()).idle();
		return preference;
	}

	@Test
	public void listsShowTheirChoiceAndFollowEveryChangeUpToTheRunningWallpaper() {
		// The engine is created before the screen opens, so every later choice has to reach a live
		// wallpaper whose fields are read at the end.
		Funny_Tree_Live_wallpaper wallpaper = Robolectric.setupService(Funny_Tree_Live_wallpaper.class);
		Funny_Tree_Live_wallpaper.WallEngine engine = (Funny_Tree_Live_wallpaper.WallEngine) wallpaper.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		open();
		assertEquals("Number of leaves : Medium", activity.findPreference("leaves_total").getSummary());
		assertEquals("Leaf speed : Medium", activity.findPreference("leaves_moving_speed").getSummary());
		assertEquals("Theme : Brown eyes", activity.findPreference("Themes").getSummary());
		assertEquals("Leaf colour : Random", activity.findPreference("leaf_color").getSummary());
		assertTrue(((CheckBoxPreference) activity.findPreference("showleaf")).isChecked());

		// Entries are picked by position. Index 0 of leaves_total is Many, which the wallpaper
		// reads as 100 leaves, and index 2 of leaves_moving_speed is Slow, which it reads as 20.
		assertEquals("Number of leaves : Many", choose("leaves_total", 0).getSummary());
		assertEquals("Leaf speed : Slow", choose("leaves_moving_speed", 2).getSummary());
		assertEquals("Theme : Red eyes", choose("Themes", 2).getSummary());
		assertEquals("Leaf colour : Yellow", choose("leaf_color", 3).getSummary());
		// showleaf starts checked, so one tap turns it off and the wallpaper's isfalling ends up
		// FALSE.
		tap(activity.findPreference("showleaf"));

		assertEquals(100, wallpaper.leaf_number);
		assertEquals(20, wallpaper.leaf_speed);
		// Red eyes is stored as the value rtheme, while the Yellow leaf colour is stored as "3",
		// its index in the list.
		assertEquals("rtheme", wallpaper.themeString);
		assertEquals("3", wallpaper.leaf_color);
		assertEquals(Boolean.FALSE, wallpaper.isfalling);
	}

	@Test
	public void aValueOutsideTheListsShowsTheTitleAlone() {
		// These values match no entry and are written before the screen opens, so the summaries
		// built at start show only the prefix.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("leaves_total", "7").putString("Themes", "other").commit();
		open();
		assertEquals("Number of leaves : ", activity.findPreference("leaves_total").getSummary());
		assertEquals("Theme : ", activity.findPreference("Themes").getSummary());
		// These values are written through the open activity's own preferences and no looper is
		// run, so the summaries must follow the change as it is made.
		activity.getPreferenceManager().getSharedPreferences().edit()
				.putString("leaves_moving_speed", "5").putString("leaf_color", "4").commit();
		assertEquals("Leaf speed : ", activity.findPreference("leaves_moving_speed").getSummary());
		assertEquals("Leaf colour : ", activity.findPreference("leaf_color").getSummary());
	}

	@Test
	public void shareRowOpensAChooserForPlainText() {
		open();
		Preference share = activity.findPreference("sharing");
		ListView list = activity.getListView();
		// The share row is built through the list adapter to check its own layout, with
		// recommend_text and recommend_image, instead of a plain preference row.
		View row = list.getAdapter().getView(position(share), null, list);
		assertEquals("Share this wallpaper", ((TextView) row.findViewById(R.id.recommend_text)).getText());
		assertEquals(R.drawable.sharethis,
				shadowOf(((ImageView) row.findViewById(R.id.recommend_image)).getDrawable()).getCreatedFromResId());
		tap(share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The SEND intent travels inside the chooser as EXTRA_INTENT. Its text is the prefix
		// string followed by the content string.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_text_prefix) + activity.getString(R.string.share_text_content),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bannerLoadsAndTheInterstitialIsShownOnceItLoadsAndNotAskedForAgain() {
		open();
		assertNotNull(activity.findViewById(R.id.adView).getBackground());
		// advt is 1 once setup finishes. After a pause and resume, the private interstitial field,
		// read by reflection, must still be null.
		assertEquals(1, activity.advt);
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ReflectionHelpers.getField(activity, "interstitial"));
	}
}
