package com.jaltabex.lxy.database.utils

import android.content.ContentValues
import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserProfile

/**
 * The signed-in user's profile from the server as a row of the contact table, in the columns that
 * unnamed.ContactValuesConverter writes for any contact (uid, names, avatar urls, region, ...).
 */
object ContactsDaoUtils {

    private val gson = Gson()

    /**
     * Null when the profile carries no uid, since such a row could not be matched to anyone.
     */
    @JvmStatic
    fun toContentValues(data: ApiUserProfile.Response.Data): ContentValues? {
        if (data.uid.isEmpty()) return null
        return ContentValues().apply {
            put("uid", data.uid)
            put("exid", data.exid)
            put("account", data.account)
            put("mobile", data.phone)
            put("email", data.email)
            put("identify_code", data.md5Phone)
            put("gender", data.sex)
            put("nick_name", data.nickname)
            put("head_img_url", data.headIconUrl)
            put("big_head_img_url", data.headImgUrl)
            put("birthday", data.birthday)
            put("hobby", data.hobby)
            put("age", data.age.toString())
            put("signature", data.signature)
            put("country", data.country)
            put("province", data.province)
            put("city", data.city)
            put("data6", data.riskLevel)
            // ext already comes as JSON text; the photo wall is stored as JSON like any contact's.
            put("data5", data.ext)
            put("data3", gson.toJson(data.photoWallList))
        }
    }
}
