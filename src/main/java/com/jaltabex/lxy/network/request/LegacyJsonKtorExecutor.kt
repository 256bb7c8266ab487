/*
 * Sends one JSON HTTP request described by a LegacyJsonRequestConfig through Ktor and returns the
 * response body parsed as a JSONObject. execute wraps executeOnce, which builds the request and
 * api objects from the config and passes them to safe together with a request-building block and a
 * response-handling block. A 2xx response whose resultCode is 401 is thrown as USER_TOKEN_EXPIRED.
 * execute catches that code and either refreshes the SK and retries once, or, when the failing
 * call is the AK exchange endpoint itself, signals a kick-out and rethrows.
 */
package com.jaltabex.lxy.network.request

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jaltabex.lxy.api.generate.all.api.webtoken.akExchange.ApiAKTokenGen
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.CONTENT_TYPE
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.lxy.permission.HTTP_RESPONSE_CRYPTO_TYPE
import com.jaltabex.lxy.permission.KTOR_HTTP_CLIENT
import com.jaltabex.lxy.permission.KTOR_HTTP_UNSAFE_CLIENT
import com.jaltabex.lxy.permission.safe
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger

import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.NullBody
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.toMap

import kotlin.reflect.typeOf

import org.json.JSONObject

/**
 * 通过 Ktor 发起旧式 JSON Body HTTP 请求的执行器。
 *
 * 【核心职责】
 *   1. 将 [LegacyJsonRequestConfig] 包装为 [LegacyJsonHttpRequest] 与 [LegacyJsonApi]
 *   2. 根据 [LegacyJsonHttpRequest.method] 映射到 Ktor 的 [HttpMethod]
 *   3. 从 [LegacyJsonHttpRequest.headers] 逐字段注入请求头
 *   4. POST 请求时写入 [LegacyJsonHttpRequest.body] 返回的字节（为空时写入 [NullBody]）
 *   5. 根据 tls 选择 [KTOR_HTTP_CLIENT] 或 [KTOR_HTTP_UNSAFE_CLIENT]
 *   6. 在 onResponse 回调中处理响应：Header → 压缩/加密标记 → Body → JSON 解析 → 业务错误处理
 *
 * 【响应处理逻辑】
 *   1. Header 写入 [LegacyJsonResponse.headers]
 *   2. 压缩标记写入 [LegacyJsonResponse.compressd]
 *   3. 加密标记写入 [LegacyJsonResponse.encryptedMethod] + [LegacyJsonResponse.encrypted]
 *   4. Body 原始字节通过 [LegacyJsonResponse.setBody] 写入
 *   5. 非 2xx 响应 → Codes.HTTP_REQUEST_FAILED
 *   6. resultCode=401 → Codes.USER_TOKEN_EXPIRED（通过 CodesException 传递）
 */
