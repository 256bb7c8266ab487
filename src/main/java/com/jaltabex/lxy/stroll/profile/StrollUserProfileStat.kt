/*
 * Pairs one profile statistic kind with its count as an immutable value.
 */
package com.jaltabex.lxy.stroll.profile

data class StrollUserProfileStat(
    val type: StrollUserProfileStatType,
    val count: Int
)
