/*
 * Screen callbacks for the visit list: progress, refresh and load-more results with a hasMore
 * flag, empty or error state, visit counts, one-key action state, and jumps to chat, user detail
 * or VIP pages.
 */
package com.jaltabex.lxy.uservisit.list

interface IUserVisitView {
    fun showProgress()

    fun hideProgress()

    fun onRefreshComplete(success: Boolean)

    fun onLoadMoreComplete(success: Boolean, hasMore: Boolean)

    fun showNoContentView(empty: Boolean, loadError: Boolean)

    fun goChat(exid: String)

    fun notifyAdapter()

    fun openVipPage(isPopup: Boolean)

    fun jumpUserDetailPage(exid: String)

    fun updateScanCount(totalCount: Long, todayCount: Long)

    fun updateOneKeyAction()
}
