/*
 * Drives the launch screen, the first-run settings dialog, the help item and the main menu's
 * buttons through Robolectric. It asserts on database tables, stored preferences, toasts and the
 * next started activity. Each test builds its activity fresh. Tests that must skip the first-run
 * dialog store a user name through Phone before building InitialActivity.
 */
package com.lge.arenalg.activities;

import static com.lge.arenalg.Phone.battery;
import static com.lge.arenalg.Phone.prefs;
import static com.lge.arenalg.Phone.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lge.arenalg.R;
import com.lge.arenalg.Phone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 4: launch, user name and gender, help, the main menu's buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void splashPreparesTablesThenOpensMainMenu() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Opens the file at the splash's database path directly; each of the three table names
        // must appear exactly once in sqlite_master.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(splash.getDatabasePath("arena.db").getPath(), null, 0);
        for (String table : new String[] {"Match", "Message", "TypeMessage"}) {
            assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE name=?", new String[] {table}));
        }
        db.close();
        // Together with the next 100 ms idle, this bounds the delayed open. After 1900 ms nothing
        // has started; by 2000 ms InitialActivity has started and the splash is finishing itself.
        Phone.idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Phone.idle(100);
        assertEquals(InitialActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnSplashDropsThePendingOpen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Back before the delay ends must drop the queued open: even 3000 ms later, past the 2000
        // ms bound above, no activity starts.
        splash.onBackPressed();
        Phone.idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstRunAsksForANameAndGeneratesTheArenaImages() throws Exception {
        InitialActivity menu = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // With no user name stored, InitialActivity shows the settings dialog by itself at setup.
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());

        // An empty name is refused with a toast, and the dialog stays up.
        settings.findViewById(R.id.positiveBtn).performClick();
        assertEquals(menu.getString(R.string.toast_message_enter_your_name), toastText());
        assertTrue(settings.isShowing());

        ((EditText) settings.findViewById(R.id.editTextUserName)).setText("Joana");
        ((RadioButton) settings.findViewById(R.id.radioFemale)).setChecked(true);
        settings.findViewById(R.id.positiveBtn).performClick();
        // Female is stored as sexo 1; the fallback 0 given to getInt makes a missing key fail the
        // check.
        assertEquals("Joana", prefs().getString("user_name", ""));
        assertEquals(1, prefs().getInt("sexo", 0));

        // The test polls until the dialog closes and only then expects the nine arena PNGs, each
        // non-empty. File.length() returning 0 also covers a file that was never written.
        Phone.waitFor(() -> !settings.isShowing());
        assertFalse(settings.isShowing());
        for (int size : new int[] {50, 100, 200, 300, 400, 500, 600, 700, 800}) {
            assertTrue(size + "", new File(menu.getFilesDir(), "arena" + size + ".png").length() > 0);
        }

        // Reopening settings from the action bar must show the saved name and gender already
        // filled in.
        shadowOf(menu).clickMenuItem(R.id.action_bar_settings);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Joana", ((EditText) again.findViewById(R.id.editTextUserName)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radioFemale)).isChecked());
    }

    @Test
    public void cancelOnFirstRunClosesTheApp() {
        InitialActivity menu = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // Cancel on the first-run dialog, with no name stored, finishes the menu activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
        Phone.idle(0);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void helpMenuOpensHelp() {
        // The name is stored before setup so the menu starts as it would after a completed first
        // run.
        Phone.userName("Ana");
        InitialActivity menu = Robolectric.buildActivity(InitialActivity.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.action_bar_help);
        Intent help = shadowOf(menu).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        // Building Help from the started intent checks that the help screen sets up from it
        // without throwing.
        Robolectric.buildActivity(Help.class, help).setup();
    }

    @Test
    public void menuButtonsOpenTheirScreensOrRefuse() {
        Phone.userName("Ana");
        InitialActivity menu = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // Without the camera feature the tap is refused with the camera toast even at 50% battery,
        // and nothing starts.
        battery(50);
        menu.findViewById(R.id.btCriarArena).performClick();
        assertEquals(menu.getString(R.string.toast_message_device_dont_have_camera), toastText());
        assertNull(shadowOf(menu).getNextStartedActivity());

        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // With the camera present, 10 is still refused for low battery while 11 opens
        // CameraLGActivity, so the limit lies between those two values.
        battery(10);
        menu.findViewById(R.id.btCriarArena).performClick();
        assertEquals(menu.getString(R.string.toast_message_low_battery), toastText());
        assertNull(shadowOf(menu).getNextStartedActivity());

        battery(11);
        menu.findViewById(R.id.btCriarArena).performClick();
        assertEquals(CameraLGActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The remaining buttons each start their own screen; each getNextStartedActivity call
        // takes the intent queued by the click just before it.
        menu.findViewById(R.id.btHinoArena).performClick();
        assertEquals(HinoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btJogos).performClick();
        assertEquals(MatchListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
