/*
 * Generic IHttpApi implementation that exposes its model, gateway parameters and request only
 * through constructor properties, with no behavior of its own.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.lxy.permission.IGatewayParameters
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpRequest

class SseApi<TParams : Any, TGatewayParams : IGatewayParameters, TRequest : IHttpRequest>(
    override val model: TParams,
    override val gateway: TGatewayParams,
    override val request: TRequest
) : IHttpApi
