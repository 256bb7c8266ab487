// Stand-in for the app's repackaged Cordova fork (org.apache.cordovaNew), which no registry
// serves: its PluginResult.Status is Cordova's list plus USER_CANCEL and PERMISSION_DENIED.
package org.apache.cordovaNew;

public class PluginResult {

    public enum Status {
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        ILLEGAL_ACCESS_EXCEPTION,
        INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION,
        IO_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR,
        USER_CANCEL,
        PERMISSION_DENIED
    }

    public static final String[] StatusMessages = new String[]{
            "No result",
            "OK",
            "Class not found",
            "Illegal access",
            "Instantiation error",
            "Malformed url",
            "IO error",
            "Invalid action",
            "JSON error",
            "Error",
            "User cancel",
            "Permission denied"
    };
}
