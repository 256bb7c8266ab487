/*
 * Decodes each Base64 message back to bytes and hands them to DetectServerAvailable.normalSend,
 * disconnecting if decoding or sending throws. Disconnecting goes through DetectServerAvailable
 * when an instance exists; otherwise it closes the class-wide mDatagramSocket under the class
 * lock.
 */
package com.media.nextrtcsdk.UdpService;

import android.util.Base64;

import java.net.DatagramSocket;

/**
 * UDP 的发送类
 */
public class UdpServiceSender {
    private static final String TAG = UdpServiceSender.class.getSimpleName();

    private static DatagramSocket mDatagramSocket=null;
    private boolean mbStop=false;

    public static UdpServiceSender createInstance(){
        return new UdpServiceSender();
    }

    private void disconnect(){
        if (DetectServerAvailable.getInstance() != null){
            DetectServerAvailable.getInstance().disConnectSocket();
        }else {
            // Locks on the class because mDatagramSocket is static and shared by every sender
            // object.
            synchronized (UdpServiceSender.class){
                try {
                    if(mDatagramSocket != null) {
                        if (!mDatagramSocket.isClosed()){
                            mDatagramSocket.close();
                        }
                        mDatagramSocket.disconnect();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                mDatagramSocket= null;
            }
        }
    }

    public static DatagramSocket getSocket(){
        if (DetectServerAvailable.getInstance() != null){
            return DetectServerAvailable.getInstance().getActiveSocket();
        }
        return null;
    }

    /**
     * Always returns an empty string; with no DetectServerAvailable instance, the decoded bytes
     * are not sent anywhere.
     */
    public String send(String metaData  ){
        try {
            byte[] sendBuf =  Base64.decode(metaData, Base64.DEFAULT);
            if (DetectServerAvailable.getInstance() != null){
                DetectServerAvailable.getInstance().normalSend(sendBuf);
            }
        }catch (Exception e){
            e.printStackTrace();
            disconnect();
        }

        return "";
    }

    /**
     * SocketConnectThread.closeConnection calls this when the link is released, so it also
     * disconnects the socket.
     */
    public void stop(){
        mbStop = true;
        disconnect();
    }
}
