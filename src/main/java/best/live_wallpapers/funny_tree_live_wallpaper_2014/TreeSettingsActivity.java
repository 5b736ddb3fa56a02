/*
 * Runs the wallpaper's settings screen: it loads the preference list, shows a banner ad and an
 * interstitial, and keeps the summaries of four list preferences in step with their stored values.
 * onCreate fills each summary from the default SharedPreferences and registers this activity as a
 * listener. onSharedPreferenceChanged then refreshes the summary whose key changed, until
 * onDestroy unregisters it. Each set...Summary method maps a stored string to a label and puts the
 * setting's title in front of it. A share row opens a plain-text share chooser, and the
 * interstitial is requested on create and on resume until one has been shown.
 */
package best.live_wallpapers.funny_tree_live_wallpaper_2014;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TreeSettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private ListPreference leafTotal;
	private ListPreference list4speed;
	private ListPreference list4theme;
	private ListPreference list4leaftype;
	private FunnyTreePreference shareToPreference;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must run before the findPreference calls below, which return the preferences declared in
		// this resource.
		addPreferencesFromResource(R.xml.tree_live_settings);
		setContentView(R.layout.tree_main);
		AdView adView = this.findViewById(R.id.adView);
		adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(
						"76C81EA7D0D5756F5792E9D0516E459B")
				.build();
		adView.loadAd(adRequest);

		// Runs after adRequest is built, because ourAdds loads the interstitial with that same
		// request.
		ourAdds();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(TreeSettingsActivity.this);
		pref.registerOnSharedPreferenceChangeListener(this);
		leafTotal = (ListPreference) findPreference("leaves_total");
		list4speed = (ListPreference) findPreference("leaves_moving_speed");
		list4theme = (ListPreference) findPreference("Themes");
		list4leaftype = (ListPreference) findPreference("leaf_color");
		// These defaults match the ones in onSharedPreferenceChanged, so a missing value shows the
		// same summary in both places.
		setThemeSummary(pref.getString("Themes", "wtheme"));
		setLeafNumberSummary(pref.getString("leaves_total", "7"));
		setLeafTypeSummary(pref.getString("leaf_color", "0"));
		setLeafSpeedSummary(pref.getString("leaves_moving_speed", "20"));

		// for share module
		shareToPreference = (FunnyTreePreference) findPreference("sharing");
		shareToPreference.setOnPreferenceClickListener(this);
		shareToPreference.title = getResources().getString(
				R.string.paper_share_to);
		shareToPreference.mImage = R.drawable.sharethis;
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals("Themes")) {
			setThemeSummary(sharedPreferences.getString("Themes", "wtheme"));
		} else if (key.equals("leaves_moving_speed")) {
			setLeafSpeedSummary(sharedPreferences.getString(key, "20"));
		} else if (key.equals("leaves_total")) {
			setLeafNumberSummary(sharedPreferences.getString(key, "7"));
		} else if (key.equals("leaf_color")) {
			setLeafTypeSummary(sharedPreferences.getString(key, "0"));
		}
	}

	private void setLeafNumberSummary(String summary) {
		String newSummary = "";
		// Only 100, 50 and 20 have labels. Any other value, including the default 7, leaves the
		// label empty, so the summary ends with the title followed by " : ".
		if (summary.equals("100")) {
			newSummary = getString(R.string.leaves_many);
		} else if (summary.equals("50")) {
			newSummary = getString(R.string.leaves_medium);
		} else if (summary.equals("20")) {
			newSummary = getString(R.string.leaves_few);
		}
		leafTotal.setSummary(getString(R.string.leaves_title) + " : "
				+ newSummary);
	}

	private void setLeafTypeSummary(String summary) {
		String newSummary = "";
		if (summary.equals("0")) {
			newSummary = getString(R.string.leaf_color_random);
		} else if (summary.equals("1")) {
			newSummary = getString(R.string.leaf_color_red);
		} else if (summary.equals("2")) {
			newSummary = getString(R.string.leaf_color_brown);
		} else if (summary.equals("3")) {
			newSummary = getString(R.string.leaf_color_yellow);
		}
		list4leaftype.setSummary(getString(R.string.leaf_color_summary_prefix)
				+ " : " + newSummary);
	}

	private void setLeafSpeedSummary(String summary) {
		String newSummary = "";
		// Smaller values map to faster labels: 3 is fast, 10 is medium and the default 20 is slow.
		// Any other value gives an empty label.
		if (summary.equals("3")) {
			newSummary = getString(R.string.leaves_moving_fast);
		} else if (summary.equals("10")) {
			newSummary = getString(R.string.leaves_moving_medium);
		} else if (summary.equals("20")) {
			newSummary = getString(R.string.leaves_moving_slow);
		}
		list4speed.setSummary(getString(R.string.leaves_moving_speed_default_prefix)
				+ " : " + newSummary);
	}

	private void setThemeSummary(String summary) {
		String newSummary = "";
		if (summary.equals("btheme")) {
			newSummary = getString(R.string.blue_eye);
		} else if (summary.equals("wtheme")) {
			newSummary = getString(R.string.brown_eye);
		} else if (summary.equals("rtheme")) {
			newSummary = getString(R.string.red_eye);
		} else if (summary.equals("ytheme")) {
			newSummary = getString(R.string.yellow_eye);
		} else if (summary.equals("gtheme")) {
			newSummary = getString(R.string.green_eye);
		}

		list4theme.setSummary(getString(R.string.live_settings_title) + " : "
				+ newSummary);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == shareToPreference) {
			shareThisApp();
		}
		return false;
	}

	private void shareThisApp() {
		String subject = getString(R.string.share_title);
		String text_prefix = getString(R.string.share_text_prefix);
		String text_content = getString(R.string.share_text_content);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text_prefix + text_content);
		startActivity(Intent.createChooser(intent, getTitle()));

	}

	private InterstitialAd interstitial;
	int advt = 0;
	private boolean interstitialCanceled = false;

	private void ourAdds() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The listener reads the interstitial field rather than its own ad. Once onPause
				// has set the field to null, an ad that finishes loading later shows nothing.
				if (interstitial != null && !interstitialCanceled) {
					interstitial.show();
					// Setting advt to 1 stops onResume from requesting another interstitial for
					// the rest of this activity's life.
					advt = 1;
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		interstitial.loadAd(adRequest);

	}

	@Override
	public void onPause() {
		super.onPause();
		if (interstitial != null) {
			interstitial = null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Until an ad has been shown, each resume builds a new InterstitialAd and loads it again.
		if (advt == 0) {
			ourAdds();
		}
	}

}
