/*
 * Base response that holds the decoded model, status code, headers and crypto flags. Subclasses
 * fill it through setBody using the client that sent the request. The code stays FAILED until
 * something sets it.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.jvm.Codes

abstract class HttpResponse<TRspn : Any> : IHttpResponse<TRspn> {

    /**
     * Throws NullPointerException while mutableModel is still null.
     */
    override val model: TRspn get() = mutableModel!!

    var mutableModel: TRspn? = null

    override var compressd: Boolean = false

    override var encrypted: Boolean = false

    override var code: Codes = Codes.FAILED

    override val body: ByteArray = byteArrayOf()

    override var headers: Map<String, String> = emptyMap()

    override var contentType: CONTENT_TYPE = CONTENT_TYPE.JSON

    override var error: String? = null

    override var encryptedMethod: HTTP_RESPONSE_CRYPTO_TYPE = HTTP_RESPONSE_CRYPTO_TYPE.AUTO

    /**
     * Decodes the body with the platform default charset.
     */
    override fun toString(): String = String(body)

    abstract fun setBody(data: ByteArray, cli: IHttpClient)
}
