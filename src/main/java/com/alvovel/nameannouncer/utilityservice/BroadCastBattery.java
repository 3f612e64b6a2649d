/*
 * Announces battery state whenever this broadcast arrives and the stored battery alert switch is
 * on. It reads the current level and charging status from the sticky battery intent. It may then
 * start CallServiceAnoucer with a "batteryfull" extra holding either the user's saved message or a
 * default text. The low check and the charging check are independent, so a single broadcast can
 * start the service twice.
 */
package com.alvovel.nameannouncer.utilityservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;

public class BroadCastBattery extends BroadcastReceiver {
	SharedPreferencesStorage sharedPreferencesStorage;
	private Context con;

	@Override
	public void onReceive(Context context, Intent intent) {

		
		con=context;
		sharedPreferencesStorage = new SharedPreferencesStorage(con);
		
		
			if (sharedPreferencesStorage.getBatteryalert(con)
					.equalsIgnoreCase("on"))
			{

				IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
				// Registering a null receiver subscribes nothing; the call only returns the last
				// sticky ACTION_BATTERY_CHANGED intent.
				Intent batteryStatus = context.registerReceiver(null,ifilter);
				
				int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,-1);
				int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,-1);
				// battery level as a percentage
				float batteryPct = level * 100 / (float) scale;
				System.out.println("111 level>>"+batteryPct);
				
				
				// Low means 0 to 20 percent inclusive, so 20.0 triggers the alert and 20.5 does
				// not.
				if ((batteryPct > -1) && batteryPct<= 20) 
				{
					if (sharedPreferencesStorage.getLowBatteryalert(con)
							.equalsIgnoreCase("on"))
					{
						Intent callIntent = new Intent(context,CallServiceAnoucer.class);
						
						if(!sharedPreferencesStorage.getBatterymsg(con).equalsIgnoreCase(""))
						{
							callIntent.putExtra("batteryfull", sharedPreferencesStorage.getBatterymsg(con));
						}
						else
						{
							callIntent.putExtra("batteryfull", "Your battery low");
						}
							
						context.startService(callIntent);
					}
				}
				
				
				int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				// STATUS_FULL also counts as charging, so the charged message is spoken on every
				// broadcast while the phone is plugged in. This includes levels below 20 percent,
				// where the low alert fires as well.
				boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL;
				if (isCharging) 
				{
					if (sharedPreferencesStorage.getFullBatteryalert(con)
							.equalsIgnoreCase("on"))
					{
						Intent callIntent = new Intent(context,CallServiceAnoucer.class);
						if(!sharedPreferencesStorage.getBatterymsg(con).equalsIgnoreCase(""))
						{
							callIntent.putExtra("batteryfull", sharedPreferencesStorage.getBatterymsg(con));
						}
						else
						{
							callIntent.putExtra("batteryfull", "Your battery charged");
						}
						
						context.startService(callIntent);
					}
				}
				
				
			}
		
		
	}

	
}
