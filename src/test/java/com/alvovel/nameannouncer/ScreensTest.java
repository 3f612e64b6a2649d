/*
 * Robolectric tests that drive the app's screens as a user would and read the saved settings back
 * through SharedPreferencesStorage. open builds each screen and runs it to the resumed state, and
 * then the tests click its controls. A second open of the same class checks that a setting
 * survives a fresh start, which flipsAndKeeps does for switches and check boxes. enterText works
 * the shared text dialog, and the splash test moves the main looper's clock by hand.
 */
package com.alvovel.nameannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvovel.nameannouncer.activity.AudioSettingsActivity;
import com.alvovel.nameannouncer.activity.BatteryAnnouncerActivity;
import com.alvovel.nameannouncer.activity.CallAnnouncerScreen;
import com.alvovel.nameannouncer.activity.FlashAlertActivity;
import com.alvovel.nameannouncer.activity.MenuActivity;
import com.alvovel.nameannouncer.activity.SMSAnnouncerScreen;
import com.alvovel.nameannouncer.activity.SplashScreen;
import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The start, the menu and the settings screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The screens under test and storage share this application, so storage reads what the screens
     * wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesStorage storage = new SharedPreferencesStorage(app);

    /**
     * setup() runs create, start and resume, so the returned screen has its layout and listeners
     * in place.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Clicks each control, then checks that a new start of the screen shows the new states. */
    private static void flipsAndKeeps(Class<? extends Activity> screen, int... ids) {
        Activity first = open(screen);
        // Records each state before its click, so the check after the reopen holds whatever the
        // defaults are.
        boolean[] was = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            CompoundButton control = first.findViewById(ids[i]);
            was[i] = control.isChecked();
            control.performClick();
        }
        // A second instance has only what was saved, so this check fails if a click changed just
        // the first screen's view.
        Activity again = open(screen);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(!was[i], ((CompoundButton) again.findViewById(ids[i])).isChecked());
        }
    }

    /** Opens the text dialog by clicking the given view, types the text and clicks OK or Cancel. */
    private static void enterText(Activity screen, int opener, String text, int button) {
        screen.findViewById(opener).performClick();
        // Takes the newest dialog, which must be the one the click just opened, or the text would
        // go into an older one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_txt)).setText(text);
        dialog.findViewById(button).performClick();
        // OK and Cancel both have to close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashOpensMenuAfterThreeSeconds() {
        SplashScreen splash = open(SplashScreen.class);
        // At 2.9 seconds nothing has started yet; another 0.1 seconds reaches the 3 second mark,
        // where the menu must start and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuOpensEachScreen() throws Exception {
        MenuActivity menu = open(MenuActivity.class);
        int[] entries = {R.id.btn_callannouncer, R.id.btn_smsannouncer, R.id.btn_flashalert,
                R.id.btn_batteryannouncer, R.id.btn_audiosettings, R.id.btn_switches};
        Class<?>[] screens = {CallAnnouncerScreen.class, SMSAnnouncerScreen.class, FlashAlertActivity.class,
                BatteryAnnouncerActivity.class, AudioSettingsActivity.class, MainActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Builds the screen from the exact Intent the menu sent, and the new screen must not
            // finish itself at once.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void callScreenSavesSwitchesAndPreviews() {
        flipsAndKeeps(CallAnnouncerScreen.class, R.id.switch_callerservice, R.id.switch_unknowncall, R.id.switch_repeat);
        // Each switch was flipped once, so these values show the call service starts on while
        // unknown callers and repeat start off.
        assertEquals("off", storage.getCallService(app));
        assertEquals("on", storage.getUnKnownCallService(app));
        assertEquals("on", storage.getRepeatcall(app));

        CallAnnouncerScreen screen = open(CallAnnouncerScreen.class);
        // Taken before the click, because the preview speaks through the engine created while the
        // screen opened.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        screen.findViewById(R.id.btn_preview).performClick();
        // No custom text has been stored, so the preview speaks this fixed sentence.
        assertEquals("Someone Calling you", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void callScreenTextDialog() {
        CallAnnouncerScreen screen = open(CallAnnouncerScreen.class);
        TextView label = (TextView) screen.findViewById(R.id.sharedpref_txt);
        // The label text that comes from the layout, kept so the test can check that an empty
        // entry brings it back on a new start.
        String layoutText = label.getText().toString();

        // The trailing space is kept as typed, both in storage and on the label.
        enterText(screen, R.id.layout_Text, "Hello ", R.id.dialog_rating_lbl_ok);
        assertEquals("Hello ", storage.getText(app));
        assertEquals("Hello ", label.getText().toString());
        TextView shownAgain = (TextView) open(CallAnnouncerScreen.class).findViewById(R.id.sharedpref_txt);
        assertEquals("Hello ", shownAgain.getText().toString());

        // Cancel leaves the stored text unchanged.
        enterText(screen, R.id.layout_Text, "Other", R.id.dialog_rating_lbl_cancel);
        assertEquals("Hello ", storage.getText(app));

        // An empty entry is stored, yet the open screen still shows the old text; only a new start
        // falls back to the layout's text.
        enterText(screen, R.id.layout_Text, "", R.id.dialog_rating_lbl_ok);
        assertEquals("", storage.getText(app));
        assertEquals("Hello ", label.getText().toString());
        shownAgain = (TextView) open(CallAnnouncerScreen.class).findViewById(R.id.sharedpref_txt);
        assertEquals(layoutText, shownAgain.getText().toString());
    }

    @Test
    public void smsScreenSavesSwitches() {
        flipsAndKeeps(SMSAnnouncerScreen.class, R.id.switch_sms, R.id.switch_smsunknown);
        // Each switch was flipped once, so SMS announcing starts on and unknown senders start off.
        assertEquals("off", storage.getsmsService(app));
        assertEquals("on", storage.getUnKnownsmsService(app));
    }

    @Test
    public void flashScreenSavesSwitches() {
        flipsAndKeeps(FlashAlertActivity.class, R.id.call_alertflash, R.id.sms_alertflash, R.id.app_alertflash);
        // All three flash switches start off, so one flip turns each of them on.
        assertEquals("on", storage.getCallFlash(app));
        assertEquals("on", storage.getSmsFlash(app));
        assertEquals("on", storage.getAppFlash(app));
    }

    @Test
    public void batteryScreenSavesCheckboxesAndMessage() {
        flipsAndKeeps(BatteryAnnouncerActivity.class, R.id.check_alertbattery, R.id.check_batteryfull, R.id.check_batterylow);
        // All three check boxes start unchecked, so one click turns each of them on.
        assertEquals("on", storage.getBatteryalert(app));
        assertEquals("on", storage.getFullBatteryalert(app));
        assertEquals("on", storage.getLowBatteryalert(app));

        BatteryAnnouncerActivity screen = open(BatteryAnnouncerActivity.class);
        // The battery message uses the same dialog, opened from its own row and shown in
        // txt_textbattery.
        enterText(screen, R.id.layout_testspeakingbattery, "Plug me in", R.id.dialog_rating_lbl_ok);
        assertEquals("Plug me in", storage.getBatterymsg(app));
        assertEquals("Plug me in", ((TextView) screen.findViewById(R.id.txt_textbattery)).getText().toString());
        TextView shownAgain = (TextView) open(BatteryAnnouncerActivity.class).findViewById(R.id.txt_textbattery);
        assertEquals("Plug me in", shownAgain.getText().toString());
    }

    @Test
    public void audioScreenSetsVolumeAndStoresSpeedAndPitch() {
        AudioSettingsActivity screen = open(AudioSettingsActivity.class);
        ((SeekBar) screen.findViewById(R.id.seekBar_sound)).setProgress(3);
        ((SeekBar) screen.findViewById(R.id.seekBar_soundspeed)).setProgress(40);
        ((SeekBar) screen.findViewById(R.id.seekBar_soundpitch)).setProgress(7);
        // The setProgress calls above fire each bar's listener: the volume bar's 3 goes straight
        // to the music stream, while speed 40 and pitch 7 are stored as text.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("40", storage.getsoundSpeed(app));
        assertEquals("7", storage.getsoundPitch(app));

        // A new start must set both bars back from the stored values.
        AudioSettingsActivity again = open(AudioSettingsActivity.class);
        assertEquals(40, ((SeekBar) again.findViewById(R.id.seekBar_soundspeed)).getProgress());
        assertEquals(7, ((SeekBar) again.findViewById(R.id.seekBar_soundpitch)).getProgress());
    }
}
