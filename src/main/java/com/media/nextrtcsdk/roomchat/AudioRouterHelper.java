/*
 * Gives static control over audio output routing, handing each call to AudioSwitchHelperJava when
 * NRS_RTCParameters.audioSwitchEnabled is set and to MyAudioDevice otherwise. start registers the
 * chosen backend and launches a PollAudioRouterTask. That task reads the route list every 300 ms
 * and sends the local broadcast INTENT_ACTION_AUDIO_DEVICES_CHANGED when the list changes; stop
 * cancels the task and unregisters the backend. Every public method is synchronized on the class,
 * so the started flag, the stored route and the task reference change together. The switch flag
 * should stay the same between start and stop, because each of them picks its backend from the
 * flag's current value.
 */
package com.media.nextrtcsdk.roomchat;

import android.content.Intent;
import android.os.AsyncTask;

import com.media.nextrtcsdk.common.AudioRouteDevice;
import com.media.nextrtcsdk.common.AudioSwitchHelperJava;
import com.media.nextrtcsdk.common.ContextHolder;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

public class AudioRouterHelper {
    private static final String TAG = AudioRouterHelper.class.getSimpleName();

    private static String current_audiodevices = "";
    /**
     * Tracked only on the MyAudioDevice path; there, isSpeaker, isEarpiece and getCurrentRouter
     * report this stored value rather than querying the system.
     */
    private static AudioRouteDevice current_selected_audio_router = AudioRouteDevice.speaker;
    /**
     * Makes start and stop idempotent: repeated calls do nothing until the other one has run.
     */
    static boolean isstarted = false;
    /*
     *
     * start() is invoked to
     * 1/ register the specific AudioDeviceUpdating eventReceiver
     * 2/ create a PollAudioRouterTask thread to poll the audio router status.
     * */
    public synchronized static void start() {
        if (!isstarted) {
            if (NRS_RTCParameters.audioSwitchEnabled) {
                AudioSwitchHelperJava.start();
                AudioSwitchHelperJava.activate();
            } else {
                MyAudioDevice.registerAudioDeviceUpdateReceiver();
            }
            // Polling starts in both modes and replaces any earlier task.
            startPollAudioRouterTask();
            isstarted = true;
        }
    }

    public synchronized static boolean isSpeaker() {
        if (NRS_RTCParameters.audioSwitchEnabled) {
            return AudioSwitchHelperJava.isSpeaker();
        } else {
            return (current_selected_audio_router == AudioRouteDevice.speaker);
        }
    }


    public synchronized static boolean isEarpiece() {
        if (NRS_RTCParameters.audioSwitchEnabled) {
            return AudioSwitchHelperJava.isEarpiece();
        } else {
            return (current_selected_audio_router == AudioRouteDevice.earpiece);
        }
    }

    /*
     * Enables Bluetooth HD audio when the audio switch is in use
     * */

    public synchronized static void enableHDBt(boolean enabled) {
        if (NRS_RTCParameters.audioSwitchEnabled) {
            AudioSwitchHelperJava.enableBluetoothHDAudio(enabled);
        }
    }

    public synchronized static void stop() {
        if (isstarted) {
            cancelPollAudioRouterTask();
            if (NRS_RTCParameters.audioSwitchEnabled) {
                AudioSwitchHelperJava.deactivate();
                AudioSwitchHelperJava.stop();
            } else {
                MyAudioDevice.unRegisterAudioDeviceUpdateReceiver();
            }
            isstarted = false;
        }
    }

    public synchronized static void restore() {
        if (!NRS_RTCParameters.audioSwitchEnabled) {
            MyAudioDevice.restoreAudioRoute(ContextHolder.getContext());
        }
    }

    /**
     * Re-applies the stored route through switchRouter with an empty param.
     */
    public synchronized static void reSwitchCurrentRouter() {
        switchRouter(current_selected_audio_router, "");
    }

    public synchronized static String getAudioRoutes() {
        if (NRS_RTCParameters.audioSwitchEnabled) {
            // Lowercased here so the poller always compares strings in the same case.
            return AudioSwitchHelperJava.getAudioOutputDevices().toLowerCase();
        } else
            return MyAudioDevice.getAudioOutputDevices(ContextHolder.getContext()).toLowerCase();
    }

    public synchronized static String getCurrentRouter() {
        if (NRS_RTCParameters.audioSwitchEnabled) {
            return AudioSwitchHelperJava.getSelecetedDevice().toUpperCase();
        } else {
            return current_selected_audio_router.name();
        }
    }

    public synchronized static void switchRouter(AudioRouteDevice device, String param) {
        // Calling start first lets a route switch work even if start was never called; start does
        // nothing when the helper has already started.
        start();
        if (NRS_RTCParameters.audioSwitchEnabled) {
            AudioSwitchHelperJava.switchDevice(device, param);
        } else {
            MyAudioDevice.changeVoiceRouter2(ContextHolder.getContext(), device);
            // Stored only after the change call returns, so a call that throws leaves the old
            // value in place.
            current_selected_audio_router = device;
        }
    }

    private static PollAudioRouterTask mAudioRouterTask = null;

    //start the polling audio router status
    private static void startPollAudioRouterTask() {
        // Cancels any previous task first so that at most one poller runs.
        cancelPollAudioRouterTask();
        mAudioRouterTask = new PollAudioRouterTask();
        mAudioRouterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //stop the polling audio router status.
    private static void cancelPollAudioRouterTask() {
        if (mAudioRouterTask != null) {
            if (!mAudioRouterTask.isCancelled()) {
                // cancel(false) does not interrupt the worker; its loop sees the cancellation at
                // its next check, within about one 300 ms sleep.
                mAudioRouterTask.cancel(false);
            }
            mAudioRouterTask = null;
        }
    }

    /*
     * Polls the audio routes and broadcasts when they change.
     */
    public static class PollAudioRouterTask extends AsyncTask<Void, String, Void> {
        /**
         * Stays null until the first poll result is delivered, so the first reading only seeds the
         * comparison and sends no broadcast.
         */
        private String lastAudioRouters = null;

        @Override
        public Void doInBackground(Void... values) {
            while (!isCancelled()) {
                //polling audio router.
                String aus = AudioRouterHelper.getAudioRoutes();

                // publishProgress hands the reading to onProgressUpdate on the main thread, where
                // lastAudioRouters is kept.
                publishProgress(aus);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupted sleep only prints the stack trace; the loop ends only through
                    // cancellation.
                    e.printStackTrace();
                }
            }
            NRS_LogUtil.i(TAG, "Exit the polling Audio router loop.");
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // For example, a reading that differs from the previous one in any character sends one
            // broadcast, while identical readings send nothing.
            if (lastAudioRouters != null && !lastAudioRouters.equals(values[0])) {
                NRS_LogUtil.i(TAG, "Audio router changed :" + values[0]);
                Intent intent = new Intent("INTENT_ACTION_AUDIO_DEVICES_CHANGED");
                RTCBroadcastReceiver.sendLocalBroadcast(intent);
            }
            lastAudioRouters = values[0];
        }
    }
}
