/*
 * Contract for objects that expose a string identifier through getKey.
 */
package unnamed;

public interface Keyed {
    String getKey();
}
