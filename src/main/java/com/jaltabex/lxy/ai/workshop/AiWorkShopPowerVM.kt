/*
 * Holds the state for a compute-power screen as LiveData and fills it from two gateway calls.
 * loadData queries the balance and daily counters, then rebuilds both titles and the ad
 * description. addPower reports a reward and merges the returned balance and remaining count into
 * the held power object. updatePayTips adds a top-up to that same object, and checkGaiTips runs
 * loadData before replaying a stored GainTips once. Every update uses postValue, so the suspend
 * callers need not run on the main thread.
 */
package com.jaltabex.lxy.ai.workshop

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.api.ai.apiPowerAdd
import com.jaltabex.lxy.api.ai.apiPowerQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.IncentiveVideo.ApiPowerAdd
import com.jaltabex.lxy.api.generate.all.api.kxai.IncentiveVideo.ApiPowerQuery
import com.jaltabex.lxy.chat.bean.GainTips
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet

import unnamed.JsonUtils2
import unnamed.IntentUtils

class AiWorkShopPowerVM : ViewModel() {

    val liveDataLoading: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Seeded with leftCount -1 until loadData posts queried data.
     */
    val liveDataPower: MutableLiveData<ApiPowerQuery.Response.Data> = MutableLiveData(ApiPowerQuery.Response.Data().apply { leftCount = -1 })
    val liveDataAddPower: MutableLiveData<ApiPowerAdd.Response.Data> = MutableLiveData()
    val liveDataGainTips: MutableLiveData<GainTips> = MutableLiveData()
    val liveDataPayTips: MutableLiveData<Int> = MutableLiveData()
    val liveDataAddTitle: MutableLiveData<String> = MutableLiveData("添加认识的好友")
    val liveDataAdsTitle: MutableLiveData<String> = MutableLiveData("观看激励视频")
    /**
     * Default text until loadData swaps in the configured reward and the queried daily total.
     */
    val liveDataAdsDescStr = MutableLiveData<AnnotatedString>(
        buildAnnotatedString {
            append("观看1个激励视频可获得")
            withStyle(SpanStyle(color = KxColor.tvBlue)) {
                append("1算力")
            }
            append("，每天最多观看3个激励视频")
        }
    )

    /**
     * 充值算力
     */
    fun updatePayTips(powerAdd: Int) {
        liveDataPayTips.postValue(powerAdd)
        // Mutates the held object in place and reposts it, so currentPower 5 with powerAdd 10
        // becomes 15; with no held value, null is posted.
        liveDataPower.postValue(liveDataPower.value?.apply { currentPower += powerAdd })
    }


    /**
     * 添加算力
     */
    suspend fun addPower() {
        val gateway = appManager.network.gateway
        val api = apiPowerAdd()
        ioGet { gateway.request(api, ApiPowerAdd.Response.Data::class) }
            .apply {
                liveDataAddPower.postValue(model)
                // Only leftCount and currentPower come from the add response, while totalCount
                // keeps its queried value; if no power value is held, nothing further is posted.
                liveDataPower.value?.apply {
                    leftCount = model.leftCount
                    currentPower = model.currentPower
                }?.also {
                    liveDataPower.postValue(it)
                    // Watched count is totalCount minus remaining, so totalCount 3 and leftCount 1
                    // gives (2/3).
                    liveDataAdsTitle.postValue("观看激励视频(${it.totalCount - model.leftCount}/${it.totalCount})")
                }
            }
    }

    /**
     * 检查提示
     */
    suspend fun checkGaiTips() {
        try {
            // Refreshes power data first; if this throws, the catch below also skips the tip
            // check.
            loadData()
            // Key is scoped per user via appendUid, and an empty string means no pending tip.
            val gateTip = SPUtil.getString(SPUtil.SCENE.AI_WORK_SHOP, IntentUtils.appendUid("key_ai_work_shop_power_reward"), "")
            if (gateTip.length > 0) {
                JsonUtils2.fromJson(gateTip, GainTips::class.java)?.let { liveDataGainTips.postValue(it) }
                // Cleared even when parsing yields null, so a stored tip is read only once.
                SPUtil.saveValue(SPUtil.SCENE.AI_WORK_SHOP, IntentUtils.appendUid("key_ai_work_shop_power_reward"), "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载数据
     */
    suspend fun loadData() {
        val gateway = appManager.network.gateway
        val api = apiPowerQuery()
        ioGet { gateway.request(api, ApiPowerQuery.Response.Data::class) }
            .apply {
                liveDataPower.postValue(model)
                liveDataAddTitle.postValue("添加认识的好友(${model.addFriendCount}/${model.addTotalCount})")
                liveDataAdsTitle.postValue("观看激励视频(${model.totalCount - model.leftCount}/${model.totalCount})")
                liveDataAdsDescStr.postValue(
                    buildAnnotatedString {
                        append("观看1个激励视频可获得")
                        withStyle(SpanStyle(color = KxColor.tvBlue)) {
                            // Per-video reward comes from remote config and falls back to 1 when
                            // that config is absent.
                            append("${appManager.config.dhidConfig.config.aiWorkShopPowerConfig?.adPower ?: 1}算力")
                        }
                        append("，每天最多观看${model.totalCount}个激励视频")
                    }
                )
            }
    }

}
