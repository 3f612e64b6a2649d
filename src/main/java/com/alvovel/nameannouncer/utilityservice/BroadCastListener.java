/*
 * Reacts to phone broadcasts by first registering a new PhoneListener for call-state changes. If
 * the intent carries SMS PDUs, it looks the sender up in the contacts and starts
 * CallServiceAnoucer, putting the sender's display name, or "unknown", in the "smsno" extra. The
 * lookup stores its result in the static name field, which onReceive reads right after calling it,
 * so the two steps must run in that order. Any exception is printed and swallowed.
 */
package com.alvovel.nameannouncer.utilityservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

public class BroadCastListener extends BroadcastReceiver {
	private static final String UNKNOWN = "unknown";
	private Context con;
	private static String name;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		con=context;
		try {
			Log.d("CallRecorder", "CallBroadcastReceiver::onReceive got Intent: " + intent.toString());
			// Outgoing-call intents only have their dialed number logged. Control still continues
			// to the listener registration below.
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				String numberToCall = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				Log.d("CallRecorder", "CallBroadcastReceiver intent has EXTRA_PHONE_NUMBER: " + numberToCall);				
			}
			

			PhoneListener phoneListener = new PhoneListener(context);
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A new listener is registered on every broadcast; it acts on the first state it is
			// told and then stops listening.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			
			Bundle bundle = intent.getExtras();
			// retrieve the SMS message received
			Object[] messages = (Object[]) bundle.get("pdus");
			// Intents that have extras but no "pdus" entry end here. An intent with no extras at
			// all throws a NullPointerException one step earlier, which the catch below prints.
			if (messages == null) {
				return;
			}
			SmsMessage[] smsMessage = new SmsMessage[messages.length];
			for (int n = 0; n < messages.length; n++) {
				smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
			}
			// Only the first PDU's originating address is used for the lookup.
			smsMessage[0].getMessageBody();
			String originAddress = smsMessage[0].getOriginatingAddress();
			
			
	        gatherCurrentCallInfoFromPhoneBook(originAddress);
			
			// Both branches use the same "smsno" key. The unknown branch sends the literal
			// "unknown", which is the same marker the lookup uses when no contact is found.
			if(name.equalsIgnoreCase(UNKNOWN))
			{	
					System.out.println("call sms>>>>>>>>");
					
					Intent callIntent = new Intent(context, CallServiceAnoucer.class);
					callIntent.putExtra("smsno", UNKNOWN);
					context.startService(callIntent);
			}
			
			else
			{
					Intent callIntent = new Intent(context, CallServiceAnoucer.class);
					callIntent.putExtra("smsno", name);
					context.startService(callIntent);
			}
			System.out.println("broadcast receiver start");

		} 
		catch (ReceiverCallNotAllowedException e) {
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}
	
	/**
	 * Resets name to "unknown" first, so a failed or empty lookup never leaves the previous
	 * sender's name in the static field.
	 */
	private void gatherCurrentCallInfoFromPhoneBook(String phone_no) {
		 name = UNKNOWN;
		 try {
			
				
				Uri contactUri=Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone_no));
				String[] projection = new String[]
						{
							PhoneLookup._ID,
							PhoneLookup.NUMBER,
							PhoneLookup.DISPLAY_NAME,
							PhoneLookup.PHOTO_ID
							
						};
				
				// Builds the selection from the last seven characters of the number, so
				// "+15551234567" gives "1234567". A number shorter than seven characters makes
				// substring throw; the outer catch prints the exception and name stays "unknown".
				String where = PhoneLookup.NUMBER + "%"+phone_no.substring(phone_no.length() - 7)+"%";
			    Cursor c = con.getContentResolver().query(contactUri, projection, where, null, null);
				if ( c != null ) 
				{
					try 
					{
				        // When several contacts match, each row overwrites name, so the display
				        // name from the last row wins.
				        while ( c.moveToNext() ) 
				        {
				        	name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				          }
				        } catch ( Exception e ) {
				          e.printStackTrace();
				        }
				      finally {
				        c.close();
				    }
				      
				}
			
			
				// Covers a matching row whose display name column is null.
				if(name==null)
				{
					name="unknown";
				}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("exception ...getting contact at broadcast"+e);
		}

	}

}
