/*
 * Puts obj in a one-element Object array and hands it to ArrayLists.asList.
 */
package unnamed;

import java.util.List;

public final class ObjectLists2 {
    public static List listOf(Object obj) {
        return ArrayLists.asList(new Object[]{obj});
    }
}
