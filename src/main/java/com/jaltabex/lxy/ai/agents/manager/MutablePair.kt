package com.jaltabex.lxy.ai.agents.manager

/**
 * A pair whose two values can be replaced in place, like a tab's cached list and its next page.
 */
data class MutablePair<A, B>(
    var first: A,
    var second: B,
)
