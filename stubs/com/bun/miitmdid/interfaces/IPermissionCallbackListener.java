// Stand-in for the MSA OAID device-id SDK (com.bun.miitmdid), which no registry serves.
// Only the members the app calls.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] grPermission);

    void onDenied(List<String> dePermissions);

    void onAskAgain(List<String> asPermissions);
}
