// Stand-in for the StartApp ad service: the interstitial ad. It loads and shows nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public boolean showAd() {
		return false;
	}

	public void loadAd() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
