/*
 * Holds one pending AI workshop card, cached in memory and persisted as JSON in the AI_WORK_SHOP
 * preference scene. schedule stores it only while the workshop setting is enabled, and removeTask
 * and clear drop it. load returns it only after Coil has fetched the portrait and the first two
 * list images.
 */
package com.jaltabex.lxy.ai.workshop.guide

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.jaltabex.lxy.chat.bean.AiWorkShopCardMgExt
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.IntentUtils
import unnamed.JsonUtils2

/**
 * 管理 AI 工作坊卡片
 * */
object AiWorkShopGuideManager {

    private var _ext: AiWorkShopCardMgExt? = null
    /**
     * Lazily fills the cache from storage; empty JSON means no card, so while nothing is stored
     * every access reads preferences again.
     */
    private val ext: AiWorkShopCardMgExt? get() {
        if (_ext == null) {
            val json = SPUtil.getString(SPUtil.SCENE.AI_WORK_SHOP, IntentUtils.appendUid("key_ai_work_shop_guide_card_ext"), "")
            _ext = if (json.isNotEmpty()) {
                JsonUtils2.fromJson(json, AiWorkShopCardMgExt::class.java)
            } else {
                null
            }
        }
        return _ext
    }

    private fun setExt(entity: AiWorkShopCardMgExt?) {
        _ext = entity
        // Null is persisted as an empty string, matching how the ext getter reads empty JSON.
        val json = if (_ext != null) {
            JsonUtils2.toJson(_ext)
        } else ""
        SPUtil.saveValue(SPUtil.SCENE.AI_WORK_SHOP, IntentUtils.appendUid("key_ai_work_shop_guide_card_ext"), json)
    }

    suspend fun load(): AiWorkShopCardMgExt? {
        val current = this.ext
        if (current == null) {
            return null
        }
        val portrait = current.portrait
        if (portrait == null) return null

        if (!coilPreload(portrait)) {
            return null
        }
        
        val success = preloadImageList(current.imageList)
        // Re-reads ext instead of returning current, so a clear or removeTask during the image
        // loads yields null.
        return if (success) {
            this.ext
        } else {
            null
        }
    }
    
    fun clear() {
        setExt(null)
    }

    fun schedule(ext: AiWorkShopCardMgExt) {
        val setting = getAppManager().ai.workShop
        if (!setting.enable) {
            return
        }
        setExt(ext)
    }
    
    fun removeTask(taskId: String) {
        if (ext == null) {
            return
        }
        // Only a card whose genId equals taskId is removed; any other stored card stays.
        if (ext?.genId != taskId) {
            return
        }
        setExt(null)
    }

    /**
     * 使用 Coil 加载并缓存
     * */
    private suspend fun coilPreload(model: String):Boolean {
        val imageLoader = SingletonImageLoader.get(getAppShared().application)
        val request = ImageRequest.Builder(getAppShared().application)
            .data(model)
            .build()
        val result = imageLoader.execute(request)
        // 图片加载成功时，result.image 必定不为 null；加载失败时为 null
        val isSuccess = result.image != null
        return isSuccess
    }
    
    private suspend fun preloadImageList(images: ArrayList<String>?):Boolean {
        // A null list or one with fewer than two entries fails. Only indices 0 and 1 are loaded,
        // one after another, stopping at the first failure, so a list of five needs just its first
        // two.
        if (images?.size?:0 < 2) return false
        //最少2张图
        for (i in 0.until(2)) {
            val image = images?.getOrNull(i)
            if (image == null) return false
            val loaderSuccess = coilPreload(image)
            if (!loaderSuccess) return false
        }
        return true
    }

}
