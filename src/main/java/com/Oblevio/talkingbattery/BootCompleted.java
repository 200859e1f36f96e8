/*
 * Starts MyService once the device finishes booting, but only while the "check" preference is on;
 * the main screen's sound button sets that flag, and it defaults to true.
 */
package com.Oblevio.talkingbattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleted extends BroadcastReceiver {
	SharedPreferences pref;
	boolean soundcheck;

	@Override
	public void onReceive(Context context, Intent intent) {

		pref = context.getSharedPreferences("CONSTANT_FILE_NAME", Context.MODE_PRIVATE);
		soundcheck = pref.getBoolean("check", true);
		// Any other action delivered to this receiver is ignored.
		if (intent.getAction().equalsIgnoreCase(
				"android.intent.action.BOOT_COMPLETED")) {
			Intent service = new Intent(context, MyService.class);
			if (soundcheck) {
				context.startService(service);
			}

		}
	}
}
