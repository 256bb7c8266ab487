/*
 * Checks through AppOpsManager, by reflection, whether the calling uid's package is allowed an app
 * operation; isOverlayAllowed asks about operation 24.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.util.Log;

public class MiuiUtils {
    public static boolean isOverlayAllowed(Context context) {
        return checkOpAllowed(context, 24);
    }

    @TargetApi(19)
    public static boolean checkOpAllowed(Context context, int op) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        try {
            // A returned mode of 0 counts as allowed. Outside an incoming binder call,
            // getCallingUid gives this process's own uid.
            return ((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, Integer.valueOf(op), Integer.valueOf(Binder.getCallingUid()), context.getPackageName())).intValue() == 0;
        } catch (Exception e) {
            // Any failure, including a missing method, is logged and treated as not allowed.
            Log.e("MiuiUtils", Log.getStackTraceString(e));
            return false;
        }
    }
}
