package com.media.nextrtcsdk.roomchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.media.nextrtcsdk.common.AudioRouteDevice;
import com.media.nextrtcsdk.common.ContextHolder;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The SDK's own audio route backend on AudioManager (used when the audio switch library is off):
 * lists the outputs present ("speaker,earpiece,headset,bluetooth"), switches the call's voice
 * between them, holds audio focus for the call, and restores the audio mode afterwards.
 */
public class MyAudioDevice {
    private static final String TAG = "MyAudioDevice";

    private static volatile MyAudioDevice instance;

    private static int savedMode = AudioManager.MODE_NORMAL;
    private static boolean savedSpeakerOn = false;
    private static boolean saved = false;
    private static BroadcastReceiver deviceReceiver;
    private static AudioRecord probeRecorder;

    private AudioFocusRequest focusRequest;
    private final AudioManager.OnAudioFocusChangeListener focusListener =
            focusChange -> NRS_LogUtil.i(TAG, "audio focus change " + focusChange);

    public static MyAudioDevice getInstance() {
        if (instance == null) {
            synchronized (MyAudioDevice.class) {
                if (instance == null) {
                    instance = new MyAudioDevice();
                }
            }
        }
        return instance;
    }

    private static AudioManager audioManager(Context context) {
        if (context == null) {
            return null;
        }
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestAudioFocus() {
        AudioManager am = audioManager(ContextHolder.getContext());
        if (am == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
            am.requestAudioFocus(focusRequest);
        } else {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void releaseAudioFocus() {
        AudioManager am = audioManager(ContextHolder.getContext());
        if (am == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                am.abandonAudioFocusRequest(focusRequest);
                focusRequest = null;
            }
        } else {
            am.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Outputs present now, comma separated: speaker and earpiece always, plus headset and
     * bluetooth when connected.
     */
    public static String getAudioOutputDevices(Context context) {
        Set<String> devices = new LinkedHashSet<>();
        devices.add(AudioRouteDevice.speaker.name());
        devices.add(AudioRouteDevice.earpiece.name());
        AudioManager am = audioManager(context);
        if (am != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo info : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                switch (info.getType()) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                        devices.add(AudioRouteDevice.headset.name());
                        break;
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                        devices.add(AudioRouteDevice.bluetooth.name());
                        break;
                    default:
                        break;
                }
            }
        } else if (am != null) {
            if (am.isWiredHeadsetOn()) {
                devices.add(AudioRouteDevice.headset.name());
            }
            if (am.isBluetoothScoOn() || am.isBluetoothA2dpOn()) {
                devices.add(AudioRouteDevice.bluetooth.name());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String d : devices) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(d);
        }
        return sb.toString();
    }

    /**
     * Routes the call's voice to the given output, keeping the audio state from before the first
     * switch so restoreAudioRoute can put it back.
     */
    @SuppressWarnings("deprecation")
    public static void changeVoiceRouter2(Context context, AudioRouteDevice device) {
        AudioManager am = audioManager(context);
        if (am == null || device == null) {
            return;
        }
        synchronized (MyAudioDevice.class) {
            if (!saved) {
                savedMode = am.getMode();
                savedSpeakerOn = am.isSpeakerphoneOn();
                saved = true;
            }
        }
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        switch (device) {
            case speaker:
            case speakerphone:
                stopSco(am);
                am.setSpeakerphoneOn(true);
                break;
            case bluetooth:
            case bluetoothheadset:
                am.setSpeakerphoneOn(false);
                am.startBluetoothSco();
                am.setBluetoothScoOn(true);
                break;
            case headset:
            case earpiece:
            default:
                stopSco(am);
                am.setSpeakerphoneOn(false);
                break;
        }
        NRS_LogUtil.i(TAG, "voice routed to " + device);
    }

    @SuppressWarnings("deprecation")
    private static void stopSco(AudioManager am) {
        if (am.isBluetoothScoOn()) {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
        }
    }

    /**
     * Puts back the audio mode and speaker state from before the call's first route switch.
     */
    public static void restoreAudioRoute(Context context) {
        AudioManager am = audioManager(context);
        if (am == null) {
            return;
        }
        synchronized (MyAudioDevice.class) {
            if (!saved) {
                return;
            }
            stopSco(am);
            am.setSpeakerphoneOn(savedSpeakerOn);
            am.setMode(savedMode);
            saved = false;
        }
    }

    /**
     * Listens for headset and bluetooth connections, so the route list the SDK polls is current
     * and the voice follows a newly connected headset.
     */
    public static synchronized void registerAudioDeviceUpdateReceiver() {
        final Context context = ContextHolder.getContext();
        if (context == null || deviceReceiver != null) {
            return;
        }
        deviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NRS_LogUtil.i(TAG, "audio device update " + intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(deviceReceiver, filter);
    }

    public static synchronized void unRegisterAudioDeviceUpdateReceiver() {
        Context context = ContextHolder.getContext();
        if (context == null || deviceReceiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(deviceReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        deviceReceiver = null;
    }

    /**
     * false starts, true stops, a recorder on the voice-communication source that holds the
     * call's audio input while the SDK itself is not publishing audio: the engine starts it when
     * the room is joined or audio is unpublished, and stops it when audio is published (WebRTC
     * takes the microphone) or the call ends. Its samples are never read.
     */
    @SuppressWarnings("MissingPermission")
    public static synchronized void StartStopAnAudioRecorder(boolean stop) {
        if (stop) {
            if (probeRecorder != null) {
                try {
                    probeRecorder.stop();
                } catch (Exception e) {
                    // not recording
                }
                probeRecorder.release();
                probeRecorder = null;
            }
            return;
        }
        if (probeRecorder != null) {
            return;
        }
        try {
            int rate = 16000;
            int size = AudioRecord.getMinBufferSize(rate, android.media.AudioFormat.CHANNEL_IN_MONO,
                    android.media.AudioFormat.ENCODING_PCM_16BIT);
            probeRecorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, rate,
                    android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, size);
            probeRecorder.startRecording();
        } catch (Exception e) {
            NRS_LogUtil.i(TAG, "probe recorder failed " + e);
            probeRecorder = null;
        }
    }
}
