/*
 * Fans four in-process broadcast actions out to registered observers. A lazily created singleton
 * registers one static receiver with LocalBroadcastManager for those actions. onReceive forwards
 * each intent to every observer in registration order. The static register and unregister methods
 * reach the singleton, so the first of them creates it. A failure during that first construction
 * is swallowed, and the call does nothing. The send helpers post through the same
 * LocalBroadcastManager, using the application context from NRS_RTCParameters.
 */
package com.media.nextrtcsdk.roomchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.media.nextrtcsdk.common.NRS_RTCParameters;

import java.util.ArrayList;
import java.util.List;

public class RTCBroadcastReceiver {

    public static final String INTENT_ACTION_OPEN_UI_ACTIVITY = "INTENT_ACTION_OPEN_UI_ACTIVITY";
    public static final String INTENT_ACTION_COMING_CALL = "INTENT_ACTION_COMING_CALL";
    public static final String INTENT_ACTION_AUDIO_DEVICES_CHANGED = "INTENT_ACTION_AUDIO_DEVICES_CHANGED";
    public static final String INTENT_ACTION_AUDIO_ROUTE_CHANGED = "INTENT_ACTION_AUDIO_ROUTE_CHANGED";

    /**
     * Static, so every instance registers and unregisters this one receiver object.
     */
    private static final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                InstanceHolder.INSTANCE.notifyObservers(intent);
            } catch(ExceptionInInitializerError e) {}
        }
    };


    /**
     * Normally runs once, through InstanceHolder. It needs NRS_RTCParameters.getAppContext() to be
     * available by then.
     */
    public RTCBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_ACTION_OPEN_UI_ACTIVITY);
        intentFilter.addAction(INTENT_ACTION_COMING_CALL);
        intentFilter.addAction(INTENT_ACTION_AUDIO_DEVICES_CHANGED);
        intentFilter.addAction(INTENT_ACTION_AUDIO_ROUTE_CHANGED);
        registerLocalReceiver(intentFilter);
    }

    /**
     * Notification follows insertion order. registerObserver keeps out duplicates, judged by
     * equals.
     */
    private List<BroadcastReceiverObserver> mObservers = new ArrayList<>();

    /**
     * Holder idiom: INSTANCE is built on first access, and JVM class initialization builds it only
     * once.
     */
    public static class InstanceHolder {
        private static final RTCBroadcastReceiver INSTANCE = new RTCBroadcastReceiver();
        private InstanceHolder(){}
    }

    private void notifyObservers(Intent ar_intent) {
        // Each observer is called on its own, over a copy of the list, so an exception or an
        // unregister inside a callback does not keep later observers from that intent.
        for(BroadcastReceiverObserver observer : new ArrayList<>(mObservers)) {
            try {
                observer.onBroadcastReceiver(ar_intent);
            } catch (Exception e) {}
        }
    }

    public static void registerObserver(BroadcastReceiverObserver observer) {
        if(observer == null) {
            return;
        }
        try {
            boolean valid = InstanceHolder.INSTANCE.mObservers.contains(observer);
            if(!valid) {
                InstanceHolder.INSTANCE.mObservers.add(observer);
            }
        } catch(ExceptionInInitializerError e) {}
    }

    /**
     * sendBroadcast queues the intent, and it is delivered later on the main thread.
     */
    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(NRS_RTCParameters.getAppContext())
                .sendBroadcast(intent);
    }

    /**
     * sendBroadcastSync delivers to matching receivers, and so to the observers, before it
     * returns.
     */
    public static void sendLocalBroadcastSync(Intent intent) {
        LocalBroadcastManager.getInstance(NRS_RTCParameters.getAppContext())
                .sendBroadcastSync(intent);
    }

    public static void unRegisterObserver(BroadcastReceiverObserver observer) {
        if(observer == null) {
            return;
        }
        try {
            boolean valid = InstanceHolder.INSTANCE.mObservers == null;
            if(valid) {
                return;
            }
            // Removes the first entry equal to the observer. Removing an unregistered observer
            // does nothing.
            InstanceHolder.INSTANCE.mObservers.remove(observer);
        } catch (ExceptionInInitializerError e) {}
    }

    @Override
    public void finalize() throws Throwable {
        unregisterLocalReceiver();
        super.finalize();
    }

    public void registerLocalReceiver(IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(NRS_RTCParameters.getAppContext())
                .registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public void unregisterLocalReceiver() {
        LocalBroadcastManager.getInstance(NRS_RTCParameters.getAppContext())
                .unregisterReceiver(mBroadcastReceiver);
    }


    public interface BroadcastReceiverObserver {
        void onBroadcastReceiver(Intent intent);
    }

}
