/*
 * Mutable record of one agent thread message. Time defaults to the moment of creation, in epoch
 * milliseconds.
 */
package com.jaltabex.lxy.ai.agents

class AgentThreadMsg(
    var agentId:String = "",
    var mid: String = "",
    var isSend:Boolean = false,
    var time:Long = System.currentTimeMillis(),
    var msgType:Int=0,
    var text:String?=null,
    var status:Int = 0
)
