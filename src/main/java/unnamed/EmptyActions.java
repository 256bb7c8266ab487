/*
 * Offers a static run method that does nothing when called.
 */
package unnamed;

public final class EmptyActions {

    public static void run() {

    }
}
