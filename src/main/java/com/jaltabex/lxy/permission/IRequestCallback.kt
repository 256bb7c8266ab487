/*
 * Receives either the typed response or a CodesException when a request ends.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.jvm.CodesException

interface IRequestCallback<TRspn : Any> {
	fun onSucceed(rspn: IHttpResponse<TRspn>)
	fun onFailed(error: CodesException)
}
