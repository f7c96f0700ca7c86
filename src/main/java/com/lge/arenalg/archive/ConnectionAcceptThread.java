/*
 * Accept loop for FileServer: it opens the server socket on port 9090 when none exists, then,
 * while the running flag is set, accepts connections and starts an AudioFileSender for each. Any
 * exception, including accept failing after stopServer closes the socket, calls stopServer and
 * ends the thread.
 */
package com.lge.arenalg.archive;

import android.util.Log;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * 접속을 받아 오디오 파일 전송 스레드를 시작하는 스레드
 */
final class ConnectionAcceptThread extends Thread {

    private FileServer server;

    ConnectionAcceptThread(FileServer fileServer) {
        this.server = fileServer;
    }

    @Override
    public final void run() {
        try {
            if (server.serverSocket == null) {
                server.serverSocket = new ServerSocket(9090);
            }
            while (server.running) {
                Log.d("ServerSocketFile", "Waiting...");
                Socket socket = server.serverSocket.accept();
                AudioFileSender aft = new AudioFileSender(server.context, socket);
                aft.start();
                Log.d("ServerSocketFile", "Accepted");
            }
        } catch (Exception e) {
            Log.d("ServerSocketFile", "ERROR: " + e.getMessage());
            server.stopServer();
        }
    }
}
