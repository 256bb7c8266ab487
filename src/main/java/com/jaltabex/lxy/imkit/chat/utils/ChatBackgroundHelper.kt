/*
 * Keeps an AI contact's chat background in step across the server, the in-memory contact cache and
 * the contact provider row. setChatBackground runs on the IO dispatcher and works in order: it
 * pre-downloads a non-blank image, sends the set request, then writes the local copy. If any step
 * throws, the later steps are skipped and it returns false. Callers post the change event
 * separately with notifyChatBackgroundChanged.
 */
package com.jaltabex.lxy.imkit.chat.utils

import android.content.ContentValues
import android.content.Context
import com.bumptech.glide.Glide
import com.jaltabex.lxy.api.ai.apiChatBackgroundSet
import com.jaltabex.lxy.api.generate.all.api.kxai.chatBackground.ApiChatBackgroundSet
import com.jaltabex.lxy.contact.bean.ContactExtBean
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiChatBackgroundChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ContactProviderUris
import unnamed.JsonUtils2

/**
 * 聊天背景工具类
 * 提供聊天背景相关的共享逻辑
 */
object ChatBackgroundHelper {

    /** 默认背景 URL */
    const val DEFAULT_BACKGROUND_URL = ""

    /**
     * 判断是否为默认背景
     */
    fun isDefaultBackground(url: String?): Boolean = url.isNullOrBlank()

    /**
     * 判断两个背景 URL 是否相同
     */
    fun isSameBackground(currentUrl: String?, targetUrl: String?): Boolean {
        // null is mapped to the default before comparing, so null and the default URL count as the
        // same background.
        return (currentUrl ?: DEFAULT_BACKGROUND_URL) == (targetUrl ?: DEFAULT_BACKGROUND_URL)
    }

    /**
     * 设置聊天背景（本地缓存 + 服务器同步）
     * @param context Context
     * @param aiUid AI uid
     * @param backgroundUrl 目标背景 URL（null 或 空字符串表示重置为默认背景）
     * @return 是否成功
     */
    suspend fun setChatBackground(
        context: Context,
        aiUid: String,
        backgroundUrl: String?
    ): Boolean = withContext(Dispatchers.IO) {
        val targetUrl = backgroundUrl ?: DEFAULT_BACKGROUND_URL
        runCatching {
            // Glide 预缓存新背景图
            if (targetUrl.isNotBlank()) {
                // get() blocks until the file is cached. A failed download throws, so the server
                // is never told about an image that could not be fetched.
                Glide.with(context.applicationContext)
                    .asFile()
                    .load(targetUrl)
                    .submit()
                    .get()
            }
            // 服务器同步
            val gateway = appManager.network.gateway
            val api = apiChatBackgroundSet(aiUid, targetUrl)
            // If this request throws, the local cache and the DB keep their old value.
            ioGet { gateway.request(api, ApiChatBackgroundSet.Response::class) }
            // 更新本地缓存
            updateLocalChatBackground(aiUid, targetUrl)
        }.isSuccess
    }

    /**
     * 更新本地缓存和 DB 中的聊天背景
     */
    fun updateLocalChatBackground(aiUid: String, backgroundUrl: String?) {
        val url = backgroundUrl ?: DEFAULT_BACKGROUND_URL
        val contact = appManager.contact.getContactFromCache(aiUid)
        // The ext is taken from the cached contact first, then from the stored data5 JSON, and
        // otherwise a new ContactExtBean is created.
        val ext = contact?.ext ?: getContactExtFromDb(aiUid) ?: ContactExtBean()
        ext.backgroundUrl = url
        // The ext is only attached back when a cached contact exists, but the provider row below
        // is updated in every case.
        contact?.ext = ext
        val cv = ContentValues().apply {
            // The whole ext is serialized, so its other fields are written back together with the
            // new backgroundUrl.
            put("data5", JsonUtils2.toJson(ext))
        }
        appShared.application.contentResolver.update(
            ContactProviderUris.contactUri, cv, "uid=?", arrayOf(aiUid))
    }

    /**
     * 发送聊天背景变化事件
     */
    fun notifyChatBackgroundChanged(aiUid: String, backgroundUrl: String?) {
        // Blank URLs are posted as null, so listeners receive a reset to the default background as
        // null.
        EventBusHelper.getInstance().post(
            AiChatBackgroundChangedEvent(
                aiUid, backgroundUrl?.takeIf { it.isNotBlank() }
            )
        )
    }

    private fun getContactExtFromDb(aiUid: String): ContactExtBean? {
        val cr = appShared.application.contentResolver
        cr.query(ContactProviderUris.contactUri, arrayOf("data5"), "uid=?", arrayOf(aiUid), null)
            ?.use { c ->
                if (c.moveToFirst()) {
                    val extJson = c.getString(c.getColumnIndex("data5"))
                    if (extJson?.isNotBlank() == true) {
                        // A parse failure returns null instead of throwing, which lets the caller
                        // fall back to a fresh ext.
                        return runCatching {
                            JsonUtils2.fromJson(extJson, ContactExtBean::class.java) as ContactExtBean
                        }.getOrNull()
                    }
                }
            }
        return null
    }
}
