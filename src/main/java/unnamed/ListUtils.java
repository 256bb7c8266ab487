/*
 * Wraps a single object in a one-element list via ArrayLists.asList.
 */
package unnamed;

import java.util.List;

public final class ListUtils {

    public static List call(Object t) {
        return ArrayLists.asList(new Object[]{t});
    }
}
