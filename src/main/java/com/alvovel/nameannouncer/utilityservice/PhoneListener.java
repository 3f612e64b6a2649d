package com.alvovel.nameannouncer.utilityservice;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Registered by BroadCastListener on each broadcast. It acts only on the first state it is told,
 * the one current when its broadcast came: on ringing it starts CallServiceAnoucer with the number
 * in the "no" extra. Then it stops listening, so an earlier call is not announced again.
 */
public class PhoneListener extends PhoneStateListener {
	private Context con;
	private boolean told = false;

	public PhoneListener(Context context) {
		con = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Later callbacks, including any that arrive after the first, end here. So one broadcast
		// starts at most one service.
		if (told) {
			return;
		}
		told = true;
		TelephonyManager telephonyManager = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Unregisters before acting, whatever the state, so this listener never reports a later
		// call.
		telephonyManager.listen(this, LISTEN_NONE);
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			Intent callIntent = new Intent(con, CallServiceAnoucer.class);
			// The service takes the number from the "no" extra, so both sides must use that key.
			callIntent.putExtra("no", incomingNumber);
			con.startService(callIntent);
		}
	}
}
