// Stand-in for the helper around the third-party device-id ("szlm") SDK, which no registry
// serves. Without the SDK there is no id: getId() answers null and callers fall back to "".
package unnamed;

public final class SzlmHelper {

    private SzlmHelper() {
    }

    /** Starts the SDK; nothing to start without it. */
    public static void init() {
    }

    /** The SDK's device id, or null when not available. */
    public static String getId() {
        return null;
    }
}
