/*
 * Declares how phone contacts are uploaded, with results reported through
 * PhoneContactUploadListener. It also declares helpers that split a number into a country code and
 * a local part, hash it, check it and find uploaded items by that hash.
 */
package com.jaltabex.lxy.contact

import com.jaltabex.lxy.contact.bean.PhoneContactItem
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.core.IManager

interface IPhoneContactManger:IManager {

    /**
     * @param listener 上传结果回调
     */
    fun uploadPhoneContact(listener: PhoneContactUploadListener?)

    /**
     * @param listener 上传结果回调
     */
    fun uploadPhoneContact(listener: PhoneContactUploadListener?, uploadFrom: String)

    /**
     * 开关业务流程
     */
    fun switchOn()

    /**
     * 本次开关是否是ON状态是否已开启
     */
    val enable: Boolean

    /**
     * Both uploaded-data maps are exposed as mutable HashMap values keyed by String.
     */
    val uploadedContactMD5Map: HashMap<String, PhoneContactItem>

    val uploadedContactVo: HashMap<String, PhoneContactVo>

    fun clear()

    fun getPhoneLocalName(phoneNumberMd5: String?): String?

    fun getPhoneNumberMD5(phone: String): String?

    fun getPhoneNumberCountryCode(phone: String): String

    /**
     * The country code is a separate argument, so callers can pass what getPhoneNumberCountryCode
     * returned.
     */
    fun getPhoneNumberWithoutCountryCode(phone: String, countryCode: String): String

    fun isValidMobilePhoneNumber(phoneNumer: String, countryCode: String): Boolean

    fun getPhoneContactItemByNumber(phoneNumberMd5: String?): PhoneContactItem?
}
