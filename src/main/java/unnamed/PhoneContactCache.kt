package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.apiMobileContacts
import com.jaltabex.lxy.api.generate.all.api.contact.contact.ApiContactUpload
import com.jaltabex.lxy.api.generate.all.api.contact.contact.ContactDetail
import com.jaltabex.lxy.api.generate.all.api.contact.contact.MobileContacts
import com.jaltabex.lxy.contact.PhoneContactUploadListener
import com.jaltabex.lxy.contact.bean.PhoneContactItem
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread

/**
 * The phone book as the app knows it, per account: numbers are hashed (PhoneNumberHelper:
 * country code + number, MD5) and only hashes and names are kept. Uploading reads the device
 * phone book (when READ_CONTACTS is granted), sends it, then pulls which of those numbers belong
 * to registered users; every number is kept as PhoneContactVo by hash (with the user's uid and
 * profile when registered) and persisted, so they survive restarts. The feature is on for the account once switchOn() ran or an upload finished.
 */
class PhoneContactCache(private val phoneNumber: PhoneNumberHelper) {

    private val lock = Any()
    private var md5Map = HashMap<String, PhoneContactItem>()
    private var voMap = HashMap<String, PhoneContactVo>()
    private val gson = Gson()

    private fun accountUid(): String = getAppManager().account.accountUid ?: ""
    private fun enableKey() = "key_phone_contact_enable" + accountUid()
    private fun voKey() = "key_phone_contact_uploaded_vo" + accountUid()

    fun onCreate() {
        ioThread {
            val json = SPUtil.getString(SPUtil.SCENE.CONTACT, voKey(), "")
            if (json.isNotEmpty()) {
                runCatching {
                    val list: List<PhoneContactVo> =
                        gson.fromJson(json, object : TypeToken<List<PhoneContactVo>>() {}.type)
                    synchronized(lock) {
                        voMap = HashMap(list.filter { !it.md5Phone.isNullOrEmpty() }.associateBy { it.md5Phone!! })
                    }
                }
            }
            if (isEnable()) {
                val items = readPhoneBook()
                synchronized(lock) { md5Map = items }
            }
        }
    }

    fun isEnable(): Boolean = SPUtil.getBoolean(SPUtil.SCENE.CONTACT, enableKey(), false)

    fun switchOn() {
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, enableKey(), true)
    }

    fun getUploadedContactMD5Map(): HashMap<String, PhoneContactItem> = synchronized(lock) { HashMap(md5Map) }

    fun getUploadedContactVo(): HashMap<String, PhoneContactVo> = synchronized(lock) { HashMap(voMap) }

    fun getPhoneContactItemByNumber(numberMd5: String?): PhoneContactItem? {
        if (numberMd5.isNullOrEmpty()) return null
        return synchronized(lock) { md5Map[numberMd5] }
    }

    /** Forgets this account's phone book in memory (logout); the persisted switch stays with it. */
    fun clear() {
        synchronized(lock) {
            md5Map = HashMap()
            voMap = HashMap()
        }
    }

    /**
     * Reads, uploads and pulls as described above. The listener gets the kept contacts on
     * the main thread, also after a failure (then with what was known before).
     */
    fun uploadPhoneContact(listener: PhoneContactUploadListener?, uploadFrom: String) {
        ioThread {
            try {
                val items = readPhoneBook()
                synchronized(lock) { md5Map = items }
                if (items.isNotEmpty()) {
                    upload(items, uploadFrom)
                    pullRegistered(items)
                    SPUtil.saveValue(SPUtil.SCENE.CONTACT, SPUtil.getLastContactUploadTimeKey(), System.currentTimeMillis())
                    switchOn()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            val result = getUploadedContactVo()
            mainThread { listener?.onFinished(result) }
        }
    }

    private fun readPhoneBook(): HashMap<String, PhoneContactItem> {
        val context = appShared.application
        val map = HashMap<String, PhoneContactItem>()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return map
        }
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null
        )?.use { c ->
            while (c.moveToNext()) {
                val name = c.getString(0)
                val number = c.getString(1)?.replace(Regex("[\\s-]"), "") ?: continue
                if (number.isEmpty()) continue
                val md5 = phoneNumber.normalizeNumber(number) ?: continue
                // The first name seen for a number is kept.
                if (!map.containsKey(md5)) map[md5] = PhoneContactItem(name, number, md5)
            }
        }
        return map
    }

    private suspend fun upload(items: Map<String, PhoneContactItem>, uploadFrom: String) {
        val body = ApiContactUpload.Request().apply {
            contacts = items.values.map { item ->
                ContactDetail().apply {
                    name = ContactDetail.Name().apply { display_name = item.displayName ?: "" }
                    phone = ContactDetail.Phone().apply {
                        number = item.numberMd5 ?: ""
                        numberOrig = item.number ?: ""
                    }
                }
            }
            sourceType = uploadFrom.toIntOrNull() ?: 0
            md5Phone = getAppManager().contact.getSelfContactItemInfo()?.identifyCode ?: ""
        }
        val request = AsRequest().apply {
            path = ApiContactUpload.PATH
            method = ApiContactUpload.METHOD
        }
        val api = HttpApi<ApiContactUpload.Response, ApiContactUpload.Request, AsParameters, AsRequest>(body, AsParameters(), request)
        val gateway = getAppManager().network.gateway
        ioGet { gateway.request(api, ApiContactUpload.Response::class) }
    }

    /**
     * Keeps every uploaded number (the phone book's names and numbers, which the invite page and
     * the web plugin list), with the registered users among them paged in from the server.
     */
    private suspend fun pullRegistered(items: Map<String, PhoneContactItem>) {
        val gateway = getAppManager().network.gateway
        val found = HashMap<String, PhoneContactVo>()
        items.forEach { (md5, item) ->
            found[md5] = PhoneContactVo().apply { md5Phone = md5; localName = item.displayName; localPhone = item.number ?: "" }
        }
        var index = 0
        var pages = 0
        do {
            val api = apiMobileContacts().apply { model.index = index }
            val page = ioGet { gateway.request(api, MobileContacts::class) }.model
            page.contacts?.forEach { contact ->
                val local = items[contact.md5Phone]
                found[contact.md5Phone] = PhoneContactVo().apply {
                    uid = contact.uid
                    sourceType = contact.sourceType
                    nickName = contact.nickname
                    iconURL = contact.headIconUrl
                    md5Phone = contact.md5Phone
                    localName = local?.displayName
                    localPhone = local?.number ?: ""
                }
            }
            index = page.nextIndex
            pages++
        } while (page.continueFlag == 1 && pages < MAX_PULL_PAGES)
        synchronized(lock) { voMap = found }
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, voKey(), gson.toJson(found.values.toList()))
    }

    companion object {
        private const val MAX_PULL_PAGES = 200
    }
}
