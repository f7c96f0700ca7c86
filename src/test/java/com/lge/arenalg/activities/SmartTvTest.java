/*
 * Runs TV discovery, pairing, unpairing and the audio file server against a SmartTv object
 * listening on the loopback address. The app's discovery address preference points at 127.0.0.1.
 * Every test starts and ends with Phone.newProcess and closes its SmartTv, if one was made. The
 * list screen is driven by tapping rows and then polling until its searcher dialog closes, because
 * that work finishes only later. The last two tests call the UDP sender and the reply parser
 * directly.
 */
package com.lge.arenalg.activities;

import static com.lge.arenalg.Phone.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lge.arenalg.Phone;
import com.lge.arenalg.R;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.model.DiscoveryResponse;
import com.lge.arenalg.session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tv.SmartTv;

/** Jobs 21 to 24 against the smart TV stand-in on this machine's loopback address. */
@RunWith(RobolectricTestRunner.class)
public class SmartTvTest {

    /**
     * Stays null in tests that need no TV; tearDown closes it only when set.
     */
    private SmartTv tv;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        // Points discovery at loopback through the tv_discovery_address preference, so only a
        // SmartTv on this machine can answer.
        Phone.prefs().edit().putString("tv_discovery_address", "127.0.0.1").commit();
    }

    /** Each test class with graphics of its own runs in a sandbox of its own: its file server is stopped here. */
    @After
    public void tearDown() throws Exception {
        if (tv != null) {
            tv.close();
        }
        Phone.newProcess();
    }

    static SmartTVListActivity openTvList() throws Exception {
        SmartTVListActivity screen = Robolectric.buildActivity(SmartTVListActivity.class).setup().get();
        // Setup starts a search at once. The screen is returned only after the searcher dialog has
        // closed, so its list already holds the result.
        Phone.waitFor(() -> !screen.smartTVSearcher.isShowing());
        return screen;
    }

    /** Taps the first TV, reads the key on its screen and types it into the key dialog. */
    static void pair(SmartTVListActivity screen, Supplier<String> key) throws Exception {
        ListView list = screen.findViewById(R.id.listViewSmartTVs);
        // The row view is passed as null, so only the position reaches the click handler.
        list.performItemClick(null, 0, 0);
        // The first wait covers the request that makes the TV show its key. The second, after the
        // key is sent, covers the pairing request itself.
        Phone.waitFor(() -> !screen.smartTVSearcher.isShowing());
        Dialog keyDialog = ShadowDialog.getLatestDialog();
        ((EditText) keyDialog.findViewById(R.id.editTextUserName)).setText(key.get());
        keyDialog.findViewById(R.id.positiveBtn).performClick();
        Phone.waitFor(() -> !screen.smartTVSearcher.isShowing());
    }

    SmartTVListActivity pairedTvList() throws Exception {
        // The TV exists before the list opens, so the search at setup finds it; shownKey is read
        // only when the key dialog is filled.
        tv = new SmartTv("Sala");
        SmartTVListActivity screen = openTvList();
        pair(screen, tv::shownKey);
        return screen;
    }

    @Test
    public void findsTheTvThatAnswersDiscovery() throws Exception {
        tv = new SmartTv("Sala");
        ListView list = openTvList().findViewById(R.id.listViewSmartTVs);
        // One TV answers. Its row shows the name from its reply, the loopback IP and the
        // not-connected status.
        assertEquals(1, list.getCount());
        assertEquals("Sala", MatchesTest.rowText(list, 0, R.id.textViewTVName));
        assertEquals("127.0.0.1", MatchesTest.rowText(list, 0, R.id.textViewTVIP));
        assertEquals("Desconectada", MatchesTest.rowText(list, 0, R.id.textViewTVStatus));
    }

    @Test
    public void noTvAnsweringSaysSo() throws Exception {
        SmartTVListActivity screen = openTvList();
        // With no TV answering, the screen shows the not-found toast and never sets an adapter, so
        // the adapter stays null rather than empty.
        assertEquals(screen.getString(R.string.toast_message_tv_not_found), toastText());
        assertNull(((ListView) screen.findViewById(R.id.listViewSmartTVs)).getAdapter());
    }

    @Test
    public void pairingWithTheKeyOnTheTvConnects() throws Exception {
        SmartTVListActivity screen = pairedTvList();
        // After pairing, the TV, the shared SessionManager and the row's status all agree that the
        // connection is up.
        assertTrue(tv.isPaired());
        assertTrue(SessionManager.getInstance().isConnected());
        ListView list = screen.findViewById(R.id.listViewSmartTVs);
        assertEquals("Conectada", MatchesTest.rowText(list, 0, R.id.textViewTVStatus));

        // A MatchListActivity built afterwards reads the same session and shows the TV-on icon on
        // its search item.
        MatchListActivity matches = Robolectric.buildActivity(MatchListActivity.class).setup().get();
        assertEquals(R.drawable.action_bar_tv_on,
                shadowOf(shadowOf(matches).getOptionsMenu().findItem(R.id.action_bar_search_tv).getIcon()).getCreatedFromResId());
    }

    @Test
    public void aWrongKeyIsRefused() throws Exception {
        tv = new SmartTv("Sala");
        SmartTVListActivity screen = openTvList();
        // With a wrong key the TV does show a key, yet it stays unpaired, no session is made, and
        // the wrong-code toast appears.
        pair(screen, () -> "wrong");
        assertNotNull(tv.shownKey());
        assertFalse(tv.isPaired());
        assertFalse(SessionManager.getInstance().isConnected());
        assertEquals(screen.getString(R.string.toast_message_wrong_pairing_code), toastText());
    }

    @Test
    public void aTvThatCannotShowItsKeySaysSo() throws Exception {
        tv = new SmartTv("Sala");
        SmartTVListActivity screen = openTvList();
        // Closing the TV after discovery makes the key request fail, which gives the
        // cannot-show-key toast.
        tv.close();
        ((ListView) screen.findViewById(R.id.listViewSmartTVs)).performItemClick(null, 0, 0);
        Phone.waitFor(() -> !screen.smartTVSearcher.isShowing());
        assertEquals(screen.getString(R.string.toast_message_impossible_show_pairing_code), toastText());
    }

    @Test
    public void unpairingSaysByeAndDropsTheSession() throws Exception {
        int id = MatchesTest.addMatch("A", "B", new Date());
        // The live match screen is opened before pairing so that it is there to report the lost
        // connection when the session drops.
        LiveMatchActivity live = LiveMatchTest.open(id);
        SmartTVListActivity screen = pairedTvList();
        ListView list = screen.findViewById(R.id.listViewSmartTVs);
        // Tapping the already paired TV asks for confirmation. Accepting unpairs the TV, ends the
        // session and leaves the list without an adapter.
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        Phone.waitFor(() -> !SessionManager.getInstance().isConnected());
        Phone.waitFor(() -> !screen.smartTVSearcher.isShowing());
        assertFalse(tv.isPaired());
        assertNull(list.getAdapter());
        // The connection-lost toast uses the live screen's string, shown as the session ends.
        assertEquals(live.getString(R.string.toast_message_tv_connection_lost), toastText());
    }

    @Test
    public void fileServerSendsTheTvAudioWhileTheMatchIsOpen() throws Exception {
        // The file the server sends is written under this fixed name in the files directory before
        // the live screen opens.
        File audio = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tempAudioSendToTV.mp3");
        byte[] bytes = "ID3 audio".getBytes(StandardCharsets.US_ASCII);
        Files.write(audio.toPath(), bytes);
        Intent intent = new Intent().putExtra("idMatch", MatchesTest.addMatch("A", "B", new Date()));
        ActivityController<LiveMatchActivity> live = Robolectric.buildActivity(LiveMatchActivity.class, intent).setup();
        byte[] answer = null;
        // The server starts with the screen, so the connect is retried up to 50 times, 100 ms
        // apart, about 5 s in all. A ConnectException means it is not listening yet.
        for (int i = 0; i < 50 && answer == null; i++) {
            try (Socket socket = new Socket("127.0.0.1", 9090)) {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                // Reads the whole response, up to the point where the server closes the socket.
                in.transferTo(all);
                answer = all.toByteArray();
            } catch (ConnectException notYet) {
                Thread.sleep(100);
            }
        }
        // ISO-8859-1 maps each byte to one char, so the index of the blank line in the text is
        // also its byte offset in answer. The 4 skips the CRLFCRLF itself.
        String text = new String(answer, StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("HTTP/1.1 200 OK\r\n"));
        int body = text.indexOf("\r\n\r\n") + 4;
        assertArrayEquals(text, bytes, Arrays.copyOfRange(answer, body, body + bytes.length));

        // After pause and 200 ms, a connect must be refused; reaching the try body means the
        // server is still listening.
        live.pause();
        Thread.sleep(200);
        try (Socket socket = new Socket("127.0.0.1", 9090)) {
            throw new AssertionError("still listening");
        } catch (ConnectException stopped) {
            // stopped on pause
        }
    }

    @Test
    public void discoveryGoesWholeToTheGivenPortAndKeepsJustTheReply() throws Exception {
        // The non-ASCII letter gives the message more bytes than chars, and the receiver checks
        // that every byte arrives.
        String message = "B-SEARCH * HTTP/1.1\r\nHOST: São Paulo\r\n\r\n";
        // A one-element array lets the receiving thread hand the received bytes back to the test.
        byte[][] asked = new byte[1][];
        List<?> replies;
        // Port 0 takes any free port on loopback. The thread answers one datagram, sending its own
        // reply to the sender's address.
        try (DatagramSocket television = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try {
                    DatagramPacket request = new DatagramPacket(new byte[2000], 2000);
                    television.receive(request);
                    // Only getLength() bytes of the 2000-byte buffer are kept, so asked holds
                    // exactly what was sent.
                    asked[0] = Arrays.copyOf(request.getData(), request.getLength());
                    byte[] reply = "UDAP/2.0 Sala/1.0".getBytes(StandardCharsets.US_ASCII);
                    television.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            answer.start();
            replies = MediaUtils.sendUdpRequest("127.0.0.1", television.getLocalPort(), message);
            // The join waits up to 1 s for the thread to finish writing asked before the socket is
            // closed and the bytes are compared.
            answer.join(1000);
        }
        assertArrayEquals(message.getBytes(), asked[0]);
        // The replies list holds only the reply text, with none of the unused buffer.
        assertEquals(Arrays.asList("UDAP/2.0 Sala/1.0"), replies);
    }

    @Test
    public void discoveryReplyNamesTheTvWithoutItsSuffix() {
        // The raw reply ends in NUL bytes after the headers, and parsing must ignore them.
        DiscoveryResponse reply = new DiscoveryResponse("HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.5:8080/udap/api/data\r\n"
                + "SERVER: Linux/2.6 UDAP/2.0 Sala-NC/1.0\r\n\r\n\0\0");
        assertEquals("Sala", reply.getServiceType());
        assertEquals("127.0.0.5", reply.getHost());
        assertEquals(8080, reply.getPort());
        assertEquals("http://127.0.0.5", reply.getBaseUrl());
    }
}
