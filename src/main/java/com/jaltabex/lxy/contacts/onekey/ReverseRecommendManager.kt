package com.jaltabex.lxy.contacts.onekey

import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.getReverseContacts
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ContactRecommend
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Json

import unnamed.JsonUtils2

/**
 * 反向推荐（存有你手机号的人）弹窗的数据：schedule() 之后，下一次 load() 向服务端拉取反向推荐列表并缓存，
 * 直到 clear()。
 */
object ReverseRecommendManager {

    /** 反查接口的场景类型：1 新用户，2 每日回看 */
    private const val REVERSE_TYPE_EVERYDAY = 2

    // Read once on first use, so the preference keys keep this uid even if the account changes
    // later.
    private val uid by lazy { getAppManager().account.accountUid ?: "" }
    private var _init = false
    private var _scheduled: Boolean? = null
    private var _reverseList: ArrayList<RecommendUserItem>? = null

    // Set after a remote or data error; further requests are skipped.
    private var delayRequest = false

    fun schedule() {
        setScheduled(true)
    }

    fun clear() {
        setScheduled(false)
        setReverseList(null)
    }

    suspend fun load(): ArrayList<RecommendUserItem>? {
        return if (getScheduled()) getReverseList() ?: request() else null
    }

    private suspend fun request(): ArrayList<RecommendUserItem>? {
        if (delayRequest) return null
        getReverseContacts()?.let {
            if (!CollectionUtils.isEmpty(it.contacts)) {
                setReverseList(parseEntity(it))
            }
            if (CollectionUtils.isEmpty(getReverseList())) {
                setScheduled(false)
            }
        }
        // An empty list is stored as null, so callers never receive an empty list.
        if (getReverseList()?.isEmpty() == true) setReverseList(null)
        return getReverseList()
    }

    private suspend fun getReverseContacts(): ContactRecommend? {
        try {
            val identifyCode = getAppManager().contact.getSelfContactItemInfo()?.identifyCode ?: ""
            val gateway = getAppManager().network.gateway
            val api = getReverseContacts(identifyCode, REVERSE_TYPE_EVERYDAY)
            return ioGet { gateway.request(api, ContactRecommend::class) }.model
        } catch (e: CodesException) {
            if (e.code == Codes.REMOTE_EXCEPTION || e.code == Codes.WRONG_DATA) delayRequest = true
        }
        return null
    }

    private fun parseEntity(bean: ContactRecommend): ArrayList<RecommendUserItem> {
        val retList = ArrayList<RecommendUserItem>()
        bean.contacts?.forEach {
            // Users with an empty uid, or who are already friends, are dropped.
            if (it.uid.isNotEmpty() && !getAppManager().contact.isFriend(it.uid)) {
                retList.add(RecommendUserItem().apply {
                    headIconUrl = it.headIconUrl
                    sex = it.sex
                    uid = it.uid
                    subType = it.subType
                    nickname = it.nickname
                    sourceType = it.sourceType
                    md5Phone = it.md5Phone
                    recommendText = it.recommendText
                })
            }
        }
        return retList
    }

    private fun getScheduled(): Boolean {
        if (_scheduled == null) {
            _scheduled = SPUtil.getBoolean(SPUtil.SCENE.CONTACT, "key_reverse_recommend_schedule$uid", false)
        }
        return _scheduled!!
    }

    private fun setScheduled(scheduled: Boolean) {
        _scheduled = scheduled
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_schedule$uid", scheduled)
    }

    private fun getReverseList(): ArrayList<RecommendUserItem>? {
        // Storage is read once; later calls use the in-memory value.
        if (!_init) {
            _init = true
            val str = SPUtil.getString(SPUtil.SCENE.CONTACT, "key_reverse_recommend_content$uid", "")
            if (!TextUtils.isEmpty(str)) {
                _reverseList = JsonUtils2.fromJson(str, object : TypeToken<ArrayList<RecommendUserItem>>() {}.type)
            }
        }
        return _reverseList
    }

    private fun setReverseList(list: ArrayList<RecommendUserItem>?) {
        _reverseList = list
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_content$uid", Json.stringify(list))
    }
}
