/*
 * Tests of the live match screen against the real SQLite tables. The helpers open the screen for a
 * match id, insert and read messages through MessageTable, and create empty files for rows that
 * need an existing path. One test covers the header, the list, and the first run seeding five
 * message types and clearing the first-run flag. One checks that a reaction is stored with the
 * user's name and played, and that a quick second tap is dropped. One checks that tapping rows
 * replays a sound, an audio file or a video, or reports a missing file.
 */
package com.lge.arenalg.activities;

import static com.lge.arenalg.Phone.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lge.arenalg.Phone;
import com.lge.arenalg.R;
import com.lge.arenalg.database.MessageTable;
import com.lge.arenalg.database.TypeMessageTable;
import com.lge.arenalg.dialog.VideoPlayerDialog;
import com.lge.arenalg.model.DeviceStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 16, 17 and 20: the live match screen, reactions without a TV, playing messages. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest {

    public static LiveMatchActivity open(int matchId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveMatchActivity.class).putExtra("idMatch", matchId);
        return Robolectric.buildActivity(LiveMatchActivity.class, intent).setup().get();
    }

    public static List<DeviceStatus> messages(int matchId) {
        MessageTable table = new MessageTable(RuntimeEnvironment.getApplication());
        List<DeviceStatus> result = table.getMessagesByMatch(matchId);
        // Each call opens and closes its own table connection; the returned list is still usable
        // after the close.
        table.close();
        return result;
    }

    static void addMessage(int matchId, int type, String path) {
        DeviceStatus message = new DeviceStatus();
        message.setMatchId(matchId);
        message.setType(type);
        message.setFilePath(path);
        MessageTable table = new MessageTable(RuntimeEnvironment.getApplication());
        table.insertMessage(message);
        table.close();
    }

    static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Opening and closing a FileOutputStream creates an empty file, or empties an existing
        // one, so the path exists when the screen checks it.
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void headerShowsTheMatchAndFirstRunSeedsTheTypes() {
        int id = MatchesTest.addMatch("Bahia", "Vitória", new Date());
        // Types 1 and 4 are added without a file, so the list holds two rows and both must be
        // visible.
        addMessage(id, 1, "");
        addMessage(id, 4, "");
        LiveMatchActivity screen = open(id);
        assertEquals("Bahia x Vitória", ((TextView) screen.findViewById(R.id.textViewMatchTeams)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.textViewMatchDate)).getText().toString().startsWith("Hoje - "));
        ListView list = screen.findViewById(R.id.listViewMatchComments);
        assertEquals(2, list.getCount());
        assertEquals(1, list.getLastVisiblePosition());
        // Five rows in TypeMessage and isFirstTimeApp set to false after the first opening show
        // that seeding ran and was marked done.
        assertEquals(5, DatabaseUtils.queryNumEntries(new TypeMessageTable(screen).getReadableDatabase(), "TypeMessage"));
        assertFalse(Phone.prefs().getBoolean("isFirstTimeApp", true));
    }

    @Test
    public void reactionIsStoredReloadedAndPlayedAndQuickTapsAreDropped() throws Exception {
        List<ShadowMediaPlayer> players = Phone.knowsMedia();
        Phone.userName("Joana");
        int id = MatchesTest.addMatch("Bahia", "Vitória", new Date());
        LiveMatchActivity screen = open(id);
        screen.findViewById(R.id.imageButtonGol).performClick();
        // The second tap comes 100 ms after the first and must be ignored: after 300 ms more, only
        // the type 1 message exists.
        Phone.idle(100);
        screen.findViewById(R.id.imageButtonOle).performClick();
        Phone.idle(300);
        assertEquals(1, messages(id).size());
        DeviceStatus stored = messages(id).get(0);
        assertEquals(1, stored.getType());
        assertEquals("Joana", stored.getUserName());
        assertTrue(System.currentTimeMillis() - stored.getDate().getTime() < 60000);
        ListView list = screen.findViewById(R.id.listViewMatchComments);
        assertEquals(1, list.getCount());
        Phone.waitFor(() -> !players.isEmpty() && players.get(0).getSourceResId() != 0);
        assertEquals(R.raw.gol, players.get(0).getSourceResId());

        // By now 100+300+100 = 500 ms have passed since the first tap, enough for a new tap to
        // count, and it is stored second as type 4.
        Phone.idle(100);
        screen.findViewById(R.id.imageButtonOle).performClick();
        Phone.idle(200);
        assertEquals(4, messages(id).get(1).getType());
    }

    @Test
    public void tappingRowsReplaysSoundsAudioAndVideoOrSaysTheFileIsGone() throws Exception {
        List<ShadowMediaPlayer> players = Phone.knowsMedia();
        int id = MatchesTest.addMatch("Bahia", "Vitória", new Date());
        File audio = file("comment.m4a");
        File video = file("goal.mp4");
        addMessage(id, 2, "");
        addMessage(id, 5, audio.getPath());
        addMessage(id, 1, video.getPath());
        addMessage(id, 5, "/nowhere/gone.m4a");
        LiveMatchActivity screen = open(id);
        ListView list = screen.findViewById(R.id.listViewMatchComments);
        for (int i = 0; i < 4; i++) {
            // Only row 2, type 1 with the video path, may have its share button enabled; the row
            // with no path, the audio row and the row with a missing path may not.
            assertEquals(i == 2, list.getAdapter().getView(i, null, list).findViewById(R.id.imageButtonMessageShare).isEnabled());
        }

        list.performItemClick(null, 0, 0);
        // Each wait checks both the player count and its source, because a player exists before
        // its source is set.
        Phone.waitFor(() -> players.size() == 1 && players.get(0).getSourceResId() != 0);
        assertEquals(R.raw.trave, players.get(0).getSourceResId());
        list.performItemClick(null, 1, 1);
        Phone.waitFor(() -> players.size() == 2 && players.get(1).getDataSource() != null);
        // An audio row plays its file path, parsed as a Uri, in a new player.
        assertEquals(DataSource.toDataSource(screen, Uri.parse(audio.getPath())), players.get(1).getDataSource());

        list.performItemClick(null, 2, 2);
        VideoPlayerDialog player = (VideoPlayerDialog) ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        player.findViewById(R.id.close).performClick();
        assertFalse(player.isShowing());

        // The last row's path does not exist, so the tap gives the file-not-found toast instead of
        // playback.
        list.performItemClick(null, 3, 3);
        assertEquals(screen.getString(R.string.toast_message_file_not_found), toastText());
    }
}
