/*
 * Live view of a single match, chosen by the "idMatch" extra. It shows the team names, the date,
 * and the list of stored messages. Each reaction button maps to a message type from 1 to 4. With a
 * connected TV session the reaction goes through SoundEffectDialog. Without one it is saved
 * locally, the list is reloaded and the sound is played. Clicks are locked, then run through
 * delayed runnables. The activity listens to the session so it can reset the TV icon when the
 * connection drops. The file server runs only between onResume and onPause.
 */
package com.lge.arenalg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.adapters.MatchMessageAdapter;
import com.lge.arenalg.audio.SoundEffectPlayer;
import com.lge.arenalg.callback.BooleanCallback;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.database.MatchTable;
import com.lge.arenalg.database.MessageTable;
import com.lge.arenalg.database.TypeMessageTable;
import com.lge.arenalg.dialog.CountdownRecordDialog;
import com.lge.arenalg.dialog.SoundEffectDialog;
import com.lge.arenalg.model.DeviceStatus;
import com.lge.arenalg.model.Record;
import com.lge.arenalg.session.SessionManager;
import com.lge.arenalg.archive.FileServer;
import com.lge.arenalg.archive.MediaUtils;

import java.util.Date;
import java.util.List;

public class LiveMatchActivity extends Activity implements View.OnClickListener, BooleanCallback {

    /**
     * Taken from the "idMatch" extra in onCreate; 0 means no match was given.
     */
    int matchId;

    private TextView teamsText;
    private TextView dateText;
    private ListView commentsList;
    private ImageButton golButton;
    private ImageButton naTraveButton;
    private ImageButton frangoButton;
    private ImageButton oleButton;
    private ImageButton commentButton;

    private MenuItem tvMenuItem;

    /**
     * Set on the first click and cleared only through unlockClick; other clicks are ignored while
     * it is set.
     */
    boolean clickLocked;

    private boolean resumed;

    static void handleButtonClick(LiveMatchActivity activity, View view) {
        switch (view.getId()) {
        case R.id.imageButtonComment: {
            // Frees the sound effect player before the recording dialog opens.
            SoundEffectPlayer.getInstance(activity).release();
            CountdownRecordDialog commentDialog = new CountdownRecordDialog(activity, activity.matchId);
            if (SessionManager.getInstance().isConnected()) {
                commentDialog.setServerConfig(SessionManager.getInstance().getConnectedDevice());
            }
            commentDialog.setOnCancelListener(new LiveMatchCancelListener(activity));
            commentDialog.show();
            break;
        }

        // Maps each reaction button to its message type: Gol 1, Na Trave 2, Frango 3, Ole 4. Any
        // other view id returns without doing anything.
        default: {
            // message type of the pressed reaction button
            int type;
            switch (view.getId()) {
            case R.id.imageButtonNaTrave:
                type = 2;
                break;
            case R.id.imageButtonGol:
                type = 1;
                break;
            case R.id.imageButtonFrango:
                type = 3;
                break;
            case R.id.imageButtonOle:
                type = 4;
                break;
            default:
                return;
            }

            // With a connected session the dialog handles the reaction, and the local insert below
            // is skipped.
            if (SessionManager.getInstance().isConnected()) {
                SoundEffectDialog reactionDialog = new SoundEffectDialog(activity, activity.matchId, type);
                if (SessionManager.getInstance().isConnected()) {
                    reactionDialog.setServerConfig(SessionManager.getInstance().getConnectedDevice());
                }
                reactionDialog.setOnCancelListener(new LiveMatchDismissListener(activity));
                reactionDialog.show();
                break;
            }

            MessageTable table = new MessageTable(activity);
            DeviceStatus message = new DeviceStatus();
            message.setMatchId(activity.matchId);
            message.setType(type);
            message.setDate(new Date());
            // Uses the saved user name, or an empty string if none was saved.
            message.setUserName(activity.getSharedPreferences(activity.getResources().getString(R.string.app_preferences), Context.MODE_PRIVATE)
                    .getString("user_name", ""));
            table.insertMessage(message);
            table.close();

            // Reloads the list so the new message shows before the sound plays.
            activity.loadComments();

            SoundEffectPlayer.getInstance(activity).playSound(type);
            break;
        }
        }
    }

    static void unlockClick(LiveMatchActivity activity) {
        activity.clickLocked = false;
    }

