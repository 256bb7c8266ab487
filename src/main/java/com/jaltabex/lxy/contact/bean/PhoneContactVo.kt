package com.jaltabex.lxy.contact.bean

import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONObject

/**
 * A user found through the phone address book (an uploaded contact that is registered, or a
 * recommended one): the user's profile plus the local name and number it is saved under.
 * isSelected is the pick state in lists that send requests to several contacts at once.
 */
@Keep
class PhoneContactVo {
    var uid: String? = null
    var exid: String? = null
    var sourceType: Int = 0
    var nickName: String? = null
    var iconURL: String? = null
    var recommendText: String? = null
    var realName: String? = null
    var localName: String? = null
    var localNameAllPinyin: String = ""
    var localNameFirstPinyin: String = ""
    /** Order group in sorted lists; lower sorts first, ties go by localNameAllPinyin. */
    var sortId: Int = 0
    var localPhone: String = ""
    var md5Phone: String? = null
    var isSelected: Boolean = false

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("uid", uid)
        json.put("exid", exid)
        json.put("sourceType", sourceType)
        json.put("nickName", nickName)
        json.put("iconURL", iconURL)
        json.put("recommendText", recommendText)
        json.put("realName", realName)
        json.put("localName", localName)
        json.put("localPhone", localPhone)
        json.put("md5Phone", md5Phone)
        return json
    }

    companion object {
        @JvmStatic
        fun genJsonStringFromList(list: List<PhoneContactVo>?): String {
            val array = JSONArray()
            list?.forEach { array.put(it.toJson()) }
            return array.toString()
        }

        @JvmStatic
        fun buildListFromJson(array: JSONArray?): ArrayList<PhoneContactVo> {
            val list = ArrayList<PhoneContactVo>()
            if (array == null) return list
            for (i in 0 until array.length()) {
                val json = array.optJSONObject(i) ?: continue
                list.add(PhoneContactVo().apply {
                    uid = json.optString("uid").ifEmpty { null }
                    exid = json.optString("exid").ifEmpty { null }
                    sourceType = json.optInt("sourceType")
                    nickName = json.optString("nickName").ifEmpty { null }
                    iconURL = json.optString("iconURL").ifEmpty { null }
                    recommendText = json.optString("recommendText").ifEmpty { null }
                    realName = json.optString("realName").ifEmpty { null }
                    localName = json.optString("localName").ifEmpty { null }
                    localPhone = json.optString("localPhone")
                    md5Phone = json.optString("md5Phone").ifEmpty { null }
                })
            }
            return list
        }
    }
}
