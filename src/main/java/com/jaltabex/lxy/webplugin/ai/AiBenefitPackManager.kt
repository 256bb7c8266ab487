/*
 * Handles AI benefit pack actions: opening the pay page and tracking two kinds of flags in
 * SPUtil's CHAT scene. openPay stops at the first failed check (network, teenager mode, dynamic
 * AI_PAY_CONFIG), then builds a fragment URL and opens it through webApp. The "new" flag is keyed
 * per aiuid: receiveNew sets it, setRead clears it and hasNew reads it. The reward flag is keyed
 * per aiuid plus benId: receivePayResult sets it, needPopReward reads it and clearPopReward
 * removes it. Writes run on IO coroutines and reads run synchronously on the caller's thread.
 */
package com.jaltabex.lxy.webplugin.ai

import android.content.Context
import android.widget.Toast

import com.jaltabex.lxy.ai.AI_BENEFIT_PACK_SOURCE
import com.jaltabex.lxy.ai.IAiBenefitPackManager
import com.jaltabex.lxy.ai.benpkg.BenPkgListActivity
import com.jaltabex.lxy.ai.benpkg.BenPkgResGalleryActivity
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiBenefitPackNewEvent
import com.jaltabex.lxy.eventbus.AiBenefitPackPayResultEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.getAppShared

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.CustomToast
import unnamed.NetworkUtil2
import unnamed.IntentUtils

class AiBenefitPackManager(override val owner: IAppManager) : IAiBenefitPackManager {

    override fun onCreate() {}

    override fun openPay(source: Int, aiUid: String, benId: String?) {
        // Checked before teenager mode, so offline users see only the network error.
        if (!NetworkUtil2.isNetworkAvailable(getAppShared().application)) {
            CustomToast.makeTextById(getAppShared().application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
            return
        }
        if (getAppManager().teenagerMode.isOpen()) {
            CustomToast.makeCustom(getAppShared().application, R.layout.custom_toast).show()
            return
        }

        // A null config falls through to the else branch below, as does a disabled one.
        val dynamicConfig = getAppManager().sync.config.dynamicConfig.getDynamicConfig(
            IDynamicConfig.Type.AI_PAY_CONFIG
        )
        if (dynamicConfig != null && dynamicConfig.isEnable) {
            // Values are inserted without encoding. For source 2, aiUid "a1" and a null benId this
            // gives "?source=2&id=a1&benid=&jump=1".
            val para="?source=${source}&id=${aiUid}&benid=${benId.orEmpty()}&jump=1"
            val iamUrl = "#/rightsPackage${para}"
            // VOIP goes through openVoipPay; every other source opens web app "vip" with the
            // fragment as its extension.
            if (source == AI_BENEFIT_PACK_SOURCE.VOIP.value) {
                getAppManager().webApp.openVoipPay(iamUrl)
            } else {
                getAppManager().webApp.open(
                    appId = "vip",
                    urlExtension = iamUrl
                )
            }
        } else {
            CustomToast.makeText(getAppShared().application, "暂不支持此功能，请耐心等待", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Forwards the enum's value to the Int overload.
     */
    override fun openPay(source: AI_BENEFIT_PACK_SOURCE, aiUid: String, benId: String?) {
        openPay(source.value, aiUid, benId)
    }

    override fun openBenPkgList(context: Context, aiUid: String) {
        BenPkgListActivity.launch(context, aiUid)
    }

    override fun openBenPkgAlbum(context: Context, aiUid: String, benId: String, albumTitle: String) {
        BenPkgResGalleryActivity.launch(context, aiUid, benId, albumTitle)
    }

    /**
     * 收到新权益包，缓存，等待弹窗
     */
    override fun receiveNew(aiuid: String, benId: String) {
        // A new scope is created on each call and is not tied to any lifecycle, so the write
        // finishes after this method returns.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // The event is posted in the same coroutine after saveValue returns.
            SPUtil.saveValue(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid(SP_KEY_NEW_PREFIX) + aiuid,
                true
            )
            EventBusHelper.getInstance().post(AiBenefitPackNewEvent(aiuid, benId))
        }
    }

    /**
     * 收到支付结果，支付完成弹窗弹出标志
     */
    override fun receivePayResult(aiuid: String, benId: String) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // The key is the uid-appended prefix followed by aiuid and then benId with no
            // separator, e.g. prefix + "a1" + "b2".
            SPUtil.saveValue(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid(SP_KEY_GAIN_PREFIX) + aiuid + benId,
                true
            )
            EventBusHelper.getInstance().post(AiBenefitPackPayResultEvent(aiuid, benId))
        }
    }

    override fun setRead(aiuid: String) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // Stores false rather than removing the key; hasNew treats this the same as a missing
            // key.
            SPUtil.saveValue(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid(SP_KEY_NEW_PREFIX) + aiuid,
                false
            )
        }
    }

    /***
     * @return 是否有未读的新权益包
     */
    override fun hasNew(aiuid: String): Boolean {
        // Returns false when the key was never written.
        return SPUtil.getBoolean(
            SPUtil.SCENE.CHAT,
            IntentUtils.appendUid(SP_KEY_NEW_PREFIX) + aiuid,
            false
        )
    }

    override fun clearPopReward(aiuid: String, benId: String) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // After removal, needPopReward falls back to its default of false.
            SPUtil.remove(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid(SP_KEY_GAIN_PREFIX) + aiuid + benId
            )
        }
    }

    /***
     * @return 是否需要弹出支付完成弹窗
     */
    override fun needPopReward(aiuid: String, benId: String): Boolean {
        // Despite its name, read holds the gain flag, which is true while a reward popup is still
        // pending.
        val read = SPUtil.getBoolean(
            SPUtil.SCENE.CHAT,
            IntentUtils.appendUid(SP_KEY_GAIN_PREFIX) + aiuid + benId,
            false
        )
        return read
    }

    companion object {
        /**
         * Both prefixes pass through IntentUtils.appendUid before the ids are appended.
         */
        private const val SP_KEY_NEW_PREFIX = "key_ai_benefit_pack_new"
        private const val SP_KEY_GAIN_PREFIX = "key_ai_benefit_pack_gain"
    }
}
