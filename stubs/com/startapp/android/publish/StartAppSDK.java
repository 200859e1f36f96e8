// Stand-in for StartApp's SDK set-up, which no registry here serves: it does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId,
			boolean returnAds) {
	}
}
