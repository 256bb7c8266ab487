/*
 * Declares the top-level STATUS payload, created by passing 1 to Payload.value.
 */
package com.jaltabex.lxy.ai.agents.adapter

import com.jaltabex.lxy.uikit.payload.Payload
import com.jaltabex.lxy.uikit.payload.value

val STATUS = Payload.value(1)
