package com.jaltabex.lxy.contacts.util

import android.text.TextUtils
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserInfo
import com.jaltabex.lxy.api.generate.all.api.webuic.user.FeedsImage
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWall
import com.jaltabex.lxy.contact.bean.ContactExtBean
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contact.bean.Mood
import com.jaltabex.tk.kernel.jvm.Json
import org.json.JSONObject
import com.jaltabex.lxy.contact.bean.FeedsImage as ContactFeedsImage
import com.jaltabex.lxy.contact.bean.PhotoWall as ContactPhotoWall

/**
 * Fills this item from the API response. A parse failure in ext is caught, so the fields below the
 * catch are still filled.
 */
fun ContactInfoItem.loadFrom(data: ApiUserInfo.Response.Data) {
    uidKt = data.uid
    exidKt = data.exid
    nickName = data.nickname
    iconURL = data.headIconUrl
    bigIconURL = data.headImgUrl
    signature = data.signature
    birthday = data.birthday
    hobby = data.hobby
    age = data.age
    gender = data.sex
    country = data.country
    province = data.province
    city = data.city
    email = data.email
    identifyCode = data.md5Phone
    try {
        // An empty ext becomes an empty JSON object, and initedTime is added before parsing into
        // ContactExtBean. If the JSON is invalid, ext keeps its previous value and mood and the
        // counts are skipped.
        ext = Json.parse(
            (if (TextUtils.isEmpty(data.ext)) JSONObject()
            else JSONObject(data.ext)).run {
                put("initedTime", data.initedTime)
                this
            }.toString(),
            ContactExtBean::class.java
        )
        //拼接mood字段
        data.mood?.let {
            // Uses ext?, so mood and the counts are dropped when the parse yields null.
            ext?.mood = Mood().apply {
                id = it.moodId
                content = it.content
                emojiCode = it.emojiCode
                expireTs = it.expireTimeStamp
            }
        }
        ext?.likeTotalCount = data.likeTotalCount
        ext?.visitedCount = data.visitedCount
        ext?.unReadVisitedCount = data.unReadVisitedCount
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    account = data.account
    // A state of 1 maps to accountType -1. Any other state, including none, maps to 0.
    accountType = if ("1".toInt() == data.state) -1 else 0

    riskLevel = data.riskLevel
    // Each list is replaced by a new one, so repeated loads don't pile up entries. A null source
    // list leaves an empty list.
    photoWallList = arrayListOf()
    data.photoWallList?.forEach {
        photoWallList?.add(ContactPhotoWall().also { item ->
            item.loadFrom(it)
        })
    }
    feedsImageList = arrayListOf()
    data.feedsImageList?.forEach {
        feedsImageList?.add(ContactFeedsImage().also { item ->
            item.loadFrom(it)
        })
    }
    userTagList = arrayListOf()

    // Only tag names are kept.
    data.userTagList?.map {
        it.name
    }?.also {
        userTagList?.addAll(it)
    }
}

fun ContactPhotoWall.loadFrom(value: PhotoWall) {
    photoName = value.photoName
    photoUrl = value.photoUrl
    configId = value.configId
    sizeType = value.sizeType
    fileType = value.fileType
    customize = value.customize
    riskStatus = value.riskStatus
    createTime = value.createTime
}

fun ContactFeedsImage.loadFrom(value: FeedsImage) {
    fileType = value.fileType
    thumbUrl = value.thumbUrl
}
