/*
 * Base request whose defaults are a POST with a JSON body, no encryption and the API host;
 * subclasses change these by setting the vars. Request fields come from reflection over the model
 * in parameters. Extra fields come from the additionArguments map, which arguments returns.
 * codeMapping turns server code 0 into Codes.OK and can be extended.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.HttpAddress
import kotlin.reflect.KProperty1
import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberProperties

abstract class HttpRequest : IHttpRequest {

    companion object {
        /**
         * Removes one leading slash: "/a/b" becomes "a/b", "//a" becomes "/a", and "" stays ""
         * because getOrNull returns null.
         */
        internal fun MustRelv(str: String): String {
            return if (str.getOrNull(0) == '/') str.substring(1) else str
        }
    }

    override var enableCompress: Boolean = false

    override var flatResponse: Boolean = false

    override var mustHttps: Boolean = false

    override var retries: Int? = null

    override var timeout: Long? = null

    override var httpAddress: HttpAddress = NETWORK_CONFIG.API_HOST

    override var method: HTTP_METHOD = HTTP_METHOD.POST

    override var contentType = CONTENT_TYPE.JSON

    override var cryptoType: HTTP_REQUEST_CRYPTO_TYPE = HTTP_REQUEST_CRYPTO_TYPE.NONE

    override var cryptoResponseType = HTTP_RESPONSE_CRYPTO_TYPE.NONE

    override var enableApkHash: Boolean = true

    override var enableTk: Boolean = true


    /**
     * Returns the live mutable map rather than a copy; api and cli are ignored here.
     */
    override fun arguments(api: IHttpApi, cli: IHttpClient): Map<String, Any> {
        return additionArguments
    }

    override val codeMapping = mutableMapOf(0 to Codes.OK)

    // Public properties of the model with non-null values
    @Suppress("UNCHECKED_CAST")
    override fun parameters(api: IHttpApi, cli: IHttpClient): Map<String, Any> =
        api.model::class.memberProperties
            .filter { it.visibility == KVisibility.PUBLIC }
            .associate { it.name to (it as KProperty1<Any, *>).get(api.model) }
            .filterValues { it != null } as Map<String, Any>

    var additionArguments: MutableMap<String, Any> = mutableMapOf()

}
