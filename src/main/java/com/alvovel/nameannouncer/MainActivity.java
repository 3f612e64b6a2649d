/*
 * Runs the main settings screen. It builds a text-to-speech engine, binds a service image button
 * and three toggle buttons to "on"/"off" strings kept in SharedPreferencesStorage, starts
 * CallServiceAnoucer and places a banner ad. onCreate must create the storage before anything
 * reads saved values, and it attaches the toggle listeners before initilizeSettingValue restores
 * the toggles, so any listener fired by a restore writes back the value just read. The engine sits
 * in a static field so the static speak methods can reach it without an activity reference, and
 * onDestroy stops and shuts it down.
 */
package com.alvovel.nameannouncer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;
import com.alvovel.nameannouncer.utilityservice.CallServiceAnoucer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
private ImageView mImgbtnService;
	/**
	 * Static, so it outlives a single activity instance; initilizeServiceButton re-syncs it from
	 * storage on every create.
	 */
	private static boolean mServiceOff = false;
	ToggleButton mtoggleButtonSilent, mtoggleButtonUnknown, mtoggleButtonSpeed;
    Dialog dialog;
	private static final String Teg = "CallAnnouncer";
	/**
	 * ON and OFF are the exact strings written to storage; reads compare them with
	 * equalsIgnoreCase, so "ON" or "Off" also match.
	 */
	private static final String ON = "on";
	private static final String OFF = "off";
	SharedPreferencesStorage sharedPreferencesStorage;
	/**
	 * Each onCreate replaces this through initView; until the first create it is null, which only
	 * speakCallerName guards against.
	 */
	private static TextToSpeech tts;
	ProgressBar pdialog;
    TextView textView,textMain,textMain1,textMain2,textsub,textsub1,textsub2;
	private AdView adView;
	public static int adscount = 0;
	private static long back_pressed;
	private InterstitialAd fullScreenAd;
	private AdRequest fullScreenRequest;

	/**
	 * This listener, not the activity, is handed to the engine in initView. On success it asks for
	 * US English; missing data or an unsupported language is only logged.
	 */
	private static TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() {
		@Override
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				int result = tts.setLanguage(Locale.US);
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Log.e("TTS", "This Language is not supported");
				}
			} else {
				Log.e("TTS", "Initilization Failed!");
			}

		}

	};

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs first because it creates the engine and looks up the text views that
		// applyCustomfont later restyles.
		initView();
		
		
		
		initlizeSharePrefernce();
		initlizeToggelButton();
		// Needs sharedPreferencesStorage from initlizeSharePrefernce, because it reads the
		// saved service state as soon as it is called.
		initilizeServiceButton();
		
		// The mapping is inverted: checking the toggle stores OFF and unchecking stores ON, so
		// tapping it to checked writes "off".
		mtoggleButtonSilent
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							sharedPreferencesStorage.setSilentmode(getApplicationContext(), OFF);
							
						} else {
							sharedPreferencesStorage.setSilentmode(getApplicationContext(), ON);
							
							
						}
					}
				});
		
		
		
		// Same inverted mapping for unknown callers: checked stores OFF, unchecked stores ON.
		mtoggleButtonUnknown
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							
							sharedPreferencesStorage.setUnKnownCallService(getApplicationContext(), OFF);
							
							
						} else {
							sharedPreferencesStorage.setUnKnownCallService(getApplicationContext(), ON);
							
							
							
						}
					}
				});
		
		
		
		// Same inverted mapping as the silent and unknown toggles: checked means speed is stored
		// as OFF.
		mtoggleButtonSpeed
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							
							sharedPreferencesStorage.setSpeed(getApplicationContext(), OFF);
							
							
						} else {
							sharedPreferencesStorage.setSpeed(getApplicationContext(), ON);
							
							
							
						}
					}
				});
		// Must follow the three listener setups, so a restored checked state flows through the
		// same mapping and stores the value it was read from.
		initilizeSettingValue();

		// The service is started on every create, whatever the stored call service value is.
		Intent callservice = new Intent(this, CallServiceAnoucer.class);
		startService(callservice);
		// ///////////////addview
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		LinearLayout layout = (LinearLayout) findViewById(R.id.add_layout);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		applyCustomfont();


	}

	private void initView() {
		// A new engine on every create, overwriting the static one that the speak methods share.
		tts = new TextToSpeech(this, ttsInitListener);
		pdialog = (ProgressBar) findViewById(R.id.pdialog);
		// The dialog is prepared with no title and a transparent background; in the shown code
		// onResume only closes it if it is showing.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
        textView=(TextView)findViewById(R.id.textView);
        textMain=(TextView)findViewById(R.id.textMain);
        textsub=(TextView)findViewById(R.id.textsub);
        textMain1=(TextView)findViewById(R.id.textMain1);
        textsub1=(TextView)findViewById(R.id.textsub1);
        textMain2=(TextView)findViewById(R.id.textMain2);
        textsub2=(TextView)findViewById(R.id.textsub2);
	}

    private void applyCustomfont() {
        Typeface robotoFont = Typeface.createFromAsset(getAssets(),"roboto.ttf");
        textView.setTypeface(robotoFont);
        textMain.setTypeface(robotoFont);
        textsub.setTypeface(robotoFont);
        textMain1.setTypeface(robotoFont);
        textsub1.setTypeface(robotoFont);
        textMain2.setTypeface(robotoFont);
        textsub2.setTypeface(robotoFont);
    }

    /**
     * A tap flips the stored call service between ON and OFF, swapping the image and showing a
     * toast. After the listener is set, the image and flag are set from the stored value.
     */
    private void initilizeServiceButton() {
		mImgbtnService = (ImageView) findViewById(R.id.btnService);
		mImgbtnService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// False means the service is on now, so this tap switches it off.
				if (mServiceOff == false) {
					
					mImgbtnService.setImageResource(R.drawable.call_announcer_un);
				
					sharedPreferencesStorage.setCallService(getApplicationContext(), OFF);
					mServiceOff = true;
					Toast.makeText(getBaseContext(),"Caller Name Announcer is off", Toast.LENGTH_SHORT).show();
				} else {
					
					mImgbtnService.setImageResource(R.drawable.call_announcer_s);
					sharedPreferencesStorage.setCallService(getApplicationContext(), ON);
					mServiceOff = false;
					Toast.makeText(getBaseContext(),"Caller Name Announcer is on", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// mServiceOff is true while the service is switched off
		if (sharedPreferencesStorage.getCallService(getApplicationContext()).equalsIgnoreCase(ON)) {
			// Any stored value other than "on", in any case, falls to the off branch.
			mImgbtnService.setImageResource(R.drawable.call_announcer_s);
			mServiceOff = false;
		} else {
			mImgbtnService.setImageResource(R.drawable.call_announcer_un);
			mServiceOff = true;
		}
	}

	private void initlizeToggelButton() {
		mtoggleButtonSilent = (ToggleButton) findViewById(R.id.toggleSlient);
		mtoggleButtonUnknown = (ToggleButton) findViewById(R.id.toggleUnknown);
		mtoggleButtonSpeed = (ToggleButton) findViewById(R.id.toggleSpeed);

	}

	/**
	 * Must run before initilizeServiceButton and initilizeSettingValue, which both read through
	 * this storage object straight away.
	 */
	private void initlizeSharePrefernce() {
		sharedPreferencesStorage = new SharedPreferencesStorage(getApplicationContext());
	}

	/**
	 * Missing values take SharedPreferencesStorage's defaults: silent mode and speed ON, so those
	 * toggles start unchecked, and unknown callers OFF, so that toggle starts checked.
	 */
	private void initilizeSettingValue() {

		// A stored OFF checks the toggle, and any other value unchecks it. The repeated lookup
		// returns the view that initlizeToggelButton already assigned.
		if (sharedPreferencesStorage.getSilentmode(getApplicationContext()).equalsIgnoreCase(OFF)) {
			mtoggleButtonSilent = (ToggleButton) findViewById(R.id.toggleSlient);
			mtoggleButtonSilent.setChecked(true);
		} else {
			mtoggleButtonSilent.setChecked(false);
		}
		if (sharedPreferencesStorage.getUnKnownCallService(getApplicationContext())
				.equalsIgnoreCase(OFF)) {
			mtoggleButtonUnknown = (ToggleButton) findViewById(R.id.toggleUnknown);
			mtoggleButtonUnknown.setChecked(true);
		} else {
			mtoggleButtonUnknown.setChecked(false);
		}
		if (sharedPreferencesStorage.getSpeed(getApplicationContext()).equalsIgnoreCase(OFF)) {
			mtoggleButtonSpeed = (ToggleButton) findViewById(R.id.toggleSpeed);
			mtoggleButtonSpeed.setChecked(true);
		} else {
			mtoggleButtonSpeed.setChecked(false);
		}

	}
	
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	/**
	 * Prints a trace line and passes every item to the superclass, so no item gets its own
	 * handling here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		System.out.println("at onOptionsitemselected>>>>>>>>>>");

		return super.onOptionsItemSelected(item);
	}

	public void StartStopService(View v) {

	}

	@Override
	protected void onResume() {

		// Closes the prepared dialog if it is still open when the screen comes back to the front.
		super.onResume();
		if(dialog.isShowing())
{
	    dialog.dismiss();
}
	}



	/**
	 * Same body as ttsInitListener. The engine in initView is given that listener, not this
	 * activity, so in the shown code this is not the engine's callback.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);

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
		// Releases the banner, then stops any speech and shuts the shared engine down; the static
		// speak methods then use a shut-down engine until the next onCreate builds a new one.
		adView.destroy();
		// Don't forget to shutdown tts!
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * QUEUE_FLUSH drops anything still queued and speaks the name at once. If no engine exists
	 * yet, the NullPointerException is caught and printed and nothing is spoken.
	 */
	public static void speakCallerName(String name) {
		try {
			System.out.println("name>>>>>"+name+"....tts"+tts);
			tts.speak(name, TextToSpeech.QUEUE_FLUSH, null);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	public static void speakSMS(String sms) {
		// Also flushes the queue, but without the null guard that speakCallerName has.
		tts.speak(sms, TextToSpeech.QUEUE_FLUSH, null);
	}

	public static void speakPhoneNo(String phoneNO) {
		// QUEUE_ADD appends after the current utterance, so a call after speakCallerName reads the
		// number once the name has finished.
		tts.speak(phoneNO, TextToSpeech.QUEUE_ADD, null);

	}

	/**
	 * Builds and loads a new interstitial on each call; the listener shows it as soon as it
	 * reports loaded.
	 */
	private void callfullads() {
		fullScreenAd = new InterstitialAd(MainActivity.this);
		fullScreenAd.setAdUnitId(getResources().getString(
				R.string.interistitial_id));
		fullScreenRequest = new AdRequest.Builder().build();
		fullScreenAd.loadAd(fullScreenRequest);

		fullScreenAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				fullScreenAd.show();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
