/*
 * Home menu linking to arena creation, the anthem screen and the match list. Before opening the
 * camera activity it checks two things: the device must have a camera, and the battery must be
 * above 10 percent. On the first launch, when no user name is saved, it shows the settings dialog.
 * Each time the screen resumes it restarts the background animation and replays the staggered
 * button animations.
 */
package com.lge.arenalg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.dialog.SettingsDialog;

public class InitialActivity extends Activity implements View.OnClickListener {

    private Button createArenaButton;
    private Button hinoArenaButton;
    private Button matchesButton;

    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
        case R.id.btCriarArena:
            PackageManager pm = getPackageManager();
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                CustomToast.createToast(InitialActivity.this, this.getResources().getString(R.string.toast_message_device_dont_have_camera), Toast.LENGTH_LONG).show();
                // Leaving the switch here skips the battery check and the camera launch.
                break;
            }

            // Fallback used when the battery extras are missing, so the check below passes.
            float level = 50.0f;
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // With a null receiver nothing is registered; the call only returns the last sticky
            // battery intent.
            Intent batteryStatus = registerReceiver(null, iFilter);

            int current = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int total = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (current != -1 && total != -1) {
                // Converts to a percentage, for example level 8 of scale 100 gives 8, or 45 of 50
                // gives 90.
                level = ((float) current / (float) total) * 100.0f;
            }
            // At 10 percent or below the camera is not started and only the toast is shown.
            if (level <= 10.0f) {
                CustomToast.createToast(InitialActivity.this, this.getResources().getString(R.string.toast_message_low_battery), Toast.LENGTH_LONG).show();
                break;
            }

            Intent it = new Intent(this, CameraLGActivity.class);
            startActivity(it);
            break;

        case R.id.btHinoArena:
            Intent it1 = new Intent(this, HinoActivity.class);
            startActivity(it1);
            break;

        case R.id.btJogos:
            Intent it2 = new Intent(this, MatchListActivity.class);
            startActivity(it2);
            break;

        default:
            break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);

        this.createArenaButton = (Button) findViewById(R.id.btCriarArena);
        this.createArenaButton.setOnClickListener(this);

        this.hinoArenaButton = (Button) findViewById(R.id.btHinoArena);
        this.hinoArenaButton.setOnClickListener(this);

        this.matchesButton = (Button) findViewById(R.id.btJogos);
        this.matchesButton.setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.app_preferences), Context.MODE_PRIVATE);
        String userName = sp.getString("user_name", "");

        // An empty name means settings were never saved, so the dialog opens on first launch.
        if (userName.equals("")) {

            SettingsDialog settings = new SettingsDialog(this);
            settings.setOnCancelListener(new InitialCancelListener(this));
            settings.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.initial, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_bar_settings:

            new SettingsDialog(this).show();
            break;

        case R.id.action_bar_help:
            Intent it = new Intent(InitialActivity.this, Help.class);
            startActivity(it);
            break;

        default:
            break;
        }

        // Always reports the item as handled, even for ids not matched above.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        setTitle(R.string.app_name);

        LinearLayout layout = (LinearLayout) findViewById(R.id.root);

        // Assumes the root layout's background is an AnimationDrawable; another drawable type
        // would make this cast throw.
        AnimationDrawable animationDrawable = (AnimationDrawable) layout.getBackground();
        animationDrawable.start();

        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.menu_anim);

        this.createArenaButton.startAnimation(anim1);

        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.menu_anim);
        // Offsets of 0, 100 and 200 ms make the three buttons animate in one after another.
        anim2.setStartOffset(100);

        this.hinoArenaButton.startAnimation(anim2);

        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.menu_anim);
        anim3.setStartOffset(200);

        this.matchesButton.startAnimation(anim3);
    }
}
