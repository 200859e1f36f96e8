/*
 * Shows the battery's level, charge state, power source, health, technology and temperature, and
 * lets the user switch spoken alerts on or off. onCreate sets up the ad SDKs, reads the "check"
 * sound preference, registers mBatInfoReceiver for battery-change broadcasts and starts MyService
 * when sound is on. Each broadcast rewrites the static status strings, picks one of twelve gauge
 * images by level and rebuilds the list adapter from those strings. The sound button flips the
 * preference, which BootCompleted also reads, and starts or stops the service to match. onDestroy
 * must undo the receiver registration and shut down the text-to-speech engine.
 */
package com.Oblevio.talkingbattery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cxcdoolzx.iwvrsdyhz230832.AdConfig;
import com.cxcdoolzx.iwvrsdyhz230832.AdConfig.AdType;
import com.cxcdoolzx.iwvrsdyhz230832.AdConfig.EulaLanguage;
import com.cxcdoolzx.iwvrsdyhz230832.Main;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Deprecated calls such as getDrawable(int) and the old AlertDialog setButton methods are used
 * throughout; the holo dialog theme constant needs API 11.
 */
@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends Activity implements OnInitListener {
	TextView batterylevel;
	ImageView batteryindicater;
	ImageView settings;
	ImageView sound;
	/**
	 * Opened in onCreate with the same file name BootCompleted reads, so both see the same "check"
	 * flag.
	 */
	static SharedPreferences pref;
	private Main main;
	MyService service;
	/**
	 * Milestone flags: when the level hits exactly 0, 20, 40, 80 or 100, that value's flag is
	 * cleared and the others are re-armed, so repeated broadcasts at the same level pass the reset
	 * only once.
	 */
	boolean zero = true;
	boolean twenty = true;
	boolean forty = true;
	boolean eighty = true;
	boolean hundred = true;
	Context context;
	ListView list;
	/**
	 * StartApp Ad
	 */
	public static StartAppAd startAppAd;


	String moreApps = "https://play.google.com/store/apps/developer?id=ExampleStudio";
	String rate = "https://play.google.com/store/apps/details?id=com.example.app";

	TextToSpeech tts;
	/**
	 * Last charging source seen: 0 none yet, 1 AC, 2 charging through another plug. It is never
	 * set back to 0, so after the first charge the unplug branch checks the matching flag.
	 */
	int powerSource = 0;
	/**
	 * True means the matching charging type has not been written to type yet; being static, these
	 * flags outlive this activity instance within the process.
	 */
	static boolean acUnplugged = true;
	static boolean usbUnplugged = true;
	static boolean soundcheck = true;
	static int temperature = 0;
	static double temperature1 = 0;
	int plugged;
	/**
	 * Static and rewritten by every battery broadcast; the placeholders show only until the first
	 * one arrives.
	 */
	static String technology = "Retreiving Information..";
	static String charging = "Retreiving Information..";
	static String type = "Retreiving Information...";
	static String batteryhealth = "Retreiving Information...";
	int status;
	ArrayList prgmName;

	/**
	 * Labels and icons are index-aligned, five each; adding a row needs an entry in both arrays
	 * and another value for the adapter.
	 */
	public static String[] rowNames = { "Battery Status",
			"Charging Type", "Battery Health", "Type", "Temperature" };
	public static int[] rowImages = { R.drawable.charging,
			R.drawable.chargingconnection, R.drawable.batteryhealth,
			R.drawable.batterytype, R.drawable.temp };

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * startapp Ad Integration
		 */
		AdConfig.setAppId(0);
		AdConfig.setApiKey("YOUR_API_KEY");
		AdConfig.setCachingEnabled(true);

		AdConfig.setPlacementId(0);
		AdConfig.setEulaLanguage(EulaLanguage.ENGLISH);

		// The SDK is initialized before the splash and the ad object that depend on it.
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);

		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.activity_main);
		startAppAd = new StartAppAd(this);
		StartAppAd.showSlider(this);

		main = new Main(this);
		main.start360BannerAd(this);
		main.startInterstitialAd(AdConfig.AdType.smartwall);

		pref = getSharedPreferences("CONSTANT_FILE_NAME", Context.MODE_MULTI_PROCESS);

		// Default true means sound starts on when nothing has been saved yet.
		soundcheck = pref.getBoolean("check", true);
		// findViewById works only after setContentView above, and these views must exist before
		// the receiver is registered because it writes to them.
		batterylevel = (TextView) findViewById(R.id.batterylevel);
		batteryindicater = (ImageView) findViewById(R.id.batteryindicater);
		settings = (ImageView) findViewById(R.id.settings);
		sound = (ImageView) findViewById(R.id.sound);
		list = (ListView) findViewById(R.id.list);
		if (soundcheck) {
			sound.setImageDrawable(getResources()
					.getDrawable(R.drawable.soundon));
		} else {
			sound.setImageDrawable(getResources().getDrawable(
					R.drawable.soundoff));
		}

		context = this;
		// ACTION_BATTERY_CHANGED is sticky, so the receiver runs at once with the current state
		// and then on every change until onDestroy.
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		if (soundcheck) {
			startService(new Intent(getBaseContext(), MyService.class));
		}
		// tts can speak only after onInit reports SUCCESS; the engine starts asynchronously.
		tts = new TextToSpeech(this, this);

		sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap shows the loaded ad, then loads the next one so it is ready for the
				// following tap.
				startAppAd.showAd();
				startAppAd.loadAd();

				if (soundcheck) {
					soundcheck = false;
					Editor ed = pref.edit();
					ed.putBoolean("check", soundcheck);
					// commit writes synchronously, so the new flag is stored before the service
					// changes state and before BootCompleted reads it on the next boot.
					ed.commit();
					stopService(new Intent(MainActivity.this, MyService.class));
					sound.setImageDrawable(getResources().getDrawable(
							R.drawable.soundoff));

				} else {
					soundcheck = true;
					Editor ed = pref.edit();
					ed.putBoolean("check", soundcheck);
					ed.commit();

					startService(new Intent(MainActivity.this, MyService.class));
					sound.setImageDrawable(getResources().getDrawable(
							R.drawable.soundon));
				}
			}
		});

		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAd.showAd();
				startAppAd.loadAd();
				startActivity(new Intent(MainActivity.this, Setting.class));
			}
		});
	}

	/**
	 * Does nothing while sound is off; QUEUE_FLUSH drops any utterance still queued so the newest
	 * message plays at once.
	 */
	private void speakOut(String message) {
		if (soundcheck) {

			tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			// A missing extra yields 0, which matches no case; unknown or unlisted health codes
			// also keep the previous text.
			switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
			case BatteryManager.BATTERY_HEALTH_GOOD:
				batteryhealth = "Battery is in Good Condition";
				break;

			case BatteryManager.BATTERY_HEALTH_COLD:
				batteryhealth = "Battery is Cold";
				break;

			case BatteryManager.BATTERY_HEALTH_DEAD:
				batteryhealth = "Battery is Dead";
				break;

			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				batteryhealth = "Battery is Overheated";
				break;

			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				batteryhealth = "Battery is supplied with over voltage";
				break;

			default:
				break;
			}

			status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			// Any non-zero plug code counts as charging, so USB (2) gives "Battery Charging" just
			// as AC does.
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			if (plugged == 0) {
				charging = "Not Charging";
			} else {
				charging = "Battery Charging";
			}

			// The AC constant is also the default, so a broadcast without EXTRA_PLUGGED is treated
			// as AC. The flags let type change once per transition: two AC broadcasts in a row set
			// "AC Charging" on the first and leave it alone on the second.
			if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
					BatteryManager.BATTERY_PLUGGED_AC) == BatteryManager.BATTERY_PLUGGED_AC) {
				powerSource = 1;
				if (acUnplugged) {
					type = "AC Charging";
					acUnplugged = false;
				}

			} else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				powerSource = 2;
				if (usbUnplugged) {
					type = "USB Charging";
					usbUnplugged = false;

				}
			}

			else {
				// Trace: unplugging after AC charging leaves powerSource 1 and acUnplugged false,
				// so type becomes "Battery powered" and acUnplugged returns to true, which lets
				// the next AC plug-in update type again.
				if (powerSource != 0) {
					if (powerSource == 1) {
						if (!acUnplugged) {
							type = "Battery powered";
							acUnplugged = true;
						}
					} else if (powerSource == 2) {
						if (!usbUnplugged) {
							type = "Battery powered";
							usbUnplugged = true;
						}
					}
				} else if (!acUnplugged || !usbUnplugged) {
					// Power went out while no screen was open: the flags an earlier one left are stale.
					type = "Battery powered";
					acUnplugged = true;
					usbUnplugged = true;
				}
			}

			// Technology is a string extra, so it is read from the extras bundle rather than with
			// getIntExtra.
			Bundle b = intent.getExtras();
			technology = b.getString(BatteryManager.EXTRA_TECHNOLOGY);
			temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,
					0);
			// The extra is in tenths of a degree Celsius: 315 becomes 31.5.
			temperature1 = (double) temperature / 10;

			// Defaults to 0, so a broadcast without a level shows the empty gauge and takes the
			// zero milestone.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

			// The milestone flags remember which of 0/20/40/80/100 was reached last
			if (level == 0) {
				if (zero) {
					zero = false;
					twenty = true;
					forty = true;
					eighty = true;
					hundred = true;
				}

				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat0));
			} else if (level >= 1 && level < 10) {
				// Images step every 10 percent: 0 uses bat0, 1 to 9 bat1, and so on up to bat11
				// for 100. For example, 57 falls in 50 to 59 and shows bat6. A negative level
				// matches no branch and keeps the last image.
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat1));
			}

			else if (level >= 10 && level < 20) {
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat2));
			}

			else if (level >= 20 && level < 30) {
				// Milestones fire only on the exact value, so a jump from 19 to 21 skips the reset
				// for 20.
				if (level == 20) {
					if (twenty) {
						zero = true;
						twenty = false;
						forty = true;
						eighty = true;
						hundred = true;
					}
				}
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat3));
			} else if (level >= 30 && level < 40) {
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat4));
			} else if (level >= 40 && level < 50) {
				if (level == 40) {

					if (forty) {
						zero = true;
						twenty = true;
						forty = false;
						eighty = true;
						hundred = true;
					}
				}
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat5));
			} else if (level >= 50 && level < 60) {
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat6));
			} else if (level >= 60 && level < 70) {
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat7));
			} else if (level >= 70 && level < 80) {
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat8));
			} else if (level >= 80 && level < 90) {
				if (level == 80) {
					if (eighty) {
						zero = true;
						twenty = true;
						forty = true;
						eighty = false;
						hundred = true;
					}
				}
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat9));
			} else if (level >= 90 && level < 100) {
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat10));
			} else if (level >= 100) {
				if (level == 100) {
					if (hundred) {
						zero = true;
						twenty = true;
						forty = true;
						eighty = true;
						hundred = false;
					}
				}
				batteryindicater.setImageDrawable(getResources().getDrawable(
						R.drawable.bat11));

			}

			batterylevel
					.setText(String.valueOf(level) + "%");

			// A new adapter is built on each broadcast from the static strings, with the five
			// values passed in rowNames order. 0x00B0 is the degree sign, giving for example
			// "31.5° C".
			list.setAdapter(new CustomAdapter(MainActivity.this, rowNames,
					rowImages, charging, type, batteryhealth, technology, String
							.valueOf(temperature1) + (char) 0x00B0 + " C"));
		}
	};

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// result starts as available, so when English is unavailable no language is set and no
			// error is logged. Otherwise it takes setLanguage's result for UK English.
			int result = TextToSpeech.LANG_AVAILABLE;
			if (tts.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_AVAILABLE) {
				result = tts.setLanguage(Locale.UK);
			}
			// Pitch and rate below the default of 1.0 give a lower, slightly slower voice.
			tts.setPitch(0.6f);
			tts.setSpeechRate(0.9f);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			}

		} else {
			Log.e("TTS", "Initilization Failed!");

		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; after shutdown the engine is released and tts
		// must not be used.
		unregisterReceiver(mBatInfoReceiver);
		tts.shutdown();
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {

		// Any failure from the cached-ad call is swallowed so the exit dialog still appears.
		try {
			main.showCachedAd(AdType.smartwall);
		} catch (Exception e) {
		}
		startAppAd.onBackPressed();
		AlertDialog alertDialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT).create();
		alertDialog.setTitle("Exit Alert");
		alertDialog.setIcon(R.drawable.icon);

		alertDialog
				.setMessage("If you enjoy using Talking Battery, please take a moment to rate it. Thanks for your support!");

		// Opens the rate link in whatever app handles ACTION_VIEW for it.
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(rate));
				startActivity(i1);

			}
		});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});

		// System.exit(0) ends the process outright instead of closing the activity through the
		// normal lifecycle.
		alertDialog.setButton3("Exit", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
				MainActivity.this.finish();

			}
		});

		alertDialog.show();
	}
}
