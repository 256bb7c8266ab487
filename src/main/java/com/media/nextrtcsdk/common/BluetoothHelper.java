/*
 * Manages an A2DP connection to a bonded Bluetooth device chosen by name, using static profile
 * proxies and audio state shared by every method. initA2dp must run first: it requests the A2DP
 * and headset proxies, which arrive asynchronously in the service listener. connectA2dp then
 * raises the device priority, calls connect by reflection, saves the audio mode, switches to
 * MODE_NORMAL (0) and plays a bundled sound. disconnectA2dp reverses this and restores the saved
 * mode, and unInitA2dp also closes the proxies.
 */
package com.media.nextrtcsdk.common;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;

public class BluetoothHelper {
    private static final String TAG = "BluetoothHelper";

    static BluetoothProfile.ServiceListener serviceListener;
    static BluetoothAdapter bluetoothAdapter=null;
    static BluetoothA2dp mA2dp;
    static BluetoothHeadset mHeadset;
    /**
     * Obtained when the class first loads, so ContextHolder must already hold a context by then.
     */
    static AudioManager audioManager=(AudioManager)ContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
    /**
     * -1 means no mode is saved; disconnect restores the mode only when a real one was saved.
     */
    static int audiomode_original=-1;
    static BluetoothDevice connectedDevice;
    static MediaPlayer mPlayer;

    static {
        serviceListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // Proxies arrive some time after initA2dp; until then mA2dp stays null and
                // connectA2dp returns early.
                if (profile == BluetoothProfile.A2DP) mA2dp = (BluetoothA2dp) proxy;
                else if (profile == BluetoothProfile.HEADSET) mHeadset = (BluetoothHeadset) proxy;

                if(!audioManager.isBluetoothA2dpOn()) {
                    NRS_LogUtil.d(TAG,"bluetooth a2dp is not on while service connected");
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                // Only the A2DP proxy is cleared here; mHeadset keeps its last value.
                if (profile == BluetoothProfile.A2DP) mA2dp = null;
            }

        };
    }


    public static void initA2dp() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.getProfileProxy(NRS_RTCParameters.getAppContext(), serviceListener, BluetoothProfile.A2DP);
        bluetoothAdapter.getProfileProxy(NRS_RTCParameters.getAppContext(), serviceListener, BluetoothProfile.HEADSET);
    }

    /**
     * Names must match exactly; if several bonded devices share a name, the last one iterated is
     * chosen.
     */
    public static void connectA2dp(String deviceName) {
        Set<BluetoothDevice> bondedSet = bluetoothAdapter.getBondedDevices();
        Iterator<BluetoothDevice> iterator = bondedSet.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice device = iterator.next();
            if(device.getName().equals(deviceName)) {
                connectedDevice = device;
            }
        }
        // Without a matched device or a connected A2DP proxy, no priority, mode or sound change
        // happens.
        if(connectedDevice==null || mA2dp==null) return;
        setPriority(connectedDevice, 100); //Set priority
        BluetoothDevice device = connectedDevice;
        try {
            // Any reflection failure is printed and skips the mode change and sound that follow.
            Method connect = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            connect.invoke(mA2dp, device);
            // The current mode is saved before switching so disconnectA2dp can put it back.
            audiomode_original=audioManager.getMode();
            audioManager.setMode(0);
            playMusic();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowers priority to 0 and calls disconnect by reflection when the proxy exists; the finally
     * block restores the saved mode even if reflection fails, then the device and saved mode are
     * cleared.
     */
    public static void disconnectA2dp() {
        if(connectedDevice==null) return;
        setPriority(connectedDevice, 0); //Set priority
        BluetoothDevice device = connectedDevice;
        try {
            Method connect = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
            if (mA2dp != null) connect.invoke(mA2dp, device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            if(audiomode_original!=-1) {
                audioManager.setMode(audiomode_original);
            }
        }
        connectedDevice=null;
        audiomode_original=-1;

    }

    /**
     * Any earlier player is released first, so only one instance is held; an IOException is
     * printed and the sound is skipped.
     */
    private static void playMusic() {
        if (mPlayer != null) mPlayer.release();
        mPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor mAudioSentSoundFd;
            mAudioSentSoundFd = NRS_RTCParameters.getAppContext().getAssets().openFd("sound/call_interrupt.mp3");
            mPlayer.setDataSource(mAudioSentSoundFd.getFileDescriptor(), mAudioSentSoundFd.getStartOffset(), mAudioSentSoundFd.getLength());
            // The descriptor can be closed once setDataSource has returned.
            mAudioSentSoundFd.close();
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without an A2DP proxy; any exception is printed and ignored. Connect passes 100
     * and disconnect passes 0.
     */
    public static void setPriority(BluetoothDevice device, int priority) {
        if (mA2dp ==null) return;
        try {
            Method connectMethod = BluetoothA2dp.class.getMethod("setPriority", BluetoothDevice.class, int.class);
            connectMethod.invoke(mA2dp, device, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnecting first restores the audio mode while the A2DP proxy still exists, before the
     * proxies are closed and the state cleared.
     */
    public static void unInitA2dp(){
        disconnectA2dp();
        if(mA2dp!=null) bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mA2dp);
        if(mHeadset!=null) bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mHeadset);
        connectedDevice=null;
        mA2dp =null;
        bluetoothAdapter=null;
        audiomode_original=-1;
    }

}
