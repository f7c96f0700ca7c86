/*
 * Process-wide session state: holds the one connected DiscoveryResponse and a list of
 * BooleanCallback listeners. connect and disconnect update the device's connected flag first and
 * then notify every listener with true or false, in the order the listeners were added.
 */
package com.lge.arenalg.session;

import com.lge.arenalg.callback.BooleanCallback;
import com.lge.arenalg.model.DiscoveryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 연결된 기기와 연결 상태 리스너를 관리하는 세션 매니저
 */
public final class SessionManager {

    private static SessionManager instance = null;
    private DiscoveryResponse connectedDevice;
    private List<BooleanCallback> listeners = new ArrayList<BooleanCallback>();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public final void addListener(BooleanCallback callback){
        // Duplicates are kept, so a callback added twice is notified twice, and removeListener
        // removes only one occurrence.
        listeners.add(callback);
    }

    /**
     * 연결
     *
     * @param device the device
     */
    public final void connect(DiscoveryResponse device){
        connectedDevice = device;
        connectedDevice.setConnected(true);
        for(BooleanCallback callback : listeners){
            callback.onToggled(true);
        }
    }

    public final void removeListener(BooleanCallback callback){
        listeners.remove(callback);
    }

    /**
     * 현재 연결된 상태인지 여부 리턴
     */
    public final boolean isConnected() {
        return connectedDevice != null;
    }

    /**
     * 연결해제
     */
    public final void disconnect(){
        // Must only be called while connected, because the device is dereferenced before being
        // cleared.
        connectedDevice.setConnected(false);
        connectedDevice = null;
        for(BooleanCallback callback : listeners){
            callback.onToggled(false);
        }
    }

    /**
     * 연결된 TV 를 리턴
     */
    public final DiscoveryResponse getConnectedDevice() {
        return connectedDevice;
    }
}
