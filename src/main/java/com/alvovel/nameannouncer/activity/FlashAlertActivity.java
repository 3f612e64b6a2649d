/*
 * Settings screen with three switches that turn flash alerts on or off for calls, SMS and apps.
 * Each switch is saved through SharedPreferencesStorage as the string "on" or "off". onCreate
 * binds the views, the storage object and a banner ad in initView, restores the switch states in
 * initSwitch, and only then attaches the listeners, so restoring the states writes nothing back.
 * The back image leaves through onBackPressed, and onDestroy destroys the ad made in initView.
 */
package com.alvovel.nameannouncer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alvovel.nameannouncer.R;
import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;
import com.alvovel.nameannouncer.utilityservice.ApplyFont;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FlashAlertActivity extends AppCompatActivity {
    TextView textView, txtcallalert, txt_smsalert, txt_app;
    ImageView img_back;
    Switch call_alertflash, sms_alertflash, app_alertflash;
    SharedPreferencesStorage sharedPreferencesStorage;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashalert);
        // Has to come first, since it assigns sharedPreferencesStorage and the switch fields that
        // initSwitch reads.
        initView();

        // The listeners are attached after this call, so these setChecked calls cause no storage
        // writes.
        initSwitch();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashAlertActivity.this.onBackPressed();
            }
        });

        // Each toggle is written at once. The three switches use separate settings (call, SMS,
        // app), so changing one never changes another.
        call_alertflash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferencesStorage.setCallFlash(getApplicationContext(), "on");
                } else {
                    sharedPreferencesStorage.setCallFlash(getApplicationContext(), "off");
                }
            }
        });

        sms_alertflash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferencesStorage.setSmsFlash(getApplicationContext(), "on");
                } else {
                    sharedPreferencesStorage.setSmsFlash(getApplicationContext(), "off");
                }
            }
        });

        app_alertflash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferencesStorage.setAppFlash(getApplicationContext(), "on");

                } else {
                    sharedPreferencesStorage.setAppFlash(getApplicationContext(), "off");
                }
            }
        });

    }

    /**
     * A stored value counts as on only if it equals "on", ignoring case; anything else shows the
     * switch off.
     */
    private void initSwitch() {
        if (sharedPreferencesStorage.getCallFlash(getApplicationContext()).equalsIgnoreCase("on")) {
            call_alertflash.setChecked(true);
        } else {
            call_alertflash.setChecked(false);
        }

        if (sharedPreferencesStorage.getSmsFlash(getApplicationContext()).equalsIgnoreCase("on")) {
            sms_alertflash.setChecked(true);
        } else {
            sms_alertflash.setChecked(false);
        }

        if (sharedPreferencesStorage.getAppFlash(getApplicationContext()).equalsIgnoreCase("on")) {
            app_alertflash.setChecked(true);
        } else {
            app_alertflash.setChecked(false);
        }
    }

    /**
     * Besides binding views and fonts, it creates the banner and starts loading it. adView is
     * assigned only here, and onDestroy calls destroy on it.
     */
    private void initView() {

        sharedPreferencesStorage = new SharedPreferencesStorage(getApplicationContext());
        ApplyFont applyfont = new ApplyFont(getApplicationContext());
        textView = (TextView) findViewById(R.id.textView);
        txtcallalert = (TextView) findViewById(R.id.txtcallalert);
        txt_smsalert = (TextView) findViewById(R.id.txt_smsalert);
        txt_app = (TextView) findViewById(R.id.txt_app);
        img_back = (ImageView) findViewById(R.id.img_back);

        call_alertflash = (Switch) findViewById(R.id.call_alertflash);
        sms_alertflash = (Switch) findViewById(R.id.sms_alertflash);
        app_alertflash = (Switch) findViewById(R.id.app_alertflash);

        applyfont.getApplyFont(textView);
        applyfont.getApplyFont(txtcallalert);
        applyfont.getApplyFont(txt_smsalert);
        applyfont.getApplyFont(txt_app);

        // Create an ad.
        adView = new AdView(FlashAlertActivity.this);
        adView.setAdSize(AdSize.BANNER);
        // The banner takes its unit id from the banner_id string resource and is appended to the
        // add_layout LinearLayout.
        adView.setAdUnitId(getResources().getString(R.string.banner_id));


        LinearLayout layout = (LinearLayout) findViewById(R.id.add_layout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner view made in initView before the activity goes.
        adView.destroy();
        super.onDestroy();
    }
}
