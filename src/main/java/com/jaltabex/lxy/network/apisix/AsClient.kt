/*
 * Sends a gateway API call through Ktor and turns the reply into a typed response object. request
 * passes the shared safe helper three pieces: a builder step that sets the method, URL, headers,
 * content type and, for POST, the body; a form step that adds the model for file uploads; and a
 * reply handler. The handler first records headers, compression and encryption flags and the
 * content type, and stores the raw bytes. It then parses those bytes either as one flat model or
 * as a result-code envelope whose data field holds the model. A non-success status, an unknown
 * content type or an unparseable body ends in a thrown code tagged with the partial response.
 */
package com.jaltabex.lxy.network.apisix

import com.jaltabex.lxy.permission.AHttpClient
import com.jaltabex.lxy.permission.CONTENT_TYPE
import com.jaltabex.lxy.permission.FormBuilderHelper
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.lxy.permission.HTTP_RESPONSE_CRYPTO_TYPE
import com.jaltabex.lxy.permission.IDNSResolver
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpResponse
import com.jaltabex.lxy.permission.KTOR_HTTP_CLIENT
import com.jaltabex.lxy.permission.KTOR_HTTP_UNSAFE_CLIENT
import com.jaltabex.lxy.permission.safe
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.JsonWithLog
import com.jaltabex.tk.kernel.jvm.notBlankOr
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.toMap
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance

internal open class AsClient : AHttpClient() {

    /**
     * The resolver receives this client while it is still being constructed, before any subclass
     * initializers have run.
     */
    override val dns: IDNSResolver = AsDNSResolver(this)

