package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jaltabex.lxy.core.Global;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * One Volley request queue for the whole process, created on first use from the application
 * context, plus the device's local address for the DNS cache.
 */
public final class VolleyHelper {

    private static volatile RequestQueue queue;

    private VolleyHelper() {
    }

    public static RequestQueue getRequestQueue() {
        RequestQueue q = queue;
        if (q == null) {
            synchronized (VolleyHelper.class) {
                q = queue;
                if (q == null) {
                    q = Volley.newRequestQueue(Global.getAppShared().getApplication());
                    queue = q;
                }
            }
        }
        return q;
    }

    /**
     * Same queue as getRequestQueue.
     */
    public static RequestQueue getQueue() {
        return getRequestQueue();
    }

    /**
     * The first non-loopback IPv4 address of an interface that is up, or "" when there is none
     * or the interfaces cannot be read.
     */
    public static String getLocalAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
