/*
 * Settings screen for spoken call announcements. It shows three on/off switches and a custom-text
 * label, all backed by SharedPreferencesStorage, plays a sample phrase through a TextToSpeech
 * engine, and hosts a banner ad. onCreate first binds the views and the storage object in
 * initView, then copies the saved "on"/"off" values into the switches in initSwitch, and only then
 * attaches the listeners. Each switch change stores "on" or "off" under its own setting. The text
 * row opens a dialog that stores the typed text and mirrors it into the label. The speech engine
 * is made in onStart, set up in onInit, and stopped and shut down in onDestroy along with the ad.
 */
package com.alvovel.nameannouncer.activity;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alvovel.nameannouncer.R;
import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;
import com.alvovel.nameannouncer.utilityservice.ApplyFont;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Passes itself as the OnInitListener to the TextToSpeech constructor, so onInit on this object
 * runs once the engine is ready or has failed.
 */
public class CallAnnouncerScreen extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * All are bound in initView; sharedpref_txt shows the stored custom text and is updated both
     * by initSwitch and by the dialog's Ok handler.
     */
    TextView textheader, txtcallannouncer, txt_repeat, etxt, txt_speakunknown, txt_audiosetting,
            sharedpref_txt;
    Switch switch_callerservice, switch_unknowncall, switch_repeat;
    Button btn_preview;
    ImageView img_back;
    SharedPreferencesStorage sharedPreferencesStorage;
    RelativeLayout layout_Text;

    private AdView adView;
    /**
     * Null until the first onStart, and kept across stop/start cycles because onStart only creates
     * it when it is null.
     */
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callannouncerscreen);
        // Must run first: it assigns sharedPreferencesStorage and every view field that initSwitch
        // and the listeners below dereference.
        initView();

        // Switch states are restored before any OnCheckedChangeListener is attached, so these
        // setChecked calls trigger no listener and write nothing back to storage.
        initSwitch();

        // Create an ad.
        adView = new AdView(CallAnnouncerScreen.this);
        adView.setAdSize(AdSize.BANNER);
        // The ad unit id comes from the banner_id string resource, and the view is appended to the
        // add_layout container, which this layout must declare as a LinearLayout.
        adView.setAdUnitId(getResources().getString(R.string.banner_id));


        LinearLayout layout = (LinearLayout) findViewById(R.id.add_layout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        layout_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDialog(CallAnnouncerScreen.this);
            }
        });

        switch_callerservice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is persisted at once as the string "on" or "off", and initSwitch
                // later compares it case-insensitively against "on".
                if (isChecked) {
                    sharedPreferencesStorage.setCallService(getApplicationContext(), "on");
                } else if (!isChecked) {
                    sharedPreferencesStorage.setCallService(getApplicationContext(), "off");
                }
            }
        });


        switch_unknowncall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferencesStorage.setUnKnownCallService(getApplicationContext(), "on");

                } else if (!isChecked) {

                    sharedPreferencesStorage.setUnKnownCallService(getApplicationContext(), "off");
                }
            }
        });

        switch_repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedPreferencesStorage.setRepeatcall(getApplicationContext(), "on");

                } else if (!isChecked) {

                    sharedPreferencesStorage.setRepeatcall(getApplicationContext(), "off");
                }
            }
        });

        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakpreview("Someone Calling you");
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallAnnouncerScreen.this.onBackPressed();
            }
        });
    }

    /**
     * Speaks name right away through the engine made in onStart. QUEUE_FLUSH drops anything still
     * queued or playing, so repeated quick taps restart the phrase instead of stacking it. If tts
     * is null, the NullPointerException is printed and swallowed and the tap does nothing.
     */
    public void speakpreview(String name) {
        try {
            System.out.println("name>>>>>" + name + "....tts" + tts);
            tts.speak(name, TextToSpeech.QUEUE_FLUSH, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initSwitch() {
        // The saved text replaces the label only when it is not empty; otherwise the layout's own
        // text stays.
        if (!sharedPreferencesStorage.getText(getApplicationContext()).equalsIgnoreCase("")) {
            sharedpref_txt.setText(sharedPreferencesStorage.getText(getApplicationContext()));
        }

        // Any stored value other than "on", ignoring case, leaves the switch off.
        if (sharedPreferencesStorage.getCallService(getApplicationContext()).equalsIgnoreCase("on")) {
            switch_callerservice.setChecked(true);
        } else {
            switch_callerservice.setChecked(false);
        }
        if (sharedPreferencesStorage.getRepeatcall(getApplicationContext()).equalsIgnoreCase("on")) {
            switch_repeat.setChecked(true);
        } else {
            switch_repeat.setChecked(false);
        }

        if (sharedPreferencesStorage.getUnKnownCallService(getApplicationContext()).equalsIgnoreCase("on")) {
            switch_unknowncall.setChecked(true);
        } else {
            switch_unknowncall.setChecked(false);
        }
    }

    /**
     * Looks views up in activity_callannouncerscreen, so it has to run after setContentView. The
     * custom font goes only to the views listed at the end.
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
        layout_Text = (RelativeLayout) findViewById(R.id.layout_Text);
        sharedpref_txt = (TextView) findViewById(R.id.sharedpref_txt);

        btn_preview = (Button) findViewById(R.id.btn_preview);
        img_back = (ImageView) findViewById(R.id.img_back);

        switch_callerservice = (Switch) findViewById(R.id.switch_callerservice);
        switch_unknowncall = (Switch) findViewById(R.id.switch_unknowncall);
        switch_repeat = (Switch) findViewById(R.id.switch_repeat);

        applyfont.getApplyFont(textheader);
        applyfont.getApplyFont(txtcallannouncer);
        applyfont.getApplyFont(etxt);
        applyfont.getApplyFont(txt_speakunknown);
        applyfont.getApplyFont(txt_audiosetting);
        applyfont.getApplyFont(btn_preview);
        applyfont.getApplyFont(sharedpref_txt);
    }

    /**
     * Builds a new dialog from dialog_text on every tap. Its input field starts empty rather than
     * showing the saved text.
     */
    private void txtDialog(Context mContext) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogLayout = inflater.inflate(R.layout.dialog_text, null);
        alertDialogBuilder.setView(dialogLayout);
        // Back or a touch outside closes the dialog the same way Cancel does, with nothing saved.
        alertDialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        final EditText input_txt = (EditText) dialogLayout.findViewById(R.id.input_txt);

        TextView txtOk = (TextView) dialogLayout.findViewById(R.id.dialog_rating_lbl_ok);
        TextView txtCancel = (TextView) dialogLayout.findViewById(R.id.dialog_rating_lbl_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is stored as is, even when it is empty.
                sharedPreferencesStorage.setText(getApplicationContext(), input_txt.getText().toString());

                // An empty entry is still saved, but the label keeps whatever it already showed.
                if (!sharedPreferencesStorage.getText(getApplicationContext()).equalsIgnoreCase("")) {
                    sharedpref_txt.setText(sharedPreferencesStorage.getText(getApplicationContext()));
                }
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps a single engine per activity instance over repeated stop/start
        // cycles. The engine reports readiness through onInit on this same object.
        if (tts == null) {
            tts = new TextToSpeech(getApplicationContext(), this);
        }
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {


            int result = tts.setLanguage(Locale.ENGLISH);


            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * Stops speech and releases the engine and the banner ad before the activity goes; the field
     * is not cleared afterwards.
     */
    @Override
    public void onDestroy() {
        adView.destroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
}
