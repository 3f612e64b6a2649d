/*
 * Announces incoming callers, SMS senders and a battery message aloud through text-to-speech, and
 * blinks the camera flash for calls and SMS. onStartCommand reads the "no", "smsno" and
 * "batteryfull" extras and checks the on/off settings in SharedPreferencesStorage. For a call it
 * looks up the caller's display name in the contacts before speaking. Speech goes through
 * speakWhenReady, which holds texts in notSpoken until onInit marks the engine ready. Blinking is
 * a Handler posting the toggleFlash runnable once a second, reading the num and lastToggle
 * counters that onStartCommand sets, and lightblink must open the static camera before any toggle
 * runs.
 */
package com.alvovel.nameannouncer.utilityservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Passes itself to the TextToSpeech constructor as the init listener, so onInit is called back
 * once the engine has started or failed.
 */
public class CallServiceAnoucer extends Service implements TextToSpeech.OnInitListener {

	private TextToSpeech tts;
	private AudioManager myAudioManager;
	final private int PERMISSION_REQUEST_CODE = 1;
	private String name;
	Context context;
	/**
	 * Hold the numbers from the latest start intent; each speak method resets both to "".
	 */
	String phonno = "", smsphoneno = "";
	/**
	 * num counts the toggles done in the current blink, and lastToggle is the highest count that
	 * still toggles.
	 */
	int num = 0, lastToggle = 0;
	boolean isFlashon = false;
	/**
	 * Static so the static flasOff can reach it; it is opened once and kept for later blinks.
	 */
	public static Camera camera;
	private final String UNKNOWN = "Unknown";
	SharedPreferencesStorage sharedPreferencesStorage;
	Handler handler;
	private final String SHAREPREFERENCE_NAME = "MySetting";
	private final String SERVICE_BUTTON = "service";
	private final String SILENETMODE = "silentmode";
	private final String UNKNOWN_CALLER = "unknownmode";
	private final String SPEED = "speed";
	private final String ON = "on";
	private final String OFF = "off";
	private String soundSpeed = "0";
	/**
	 * The engine drops what it is given before onInit reports success, so until then the texts
	 * wait here and onInit speaks them.
	 */
	private boolean ttsReady = false;
	private ArrayList<String> notSpoken = new ArrayList<String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		initItem();
	}

	private void initItem() {
		sharedPreferencesStorage = new SharedPreferencesStorage(
				getApplicationContext());
		myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Created only once per service instance, and onInit arrives later, so the rate calls
		// below act on an engine that may not be ready yet.
		if (null == tts)
			tts = new TextToSpeech(context, this);
		
		tts.setSpeechRate(Float.parseFloat(sharedPreferencesStorage.getsoundSpeed(getApplicationContext())));
		
		soundSpeed = sharedPreferencesStorage.getsoundSpeed(getApplicationContext());
		
		// This overrides the rate set above. A stored speed of 2 or less becomes 1.5, and a
		// higher speed is used as is (e.g. "3" gives 3.0). The stored value must be an integer
		// string, or parseInt throws.
		if(Integer.parseInt(soundSpeed)<=2){
			tts.setSpeechRate(1.5F);
		}else{
			tts.setSpeechRate(Float.valueOf(soundSpeed));
		}
			
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("at service callservice>>>>>>");
		// getStringExtra returns null when an extra is absent, which the length checks below allow
		// for.
		phonno = intent.getStringExtra("no");
		smsphoneno = intent.getStringExtra("smsno");
		String battery = intent.getStringExtra("batteryfull");
		if (phonno != null && phonno.length() > 0) {
			if (sharedPreferencesStorage.getCallService(getApplicationContext())
					.equalsIgnoreCase(ON)) {
				// Leaves name null if the lookup throws, for example a number of 5 characters
				// makes substring(-2) throw, and then nothing is spoken for this call.
				gatherCurrentCallInfoFromPhoneBook(phonno);
				if (name != null) {
					int mod = myAudioManager.getRingerMode();
					if (name.equalsIgnoreCase(UNKNOWN)
							&& sharedPreferencesStorage
									.getUnKnownCallService(getApplicationContext())
									.equalsIgnoreCase(ON)) {

						// Because && binds tighter than ||, this speaks when the ringer is not
						// silent, or when it is silent and the silent-mode setting is on.
						if (mod == AudioManager.RINGER_MODE_SILENT
								&& sharedPreferencesStorage
										.getSilentmode(getApplicationContext())
										.equalsIgnoreCase(ON)
								|| mod != AudioManager.RINGER_MODE_SILENT) {
							if (sharedPreferencesStorage.getRepeatcall(getApplicationContext())
									.equalsIgnoreCase(ON)) {
								// With repeat on, three copies go in with QUEUE_ADD and are heard
								// back to back.
								for (int i = 0; i < 3; i++) {
									speakCallerName(sharedPreferencesStorage.getText(getApplicationContext()) + UNKNOWN
											+ " calling ");
								}
							} else {
								speakCallerName(sharedPreferencesStorage.getText(getApplicationContext()) + UNKNOWN
										+ " calling ");
							}
							// Reset so the next start looks the name up again.
							name = null;
						}
					} else if (!name.equalsIgnoreCase(UNKNOWN)) {
						if (mod == AudioManager.RINGER_MODE_SILENT
								&& sharedPreferencesStorage
										.getSilentmode(getApplicationContext())
										.equalsIgnoreCase(ON)
								|| mod != AudioManager.RINGER_MODE_SILENT) {
							if (sharedPreferencesStorage.getRepeatcall(getApplicationContext())
									.equalsIgnoreCase(ON)) {
								for (int i = 0; i < 3; i++) {
									speakCallerName(sharedPreferencesStorage.getText(getApplicationContext()) + name
											+ " calling ");
								}
							} else {
								speakCallerName(sharedPreferencesStorage.getText(getApplicationContext()) + name
										+ " calling ");
							}
							name = null;
						}
					}
				}
			}
			if (sharedPreferencesStorage.getCallFlash(getApplicationContext())
					.equalsIgnoreCase(ON)) {
				lightblink();
				// This resets the counter after posting. That still takes effect because the first
				// tick runs one second later. lastToggle 24 sets the call blink length.
				num = 0;
				lastToggle = 24;
			}
		}
		if (smsphoneno != null && smsphoneno.length() > 0) {
			if (sharedPreferencesStorage.getsmsService(getApplicationContext())
					.equalsIgnoreCase(ON)) {
				// The SMS extra carries a sender string, and the exact text "Unknown" (any case)
				// is what marks an unknown sender.
				if (smsphoneno.equalsIgnoreCase(UNKNOWN)
						&& sharedPreferencesStorage
								.getUnKnownsmsService(getApplicationContext())
								.equalsIgnoreCase(ON)) {
					 speakSMS("Sms Recieved from "
					 + UNKNOWN);
				} else if (!smsphoneno.equalsIgnoreCase(UNKNOWN)) {
					 speakSMS("Sms Recieved from "
					 + smsphoneno);
				}
			}
			if (sharedPreferencesStorage
					.getSmsFlash(getApplicationContext())

					.equalsIgnoreCase(ON)) {
				lightblink();
				num = 0;
				lastToggle = 6;
			}
		}
		// A value of one character is ignored.
		if (battery != null && battery.length() > 1) {
			// Sent through speakSMS, so it also clears whatever is queued and is spoken twice.
			speakSMS(battery);
		}
		// The service is not restarted with a null intent after being killed. Reading the extras
		// above relies on intent being non-null.
		return START_NOT_STICKY;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// A missing or unsupported language is only logged, and speech still goes ahead below.
			int result = tts.setLanguage(Locale.ENGLISH);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			}
			ttsReady = true;
			// Texts that came in before the engine was ready are spoken in the order they arrived.
			for (String text : notSpoken)
				tts.speak(text, TextToSpeech.QUEUE_ADD, null);
			notSpoken.clear();
		} else {
			// On failure ttsReady stays false, so later texts keep piling up in notSpoken and none
			// are spoken.
			Log.e("TTS", "Initilization Failed!");
		}
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}

	@Override
	public void onDestroy() {
		// Shutdown TTS
		if (tts != null) {
			// Stopping before shutdown cuts off any speech still playing before the engine is
			// released.
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	public void speakCallerName(String name) {
		try {
			System.out.println("name>>>>>" + name + "....tts" + tts);
			speakWhenReady(name, TextToSpeech.QUEUE_ADD);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		phonno = "";
		smsphoneno = "";
	}

	public void speakSMS(String name) {
		try {
			System.out.println("name>>>>>" + name + "....tts" + tts);
			// The flush drops anything queued and speaks the text, and the add queues it once
			// more, so the SMS text is heard twice. Before the engine is ready, notSpoken ends up
			// as [text, text].
			speakWhenReady(name, TextToSpeech.QUEUE_FLUSH);
			speakWhenReady(name, TextToSpeech.QUEUE_ADD);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		phonno = "";
		smsphoneno = "";
	}

	/**
	 * Follows the queue modes for pending texts as well: a flush clears the waiting list before
	 * adding.
	 */
	private void speakWhenReady(String text, int queueMode) {
		if (ttsReady) {
			tts.speak(text, queueMode, null);
			return;
		}
		if (queueMode == TextToSpeech.QUEUE_FLUSH)
			notSpoken.clear();
		notSpoken.add(text);
	}

	private void gatherCurrentCallInfoFromPhoneBook(String phone_no) {
		name = null;
		try {
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phone_no));
			String[] projection = new String[] { ContactsContract.Data._ID,
					ContactsContract.PhoneLookup.NUMBER,
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup.PHOTO_ID, };
			// The match comes from the number encoded into the filter URI. The selection takes the
			// last seven characters of the number, so a shorter number throws here and the outer
			// catch leaves name null.
			Cursor c = getApplicationContext()
					.getContentResolver()
					.query(uri,
							projection,
							ContactsContract.PhoneLookup.NUMBER
									+ "%"
									+ phone_no
											.substring(phone_no.length() - 7)
									+ "%", null, null);
			if (c != null) {
				try {
					// If several contacts match, the name from the last row wins.
					while (c.moveToNext()) {
						name = c
								.getString(c
										.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					c.close();
				}
			}

			// Set only when the query ran without throwing and returned no name.
			if (name == null) {
				name = UNKNOWN;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void lightblink() {
		// The handler is bound to the calling thread's looper, here the thread that runs
		// onStartCommand. It is kept, so a new blink cancels the toggle still pending from the last.
		if (null == camera)
			camera = Camera.open();
		if (null == handler)
			handler = new Handler();
		// Dropping the pending toggle keeps two toggle chains from running at once.
		handler.removeCallbacks(toggleFlash);
		// The first toggle comes one second later, after onStartCommand has reset num and
		// lastToggle.
		handler.postDelayed(toggleFlash, 1000);
	}

	private Runnable toggleFlash = new Runnable() {
		@Override
		public void run() {
			System.out.println("111 flash running" + num + lastToggle);
			// The flash toggles once per second while num <= lastToggle, starting with torch on.
			// With lastToggle 24 that is 25 toggles; with 6 it is 7 toggles. The next tick forces it
			// off and stops.
			if (num <= lastToggle) {
				System.out.println("1112 flash running" + num + lastToggle);
				if (isFlashon) {
					isFlashon = false;
					flasOff();
				} else {
					isFlashon = true;
					flason();
				}
				num = num + 1;
				// Reschedules itself, so one post from lightblink drives the whole blink.
				handler.postDelayed(this, 1000);

			} else {
				// Forces the torch off whatever isFlashon says, and ends the chain by not
				// reposting.
				flasOff();
				handler.removeCallbacks(toggleFlash);
			}
		}
	};

	/**
	 * Uses the static camera, which lightblink opens before the first toggle.
	 */
	public static void flasOff() {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
		// Paired with startPreview in flason, so each toggle starts or stops the preview along
		// with the flash mode.
		camera.stopPreview();
	}

	private void flason() {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		camera.startPreview();
	}
}
