/*
 * Holds a reply's result code, raw body, error text, headers, and flags for encryption,
 * compression and content type.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.jvm.Codes

interface IHttpResponseBrief {
	val code: Codes
	val body: ByteArray
	val error: String?
	val encrypted: Boolean
	val encryptedMethod: HTTP_RESPONSE_CRYPTO_TYPE
	val headers: Map<String, String>
	val compressd: Boolean
	val contentType: CONTENT_TYPE
}
