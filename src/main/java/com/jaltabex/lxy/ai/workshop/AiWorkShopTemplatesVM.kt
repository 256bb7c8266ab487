/*
 * Backs the AI workshop home screen: it fetches the landing-page index through the gateway, maps
 * each AITemplate to TemplateItemData and publishes profile, power, album, task and template data
 * through LiveData. loadData is the shared fetch path, run by initUpdate (which also drives
 * liveDataLoading), updateData and onVipPayChanged on the IO dispatcher. Flags such as
 * needCheckShowTaskBanner, autoShowTemplateId and autoUpdateTemplateId are set before a load and
 * consumed once by it. Agreement state lives in liveDataAgreementConfirmed, which on the OPPO
 * channel mirrors AiWorkShopAgreementManager and elsewhere starts true and can be toggled.
 */
package com.jaltabex.lxy.ai.workshop

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.ai.WorkShopSource
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData
import com.jaltabex.lxy.ai.workshop.guide.AiWorkShopAgreementManager
import com.jaltabex.lxy.api.ai.apiAiLandPageIndex
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.AIGenTask
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.AITemplate
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiLandpageIndex
import com.jaltabex.lxy.chat.bean.GainTips
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiWorkShopTempleUpdateEvent
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.IntentUtils
import unnamed.CustomToast
import unnamed.JsonUtils2

class AiWorkShopTemplatesVM : ViewModel() {
    val liveDataLoading = MutableLiveData(true)
    /**
     * Template the screen should open; clearLaunched resets it, and onVipPayChanged reads its id
     * to request an update event after reloading.
     */
    val liveDataLaunchTemplate = MutableLiveData<TemplateItemData?>(null)

    // 升级弹窗
    val liveDataPowerUpdateDialog = MutableLiveData<GainTips?>(null)

    // 训练任务信息
    val liveDataGenTask = MutableLiveData(listOf<AIGenTask>())

    // 训练任务完成banner
    val liveDataShowTaskBanner = MutableLiveData<AIGenTask?>(null)

    // 底部完成的弹窗
    val liveDataAiLastCreateImgUrl = MutableLiveData<ArrayList<String>?>(null)
    /**
     * Null means hidden; it becomes true only when checkAiLastCreateImg sees a new first image
     * while needCheckShowFinishBanner is set.
     */
    val liveDataShowFinishBanner = MutableLiveData<Boolean?>(null)

    // 用户头像
    val liveDataPortraitUrl = MutableLiveData("")

    // 用户绘图能量
    val liveDataPower = MutableLiveData(0)

    // 相册总数
    val liveDataAlbumCount = MutableLiveData(0)

    /**
     * Holds at most the last two urls of the sorted latestGenUrls.
     */
    val liveDataRecentAlbumUrls = MutableLiveData(emptyList<String>())

    // 列表数据
    val liveDataTemplateList = MutableLiveData<List<TemplateItemData>>(ArrayList())

    //  训练引导数据
    val liveDataTemplateGuideList = MutableLiveData<List<TemplateItemData>>(ArrayList())

    // 确认过协议
    val liveDataAgreementConfirmed = MutableLiveData<Boolean>()

    /**
     * Compose state rather than LiveData, written directly by updateHeadIconError.
     */
    internal val showHeadIconError = mutableStateOf(false)

    // 首页 source
    var source: String = WorkShopSource.Other.value

    // 加载完成后自动打开的模版 id
    var autoShowTemplateId: String? = null

    // 检查完成状态
    var needCheckShowFinishBanner = false
    /**
     * One-shot flag: loadData clears it once it posts a task banner.
     */
    var needCheckShowTaskBanner = false

    // 自动更新引导模版状态
    var autoUpdateTemplateId: String? = null

    init {
        // Posts the agreement state at construction so actionWithAiAgreementCheck has a value to
        // test.
        updateAgreementConfirmed()
    }

