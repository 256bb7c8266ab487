/*
 * Logging helpers for the WebRTC layer. Each level method prints to the Android log under a fixed
 * tag only when NRS_RTCParameters.bEnableLog is set. Whatever that flag is, it also hands "tag +
 * message" to write, which publishes it over MQTT once the MQTT checker reports ready. write and
 * its helpers are static synchronized on Logger.class, so messages from different threads go out
 * one at a time in call order.
 */
package com.media.nextrtcsdk.roomchat.webrtc.utils;

import android.os.Environment;
import android.util.Log;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;

import unnamed.MqttPublisher;
import unnamed.MqttReadyChecker;

public class Logger {

    public static void d(String tags, String msg) {
        // The Android log puts a space between tag and message. The forwarded copy joins them
        // directly.
        if (NRS_RTCParameters.bEnableLog)
            Log.d("[===================]", tags + " " + msg);

        write("[===================] " + tags + msg);
    }

    public static void e(String tags, String msg) {
        if (NRS_RTCParameters.bEnableLog)
            Log.e("[===================]", tags + " " + msg);
        write("[===================] " + tags + msg);
    }

    public static void i(String tags, String msg) {
        if (NRS_RTCParameters.bEnableLog)
            Log.i("[===================]", tags + " " + msg);
        write("[===================] " + tags + msg);
    }

    public static void w(String tags, String msg) {
        if (NRS_RTCParameters.bEnableLog)
            Log.w("[===================]", tags + " " + msg);
        write("[===================] " + tags + msg);
    }


    private static ServerSocket serversocket;
    static Socket tcpsocket;
    static OutputStream outputStream;
    /**
     * All forwarded log lines go through here and on to MQTT only.
     */
    private static synchronized void write(String message) {

        write_mqtt(message);
    }

    static FileOutputStream outStream;

    /**
     * 写入到文件中
     * @param msg
     */
    private static synchronized void write_file(String msg) {
        if (!NRS_RTCParameters.bEnableLog) {
            return;
        }

        try {
            if (outStream == null) {
                File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"aaaa.txt");
                outStream = new FileOutputStream(destDir);
            }

            outStream.write(msg.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static DatagramSocket udpsocket;

    /**
     * 使用UDP方式来发送
     *
     * @param msg
     */
    private static synchronized void write_udp(String msg) {
        if (!NRS_RTCParameters.bEnableLog) {
            return;
        }


        String newmessage = msg + "\n";

        try {
            if (udpsocket == null) {
                udpsocket = new DatagramSocket(10981);
            }

            try {
                if (udpsocket != null) {
                    // 服务器地址
                    InetAddress address = InetAddress.getByName("127.0.0.1");
                    DatagramPacket dp = new DatagramPacket(newmessage.getBytes(), newmessage.getBytes().length, address, 10981);

                    // 发送
                    udpsocket.send(dp);
                    // 将输出流里缓存的数据全部发出去
                    outputStream.flush();
                }
            } catch (Exception e) {
                outputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用TCP方式来发送
     *
     * @param msg
     */
    private static synchronized void write_tcp(String msg) {
        if (!NRS_RTCParameters.bEnableLog) {
            return;
        }


        String newmessage = msg + "\n";

        try {

            if (serversocket == null) {
                serversocket = new ServerSocket(10981);

                //单独用一个线程来接收socket
                NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        while (NRS_RTCParameters.bEnableLog) {
                            try {
                                if (serversocket != null) {
                                    tcpsocket = serversocket.accept();
                                    outputStream = tcpsocket.getOutputStream();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }

            try {
                if (tcpsocket != null && outputStream != null) {
                    outputStream.write(newmessage.getBytes());
                    outputStream.flush();
                }
            } catch (Exception e) {
                outputStream = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //////////////////////////////////////发送到MQTT服务器

    private static synchronized void write_mqtt(String msg) {

        // Lines logged before MQTT is ready are dropped, not queued.
        if(!MqttReadyChecker.isReady()){
            return;
        }

        String log = msg + "\n";
        try {

            // Each line becomes a JSON object: the send time in milliseconds as a string, the
            // global rtcid, the fixed tag "webrtc", and the message with a newline appended.
            JSONObject jsonObject = new JSONObject();

            long logtime = System.currentTimeMillis();

            jsonObject.put("time", String.valueOf(logtime));
            jsonObject.put("rtcid", NRS_RTCParameters.getRtcid());
            jsonObject.put("tag", "webrtc");
            jsonObject.put("payload", log);

            // Any exception from building or publishing the JSON is swallowed, so logging never
            // throws into the caller.
            MqttPublisher.publish(jsonObject.toString());
        }catch (Exception e){}
    }
}
