package com.alvovel.nameannouncer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.alvovel.nameannouncer.utilityservice.CallServiceAnoucer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * Hosts the on/off switches for the call announcer and owns the shared TextToSpeech engine that
 * the static speak methods use.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
private ImageView mImgbtnService;
	/**
	 * True while the announcer is switched off. It is static, so it keeps its value across
	 * instances, and initilizeServiceButton resets it from preferences each time.
	 */
	private static boolean mBoolen = false;
	ToggleButton mtoggleButtonSilent, mtoggleButtonUnknown, mtoggleButtonSpeed;
    Dialog dialog;
	private static final String Teg = "CallAnnouncer";
	private static final String SERVICE_BUTTON = "service";
	private static final String SILENETMODE = "silentmode";
	private static final String UNKNOWN_CALLER = "unknownmode";
	private static final String SPEED = "speed";
	private static final String SHAREPREFERENCE_NAME = "MySetting";
	private static final String ON = "on";
	private static final String OFF = "off";
	SharedPreferences mShareprefernce;
	SharedPreferences.Editor mEditor;
	/**
	 * Static so the static speak methods can reach it without an activity reference. It stays null
	 * until the first initView runs, and onDestroy shuts it down while the reference remains.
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
	 * Uses the static tts field rather than the activity, so the listener holds no reference to
	 * any activity instance.
	 */
	private static TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() {
		@Override
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				// The engine is only usable here, after initialisation succeeds. Missing or
				// unsupported US data is logged, and the engine is kept as it is.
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
		// Must run before initlizeSharePrefernce and the listeners, since it creates the engine
		// and finds the text views that applyCustomfont styles later.
		initView();
		
		
		
		initlizeSharePrefernce();
		initlizeToggelButton();
		// Needs mShareprefernce and mEditor from initlizeSharePrefernce, because it reads the
		// saved service state as soon as it is called.
		initilizeServiceButton();
		
		// A checked toggle stores OFF and an unchecked toggle stores ON. initilizeSettingValue
		// reads the preference back with the same inversion.
		mtoggleButtonSilent
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mEditor.putString(SILENETMODE, OFF);
							mEditor.commit();
							
						} else {
							mEditor.putString(SILENETMODE, ON);
							mEditor.commit();
							
							
						}
					}
				});
		
		
		
		mtoggleButtonUnknown
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							
							mEditor.putString(UNKNOWN_CALLER, OFF);
							mEditor.commit();
							
							
						} else {
							mEditor.putString(UNKNOWN_CALLER, ON);
							mEditor.commit();
							
							
							
						}
					}
				});
		
		
		
		// Same inverted mapping as the silent and unknown toggles: checked means SPEED is stored
		// as OFF.
		mtoggleButtonSpeed
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							
							mEditor.putString(SPEED, OFF);
							mEditor.commit();
							
							
						} else {
							mEditor.putString(SPEED, ON);
							mEditor.commit();
							
							
							
						}
					}
				});
		// Runs after the listeners are attached, so each setChecked call here fires
		// onCheckedChanged and commits the value that was just read back.
		initilizeSettingValue();

		// The service is started on every create, whatever the stored SERVICE_BUTTON value is.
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
		// Each new activity replaces the static engine. The old engine is not shut down here.
		tts = new TextToSpeech(this, ttsInitListener);
		pdialog = (ProgressBar) findViewById(R.id.pdialog);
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
        Typeface arialFont = Typeface.createFromAsset(getAssets(),"roboto.ttf");
        textView.setTypeface(arialFont);
        textMain.setTypeface(arialFont);
        textsub.setTypeface(arialFont);
        textMain1.setTypeface(arialFont);
        textsub1.setTypeface(arialFont);
        textMain2.setTypeface(arialFont);
        textsub2.setTypeface(arialFont);
    }

    /**
     * Tapping the button flips between ON and OFF, commits the new value at once, and swaps the
     * icon so it matches.
     */
    private void initilizeServiceButton() {
		mImgbtnService = (ImageView) findViewById(R.id.btnService);
		mImgbtnService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBoolen == false) {
					
					mImgbtnService.setImageResource(R.drawable.call_announcer_un);
				
					mEditor.putString(SERVICE_BUTTON, OFF);
					mEditor.commit();
					mBoolen = true;
					Toast.makeText(getBaseContext(),"Caller Name Announcer is off", Toast.LENGTH_SHORT).show();
				} else {
					
					mImgbtnService.setImageResource(R.drawable.call_announcer_s);
					mEditor.putString(SERVICE_BUTTON, ON);
					mEditor.commit();
					mBoolen = false;
					Toast.makeText(getBaseContext(),"Caller Name Announcer is on", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// mBoolen is true while the service is switched off
		if (mShareprefernce.getString(SERVICE_BUTTON, ON).equalsIgnoreCase(ON)) {
			mImgbtnService.setImageResource(R.drawable.call_announcer_s);
			mBoolen = false;
		} else {
			mImgbtnService.setImageResource(R.drawable.call_announcer_un);
			mBoolen = true;
		}
	}

	private void initlizeToggelButton() {
		mtoggleButtonSilent = (ToggleButton) findViewById(R.id.toggleSlient);
		mtoggleButtonUnknown = (ToggleButton) findViewById(R.id.toggleUnknown);
		mtoggleButtonSpeed = (ToggleButton) findViewById(R.id.toggleSpeed);

	}

	private void initlizeSharePrefernce() {
		mShareprefernce = getApplicationContext().getSharedPreferences(
				SHAREPREFERENCE_NAME, 0); // 0 for private mode
		mEditor = mShareprefernce.edit();
	}

	/**
	 * Missing keys default to ON, so every toggle starts unchecked.
	 */
	private void initilizeSettingValue() {

		if (mShareprefernce.getString(SILENETMODE, ON).equalsIgnoreCase(OFF)) {
			mtoggleButtonSilent = (ToggleButton) findViewById(R.id.toggleSlient);
			mtoggleButtonSilent.setChecked(true);
		} else {
			mtoggleButtonSilent.setChecked(false);
		}
		if (mShareprefernce.getString(UNKNOWN_CALLER, ON)
				.equalsIgnoreCase(OFF)) {
			mtoggleButtonUnknown = (ToggleButton) findViewById(R.id.toggleUnknown);
			mtoggleButtonUnknown.setChecked(true);
		} else {
			mtoggleButtonUnknown.setChecked(false);
		}
		if (mShareprefernce.getString(SPEED, ON).equalsIgnoreCase(OFF)) {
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
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		System.out.println("at onOptionsitemselected>>>>>>>>>>");

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Referenced by name, presumably from an onClick attribute in the layout, so it must stay
	 * public and keep a single View parameter.
	 */
	public void StartStopService(View v) {

	}

	@Override
	protected void onResume() {

		super.onResume();
		// If the dialog was left showing when the activity was paused, it is closed on return.
		if(dialog.isShowing())
{
	    dialog.dismiss();
}
	}



	/**
	 * Not passed to any TextToSpeech constructor in this class, so only ttsInitListener actually
	 * handles initialisation.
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
		// Don't forget to shutdown tts!
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * A NullPointerException, thrown when tts has not been created yet, is caught and printed, so
	 * the call does nothing instead of crashing the caller.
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

	/**
	 * Unlike speakCallerName, this throws if tts is null.
	 */
	public static void speakSMS(String sms) {
		tts.speak(sms, TextToSpeech.QUEUE_FLUSH, null);
	}

	public static void speakPhoneNo(String phoneNO) {
		// -3 is passed as the queue mode, instead of QUEUE_FLUSH or QUEUE_ADD.
		tts.speak(phoneNO, -3, null);

	}

	private void callfullads() {
		fullScreenAd = new InterstitialAd(MainActivity.this);
		fullScreenAd.setAdUnitId(getResources().getString(
				R.string.interistitial_id));
		fullScreenRequest = new AdRequest.Builder().build();
		fullScreenAd.loadAd(fullScreenRequest);

		// The listener is set after loadAd, and the ad is shown as soon as it loads.
		fullScreenAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				fullScreenAd.show();
			}
		});

	}

	/**
	 * The override is empty, so the back key never closes this activity.
	 */
	@Override
	public void onBackPressed() {

	}

}
