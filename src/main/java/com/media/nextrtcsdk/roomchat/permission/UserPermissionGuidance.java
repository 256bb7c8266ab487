/*
 * Walks the user through vendor-specific permission screens for the floating window and
 * auto-start, backed by a shared instance. The constructor picks a vendor helper only when the
 * manufacturer string is exactly "OPPO", and every public method becomes a no-op or returns false
 * when no helper exists. Path setters pass straight through to the helper. Floating-window
 * guidance first asks app ops whether the window is already allowed and only opens the vendor
 * guide when it is not.
 */
package com.media.nextrtcsdk.roomchat.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.util.Log;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.utils.DeviceUtils;
import com.media.nextrtcsdk.common.utils.OsUtil;

import java.lang.reflect.Method;

public class UserPermissionGuidance {
    /**
     * Static, so the count is shared by every instance; it only rises while a vendor helper
     * exists, and the message text is never read.
     */
    private static int g_user_permission_guidance_notify_count = 0;

    /**
     * Stays null on any device whose manufacturer is not exactly "OPPO", because equals is
     * case-sensitive.
     */
    private BasePermissionGuidance mBasePermissionGuidance = null;

    private static UserPermissionGuidance gUserPermissionGuidance = null;
    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static UserPermissionGuidance getUserPermissionGuidance()
    {
        if (gUserPermissionGuidance == null)
        {
            gUserPermissionGuidance = new UserPermissionGuidance();
        }

        return gUserPermissionGuidance;
    }


    public UserPermissionGuidance()
    {
        if(DeviceUtils.getManufacturer().equals("OPPO"))
        {
            mBasePermissionGuidance = OPPOPermissionGuidance.onCreate();
        }
    }

    public void insert_auto_run_message(String message)
    {
        if(mBasePermissionGuidance == null)
        {
            return;
        }

        g_user_permission_guidance_notify_count++;
    }

    public void setAutoRunPermissionPath(String path)
    {
        if(null != mBasePermissionGuidance)
        {
            mBasePermissionGuidance.setAutoRunPermissionPath(path);
        }
    }

    public void setFloatWindowPermissionPath(String path)
    {
        if(null != mBasePermissionGuidance)
        {
            mBasePermissionGuidance.setFloatWindowPermissionPath(path);
        }

    }

    /**
     * Returns true at once if app ops already allow the window; otherwise returns the vendor
     * guide's result, and false when there is no helper or the guide throws.
     */
    public boolean userFloatWindowPermissionGuidance()
    {
        if(mBasePermissionGuidance == null)
        {
            return false;
        }

        if(isFloatWindowOpAllowed(NRS_RTCParameters.getAppContext()))
        {
            return true;
        }

        try {
            return mBasePermissionGuidance.doFloatWindowPermissionGuide();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike the float-window path, this makes no prior permission check and always defers to the
     * vendor guide when a helper exists.
     */
    public boolean userAutoRunPermissionGuidance()
    {

        if(mBasePermissionGuidance == null)
        {
            return false;
        }

        try {
            return mBasePermissionGuidance.doAutoRunPermissionGuide();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }




    /**
     * Calls the hidden AppOpsManager.checkOp(int, int, String) through reflection and returns true
     * only for MODE_ALLOWED; any reflection or invocation failure returns false instead of
     * MODE_ERRORED.
     */
    public static boolean checkOp(Context context, int op) {

        //关于权限是否打开  悬浮窗是否打开
        AppOpsManager manager = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);


        int property = AppOpsManager.MODE_ERRORED;
        try {
            Class clazz = Class.forName(manager.getClass().getName());
            Method method = clazz.getDeclaredMethod("checkOp", int.class,
                    int.class, String.class);
            property = (Integer) method.invoke(manager, op,
                    Binder.getCallingUid(), context.getPackageName());

            Log.e("399", " property: " + property);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (property == AppOpsManager.MODE_ALLOWED) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * When OsUtil.isAtLeastKLP() holds, the answer comes from app op 24; otherwise it is true only
     * if bit 134217728 (1 << 27) is set in the application flags.
     */
    public static boolean isFloatWindowOpAllowed(Context context) {
        if (OsUtil.isAtLeastKLP()) {
            return checkOp(context, 24); // AppOpsManager.OP_SYSTEM_ALERT_WINDOW;
        } else {
            if ((context.getApplicationInfo().flags & 134217728) == 134217728) {
                return true;
            }
        }
        return false;
    }


}
