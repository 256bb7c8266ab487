/*
 * Exposes a static audio-route switching interface whose methods here do nothing or return fixed
 * defaults: empty strings for the device list and selected device, and false for the speaker and
 * earpiece checks.
 */
package com.media.nextrtcsdk.common;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

public class AudioSwitchHelperJava {

    private static final String TAG = "AudioSwitchHelperJava";
    private static String pre_audio_devices="";
    private static String pre_selected_device="";

    private static boolean useA2dp;
    private static boolean enableHDAudio;
    private static boolean started;

    public static synchronized void start() {
    }

    public static synchronized void stop() {
    }

    public static void enableBluetoothHDAudio(boolean enabled) {
    }

    public static String getAudioOutputDevices() {
        return "";
    }

    public static boolean isSpeaker() {
        return false;
    }

    public static boolean isEarpiece() {
        return false;
    }

    public static String getSelecetedDevice() {
        return  "";
    }

    public static void deactivate() {
    }


    public static void activate() {
    }
    /**
     * Both arguments are ignored; it only logs the selected device, which is empty here, while
     * holding the class lock shared with start and stop.
     */
    public synchronized static void switchDevice(AudioRouteDevice d, String deviceName){
        NRS_LogUtil.i(TAG,"switchDevice- selecetedDevice:"+getSelecetedDevice());
    }
}
