/*
 * Turns each datagram from DetectServerAvailable.recvSocket into a single-line Base64 string and
 * passes it to the shared SocketConnectThread tagged ReadData. When
 * DetectServerAvailable.getInstance() is null, read does nothing.
 */
package com.media.nextrtcsdk.UdpService;

import android.util.Base64;

import java.net.DatagramSocket;

/**
 * UDP 的接收类
 */
public class UdpServiceReceiver {
    private static final String TAG =UdpServiceReceiver.class.getSimpleName();
    public static final int  MAX_BYTES=2048;

    private boolean mbStop = false;
    private DatagramSocket service = null;

    public static UdpServiceReceiver createInstance(){
        return new UdpServiceReceiver();
    }

    public void read(){
        mbStop = false;
        if (DetectServerAvailable.getInstance() != null){
            try{
                byte[] data = DetectServerAvailable.getInstance().recvSocket();
                if(data == null)
                    return;
                // Base64.DEFAULT breaks its output into lines, so the newlines are removed to keep
                // each message on one line.
                String message = Base64.encodeToString(data, Base64.DEFAULT).replace("\n", "");
                udp_log.i(TAG,"readService " + message);
                SocketConnectThread.getInstance().handleMessage(SocketStatusCode.ReadData,message);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void stop(){
        mbStop=true;
    }

}
