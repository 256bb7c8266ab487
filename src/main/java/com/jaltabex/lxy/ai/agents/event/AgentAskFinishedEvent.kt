/*
 * Event for the helper's bus carrying agent, conversation and ask identifiers.
 */
package com.jaltabex.lxy.ai.agents.event

import com.jaltabex.lxy.eventbus.EventBusHelper

class AgentAskFinishedEvent(val agentId: String, val conversationId: String, val askId:String): EventBusHelper.EventMessage
