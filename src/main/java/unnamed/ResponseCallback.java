package unnamed;

/** Receives the result of an operation run off the main thread; data is null when it failed. */
public interface ResponseCallback<T> {
    void onResponse(T data);
}
