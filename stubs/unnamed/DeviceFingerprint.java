/*
 * Stand-in for the app's wrapper around the third-party device-fingerprint SDK (the "dfp" that
 * ApiUserAuthLogin.Request documents as the fingerprint id), which no registry serves and which
 * is not in this project. With no SDK there is no fingerprint: getId() answers an empty id, the same
 * value the request field holds when nothing is set.
 */
package unnamed;

public final class DeviceFingerprint {
    private DeviceFingerprint() {
    }

    /** The device fingerprint id; empty, since the fingerprint SDK is not available. */
    public static String getId() {
        return "";
    }
}
