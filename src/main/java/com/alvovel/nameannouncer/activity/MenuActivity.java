/*
 * Shows the menu layout and makes each of its six buttons start one screen through an explicit
 * Intent. onCreate sets the content view first, then initView fetches the buttons from that
 * layout, and only then are the listeners bound, since the lookups need the layout and the binding
 * needs the filled fields. No code here finishes the menu, so it stays on the back stack under
 * each screen it starts.
 */
package com.alvovel.nameannouncer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.alvovel.nameannouncer.MainActivity;
import com.alvovel.nameannouncer.R;

/**
 * Opened by SplashScreen; each entry opens one settings screen.
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * Filled by initView and null until onCreate has set the layout and called it.
     */
    Button btn_callannouncer, btn_smsannouncer, btn_flashalert, btn_batteryannouncer,
            btn_audiosettings, btn_switches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Must come after setContentView, since before it findViewById finds nothing and the
        // setOnClickListener calls below would throw a NullPointerException.
        initView();

        btn_callannouncer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, CallAnnouncerScreen.class));
            }
        });
        btn_smsannouncer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, SMSAnnouncerScreen.class));
            }
        });
        btn_flashalert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, FlashAlertActivity.class));
            }
        });
        btn_batteryannouncer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, BatteryAnnouncerActivity.class));
            }
        });
        btn_audiosettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, AudioSettingsActivity.class));
            }
        });
        // The switches entry leads to MainActivity, which lies outside this package and so has its
        // own import.
        btn_switches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, MainActivity.class));
            }
        });
    }

    /**
     * Each id must exist in activity_menu; otherwise the cast passes on null and the failure shows
     * up later in onCreate as a NullPointerException.
     */
    private void initView() {
        btn_callannouncer = (Button) findViewById(R.id.btn_callannouncer);
        btn_smsannouncer = (Button) findViewById(R.id.btn_smsannouncer);
        btn_flashalert = (Button) findViewById(R.id.btn_flashalert);
        btn_batteryannouncer = (Button) findViewById(R.id.btn_batteryannouncer);
        btn_audiosettings = (Button) findViewById(R.id.btn_audiosettings);
        btn_switches = (Button) findViewById(R.id.btn_switches);
    }
}
