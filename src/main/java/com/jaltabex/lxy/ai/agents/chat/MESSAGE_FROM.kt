package com.jaltabex.lxy.ai.agents.chat

/**
 * Each source carries a fixed value separate from its ordinal, so reordering entries keeps the
 * numbers.
 */
enum class MESSAGE_FROM(val value: Int) {
    FROM_NONE(0),
    FROM_INPUT(1),
    FROM_BOTTON(2),
    FROM_RETRY(3),
    /** Sent on the agent's behalf (its opening or recommend text), not typed by the user. */
    AGENT(4)
}
