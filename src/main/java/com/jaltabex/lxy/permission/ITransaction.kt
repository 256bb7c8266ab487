/*
 * Declares hooks for a request's lifecycle, each keyed by a Long id and given the api and client.
 * Failure hooks get a CodesException, and success hooks get only the untyped brief response.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.annotation.IsAutoService
import com.jaltabex.tk.kernel.jvm.CodesException

@IsAutoService
interface ITransaction {
	suspend fun onRequested(id: Long, api: IHttpApi, cli: IHttpClient)
	suspend fun onCompleted(id: Long, api: IHttpApi, cli: IHttpClient)
	suspend fun onStart(id: Long, api: IHttpApi, cli: IHttpClient)
	suspend fun onFailed(id: Long, api: IHttpApi, cli: IHttpClient, error: CodesException)
	suspend fun onSucceed(id: Long, api: IHttpApi, cli: IHttpClient, rspn: IHttpResponseBrief)
}
