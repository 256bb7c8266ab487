package com.jaltabex.lxy.sync.config

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * The dynamic switches, from the "dynamicConfig" object of the synced configs: name -> {status,
 * info, extra}. update() replaces them all (full configs), updateInfo() changes only the names it
 * carries (incremental configs).
 */
class DynamicConfig : IDynamicConfig {

    companion object {
        const val KEY = "dynamicConfig"
    }

    override val configMap: ConcurrentHashMap<String, IDynamicItem> = ConcurrentHashMap()

    override fun getDynamicConfig(type: IDynamicConfig.Type): IDynamicItem? = configMap[type.value]

    override fun getDynamicConfig(typeValue: String): IDynamicItem? = configMap[typeValue]

    override fun isContainDyConfig(config: JSONObject?): Boolean = config?.optJSONObject(KEY) != null

    override fun updateInfo(config: JSONObject?) {
        val dy = config?.optJSONObject(KEY) ?: return
        for (name in dy.keys()) {
            val item = dy.optJSONObject(name) ?: continue
            configMap[name] = DynamicItem.parse(item)
        }
    }

    override fun update(config: JSONObject?) {
        val dy = config?.optJSONObject(KEY)
        if (dy != null) {
            updateInfo(config)
        }
        configMap.keys.retainAll { dy?.optJSONObject(it) != null }
    }
}
