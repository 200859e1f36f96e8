// Stand-in for an ad SDK's entry point that no registry serves: every call shows nothing.
package com.cxcdoolzx.iwvrsdyhz230832;

import android.app.Activity;

public class Main {
	public Main(Activity activity) {
	}

	public void start360BannerAd(Activity activity) {
	}

	public void startInterstitialAd(AdConfig.AdType type) {
	}

	public void showCachedAd(AdConfig.AdType type) {
	}
}
