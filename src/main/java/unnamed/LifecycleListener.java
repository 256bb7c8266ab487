/*
 * Callback interface with two no-argument hooks, onShow and onHide.
 */
package unnamed;

public interface LifecycleListener {
    public void onShow();

    public void onHide();
}
