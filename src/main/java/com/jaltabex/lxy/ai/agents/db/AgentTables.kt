/*
 * Table names that the agent DAOs interpolate into their SQL strings.
 */
package com.jaltabex.lxy.ai.agents.db

const val THREAD_TABLE_NAME = "AGENT_THREAD"

const val MSG_TABLE_NAME = "AGENT_MESSAGE"

const val INFO_TABLE_NAME = "AGENT_INFO"

const val NOTIFY_TABLE_NAME = "AGENT_NOTICE"
