/*
 * Picks the three person-recommendation categories to show: stroll, nearby and may-know when the
 * flag is on, otherwise want-known, nearby and may-know.
 */
package com.jaltabex.lxy.imkit.conversations.threads.viewmodel

import com.jaltabex.lxy.imkit.conversations.threads.adapter.PersonRecommendType

object PersonRecommendTypeResolver {
    /**
     * Each call builds a new array, so callers may change it freely.
     */
    fun getTypes(isStrollEnabled: Boolean): Array<PersonRecommendType> {
        return if (isStrollEnabled) {
            arrayOf(
                PersonRecommendType.STROLL,
                PersonRecommendType.NEAR_BY,
                PersonRecommendType.MAY_KNOWN
            )
        } else {
            arrayOf(
                PersonRecommendType.WANT_KNOWN,
                PersonRecommendType.NEAR_BY,
                PersonRecommendType.MAY_KNOWN
            )
        }
    }
}
