/*
 * Builds and holds the add-contact screen list: fixed header entries, then a contact-request
 * section, published through LiveData. `updateData` turns request records into sorted items,
 * `onContactChanged` recomputes their action status, and `updateAccount` rewrites the QR entry's
 * account. `addFriend` sends one request, toggling the loading state around it and publishing the
 * result. `itemList`, `accountId` and `opFuid` are shared between these coroutines, and
 * `updateData` and `onContactChanged` serialize on `mutex`.
 */
package com.jaltabex.lxy.contacts.addcontact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.contacts.addcontact.bean.AddContactItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AddContactVM : ViewModel() {
    enum class State {
        LOADING,
        NORMAL
    }

    private val _state = MutableLiveData(State.NORMAL)
    val liveState: LiveData<State> = _state
    private val _liveAddResult = MutableLiveData<AddFriendResult>()
    val liveAddResult: LiveData<AddFriendResult> = _liveAddResult

    internal val _liveItemList = MutableLiveData<List<AddContactItem>>()
    val liveItemList: LiveData<List<AddContactItem>> = _liveItemList
    var itemList: List<AddContactItem> = emptyList()

    /**
     * Null when no self contact info is available at construction; replaced by `updateAccount`.
     */
    internal var accountId = getAppManager().contact.getSelfContactItemInfo()?.account

    private val headerList by lazy {
        listOf(
            AddContactItem(searchBar = true),
            AddContactItem(qrCode = true),
            AddContactItem(scanItem = true),
            AddContactItem(phoneContactItem = true),
            AddContactItem(radarItem = true),
            AddContactItem(faceToFaceItem = true),
            AddContactItem(wxItem = true),
            AddContactItem(qqItem = true)
        )
    }

    /**
     * Returns the headers in their fixed order, replacing only the QR entry with a copy carrying
     * the current `accountId`.
     */
    internal fun getMergeHeaderList(): List<AddContactItem> {
        return headerList.map {
            it.takeIf { !it.qrCode }
                ?: it.copy(selfAccountId = accountId)
        }
    }

    /**
     * Posts LOADING first, then the result and NORMAL. On failure it only resets to NORMAL, so no
     * result is posted and the exception stays inside `runCatching`.
     */
    fun addFriend(vo: ContactRequestsVo) {
        viewModelScope.launch {
            kotlin.runCatching {
                _state.postValue(State.LOADING)
                val r = getAppManager().addFriendRequest.addFriendRequest(
                    AddFriendItemData(
                        vo.fromUid,
                        "",
                        null,
                        false,
                        302,
                        sourceType = vo.sourceType,
                        subType = vo.subType,
                        nickname = vo.fromNickName,
                        iconUrl = vo.fromHeadIcon,
                        md5Phone = vo.identifyCode
                    )
                )
                _liveAddResult.postValue(r)

                _state.postValue(State.NORMAL)
            }.onFailure {
                _state.postValue(State.NORMAL)
            }
        }
    }

    fun onContactChanged() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { mutex.withLock {
                itemList =
                    itemList.map {
                        // Applies the same status rule as `updateData`: 5 if already a friend,
                        // else 6 if `acceptStatus` is 2, else 1. Header items pass through, except
                        // the QR entry, which picks up `accountId`.
                        if (it.contactRequestsVo != null) {
                            it.copy(
                                contactActionStatus = when {
                                    getAppManager().contact.isFriend(it.contactRequestsVo.fromUid) -> 5
                                    it.contactRequestsVo.acceptStatus == 2L -> 6
                                    else -> 1
                                }
                            )
                        } else if (it.qrCode) {
                            it.copy(selfAccountId = accountId)
                        } else it
                    }
                // Posts a new list instance rather than the stored one.
                _liveItemList.postValue(itemList.toMutableList())
            } }
        }
    }

    fun updateAccount(account: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                accountId = account
                itemList = itemList.map {
                    if (it.qrCode) {
                        it.copy(selfAccountId = account)
                    } else it
                }
                _liveItemList.postValue(itemList.toMutableList())
            }
        }
    }

    /**
     * Maps `fromUid` to the sortId assigned on first sight and survives across `updateData` calls.
     * Items keep their position, and a request whose sender has since become a friend stays
     * listed.
     */
    internal val opFuid = mutableMapOf<String, Int>()

    private val mutex = Mutex()

    fun updateData(contactList: ArrayList<ContactRequestsVo>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { mutex.withLock {
                // Shuffles only on the first build, and it reorders the caller's list in place.
                if (itemList.isEmpty()) {
                    contactList.shuffle()
                }
                var order = 0
                itemList = contactList.mapNotNull {
                    // Friends are dropped unless they already have an `opFuid` entry, meaning they
                    // were shown before.
                    if (getAppManager().contact.isFriend(it.fromUid) && !opFuid.containsKey(it.fromUid)) {
                        null
                    } else {
                        val isFriend = getAppManager().contact.isFriend(it.fromUid)
                        // Expired requests are reset to status 0, so they count as pending in the
                        // sort below.
                        if (it.isExpired() == true) {
                            it.acceptStatus = 0
                        }
                        // Changes the passed request object itself.
                        it.subType += 20
                        AddContactItem(
                            contactRequestsVo = it,
                            contactActionStatus = if (isFriend) {
                                5
                            } else if (it.acceptStatus == 2L) {
                                6
                            } else 1,
                            // pending requests sort first; the rest are placed after them, offset by 10000
                            sortId = if ((it.acceptStatus == 0L) && !opFuid.containsKey(it.fromUid)) {
                                // `order` counts every newly assigned item. For example, with
                                // pending A, accepted B and pending C, the sortIds are A=1,
                                // B=10002 and C=3, which sorts as A, C, B.
                                opFuid[it.fromUid] = ++order
                                opFuid[it.fromUid]!!
                            } else if (opFuid.containsKey(it.fromUid)) {
                                // Reuses the earlier id, so a known item keeps its slot even if
                                // its status changed.
                                opFuid[it.fromUid] ?: 0
                            } else {
                                opFuid[it.fromUid] = ++order + 10000
                                opFuid[it.fromUid]!!
                            }
                        )
                    }
                }.sortedBy { it.sortId }.let {
                    // Adds the section header only when at least one request item survives;
                    // otherwise the list is the headers alone.
                    if (it.isNotEmpty()) {
                        getMergeHeaderList().toMutableList().apply {
                            add(AddContactItem(contactHeader = true))
                            addAll(it)
                        }
                    } else getMergeHeaderList()
                }
                _liveItemList.postValue(itemList.toMutableList())
            } }
        }
    }
}
