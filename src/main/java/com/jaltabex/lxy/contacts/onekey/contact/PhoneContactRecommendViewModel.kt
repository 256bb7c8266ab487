/*
 * Fetches recommended users from the contact recommendation API on the IO dispatcher and converts
 * them into RecommendUserItem entries held in recommendList. The UI marks entries as selected.
 * getSelectRecommendItems picks those entries, updateAddFriendButtonStatus turns their count into
 * a button mode published through LiveData, and getAddFriendsData maps them to add-friend
 * requests. uploadPhoneContact switches phone contacts on and suspends until the upload listener
 * reports that it has finished. Items with sourceType 3 survive parsing only while phone contacts
 * are enabled and their md5Phone is in uploadedContactMD5Map.
 */
package com.jaltabex.lxy.contacts.onekey.contact

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.contact.apiContactV2RecPull
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactV2RecPull
import com.jaltabex.lxy.contact.PhoneContactUploadListener
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.ioGet
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class PhoneContactRecommendViewModel : ViewModel() {
    /**
     * Filled only by parseEntity, which appends without clearing. When anything was added, the
     * last element is a blank RecommendUserItem.
     */
    var recommendList: MutableList<RecommendUserItem> = mutableListOf()

    // 0: inactive, 1: single add, 2: batch add
    private var addFriendButtonStatus = 0
    /**
     * Starts at 0 and changes only through updateAddFriendButtonStatus, which posts the new mode.
     */
    val liveDataAddFriendButtonStatus = MutableLiveData(addFriendButtonStatus)

    /**
     * Keeps users with a non-empty uid who are not already friends. Users with sourceType 3 or 20
     * get their nickname and recommendText rewritten, and every kept user is added in response
     * order.
     */
    private fun parseEntity(bean: ApiContactV2RecPull.Response.Data) {
        if (bean.users?.isNotEmpty() == true) {
            bean.users!!.forEach {
                if (it.uid.isNotEmpty() && !getAppManager().contact.isFriend(uid = it.uid)) {
                    val item = RecommendUserItem().apply {
                        headIconUrl = it.headIconUrl
                        sex = it.sex
                        uid = it.uid
                        subType = it.subType
                        nickname = it.nickname
                        sourceType = it.sourceType
                        md5Phone = it.md5Phone
                        recommendText = it.recommendText
                    }
                    // For a phone-contact user, the name saved in the local address book replaces
                    // the server nickname when one is found through the hashed phone number.
                    if (item.sourceType == 3) {
                        if (!getAppManager().phoneContact.enable) {
                            return@forEach
                        }
                        //如果是手机联系人，要获取到上传到云端的md5到displayName的对应关系
                        val phoneContactItem =
                            getAppManager().phoneContact.uploadedContactMD5Map[item.md5Phone]
                        // If the hash was never uploaded, there is no local contact to name, so
                        // the user is dropped.
                        if (phoneContactItem == null) {
                            return@forEach
                        }

                        if (!TextUtils.isEmpty(phoneContactItem.displayName)) {
                            item.nickname = phoneContactItem.displayName.orEmpty()
                        }
                        // Example: nickname "Ann" and account "a1" give the app-name prefix +
                        // "Ann-a1". An empty account gives just the prefix + "Ann".
                        item.recommendText = if (it.account.isEmpty()) {
                            getAppShared().getApplicationContext().getString(R.string.phone_contact_recommend_with_appname) + it.nickname
                        } else {
                            getAppShared().getApplicationContext().getString(R.string.phone_contact_recommend_with_appname) + it.nickname + "-" + it.account
                        }

                    } else if (item.sourceType == 20) {
                        item.nickname = it.nickname
                        item.recommendText =
                            it.recommendText.ifEmpty { "Ta存有你的手机号码" }
                    }
                    recommendList.add(item)
                }
            }
            // The blank item is appended once, after all users, and only when at least one user
            // was kept.
            if (recommendList.isNotEmpty()) {
                recommendList.add(RecommendUserItem())
            }
        }
    }

    /**
     * Builds one request per item in input order, copying identity and source fields and filling
     * the remaining arguments with fixed defaults.
     */
    fun getAddFriendsData(itemList: List<RecommendUserItem>): List<AddFriendItemData> {
        val list = mutableListOf<AddFriendItemData>()
        itemList.forEach {
            list.add(
                AddFriendItemData(
                    it.uid, "", "", false, 0, it.sourceType, it.subType,
                    it.nickname, it.headIconUrl, it.md5Phone
                )
            )
        }
        return list
    }

    fun getSelectRecommendItems(): List<RecommendUserItem> {
        // The blank trailing item has no uid, so the length check keeps it out. Only items whose
        // acceptStatus is still 0 count as selectable.
        return recommendList.filter { it.isSelected && (it.uid.length > 0) && it.acceptStatus == 0L }
    }

    suspend fun loadData() {
        withContext(Dispatchers.IO) {
            val client = getAppManager().network.gateway
            val api = apiContactV2RecPull()
            val response = ioGet {
                client.request(api, ApiContactV2RecPull.Response.Data::class)
            }
            // The response model is cast straight to the Data type, and parsing runs on the IO
            // dispatcher.
            parseEntity(bean = response.model as ApiContactV2RecPull.Response.Data)
        }
    }

    fun updateAddFriendButtonStatus() {
        val selectRecommendItems = getSelectRecommendItems()
        // Example: two selected items give mode 2 (batch add), one gives 1, and none gives 0.
        addFriendButtonStatus = when {
            selectRecommendItems.size > 1 -> {
                2
            }

            selectRecommendItems.size == 1 -> {
                1
            }

            else -> {
                0
            }
        }
        // postValue is used so this can be called from any thread.
        liveDataAddFriendButtonStatus.postValue(addFriendButtonStatus)
    }

    suspend fun uploadPhoneContact() {
        withContext(Dispatchers.IO) {
            // The coroutine stays suspended until onFinished fires. It never resumes if the
            // listener is never called.
            return@withContext suspendCancellableCoroutine { cancellableContinuation ->
                getAppManager().phoneContact.switchOn()
                getAppManager().phoneContact
                    .uploadPhoneContact(object : PhoneContactUploadListener {
                        override fun onFinished(data: HashMap<String, PhoneContactVo>) {
                            cancellableContinuation.resume(true)
                        }
                    }, "30")
            }
        }
    }
}
