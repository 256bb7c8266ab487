/*
 * Supplies the recommended-agent data, keeping one in-memory copy backed by a JSON string in
 * shared preferences. fetchData goes to the network only when the last successful fetch in this
 * process is over six hours away; otherwise it returns the cached copy. getData loads from
 * preferences on first use. The read-only properties all read through getData, so they never
 * trigger a request.
 */
package com.jaltabex.main.maintab.discover2

import com.jaltabex.lxy.ai.agents.bean.apiDataToBean
import com.jaltabex.lxy.api.discover.apiAiAgentOutsideShow
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentOutsideShow
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlin.math.abs

import unnamed.JsonUtils2

object RecommendAgentFetchManager {
    private var _data:RecommendAgentData? = null

    private var fetchDataTime:Long = 0L

    /**
     * Any failure in the request or mapping is swallowed, so the stored data is returned and
     * fetchDataTime stays unchanged, letting the next fetchData retry.
     */
    private suspend fun fetch(): RecommendAgentData {
        runCatching {
            val gateway = getAppManager().network.gateway
            val api = apiAiAgentOutsideShow()
            val data =
                ioGet { gateway.request(api, ApiAiAgentOutsideShow.Response.Data::class) }.model
            val value = RecommendAgentData(
                assistant = data.assistant?.apiDataToBean(),
                assistantDesc = data.assistantDesc,
                storeDesc = data.storeDesc,
                storeName = data.storeName,
                storeItems = data.storeItems?.map { it.apiDataToBean() },
            )
            setData(value)
            fetchDataTime = CurrentTime.millis
        }
        return getData()
    }

    private fun getData(): RecommendAgentData {
        // Loads once per process; an empty or unparseable stored string gives an all-default
        // object.
        if(_data == null){
            val sValue =
                SPUtil.getString(SPUtil.SCENE.DISTAB, "key_discover_tab_api_recommend_agents", "")
            _data = runCatching {
                if (sValue.isNotEmpty()) {
                    JsonUtils2.fromJson(sValue, RecommendAgentData::class.java)
                } else {
                    RecommendAgentData()
                }
            }.getOrElse { RecommendAgentData() }
        }
        return _data!!
    }

    private fun setData(value: RecommendAgentData) {
        _data = value
        SPUtil.saveValue(SPUtil.SCENE.DISTAB, "key_discover_tab_api_recommend_agents", JsonUtils2.toJson(value))
    }

    // Cached data is refetched once it is older than six hours
    private val REFRESH_HOUR_MILLIS by lazy { 6L * 1000 * 60 * 60 }

    suspend fun fetchData():RecommendAgentData {
        // fetchDataTime starts at 0, so the first call always fetches; abs also refetches if the
        // clock moved backwards. Example: last fetch at 1,000,000 ms, now 22,600,001 ms,
        // difference 21,600,001 > 21,600,000, so fetch.
        return if (abs(fetchDataTime - CurrentTime.millis) > REFRESH_HOUR_MILLIS) {
            fetch()
        } else {
            getData()
        }
    }

    val assistant get() = getData().assistant
    /**
     * A missing assistant or missing name falls back to the default label.
     */
    val assistantName get() = assistant?.agentName ?: "AI助手"
    val assistantDesc get() = getData().assistantDesc
    val storeDesc get() = getData().storeDesc
    val storeItems get() = getData().storeItems
    /**
     * An empty store name falls back to the default label.
     */
    val storeName get() = getData().storeName.ifEmpty { "AI应用市场" }
}
