// Stand-in for the entry class of the event-analytics ("mda") SDK, which no registry serves.
// It keeps the calls MdaEventMonitor makes; events are not sent anywhere.
package unnamed;

import android.content.Context;

import com.jaltabex.lxy.monitor.utils.MdaPubParams;

import org.json.JSONObject;

import java.util.Map;

public final class MdaSdk {

    /** Startup-restricted channel: the SDK collects no device data. */
    public static boolean startupRestrictedChannel = false;

    private static volatile boolean initialized = false;

    private MdaSdk() {
    }

    /** Initialises the SDK with the app's public parameters. */
    public static void init(Context context, MdaPubParams params) {
        initialized = context != null && params != null;
    }

    /** Reports an event with map parameters; dropped by this stand-in. */
    public static void reportEvent(String eventId, Map<String, ?> data) {
    }

    /** Reports an event with JSON parameters; dropped by this stand-in. */
    public static void reportJsonEvent(String eventId, JSONObject data) {
    }
}
