/*
 * Empty synchronized static method: calling it only acquires and releases the class monitor.
 */
package unnamed;

public class LockUtil {

    public static synchronized void lock() {
    }
}
