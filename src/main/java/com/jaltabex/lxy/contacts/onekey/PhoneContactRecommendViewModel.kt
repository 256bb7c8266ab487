/*
 * Loads a list of recommended users from the gateway, filters it into recommendList and tracks
 * which entries are selected for sending friend requests. loadData runs the request on the IO
 * dispatcher, then parseEntity keeps only users who are not already friends. Users from phone
 * contacts (sourceType 3) are kept only when the contact feature is enabled and their hashed phone
 * matches an uploaded contact. The selection flag lives on each item, and both
 * updateAddFriendButtonStatus and getAddFriendsData read it through the same filter: selected with
 * a non-empty uid. uploadPhoneContact turns the contact switch on and suspends until the upload
 * listener reports that it has finished.
 */
package com.jaltabex.lxy.contacts.onekey

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jaltabex.lxy.api.contact.apiCntFamiliarRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiCntFamiliarRec
import com.jaltabex.lxy.contact.PhoneContactUploadListener
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class PhoneContactRecommendViewModel : ViewModel() {
    /**
     * Holds the last status that was posted, starting at BUTTON_STATUS_NORMAL.
     */
    private var addFriendButtonStatus = BUTTON_STATUS_NORMAL

    var recommendList: MutableList<RecommendUserItem> = mutableListOf()
    val liveDataAddFriendButtonStatus: MutableLiveData<Int> = MutableLiveData(addFriendButtonStatus)
    var liveDataToastMsg: MutableLiveData<String> = MutableLiveData(null)

    /**
     * Only CodesException is caught here, so any other exception from the request or parsing
     * reaches the caller.
     */
    suspend fun loadData() = withContext(Dispatchers.IO) {
        try {
            val data = dataSource()
            parseEntity(data)
        } catch (e: CodesException) {
            // a failed request leaves the list unchanged
        }
    }

    private fun parseEntity(bean: ApiCntFamiliarRec.Response.Data) {
        // A null or empty user list skips everything below, including the trailing blank item.
        if (bean.users.isNullOrEmpty().not()) {
            for (user in bean.users!!) {
                // Users with an empty uid, or who are already friends, are dropped before an item
                // is built.
                if (user.uid.isNotEmpty() && !appManager.contact.isFriend(user.uid)) {
                    val recUser = RecommendUserItem().apply {
                        headIconUrl = user.headIconUrl
                        sex = user.sex
                        uid = user.uid
                        subType = user.subType
                        nickname = user.nickname
                        sourceType = user.sourceType
                        md5Phone = user.md5Phone
                        recommendText = user.text
                    }
                    // phone-contact recommendations are only shown for contacts that were uploaded
                    if (recUser.sourceType == 3) {
                        if (appManager.phoneContact.enable) {
                            // Matches the server's md5Phone against the hashes of contacts already
                            // uploaded from this device.
                            val phoneContactItem =
                                appManager.phoneContact.uploadedContactMD5Map[recUser.md5Phone]
                            if (phoneContactItem != null) {
                                if (!TextUtils.isEmpty(phoneContactItem.displayName)) {
                                    // For a contact named "Ann", the text becomes the localized
                                    // prefix followed by "Ann". An empty display name keeps the
                                    // server's text.
                                    recUser.recommendText = appShared.application.resources.getString(R.string.phone_contact_recommend_with_colon) +
                                            phoneContactItem.displayName
                                }
                            } else {
                                // No uploaded contact has this hash, so the user is skipped.
                                continue
                            }
                        } else {
                            continue
                        }
                    }
                    recommendList.add(recUser)
                }
            }
            if (recommendList.isNotEmpty()) {
                // Adds a single default item after at least one user has been kept.
                recommendList.add(RecommendUserItem())
            }
        }
    }

    /**
     * 刷新按钮文本状态
     */
    fun updateAddFriendButtonStatus() {
        val selectItems = recommendList.filter {
            it.isSelected && it.uid.isNotEmpty()
        }
        // For example, three selected items give 2, one gives 1, and none give 0.
        val buttonStatus = when {
            selectItems.size > 1 -> BUTTON_STATUS_PLURAL
            selectItems.size == 1 -> BUTTON_STATUS_SINGULAR
            else -> BUTTON_STATUS_NORMAL
        }
        addFriendButtonStatus = buttonStatus
        // postValue can be called from a background thread. Posts made in quick succession may
        // reach observers only as the last value.
        liveDataAddFriendButtonStatus.postValue(buttonStatus)
    }

    fun getSelectRecommendItems(): List<RecommendUserItem> {
        return recommendList.filter {
            it.isSelected && it.uid.isNotEmpty()
        }
    }

    /**
     * Each selected item contributes its uid, sourceType and subType. The remaining constructor
     * arguments are fixed empty strings, false and 0.
     */
    fun getAddFriendsData(): List<AddFriendItemData> {
        val addFriendsList: MutableList<AddFriendItemData> = ArrayList()
        val selectItems = getSelectRecommendItems()
        for (recommendUser in selectItems) {
            addFriendsList.add(
                AddFriendItemData(
                    recommendUser.uid,
                    "",
                    "",
                    false,
                    0,
                    recommendUser.sourceType,
                    recommendUser.subType
                )
            )
        }
        return addFriendsList
    }

    /**
     * Runs the gateway request inside ioGet and returns the model of its result.
     */
    private suspend fun dataSource() = with(appManager) {
        val gateway: IHttpClient = network.gateway
        val api: HttpApi<ApiCntFamiliarRec.Response.Data, ApiCntFamiliarRec.Request, AsParameters, AsRequest> =
            apiCntFamiliarRec()
        ioGet {
            gateway.request(api, ApiCntFamiliarRec.Response.Data::class)
        }.model
    }

    suspend fun uploadPhoneContact() {
        withContext(Dispatchers.IO) {
            // The coroutine resumes only when onFinished fires, and the resumed Boolean is
            // discarded. If the listener is never called, it stays suspended until it is
            // cancelled.
            suspendCancellableCoroutine<Boolean> {
                // The switch is turned on before the upload starts.
                appManager.phoneContact.switchOn()
                appManager.phoneContact.uploadPhoneContact(object : PhoneContactUploadListener {
                    override fun onFinished(data: HashMap<String, PhoneContactVo>) {
                        it.resume(true)
                    }
                }, "30")
            }
        }
    }

    companion object {
        private const val BUTTON_STATUS_NORMAL = 0
        private const val BUTTON_STATUS_SINGULAR = 1
        private const val BUTTON_STATUS_PLURAL = 2
    }
}