    /**
     * Writes only through postValue, so it can run on the IO dispatcher; a failed request throws
     * out of here, and every caller wraps it in runCatching.
     */
    suspend fun loadData() {
        val response = ioGet {
            getAppManager().network.gateway.request(
                apiAiLandPageIndex(),
                ApiAiLandpageIndex.Response.Data::class
            )
        }.model
        liveDataPortraitUrl.postValue(response.portraitUrl)
        liveDataPower.postValue(response.power)
        liveDataRecentAlbumUrls.postValue(
            response.latestGenUrls?.sorted()?.let {
                // Example: sorted [a, b, c, d] drops two and keeps [c, d]; lists of two or fewer
                // are kept whole.
                if (it.size > 2) it.drop(it.size - 2) else it
            } ?: emptyList()
        )
        liveDataAlbumCount.postValue(response.generatedNum)

        // Read before the new list is posted, so the check below compares the previous task count
        // with the new one.
        val tasks = liveDataGenTask.value
        val newTasks = response.tasks
        // Null or empty tasks hide the banner. Otherwise, e.g. previous 1 task and now 2 with the
        // flag set, the first new task becomes the banner and the flag is cleared; an unchanged
        // count leaves the flag armed.
        if (newTasks.isNullOrEmpty()) {
            liveDataShowTaskBanner.postValue(null)
        } else if (needCheckShowTaskBanner
            && newTasks.size != (tasks?.size ?: 0)
        ) {
            needCheckShowTaskBanner = false
            liveDataShowTaskBanner.postValue(newTasks[0])
        }

        liveDataGenTask.postValue(newTasks)

        val newList = response.templates?.map {
            parseAiTemplate(it).apply {
                // modelOriginUrl 为全局数据，补全到每个模版
                this.modelOriginUrl = response.modelOriginUrl
            }
        } ?: emptyList()
        liveDataTemplateList.postValue(ArrayList(newList))

        // With no portrait the list also feeds the guide list, and neither pending id is consumed,
        // so both stay set for a later load.
        if (response.portraitUrl.isEmpty()) {
            // 没有头像使用训练引导
            liveDataTemplateGuideList.postValue(ArrayList(newList))
        } else {
            if (autoShowTemplateId.isNullOrEmpty()) {
                if (!autoUpdateTemplateId.isNullOrEmpty()) {
                    // The bundle carries current power and the template matching
                    // autoUpdateTemplateId, or null if that id is no longer in the list.
                    SharedEventBus.getInstance().post(
                        AiWorkShopTempleUpdateEvent(
                            bundleOf(
                                "extra_key_power" to response.power,
                                "extra_key_template_data" to newList.find { it.id == autoUpdateTemplateId })
                        )
                    )
                    autoUpdateTemplateId = null
                }
            } else {
                // Posts null when no template matches; the id is cleared either way, so the
                // auto-open happens at most once.
                liveDataLaunchTemplate.postValue(newList.find { it.id == autoShowTemplateId })
                autoShowTemplateId = null
            }
        }
    }

    /**
     * isFree is true only when free equals 1; modelOriginUrl is filled in afterwards by loadData.
     */
    private fun parseAiTemplate(item: AITemplate): TemplateItemData = item.let {
        TemplateItemData(
            id = it.id,
            name = it.name,
            desc = it.desc,
            unlockPower = it.unlockPower,
            genPower = it.genPower,
            coverUrl = it.coverUrl,
            modelRenderUrl = it.modelRenderUrl,
            tmpUrls = it.tmpUrls,
            rendering = it.rendering,
            usedCountInfo = it.usedCountInfo,
            status = it.status,
            isFree = it.free == 1
        )
    }

