/*
 * Runs as a started background service that listens for battery-changed broadcasts and speaks
 * short announcements through text-to-speech. onCreate builds the speech engine and registers the
 * receiver. Each broadcast re-reads the user's toggles and the one-shot flags from the preferences
 * file, decides whether power was connected or removed and whether a battery milestone was
 * reached, then speaks and writes the updated flags back. Because the flags are persisted, a plug
 * event or milestone is announced once, even across service restarts, until a different event
 * re-arms it. onStartCommand separately speaks the last stored level at 20, 50 or 80 percent when
 * the matching stored switch is on.
 */
package com.Oblevio.talkingbattery;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;

import java.util.Locale;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyService extends Service implements OnInitListener {

	/**
	 * Created in onCreate with this service as its own init listener, so onInit receives the
	 * engine's setup result.
	 */
	TextToSpeech tts;
	/**
	 * Raw EXTRA_LEVEL from the most recent broadcast, 0 until the first one arrives;
	 * onStartCommand only sees what the receiver last stored here.
	 */
	int level;
	boolean acCharge, usbCharge;
	/**
	 * Opened in onCreate in private mode and read only by onStartCommand, for the i3, i4 and i5
	 * switches.
	 */
	SharedPreferences prefs;
	boolean ig3, ig4, ig5;
	/**
	 * Reopened on every broadcast over the same file name, separately from prefs.
	 */
	SharedPreferences pref;
	int status;
	int plugged;
	
	// last detected power source: 0 = none yet, 1 = AC, 2 = USB
	int powerSource=0;
	/**
	 * Static, but overwritten from the stored powerac and powerusb keys at the start of every
	 * broadcast, so the preferences file is what carries this state between events.
	 */
	static boolean acUnplugged = true;
	static boolean usbUnplugged = true;
	boolean acbatterycheck = true;
	boolean usbbatterycheck = true;
	/**
	 * User toggles written by the settings screen and re-read on every broadcast; an announcement
	 * needs both its toggle and its one-shot flag to be true.
	 */
	boolean zeropercent = true;
	boolean twentypercent = true;
	boolean fortypercent = true;
	boolean eightypercent = true;
	boolean hundredpercent = true;
	
	/**
	 * One-shot milestone flags persisted under their own names: firing a milestone clears its flag
	 * and sets the other four, so the same level is not repeated until a different milestone has
	 * spoken.
	 */
	boolean zero = true, twenty = true, forty = true, eighty = true,
			hundred = true;

	/**
	 * Speaks only at exactly 20, 50 or 80 percent, then the charging lines. With QUEUE_FLUSH,
	 * each later speak call here cuts off the one before it.
	 */
	private void speakOut() {
		String str = Integer.toString(level);
		if (level == 20)
			tts.speak("Your Battery percent is" + str
					+ "is Very Low Please Connect to Charger ", TextToSpeech.QUEUE_FLUSH, null);
		if (level == 80)

			tts.speak("Your Battery percent is" + str, TextToSpeech.QUEUE_FLUSH, null);

		if (level == 50) {

			tts.speak("Your Battery percent is" + str, TextToSpeech.QUEUE_FLUSH, null);
		}

		if (usbCharge) {

			tts.speak("Charging Through USB Cable", TextToSpeech.QUEUE_FLUSH, null);
		}
		if (acCharge) {
			tts.speak("Charging", TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		tts = new TextToSpeech(this, this);

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state to the receiver right away, not only on the next change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		prefs = getSharedPreferences("CONSTANT_FILE_NAME", Context.MODE_PRIVATE);
		super.onCreate();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Stops broadcasts reaching the receiver before the speech engine it calls is shut down
		// below.
		unregisterReceiver(batteryInfoReceiver);
		if (tts != null) {
			tts.stop();
			tts.shutdown();

		}
		Intent startService = new Intent(getApplicationContext(),
				MyService.class);
		stopService(startService);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			int result = TextToSpeech.LANG_AVAILABLE;

			// Switches to UK English only when English reports exactly LANG_AVAILABLE. Otherwise
			// result stays LANG_AVAILABLE, the engine default is kept and nothing is logged below.
			if (tts.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_AVAILABLE) {
				result = tts.setLanguage(Locale.UK);
			}

			// Pitch 0.6 and rate 0.9 sit below the normal 1.0, giving a lower, slightly slower
			// voice.
			tts.setPitch(0.6f);
			tts.setSpeechRate(0.9f);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			}

		}

		else {
			Log.e("TTS", "Initilization Failed!");
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read at every start with true as the default, so a missing key counts as enabled.
		ig3 = prefs.getBoolean("i3", true);
		ig4 = prefs.getBoolean("i4", true);
		ig5 = prefs.getBoolean("i5", true);

		// Each switch gates one exact level; speakOut checks the level again itself, so at 50
		// percent only its 50 branch produces speech.
		if (ig3) {

			if (level == 20)
				this.speakOut();
		}
		if (ig4) {

			if (level == 50)
				this.speakOut();
		}
		if (ig5) {

			if (level == 80)
				this.speakOut();
		}

		// The system may recreate the service after killing it.
		return START_STICKY;
	}

	private void speakOut(String text) {

		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

	}

	
	
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Fetched again per broadcast in multi-process mode so the file is reloaded and
			// changes saved by the settings screen are seen.
			pref = getSharedPreferences("CONSTANT_FILE_NAME",Context.MODE_MULTI_PROCESS);
			status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

			acbatterycheck = pref.getBoolean("acbatterycheck", true);
			usbbatterycheck = pref.getBoolean("usbbatterycheck", true);
			zeropercent = pref.getBoolean("zeropercent", true);
			twentypercent = pref.getBoolean("twentypercent", true);
			fortypercent = pref.getBoolean("fortypercent", true);
			eightypercent = pref.getBoolean("eightypercent", true);
			hundredpercent = pref.getBoolean("hundredpercent", true);
			
			acUnplugged = pref.getBoolean("powerac", true);
			usbUnplugged = pref.getBoolean("powerusb", true);
			
			zero=pref.getBoolean("zero", true);
			twenty=pref.getBoolean("twenty", true);
			forty=pref.getBoolean("forty", true);
			eighty=pref.getBoolean("eighty", true);
			hundred=pref.getBoolean("hundred",true);
			
			// Defaults to BATTERY_PLUGGED_AC when the extra is missing, so a broadcast without
			// EXTRA_PLUGGED is treated as AC power.
			int powerac = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
					BatteryManager.BATTERY_PLUGGED_AC);
			if (powerac == BatteryManager.BATTERY_PLUGGED_AC) {
				powerSource=1;
				if (acUnplugged && acbatterycheck) {
					speakOut("AC power in");
					acUnplugged = false;
					SharedPreferences.Editor ed = pref.edit();
					ed.putBoolean("powerac",acUnplugged);
					ed.apply();
				} 
			} 
			else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				powerSource=2;
				if (usbUnplugged && usbbatterycheck) {
					speakOut("USB power in");
					usbUnplugged = false;
					SharedPreferences.Editor ed = pref.edit();
					ed.putBoolean("powerusb",usbUnplugged);
					ed.apply();
				}
			}
			
			else if( powerSource != 0 )
			{
				if(powerSource == 1){
					if(acUnplugged == false && acbatterycheck)
					{
					speakOut("AC power removed");
					acUnplugged=true;
					SharedPreferences.Editor ed = pref.edit();
					ed.putBoolean("powerac",acUnplugged);
					ed.apply();
					}
				}
				else if(powerSource == 2){
					if(usbUnplugged == false && usbbatterycheck)
					{
					speakOut("USB power removed");
					usbUnplugged = true;
					
					SharedPreferences.Editor ed = pref.edit();
					ed.putBoolean("powerusb",usbUnplugged);
					ed.apply();
					}
				}
			}
			// Power went out while the service was stopped: clear the stale flags without speaking.
			else if (!acUnplugged || !usbUnplugged) {
				pref.edit().putBoolean("powerac", true).putBoolean("powerusb", true).apply();
			}
			
			// Defaults to 0 when the extra is missing, which the branch below treats as the
			// critically low case.
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			if (level == 0) {
				if (zero && zeropercent) {
					speakOut("Battery critically low, please charge your phone");
					zero = false;
					twenty = true;
					forty = true;
					eighty = true;
					hundred = true;
					
					SharedPreferences.Editor ed = pref.edit();
					ed.putBoolean("zero",zero);
					ed.putBoolean("twenty",twenty);
					ed.putBoolean("forty",forty);
					ed.putBoolean("eighty",eighty);
					ed.putBoolean("hundred",hundred);
					ed.apply();
				}
			} else if (level >= 20 && level < 30) {
				if (level == 20) {
					if (twenty && twentypercent) {
						speakOut("Twenty percent battery charged");
						zero = true;
						twenty = false;
						forty = true;
						eighty = true;
						hundred = true;
						
						SharedPreferences.Editor ed = pref.edit();
						ed.putBoolean("zero",zero);
						ed.putBoolean("twenty",twenty);
						ed.putBoolean("forty",forty);
						ed.putBoolean("eighty",eighty);
						ed.putBoolean("hundred",hundred);
						ed.apply();
					}
				}
			} else if (level >= 40 && level < 50) {
				if (level == 40) {
					if (forty && fortypercent) {
						speakOut("Forty percent battery charged");
						zero = true;
						twenty = true;
						forty = false;
						eighty = true;
						hundred = true;
						
						SharedPreferences.Editor ed = pref.edit();
						ed.putBoolean("zero",zero);
						ed.putBoolean("twenty",twenty);
						ed.putBoolean("forty",forty);
						ed.putBoolean("eighty",eighty);
						ed.putBoolean("hundred",hundred);
						ed.apply();
					}
				}
			} else if (level >= 80 && level < 90) {
				// Example: at 80 with eighty true, it speaks, stores eighty false and the rest
				// true; further broadcasts at 80 stay silent until, say, 40 fires and sets eighty
				// back to true.
				if (level == 80) {
					if (eighty && eightypercent) {
						speakOut("Eighty percent battery charged");
						zero = true;
						twenty = true;
						forty = true;
						eighty = false;
						hundred = true;
						
						
						SharedPreferences.Editor ed = pref.edit();
						ed.putBoolean("zero",zero);
						ed.putBoolean("twenty",twenty);
						ed.putBoolean("forty",forty);
						ed.putBoolean("eighty",eighty);
						ed.putBoolean("hundred",hundred);
						ed.apply();
					}
				}
			} else if (level >= 100) {
				if (level == 100) {
					if (hundred && hundredpercent) {
						speakOut("Battery fully charged, please remove charger to save energy");
						zero = true;
						twenty = true;
						forty = true;
						eighty = true;
						hundred = false;
						
						SharedPreferences.Editor ed = pref.edit();
						ed.putBoolean("zero",zero);
						ed.putBoolean("twenty",twenty);
						ed.putBoolean("forty",forty);
						ed.putBoolean("eighty",eighty);
						ed.putBoolean("hundred",hundred);
						ed.apply();
					}
				}
			}
		}
	};
	

}
