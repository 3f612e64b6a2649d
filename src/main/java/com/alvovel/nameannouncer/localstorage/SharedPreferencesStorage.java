/*
 * Persists the app's settings as strings through Android SharedPreferences, one value per setting.
 * Every setter opens a private preferences file whose name equals the key it writes, puts the
 * string and commits it. The matching getter opens that same file and returns the stored string,
 * or a fixed default when nothing was saved. The methods share no state beyond the preferences on
 * disk: each takes its own Context, and nothing has to be called in any particular order. Flags
 * read by BroadCastBattery are compared with equalsIgnoreCase("on"), so any text other than "on"
 * counts as off there.
 */
package com.alvovel.nameannouncer.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStorage {
	
	private Context context;
	private final String UNKNOWN="Unknown";
	private final String SHAREPREFERENCE_NAME="MySetting";
	/**
	 * Each key string below also serves as the name of the preferences file it is stored in, so
	 * renaming a constant loses the value already saved under the old name.
	 */
	private final String SERVICE_BUTTON="service";
	private final String SILENETMODE="silentmode";
	private final String UNKNOWN_CALLER="unknownmode";
	private final String UNKNOWN_SMS="unknownmodesms";
	private final String SERVICE_SMS="servicesms";
	private final String REPEAT_BUTTON="repeat";
	private final String SERVICE_BATTERY="servicebattery";
	private final String SERVICE_BATTERY_FULL="servicebatteryfull";
	private final String SERVICE_BATTERY_LOW="servicebatterylow";
	private final String SERVICE_CALLFLASH="servicecallflash";
	private final String SERVICE_SMSFLASH="servicesmsflash";
	private final String SERVICE_APPFLASH="serviceappflash";
	private final String BATTERY_MSG="batterymsg";
	private final String SOUNDPITCH="soundpitch";
	private final String SOUNDSPEED="soundspeed";
	private final String SPEED="speed";
	/**
	 * ON and OFF are the defaults the getters return when nothing was stored; both are lower case,
	 * and the receivers match them with equalsIgnoreCase("on").
	 */
	private final String ON="on";
	private final String OFF="off";
	
	public SharedPreferencesStorage(Context context) {
		this.context=context;
	}
	
	/**
	 * Writes the value under key "speed" in file "speed"; commit() performs the write
	 * synchronously on the calling thread before this method returns.
	 */
	public void setSpeed(Context ctx, String speed) {
	    SharedPreferences sh = ctx.getSharedPreferences(SPEED, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SPEED, speed);
	          edit.commit();
	}
	    
	/**
	 * Returns "on" when no speed was ever stored. This file is separate from "soundspeed", which
	 * getsoundSpeed reads, so the two values never affect each other.
	 */
	public String getSpeed(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SPEED, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SPEED, ON);
	     return shstring;
	}
	public void setCallService(Context ctx, String CallService) {
	    SharedPreferences sh = ctx.getSharedPreferences(SERVICE_BUTTON, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SERVICE_BUTTON, CallService);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "on", so a fresh install reports the call service as enabled before any value is
	 * saved.
	 */
	public String getCallService(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SERVICE_BUTTON, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SERVICE_BUTTON, ON);
	     return shstring;
	}
	
	public void setRepeatcall(Context ctx, String repeatcall) {
	    SharedPreferences sh = ctx.getSharedPreferences(REPEAT_BUTTON, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(REPEAT_BUTTON, repeatcall);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "off" until setRepeatcall stores a value.
	 */
	public String getRepeatcall(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(REPEAT_BUTTON, Context.MODE_PRIVATE);
	     String shstring = sh.getString(REPEAT_BUTTON, OFF);
	     return shstring;
	}
	
	public void setUnKnownCallService(Context ctx, String UnKnownCallService) {
	    SharedPreferences sh = ctx.getSharedPreferences(UNKNOWN_CALLER, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(UNKNOWN_CALLER, UnKnownCallService);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "off" until setUnKnownCallService stores a value.
	 */
	public String getUnKnownCallService(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(UNKNOWN_CALLER, Context.MODE_PRIVATE);
	     String shstring = sh.getString(UNKNOWN_CALLER, OFF);
	     return shstring;
	}
		
	public void setSilentmode(Context ctx, String Silentmode) {
	    SharedPreferences sh = ctx.getSharedPreferences(SILENETMODE, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SILENETMODE, Silentmode);
	          edit.commit();
	}
	    
	/**
	 * This defaults to "on" until MainActivity's silent toggle stores a value.
	 */
	public String getSilentmode(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SILENETMODE, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SILENETMODE, ON);
	     return shstring;
	}
	
	/**
	 * Stores free text in file and key "txt". Because getText returns "" when nothing is set, a
	 * caller cannot tell an unset value from a stored empty string.
	 */
	public void setText(Context ctx, String txt) {
	    SharedPreferences sh = ctx.getSharedPreferences("txt", Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString("txt", txt);
	          edit.commit();
	}
	    
	public String getText(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences("txt", Context.MODE_PRIVATE);
	     String shstring = sh.getString("txt", "");
	     return shstring;
	}
	
	public void setUnKnownsmsService(Context ctx, String UnKnownsmsService) {
	    SharedPreferences sh = ctx.getSharedPreferences(UNKNOWN_SMS, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(UNKNOWN_SMS, UnKnownsmsService);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "off", unlike the SMS service flag below, which defaults to "on".
	 */
	public String getUnKnownsmsService(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(UNKNOWN_SMS, Context.MODE_PRIVATE);
	     String shstring = sh.getString(UNKNOWN_SMS, OFF);
	     return shstring;
	}
	
	public void setsmsService(Context ctx, String smsService) {
	    SharedPreferences sh = ctx.getSharedPreferences(SERVICE_SMS, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SERVICE_SMS, smsService);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "on", so the SMS flag reads as enabled until a value is stored.
	 */
	public String getsmsService(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SERVICE_SMS, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SERVICE_SMS, ON);
	     return shstring;
	}
	
	public void setBatteryalert(Context ctx, String batteryalert) {
	    SharedPreferences sh = ctx.getSharedPreferences(SERVICE_BATTERY, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SERVICE_BATTERY, batteryalert);
	          edit.commit();
	}
	    
	/**
	 * BroadCastBattery treats this as the master switch: while it reads "off", the default,
	 * neither the low nor the full alert is checked.
	 */
	public String getBatteryalert(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SERVICE_BATTERY, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SERVICE_BATTERY, OFF);
	     return shstring;
	}
	
	public void setFullBatteryalert(Context ctx, String fullbatteryalert) {
	    SharedPreferences sh = ctx.getSharedPreferences(SERVICE_BATTERY_FULL, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SERVICE_BATTERY_FULL, fullbatteryalert);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "off", and it is only consulted after getBatteryalert returns "on".
	 */
	public String getFullBatteryalert(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SERVICE_BATTERY_FULL, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SERVICE_BATTERY_FULL, OFF);
	     return shstring;
	}
	
	public void setLowBatteryalert(Context ctx, String lowbatteryalert) {
	    SharedPreferences sh = ctx.getSharedPreferences(SERVICE_BATTERY_LOW, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SERVICE_BATTERY_LOW, lowbatteryalert);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "off", and like the full alert it is only read when the master battery switch is
	 * "on".
	 */
	public String getLowBatteryalert(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SERVICE_BATTERY_LOW, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SERVICE_BATTERY_LOW, OFF);
	     return shstring;
	}
	
	public void setBatterymsg(Context ctx, String batterymsg) {
	    SharedPreferences sh = ctx.getSharedPreferences(BATTERY_MSG, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(BATTERY_MSG, batterymsg);
	          edit.commit();
	}
	    
	/**
	 * The empty default makes BroadCastBattery fall back to its built-in texts; when a message is
	 * stored, that one text is spoken for both the low and the charging alerts.
	 */
	public String getBatterymsg(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(BATTERY_MSG, Context.MODE_PRIVATE);
	     String shstring = sh.getString(BATTERY_MSG, "");
	     return shstring;
	}
	
	public void setCallFlash(Context ctx, String callflash) {
	    SharedPreferences sh = ctx.getSharedPreferences(SERVICE_CALLFLASH, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SERVICE_CALLFLASH, callflash);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "off"; each of the three flash flags has its own file.
	 */
	public String getCallFlash(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SERVICE_CALLFLASH, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SERVICE_CALLFLASH, OFF);
	     return shstring;
	}
	
		
	public void setSmsFlash(Context ctx, String smsflash) {
	    SharedPreferences sh = ctx.getSharedPreferences(SERVICE_SMSFLASH, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SERVICE_SMSFLASH, smsflash);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "off" until setSmsFlash stores a value.
	 */
	public String getSmsFlash(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SERVICE_SMSFLASH, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SERVICE_SMSFLASH, OFF);
	     return shstring;
	}
	  
	
	public void setAppFlash(Context ctx, String appflash) {
	    SharedPreferences sh = ctx.getSharedPreferences(SERVICE_APPFLASH, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SERVICE_APPFLASH, appflash);
	          edit.commit();
	}
	    
	/**
	 * Defaults to "off" until setAppFlash stores a value.
	 */
	public String getAppFlash(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SERVICE_APPFLASH, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SERVICE_APPFLASH, OFF);
	     return shstring;
	}
	
		
	public void setsoundPitch(Context ctx, String soundPitch) {
	    SharedPreferences sh = ctx.getSharedPreferences(SOUNDPITCH, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SOUNDPITCH, soundPitch);
	          edit.commit();
	}
	    
	/**
	 * Pitch is kept as text and defaults to "0", so any caller that parses it depends on the
	 * stored string being numeric.
	 */
	public String getsoundPitch(Context ctx) {
	     SharedPreferences sh = ctx.getSharedPreferences(SOUNDPITCH, Context.MODE_PRIVATE);
	     String shstring = sh.getString(SOUNDPITCH, "0");
	     return shstring;
	}
	
	public void setsoundSpeed(Context ctx, String soundspeed) {
	    SharedPreferences sh = ctx.getSharedPreferences(SOUNDSPEED, Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit=sh.edit();
	          edit.putString(SOUNDSPEED, soundspeed);
	          edit.commit();
	}
		    
	/**
	 * Defaults to "0" and uses the file "soundspeed", which is separate from the "speed" file used
	 * by getSpeed.
	 */
	public String getsoundSpeed(Context ctx) {
		 SharedPreferences sh = ctx.getSharedPreferences(SOUNDSPEED, Context.MODE_PRIVATE);
		 String shstring = sh.getString(SOUNDSPEED, "0");
		 return shstring;
	}
	
	
		
}
