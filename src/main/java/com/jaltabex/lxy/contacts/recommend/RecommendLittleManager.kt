/*
 * Caches one recommended-user card per account, in memory and in SPUtil preferences keyed by the
 * account uid, and decides when to fetch it again. load() returns the stored card while the
 * scheduled flag is set; if there is no card it calls request(), which asks the gateway, converts
 * the reply with parseEntity and stores the result. schedule() sets the flag. clear() wipes both
 * stored values and sets _hasPop, which then blocks later scheduling and the saving of fetched
 * replies for the rest of the process, since this singleton holds all the state.
 */
package com.jaltabex.lxy.contacts.recommend

import android.text.TextUtils
import com.jaltabex.lxy.api.contact.apiGetLittleRecommend
import com.jaltabex.lxy.api.generate.all.api.lterec.letrec.RecommendLte
import com.jaltabex.lxy.contacts.recommend.bean.RLSFEntity
import com.jaltabex.lxy.contacts.recommend.bean.RLSFItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Json

object RecommendLittleManager {

    private const val KEY_LITTLE_RECOMMEND_CONTENT = "key_little_recommend_content"
    private const val KEY_LITTLE_RECOMMEND_SCHEDULE = "key_little_recommend_schedule"

    /**
     * Read once on first use and appended to both preference keys.
     */
    private val uid: String by lazy {
        appManager.account.accountUid ?: ""
    }

    private var _init = false

    private var _rLSFEntity: RLSFEntity? = null

    private var _scheduled: Boolean? = null

    private var _hasPop = false

    /**
     * Reads preferences only on the first call; after that it returns the in-memory value, even
     * null, so setRLSFEntity must keep memory and storage in step.
     */
    private fun getRLSFEntity(): RLSFEntity? {
        if (!_init) {
            _init = true
            val json = SPUtil.getString(SPUtil.SCENE.CONTACT, KEY_LITTLE_RECOMMEND_CONTENT + uid, "")
            if (!TextUtils.isEmpty(json)) {
                _rLSFEntity = Json.parseOrNull(json, RLSFEntity::class.java)
            }
        }
        return _rLSFEntity
    }

    private suspend fun getRecommendLittle(): RecommendLte? {
        try {
            return ioGet { appManager.network.gateway.request(apiGetLittleRecommend(), RecommendLte::class) }.model
        } catch (e: CodesException) {
            // Server-side or data errors stop further requests for this session
            when (e.code) {
                // Only these two codes set delayRequest; other codes are ignored and null is
                // returned.
                Codes.REMOTE_EXCEPTION, Codes.WRONG_DATA -> {
                    delayRequest = true
                }
                else -> {
                }
            }
        }
        return null
    }

    /**
     * Once set, request() returns null at once for the rest of the process.
     */
    private var delayRequest = false

    private fun getScheduled(): Boolean {
        if (_scheduled == null) {
            _scheduled = SPUtil.getBoolean(SPUtil.SCENE.CONTACT, KEY_LITTLE_RECOMMEND_SCHEDULE + uid, false)
        }
        return _scheduled!!
    }

    private fun parseEntity(bean: RecommendLte): RLSFEntity {
        val rLSFEntity = RLSFEntity()
        rLSFEntity.btnName = bean.btnName
        rLSFEntity.title = bean.title
        rLSFEntity.sourceType = 10
        rLSFEntity.subType = 1
        rLSFEntity.users = mutableListOf()
        for (u in bean.users!!) {
            val rLSFItem = RLSFItem()
            rLSFItem.headIconUrl = u.headIconUrl
            rLSFItem.sex = u.sex
            rLSFItem.uid = u.uid
            rLSFItem.nickname = u.nickname
            rLSFItem.signature = u.signature
            rLSFEntity.users.add(rLSFItem)
            // Caps the copied users at nine; request() only calls this after
            // CollectionUtils.isEmpty reports users as non-empty.
            if (rLSFEntity.users.size == 9) {
                break
            }
        }
        return rLSFEntity
    }

    private suspend fun request(): RLSFEntity? {

        if (delayRequest || Global.appManager.teenagerMode.isOpen()) {
            return null
        }

        val recommend = getRecommendLittle()
        if (recommend != null) {
            // After clear(), a fresh reply is thrown away and null is returned without reading the
            // stored card.
            if (_hasPop) {
                return null
            }
            if (!CollectionUtils.isEmpty(recommend.users)) {
                setRLSFEntity(parseEntity(recommend))
            } else {
                // An empty user list unschedules but keeps any earlier card, which is still
                // returned below.
                setScheduled(false)
            }
        }
        // A failed or null reply falls back to the stored card.
        getRLSFEntity()?.let {
            return it
        }
        return null
    }

    private fun setRLSFEntity(entity: RLSFEntity?) {
        _rLSFEntity = entity
        // Memory and preferences are written together because getRLSFEntity reads storage only
        // once.
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, KEY_LITTLE_RECOMMEND_CONTENT + uid, Json.stringify(entity))
    }

    private fun setScheduled(entity: Boolean) {
        _scheduled = entity
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, KEY_LITTLE_RECOMMEND_SCHEDULE + uid, _scheduled!!)
    }

    fun clear() {
        setScheduled(false)
        setRLSFEntity(null)
        _hasPop = true
    }

    suspend fun load(): RLSFEntity? {
        // Example: if scheduled is true and a card is stored, that card is returned with no
        // network call; if scheduled is true and no card is stored, a fetch runs; if scheduled is
        // false, null is returned.
        if (getScheduled() && getRLSFEntity() != null) {
            return getRLSFEntity()
        }
        if (getScheduled()) {
            return request()
        }
        return null
    }

    fun schedule() {
        // After clear(), calls to schedule are ignored.
        if (!_hasPop) {
            setScheduled(true)
        }
    }
}
