package com.jaltabex.lxy.webplugin

import android.content.Intent
import com.jaltabex.lxy.webplugin.general.AdPlugin
import com.jaltabex.lxy.webplugin.general.ContactPlugin
import com.jaltabex.lxy.webplugin.general.EnhancedContactPlugin
import com.jaltabex.lxy.webplugin.general.LocalApiPlugin
import com.jaltabex.lxy.webplugin.general.LocationPlugin
import com.jaltabex.lxy.webplugin.general.PayPlugin
import com.jaltabex.lxy.webplugin.general.PlatformInfoPlugin
import com.jaltabex.lxy.webplugin.general.SDPPlugin
import com.jaltabex.lxy.webplugin.general.SharePlugin
import com.jaltabex.lxy.webplugin.general.SubPlugin
import com.jaltabex.lxy.webplugin.general.TBoxPlugin
import com.jaltabex.lxy.webplugin.general.UtilPlugin
import org.json.JSONObject
import unnamed.JsonResultHolder
import unnamed.PluginContext

/**
 * The plugin a web page talks to: it answers every action of the general sub-plugins and hands
 * each call, activity result and permission answer to the sub-plugin concerned.
 */
class GeneralPlugin : SubPlugin() {

    private val subPlugins: List<SubPlugin> = listOf(
        PlatformInfoPlugin(), UtilPlugin(), ContactPlugin(), EnhancedContactPlugin(), LocalApiPlugin(),
        LocationPlugin(), PayPlugin(), SDPPlugin(), SharePlugin(), TBoxPlugin(), AdPlugin()
    )

    override fun initialize(pluginContext: PluginContext?) {
        super.initialize(pluginContext)
        subPlugins.forEach { it.initialize(pluginContext) }
        supportActions.clear()
        subPlugins.forEach { supportActions.addAll(it.getSupportActions()) }
    }

    override fun exec(action: String?, args: JSONObject?, callbackContext: JsonResultHolder?) {
        val plugin = subPlugins.firstOrNull { it.isSupportAction(action) }
        if (plugin == null) {
            super.exec(action, args, callbackContext)
        } else {
            plugin.exec(action, args, callbackContext)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        subPlugins.forEach { it.onActivityResult(requestCode, resultCode, intent) }
    }

    override fun onRequestPermissionResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        subPlugins.forEach { it.onRequestPermissionResult(requestCode, permissions, grantResults) }
    }

    override fun onDestroy() {
        subPlugins.forEach { it.onDestroy() }
    }
}
