/*
 * Lets the user play a bundled anthem and set it as the phone's ringtone. The play button
 * schedules a MusicPlayRunnable. The ringtone button runs three steps in order: copy the raw audio
 * to external storage, register that file in the media store as a ringtone, then make that entry
 * the default ringtone. onPause releases the media player whenever one is held.
 */
package com.lge.arenalg.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HinoActivity extends Activity implements View.OnClickListener {

    private Button ringtoneButton;
    private ImageButton playButton;

    /**
     * Released in onPause when non-null; nothing in this class assigns it.
     */
    MediaPlayer mediaPlayer;

    /**
     * Copies the raw resource to the root of external storage under the music_name string and
     * overwrites any earlier copy. The copy is then made readable by every user, so the media
     * store and the ringtone system can open it.
     */
    private File extractMusicFile() throws IOException {
        File f = new File(Environment.getExternalStorageDirectory().getPath(), getString(R.string.music_name));
        // The output is opened first, so a file that cannot be written leaves no input open.
        FileOutputStream outS = new FileOutputStream(f);
        InputStream inS = getResources().openRawResource(R.raw.mais_uma_vez);
        byte[] buffer = new byte[1024];
        int count;
        try {
            // Copies in 1024-byte chunks until read reports no more bytes, for example 2500 bytes
            // as 1024, 1024, then 452.
            while((count = inS.read(buffer)) > 0) {
                outS.write(buffer, 0, count);
            }
        } finally {
            // Runs even when a read or write throws, so both streams are closed.
            inS.close();
            outS.close();
        }
        f.setReadable(true, false);

        return f;
    }

    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {

        case R.id.btPlay:
            // The 200 ms delay lets the click feedback show before playback starts.
            v.postDelayed(new MusicPlayRunnable(this), 200);
            break;

        case R.id.btRingtone:

            try {

                File musicFile = extractMusicFile();

                Uri uri = MediaStore.Audio.Media.getContentUriForPath(musicFile.getAbsolutePath());

                // Removes any earlier row for the same path first, so repeated taps do not pile up
                // duplicate media entries.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                        new String[] { musicFile.getAbsolutePath() });

                // Insert it into the database
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, musicFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, getString(R.string.music_name));
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.MediaColumns.SIZE, musicFile.length());
                values.put(MediaStore.Audio.AudioColumns.ARTIST, getString(R.string.app_name));
                // These four flags mark the entry as a ringtone only, not as a notification sound,
                // an alarm or music.
                values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
                values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

                Uri newUri = resolver.insert(uri, values);

                // Uses the URI of the row just inserted, so the ringtone points at the newly
                // registered file.
                RingtoneManager.setActualDefaultRingtoneUri(HinoActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);

                CustomToast.createFromResource(this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            break;

        default:
            break;
        }
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hino);

        this.playButton = (ImageButton) findViewById(R.id.btPlay);
        this.playButton.setOnClickListener(this);

        this.ringtoneButton = (Button) findViewById(R.id.btRingtone);
        this.ringtoneButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {

        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        setTitle(R.string.action_bar_anthem_arena);

    }

}
