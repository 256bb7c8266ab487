/*
 * Callback interface reporting success, an error with its exception, and completion.
 */
package unnamed;

public interface LoadCallback {
    public void onSuccess();
    public void onError(Exception e);
    public void onComplete();
}
