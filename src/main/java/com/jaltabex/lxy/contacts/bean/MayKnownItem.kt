/*
 * Wraps one row for a RecyclerView adapter: each constructor fills only its own fields, either a
 * contact request, a high-node user, the want-to-meet flag, or the upload-guide and empty flags,
 * and leaves the rest null or false. The is… checks read those fields back so callers can tell
 * which kind of row it is.
 */
package com.jaltabex.lxy.contacts.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter

@StabilityInferred(parameters = 0)
class MayKnownItem : BaseRecyclerViewAdapter.IdItem {

    var headTag: String? = null
    var isHasShow = false
    var sortId: Int = 0
    var highNodeUser: HighNodeUser? = null
    var contactRequestsVo: ContactRequestsVo? = null
    var isWantToMeet = false
    var uploadContactGuide = false
    var emptyView = false

    constructor(
        contactRequestsVo: ContactRequestsVo
    ) {
        this.contactRequestsVo = contactRequestsVo
    }

    constructor(
        highNodeUser: HighNodeUser
    ) {
        this.highNodeUser = highNodeUser
    }

    constructor(
        wantToMeet: Boolean
    ) {
        isWantToMeet = wantToMeet
    }

    /**
     * The two flags are set independently, so one item can be both the upload guide and the empty
     * view.
     */
    constructor(
        uploadContact: Boolean,
        empty: Boolean
    ) {
        uploadContactGuide = uploadContact
        this.emptyView = empty
    }

    /**
     * Every item reports id 0, so the id cannot tell items apart.
     */
    override fun getId(): Long {
        return 0L
    }

    // A contact request counts as deleted once it carries a delete time.
    fun isDeleted(): Boolean {
        // With no contact request, the safe call gives null, isNullOrEmpty is true, and the result
        // is false.
        return !contactRequestsVo?.deleteTime.isNullOrEmpty()
    }

    fun isEmptyItem(): Boolean {
        return emptyView
    }

    fun isContactItem(): Boolean {
        return contactRequestsVo != null
    }

    fun isHighNodeUser(): Boolean {
        return highNodeUser != null
    }

    fun isWantToMeetItem(): Boolean {
        return isWantToMeet
    }

    fun isUploadContactItem(): Boolean {
        return uploadContactGuide
    }
}
