/*
 * Keeps one shared monitor that hands a cellular Internet Network to a listener. requestNetwork
 * reuses the stored network while it is still available and not marked lost. Otherwise it
 * unregisters any earlier callback and asks ConnectivityManager for a new one. That callback
 * stores the network it receives and clears the lost flag, and onLost sets the flag so the next
 * request asks again. Failure paths report null to the listener.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.lang.reflect.Method;

public class NetworkMonitor {

    public volatile static NetworkMonitor instance;

    public NetworkMonitor(Context context) {
        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the volatile field. The context is used only on the first call,
     * and later calls ignore it.
     */
    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context);
                }
            }
        }
        return instance;
    }

    public ConnectivityManager connectivityManager;

    public Network network;

    public ConnectivityManager.NetworkCallback callback;

    public boolean networkLost;

    /**
     * Reads the hidden getMobileDataEnabled through reflection; any exception, including a missing
     * method, gives false.
     */
    public static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            Object value = method.invoke(connectivityManager);
            return (boolean) (Boolean) value;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean setNetworkLost(NetworkMonitor monitor, boolean lost) {
        monitor.networkLost = lost;
        return lost;
    }

    public void requestNetwork(final NetworkReadyListener listener) {
        final ConnectivityManager connectivityManager = this.connectivityManager;
        // Without the system service the listener gets null at once.
        if (connectivityManager == null) {
            listener.onNetworkReady(null);
            return;
        }
        // 已有网络，直接调用 onNetworkReady
        if (network != null && !networkLost) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isAvailable()) {
                listener.onNetworkReady(network);
                return;
            }
        }
        // 已有回调移除
        if (callback != null) {
            try {
                // Unregistering first keeps a single callback registered. If it throws, the field
                // is cleared, and a new callback is still made below.
                connectivityManager.unregisterNetworkCallback(callback);
            } catch (Exception e) {
                callback = null;
            }
        }
        // 注册回调，请求 4G / mobile 网络
        final NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network nw) {
                try {
                    network = nw;
                    // The lost flag is cleared only after the listener returns. If the listener
                    // throws, network is reset and the listener is called again with null.
                    listener.onNetworkReady(nw);
                    setNetworkLost(NetworkMonitor.this, false);
                } catch (Exception ex) {
                    network = null;
                    listener.onNetworkReady(null);
                }
            }

            @Override
            public void onLost(Network network) {
                setNetworkLost(NetworkMonitor.this, true);
            }
        };
        boolean requested = false;
        try {
            connectivityManager.requestNetwork(request, callback);
            requested = true;
        } catch (Exception ex) {
        }
        // If requestNetwork threw, no callback will fire, so null is reported here.
        if (!requested) {
            listener.onNetworkReady(null);
        }
    }

    public interface NetworkReadyListener {
        void onNetworkReady(Network network);
    }
}
