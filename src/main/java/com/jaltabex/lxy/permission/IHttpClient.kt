/*
 * Declares a client that sends an IHttpApi and decodes the reply into the requested response
 * class.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.annotation.UnsupportSerial
import kotlin.reflect.KClass

@UnsupportSerial
interface IHttpClient {
	val clientKey: ClientKey
	val dns: IDNSResolver?
	suspend fun <TRspn : Any> request(api: IHttpApi, clazzResponse: KClass<TRspn>): IHttpResponse<TRspn>
	fun refreshClientKey()
}
