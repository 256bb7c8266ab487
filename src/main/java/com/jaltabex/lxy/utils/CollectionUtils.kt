/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package com.jaltabex.lxy.utils

public class CollectionUtils {
    companion object {
        @JvmStatic
        fun <T> isEmpty(collection: Collection<T>?): Boolean {
            return collection == null || collection.isEmpty()
        }
    }
}
