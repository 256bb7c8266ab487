package com.media.nextrtcsdk.roomchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity broadcasts and tells the registered observers when the network goes away
 * or comes back (with the kind of network it came back on). Only changes are reported: the same
 * state twice in a row is told once.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    public interface NetStateChangeObserver {
        void onNetDisconnected();

        void onNetConnected(NetworkUtil.NetworkType type);
    }

    private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    private static final List<NetStateChangeObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static boolean registered = false;

    private NetworkUtil.NetworkType lastType = null;

    public static synchronized void registerReceiver(Context context) {
        if (context == null || registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(INSTANCE, filter);
        registered = true;
    }

    public static synchronized void unRegisterReceiver(Context context) {
        if (context == null || !registered) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(INSTANCE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        registered = false;
        INSTANCE.lastType = null;
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        OBSERVERS.remove(observer);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkUtil.NetworkType type = NetworkUtil.getNetworkType();
        if (type == lastType) {
            return;
        }
        lastType = type;
        for (NetStateChangeObserver observer : OBSERVERS) {
            if (type == NetworkUtil.NetworkType.NETWORK_NO) {
                observer.onNetDisconnected();
            } else {
                observer.onNetConnected(type);
            }
        }
    }
}
