/*
 * Static pass-throughs returning the version code and channel name that AppInfo reports for a
 * context.
 */
package unnamed;

import android.content.Context;

public class AppInfoUtils2 {

    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }

    public static String getChannelName(Context context) {
        return AppInfo.getChannelName(context);
    }
}
