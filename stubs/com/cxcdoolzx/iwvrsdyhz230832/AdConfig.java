// Stand-in for an ad SDK's settings that no registry serves: it keeps nothing and shows no ad.
package com.cxcdoolzx.iwvrsdyhz230832;

public class AdConfig {
	public enum AdType {
		smartwall
	}

	public enum EulaLanguage {
		ENGLISH
	}

	public static void setAppId(int appId) {
	}

	public static void setApiKey(String apiKey) {
	}

	public static void setCachingEnabled(boolean enabled) {
	}

	public static void setPlacementId(int placementId) {
	}

	public static void setEulaLanguage(EulaLanguage language) {
	}
}
