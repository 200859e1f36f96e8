/*
 * Runs as a JUnit test only to print the screen. It sets up MainActivity, sends one battery
 * broadcast built from system properties, drains the main looper, and prints the level text and
 * then each row as "name: value". It asserts nothing, so it passes unless an exception is thrown.
 */
package com.Oblevio.talkingbattery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: opens the launcher activity on Robolectric, sends it the battery state
 * given by -Dlevel, -Dplugged, -Dstatus, -Dhealth, -Dtemperature, -Dtechnology and prints what
 * the screen shows. Run: mvn test -Dtest=ShowMainScreen -Dlevel=57 -Dplugged=1
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {
	@Test
	public void show() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// Integer.getInteger falls back to the default when the property is absent or not a
		// decimal integer.
		battery.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 50));
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 0));
		battery.putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status",
				BatteryManager.BATTERY_STATUS_DISCHARGING));
		battery.putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("health",
				BatteryManager.BATTERY_HEALTH_GOOD));
		// The default of 300 tenths of a degree is 30.0°. It is stored as an int like the other
		// numeric extras.
		battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 300));
		// Technology is a string extra, so it uses plain System.getProperty with "Li-ion" as the
		// default.
		battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology", "Li-ion"));
		activity.sendBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println(((TextView) activity.findViewById(R.id.batterylevel)).getText());
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The loop follows the adapter's own count rather than a fixed five.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.rowname)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.rowvalue)).getText());
		}
	}
}
