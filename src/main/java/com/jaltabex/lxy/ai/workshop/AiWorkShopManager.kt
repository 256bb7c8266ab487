/*
 * Acts as the workshop entry point for the app manager. It decides whether the feature is
 * available, installs a process-wide Coil image loader and starts the template or result screens.
 * Every open call checks enable first and shows a bottom toast instead of navigating when it is
 * false. The loader's OkHttp client is built on the first network fetch and uses the app's DNS,
 * proxy and event-listener settings.
 */
package com.jaltabex.lxy.ai.workshop

import android.content.Intent
import android.os.Build
import android.widget.Toast
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.Uri
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import com.jaltabex.lxy.ai.IAiWorkShopManager
import com.jaltabex.lxy.ai.WorkShopSource
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.NetworkDns
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import okhttp3.OkHttpClient
import unnamed.CustomToast

class AiWorkShopManager(override val owner: IAppManager) : IAiWorkShopManager {
    /**
     * Returns false whenever agents are enabled, whatever the config says. Otherwise it is true
     * only when the AI_WORKSHOP_CONFIG entry exists with isEnable true, so a missing entry counts
     * as off.
     */
    override val enable: Boolean
        get() {
            // 开关
            if (appManager.ai.agents.enable) {
                return false
            }
            val dynamicConfig = appManager.sync.config.dynamicConfig
            if (dynamicConfig.getDynamicConfig(IDynamicConfig.Type.AI_WORKSHOP_CONFIG)?.isEnable == true) {
                return true
            }
            return false
        }

    /**
     * Being lazy, the client is created once on first use, and every Coil request shares it
     * through the callFactory lambda.
     */
    private val COIL_HTTP_CLIENT by lazy {
        OkHttpClient.Builder()
            .dns(NetworkDns.HTTP_DNS)
            .proxySelector(NetworkDns.PROXY_SELECTOR)
            .eventListenerFactory(NetworkDns.DNS_EVENT_LISTENER_FACTORY)
            .build()
    }

    override fun onCreate() {
        // setSafe installs this factory only if no singleton loader exists yet. The factory
        // ignores its context argument and builds from the application context.
        SingletonImageLoader.setSafe { context ->
            ImageLoader.Builder(appShared.applicationContext)
                .crossfade(true)
                .components {
                    add(OkHttpNetworkFetcherFactory(callFactory = { COIL_HTTP_CLIENT }), Uri::class)
                    // API 28 and above decode animations with AnimatedImageDecoder, and older
                    // devices fall back to GifDecoder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(AnimatedImageDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .build()
        }
    }

    override fun open(source: WorkShopSource) {
        // Forwards the source's string value to the string overload without a template id
        // argument.
        open(source.value)
    }

    override fun openResult(taskId: String, imageList: ArrayList<String>, portrait: String?) {
        if (!enable) {
            CustomToast.makeBottomCharSequence(
                appShared.application,
                "服务已下线",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The source tag is fixed to "chatbot", and a null portrait is passed as an empty string.
        AiTmpDetailActivity.launchAiCards(
            appShared.application,
            "chatbot",
            taskId,
            portrait?:"",
            imageList
        )
    }

    override fun open(source: String, tplId: String?) {
        if (!enable) {
            CustomToast.makeBottomCharSequence(
                appShared.application,
                "服务已下线",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val context = appShared.application
        val intent = Intent(appShared.application, AiWorkShopTemplatesActivity::class.java)
        intent.putExtra("extra_key_source", source)
        if (tplId != null) {
            intent.putExtra("extra_key_template_id", tplId)
        }
        intent.putExtra("need_check_maintab_exist", true)
        // NEW_TASK is required because the start uses the application context rather than an
        // activity. CLEAR_TOP closes activities above an existing instance in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }


}
