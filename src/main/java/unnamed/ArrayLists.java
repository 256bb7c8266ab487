package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists made from arrays.
 */
public final class ArrayLists {

    private ArrayLists() {
    }

    /** A fixed-size list backed by the array, as Arrays.asList gives. */
    public static List asList(Object[] elements) {
        return Arrays.asList(elements);
    }

    /** A new, growable list holding the array's elements in order. */
    public static List newArrayList(Object[] elements) {
        return new ArrayList<Object>(Arrays.asList(elements));
    }
}
