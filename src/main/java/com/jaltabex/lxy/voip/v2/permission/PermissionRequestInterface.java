/*
 * Cancel callback plus a RequestType enum naming four kinds of permission request.
 */
package com.jaltabex.lxy.voip.v2.permission;

public interface PermissionRequestInterface {

    void onCancel();

    enum RequestType {
        FloatView,
        Camera,
        Record_Audio,
        Camera_Audio,
    }
}
