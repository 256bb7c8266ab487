/*
 * Returns CrashCore's device id, falling back to a value kept in app-private preferences when that
 * id is empty or "0".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.plugin.l_2;

public final class DeviceIdStore {
    public SharedPreferences prefs;

    public DeviceIdStore(Context context) {
        prefs = l_2.l(context, "npth", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        String deviceId = CrashCore.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            // Default "0" keeps the no-id marker when nothing was stored.
            deviceId = prefs.getString("device_id", "0");
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }
}
