package unnamed;

/**
 * Follows a taichi config fetch: started, then ready or failed.
 */
public interface ConfigListener {
    void onStart();

    void onReady();

    void onError(int code, String msg);
}
