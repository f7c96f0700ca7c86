/*
 * Process-wide holder of the file server's state: running flag, server socket and context, which
 * ConnectionAcceptThread reads and writes directly. startServer sets the flag and launches one
 * accept thread; stopServer clears it and closes the socket, which breaks the blocked accept.
 */
package com.lge.arenalg.archive;

import android.content.Context;

import java.net.ServerSocket;

/**
 * 파일을 보내기 위한 서버 소켓을 관리하는 클래스. 9090 포트를 사용
 */
public final class FileServer {

    private static FileServer instance;

    boolean running;
    ServerSocket serverSocket;
    Context context;

    private FileServer(Context context) {
        this.context = context;
    }

    public static FileServer getInstance(Context context) {
        if (instance == null) {
            // The context from the first call is kept; contexts passed on later calls are ignored.
            instance = new FileServer(context);
        }
        return instance;
    }

    /**
     * 지정된 포트에서 수신을 시작
     */
    public final void startServer() {
        if (!running) {
            running = true;
            new ConnectionAcceptThread(this).start();
        }
    }

    /**
     * 포트 리스닝을 멈춤
     */
    public final void stopServer() {
        running = false;
        try {
            serverSocket.close();
        } catch (Exception e) {
            //No Action
        }
        serverSocket = null;
    }
}
