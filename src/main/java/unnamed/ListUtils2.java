/*
 * Wraps one object, which may be null, by passing a one-element array to ArrayLists.newArrayList.
 */
package unnamed;

import java.util.List;

public final class ListUtils2 {
    public static List asList(Object o) {
        return ArrayLists.newArrayList(new Object[]{o});
    }
}
