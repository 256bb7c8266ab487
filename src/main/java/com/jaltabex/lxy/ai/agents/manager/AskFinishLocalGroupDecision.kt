/*
 * The two outcomes resolveAskFinishLocalGroupDecision picks for a local ask group.
 */
package com.jaltabex.lxy.ai.agents.manager

enum class AskFinishLocalGroupDecision {
    PROCESS,
    CLEAR_AND_SKIP,
}
