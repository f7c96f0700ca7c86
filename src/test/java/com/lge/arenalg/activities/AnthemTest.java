/*
 * Two tests of the anthem screen. The first checks that playback starts exactly 200 ms after the
 * play click. The second checks that the ringtone button copies the raw song to external storage,
 * registers it with the media store and makes it the default ringtone. The media store is replaced
 * by an in-memory provider registered under the media authority. That lets the row inserted for
 * the song be read back by the id at the end of the ringtone URI.
 */
package com.lge.arenalg.activities;

import static com.lge.arenalg.Phone.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lge.arenalg.Phone;
import com.lge.arenalg.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 5: the anthem screen. */
@RunWith(RobolectricTestRunner.class)
public class AnthemTest {

    @Test
    public void playStartsTheSongAfter200Ms() {
        List<ShadowMediaPlayer> players = Phone.knowsMedia();
        HinoActivity screen = Robolectric.buildActivity(HinoActivity.class).setup().get();
        screen.findViewById(R.id.btPlay).performClick();
        // Idling 199 ms and then 1 ms pins the delay: no player exists before 200 ms, and at 200
        // ms one is made with the song and started.
        Phone.idle(199);
        assertTrue(players.isEmpty());
        Phone.idle(1);
        assertEquals(R.raw.mais_uma_vez, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void ringtoneCopiesRegistersAndSetsTheSong() throws Exception {
        MediaStoreOfThePhone mediaStore = new MediaStoreOfThePhone();
        // Registered before the screen is built, so every media store insert and delete the screen
        // makes lands in this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        HinoActivity screen = Robolectric.buildActivity(HinoActivity.class).setup().get();
        screen.findViewById(R.id.btRingtone).performClick();

        File song = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.music_name));
        try (InputStream raw = screen.getResources().openRawResource(R.raw.mais_uma_vez)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(song.toPath()));
        }
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE);
        // The id at the end of the ringtone URI is the key insert handed out, e.g. 1 for the first
        // row.
        ContentValues row = mediaStore.rows.get(ContentUris.parseId(ringtone));
        assertEquals(song.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        // Exactly one row means no second entry for the song is left in the store.
        assertEquals(1, mediaStore.rows.size());
        assertEquals(screen.getString(R.string.ringtone_set), toastText());
    }

    /** The phone's media store, as far as the anthem screen uses it: rows kept by id, deleted by path. */
    static final class MediaStoreOfThePhone extends ContentProvider {
        final Map<Long, ContentValues> rows = new HashMap<Long, ContentValues>();
        private long nextId = 1;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied, so later changes by the caller cannot alter the stored row;
            // ids start at 1 and only grow.
            rows.put(nextId, new ContentValues(values));
            return ContentUris.withAppendedId(uri, nextId++);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int before = rows.size();
            // Only selectionArgs[0] is compared with the DATA column and the selection text is not
            // read; the result is the number removed, e.g. 1 when one row had that path.
            rows.values().removeIf(row -> selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
            return before - rows.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