    /**
     * Reads the match id from the intent again rather than from matchId; when the id is 0 the list
     * is left untouched.
     */
    public final void loadComments() {
        Bundle bundle;
        int id = 0;

        bundle = getIntent().getExtras();
        id = bundle.getInt("idMatch", 0);

        if (id != 0){

            MessageTable table = new MessageTable(this);
            List<DeviceStatus> result = table.getMessagesByMatch(id);
            table.close();

            DeviceStatus[] arr = new DeviceStatus[result.size()];
            result.toArray(arr);

            MatchMessageAdapter adapter = new MatchMessageAdapter(this, R.layout.list_view_match_message_row, arr);
            this.commentsList.setAdapter(adapter);
            this.commentsList.setOnItemClickListener(new LiveItemClickListener(this, arr));

            // Selects the last row so the newest message is in view, for example index 4 when
            // there are 5 messages.
            this.commentsList.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public final void onToggled(boolean result) {
        // Only a lost connection is handled; a true result does nothing here.
        if (!result) {
            // The toast appears only while the screen is in the foreground.
            if (this.resumed) {
                CustomToast.createFromResource(this, R.string.toast_message_tv_connection_lost, Toast.LENGTH_SHORT).show();
            }
            // The menu may not be built yet; onPrepareOptionsMenu then sets the icon.
            if (this.tvMenuItem != null) {
                this.tvMenuItem.setIcon(R.drawable.action_bar_tv_off);
            }

            loadComments();
        }
    }

    @Override
    public void onClick(View view) {

        // The first click locks further clicks. The view's action is posted after 200 ms and a
        // second runnable after 400 ms.
        if (!this.clickLocked) {
            this.clickLocked = true;
            view.postDelayed(new LiveDelayRunnable(this, view), 200);
            view.postDelayed(new LiveRunnable(this), 400);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_match);

        this.teamsText = (TextView) findViewById(R.id.textViewMatchTeams);
        this.dateText = (TextView) findViewById(R.id.textViewMatchDate);
        this.commentsList = (ListView) findViewById(R.id.listViewMatchComments);

        this.golButton = (ImageButton) findViewById(R.id.imageButtonGol);
        this.naTraveButton = (ImageButton) findViewById(R.id.imageButtonNaTrave);
        this.frangoButton = (ImageButton) findViewById(R.id.imageButtonFrango);
        this.oleButton = (ImageButton) findViewById(R.id.imageButtonOle);
        this.commentButton = (ImageButton) findViewById(R.id.imageButtonComment);

        this.golButton.setOnClickListener(this);
        this.naTraveButton.setOnClickListener(this);
        this.frangoButton.setOnClickListener(this);
        this.oleButton.setOnClickListener(this);
        this.commentButton.setOnClickListener(this);

        Bundle bundle;
        bundle = getIntent().getExtras();
        this.matchId = bundle.getInt("idMatch", 0);

        // With no match id, the header stays empty and no session listener is added.
        if (this.matchId != 0){

            MatchTable table = new MatchTable(this);
            Record match = table.getMatch(this.matchId);
            table.close();

            // The two teams are shown as in "A x B".
            String teams = match.getTeam1() + " x " + match.getTeam2();
            String date = MediaUtils.formatDate(match.getDate(), "dd/MM/yyyy");
            // A match dated today shows the "today" string in place of the date, followed by " - "
            // and the HH:mm time.
            if (date.equals(MediaUtils.formatDate(new Date(), "dd/MM/yyyy"))) {
                date = getResources().getString(R.string.today);
            }
            String hour = MediaUtils.formatDate(match.getDate(), "HH:mm");
            this.teamsText.setText(teams);
            this.dateText.setText(date + " - " + hour);

            // Removed again in onDestroy.
            SessionManager.getInstance().addListener(this);
        }

        SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.app_preferences), Context.MODE_PRIVATE);
        Boolean isFirstTimeApp = sp.getBoolean("isFirstTimeApp", true);
        // Fills the message type table with defaults once; the flag is then saved as false, so
        // later launches skip this.
        if(isFirstTimeApp) {

            TypeMessageTable typeMsgTable = new TypeMessageTable(this);
            typeMsgTable.populateDefaults();
            typeMsgTable.close();

            SharedPreferences.Editor spEditor = sp.edit();
            spEditor.putBoolean("isFirstTimeApp", false);
            spEditor.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.match_list, menu);
        // Kept so onToggled and onPrepareOptionsMenu can change the TV icon.
        this.tvMenuItem = menu.findItem(R.id.action_bar_search_tv);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        SessionManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_bar_search_tv:

            Intent it = new Intent(LiveMatchActivity.this, SmartTVListActivity.class);
            startActivity(it);
            break;

        default:
            break;
        }

        return true;
    }

    @Override
    protected void onPause() {
        // Undoes onResume: the sound player is freed, the file server stopped and the foreground
        // flag cleared.
        SoundEffectPlayer.getInstance(this).release();
        FileServer.getInstance(this).stopServer();
        this.resumed = false;
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The icon follows the session state; invalidateOptionsMenu in onResume makes this run
        // again.
        if (SessionManager.getInstance().isConnected()) {
            this.tvMenuItem.setIcon(R.drawable.action_bar_tv_on);
        } else {
            this.tvMenuItem.setIcon(R.drawable.action_bar_tv_off);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        setTitle(R.string.action_bar_match);

        loadComments();

        invalidateOptionsMenu();

        FileServer.getInstance(this).startServer();

        this.resumed = true;
    }
}
