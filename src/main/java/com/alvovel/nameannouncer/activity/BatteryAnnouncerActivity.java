/*
 * Runs the battery announcement settings. Three checkboxes store "on" or "off" flags for the
 * general battery alert, the full-battery alert and the low-battery alert, and a tappable row
 * opens a dialog that saves a custom battery message. initView binds the views, creates the
 * storage and loads the banner; initSwitch then restores the checkboxes before onCreate attaches
 * their listeners, so restoring writes nothing. The saved message appears in txt_textbattery only
 * when it is not empty.
 */
package com.alvovel.nameannouncer.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovel.nameannouncer.R;
import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;
import com.alvovel.nameannouncer.utilityservice.ApplyFont;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BatteryAnnouncerActivity extends AppCompatActivity {

    private AdView adView;
    TextView text_battery,txt_batteryalert,txt_testbattery,txt_textbattery,txt_speakbatteryfull,txt_speakbatterylow,txt_speakbatterylow15;
    ImageView img_back;
    CheckBox check_alertbattery,check_batteryfull,check_batterylow;
    RelativeLayout layout_testspeakingbattery;
    SharedPreferencesStorage sharedPreferencesStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batteryannouncer);
        initView();
        // Must follow initView, which creates the storage and the checkboxes this reads and sets.
        initSwitch();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checked writes lowercase "on" and unchecked writes "off"; initSwitch matches these
        // without regard to case.
        check_alertbattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPreferencesStorage.setBatteryalert(getApplicationContext(),"on");
                }else {
                    sharedPreferencesStorage.setBatteryalert(getApplicationContext(), "off");
                }
            }
        });

        // Same "on"/"off" mapping for the full-battery flag.
        check_batteryfull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPreferencesStorage.setFullBatteryalert(getApplicationContext(),"on");
                }else {
                    sharedPreferencesStorage.setFullBatteryalert(getApplicationContext(), "off");
                }
            }
        });
        // Same "on"/"off" mapping for the low-battery flag.
        check_batterylow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPreferencesStorage.setLowBatteryalert(getApplicationContext(),"on");
                }else {
                    sharedPreferencesStorage.setLowBatteryalert(getApplicationContext(), "off");
                }
            }
        });
        // Tapping the whole row, not only its text, opens the message dialog.
        layout_testspeakingbattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDialog(BatteryAnnouncerActivity.this);
            }
        });
    }
/**
 * Cancel closes the dialog without saving. OK saves the typed text even when it is empty, then
 * updates the label only if the stored text is not empty, so an empty entry is stored while the
 * label keeps its previous text.
 */
private void txtDialog(Context context) {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
    alertDialogBuilder.setView(dialogLayout);
    alertDialogBuilder.setCancelable(true);

    // The dialog is created before the button listeners so they can close it; it and the input are
    // final so the anonymous listeners can use them.
    final AlertDialog alertDialog = alertDialogBuilder.create();
    final EditText input_txt = (EditText)dialogLayout.findViewById(R.id.input_txt);
    TextView txtOk = (TextView)dialogLayout.findViewById(R.id.dialog_rating_lbl_ok);
    TextView txtCancel = (TextView)dialogLayout.findViewById(R.id.dialog_rating_lbl_cancel);
    txtCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.cancel();
        }
    });
    txtOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label is filled from the value read back from storage, not straight from the
            // input field.
            sharedPreferencesStorage.setBatterymsg(getApplicationContext(),input_txt.getText().toString());
            if (!sharedPreferencesStorage.getBatterymsg(getApplicationContext()).equalsIgnoreCase("")){
                txt_textbattery.setText(sharedPreferencesStorage.getBatterymsg(getApplicationContext()));
            }
            alertDialog.cancel();
        }
    });
    // Being cancelable, the dialog also closes on back or an outside tap, saving nothing.
    alertDialog.show();

}

    /**
     * Shows the saved battery message, if any, and sets each checkbox from its stored flag,
     * comparing against "on" without regard to case.
     */
    private void initSwitch() {
        if (!sharedPreferencesStorage.getBatterymsg(getApplicationContext()).equalsIgnoreCase("")){
            txt_textbattery.setText(sharedPreferencesStorage.getBatterymsg(getApplicationContext()));
        }
        if (sharedPreferencesStorage.getBatteryalert(getApplicationContext()).equalsIgnoreCase("on")){
            check_alertbattery.setChecked(true);
        }else {
            check_alertbattery.setChecked(false);
        }
        if (sharedPreferencesStorage.getFullBatteryalert(getApplicationContext()).equalsIgnoreCase("on")){
            check_batteryfull.setChecked(true);
        }else {
            check_batteryfull.setChecked(false);
        }

        if (sharedPreferencesStorage.getLowBatteryalert(getApplicationContext()).equalsIgnoreCase("on")){
            check_batterylow.setChecked(true);
        }else {
            check_batterylow.setChecked(false);
        }
    }

    /**
     * Builds the storage here, so it exists before initSwitch and any listener uses it.
     */
    private void initView() {
        ApplyFont appfont = new ApplyFont(getApplicationContext());
        sharedPreferencesStorage = new SharedPreferencesStorage(getApplicationContext());
        img_back = (ImageView)findViewById(R.id.img_back);
        text_battery = (TextView)findViewById(R.id.text_battery);
        txt_batteryalert = (TextView)findViewById(R.id.txt_batteryalert);
        txt_testbattery = (TextView)findViewById(R.id.txt_testbattery);
        txt_textbattery = (TextView)findViewById(R.id.txt_textbattery);
        txt_speakbatteryfull = (TextView)findViewById(R.id.txt_speakbatteryfull);
        txt_speakbatterylow = (TextView)findViewById(R.id.txt_speakbatterylow);
        txt_speakbatterylow15 = (TextView)findViewById(R.id.txt_speakbatterylow15);
        check_alertbattery = (CheckBox)findViewById(R.id.check_alertbattery);
        check_batteryfull = (CheckBox)findViewById(R.id.check_batteryfull);
        check_batterylow = (CheckBox)findViewById(R.id.check_batterylow);
        layout_testspeakingbattery = (RelativeLayout)findViewById(R.id.layout_testspeakingbattery);
        appfont.getApplyFont(text_battery);
        appfont.getApplyFont(txt_batteryalert);
        appfont.getApplyFont(txt_testbattery);
        appfont.getApplyFont(txt_textbattery);
        appfont.getApplyFont(txt_speakbatteryfull);
        appfont.getApplyFont(txt_speakbatterylow);
        appfont.getApplyFont(txt_speakbatterylow15);

        // ///////////////addview
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        LinearLayout layout = (LinearLayout) findViewById(R.id.add_layout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in initView before the activity goes away.
        adView.destroy();
        super.onDestroy();
    }
}
