/*
 * Loads every IRouter through ServiceLoader into a map keyed by id and hands page opens to them. A
 * page can be opened from an IntentData, whose pageId names the router, or from a deep link
 * string, whose host names the router and whose path carries the model as JSON. The map is built
 * once, when the manager is constructed.
 */
package com.jaltabex.lxy.router

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.JsonWithLog
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.nothrows
import java.net.URI
import java.net.URLDecoder
import java.util.ServiceLoader

class RouterManager(override val owner: IAppManager) : IRouterManager {

    /**
     * linkedMapOf keeps ServiceLoader's discovery order. toMap then gives a read-only copy for
     * lookups.
     */
    private val _routers = ServiceLoader.load(IRouter::class.java).toList().let { list ->
        val map = linkedMapOf<String, IRouter>()
        list.forEach {
            // require throws IllegalArgumentException, so two providers with the same id make
            // construction itself fail.
            require(!map.containsKey(it.id)) {
                "发现重复实现 ${it.id} 的跳转 ${it::class.qualifiedName}"
            }
            map[it.id] = it
        }
        map.toMap()
    }

    override fun onCreate() {

    }

    override fun open(intent: IntentData) {
        val router = _routers[intent.pageId]
        // An unknown pageId only logs and returns. The caller gets no error back.
        if (router == null) {
            Logger.fatal(TAG, "不支持该类型路由跳转 ${intent.pageId}")
            return
        }
        try {
            router.open(intent)
        } catch (e: Exception) {
            Logger.warn(TAG, e)
        }
    }

    companion object {
        private val SCHEME = "kouxin"
    }

    override fun open(dp: DeepLinkData) {
        nothrows {
            if (dp.deeplink.isNotBlank()) {
                val uri = URI(dp.deeplink)
                // Links with any other scheme fall through and do nothing.
                if (SCHEME == uri.scheme) {
                    val router = _routers[uri.host]
                    if (router == null) {
                        // Thrown inside nothrows, so an unknown host ends the call at this point.
                        throw Codes.OUT_OF_ENUM("不支持该类型路由跳转 ${uri.host}")
                    }
                    // The path, without its leading slash, carries the url-encoded json model
                    val path = uri.path?.takeIf { it.isNotBlank() }?.replaceFirst("/", "")
                        ?.let {
                            // replaceFirst removes the leading slash, so a path of "/abc" becomes
                            // "abc" before decoding.
                            URLDecoder.decode(it, "utf-8")
                        }

                    // A model is parsed only if the link has a path and the router declares
                    // classForModel. Otherwise the model is null.
                    val model = if (path != null && router!!.classForModel != null) {
                        JsonWithLog.parseOrNull(path, router.classForModel!!)
                    } else null

                    // The new IntentData starts from the shared defaults, and these four fields
                    // then override them. requestCode stays null, so no result is requested.
                    router!!.open(IntentData().also {
                        it.context = dp.context
                        it.activity = dp.activity
                        it.pageId = uri.host
                        it.model = model
                    })
                }
            }
        }
    }

}
