/*
 * Checks an app-op mode for this package by calling the hidden AppOpsManager.checkOp through
 * reflection, and treats any reflection or invocation failure as denied; canDrawOverlays is a
 * shortcut that passes a fixed op code.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class AppOpsChecker {
    public static boolean canDrawOverlays(Context context) {
        return checkAppOp(context, 24);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkAppOp(Context context, int op) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class<?> cls = AppOpsManager.class;
            Method method = cls.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Only MODE_ALLOWED gives true; the uid comes from Binder.getCallingUid and the
            // package name from the context.
            return ((Integer) method.invoke(mAppOps, op, Binder.getCallingUid(), context.getPackageName())).intValue() == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e("HuaweiUtils", Log.getStackTraceString(e));
            return false;
        }
    }
}
