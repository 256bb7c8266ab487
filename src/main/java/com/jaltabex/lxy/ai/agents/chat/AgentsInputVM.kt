package com.jaltabex.lxy.ai.agents.chat

/**
 * What the agent input view models post about the received messages.
 */
object AgentsInputVM {
    /** An AI message's view holder went back to its normal look: the list needs no refresh. */
    const val MID_AGENT_INPUTVM_VHAI_BECOME_NORMAL = 1

    /** One operation on the received messages; [mid] says which. */
    data class RecMsgOp(val mid: Int)
}
