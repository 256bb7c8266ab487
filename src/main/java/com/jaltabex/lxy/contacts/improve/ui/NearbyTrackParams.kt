/*
 * Builds an insertion-ordered map with "from" first; duplicate keys take the last value.
 */
package com.jaltabex.lxy.contacts.improve.ui

fun nearbyTrackParams(
    from: Int,
    vararg pairs: Pair<String, Any>
): Map<String, Any> {
    val map = linkedMapOf<String, Any>("from" to from)
    pairs.forEach { (k, v) -> map[k] = v }
    return map
}
