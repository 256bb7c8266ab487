/*
 * Backs a user-detail screen that sends friend-related requests and reports their progress and
 * outcome through LiveData. Each public method launches a coroutine on viewModelScope with
 * Dispatchers.IO, so every update uses postValue instead of setValue. Each method posts loading
 * true before its call and posts loading false after it, or in the catch block for the methods
 * that have one. The three friend-request methods delegate to appManager helpers and post whatever
 * result they return. The config, remark and reply methods call the gateway directly and turn any
 * thrown error into a toast message. After success, config and remark trigger a sync, while reply
 * stores a local request record.
 */
package com.jaltabex.lxy.contacts.userdetail

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.contact.apiFriendConfig
import com.jaltabex.lxy.api.contact.apiFriendRemark
import com.jaltabex.lxy.api.contact.apiFriendReply
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendConfig
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendRemark
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendReply
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AcceptFriendItemData
import com.jaltabex.lxy.contactrequest.AcceptFriendResult
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getResources
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ConversationIdFactory
import unnamed.ContactCardActions
import unnamed.JsonUtils2

class UserDetailVM : ViewModel() {

    /**
     * Shared by all six operations, so with overlapping calls the first one to finish posts false
     * while the others are still running.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading // 共有变量使用LiveData转变.

    /**
     * Nullable because friendConfig and friendRemark post e.message directly, which can be null.
     */
    private val _toast = MutableLiveData<String?>()
    val toast: LiveData<String?> = _toast // 共有变量使用LiveData转变.

    private val _acceptFriendResult = MutableLiveData<AcceptFriendResult>()
    val acceptFriendResult: LiveData<AcceptFriendResult> = _acceptFriendResult

    /**
     * Carries the add result together with the caller's isReverse flag and request record, so the
     * observer can tell which flow started it.
     */
    private val _addFriendResult = MutableLiveData<UserDetailAddFriendResult>()
    val addFriendResult: LiveData<UserDetailAddFriendResult> = _addFriendResult

    private val _applyFriendResult = MutableLiveData<AddFriendResult>()
    val applyFriendResult: LiveData<AddFriendResult> = _applyFriendResult