    override suspend fun <TRspn : Any> request(
        api: IHttpApi,
        clazzResponse: KClass<TRspn>
    ): IHttpResponse<TRspn> {
        // Requests whose tls flag is set use KTOR_HTTP_CLIENT; all others use
        // KTOR_HTTP_UNSAFE_CLIENT.
        return safe(
            api = api,
            cli = this,
            ktorCli = if (api.request.tls) KTOR_HTTP_CLIENT else KTOR_HTTP_UNSAFE_CLIENT,
            processReq = {
                val builder = this
                val request = api.request
                builder.method = when (request.method) {
                    HTTP_METHOD.POST -> HttpMethod.Post
                    HTTP_METHOD.GET -> HttpMethod.Get
                }
                builder.url(request.url(api, this@AsClient))
                builder.headers {
                    // Header values of any type are turned into text with toString before they are
                    // appended.
                    request.headers(api, this@AsClient).forEach { (k, v) ->
                        append(k, v.toString())
                    }
                }
                builder.contentType(
                    when (request.contentType) {
                        CONTENT_TYPE.JSON -> ContentType.Application.Json
                        CONTENT_TYPE.FILE -> ContentType.MultiPart.FormData
                    }
                )
                if (request.method == HTTP_METHOD.POST) {
                    // Only POST carries a body; a GET sends just the method, URL, headers and
                    // content type.
                    builder.setBody(request.body(api, this@AsClient))
                }
            },
            processFileReq = {
                val builder = this
                FormBuilderHelper.addModel(builder, api.gateway, api.model)
            },
        ) { response ->
            // ///////////// 解密-解压 ///////////// //
            val request = api.request
            val res = AsResponse<TRspn>()
            // Only success statuses are decoded; any other status keeps the raw bytes and throws
            // HTTP_REQUEST_FAILED with that body attached as data.
            if (response.status.isSuccess()) {
                // header
                res.headers = response.headers.toMap().mapValues { (_, v) ->
                    v.joinToString(", ")
                }
                // compressd
                res.compressd = response.headers["Content-Encoding-ZX"] == "1"
                // encryptedMethod
                res.encryptedMethod = response.headers["Content-Encrypted-ZX"]?.let {
                    // Header "1" gives SK and "2" gives CK, and both mark the response as
                    // encrypted; "0" gives NONE; any other value falls back to the request's
                    // cryptoResponseType without setting encrypted; a missing header gives NONE.
                    when (it) {
                        "0" -> HTTP_RESPONSE_CRYPTO_TYPE.NONE
                        "1" -> HTTP_RESPONSE_CRYPTO_TYPE.SK.also { res.encrypted = true }
                        "2" -> HTTP_RESPONSE_CRYPTO_TYPE.CK.also { res.encrypted = true }
                        else -> request.cryptoResponseType
                    }
                } ?: HTTP_RESPONSE_CRYPTO_TYPE.NONE
                // contentType
                res.contentType = when (response.contentType()?.withoutParameters()) {
                    // Octet-stream and HTML replies are still parsed as JSON; any other or missing
                    // content type stores the body and throws WRONG_FORMAT.
                    ContentType.Application.Json -> CONTENT_TYPE.JSON
                    ContentType.Application.OctetStream -> CONTENT_TYPE.JSON  // 按JSON处理
                    ContentType.Text.Html -> CONTENT_TYPE.JSON                // 按JSON处理
                    else -> response.call.body<ByteArray>().also { res.setBody(it, this) }
                        .let { throw Codes.WRONG_FORMAT.invoke().tag(res) }
                }
                // rawData
                res.setBody(response.call.body<ByteArray>(), this)
            } else {
                // The body is read before throwing so that the tagged response still carries it.
                res.setBody(response.call.body<ByteArray>(), this)
                throw Codes.HTTP_REQUEST_FAILED.invoke().data(res.body).tag(res)
            }
            // ///////////// 解析数据 ///////////// //
            if (api.request.flatResponse) {
                // In flat mode the whole body is both the envelope and the model. A resultCode of
                // -1 skips code mapping entirely; any other code goes through codeMapping, and an
                // unmapped code becomes REMOTE_EXCEPTION. A failed code throws with errorMsg, or
                // with the raw JSON when errorMsg is blank.
                when (res.contentType) {
                    CONTENT_TYPE.JSON -> {
                        val json = String(res.body)
                        res.mutableModel = JsonWithLog.parseOrNull<AsGateway.BriefResponse>(json)?.let { briefResp ->
                            if (briefResp.resultCode != -1) {
                                // 转换错误码到统一错误
                                res.code = request.codeMapping[briefResp.resultCode] ?: Codes.REMOTE_EXCEPTION
                                if (res.code.isFailed) {
                                    res.error = briefResp.errorMsg
                                    throw res.code.invoke(res.error.notBlankOr { json }).tag(res)
                                }
                            }
                            // The same JSON string is parsed a second time, this time into the
                            // caller's class; a null result throws WRONG_DATA.
                            JsonWithLog.parseOrNull(json, clazzResponse.java)
                                ?: throw Codes.WRONG_DATA.invoke().tag(res)
                        } ?: throw Codes.WRONG_DATA.invoke().tag(res)
                    }

                    else -> throw Codes.WRONG_DATA.invoke().tag(res)
                }
            } else {
                // Here the envelope is required and its resultCode is always mapped. A failed code
                // throws with errorMsg, falling back to the code's notifyMessage when errorMsg is
                // blank.
                when (res.contentType) {
                    CONTENT_TYPE.JSON -> {
                        val briefResp = JsonWithLog.parseOrNull<AsGateway.BriefResponse>(String(res.body))
                            ?: throw Codes.WRONG_DATA.invoke().tag(res)
                        res.code = request.codeMapping[briefResp.resultCode] ?: Codes.REMOTE_EXCEPTION
                        if (res.code.isFailed) {
                            res.error = briefResp.errorMsg
                            throw res.code.invoke(
                                res.error.notBlankOr { res.code.notifyMessage }
                            ).tag(res)
                        }
                        when (res.contentType) {
                            CONTENT_TYPE.JSON -> {
                                // data 为对象或数组时分别解析为模型
                                val modelResp = AsGateway.ModelResponse<TRspn>().also {
                                    // When data is a map (a JSON object) or a list (a JSON array),
                                    // it is parsed into clazzResponse. Any other non-null type
                                    // throws WRONG_DATA, and a null data stays null.
                                    it.data = briefResp.data?.let { data ->
                                        when (data) {
                                            is Map<*, *> -> JsonWithLog.parseOrNull(data, clazzResponse)
                                                ?: throw Codes.WRONG_DATA.invoke().tag(res)

                                            is List<*> -> JsonWithLog.parseOrNull(data, clazzResponse)
                                                ?: throw Codes.WRONG_DATA.invoke().tag(res)

                                            else -> throw Codes.WRONG_DATA.invoke().tag(res)
                                        }
                                    }
                                }
                                // When data is null, a fresh instance is built from the class's
                                // no-argument constructor; createInstance throws if the class has
                                // no such constructor.
                                res.mutableModel = modelResp.data ?: clazzResponse.createInstance()
                            }

                            else -> throw Codes.WRONG_DATA.invoke().tag(res)
                        }
                    }

                    else -> throw Codes.WRONG_DATA.invoke().tag(res)
                }
            }
            // ok return
            res
        }
    }
}
