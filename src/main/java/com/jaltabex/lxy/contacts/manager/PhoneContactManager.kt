/*
 * Implements IPhoneContactManger by forwarding each operation to two lazily created file-level
 * singletons. phoneContactCache handles upload, the enabled flag, the uploaded-contact maps,
 * lookups by number MD5, clearing and lifecycle, and phoneNumber handles number parsing. Because
 * both objects are process-wide, every PhoneContactManager instance shares the same cache state;
 * owner is only held, not used here.
 */
package com.jaltabex.lxy.contacts.manager

import com.jaltabex.lxy.contact.IPhoneContactManger
import com.jaltabex.lxy.contact.PhoneContactUploadListener
import com.jaltabex.lxy.contact.bean.PhoneContactItem
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.core.IAppManager

class PhoneContactManager(override val owner: IAppManager) : IPhoneContactManger {
    override fun uploadPhoneContact(listener: PhoneContactUploadListener?) {
        // The one-argument overload always reports upload source "20".
        phoneContactCache.uploadPhoneContact(listener, "20")
    }

    override fun uploadPhoneContact(listener: PhoneContactUploadListener?, uploadFrom: String) {
        phoneContactCache.uploadPhoneContact(listener, uploadFrom)
    }

    override val enable: Boolean
        get() = phoneContactCache.isEnable()

    override val uploadedContactMD5Map: HashMap<String, PhoneContactItem>
        get() = phoneContactCache.getUploadedContactMD5Map()

    override val uploadedContactVo: HashMap<String, PhoneContactVo>
        get() = phoneContactCache.getUploadedContactVo()

    /**
     * The lookup key is the number's MD5 string, not the raw phone number.
     */
    override fun getPhoneContactItemByNumber(numberMd5: String?): PhoneContactItem? {
        return phoneContactCache.getPhoneContactItemByNumber(numberMd5)
    }

    override fun getPhoneLocalName(numberMd5: String?): String? {
        // Returns the display name of the cached item for this MD5, or null when no item matches.
        return  phoneContactCache.getPhoneContactItemByNumber(numberMd5)?.displayName
    }

    override fun clear() {
        phoneContactCache.clear()
    }

    override fun onCreate() {
        phoneContactCache.onCreate()
    }

    override fun switchOn() {
        phoneContactCache.switchOn()
    }

    /**
     * Returns whatever phoneNumber.normalizeNumber produces for the raw phone string.
     */
    override fun getPhoneNumberMD5(phone: String): String?  = phoneNumber.normalizeNumber(phone)

    override fun getPhoneNumberCountryCode(phone: String): String = phoneNumber.resolveCountryCode(phone)

    /**
     * ic is passed to removePrefix as the prefix to strip from phone.
     */
    override fun getPhoneNumberWithoutCountryCode(phone: String, ic: String): String = phoneNumber.removePrefix(phone, ic)

    override fun isValidMobilePhoneNumber(phone: String, countryCode: String): Boolean = phoneNumber.isMobileNumber(phone,countryCode)
}
