/*
 * Logs each HTTP transaction's life cycle under the network tag. onStart, onRequested and
 * onCompleted each write one line with the transaction id and URL. onSucceed and onFailed lay out
 * request and response details as a two-column table and also record a structured HTTP_RESPONSE
 * event through Logger2. AutoService registers the class as an ITransaction implementation so
 * ServiceLoader can find it. URL, headers and body are rebuilt through api.request with the passed
 * api and client on every use, so each callback recomputes them.
 */
package com.jaltabex.lxy.permission

import com.google.auto.service.AutoService
import com.jaltabex.lxy.log.LogType
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.console.Table
import com.jaltabex.tk.kernel.jvm.whenTrue
import unnamed.Logger2
import unnamed.NetworkUtil2

/**
 * 记录所有交易日志
 */
@AutoService(ITransaction::class)
class TransactionLogger: ITransaction {
    override suspend fun onStart(id: Long, api: IHttpApi, cli: IHttpClient) {
        Logger.info("network", "开始请求 $id:${api.request.url(api, cli)}")
    }

    override suspend fun onRequested(id: Long, api: IHttpApi, cli: IHttpClient) {
        Logger.isInfoEnabled().whenTrue {
            Logger.debug("network", "等待响应 $id:${api.request.url(api, cli)}")
        }
    }

    override suspend fun onCompleted(id: Long, api: IHttpApi, cli: IHttpClient) {
        // The level check skips building the URL string when info logging is off.
        Logger.isInfoEnabled().whenTrue {
            Logger.info("network", "完成请求 $id:${api.request.url(api, cli)}")
        }
    }

    override suspend fun onSucceed(
        id: Long,
        api: IHttpApi,
        cli: IHttpClient,
        rspn: IHttpResponseBrief
    ) {
        // The table is built only when debug is on, because it reads the request headers and body
        // and decodes both bodies.
        Logger.isDebugEnabled().whenTrue {
            Logger.debugs("network",
                Table(
                    listOf("请求成功", "${id}:${api.request.method}:${api.request.url(api, cli)}"),
                    listOf(
                        listOf(
                            "请求头",
                            api.request.headers(api, cli).map { "${it.key}=${it.value}" }.joinToString(", ")
                        ),
                        listOf("请求内容", String(api.request.bodyRaw(api, cli))),
                        listOf("响应头", rspn.headers.map { "${it.key}=${it.value}" }.joinToString(",")),
                        listOf("响应内容", String(rspn.body))
                    )
                ).apply {
                    // Column 1 holds the values; flex 1 lets it take the spare width. The !!
                    // throws NullPointerException if Table leaves styleColumns null.
                    styleColumns!![1].flex = 1
                }
            )
        }

        // Recorded on every success, whatever the log level.
        Logger2.record(
            "network",
            LogType.HTTP_RESPONSE,
            3,
            hashMapOf(
                "action" to "http_response",
                "status" to "success",
                "client" to "ktor",
                "url" to api.request.url(api, cli)
            ),
            null
        )
    }

    override suspend fun onFailed(
        id: Long,
        api: IHttpApi,
        cli: IHttpClient,
        error: CodesException
    ) {
        // The error's tag holds the response only when it is an IHttpResponseBrief; otherwise both
        // values are null and the table shows null cells.
        val rspnHeaders = (error.tag as? IHttpResponseBrief)?.headers
        val bodyHeaders = (error.tag as? IHttpResponseBrief)?.body

        // Failures log at info level, so they appear without debug enabled.
        Logger.isInfoEnabled().whenTrue {
            Logger.infos("network",
                Table(
                    listOf("请求失败", "${id}:${api.request.method}:${api.request.url(api, cli)}"),
                    listOf(
                        listOf(
                            "请求头",
                            api.request.headers(api, cli).map { "${it.key}=${it.value}" }.joinToString(", ")
                        ),
                        listOf("响应头",
                            rspnHeaders?.map { "${it.key}=${it.value}" }?.joinToString(",")
                        ),
                        listOf("请求内容", String(api.request.bodyRaw(api, cli))),
                        listOf("错误消息", error),
                        listOf("返回内容", bodyHeaders?.let { String(it) })
                    )
                ).apply {
                    styleColumns!![1].flex = 1
                }
            )
        }

        // Recorded on every failure, whatever the log level. Unlike the success event, it adds the
        // network type and error message, and content falls back to an empty string when there is
        // no response body.
        Logger2.record(
            "network",
            LogType.HTTP_RESPONSE,
            3,
            hashMapOf(
                "action" to "http_response",
                "status" to "error",
                "client" to "ktor",
                "network" to NetworkUtil2.getNetworkType(),
                "url" to api.request.url(api, cli),
                "error" to error.originalMessage,
                "content" to (bodyHeaders?.let { String(it) } ?: "")
            ),
            null
        )
    }
}
