// Stand-in for the MSA OAID device-id SDK (com.bun.miitmdid), which no registry serves.
// Only the members the app calls. There is no SDK behind it: certificates are never accepted,
// initialisation answers "device not supported" and no listener is ever called, so no id is
// supplied.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

public class MdidSdkHelper {
    /** No SDK version stands behind this stand-in. */
    public static final int SDK_VERSION_CODE = 0;

    /** InitSdk result code: the device is not supported. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static void setGlobalTimeout(long timeoutMs) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
    }
}
