/*
 * Runs the audio settings screen with three seek bars. One sets the device's music stream volume
 * directly through AudioManager, and the other two save speech speed and pitch as strings in
 * SharedPreferencesStorage. initView has to run first: it gets the audio manager and storage,
 * sizes the volume bar to the stream's maximum and restores all three positions before onCreate
 * attaches the listeners, so restoring writes nothing. A back image closes the screen, and a
 * banner ad shows until onDestroy.
 */
package com.alvovel.nameannouncer.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvovel.nameannouncer.R;
import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;
import com.alvovel.nameannouncer.utilityservice.ApplyFont;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AudioSettingsActivity extends AppCompatActivity {

    private AdView adView;
    TextView txt_soundvolume,textView,txt_speed,txt_pitch;
    ImageView img_back;
    AudioManager audioManager;
    SeekBar seekBar_sound,seekBar_soundspeed,seekBar_soundpitch;
    SharedPreferencesStorage sharedPreferencesStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiosettings);
        initView();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // ///////////////addview
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        LinearLayout layout = (LinearLayout) findViewById(R.id.add_layout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Every change is applied, whether or not it came from the user. Flags 0 means no system
        // volume UI or sound, so progress 7 sets the music stream to step 7 silently.
        seekBar_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        progress,
                        0);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBar_soundspeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step is saved as its decimal string, so progress 50 stores "50", which
                // initView reads back with Integer.valueOf.
                sharedPreferencesStorage.setsoundSpeed(getApplicationContext(),String.valueOf(progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar_soundpitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Pitch is saved the same way as speed, as the progress number in text form.
                sharedPreferencesStorage.setsoundPitch(getApplicationContext(), String.valueOf(progress));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initView() {
        // Needed before the volume bar is sized and positioned just below.
        audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        ApplyFont applyfont = new ApplyFont(getApplicationContext());
        sharedPreferencesStorage = new SharedPreferencesStorage(getApplicationContext());
        textView = (TextView)findViewById(R.id.textView);
        txt_soundvolume = (TextView)findViewById(R.id.txt_soundvolume);
        txt_speed = (TextView)findViewById(R.id.txt_speed);
        txt_pitch = (TextView)findViewById(R.id.txt_pitch);
        img_back = (ImageView)findViewById(R.id.img_back);
        seekBar_sound = (SeekBar)findViewById(R.id.seekBar_sound);
        // The maximum comes from the stream, so each bar position matches one volume step of the
        // music stream.
        seekBar_sound.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar_sound.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBar_soundspeed = (SeekBar)findViewById(R.id.seekBar_soundspeed);
        // The stored speed must parse as an integer, or Integer.valueOf throws
        // NumberFormatException and onCreate fails; the same holds for pitch below.
        seekBar_soundspeed.setProgress(Integer.valueOf(sharedPreferencesStorage.getsoundSpeed(getApplicationContext())));
        seekBar_soundpitch = (SeekBar)findViewById(R.id.seekBar_soundpitch);
        seekBar_soundpitch.setProgress(Integer.valueOf(sharedPreferencesStorage.getsoundPitch(getApplicationContext())));

        // Applies the shared font from ApplyFont to the four labels.
        applyfont.getApplyFont(textView);
        applyfont.getApplyFont(txt_soundvolume);
        applyfont.getApplyFont(txt_speed);
        applyfont.getApplyFont(txt_pitch);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner loaded in onCreate before the activity goes away.
        adView.destroy();
        super.onDestroy();
    }
}
