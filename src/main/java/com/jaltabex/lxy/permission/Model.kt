/*
 * Reified wrappers take the response class from the type argument and run the KClass-based request
 * inside ioGet.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.core.ioGet

suspend inline fun <reified TRspn : Any> IHttpClient.request(api: IHttpApi): IHttpResponse<TRspn> = ioGet {
	request(api, TRspn::class)
}

/**
 * Here TRspn is inferred from the HttpApi's own type argument, so callers need not name it.
 */
suspend inline fun <reified TRspn : Any, TParams : Any, TGatewayParams : IGatewayParameters, TRequest : IHttpRequest> IHttpClient.request(api: HttpApi<TRspn, TParams, TGatewayParams, TRequest>): IHttpResponse<TRspn> = ioGet {
	request(api, TRspn::class)
}
