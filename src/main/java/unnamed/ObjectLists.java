/*
 * Builds a list holding exactly one given element via ArrayLists.newArrayList.
 */
package unnamed;

import java.util.List;

public final class ObjectLists {
    public static List singletonList(Object element) {
        return ArrayLists.newArrayList(new Object[]{element});
    }
}
