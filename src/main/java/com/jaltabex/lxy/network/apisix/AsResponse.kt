/*
 * Decodes gateway response bodies. The raw bytes are stored first. When the response is marked
 * encrypted, they are decrypted with the client key, the server key, or whichever of the two
 * yields JSON, then gunzipped if flagged compressed.
 */
package com.jaltabex.lxy.network.apisix

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.HTTP_RESPONSE_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpResponse
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.network.security.decrypt
import com.jaltabex.tk.kernel.jvm.findTo
import com.jaltabex.tk.kernel.jvm.isJson

import unnamed.GatewayGzip

open class AsResponse<TRspn : Any>() : HttpResponse<TRspn>() {
    private lateinit var _body: ByteArray
    override val body get() = _body

    /**
     * Empty data is kept as-is and skips all decoding.
     */
    override fun setBody(data: ByteArray, cli: IHttpClient) {
        _body = data
        if (data.isEmpty()) return
        if (encrypted) {
            _body = when (encryptedMethod) {
                HTTP_RESPONSE_CRYPTO_TYPE.CK -> cli.clientKey.decrypt(_body)
                HTTP_RESPONSE_CRYPTO_TYPE.SK -> appManager.user.current.info.serverKey.decrypt(_body)
                // Try the server key first, then the client key; keep the first result that is JSON
                HTTP_RESPONSE_CRYPTO_TYPE.AUTO -> listOf<() -> ByteArray>(
                    { appManager.user.current.info.serverKey.decrypt(_body) },
                    { cli.clientKey.decrypt(_body) }).findTo {
                    // If neither key produces JSON, the body stays as received.
                    val r = it()
                    if (r.isJson()) r else null
                } ?: _body

                else -> _body
            }
            // Decompression happens only inside the encrypted branch, so an unencrypted body is
            // returned without decompressing.
            if (compressd) {
                _body = GatewayGzip.decompress(_body)
            }
        }
    }
}
