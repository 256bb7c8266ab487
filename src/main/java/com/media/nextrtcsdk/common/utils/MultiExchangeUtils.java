/*
 * Converts lists of ids to long arrays and removes one id from a long array.
 */
package com.media.nextrtcsdk.common.utils;

import java.util.Arrays;
import java.util.List;

public class MultiExchangeUtils {

    public static <K> long[] toArray(List<K> list) {
        long[] long_array = new long[list.size()];
        int index = 0;
        // Only Long and String items are stored. Other items are skipped, which leaves trailing
        // zeros because the array has list.size() slots. A non-numeric String makes Long.valueOf
        // throw NumberFormatException.
        for (K item : list) {
            if (item instanceof Long)
                long_array[index++] = (Long) item;
            else if (item instanceof String)
                long_array[index++] = Long.valueOf((String) item);

        }
        return long_array;
    }

    public static long[] removeUid(long uids[], long userid) {
        // Arrays of length 0 or 1 are returned as the same instance, even when their one element
        // equals userid.
        if (uids.length <= 1)
            return uids;
        // The result drops every occurrence of userid; without one it holds all of uids.
        long[] temp = new long[uids.length];
        int index = 0;
        for (long id : uids) {
            if (userid != id) {
                temp[index++] = id;
            }
        }
        return Arrays.copyOf(temp, index);
    }

}
