/*
 * Gives Java callers a callback-style entry to the suspending client. The request runs on the IO
 * scope, and its result is handed back on the UI scope.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.core.GLOBAL_IO_SCOPE
import com.jaltabex.tk.kernel.core.GLOBAL_UI_SCOPE
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.launch

fun <TRspn : Any, TParams : Any, TGatewayParams : IGatewayParameters, TRequest : IHttpRequest> Request(client: IHttpClient, api: HttpApi<TRspn, TParams, TGatewayParams, TRequest>, responseClass: Class<TRspn>, callback: IRequestCallback<TRspn>) {
	GLOBAL_IO_SCOPE.launch {
		try {
			// The Java Class is converted to a KClass for the suspending request.
			val response = client.request(api, responseClass.kotlin)
			GLOBAL_UI_SCOPE.launch {
				callback.onSucceed(response)
			}
		} catch (exception: CodesException) {
			GLOBAL_UI_SCOPE.launch {
				callback.onFailed(exception)
			}
		}
	}
}
