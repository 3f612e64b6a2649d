/*
 * Robolectric tests that send the app the broadcasts a phone would send (call state, incoming SMS
 * and battery) and check what CallServiceAnoucer speaks and how it drives the camera flash. Each
 * path ends in runStartedService, which takes the service the app started and runs it, and only
 * then lets the speech engine report ready, so any speech queued earlier fails the test. setUp
 * gives every test one contact, Alice. The settings that gate each announcement are changed
 * through SharedPreferencesStorage before the broadcast.
 */
package com.alvovel.nameannouncer.utilityservice;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.nCopies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.alvovel.nameannouncer.localstorage.SharedPreferencesStorage;
import com.android.providers.contacts.ContactsProvider;

import java.time.Duration;
import java.util.HexFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** What the app does when a call, an SMS or a battery change comes in. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncerTest {

    public static final String ALICE = "+15551234567";
    /** An SMS-DELIVER pdu from ALICE. */
    private static final String PDU_FROM_ALICE = "00040B915155214365F70000622110210000000002C834";
    /**
     * A number not in the contacts, used for the unknown caller rules.
     */
    private static final String STRANGER = "+15559876543";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesStorage storage = new SharedPreferencesStorage(app);

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with Alice as the only contact.
        addAliceToContacts();
    }

    /** Registers the contacts stand-in, holding one contact: Alice, with the number ALICE. */
    public static void addAliceToContacts() {
        // Registers ContactsProvider for the contacts authority, so the app's lookups by number
        // reach its in-memory list; a new registration starts empty, which smsRules relies on.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentValues alice = new ContentValues();
        alice.put(PhoneLookup.DISPLAY_NAME, "Alice");
        alice.put(PhoneLookup.NUMBER, ALICE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, alice);
    }

    /**
     * Runs the next service that the app started, as Android would, then its speech engine reports
     * ready; returns what the service spoke, none of it before the engine was ready.
     */
    public static List<String> runStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // No started service means the app chose to stay silent, which the tests see as an empty
        // list.
        if (started == null) {
            return emptyList();
        }
        Robolectric.buildService(CallServiceAnoucer.class, started).create().startCommand(0, 1);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine has not reported ready yet, so anything already spoken was queued too early.
        assertNull("spoken before the engine was ready", engine.getLastSpokenText());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine.getSpokenTextList();
    }

    /** The phone's call state changes, and the phone tells the app with a PHONE_STATE broadcast. */
    private static void phoneState(int state, String extraState, String number) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the state and number the telephony manager reports; a PhoneListener registered
        // after the broadcast is told this state first.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState));
        // Runs the receiver and the listener callback queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone rings from the number; returns what the app then spoke. */
    public static List<String> ring(String number) {
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
        return runStartedService();
    }

    @Test
    public void ringingCallFromContactIsAnnouncedByName() {
        // A contact is announced by name, followed by calling and a trailing space.
        assertEquals(asList("Alice calling "), ring(ALICE));
    }

    @Test
    public void callRules() {
        // With unknown callers off, a number not in the contacts starts nothing; once the setting
        // is on, the name spoken is Unknown.
        assertEquals("unknown caller, setting off", emptyList(), ring(STRANGER));
        storage.setUnKnownCallService(app, "on");
        assertEquals(asList("Unknown calling "), ring(STRANGER));

        storage.setRepeatcall(app, "on");
        storage.setText(app, "Hello ");
        // With repeat on, there are three copies, each led by the custom text and queued with
        // QUEUE_ADD so that they play in turn instead of cutting each other off.
        assertEquals(nCopies(3, "Hello Alice calling "), ring(ALICE));
        assertEquals(TextToSpeech.QUEUE_ADD,
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getQueueMode());
        // Reset so the later rings in this test expect one plain announcement.
        storage.setRepeatcall(app, "off");
        storage.setText(app, "");

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        storage.setSilentmode(app, "off");
        // With the ringer silent, a call is announced only when the silent mode setting is on.
        assertEquals("silent ringer, silent mode off", emptyList(), ring(ALICE));
        storage.setSilentmode(app, "on");
        assertEquals(asList("Alice calling "), ring(ALICE));

        storage.setCallService(app, "off");
        // With the call service off, nothing is spoken, even though every other setting here would
        // allow it.
        assertEquals("call service off", emptyList(), ring(ALICE));
    }

    @Test
    public void eachCallIsAnnouncedOnce() {
        ring(ALICE);
        // The idle broadcast must start nothing: each PhoneListener acts on the first state it is
        // told and then stops listening, so the earlier listener never announces Alice again.
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(asList("Alice calling "), ring(ALICE));
        // The second ring started exactly one service, and none is left over.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** An SMS from ALICE comes in; returns what the app then spoke. */
    private List<String> smsFromAlice() {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdu goes in as raw bytes, in the pdus array that an SMS_RECEIVED broadcast carries.
        sms.putExtra("pdus", new Object[] {HexFormat.of().parseHex(PDU_FROM_ALICE)});
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        return runStartedService();
    }

    @Test
    public void smsFromContactIsAnnouncedByName() {
        // An SMS is announced twice, with the second queued after the first.
        assertEquals(nCopies(2, "Sms Recieved from Alice"), smsFromAlice());
        assertEquals(TextToSpeech.QUEUE_ADD,
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getQueueMode());
    }

    @Test
    public void smsRules() {
        // A fresh, empty provider, so the sender of the SMS is unknown.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY); // no Alice
        assertEquals("unknown sender, setting off", emptyList(), smsFromAlice());
        storage.setUnKnownsmsService(app, "on");
        assertEquals(nCopies(2, "Sms Recieved from Unknown"), smsFromAlice());

        storage.setsmsService(app, "off");
        assertEquals("SMS service off", emptyList(), smsFromAlice());
    }

    /**
     * Uptime at which the flash run began; flashAt counts its seconds from here.
     */
    private long started;

    /** Advances the main looper to the given second after the service started, and returns the flash mode. */
    private String flashAt(int second) {
        // Idles only for the time left until that second, so later calls move further on; for
        // example, if started is 10000 ms and the clock reads 10400, flashAt(1) idles 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started + 1000L * second - SystemClock.uptimeMillis()));
        return CallServiceAnoucer.camera.getParameters().getFlashMode();
    }

    @Test
    public void flashBlinksOnAnnouncedCallAndSms() {
        // Notes the next looper task while both flash switches are off; if a blink had been
        // scheduled, this time would differ.
        Duration nextTask = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        ring(ALICE);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        smsFromAlice();
        assertEquals("flash switches off", nextTask, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        storage.setCallFlash(app, "on");
        ring(ALICE);
        started = SystemClock.uptimeMillis();
        // For a call the torch turns on at 1 s and off at 2 s, is on again at 25 s, and by 27 s is
        // off with the preview stopped.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashAt(1));
        assertTrue(shadowOf(CallServiceAnoucer.camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashAt(2));
        assertEquals("25th toggle", Camera.Parameters.FLASH_MODE_TORCH, flashAt(25));
        assertEquals("run over", Camera.Parameters.FLASH_MODE_OFF, flashAt(27));
        assertFalse(shadowOf(CallServiceAnoucer.camera).isPreviewing());

        storage.setSmsFlash(app, "on");
        // Ends the earlier call before the SMS arrives.
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null);
        smsFromAlice();
        started = SystemClock.uptimeMillis();
        // The SMS run is shorter: the torch is on at 7 s, and the run is over by 9 s.
        assertEquals("7th toggle", Camera.Parameters.FLASH_MODE_TORCH, flashAt(7));
        assertEquals("run over", Camera.Parameters.FLASH_MODE_OFF, flashAt(9));
    }

    /** The battery is at the level and status given, and the system broadcasts the action. */
    private List<String> battery(int level, int status, String action) {
        // Sticky, so when the action broadcast arrives the app can still read this level and
        // status, for example 15 out of a scale of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return runStartedService();
    }

    @Test
    public void lowBatteryIsSpoken() {
        storage.setBatteryalert(app, "on");
        storage.setLowBatteryalert(app, "on");
        int discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
        // With no message stored, a low battery speaks this fixed sentence twice; once a message
        // is stored, it is spoken instead.
        assertEquals(nCopies(2, "Your battery low"), battery(15, discharging, Intent.ACTION_BATTERY_LOW));
        storage.setBatterymsg(app, "Find a charger");
        assertEquals(nCopies(2, "Find a charger"), battery(20, discharging, Intent.ACTION_BATTERY_LOW));
    }

    @Test
    public void batteryRules() {
        storage.setBatteryalert(app, "on");
        storage.setFullBatteryalert(app, "on");
        int charging = BatteryManager.BATTERY_STATUS_CHARGING;
        // With the full alert on, connecting power at 50 while charging speaks this sentence
        // twice.
        assertEquals(nCopies(2, "Your battery charged"), battery(50, charging, Intent.ACTION_POWER_CONNECTED));
        // The low alert switch is still off at this point.
        assertEquals("low switch off", emptyList(),
                battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, Intent.ACTION_BATTERY_LOW));

        storage.setLowBatteryalert(app, "on");
        storage.setBatteryalert(app, "off");
        // With the main battery switch off, the low announcement stays silent even though its own
        // switch is on.
        assertEquals("battery alert off", emptyList(), battery(15, charging, Intent.ACTION_BATTERY_LOW));
    }
}
