package unnamed;

/**
 * Callback types of the taichi config engine's HTTP requests.
 */
public final class HttpTask {

    /** statusCode 1 means success, with the response body (byte[]) as object. */
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = 0;

    private HttpTask() {
    }

    public interface RequestCallback {
        void onResult(int statusCode, String msg, Object object);
    }
}
