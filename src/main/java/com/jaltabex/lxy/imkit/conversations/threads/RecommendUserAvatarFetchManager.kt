/*
 * Fetches the explore-tab data through the app gateway on an IO call and keeps the result both in
 * memory and as JSON in SPUtil under the DISTAB scene. The getters read that cache first. A failed
 * fetch produces an empty model, and that empty model also replaces the stored JSON. The two
 * avatar lists map the nearby and want2know users to their midIconUrl values.
 */
package com.jaltabex.lxy.imkit.conversations.threads

import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.api.discover.discoverApiData
import com.jaltabex.lxy.api.generate.all.api.tab.exploreTab.ApiExploreTabShow
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import unnamed.JsonUtils2

/**
 * @ClassName: RecommendUserAvatarFetchManager
 * @Description: 推荐用户头像获取管理
 */
@StabilityInferred(parameters = 0)
object RecommendUserAvatarFetchManager {
    /**
     * The result is read back through apiData, which returns the object the setter has just
     * stored.
     */
    suspend fun fetch(): ApiExploreTabShow.Response.Data = runCatching {
        val gateway = appManager.network.gateway
        val api = discoverApiData
        ioGet { gateway.request(api, ApiExploreTabShow.Response.Data::class) }.model
    }.getOrElse { ApiExploreTabShow.Response.Data() }
        .also { apiData = it }
        .let { apiData }

    private var _apiData: ApiExploreTabShow.Response.Data? = null
    private var apiData: ApiExploreTabShow.Response.Data
        get() {
            if (_apiData == null) {
                // Falls back to an empty model when the cached JSON is missing or cannot be parsed
                SPUtil.getString(SPUtil.SCENE.DISTAB, "key_discover_tab_api_data", "")
                    .runCatching { if (isNotEmpty()) JsonUtils2.fromJson(this, ApiExploreTabShow.Response.Data::class.java) else ApiExploreTabShow.Response.Data() }
                    .getOrElse { ApiExploreTabShow.Response.Data() }
                    .let { _apiData = it }
            }
            // This value cannot be null here, because the branch above always assigns _apiData.
            return _apiData!!
        }
        set(value) {
            _apiData = value
            value.run { JsonUtils2.toJson(this) }.let { SPUtil.saveValue(SPUtil.SCENE.DISTAB, "key_discover_tab_api_data", it) }
        }

    val data get() = apiData

    /**
     * Returns an empty list when nearby or its users are null. A first access may load the cached
     * JSON.
     */
    val nearByRecommendAvatarList: List<String> get() = apiData.nearby?.users?.map { it.midIconUrl } ?: arrayListOf()

    val wantMeetRecommendAvatarList: List<String> get() = apiData.want2know?.users?.map { it.midIconUrl } ?: arrayListOf()
}
