/*
 * Static helpers for media and network work: reading a media duration, saving bitmaps, simple HTTP
 * POST and UDP request/response, date formatting and parsing, share intents, and running the
 * bundled ffmpeg binary to extract audio or overlay an image on a video. The only instance state
 * is the HTTP version, status and header map that buildResponse fills to produce the header
 * AudioFileSender writes before a file body. Failures are mostly caught, printed and turned into a
 * default result such as 0, an empty string, null or false.
 */
package com.lge.arenalg.archive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * 미디어 파일 관련 처리를 위한 클래스
 */
public class MediaUtils {

    private String httpVersion;
    private int statusCode;

    /**
     * Filled by buildResponse; entries are put by key, so calling it twice on one instance
     * overwrites headers rather than duplicating them.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * 미디어 파일의 재생 시간(ms)을 얻음
     *
     * @param path 경로
     * @return 재생 시간, 실패시 0
     */
    public static long getMediaDuration(String path) {
        // Starts at 0 so that every caught failure, such as a missing or unreadable file, yields 0
        // instead of an exception.
        long duration = 0;
        MediaPlayer player = new MediaPlayer();
        // The stream and the player are released whether or not the file could be read.
        try (FileInputStream fis = new FileInputStream(path)) {
            // The player is given the descriptor of the opened stream, so path must name a local
            // file.
            player.setDataSource(fis.getFD());
            // prepare() is synchronous, so getDuration is valid once it returns; it blocks the
            // calling thread while the file is parsed.
            player.prepare();

            duration = player.getDuration();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            duration = 0;
        } catch (SecurityException e) {
            e.printStackTrace();
            duration = 0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            duration = 0;
        } catch (IOException e) {
            e.printStackTrace();
            duration = 0;
        } finally {
            player.release();
        }
        return duration;
    }