internal class LegacyJsonKtorExecutor(
    private val owner: IAppManager,
) {
    /**
     * Performs a single attempt with no retry, so every CodesException raised by the response
     * block reaches the caller unchanged.
     */
    @OptIn(io.ktor.utils.io.InternalAPI::class)
    private suspend fun executeOnce(config: LegacyJsonRequestConfig): JSONObject {
        // The gateway is read once per attempt, so the URL, headers, body and setBody steps all
        // use the same instance.
        val gateway = owner.network.gateway
        val request = LegacyJsonHttpRequest(config)
        val api = LegacyJsonApi(config.toBody(), request)
        val result = safe(
            api = api,
            cli = gateway,
            ktorCli = if (request.tls) KTOR_HTTP_CLIENT else KTOR_HTTP_UNSAFE_CLIENT,
            processReq = {
                // 1. 设置 HTTP Method
                method = when (request.method) {
                    // Only GET and POST are mapped, so a new HTTP_METHOD value would make this
                    // when stop compiling until it is handled here.
                    HTTP_METHOD.GET -> HttpMethod.Get
                    HTTP_METHOD.POST -> HttpMethod.Post
                }

                // 2. 注入 URL
                url(request.url(api, gateway))

                // 3. 注入请求头
                headers {
                    // Each header value is converted with toString, so a non-string value is sent
                    // in its string form.
                    request.headers(api, gateway).forEach { (key, value) ->
                        append(key, value.toString())
                    }
                }

                // 4. 设置 Content-Type
                contentType(ContentType.Application.Json)

                // 5. POST 请求体
                if (request.method == HTTP_METHOD.POST) {
                    val rawBody = request.body(api, gateway)
                    // A POST with no body bytes still sends an explicit NullBody. A GET never gets
                    // a body, but the JSON content type above is still set on it.
                    if (rawBody == null) {
                        setBody(NullBody)
                        // typeOf is wrapped in runCatching, so if it fails the TypeInfo is built
                        // with a null Kotlin type instead of throwing.
                        bodyType = TypeInfo(ByteArray::class, runCatching { typeOf<ByteArray>() }.getOrNull())
                    } else {
                        bodyType = TypeInfo(ByteArray::class, runCatching { typeOf<ByteArray>() }.getOrNull())
                        setBody(rawBody)
                    }
                }
            },
            processFileReq = {},
            processRspn = {
                val ktResponse = LegacyJsonResponse()
                if (it.status.isSuccess()) {
                    // 1. 读取 response headers
                    ktResponse.headers = it.headers.toMap().mapValues { (_, values) -> values.joinToString(", ") }

                    // 2. 设置压缩标记
                    ktResponse.compressd = (it.headers["Content-Encoding-ZX"] == "1")

                    // 3. 设置加密标记（无该 Header 时视为未加密）
                    ktResponse.encryptedMethod = when (it.headers["Content-Encrypted-ZX"]) {
                        // A missing header or "0" gives NONE and leaves encrypted untouched. "1"
                        // gives SK and "2" gives CK, and both set encrypted. Any other value, for
                        // example "3", falls back to request.cryptoResponseType without setting
                        // encrypted.
                        null, "0" -> HTTP_RESPONSE_CRYPTO_TYPE.NONE
                        "1" -> HTTP_RESPONSE_CRYPTO_TYPE.SK.also { ktResponse.encrypted = true }
                        "2" -> HTTP_RESPONSE_CRYPTO_TYPE.CK.also { ktResponse.encrypted = true }
                        else -> request.cryptoResponseType
                    }

                    // 4. 设置内容类型
                    ktResponse.contentType = CONTENT_TYPE.JSON

                    // 5. 读取原始 body
                    val bodyBytes: ByteArray = it.call.bodyNullable(
                        TypeInfo(
                            ByteArray::class,
                            runCatching { typeOf<ByteArray>() }.getOrNull(),
                        )
                    ) as ByteArray
                    // The JSON parse on the next statement reads ktResponse.body rather than
                    // bodyBytes, so it parses whatever setBody stored.
                    ktResponse.setBody(bodyBytes, gateway)

                    // 6. 解析 JSONObject
                    ktResponse.mutableModel = JSONObject(String(ktResponse.body, Charsets.UTF_8))

                    // The code is set to OK before the 401 check, so a token-expired exception
                    // carries a response tagged OK. optInt returns 0 when resultCode is absent, so
                    // a missing field never counts as 401.
                    ktResponse.code = Codes.OK
                    if (ktResponse.mutableModel?.optInt("resultCode") == 401) {
                        throw Codes.USER_TOKEN_EXPIRED().tag(ktResponse)
                    }
                    // This response is what safe returns, and its model becomes the result of
                    // executeOnce.
                    ktResponse
                } else {
                    // 读取原始 body，作为错误数据抛出
                    val bodyBytes: ByteArray = it.call.bodyNullable(
                        TypeInfo(
                            ByteArray::class,
                            runCatching { typeOf<ByteArray>() }.getOrNull(),
                        )
                    ) as ByteArray
                    // A non-2xx response skips JSON parsing. Its stored body becomes the exception
                    // data, and the response object becomes the tag.
                    ktResponse.setBody(bodyBytes, gateway)
                    throw Codes.HTTP_REQUEST_FAILED().data(ktResponse.body).tag(ktResponse)
                }
            },
        )
        return result.model
    }

    // ==================== Token 完全失效处理 ====================

    /**
     * Token 完全失效时：
     * 1. 标记应用退出
     * 2. 调用 onAccountKickOut 通知 VoIP
     * 3. 发送踢出广播
     */
    private fun notifyTokenInvalid() {
        // 1. 退出 App
        appManager.lifeStatus.setAppExit(true)

        // 2. 通知 VoIP 账号被踢出
        appManager.voip.onAccountKickOut()

        // 3. 发送本地广播
        LocalBroadcastManager.getInstance(appShared.applicationContext)
            .sendBroadcast(Intent("com.valnora.mobile.INTENT_ACTION_KICKOUT"))

        // This is logged only after the exit flag, the VoIP notice and the broadcast have all been
        // issued.
        Logger.info("KtorRequestManager","token完全失效")
    }

    suspend fun execute(config: LegacyJsonRequestConfig): JSONObject {
        return try {
            executeOnce(config)
        } catch (e: CodesException) {
            // Any other code is rethrown unchanged. Exceptions that are not a CodesException are
            // not caught here at all.
            if (e.code != Codes.USER_TOKEN_EXPIRED) {
                throw e
            }
            // USER_TOKEN_EXPIRED → 刷新 SK 后重试；若失效的正是 AK 换取接口本身，则视为 token 完全失效
            val gateway = owner.network.gateway
            // Fresh request and api objects are built just to recover the URL path of the failed
            // call, so config.toBody runs again here.
            val path = LegacyJsonHttpRequest(config)
                .url(LegacyJsonApi(config.toBody(), LegacyJsonHttpRequest(config)), gateway).path
            // The match is a case-insensitive substring test, so any path that contains
            // ApiAKTokenGen.PATH counts as the token exchange call.
            if (path.contains(ApiAKTokenGen.PATH, ignoreCase = true)) {
                notifyTokenInvalid()
                throw e
            }
            // The retry runs outside the try, so a second USER_TOKEN_EXPIRED, or any other
            // failure, propagates with no further refresh.
            appManager.network.refreshSKey()
            // SK 刷新后重试一次
            executeOnce(config)
        }
    }
}
