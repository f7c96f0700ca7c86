/*
 * Records goal reactions and voice comments on a live match screen, with and without a paired
 * SmartTv. It checks the stored messages and the files ffmpeg builds, probed with ffprobe. Each
 * test starts a new process, installs ffmpeg, collects the shadow media players, stores the user
 * name, seeds a match and opens its live screen. pairTv pairs a TV over HTTP and connects the
 * shared session without the TV list. Native graphics mode gives real bitmaps for the TV screen
 * image, and tearDown restores the default time zone saved at construction.
 */
package com.lge.arenalg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.VideoView;

import com.lge.arenalg.Phone;
import com.lge.arenalg.R;
import com.lge.arenalg.activities.LiveMatchActivity;
import com.lge.arenalg.activities.LiveMatchTest;
import com.lge.arenalg.activities.MatchesTest;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.model.DeviceStatus;
import com.lge.arenalg.model.DiscoveryResponse;
import com.lge.arenalg.session.SessionManager;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import tv.SmartTv;

/** Jobs 18, 19 and the video part of 20: recordings with and without the TV stand-in, built with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingTest {

    private SmartTv tv;
    /**
     * Filled by Phone.knowsMedia in setUp; tests search it for the goal sound and check that every
     * player has ended.
     */
    private List<ShadowMediaPlayer> players;
    private int matchId;
    private LiveMatchActivity screen;
    /**
     * Read when the test object is built, before any test changes the default, and put back in
     * tearDown.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        Phone.installFfmpeg();
        players = Phone.knowsMedia();
        Phone.userName("Joana");
        matchId = MatchesTest.addMatch("Bahia", "Vitória", new Date());
        screen = LiveMatchTest.open(matchId);
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        if (tv != null) {
            tv.close();
        }
        Phone.newProcess();
    }

    /** The TV stand-in, paired with the requests that the TV list sends. */
    void pairTv() throws Exception {
        tv = new SmartTv("Sala");
        String pairing = "http://127.0.0.1:" + tv.httpPort() + "/udap/api/pairing";
        // Sends the same two pairing requests the TV list sends: showKey, then hello carrying the
        // key the TV shows. It then connects the session with a reply shaped as discovery would
        // return it.
        MediaUtils.postXml(pairing, "<envelope><api type=\"pairing\"><name>showKey</name></api></envelope>");
        MediaUtils.postXml(pairing, "<envelope><api type=\"pairing\"><name>hello</name><value>" + tv.shownKey() + "</value></api></envelope>");
        SessionManager.getInstance().connect(new DiscoveryResponse("LOCATION: http://127.0.0.1:" + tv.httpPort()
                + "/udap/api/data\r\nSERVER: UDAP/2.0 Sala/1.0\r\n"));
    }

    Dialog press(int button) {
        screen.findViewById(button).performClick();
        // The 400 ms idle lets the dialog opened by the button appear before it is taken as the
        // latest dialog.
        Phone.idle(400);
        return ShadowDialog.getLatestDialog();
    }

    /** ffprobe's list of the file's stream types, as "video,audio" and the like. */
    static String streams(String path) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", path).start();
        // ffprobe prints one codec type per line, and joining them with commas gives "video,audio"
        // for a video with sound. The output is read fully before waitFor, so a full pipe cannot
        // stall the process.
        String out = new String(probe.getInputStream().readAllBytes()).trim().replace('\n', ',');
        probe.waitFor();
        return out;
    }

    /** What the microphone would have written at the path the app gave the recorder: a 2 s AAC tone. */
    static void microphoneRecords(String path) throws Exception {
        // A 2 s 300 Hz sine from ffmpeg's lavfi input, encoded as AAC in an MP4 container; -y
        // overwrites any file already at the path.
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=300:duration=2",
                "-c:a", "aac", "-f", "mp4", path).inheritIO().start().waitFor();
    }

    @Test
    public void reactionWithTheTvBuildsAVideoOfItsScreenAndSoundThatThePlayerShows() throws Exception {
        pairTv();
        // A zone with a half-hour offset, under which the timer texts asserted below must still
        // read whole seconds of elapsed time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        RecordDialog dialog = (RecordDialog) press(R.id.imageButtonGol);
        // The test waits for save to be enabled; by then the TV image must be set and the gol
        // sound started.
        Phone.waitFor(() -> dialog.saveButton.isEnabled());
        assertNotNull(dialog.tvImageView.getDrawable());
        assertTrue(players.stream().anyMatch(sound -> sound.getSourceResId() == R.raw.gol
                && sound.getState() == ShadowMediaPlayer.State.STARTED));
        dialog.findViewById(R.id.save).performClick();
        Phone.waitFor(() -> !dialog.isShowing());

        // The saved reaction is type 1 by Joana, stored under the my-games directory as a file
        // with one video and one audio stream. The temporary image is gone, and every media player
        // has ended.
        DeviceStatus stored = LiveMatchTest.messages(matchId).get(0);
        assertEquals(1, stored.getType());
        assertEquals("Joana", stored.getUserName());
        assertEquals(dialog.videoFilePath, stored.getFilePath());
        assertTrue(stored.getFilePath().startsWith(FileUtils.getMyGamesDirectory()));
        assertEquals("video,audio", streams(stored.getFilePath()));
        assertFalse(new File(dialog.tempImagePath).exists());
        assertTrue(players.stream().allMatch(sound -> sound.getState() == ShadowMediaPlayer.State.END));

        ListView list = screen.findViewById(R.id.listViewMatchComments);
        assertEquals(1, list.getCount());
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.imageButtonMessageShare).isEnabled());
        // Tapping the message opens a player dialog on its file. Its chronometer reads 00:03 after
        // 3100 ms, and play resets the count to 00:00 and starts the video.
        list.performItemClick(null, 0, 0);
        Dialog player = ShadowDialog.getLatestDialog();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(stored.getFilePath(), shadowOf(video).getVideoPath());
        Chronometer timer = player.findViewById(R.id.chronometer);
        Phone.idle(3100);
        assertEquals("00:03", timer.getText().toString());
        player.findViewById(R.id.play).performClick();
        assertEquals("00:00", timer.getText().toString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        player.findViewById(R.id.close).performClick();
        assertFalse(player.isShowing());
    }

    @Test
    public void reactionWithTheTvGoneDropsTheSessionAndCloses() throws Exception {
        pairTv();
        // Closing the TV after pairing makes the reaction's request fail: the dialog closes
        // itself, the session is dropped and nothing is stored.
        tv.close();
        RecordDialog dialog = (RecordDialog) press(R.id.imageButtonOle);
        Phone.waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertFalse(SessionManager.getInstance().isConnected());
        assertTrue(LiveMatchTest.messages(matchId).isEmpty());
    }

    @Test
    public void voiceCommentSavesTheRecordingAndItsTvAudioCopy() throws Exception {
        CountdownRecordDialog dialog = (CountdownRecordDialog) press(R.id.imageButtonComment);
        // The microphone file is written at the dialog's temp path, and saving 3000 ms later
        // stores a type 5 message.
        microphoneRecords(dialog.tempAudioPath);
        Phone.idle(3000);
        dialog.findViewById(R.id.save).performClick();
        Phone.idle(0);

        DeviceStatus stored = LiveMatchTest.messages(matchId).get(0);
        assertEquals(5, stored.getType());
        assertEquals(dialog.audioFilePath, stored.getFilePath());
        // Without a TV, both the stored file and the TV copy under the games directory hold audio
        // only, and the temp file is deleted.
        assertEquals("audio", streams(dialog.audioFilePath));
        assertEquals("audio", streams(dialog.tvAudioFilePath));
        assertTrue(dialog.tvAudioFilePath.startsWith(FileUtils.getGamesDirectory(screen)));
        assertFalse(new File(dialog.tempAudioPath).exists());
        // With the temp file gone, extracting from it again returns false.
        assertFalse(MediaUtils.extractAudio(screen, dialog.tempAudioPath, dialog.tvAudioFilePath));
        assertFalse(dialog.isShowing());
        assertEquals(1, ((ListView) screen.findViewById(R.id.listViewMatchComments)).getCount());
    }

    @Test
    public void voiceCommentWithTheTvBuildsAVideoWithItsScreen() throws Exception {
        pairTv();
        CountdownRecordDialog dialog = (CountdownRecordDialog) press(R.id.imageButtonComment);
        microphoneRecords(dialog.tempAudioPath);
        Phone.waitFor(() -> dialog.saveButton.isEnabled());
        dialog.findViewById(R.id.save).performClick();
        Phone.waitFor(() -> !dialog.isShowing());

        // With a TV, the stored file becomes a video of the TV screen with the recorded sound,
        // while the TV copy stays audio only.
        assertEquals(dialog.videoFilePath, LiveMatchTest.messages(matchId).get(0).getFilePath());
        assertEquals("video,audio", streams(dialog.videoFilePath));
        assertEquals("audio", streams(dialog.tvAudioFilePath));
    }

    @Test
    public void cancelStoresNothing() {
        Dialog dialog = press(R.id.imageButtonComment);
        // Cancel closes the dialog and stores no message.
        dialog.findViewById(R.id.cancel).performClick();
        Phone.idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(LiveMatchTest.messages(matchId).isEmpty());
    }

    @Test
    public void voiceRecordingStopsAfter15Seconds() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        CountdownRecordDialog dialog = (CountdownRecordDialog) press(R.id.imageButtonComment);
        // Counting the 400 ms already idled by press, 4.6 s have passed and the display reads
        // 00:11. After 11 s more, 15.6 s in all, it reads 00:00, the record image is hidden and
        // the dialog is still showing.
        Phone.idle(4200);
        assertEquals("00:11", dialog.timer.getText().toString());
        Phone.idle(11000);
        assertEquals("00:00", dialog.timer.getText().toString());
        assertEquals(View.INVISIBLE, dialog.recordImageView.getVisibility());
        assertTrue(dialog.isShowing());
    }
}