    /**
     * 디스플레이 미터 정보 얻기
     *
     * @param context 컨텍스트
     * @return the display metrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Fills a fresh DisplayMetrics from the default display of the window service, giving for
        // example width and height in pixels and the density.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * 비트맵을 지정된 경로에 저장
     *
     * @param bitmap 저장할 비트맵
     * @param path   저장 경로
     * @param format jpg png
     * @return 해당 비트맵의 경로를 리턴
     */
    public static String saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        try {
            // An empty path skips writing and is returned unchanged; a null path throws here,
            // since equals is called on it and only FileNotFoundException is caught.
            if (!path.equals("")) {
                File file = new File(path);
                if (file.exists()) {
                    //기존 파일을 삭제함
                    file.delete();
                }

                // If the file cannot be opened, for example because its parent directory is
                // missing, the FileNotFoundException is printed and the same path is still
                // returned.
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest setting; PNG ignores the quality value.
                bitmap.compress(format, 100, fos);
                try {
                    //버퍼의 내용을 모두 출력함
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * HTTP Post 를 보냄
     *
     * @param url         요청 주소
     * @param data        요청에 필요한 데이터
     * @param contentType Content Type
     * @return HTTP 리턴 코드를 문자열 형태로
     */
    public static String httpPost(String url, String data, String contentType) {
        // Connection timeout is 3 s and socket read timeout 10 s, both given in milliseconds.
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);

        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost post = new HttpPost(url);
        // Stays empty when any exception is caught; otherwise it holds only the status code as
        // text, e.g. "200", and the response body is not read.
        String response = "";

        try {
            StringEntity strEntity = new StringEntity(data, HTTP.UTF_8);
            // A null contentType leaves the entity's own content type in place.
            if (contentType != null) {
                strEntity.setContentType(contentType);
            }
            post.setEntity(strEntity);
            post.addHeader(new BasicHeader(HTTP.USER_AGENT, "UDAP/2.0"));
            HttpResponse res = client.execute(post);
            response = "" + res.getStatusLine().getStatusCode();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 시간에 맞게 포멧함
     *
     * @param date    날짜
     * @param pattern 포멧 예) yyyy-MM-dd HH:mm:ss.SSS a.
     * @return 포멧 문자열
     */

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat per call uses the default locale and time zone; an invalid
        // pattern throws IllegalArgumentException, which is not caught here.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * Send udp request array list.
     *
     * @param ip      the ip
     * @param port    the port
     * @param message the message
     * @return the array list
     */
    public static ArrayList<String> sendUdpRequest(String ip, int port, String message) {
        // Sends one datagram and collects every reply that arrives, so several devices answering
        // the same message each add their own entry.
        DatagramSocket datagramSocket = null;

        ArrayList<String> responseArray = new ArrayList<String>();
        try {
            datagramSocket = new DatagramSocket();
            // Each receive waits at most 5 s for the next reply, so after the last reply the call
            // still waits 5 s before returning.
            datagramSocket.setSoTimeout(5000);
            InetAddress inetAddress = InetAddress.getByName(ip);

            // Encoded with the platform default charset.
            byte[] buf = message.getBytes();

            DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length, inetAddress, port);
            datagramSocket.send(datagramPacket);

            while (true) {
                // A fresh 2000-byte buffer per reply; a longer datagram is cut to its first 2000
                // bytes.
                datagramPacket = new DatagramPacket(new byte[2000], 2000);
                datagramSocket.receive(datagramPacket);

                byte[] data = datagramPacket.getData();
                // Only the received length is decoded, so the unused rest of the buffer never
                // enters the string.
                String response = new String(data, 0, datagramPacket.getLength());
                responseArray.add(response);
            }
        } catch (Exception e) {
            // Any failure, the timeout included, is only logged; replies gathered before it are
            // still returned, and an empty list means no reply arrived or an earlier step failed.
            Log.d("Error", e.toString());
        }
        // The loop above ends only by the receive timeout.
        if (datagramSocket != null) {
            datagramSocket.close();
        }

        return responseArray;
    }

    /**
     * 시간을 해석
     *
     * @param date    time to parse
     * @param pattern date 형식
     * @return 해석된 날짜 리턴
     */
    public static Date parseDate(String date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date dateStamp = null;
        try {
            // Returns null when the text does not match the pattern; parse reads from the start
            // and may accept text that has extra characters after a matching prefix.
            dateStamp = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStamp;
    }

    /**
     * Share file.
     *
     * @param context  the context
     * @param file     the file
     * @param mimeType the mime type
     */
    public static void shareFile(Context context, File file, String mimeType) {
        // Only activities from these two packages are offered as share targets.
        String fbPackageName = "com.facebook.katana";
        String lgCloudPackageName = "com.lge.lgcloud.nscreen";
        List<Intent> resolveArray = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);

        PackageManager packageManager = context.getPackageManager();
        // Queried with a type-only ACTION_SEND intent to list every installed activity that
        // accepts this MIME type; if there is none the method returns without any message.
        List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(shareIntent, 0);
        if (resolvedInfoList.isEmpty()) {
            return;
        }
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.equals(fbPackageName) || packageName.equals(lgCloudPackageName)) {
                // A new intent per match, pinned to that package and carrying the file URI, so
                // each chooser entry targets exactly one app.
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(mimeType);
                shareIntent.setPackage(packageName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                resolveArray.add(shareIntent);
            }
        }

        if (!resolveArray.isEmpty()) {
            // The first match becomes the chooser's target and the rest are added as initial
            // intents; e.g. with both packages found, one is the target and the other is listed as
            // an extra entry.
            shareIntent = Intent.createChooser(resolveArray.remove(0), context.getResources().getString(R.string.dialog_share_intent_title));
            shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, resolveArray.toArray(new Parcelable[]{}));
            context.startActivity(shareIntent);
        } else {
            // When neither package is installed, a long toast with a string resource is shown
            // instead of a chooser.
            CustomToast.createToast(context, context.getResources().getString(R.string.toast_message_install_face_lgcloud), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Extracts audio track from video
     *
     * @param context     the context
     * @param videoSource the video source
     * @param destSource  the dest source
     * @return the boolean
     */
    public static boolean extractAudio(Context context, String videoSource, String destSource) {
        boolean result = true;

        // The ffmpeg binary is run from the lib folder that sits next to the files directory under
        // the app's data directory.
        String lib = context.getFilesDir().getParent() + "/lib/libffmpeg.so";

        try {
            File file3gp = new File(destSource);
            // Any old output is deleted first and its parent directories created, so ffmpeg never
            // finds an existing output file.
            file3gp.delete();
            file3gp.getParentFile().mkdirs();

            // -ac 1 mixes the audio down to one channel; the output format follows the extension
            // of destSource.
            String[] command = {lib, "-i", videoSource, "-ac", "1", destSource};
            // Becomes false when ffmpeg exits with a non-zero code; failing to start it lands in
            // the IOException branch instead.
            result = runCommand(command);
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        } catch (InterruptedException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Overlay image on video
     *
     * @param context     the context
     * @param videoSource the video source
     * @param imageSource the image source
     * @param destSource  the dest source
     * @return the boolean
     */
    public static boolean overlayImageOnVideo(Context context, String videoSource, String imageSource, String destSource) {
        boolean result = true;

        String lib = context.getFilesDir().getParent() + "/lib/libffmpeg.so";
        // Duration in ms is cut to whole seconds and one is added, e.g. 12500 ms gives 12 then 13,
        // so -t never cuts before the video ends; a failed read gives 0 and so -t 1.
        long videoDuration = MediaUtils.getMediaDuration(videoSource);
        videoDuration = videoDuration / 1000;
        videoDuration = videoDuration + 1;

        // The image is decoded only to learn its size; an undecodable file gives null and getWidth
        // throws before ffmpeg runs.
        Bitmap bitmap = BitmapFactory.decodeFile(imageSource);
        // Scales to 640 pixels wide with the height kept in proportion, e.g. a 1280x720 image
        // gives percent 0.5 and strParam 640x360.
        double percent = (640.0 / bitmap.getWidth());
        int picH = (int) (bitmap.getHeight() * percent);

        String strParam = 640 + "x" + picH;

        try {
            File file3gp = new File(destSource);
            file3gp.delete();
            file3gp.getParentFile().mkdirs();

            // -t limits the output length in seconds, and -strict -2 lets ffmpeg use experimental
            // encoders.
            String[] command = {lib, "-i", videoSource, "-i", imageSource, "-t", String.valueOf(videoDuration), "-vf",
                    "scale=" + strParam, "-strict", "-2", destSource};
            result = runCommand(command);
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        } catch (InterruptedException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs the command to its end. Its output is read as it comes, so a full pipe never stops it.
     *
     * @param command the program and its arguments
     * @return true when it exits with 0
     */
    private static boolean runCommand(String[] command) throws IOException, InterruptedException {
        // Merging stderr into stdout lets the one loop below drain both streams.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        InputStream output = process.getInputStream();
        byte[] buffer = new byte[4096];
        while (output.read(buffer) != -1) {
            // ffmpeg's log is not kept
        }
        output.close();
        // waitFor is reached only after stdout hits end of stream, which happens once the process
        // closes its output.
        return process.waitFor() == 0;
    }

    /**
     * Download bitmap bitmap.
     *
     * @param address the url
     * @return the bitmap
     */
    public static Bitmap downloadBitmap(String address) {
        // Stays null on any failure, including a stream BitmapFactory cannot decode.
        Bitmap bitmap = null;
        URL url;
        try {
            url = new URL(address);
            URLConnection conn = url.openConnection();
            // 3 s to connect and 5 s for each read, in milliseconds.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.d("Error", e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Post xml string.
     *
     * @param url   the url
     * @param query the query
     * @return the string
     */
    public static String postXml(String url, String query) {
        // Same as httpPost with the text/xml content type; the result is the status code as text,
        // or empty on failure.
        return httpPost(url, query, "text/xml");
    }

    /**
     * Build and return a response
     *
     * @return response
     */
    protected final byte[] buildResponse() {
        // Always a 200 header with no Content-Length, so the body's end is marked by the sender
        // half-closing the socket, as AudioFileSender does.
        this.httpVersion = "1.1";
        this.statusCode = 200;
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat();
        // Formatted with the default locale and time zone, so day and month names follow the
        // device language.
        formatter.applyPattern("EEE, d MMM yyyy HH:mm:ss Z");
        formatter.format(date);
        this.headers.put("Date", formatter.format(date));
        this.headers.put("Content-Type", "application/octet-stream");
        this.headers.put("Server", "File Server");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(baos);

        // The reason phrase comes from HttpStatusMessages.getMessage for the code 200.
        String response = "HTTP/" + httpVersion + " " + statusCode + " " + HttpStatusMessages.getMessage(statusCode);
        out.print(response + "\r\n");
        // Headers are written in HashMap iteration order, which is not fixed; each line ends with
        // CRLF, and the blank CRLF line after the loop ends the header block.
        for (String key : this.headers.keySet()) {
            out.print(key + ": " + this.headers.get(key) + "\r\n");
        }
        out.print("\r\n");
        out.close();
        return baos.toByteArray();
    }

}
