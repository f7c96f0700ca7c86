/*
 * Static helpers that set up the simulated phone for screen tests: media players, shared
 * preferences, battery broadcasts, toasts and the main looper. A test calls knowsMedia before
 * opening a screen, so every player made afterwards lands in the returned list. waitFor lets
 * background threads finish while still draining main-looper work they post. newProcess stops the
 * file server and clears both singletons by reflection, so no earlier test's state carries over.
 */
package com.lge.arenalg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.widget.TextView;

import com.lge.arenalg.archive.FileServer;
import com.lge.arenalg.session.SessionManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Test helper: the phone's part of a run (media it knows, battery, waiting for threads). */
public final class Phone {

    private Phone() {
    }

    /** Robolectric's media player is told about every sound; the players made are listed. */
    public static List<ShadowMediaPlayer> knowsMedia() {
        List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
        // Every data source reports 1500 ms of duration and no preparation delay, so players can
        // be prepared and started for any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // The list is synchronized because players may be made on background threads while the
        // test thread reads it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    public static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.app_preferences), Context.MODE_PRIVATE);
    }

    public static void userName(String name) {
        // commit rather than apply, so the name is written before the next screen reads it.
        prefs().edit().putString("user_name", name).commit();
    }

    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow)).getText().toString();
    }

    public static void battery(int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // With scale 100 the level reads as a percentage, e.g. 80 is 80 %; being sticky, it also
        // reaches receivers registered later.
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
    }

    /** A new process: no TV session and no file server left from an earlier test's screens. */
    public static void newProcess() throws Exception {
        FileServer.getInstance(RuntimeEnvironment.getApplication()).stopServer();
        for (Class<?> singleton : new Class<?>[] {FileServer.class, SessionManager.class}) {
            // Each class must declare a static field named exactly instance, or getDeclaredField
            // throws; setAccessible lets the write through whatever its access modifier.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Links Debian's ffmpeg where the phone's installer unpacks the app's libffmpeg.so. */
    public static void installFfmpeg() throws Exception {
        File lib = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        Files.createSymbolicLink(new File(lib, "libffmpeg.so").toPath(), Paths.get("/usr/bin/ffmpeg"));
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets background threads and tasks run until the condition holds (at most 60 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 600 rounds of 100 ms give the 60 s limit; on timeout the loop just ends and the caller's
        // asserts report the failure.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One more idle after the condition holds runs main-thread work posted in the same moment
        // the condition turned true.
        ShadowLooper.idleMainLooper();
    }
}
