/*
 * Thread that serves one accepted connection: it writes the HTTP-style header from
 * MediaUtils.buildResponse, then the full content of a temporary audio file in the app's files
 * directory, and half-closes the output so the peer reads to end of stream. ConnectionAcceptThread
 * starts one per accepted socket. Any exception is printed and the socket closed.
 */
package com.lge.arenalg.archive;

import android.content.Context;

import com.lge.arenalg.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 오디오 파일을 보내는 역할을 하는 스레드 클래스
 */
public final class AudioFileSender extends Thread {

    private Context context;
    private Socket socket;

    /**
     * 오디오 파일을 보내기 위한 스레드 생성자
     *
     * @param context 컨텍스트
     * @param socket  연결된 소켓
     */
    protected AudioFileSender(Context context, Socket socket) {
        this.context = context;
        this.socket = socket;
    }

    /**
     * 전송 소켓을 닫음
     *
     * @throws IOException If I/O errors occur
     */
    protected final void close() throws IOException {
        socket.shutdownInput();
        socket.shutdownOutput();
        socket.close();
    }

    @Override
    public final void run() {
        try {
            // Audio File Path
            String format = context.getResources().getString(R.string.message_audio_tv_file_extension);
            // The path is rebuilt on every run from getFilesDir() and the extension resource; if
            // no file exists there, the FileInputStream below throws and the catch closes the
            // socket.
            String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "tempAudioSendToTV." + format;
            File audioFile = new File(filePath);

            // Build Response
            MediaUtils response = new MediaUtils();

            OutputStream output = socket.getOutputStream();
            byte[] responseBytes = response.buildResponse();
            output.write(responseBytes);

            // Send Audio File
            InputStream fis = new FileInputStream(audioFile);
            ByteArrayOutputStream dos = new ByteArrayOutputStream();

            // The whole file is read into one buffer sized from available(), then copied into dos,
            // so header and body go out as two separate writes.
            int len = fis.available();
            byte[] buffer = new byte[len];

            fis.read(buffer);
            dos.write(buffer, 0, len);

            // Write EOF
            dos.write(-1);

            fis.close();
            output.write(dos.toByteArray());

            socket.shutdownOutput();
        } catch (Exception e) {
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (Exception se) {
                    se.printStackTrace();
                }
            }
        }
    }

}
