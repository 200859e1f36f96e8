/*
 * Shows seven checkboxes that switch the battery service's spoken announcements on or off: USB
 * plug events, AC plug events and the 0, 20, 40, 80 and 100 percent milestones. onCreate loads
 * each stored value, with true as default, into its box, then attaches a listener per box that
 * writes the new state back to the same preferences file. The service re-reads these keys on each
 * battery broadcast, so a change applies from the next one.
 */
package com.Oblevio.talkingbattery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;

@SuppressLint("CommitPrefEdits")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Setting extends Activity {
	/**
	 * Index order follows layout ids toggle1 to toggle7: index 0 is USB, 1 is AC, then the five
	 * milestones in rising order.
	 */
	CheckBox[] checkbox = new CheckBox[7];
	ListView list;
	Context context;
	SharedPreferences pref;
	boolean acbatterycheck;
	boolean usbbatterycheck;
	boolean zeropercent;
	boolean twentypercent;
	boolean fortypercent;
	boolean eightypercent;
	boolean hundredpercent;
	/**
	 * One editor taken in onCreate and shared by every listener; each commit writes its pending
	 * edits synchronously.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Multi-process mode over the same file name the service reopens on every broadcast.
		pref = getSharedPreferences("CONSTANT_FILE_NAME",Context.MODE_MULTI_PROCESS);
		editor = pref.edit();
		acbatterycheck = pref.getBoolean("acbatterycheck", true);
		usbbatterycheck = pref.getBoolean("usbbatterycheck", true);
		zeropercent = pref.getBoolean("zeropercent", true);
		twentypercent = pref.getBoolean("twentypercent", true);
		fortypercent = pref.getBoolean("fortypercent", true);
		eightypercent = pref.getBoolean("eightypercent", true);
		hundredpercent = pref.getBoolean("hundredpercent", true);
		
		checkbox[0] = (CheckBox) findViewById(R.id.toggle1);
		checkbox[1] = (CheckBox) findViewById(R.id.toggle2);
		checkbox[2] = (CheckBox) findViewById(R.id.toggle3);
		checkbox[3] = (CheckBox) findViewById(R.id.toggle4);
		checkbox[4] = (CheckBox) findViewById(R.id.toggle5);
		checkbox[5] = (CheckBox) findViewById(R.id.toggle6);
		checkbox[6] = (CheckBox) findViewById(R.id.toggle7);
		
		// Checked states are set before any listener is attached, so filling the boxes writes
		// nothing back.
		checkbox[0].setChecked(usbbatterycheck);
		checkbox[1].setChecked(acbatterycheck);
		checkbox[2].setChecked(zeropercent);
		checkbox[3].setChecked(twentypercent);
		checkbox[4].setChecked(fortypercent);
		checkbox[5].setChecked(eightypercent);
		checkbox[6].setChecked(hundredpercent);

		setUsbListener();
		setAcListener();
		setZeroListener();
		setTwentyListener();
		setFortyListener();
		setEightyListener();
		setHundredListener();
	}

	private void setUsbListener()
	{
		
		// Stores the box state under usbbatterycheck, which the service needs true before saying
		// USB power in or removed; both branches store the same value isChecked holds.
		checkbox[0].setOnCheckedChangeListener(new OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			      if(isChecked)
			      {
			    	  editor.putBoolean("usbbatterycheck", true);
					  editor.commit();
			      }
			      else
			      {
			    	  editor.putBoolean("usbbatterycheck", false);
			    	  editor.commit();
			      }
			   }
			});
	}
	private void setAcListener()
	{
		
		// Same pattern for acbatterycheck, which gates the AC power in and removed messages.
		checkbox[1].setOnCheckedChangeListener(new OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			      if(isChecked)
			      {
			    	  editor.putBoolean("acbatterycheck", true);
					  editor.commit();
			      }
			      else
			      {
			    	  editor.putBoolean("acbatterycheck", false);
			    	  editor.commit();
			      }
			   }
			});
	}
	private void setZeroListener()
	{
		
		// zeropercent gates the critically low message at level 0.
		checkbox[2].setOnCheckedChangeListener(new OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			      if(isChecked)
			      {
			    	  editor.putBoolean("zeropercent", true);
					  editor.commit();
			      }
			      else
			      {
			    	  editor.putBoolean("zeropercent", false);
			    	  editor.commit();
			      }
			   }
			});
	}
	private void setTwentyListener()
	{
		
		// twentypercent gates the twenty percent message.
		checkbox[3].setOnCheckedChangeListener(new OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			      if(isChecked)
			      {
			    	  editor.putBoolean("twentypercent", true);
					  editor.commit();
			      }
			      else
			      {
			    	  editor.putBoolean("twentypercent", false);
			    	  editor.commit();
			      }
			   }
			});
	}
	private void setFortyListener()
	{
		
		// fortypercent gates the forty percent message.
		checkbox[4].setOnCheckedChangeListener(new OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			      if(isChecked)
			      {
			    	  editor.putBoolean("fortypercent", true);
					  editor.commit();
			      }
			      else
			      {
			    	  editor.putBoolean("fortypercent", false);
			    	  editor.commit();
			      }
			   }
			});
	}
	private void setEightyListener()
	{
		
		// eightypercent gates the eighty percent message.
		checkbox[5].setOnCheckedChangeListener(new OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			      if(isChecked)
			      {
			    	  editor.putBoolean("eightypercent", true);
					  editor.commit();
			      }
			      else
			      {
			    	  editor.putBoolean("eightypercent", false);
			    	  editor.commit();
			      }
			   }
			});
	}
	private void setHundredListener()
	{
		
		// hundredpercent gates the fully charged message at exactly level 100.
		checkbox[6].setOnCheckedChangeListener(new OnCheckedChangeListener() {
			   @Override
			   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			      if(isChecked)
			      {
			    	  editor.putBoolean("hundredpercent", true);
					  editor.commit();
			      }
			      else
			      {
			    	  editor.putBoolean("hundredpercent", false);
			    	  editor.commit();
			      }
			   }
			});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
