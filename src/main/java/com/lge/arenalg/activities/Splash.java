/*
 * Shows the splash layout, loads the sound player, opens and closes each database table once, then
 * hands off to SplashNavigator after a delay.
 */
package com.lge.arenalg.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lge.arenalg.R;
import com.lge.arenalg.audio.SoundEffectPlayer;
import com.lge.arenalg.database.MatchTable;
import com.lge.arenalg.database.MessageTable;
import com.lge.arenalg.database.TypeMessageTable;

public class Splash extends Activity {

    private Handler handler;

    @Override
    public void onBackPressed() {
        // Removing the pending callback keeps SplashNavigator from running after the user has left
        // with back.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        SoundEffectPlayer.getInstance(this);

        // Each table is opened and closed at once, only for whatever its constructor does.
        new MessageTable(this).close();
        new TypeMessageTable(this).close();
        new MatchTable(this).close();

        handler = new Handler();
        // SplashNavigator runs after 2000 ms, that is 2 seconds.
        handler.postDelayed(new SplashNavigator(this), 2000L);
    }
}
