/*
 * Settings screen for SMS announcements with two switches, one saved through setsmsService and the
 * other through setUnKnownsmsService, each stored as "on" or "off" in SharedPreferencesStorage.
 * onCreate binds the views and the storage object in initView and restores the switches in
 * initSwitch. It then builds a banner ad and attaches the listeners, so restoring the switches
 * writes nothing back. The back image returns through onBackPressed, and onDestroy destroys the
 * ad.
 */
package com.alvovel.nameannouncer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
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

public class SMSAnnouncerScreen extends AppCompatActivity {

    TextView textheader, txtcallannouncer, txt_repeat, etxt, txt_speakunknown, txt_audiosetting;
    Switch switch_smsunknown, switch_sms;
    Button btn_preview;
    ImageView img_back;
    SharedPreferencesStorage sharedPreferencesStorage;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsannouncerscreen);
        // Must run before initSwitch, which reads sharedPreferencesStorage and the switch fields
        // assigned here.
        initView();

        initSwitch();

        // Create an ad.
        adView = new AdView(SMSAnnouncerScreen.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));


        LinearLayout layout = (LinearLayout) findViewById(R.id.add_layout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Attached only after initSwitch, so the restoring setChecked calls never reach it. Each
        // later toggle stores "on" or "off" immediately.
        switch_smsunknown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferencesStorage.setUnKnownsmsService(getApplicationContext(), "on");
                } else {
                    sharedPreferencesStorage.setUnKnownsmsService(getApplicationContext(), "off");
                }
            }
        });

        switch_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferencesStorage.setsmsService(getApplicationContext(), "on");
                } else {
                    sharedPreferencesStorage.setsmsService(getApplicationContext(), "off");
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMSAnnouncerScreen.this.onBackPressed();
            }
        });
    }

    /**
     * A stored value counts as on only if it equals "on", ignoring case; anything else shows the
     * switch off.
     */
    private void initSwitch() {
        if (sharedPreferencesStorage.getUnKnownsmsService(getApplicationContext()).equalsIgnoreCase("on")) {
            switch_smsunknown.setChecked(true);
        } else {
            switch_smsunknown.setChecked(false);
        }

        if (sharedPreferencesStorage.getsmsService(getApplicationContext()).equalsIgnoreCase("on")) {
            switch_sms.setChecked(true);
        } else {
            switch_sms.setChecked(false);
        }
    }

    /**
     * Looks views up in activity_smsannouncerscreen, so it must follow setContentView. Only the
     * views listed at the end get the custom font.
     */
    private void initView() {
        ApplyFont applyfont = new ApplyFont(getApplicationContext());

        sharedPreferencesStorage = new SharedPreferencesStorage(getApplicationContext());

        textheader = (TextView) findViewById(R.id.textheader);
        txtcallannouncer = (TextView) findViewById(R.id.txtcallannouncer);
        txt_repeat = (TextView) findViewById(R.id.txt_repeat);
        etxt = (TextView) findViewById(R.id.etxt);
        txt_speakunknown = (TextView) findViewById(R.id.txt_speakunknown);
        txt_audiosetting = (TextView) findViewById(R.id.txt_audiosetting);

        btn_preview = (Button) findViewById(R.id.btn_preview);
        switch_smsunknown = (Switch) findViewById(R.id.switch_smsunknown);
        switch_sms = (Switch) findViewById(R.id.switch_sms);
        img_back = (ImageView) findViewById(R.id.img_back);

        applyfont.getApplyFont(textheader);
        applyfont.getApplyFont(txtcallannouncer);
        applyfont.getApplyFont(etxt);
        applyfont.getApplyFont(txt_speakunknown);
        applyfont.getApplyFont(txt_audiosetting);
        applyfont.getApplyFont(btn_preview);
    }

    @Override
    protected void onDestroy() {
        // adView is always assigned in onCreate, before this can run.
        adView.destroy();
        super.onDestroy();
    }
}
