/*
 * Robolectric tests of MyService's speech. The service is started through a controller, fed
 * battery broadcasts with MainActivityTest.sendBattery, and checked against the shadow
 * TextToSpeech's list of spoken strings. They pin down when power changes and level milestones are
 * announced and repeated. They also check that this state carries across service instances, that
 * Setting's checkboxes and the "i4" key turn announcements off, and that BootCompleted starts the
 * service according to the "check" flag.
 */
package com.Oblevio.talkingbattery;

import static com.Oblevio.talkingbattery.MainActivityTest.AC;
import static com.Oblevio.talkingbattery.MainActivityTest.CHARGING;
import static com.Oblevio.talkingbattery.MainActivityTest.DISCHARGING;
import static com.Oblevio.talkingbattery.MainActivityTest.USB;
import static com.Oblevio.talkingbattery.MainActivityTest.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
	/** Starts MyService as MainActivity does, through Robolectric's service controller. */
	static MyService startService() {
		return Robolectric.buildService(MyService.class,
				new Intent(RuntimeEnvironment.getApplication(), MyService.class)).create().startCommand(0, 1).get();
	}

	static List<String> spoken(MyService service) {
		return shadowOf(service.tts).getSpokenTextList();
	}

	@Test
	public void powerChangesAreSpokenOncePerChange() {
		MyService service = startService();
		sendBattery(57, AC, CHARGING);
		sendBattery(58, AC, CHARGING);
		sendBattery(58, 0, DISCHARGING);
		sendBattery(58, USB, CHARGING);
		sendBattery(59, USB, CHARGING);
		sendBattery(59, 0, DISCHARGING);
		// Traced: AC in, then 58% on AC is silent (same source), unplug gives "removed". USB in,
		// then 59% on USB is silent, unplug gives "removed". Levels 57–59 hit no milestone.
		assertEquals(Arrays.asList("AC power in", "AC power removed", "USB power in", "USB power removed"),
				spoken(service));
	}

	@Test
	public void milestonesAreSpokenOnceUntilAnotherIs() {
		MyService service = startService();
		// Traced: the first 100 speaks and the second is silent. 80, 40 and 20 each speak, the
		// second 20 is silent, and 0 speaks once. The last 20 speaks again because another
		// milestone came in between.
		for (int level : new int[] { 100, 100, 80, 40, 20, 20, 0, 0, 20 }) {
			sendBattery(level, 0, DISCHARGING);
		}
		assertEquals(Arrays.asList("Battery fully charged, please remove charger to save energy",
				"Eighty percent battery charged", "Forty percent battery charged",
				"Twenty percent battery charged", "Battery critically low, please charge your phone",
				"Twenty percent battery charged"), spoken(service));
	}

	@Test
	public void spokenFlagsOutliveTheServiceInstance() {
		MyService first = startService();
		sendBattery(20, AC, CHARGING);
		assertEquals(Arrays.asList("AC power in", "Twenty percent battery charged"), spoken(first));
		first.onDestroy();
		// The new instance stays silent for the same state, so the record of what was already
		// spoken outlives the first instance. After onDestroy no ACTION_BATTERY_CHANGED receiver
		// may remain, and no MainActivity is set up here.
		MyService second = startService();
		sendBattery(20, AC, CHARGING);
		assertTrue(spoken(second).isEmpty());
		second.onDestroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
	}

	@Test
	public void settingBoxesSwitchAnnouncementsOnNextBroadcast() {
		MyService service = startService();
		Setting setting = Robolectric.setupActivity(Setting.class);
		CheckBox ac = (CheckBox) setting.findViewById(R.id.toggle2);
		CheckBox twenty = (CheckBox) setting.findViewById(R.id.toggle4);
		ac.performClick();
		twenty.performClick();
		sendBattery(20, AC, CHARGING);
		assertTrue(spoken(service).isEmpty());
		// Unplugging at 21% changes the state while AC announcements are still off, so nothing is
		// spoken. The next AC/20% broadcast then counts as a fresh change, and only the expected
		// two lines are recorded.
		sendBattery(21, 0, DISCHARGING);
		ac.performClick();
		twenty.performClick();
		sendBattery(20, AC, CHARGING);
		assertEquals(Arrays.asList("AC power in", "Twenty percent battery charged"), spoken(service));
	}

	@Test
	public void startCommandSpeaksLevelWhenItsKeyIsOn() {
		MyService service = startService();
		sendBattery(50, 0, DISCHARGING);
		// With "i4" unset the level is spoken. The text has no space before the number, exactly as
		// asserted.
		service.onStartCommand(null, 0, 2);
		assertEquals("Your Battery percent is50", shadowOf(service.tts).getLastSpokenText());

		RuntimeEnvironment.getApplication().getSharedPreferences("CONSTANT_FILE_NAME", 0).edit()
				.putBoolean("i4", false).commit();
		shadowOf(service.tts).clearLastSpokenText();
		// clearLastSpokenText beforehand makes the null prove that "i4" false suppressed this
		// start command.
		service.onStartCommand(null, 0, 3);
		assertEquals(null, shadowOf(service.tts).getLastSpokenText());
	}

	@Test
	public void settingBoxesRestoreAndSaveEachKey() {
		// Keys are listed in checkbox index order 0–6.
		String[] keys = { "usbbatterycheck", "acbatterycheck", "zeropercent", "twentypercent",
				"fortypercent", "eightypercent", "hundredpercent" };
		Setting setting = Robolectric.setupActivity(Setting.class);
		for (int i = 0; i < 7; i++) {
			assertTrue(setting.checkbox[i].isChecked());
			setting.checkbox[i].performClick();
			assertFalse(keys[i], setting.pref.getBoolean(keys[i], true));
		}
		// The new activity must restore each saved false as an unchecked box. Clicking must then
		// store true, which the default of false cannot fake.
		setting = Robolectric.setupActivity(Setting.class);
		for (int i = 0; i < 7; i++) {
			assertFalse(setting.checkbox[i].isChecked());
			setting.checkbox[i].performClick();
			assertTrue(keys[i], setting.pref.getBoolean(keys[i], false));
		}
	}

	@Test
	public void bootStartsServiceOnlyWhenSoundIsOn() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Delivered after idle(), the boot broadcast must start MyService while "check" is unset.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A direct call with a non-boot action must start nothing. Otherwise the final null check
		// would see its service.
		new BootCompleted().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
		app.getSharedPreferences("CONSTANT_FILE_NAME", 0).edit().putBoolean("check", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedService());
	}
}
