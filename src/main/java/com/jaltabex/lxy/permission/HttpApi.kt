/*
 * Plain holder that ties a model, gateway parameters and request settings into one API call.
 */
package com.jaltabex.lxy.permission

class HttpApi<TResponse, TParams : Any, TGatewayParams : IGatewayParameters, TRequest : IHttpRequest>(
    override val model: TParams, override val gateway: TGatewayParams, override val request: TRequest
) : IHttpApi
