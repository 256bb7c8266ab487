/*
 * Sends caught errors to a log call when CrashSettings enables logging; reportThrowable and
 * reportMessage only obtain the CrashSettings instance.
 */
package unnamed;

public final class CrashReporter {

    public static void reportThrowable(Throwable e) {
        CrashSettings.getInstance();
    }

    /**
     * Report caught error.
     *
     * @param e caught error
     */
    public static void reportError(Throwable e) {
        if (CrashSettings.getInstance().isLogEnabled()) {
            com.bytedance.sdk.component.utils.f.r("npth", "NPTH Catch Error", e);
        }
    }

    public static void reportMessage(String message) {
        CrashSettings.getInstance();
    }

}
