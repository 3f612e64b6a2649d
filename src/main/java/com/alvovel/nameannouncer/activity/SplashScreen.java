/*
 * Splash screen that applies the app font to its two labels and then, after a fixed delay, opens
 * MenuActivity and finishes itself. The delayed launch is posted on a Handler owned by the
 * activity, and onDestroy clears that handler.
 */
package com.alvovel.nameannouncer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alvovel.nameannouncer.R;
import com.alvovel.nameannouncer.utilityservice.ApplyFont;

public class SplashScreen extends AppCompatActivity {


    ApplyFont applyFont;
    TextView textView2, txt_compname;

    public static int interstitialAdsCount = 0;

    /**
     * Created along with the activity on the main thread, so the delayed Runnable also runs on the
     * main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);


        applyFont = new ApplyFont(getApplicationContext());
        textView2 = (TextView) findViewById(R.id.textView2);
        txt_compname = (TextView) findViewById(R.id.txt_compname);

        applyFont.getApplyFont(textView2);
        applyFont.getApplyFont(txt_compname);

        try {
            loadApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadApp() {
        // After 3000 ms on the main thread, starts MenuActivity; onDestroy cancels it, so it does
        // not fire once the user has left the screen with Back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent it = new Intent(SplashScreen.this, MenuActivity.class);
                    startActivity(it);
                    // finish removes the splash from the back stack, so pressing Back in the menu
                    // does not return here.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {


        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message on this handler, not only the
        // launch Runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMainActivity() {
        try {
            loadApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