    fun initUpdate(onFailure: (String?) -> Unit = {}) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so setValue is used here and onFailure is
            // called there; loading turns false after success or failure.
            liveDataLoading.value = true
            runCatching {
                withContext(Dispatchers.IO) { loadData() }
            }.onFailure { onFailure(it.message) }
            liveDataLoading.value = false
        }
    }

    private fun showAiAgreement(context: Context, action: () -> Unit = {}) {
        // Off the OPPO channel only a toast is shown and action never runs.
        if (getAppManager().deviceInfo.isOPPOChannel) {
            AiWorkShopAgreementManager.showAiAgreement(context) {
                AiWorkShopAgreementManager.setAgreementForceShown()
                updateAgreementConfirmed()
                // The forced-shown mark and state refresh happen whatever the dialog result;
                // action runs only when the callback reports true.
                if (it) action.invoke()
            }
        } else {
            CustomToast.makeCenterString(
                context,
                "请先阅读并确认协议",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showAiAgreementAsGuide(context: Context) {
        // The guide dialog appears only while the manager says a forced showing is still due.
        if (AiWorkShopAgreementManager.needShowAgreementForce()) {
            AiWorkShopAgreementManager.showAiAgreement(context) {
                AiWorkShopAgreementManager.setAgreementForceShown()
                updateAgreementConfirmed()
            }
        }
    }

    private fun updateAgreementConfirmed() {
        val isOPPAndAgreement =
            getAppManager().deviceInfo.isOPPOChannel
        if (isOPPAndAgreement) {
            val showForce = AiWorkShopAgreementManager.needShowAgreementForce()
            // While a forced showing is due, the state reads false even if a confirmation is
            // stored.
            liveDataAgreementConfirmed.postValue(
                if (showForce) false else AiWorkShopAgreementManager.isAiAgreementConfirmed()
            )
        } else {
            liveDataAgreementConfirmed.postValue(true)
        }
    }

    fun actionWithAiAgreementCheck(context: Context, action: () -> Unit = {}) {
        // Updates arrive via postValue, so a change posted moments ago may not be visible here
        // yet.
        if (liveDataAgreementConfirmed.value == true) {
            action.invoke()
        } else {
            showAiAgreement(context, action)
        }
    }

    fun onVipPayChanged() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Remembers the open template so the following load posts an update event for it,
                // provided a portrait exists and autoShowTemplateId is empty; failures are
                // silently dropped.
                autoUpdateTemplateId = liveDataLaunchTemplate.value?.id
                runCatching {
                    loadData()
                }
            }
        }
    }

    fun updateData(onFailure: (String?) -> Unit = {}) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    loadData()
                }.onFailure {
                    // Switches to the main thread so onFailure can touch UI.
                    withContext(Dispatchers.Main) {
                        onFailure.invoke(it.message)
                    }
                }
            }
        }
    }

    fun checkGaiTips() {
        try {
            val info =
                SPUtil.getString(
                    SPUtil.SCENE.AI_WORK_SHOP,
                    IntentUtils.appendUid(
                        "key_ai_work_shop_power_reward"
                    ),
                    ""
                )
            // The reward tip is shown once: a non-empty value is cleared after reading even if
            // parsing gives null; any exception is only printed.
            if (info.isNotEmpty()) {
                JsonUtils2.fromJson(
                    info,
                    GainTips::class.java
                )
                    ?.let {
                        liveDataPowerUpdateDialog.postValue(it)
                    }
                SPUtil.saveValue(
                    SPUtil.SCENE.AI_WORK_SHOP,
                    IntentUtils.appendUid(
                        "key_ai_work_shop_power_reward"
                    ),
                    ""
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkAiLastCreateImg() {
        val info =
            SPUtil.getString(
                SPUtil.SCENE.AI_WORK_SHOP,
                IntentUtils.appendUid("key_ai_work_shop_latest_create_img_list"),
                ""
            )
        if (info.isNotEmpty()) {
            JsonUtils2.fromJson<ArrayList<String>>(
                info,
                object : TypeToken<ArrayList<String>>() {}.type
            )?.let {
                // Compared by first element: old [x, …] and new [y, …] with the flag set post true
                // and clear the flag; a null old list counts as different.
                val old = liveDataAiLastCreateImgUrl.value
                liveDataAiLastCreateImgUrl.postValue(it)
                if (it.isEmpty()) {
                    liveDataShowFinishBanner.postValue(null)
                } else if (needCheckShowFinishBanner && it.first() != old?.first()) {
                    needCheckShowFinishBanner = false
                    liveDataShowFinishBanner.postValue(true)
                }
            }
        }
    }

    fun clearAiLastCreateImg() {
        SPUtil.saveValue(
            SPUtil.SCENE.AI_WORK_SHOP,
            IntentUtils.appendUid(
                "key_ai_work_shop_latest_create_img_list"
            ),
            ""
        )
        liveDataAiLastCreateImgUrl.postValue(null)
    }

    fun switchAgreement(context: Context) {
        if (getAppManager().deviceInfo.isOPPOChannel) {
            if (AiWorkShopAgreementManager.isAiAgreementConfirmed()) {
                // A confirmed agreement is revoked without a dialog; otherwise the dialog is shown
                // with no follow-up action.
                AiWorkShopAgreementManager.setAiAgreementState(false)
                updateAgreementConfirmed()
            } else {
                showAiAgreement(context)
            }
        } else {
            // Off the OPPO channel this just flips the value; a null is treated as true, so it
            // becomes false.
            liveDataAgreementConfirmed.postValue(
                !(liveDataAgreementConfirmed.value ?: true)
            )
        }
    }

    fun clearLaunched() {
        // Uses setValue, so it must be called on the main thread.
        liveDataLaunchTemplate.value = null
    }

    fun launchAiTemplateDetail(itemData: TemplateItemData) {
        liveDataLaunchTemplate.postValue(itemData)
    }

    fun initAiAgreementCheck(context: Context) {
        if (getAppManager().deviceInfo.isOPPOChannel) {
            // Posts the current state first; the guide dialog's callback refreshes it again after
            // the user responds.
            updateAgreementConfirmed()
            showAiAgreementAsGuide(context)
        } else liveDataAgreementConfirmed.postValue(true)
    }

    internal fun updateHeadIconError(show: Boolean) {
        showHeadIconError.value = show
    }
}
