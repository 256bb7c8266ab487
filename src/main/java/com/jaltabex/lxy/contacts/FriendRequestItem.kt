/*
 * Holds one row of a friend-request list: a header, an empty placeholder, a labelled row, or a
 * request with its ContactRequestsVo plus local friend, expiry and name state. The companion
 * functions compare two rows, first for identity and then for shown contents, so a list update can
 * tell a changed row from a different one.
 */
package com.jaltabex.lxy.contacts

import com.jaltabex.lxy.database.vo.ContactRequestsVo

class FriendRequestItem(
    val isHeadUpload: Boolean = false,
    val isHeadSearch: Boolean = false,
    val isEmptyView: Boolean = false,
    var label: String? = null,
    val requestsVO: ContactRequestsVo? = null,
    var isFriend: Boolean = false,
    var isExpired: Boolean = false,
    var localName: String? = null
) {
    companion object {
        fun areItemsTheSame(oldItem: FriendRequestItem, newItem: FriendRequestItem): Boolean {
            // Only fromUid is taken from the request, so two requests from one sender count as the
            // same row, and two rows without a request match through null == null.
            return oldItem.isEmptyView == newItem.isEmptyView && oldItem.isHeadSearch == newItem.isHeadSearch
                    && oldItem.isHeadUpload == newItem.isHeadUpload && oldItem.label == newItem.label
                    && (oldItem.requestsVO?.fromUid == newItem.requestsVO?.fromUid)
        }

        fun areContentsTheSame(oldItem: FriendRequestItem, newItem: FriendRequestItem): Boolean {
            // A row without a request fails both branches unless the other row also lacks one. In
            // the request branch, the label and view flags are not checked.
            return (oldItem.isEmptyView == newItem.isEmptyView && oldItem.isHeadSearch == newItem.isHeadSearch
                    && oldItem.isHeadUpload == newItem.isHeadUpload && oldItem.label == newItem.label
                    && oldItem.requestsVO == null && newItem.requestsVO == null)
                    || (oldItem.requestsVO != null && newItem.requestsVO != null
                        && oldItem.requestsVO.fromUid == newItem.requestsVO.fromUid
                        && oldItem.isFriend == newItem.isFriend
                        && oldItem.localName == newItem.localName
                        && oldItem.isExpired == newItem.isExpired
                        && oldItem.requestsVO.fromHeadIcon == newItem.requestsVO.fromHeadIcon
                        && oldItem.requestsVO.requestType == newItem.requestsVO.requestType
                        && oldItem.requestsVO.fromNickName == newItem.requestsVO.fromNickName
                        && oldItem.requestsVO.requestInfo == newItem.requestsVO.requestInfo
                        && oldItem.requestsVO.sourceType == newItem.requestsVO.sourceType
                        && oldItem.requestsVO.requestRid == newItem.requestsVO.requestRid
                        && oldItem.requestsVO.acceptStatus == newItem.requestsVO.acceptStatus)
        }
    }
}
