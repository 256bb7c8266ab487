/*
 * Holds a contact's alias and its pinyin forms, with a helper that turns an avatar string into a
 * URL and a toString that renders the contact as JSON.
 */
package com.jaltabex.lxy.user

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json
import com.jaltabex.tk.kernel.jvm.urlOf

import java.net.URL

/**
 * 通讯录联系人
 */
@Keep
open class ContactInfo {

    /** 别名 */
    var aliasname: String = ""

    /** 别名拼音 */
    var aliasnamePinyin: String = ""

    /** 别名拼音全称 */
    var aliasnamePinyinAll: String = ""

    companion object {
        fun ToAvatar(str: String): URL? {
            // Blank or whitespace-only strings give null instead of a URL.
            return if (str.isBlank()) null else urlOf(str)
        }
    }

    override fun toString(): String {
        return "${ContactInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
