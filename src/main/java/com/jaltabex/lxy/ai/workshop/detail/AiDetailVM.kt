/*
 * Backs the AI template detail screens by turning the launching Intent into screen state, loading
 * the user's portrait list, and starting picture generation once the AI agreement is confirmed.
 * The Intent's start page decides what is filled in. A template page fills detailUiState, a
 * success page fills imgUrls, and a share page fills shareUrl. Generation is gated first by
 * actionWithAiAgreementCheck, then by a 500 ms click window, and its outcome reaches the UI
 * through genPicsFlow, genPicErrorMsg and uiLoadingFlow. Portrait selection is kept in
 * userIconsFlow together with checkedIndexState, checkedSexManState and checkedIconUrl, and these
 * are updated together.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.widget.Toast
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData
import com.jaltabex.lxy.ai.workshop.guide.AiWorkShopAgreementManager
import com.jaltabex.lxy.ai.workshop.ui.IconItemData
import com.jaltabex.lxy.ai.workshop.ui.IconPickerData
import com.jaltabex.lxy.ai.workshop.ui.PictureBannerData
import com.jaltabex.lxy.api.ai.genAiPics
import com.jaltabex.lxy.api.ai.queryAiPicsResult
import com.jaltabex.lxy.api.ai.userAiIcons
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiGenImagesInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiPortraitGen
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiPortraitList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiWorkShopGenTaskApiEvent
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import unnamed.CustomToast
import unnamed.LogUtil

class AiDetailVM(intent: Intent) : ViewModel() {
    /**
     * This starts at construction time, so generateAiPhoto also ignores calls made within 500 ms
     * of the ViewModel being created.
     */
    private var lastClickTimeMills = SystemClock.uptimeMillis()

    /**
     * Set only when the start page is the success route, and shareUrl only for the share route;
     * the other branches leave both untouched.
     */
    internal var imgUrls: Array<String>? = null
    internal var shareUrl: String? = null
    // 从Intent重新解析页面参数
    fun refreshTmpFromIntent(intent: Intent) {
        // Only the fields belonging to the new start page are overwritten, and every other field
        // keeps its previous value.
        parseFromIntent(intent)
    }

    private fun parseFromIntent(intent: Intent) {
        // The start-page values are full route patterns compared literally. A missing extra falls
        // back to the template branch, which then needs valid template data.
        val startPage = intent.getStringExtra("extra_key_start_page") ?: "AiTemplate"
        when(startPage) {
            "AiTemplate" -> {
                val myPower = intent.getIntExtra("extra_key_power",0)
                // From API 33 the typed lookup is used. Older devices use the deprecated untyped
                // call with a safe cast, so an extra of another type becomes null.
                val template = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("extra_key_template_data", TemplateItemData::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("extra_key_template_data") as? TemplateItemData
                }
                val tempUrls = template?.tmpUrls
                // Throws IllegalStateException when the template is null or tmpUrls is null or
                // empty. When reached from init, this fails construction of the ViewModel.
                if (template == null || tempUrls.isNullOrEmpty()) error("模版图片资源不应为空")
                // The template counts as unlocked only when status equals 1, and the owned power
                // is taken from the extra, defaulting to 0.
                detailUiState.update {
                    it.copy(
                        tempId = template.id,
                        name = template.name,
                        desc = template.desc,
                        unlockNeedPower = template.unlockPower,
                        usePower = template.genPower,
                        pics = tempUrls.map { PictureBannerData(it) },
                        unlocked = template.status == 1,
                        myAiPower = myPower
                    )
                }
            }

            "AiSuccess?urls={urls},iconUrl={iconUrl}" -> {
                val urls = intent.getStringArrayExtra("extra_key_success_image_urls")
                // A missing extra becomes an empty array, so imgUrls is non-null after this branch
                // runs.
                imgUrls = urls ?: emptyArray()
            }

            "AiShare?imgUrl={imgUrl},iconUrl={iconUrl}" -> {
                shareUrl = intent.getStringExtra("extra_key_share_image_url")
            }

            else -> {}
        }
    }

    //UI状态相关数据
    val detailUiState = MutableStateFlow(AiTemplateDetailUiInfo())
    //模版详情展示信息
    data class AiTemplateDetailUiInfo(
        val tempId : String = "",
        val name: String="",
        val desc: String = "",
        val unlockNeedPower: Int = 0,   //解锁所需算力
        val usePower : Int = 0,         //生成消耗算力
        val pics: List<PictureBannerData> = emptyList(),
        val unlocked : Boolean = false, //是否解锁
        var myAiPower : Int = 0)        //我的算力数值
    //生成任务结果
    internal val genPicsFlow = MutableStateFlow<GenResult?>(null)
    /**
     * As a StateFlow it drops a message equal to the current one, so the same error text twice in
     * a row reaches collectors only once.
     */
    internal val genPicErrorMsg = MutableStateFlow("")
    /**
     * Holds the task id and task count returned by the generation request.
     */
    data class GenResult(val taskId: String,val taskCount: Int)

    /**
     * True while a generateAiPhoto request is in flight, and reset to false on both success and
     * failure.
     */
    internal val uiLoadingFlow = MutableStateFlow(false)

    /**
     * Written with postValue, so value shows a new result only after the main thread has handled
     * the post; until then it can be null or stale.
     */
    val liveDataAgreementConfirmed = MutableLiveData<Boolean>()

    /**
     * The agreement state is posted before the Intent is parsed, so it is queued even if parsing
     * throws.
     */
    init {
        updateAgreementConfirmed()
        parseFromIntent(intent)
    }

    /**
     * On the OPPO channel the dialog result marks the agreement as force-shown, refreshes the
     * LiveData, and runs action only on agreement. Other channels just show a toast and never run
     * action.
     */
    private fun showAiAgreement(context: Context, action: ()->Unit = {}) {
        if(appManager.deviceInfo.isOPPOChannel) {
            AiWorkShopAgreementManager.showAiAgreement(context) { isAgree ->
                AiWorkShopAgreementManager.setAgreementForceShown()
                updateAgreementConfirmed()
                if(isAgree) {
                    action.invoke()
                }
            }
        } else {
            CustomToast.makeCenterString(context, "请先阅读并确认协议", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On the OPPO channel the agreement counts as confirmed only if no forced display is pending
     * and it was accepted. Every other channel is always treated as confirmed.
     */
    private fun updateAgreementConfirmed() {
        if(appManager.deviceInfo.isOPPOChannel) {
            val isConfirmed =
                !AiWorkShopAgreementManager.needShowAgreementForce() && AiWorkShopAgreementManager.isAiAgreementConfirmed()
            liveDataAgreementConfirmed.postValue(isConfirmed)
        } else {
            liveDataAgreementConfirmed.postValue(true)
        }
    }

    //已确认协议时直接执行action，否则先弹出协议
    fun actionWithAiAgreementCheck(context: Context, action: ()->Unit={}) {
        // Only an explicit true passes, so a null value that has not been posted yet also leads to
        // showAiAgreement.
        if(liveDataAgreementConfirmed.value == true) {
            action()
        } else {
            showAiAgreement(context, action)
        }
    }

    /*************** 图标选择器相关 ****************/
    internal var checkedIconUrl : String? = ""

    //订阅生成结果Flow
    private var _configResult = MutableSharedFlow<Pair<String,List<String>>>()
    /**
     * The underlying flow has no replay, so results emitted while nobody collects are lost.
     */
    internal val configPicsResultFlow: SharedFlow<Pair<String,List<String>>> = _configResult.asSharedFlow()
    internal fun configAiOkResult(taskId: String,urls: List<String>) = viewModelScope.launch {
        _configResult.emit(Pair(taskId,urls))
    }

    /**
     * Configuration errors share genPicErrorMsg with generation and query errors.
     */
    internal fun configAiErrorResult(message: String) = viewModelScope.launch {
        genPicErrorMsg.emit(message)
    }

    //订阅查询结果Flow
    private var _genResult = MutableSharedFlow<List<String>>()
    /**
     * Fed only by the deprecated queryGemPicsResult.
     */
    internal val queryPicsResultFlow: SharedFlow<List<String>> = _genResult.asSharedFlow()

    /**
     * Null until fetchUserIcons succeeds, and a checked index of -1 means no portrait is selected.
     */
    internal val userIconsFlow = MutableStateFlow<List<IconItemData>?>(null)
    internal val checkedIndexState = mutableIntStateOf(-1)
    internal val checkedSexManState = mutableStateOf(false)

    /** 按钮状态
     * LockingPowerLess - 未解锁算力不足
     * LockingPowerEnough - 未解锁算力足够
     * UnLockedPowerLess - 已解锁算力不足
     * UnLockedPowerEnough - 已解锁算力足够
     */
    enum class AiButtonState {
        LockingPowerLess, LockingPowerEnough, UnLockedPowerLess, UnLockedPowerEnough
    }

    /********** public api *********/
    fun switchAgreement(context: Context) {
        // On the OPPO channel an unconfirmed agreement opens the dialog without any follow-up
        // action, and a confirmed one is revoked. Elsewhere the flag is flipped, with null read as
        // true, so the first toggle gives false.
        if(appManager.deviceInfo.isOPPOChannel) {
            if (!AiWorkShopAgreementManager.isAiAgreementConfirmed()) {
                showAiAgreement(context)
            } else {
                AiWorkShopAgreementManager.setAiAgreementState(false)
                updateAgreementConfirmed()
            }
        } else {
            liveDataAgreementConfirmed.postValue(
                !(liveDataAgreementConfirmed.value ?: true)
            )
        }
    }

    fun initAiAgreementCheck() {
        if(appManager.deviceInfo.isOPPOChannel) {
            updateAgreementConfirmed()
        } else {
            liveDataAgreementConfirmed.postValue(true)
        }
    }

    /**
     * Example: portraits [(id a, sex 1), (id b, sex 0)] with selectedId b gives sexMan true and
     * checkedIconUrl set to b's url. If no portrait matches, sexMan is false and the url is null.
     * Failures are only printed, and the existing state stays as it was.
     */
    fun fetchUserIcons() = viewModelScope.launch {
        try {
            val resp = ioGet {
                appManager.network.gateway
                    .request(userAiIcons, ApiAiPortraitList.Response.Data::class)
            }

            val respData = resp.model
            val selectId = respData.selectedId
            val icons = respData.portraits?.map { entry ->
                IconItemData(entry.url, entry.sex, entry.id)
            }

            val model = IconPickerData(
                sexMan = respData.portraits?.firstOrNull { it.id == selectId }?.run { sex == 0 } ?: false,
                icons = icons,
                selectedId = selectId
            )
            userIconsFlow.emit(model.icons)
            checkedSexManState.value = model.sexMan
            // A null from checkedIndex() becomes -1, which means nothing is selected.
            checkedIndexState.intValue = model.checkedIndex()?:-1
            checkedIconUrl = model.icons?.firstOrNull { it.id == model.selectedId }?.iconUrl
            LogUtil.debug("测试", "获取用户头像列表：$model")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /*** 将选择的图片排列到第一位，然后刷新列表，选中第一位 ***/
    fun insertCapturePicture(item: IconItemData) = viewModelScope.launch {
        // The item is put in front without removing duplicates, so [x, y] becomes [item, x, y].
        // The selection states are set before the list is emitted.
        val tmp = mutableListOf<IconItemData>(item)
        tmp.addAll(userIconsFlow.value ?: emptyList())
        checkedSexManState.value = item.sex == 0
        checkedIndexState.intValue = 0
        checkedIconUrl = item.iconUrl
        userIconsFlow.emit(tmp)
    }

    /**
     * The required power is usePower once unlocked, otherwise unlockNeedPower. Example: locked,
     * unlockNeedPower 30, surplus 20 shows the shortage toast and opens payment for 10.
     */
    fun onPowerChanged(surplusPower: Int) {
        detailUiState.update { it.copy(myAiPower = surplusPower) }
        val prev = detailUiState.value
        val powerNeed = if(prev.unlocked) prev.usePower else prev.unlockNeedPower
        if(surplusPower>=powerNeed) {
            CustomToast.showToast("充值成功")
        } else {
            CustomToast.showToast("当前算力不足")
            appManager.payment.openPowerPay(POWER_PAY_SOURCE.AI_WORKSHOP_AUTO,powerNeed-surplusPower)
        }
    }

    /**
     * Generates pictures from this template with the portrait checked in icons, once the AI
     * agreement is confirmed; sex is 0 for a man's portrait (as IconItemData.sex), 1 otherwise.
     */
    fun genPics(context: Context, icons: List<IconItemData>?, checkedIndex: Int, sexMan: Boolean) {
        // A null list or an out-of-range index, such as the default -1, returns without any
        // feedback.
        val portrait = icons?.getOrNull(checkedIndex) ?: return
        actionWithAiAgreementCheck(context) {
            // The sex code is 0 for a man's portrait and 1 otherwise.
            generateAiPhoto(detailUiState.value.tempId, portrait.id, if (sexMan) 0 else 1)
        }
    }

    fun generateAiPhoto(tempId: String, portraitId: String, sex: Int) {
        LogUtil.debug("测试","generateAiPhoto点击按钮...")
        // The window is measured from the start of the last request or the last failure, not from
        // the last tap, so taps made while a request has been running for more than 500 ms are
        // accepted.
        if(SystemClock.uptimeMillis()-lastClickTimeMills<500) {
            LogUtil.info("测试","已点击有任务接口进行中...")
            return
        }
        LogUtil.logWarnMessage("测试", "-----点击生效 ------", null, 0)
        viewModelScope.launch {
            uiLoadingFlow.emit(true)
            try {
                lastClickTimeMills = SystemClock.uptimeMillis()
                val resp = ioGet {
                    appManager.network.gateway
                        .request(genAiPics(tempId, portraitId, sex),ApiAiPortraitGen.Response.Data::class)
                }
                uiLoadingFlow.emit(false)

                val data : ApiAiPortraitGen.Response.Data = resp.model
                // Equal GenResult values are merged by the StateFlow, so an identical task id and
                // count will not notify collectors again.
                genPicsFlow.emit(GenResult(data.taskId, data.taskCount))
                // Tells other components that a generation task was created.
                SharedEventBus.getInstance().post(AiWorkShopGenTaskApiEvent())
            } catch (t: Throwable) {
                lastClickTimeMills =  SystemClock.uptimeMillis()
                uiLoadingFlow.emit(false)
                // A null message maps to the empty string, which is also the flow's initial value.
                genPicErrorMsg.emit(t.message ?: "")
            }
        }
    }

    /** 查询生成结果 **/
    @Deprecated("业务变化，通过eventBus感知结果，不用轮询，避免不必要的资源消耗")
    fun queryGemPicsResult(taskId: String){
        // A null imgurls is emitted as an empty list, and failures go to genPicErrorMsg.
        viewModelScope.launch {
            try {
                val resp = ioGet {
                    appManager.network.gateway
                        .request(queryAiPicsResult(taskId),ApiAiGenImagesInfo.Response.Data::class)
                }
                resp.model.let{
                    _genResult.emit(it.imgurls ?: emptyList<String>())
                }
            } catch (t: Throwable) {
                genPicErrorMsg.emit(t.message ?: "")
            }
        }
    }
}
