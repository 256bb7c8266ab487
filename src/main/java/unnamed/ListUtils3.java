/*
 * Builds a new mutable ArrayList sized to the given items; a null varargs array yields an empty
 * list instead of an exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ListUtils3 {
    @SafeVarargs
    @NotNull
    public static <T> List<T> listOf(T... items) {
        int capacity = items != null ? items.length : 0;
        ArrayList<T> list = new ArrayList<>(capacity);

        if (capacity > 0) {
            Collections.addAll(list, items);
        }

        return list;
    }
}
