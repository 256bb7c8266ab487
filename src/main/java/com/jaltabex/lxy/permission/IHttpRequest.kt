/*
 * Describes how one request is built and sent: crypto for request and response, compression,
 * timeout, retries, content type and HTTP method. It also declares methods that build headers,
 * query parameters, arguments, body and URL.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.HttpAddress
import java.net.URL

interface IHttpRequest {

	val cryptoType: HTTP_REQUEST_CRYPTO_TYPE
	var cryptoResponseType: HTTP_RESPONSE_CRYPTO_TYPE
	val mustHttps: Boolean

	var enableCompress: Boolean

	var enableTk: Boolean

	var flatResponse: Boolean

	var timeout: Long?

	val enableApkHash: Boolean

	val retries: Int?

	val contentType: CONTENT_TYPE

	/**
	 * Each builder takes both the api and the client, not stored state.
	 */
	fun headers(api: IHttpApi, cli: IHttpClient): Map<String, Any>

	fun parameters(api: IHttpApi, cli: IHttpClient): Map<String, Any>

	fun arguments(api: IHttpApi, cli: IHttpClient): Map<String, Any>

	fun body(api: IHttpApi, cli: IHttpClient): ByteArray

	fun bodyRaw(api: IHttpApi, cli: IHttpClient): ByteArray

	val method: HTTP_METHOD

	fun url(api: IHttpApi, cli: IHttpClient): URL

	val httpAddress: HttpAddress

	val codeMapping: Map<Int, Codes>

	val tls: Boolean
}
