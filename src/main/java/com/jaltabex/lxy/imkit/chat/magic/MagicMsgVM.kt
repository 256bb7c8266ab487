/*
 * Loads magic message templates into observable UI state and sends a chosen template. The loader
 * first posts any list held in the chat preferences cache. It then asks the server using the
 * cached version number; if the returned version differs, it posts the server list and rewrites
 * the cache. Sending reports a success flag and message through a second LiveData. Both run in
 * viewModelScope, so they are cancelled when the ViewModel is cleared.
 */
package com.jaltabex.lxy.imkit.chat.magic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg.ApiMagicMsgSend
import com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg.ApiMagicMsgTemplateList
import com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg.MagicMsgTemplate
import com.jaltabex.lxy.api.user.ApiMagicEmojiList
import com.jaltabex.lxy.api.user.ApiSendMagicEmoji
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.imkit.chat.magic.MagicEmojiAdapter.MagicEmojiBean
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.launch

import unnamed.DebugLog

class MagicMsgVM : ViewModel() {

    private val SP_KEY_MAGIC_LIST_DATA = "sp_key_magic_list_data"

    /**
     * Filled only by mapDataList, and one load can post twice (cached list, then server list);
     * because postValue coalesces, observers may see only the last one.
     */
    internal val liveLoadMagicList = MutableLiveData<List<MagicEmojiBean>>()
    /**
     * True with an empty message on success; false with the exception message, or a fixed fallback
     * text when that message is null.
     */
    internal val liveSendOK = MutableLiveData<Pair<Boolean, String>>()


    /**
     * 解析数据并设置内容
     */
    private fun mapDataList(magicMsgTemplates: List<MagicMsgTemplate>?, magicText: String) {
        // A null list posts nothing, so observers keep their old value; an empty list still posts
        // an empty result.
        magicMsgTemplates?.let { list ->
            val res = list.map {
                MagicEmojiBean(
                    it.name,
                    it.templateId,
                    it.templateUrl,
                    it.md5,
                    it.preTemplateUrl,
                    it.preMd5,
                    magicText,
                    it.img,
                    it.magicType,
                )
            }
            liveLoadMagicList.postValue(res)
        }
    }

    fun getMagicEmojiListFromServer(magicText: String) = viewModelScope.launch {
        try {
            val cacheGson = Gson()
            // 获取缓存数据
            val vmLastData = runCatching {
                // runCatching turns a missing or unparsable cache entry into null instead of
                // aborting the load.
                val savedValue =
                    SPUtil.getString(SPUtil.SCENE.CHAT, SP_KEY_MAGIC_LIST_DATA)
                cacheGson.fromJson(
                    savedValue,
                    ApiMagicMsgTemplateList.Response.Data::class.java
                )
            }.getOrNull()
            mapDataList(vmLastData?.magicMsgTemplates, magicText)
            // With no usable cache, the request carries version 0.
            val lastVersion: Long = vmLastData?.lastVersion ?: (0)
            val gateway: IHttpClient = getAppManager().network.gateway

            val apiAddUs = ApiMagicEmojiList()
            apiAddUs.model.version = lastVersion
            val resp = ioGet {
                gateway
                    .request(apiAddUs, ApiMagicMsgTemplateList.Response.Data::class)
            }
            // If there is no cache and the server also answers version 0, the cached list is null
            // and nothing is posted.
            if (resp.model.lastVersion == lastVersion) {
                // 版本号未变化，直接使用缓存数据
                mapDataList(vmLastData?.magicMsgTemplates, magicText)
            } else {
                // 版本号变化，更新缓存
                mapDataList(resp.model.magicMsgTemplates, magicText)
                DebugLog.info("测试", "获取魔法消息列表 ${resp.model.magicMsgTemplates}")

                // If serialization fails, the error is only printed and the old cache stays, so
                // the next load sends the old version again.
                kotlin.runCatching {
                    cacheGson.toJson(resp.model)
                }.onSuccess { jsonStr ->
                    SPUtil.saveValue(SPUtil.SCENE.CHAT, SP_KEY_MAGIC_LIST_DATA, jsonStr)
                }.onFailure {
                    it.printStackTrace()
                }
            }
        } catch (e: Throwable) {
            // Network and parsing errors are only logged; any cached list already posted stays
            // visible.
            DebugLog.error("测试", "获取魔法消息列表 ${e.message}")
        }
    }


    /**
     * 发送魔法消息
     */
    fun sendMagicEmoji(
        emoji: MagicEmojiBean,
        targetUid: String?,
        targetRoomId: String?
    ) = viewModelScope.launch {
        try {
            val gateway: IHttpClient = getAppManager().network.gateway
            val apiSendMagicEmoji = ApiSendMagicEmoji()
            apiSendMagicEmoji.model.templateId = emoji.id
            apiSendMagicEmoji.model.words = emoji.contentText.toString()
            // A null or non-numeric id, such as "abc", is sent as 0.
            apiSendMagicEmoji.model.receiveUid = targetUid?.toLongOrNull() ?: 0
            apiSendMagicEmoji.model.receiveRoomId = targetRoomId?.toLongOrNull() ?: 0
            // The response body is ignored; reaching the next line means only that the request did
            // not throw.
            ioGet {
                gateway
                    .request(apiSendMagicEmoji, ApiMagicMsgSend.Response::class)
            }
            liveSendOK.postValue(Pair(true, ""))
        } catch (e: Throwable) {
            liveSendOK.postValue(Pair(false, e.message ?: "魔法消息发送接口异常"))
        }
    }


}
