/*
 * Bus event with no payload, where its type alone is the signal.
 */
package com.jaltabex.lxy.ai.agents.event

import com.jaltabex.lxy.eventbus.EventBusHelper

class AgentFeedSharedEvent : EventBusHelper.EventMessage
