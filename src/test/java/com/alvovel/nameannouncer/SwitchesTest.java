/*
 * Robolectric tests for MainActivity's controls and for how its service button reaches the call
 * announcer. They borrow AnnouncerTest's helpers to put Alice in the contacts and to ring, so a
 * click on the button is judged by what the announcer then speaks. open runs each screen to the
 * resumed state, and settings are read back through SharedPreferencesStorage.
 */
package com.alvovel.nameannouncer;

import static com.alvovel.nameannouncer.utilityservice.AnnouncerTest.ALICE;
import static com.alvovel.nameannouncer.utilityservice.AnnouncerTest.ring;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;
import com.alvovel.nameannouncer.utilityservice.AnnouncerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The switches screen, MainActivity, and what the service makes of it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesStorage storage = new SharedPreferencesStorage(app);

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void serviceButtonSwitchesTheAnnouncerOffAndOn() {
        AnnouncerTest.addAliceToContacts();
        ImageView button = (ImageView) open().findViewById(R.id.btnService);
        // Drops any services started while the screen opened, so ring sees only the one that a
        // call starts.
        shadowOf(app).clearStartedServices();

        // The first click turns the service off: off is stored, the call_announcer_un icon is
        // shown, a toast appears, and a ring from Alice speaks nothing.
        button.performClick();
        assertEquals("off", storage.getCallService(app));
        assertEquals(R.drawable.call_announcer_un, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("Caller Name Announcer is off", ShadowToast.getTextOfLatestToast());
        assertEquals(emptyList(), ring(ALICE));

        // A second click restores on, the call_announcer_s icon, and the spoken name.
        button.performClick();
        assertEquals("on", storage.getCallService(app));
        assertEquals(R.drawable.call_announcer_s, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(asList("Alice calling "), ring(ALICE));
    }

    @Test
    public void silentToggleBackKeyAndSpeaking() {
        MainActivity screen = open();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A static call, which speaks through the engine the opened screen created.
        MainActivity.speakCallerName("Bob calling ");
        assertEquals("Bob calling ", shadowOf(tts).getLastSpokenText());

        ((ToggleButton) screen.findViewById(R.id.toggleSlient)).performClick();
        // The click stores off, and a fresh screen shows the toggle checked, so on this toggle
        // checked goes with the stored value off.
        assertEquals("off", storage.getSilentmode(app));
        assertTrue(((ToggleButton) open().findViewById(R.id.toggleSlient)).isChecked());

        // Back must finish the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
