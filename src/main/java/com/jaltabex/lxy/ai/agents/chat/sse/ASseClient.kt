/*
 * Opens Server-Sent Events sessions for agent chat through one shared, lazily built Ktor client,
 * and can also hand out a scripted session that replays fixed events. startSession turns an
 * IHttpApi request description into a Ktor sseSession call. The connect runs in its own IO scope,
 * and two atomics link it back to the caller's Deferred so that a cancelled caller also cancels a
 * session that connects late. MockSession implements SSESession with its own single-thread
 * dispatcher and SupervisorJob, and emits AgentAnswer JSON events on a timed script that starts
 * with the asset read by loadSseLatex. fakeHttpClient is the IHttpClient passed to the request
 * builders, and clean() cancels the shared client.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import android.content.Context

import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import com.jaltabex.lxy.permission.ClientKey
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.lxy.permission.IDNSResolver
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.APP_CONFIG

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.logging.ANDROID
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.retry
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.plugins.sse.SSESession
import io.ktor.client.plugins.sse.sseSession
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.sse.ServerSentEvent

import java.io.IOException
import java.io.InputStream
import java.util.Scanner
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import unnamed.ConversationIdFactory

object ASseClient {
    const val TAG = "ASseClient"

    /**
     * Built on first use and then shared by every startSession call for the life of the process.
     * The SSE settings here (3 reconnection attempts, retry and comment events shown) act as
     * defaults; a session can override them, as startSession does for retry events.
     */
    private val KTOR_SSE_CLIENT by lazy {
        HttpClient(OkHttp) {
            // The flag is read only once, when the client is first built. When it is on, full
            // request and response logging goes to the Android logger.
            if (APP_CONFIG.COMMONLOG) {
                install(Logging) {
                    logger = Logger.ANDROID
                    level = LogLevel.ALL
                }
            }

            install(SSE) {
                maxReconnectionAttempts = 3
                showRetryEvents()
                showCommentEvents()
            }

            // Requests retry only when they set their own retry count.
            install(HttpRequestRetry) {
                maxRetries = 0
            }
        }
    }

    /**
     * Passed to request.url, headers and body so that an IHttpApi can build its request without a
     * real client. It supports only reads that need neither a client key nor a nested request.
     */
    val fakeHttpClient by lazy {
        object : IHttpClient{
            /**
             * Any builder that reads the client key, refreshes it or issues a request through this
             * client fails with UnsupportedOperationException.
             */
            override val clientKey: ClientKey
                get() = throw UnsupportedOperationException("SSE not support client key")

            override fun refreshClientKey() {
                throw UnsupportedOperationException("SSE not support refreshClientKey")
            }

            override suspend fun <TRspn : Any> request(
                api: IHttpApi,
                clazzResponse: KClass<TRspn>
            ): IHttpResponse<TRspn> {
                throw java.lang.UnsupportedOperationException("request")
            }

            /**
             * Returns a null resolver instead of throwing, so a builder that asks for DNS still
             * runs.
             */
            override val dns: IDNSResolver?
                get() = null
        }
    }

    /**
     * Reading KTOR_SSE_CLIENT here creates the client if it was never used, then cancels the
     * client's coroutine scope. The lazy property keeps holding that same instance afterwards.
     */
    fun clean() {
        KTOR_SSE_CLIENT.cancel()
    }

    /**
     * Loads the whole sse-latex.md asset into memory as one string. A missing asset makes open
     * throw before readStringAndClose runs.
     */
    fun loadSseLatex(context: Context): String {
        val inputStream = context.assets.open("sse-latex.md")
        return inputStream.readStringAndClose()
    }

    fun InputStream.readStringAndClose() : String {
        try {
            // The \A pattern matches only at the start of input, so the first token is the whole
            // stream, read with the platform default charset. An empty stream has no token and
            // yields the empty string.
            val result = Scanner(this).useDelimiter("\\A")
            return if (result.hasNext()) {
                result.next()
            } else {
                ""
            }
        } finally {
            // Closing in finally releases the stream even when reading throws. An IOException from
            // close is dropped, so it cannot replace the read result or the original error.
            try {
                close()
            } catch (e: IOException) {
                // 可选：记录关流时的异常
            }
        }
    }

    /**
     * An SSESession that takes no network input and replays a fixed script of message events, all
     * tagged with the given convId and askId. Each event's data is an AgentAnswer serialized by
     * gson.
     */
    class MockSession(
        val gson: Gson,
        val convId: String,
        val askId: String
    ) : SSESession{
        /**
         * Each session owns one executor thread. This dispatcher is private, and only the
         * completion handler below closes it.
         */
        private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        private val job = SupervisorJob()
        override val coroutineContext: CoroutineContext = job + singleThreadDispatcher
        init {
            // coroutineContext[Job] is job itself. A SupervisorJob that is never completed stays
            // active, so this handler runs, and the thread is shut down, only once the session is
            // cancelled.
            coroutineContext[Job]?.invokeOnCompletion {
                singleThreadDispatcher.close()
                job.cancel(CancellationException(it?.message))
                coroutineContext.cancel(CancellationException(it?.message))
            }
        }

        /**
         * Every read of incoming builds a new cold flow, and every collection replays the whole
         * script from the start in a fresh producer.
         */
        override val incoming: Flow<ServerSentEvent>
            get() = channelFlow {
                // The producer is launched with the session's context, so its parent is the
                // session job, not the flow's scope. Cancelling the session stops it, and
                // awaitClose below stops it when the collector goes away.
                val job = launch(context = this@MockSession.coroutineContext) {
                    try{
                        val content = loadSseLatex(appShared.application)
                        delay(1000)
                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "开始生成Markdown样式Example"
                                this.messageType = "TIP"
                                this.contentType = "text"
                            }), "message"))
                        }

                        // Each UTF-16 char of the asset is sent as its own TEXT event, and all of
                        // them share this one messageId, so a consumer rebuilds the text by
                        // appending chunks with the same id. An asset of 1,200 chars gives 1,200
                        // events and at least 12 s of delay.
                        val streamMessageId = ConversationIdFactory.create()
                        content.forEach {
                            delay(10L)
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = streamMessageId
                                this.content = "$it"
                                this.messageType = "TEXT"
                                this.contentType = "text"
                            }), "message"))
                        }

                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "Markdown样式Example生成完成"
                                this.messageType = "TIP"
                                this.contentType = "text"
                            }), "message"))
                        }

                        delay(1000)

                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "正在为你生成第一张图片，请稍等..."
                                this.messageType = "TIP"
                                this.contentType = "text"
                            }), "message"))
                        }


                        delay(2000)

                        // This IMAGE event carries empty content, while the next IMAGE event
                        // carries a short text. A consumer therefore receives both forms.
                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = ""
                                this.messageType = "IMAGE"
                                this.contentType = "text"
                            }), "message"))
                        }

                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "正在为你生成第二张图片，请稍等..."
                                this.messageType = "TIP"
                                this.contentType = "text"
                            }), "message"))
                        }

                        delay(2000)

                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "[图片]"
                                this.messageType = "IMAGE"
                                this.contentType = "text"
                            }), "message"))
                        }

                        delay(100)
                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "以上是本次任务的生成结果..."
                                this.messageType = "TIP"
                                this.contentType = "text"
                            }), "message"))
                        }

                        delay(200)


                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "A万能助手「韩系漫画风」已经为你生成了2张照片，消耗2算力，不满意可点击继续生成"
                                this.messageType = "TIP"
                                this.contentType = "text"
                            }), "message"))
                        }

                        delay(200)

                        run {
                            val newMessageId = ConversationIdFactory.create()
                            val content = "我已经为你创作了你想要的内容，看看是否符合你的心意"
                            // This local content shadows the asset text above. It is streamed char
                            // by char under its own messageId, in the same way.
                            content.forEach {
                                delay(10L)
                                send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                    this.conversationId = convId
                                    this.askId = this@MockSession.askId
                                    this.messageId = newMessageId
                                    this.content = "$it"
                                    this.messageType = "TEXT"
                                    this.contentType = "text"
                                }), "message"))
                            }
                        }

                        delay(100)

                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "现在尝试一条违规召回的消息"
                                this.messageType = "TIP"
                                this.contentType = "text"
                            }), "message"))
                        }


                        // The digits are streamed as TEXT chunks. The event that follows reuses
                        // the same messageId with contentType error, so a consumer that keys on
                        // messageId receives the error for the message it has just streamed.
                        run {
                            val newMessageId = ConversationIdFactory.create()
                            val content = "12232131232132133211111111111111111111111312312312312312312312312323123123123123123231"
                            content.forEach {
                                delay(10L)
                                send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                    this.conversationId = convId
                                    this.askId = this@MockSession.askId
                                    this.messageId = newMessageId
                                    this.content = "$it"
                                    this.messageType = "TEXT"
                                    this.contentType = "text"
                                }), "message"))
                            }

                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "抱歉，我无法回答你的问题"
                                this.messageType = "TEXT"
                                this.contentType = "error"
                            }), "message"))
                        }

                        run {
                            val newMessageId = ConversationIdFactory.create()
                            send(ServerSentEvent(gson.toJson(AgentAnswer().apply {
                                this.conversationId = convId
                                this.askId = this@MockSession.askId
                                this.messageId = newMessageId
                                this.content = "消息已经召回,让我们换个话题聊聊吧"
                                this.messageType = "TIP"
                                this.contentType = "text"
                            }), "message"))
                        }

                        // A final event of type end with empty data closes the script.
                        send(ServerSentEvent("", "end"))
                        Unit
                    } finally {
                        // This close() belongs to the channelFlow's producer scope, so it closes
                        // the channel. Collection then completes even if a send above throws or
                        // the producer is cancelled midway.
                        close()
                    }
                }
                // Keeps the flow open until the channel closes or the collector is cancelled. Here
                // job is the local producer, not the session field, so a collector that leaves
                // early stops only its own replay.
                awaitClose{
                    job.cancel()
                }
            }


    }

    /**
     * Suspends 2 s and then returns a new MockSession. Nothing is emitted until its incoming flow
     * is collected, and its thread is released only when its coroutineContext is cancelled.
     */
    public suspend fun startMockSession(gson: Gson, conversationId: String, askId: String) : MockSession {
        delay(2000)
        return MockSession(gson, conversationId, askId)
    }

    /**
     * Returns a Deferred that completes with a connected Ktor SSE session for api.request. If the
     * Deferred is cancelled before the connect finishes, the session is cancelled as soon as it
     * arrives. If it is cancelled later, the completion handler cancels the stored session
     * directly.
     */
    fun startSession(
        scope: CoroutineScope,
        api: IHttpApi,
        reconnectionTime: kotlin.time.Duration? = 1.seconds
    ): Deferred<SSESession> {
        val cancel = AtomicBoolean(false)
        val connected = AtomicReference<SSESession?>(null)
        val deferred = scope.async {
            supervisorScope {
                // serviceScope has no parent job, so cancelling scope cancels only the await
                // below. The connect itself keeps running until it finishes or fails.
                val serviceScope = CoroutineScope(Dispatchers.IO)
                serviceScope.async {
                    // showRetryEvents = false overrides the client default for this session only.
                    // reconnectionTime is passed through unchanged.
                    val session = KTOR_SSE_CLIENT.sseSession(
                        reconnectionTime = reconnectionTime,
                        showRetryEvents = false
                    ) {
                        val request = api.request
                        val httpMtd = request.method
                        // This when is used as an expression, so it must cover every HTTP_METHOD
                        // value, and any new value needs a branch here.
                        method = when (httpMtd) {
                            HTTP_METHOD.POST -> HttpMethod.Post
                            HTTP_METHOD.GET -> HttpMethod.Get
                        }

                        url(
                            request.url(api, fakeHttpClient)
                        )
                        // Every header value is passed through toString(), so values that are not
                        // strings are sent in their text form.
                        headers {
                            request.headers(api, fakeHttpClient).forEach {
                                append(it.key, it.value.toString())
                            }
                        }

                        // Only POST gets a body, so request.body is never called for a GET.
                        if (request.method == HTTP_METHOD.POST) {
                            val bs = request.body(api, fakeHttpClient)
                            setBody(bs)
                        }
                        // A retries value of null, 0 or less keeps the client default of no
                        // retries. A positive count such as 2 installs a per-request retry with
                        // maxRetries 2.
                        if (request.retries isGreaterThan 0) {
                            retry {
                                maxRetries = request.retries!!
                            }
                        }
                        // One timeout value sets all three limits, so a timeout of 15000 gives 15
                        // s each for the whole request, for connecting and for socket inactivity.
                        // A null or non-positive value skips this block.
                        if (request.timeout isGreaterThan 0) {
                            timeout {
                                requestTimeoutMillis = request.timeout!!
                                connectTimeoutMillis = request.timeout!!
                                socketTimeoutMillis = request.timeout!!
                            }
                        }
                    }
                    // The session is published before cancel is read, and the completion handler
                    // sets cancel before it reads the session. Both are atomics, so at least one
                    // side sees the other, and a session that connects during cancellation is
                    // still cancelled.
                    connected.set(session)
                    if (cancel.get()) {
                        session.cancel()
                    }
                    session
                }.await()
            }
        }
        // On the JVM, the coroutines CancellationException is this java.util.concurrent class, so
        // cancelling the Deferred matches here. A failed connect does not match and leaves any
        // stored session alone.
        deferred.invokeOnCompletion {
            if (it is CancellationException) {
                cancel.set(true)
                connected.get()?.cancel()
            }
        }
        return deferred
    }


    /**
     * A null receiver counts as not greater, so an optional setting that is unset skips its block:
     * null gives false, 0 gives false and 5 gives true.
     */
    private infix fun Int?.isGreaterThan(other: Int) : Boolean {
        return this?.let { it > other } ?: false
    }

    /**
     * Applies the same null rule to Long values such as the timeout, which are compared against an
     * Int bound.
     */
    private infix fun Long?.isGreaterThan(other: Int) : Boolean {
        return this?.let { it > other } ?: false
    }
}
