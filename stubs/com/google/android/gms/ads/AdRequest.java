// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves: only the
// members this app calls. No ad server is reached, so the test devices go nowhere.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		/**
		 * Unlike the SDK's request, this one carries no builder settings.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
