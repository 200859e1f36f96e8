/*
 * Robolectric tests that drive MainActivity with simulated ACTION_BATTERY_CHANGED broadcasts and
 * clicks, then read back its views. sendBattery is the shared entry point: it builds the intent
 * and drains the main looper, so receivers have run before any assertion. text and imageRes turn
 * views into comparable strings and drawable ids, and rowValue builds a fresh list row from the
 * current adapter. Other tests cover the sound switch (the "check" flag in CONSTANT_FILE_NAME and
 * MyService start/stop), the settings icon and the exit dialog. MyServiceTest reuses the constants
 * and sendBattery.
 */
package com.Oblevio.talkingbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final int AC = BatteryManager.BATTERY_PLUGGED_AC, USB = BatteryManager.BATTERY_PLUGGED_USB;
	static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING,
			DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;

	/** Sends the system's battery broadcast and lets the main looper deliver it. */
	static void sendBattery(int level, int plugged, int status) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		RuntimeEnvironment.getApplication().sendBroadcast(battery);
		// sendBroadcast only queues delivery on the main looper. Without idle() the assertions
		// would still see the previous battery state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int imageRes(ImageView view) {
		// Compares by the resource id the drawable was loaded from, so assertions can use
		// R.drawable constants instead of images.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String rowValue(MainActivity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// A null convertView makes the adapter build a new row, so the value reflects whatever
		// adapter the list holds after the latest broadcast.
		return text(list.getAdapter().getView(row, null, list), R.id.rowvalue);
	}

	@Test
	public void batteryBroadcastShowsLevelIndicatorAndRows() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		sendBattery(57, AC, CHARGING);
		assertEquals("57%", activity.batterylevel.getText().toString());
		// 57 lies in the 50–59 band. In indicatorFollowsLevelBandEdges, levels 50 and 59 sit at
		// indices 11 and 12, and (11+1)/2 = (12+1)/2 = 6, so bat6.
		assertEquals(R.drawable.bat6, imageRes(activity.batteryindicater));
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		String[] values = { "Battery Charging", "AC Charging", "Battery is in Good Condition",
				"Li-ion", "31.5\u00b0 C" };
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(MainActivity.rowNames[i], text(row, R.id.rowname));
			assertEquals(values[i], text(row, R.id.rowvalue));
			assertEquals(MainActivity.rowImages[i], imageRes((ImageView) row.findViewById(R.id.rowimage)));
		}

		// Unplugged (0) and discharging must turn row 0 into "Not Charging" and row 1 into
		// "Battery powered".
		sendBattery(100, 0, DISCHARGING);
		assertEquals("100%", activity.batterylevel.getText().toString());
		assertEquals("Not Charging", rowValue(activity, 0));
		assertEquals("Battery powered", rowValue(activity, 1));
	}

	@Test
	public void recreatedScreenReleasesOldReceiverAndSpeech() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity old = controller.get();
		sendBattery(57, AC, CHARGING);
		// recreate() destroys the old activity and makes a new one. The 58% broadcast must then
		// reach only the new screen, leaving the old one at 57% with its TextToSpeech shut down.
		controller.recreate();
		sendBattery(58, AC, CHARGING);
		assertEquals("57%", old.batterylevel.getText().toString());
		assertTrue(shadowOf(old.tts).isShutdown());
		assertEquals("58%", controller.get().batterylevel.getText().toString());
	}

	@Test
	public void usbChargingSwitchesBackToBatteryPowered() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		sendBattery(30, USB, CHARGING);
		assertEquals("USB Charging", rowValue(activity, 1));
		sendBattery(30, 0, DISCHARGING);
		assertEquals("Battery powered", rowValue(activity, 1));
	}

	@Test
	public void indicatorFollowsLevelBandEdges() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		int[] levels = { 0, 1, 9, 10, 19, 20, 29, 30, 39, 40, 49, 50, 59, 60, 69, 70, 79, 80, 89, 90, 99, 100 };
		int[] images = { R.drawable.bat0, R.drawable.bat1, R.drawable.bat2, R.drawable.bat3,
				R.drawable.bat4, R.drawable.bat5, R.drawable.bat6, R.drawable.bat7, R.drawable.bat8,
				R.drawable.bat9, R.drawable.bat10, R.drawable.bat11 };
		for (int i = 0; i < levels.length; i++) {
			sendBattery(levels[i], 0, DISCHARGING);
			// (i + 1) / 2 maps each pair of band edges to one image. Level 0 (i=0) gives bat0, 1
			// and 9 give bat1, 10 and 19 give bat2, and so on up to 90 and 99 giving bat10. Level
			// 100 (i=21) gives 22/2 = 11, bat11. The "level n" message names the failing level.
			assertEquals("level " + levels[i], images[(i + 1) / 2], imageRes(activity.batteryindicater));
		}
	}

	@Test
	public void soundSwitchFlipsFlagServiceAndImage() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// getNextStartedService removes entries in order, so the later stop and restart checks
		// each see their own event.
		assertEquals(MyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.soundon, imageRes(activity.sound));

		activity.sound.performClick();
		// The default of true means the assertion passes only if the click actually stored false.
		assertFalse(app.getSharedPreferences("CONSTANT_FILE_NAME", 0).getBoolean("check", true));
		assertEquals(MyService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.soundoff, imageRes(activity.sound));

		activity.sound.performClick();
		assertTrue(app.getSharedPreferences("CONSTANT_FILE_NAME", 0).getBoolean("check", false));
		assertEquals(MyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.soundon, imageRes(activity.sound));
	}

	@Test
	public void soundOffAtLaunchStartsNoService() {
		// commit() writes before setupActivity, so onCreate already sees sound off.
		RuntimeEnvironment.getApplication().getSharedPreferences("CONSTANT_FILE_NAME", 0).edit()
				.putBoolean("check", false).commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(R.drawable.soundoff, imageRes(activity.sound));
	}

	@Test
	public void settingsIconOpensSetting() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.settings.performClick();
		assertEquals(Setting.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsExitAlert() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("Exit Alert", shadow.getTitle());
		assertTrue(shadow.getMessage().toString().startsWith("If you enjoy using Talking Battery"));
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());

		// The positive button must open an ACTION_VIEW intent for activity.rate. idle() lets the
		// click's work run before the started activity is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse(activity.rate), rate.getData());

		activity.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button must dismiss the second dialog without starting anything.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