    fun acceptFriendRequest(data: AcceptFriendItemData) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.postValue(true)
            val acceptFriendResult =
                appManager.acceptFriendRequest.acceptFriendRequest(data)
            _acceptFriendResult.postValue(acceptFriendResult)
            _loading.postValue(false)
        }
    }

    /**
     * isReverse and contactRequestsVO are not used by the network call; they are only copied into
     * the posted UserDetailAddFriendResult.
     */
    fun addFriendRequest(
        data: AddFriendItemData,
        addOnly: Boolean,
        isReverse: Boolean = false,
        contactRequestsVO: ContactRequestsVo? = null,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.postValue(true)
            // addOnly chooses the helper, for example addOnly = false calls addFriendRequest and
            // true calls addFriendOnly; both receive an empty string as the second argument.
            val addFriendResult = if (!addOnly) {
                appManager.addFriendRequest.addFriendRequest(data, "")
            } else {
                appManager.addFriendRequest.addFriendOnly(data, "")
            }
            _addFriendResult.postValue(
                UserDetailAddFriendResult(
                    addFriendResult,
                    isReverse,
                    contactRequestsVO
                )
            )
            _loading.postValue(false)
        }
    }

    /**
     * Uses applyFriendOnly and posts to applyFriendResult, kept separate from addFriendResult so
     * the two flows do not overwrite each other's observed value.
     */
    fun applyFriendRequest(data: AddFriendItemData) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.postValue(true)
            val addFriendResult =
                appManager.addFriendRequest.applyFriendOnly(data, "")
            _applyFriendResult.postValue(addFriendResult)
            _loading.postValue(false)
        }
    }

    fun friendConfig(contactInfoItem: ContactInfoItem, sessionConfig: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _loading.postValue(true)
                // The decoded response is discarded; only whether the request returns or throws
                // affects what happens next.
                ioGet {
                    appManager.network.gateway.request(
                        apiFriendConfig(
                            fuid = contactInfoItem.uid.toLong(),
                            sessionConfig = sessionConfig
                        ),
                        ApiFriendConfig.Response::class
                    )
                }
                _loading.postValue(false)
                // Sync runs only when the request did not throw, so that locally held friend data
                // picks up the new session config.
                appManager.sync.syncOnMainProcess(false)
            } catch (e: Throwable) {
                _loading.postValue(false)
                _toast.postValue(
                    e.message
                )
            }
        }
    }

    /**
     * The description argument is sent to the server as remarkTel.
     */
    fun friendRemark(contactInfoItem: ContactInfoItem, remarkName: String, description: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _loading.postValue(true)
                ioGet {
                    appManager.network.gateway.request(
                        apiFriendRemark(
                            fuid = contactInfoItem.uid.toLong(),
                            remarkName = remarkName,
                            remarkTel = description,
                        ),
                        ApiFriendRemark.Response::class
                    )
                }
                _loading.postValue(false)
                appManager.sync.syncOnMainProcess(false)
            } catch (e: Throwable) {
                _loading.postValue(false)
                _toast.postValue(
                    e.message
                )
            }
        }
    }

    /**
     * applyTime and applyExpireSec are not sent in the request; they are only written into the
     * local record by insertReply.
     */
    fun replyContact(
        contactInfoItem: ContactInfoItem, sourceType: Int, rid: String,
        info: String, applyTime: Long, applyExpireSec: Long
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _loading.postValue(true)
                ioGet {
                    appManager.network.gateway.request(
                        apiFriendReply(
                            fuid = contactInfoItem.uid.toLong(),
                            sourceType = sourceType,
                            info = info,
                            rid = rid
                        ),
                        ApiFriendReply.Response::class
                    )
                }
                // Runs only after the gateway call succeeds, so a failed send leaves no local
                // record; an exception from the insert is caught below and shown as a toast.
                insertReply(
                    contactInfoItem = contactInfoItem, sourceType = sourceType,
                    rid = rid, info = info,
                    applyTime = applyTime, applyExpireSec = applyExpireSec
                )
                _loading.postValue(false)
            } catch (e: Throwable) {
                _loading.postValue(false)
                // Builds the toast text: CodesException with REQUEST_FREQUENTLY or
                // FRIEND_IN_BLACK_LIST maps to a specific string resource, other codes fall back
                // to the exception message, and non-code errors use the message or the generic
                // send_failed string.
                val errorMessage = when (e) {
                    is CodesException -> {
                        when (e.code) {
                            Codes.REQUEST_FREQUENTLY -> appShared.getResources().getString(R.string.send_failed_too_often)
                            Codes.FRIEND_IN_BLACK_LIST -> appShared.getResources().getString(R.string.send_failed_refuse)
                            else -> e.message
                        }
                    }

                    else -> {
                        e.message ?: appShared.getResources().getString(R.string.send_failed)
                    }
                }
                _toast.postValue(errorMessage!!)
            }
        }
    }

    // Stores the sent reply locally as an outgoing contact request.
    private fun insertReply(
        contactInfoItem: ContactInfoItem, sourceType: Int, rid: String,
        info: String, applyTime: Long, applyExpireSec: Long
    ) {
        // Keys are the column names expected by ContactCardActions.insertRequest.
        val values = ContentValues()
        // send_time and readTime each read CurrentTime.millis separately, so they may differ by a
        // few milliseconds.
        values.put("send_time", CurrentTime.millis)
        values.put("from_uid", contactInfoItem.uid)
        // A newly generated id is used for every stored reply, so repeated replies to the same
        // contact create separate rows.
        values.put("mid", ConversationIdFactory.generateId())
        values.put("from_nick_name", contactInfoItem.getNameForNick())
        values.put("from_head_img_url", contactInfoItem.iconURL)
        values.put("from_signature", contactInfoItem.signature)
        values.put("request_info", info)
        // The contact's ext object is stored as a JSON string.
        values.put("contact_ext", JsonUtils2.toJson(contactInfoItem.ext))
        values.put("user_info", "")
        values.put("rid", rid)
        values.put("applyTime", applyTime)
        values.put("applyExpireSec", applyExpireSec)
        // request_type, read_status and accept_status are the same fixed constants for every
        // inserted reply.
        values.put("request_type", 2)
        values.put("read_status", 1L)
        values.put("readTime", CurrentTime.millis)
        values.put("accept_status", 0L)
        values.put("source_type", sourceType)
        values.put("identify_code", contactInfoItem.identifyCode)
        // Called from the IO-dispatcher coroutine started in replyContact, so the insert runs off
        // the main thread.
        ContactCardActions.insertRequest(values)
    }
}
