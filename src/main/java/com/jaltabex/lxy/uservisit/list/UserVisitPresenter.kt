package com.jaltabex.lxy.uservisit.list

import android.widget.Toast
import com.jaltabex.lxy.api.user.ApiLurk
import com.jaltabex.lxy.api.user.ApiMeVisitWhoList
import com.jaltabex.lxy.api.user.ApiUnLurk
import com.jaltabex.lxy.api.user.ApiUserVisitAddFriend
import com.jaltabex.lxy.api.user.ApiWhoVisitMeList
import com.jaltabex.lxy.api.user.ApiWhoVisitTaList
import com.jaltabex.lxy.contact.event.AddContactApplyEvent
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.uservisit.R
import com.jaltabex.lxy.uservisit.UserVisitBizType
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import unnamed.CustomToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserVisitPresenter(val view: IUserVisitView) : IUserVisitPresenter {

    /**
     * The same list object is kept for the presenter's lifetime: refresh clears and refills it,
     * and actions flip flags on its rows in place.
     */
    override val dataList: MutableList<UserVisitItemData> = ArrayList()
    /**
     * Here it is only passed through to the log events.
     */
    override var source: Int = 0
    /**
     * Overwritten by every successful page load as vipType > 0.
     */
    override var isVip: Boolean = false
    override var totalVisitCount: Long = 0
    override var todayVisitCount: Long = 0
    /**
     * Parsed with toLongOrNull wherever it is sent, so an empty or non-numeric value goes out as
     * 0.
     */
    override var fromUid: String = ""
    override var bizType: UserVisitBizType = UserVisitBizType.Other
    /**
     * True once the latest successful load reported no further pages; oneKeyAddFriend skips its
     * request only when this is set.
     */
    private var loadEnd: Boolean = false
    /**
     * Zero-based page index. Refresh sets it to 0, load-more increments it before the request, and
     * both restore it on failure.
     */
    private var page: Int = 0

    // Returns the loaded page and whether more pages may follow
    private suspend fun loadDataList(): Pair<List<UserVisitItemData>, Boolean> {
        val dataList = ArrayList<UserVisitItemData>()
        var hasMore = false
        // Any other bizType falls to else, which yields an empty list with hasMore false, so
        // callers mark the list as ended.
        when (bizType) {
            UserVisitBizType.WhoVisitMe -> {
                val http = appManager.network.gateway
                val api = ApiWhoVisitMeList().apply {
                    model.index = page
                }
                val result = http.request(api)
                // Only the WhoVisitMe and WhoVisitTa responses carry counts, so a MeVisitWho load
                // leaves the previous totals unchanged.
                totalVisitCount = result.model.totalVisitedCount
                todayVisitCount = result.model.todayVisitedCount
                isVip = result.model.vipType > 0
                // A full page counts as possibly having more: with pageSize 20, 20 rows gives true
                // and 19 gives false. A null list leaves hasMore false.
                result.model.wvms?.let { wvms ->
                    hasMore = wvms.size >= result.model.pageSize
                    wvms.forEach { dataList.add(UserVisitItemData.parseData(it)) }
                }
            }
            UserVisitBizType.MeVisitWho -> {
                val http = appManager.network.gateway
                val api = ApiMeVisitWhoList().apply {
                    model.index = page
                }
                val result = http.request(api)
                isVip = result.model.vipType > 0
                result.model.mvws?.let { mvws ->
                    hasMore = mvws.size >= result.model.pageSize
                    mvws.forEach { dataList.add(UserVisitItemData.parseData(it)) }
                }
            }
            UserVisitBizType.WhoVisitTa -> {
                val http = appManager.network.gateway
                val api = ApiWhoVisitTaList().apply {
                    model.index = page
                    // The visited user is taken from fromUid, and a non-numeric value sends 0.
                    model.visitedUid = fromUid.toLongOrNull() ?: 0L
                }
                val result = http.request(api)
                totalVisitCount = result.model.totalVisitedCount
                todayVisitCount = result.model.todayVisitedCount
                isVip = result.model.vipType > 0
                result.model.wvts?.let { wvts ->
                    hasMore = wvts.size >= result.model.pageSize
                    wvts.forEach { dataList.add(UserVisitItemData.parseData(it)) }
                }
            }
            else -> {
                //nothing
            }
        }

        // The marker row is added only when this page has rows and is the last one. An empty final
        // page gets no marker, so onRefresh can show the no-content view for an empty list.
        if (dataList.isNotEmpty() && !hasMore) {
            val emptyData = UserVisitItemData()
            emptyData.isEndEmptyView = true
            dataList.add(emptyData)
        }

        return Pair(dataList, hasMore)
    }

    private fun postAddFriendEvent(exid: String) {
        val appContext = appShared.getApplicationContext()
        // The resource string is used as the event's text, and the other arguments are passed
        // exactly as written.
        val addContactApplyEvent = AddContactApplyEvent(50, null, exid, appContext.getString(R.string.add_contact_user_visit))
        EventBusHelper.getInstance().post(addContactApplyEvent)
    }

    override suspend fun addFriend(exid: String) {
        val appContext = appShared.getApplicationContext()
        view.showProgress()
        try {
            val http = appManager.network.gateway
            val api = ApiUserVisitAddFriend().apply {
                // addType 1 with an exid adds one user, while oneKeyAddFriend sends addType 2 with
                // no exid.
                model.addType = 1
                // WhoVisitMe maps to 1, WhoVisitTa to 2, and every other type to 0.
                model.from = when (bizType) {
                    UserVisitBizType.WhoVisitMe -> 1
                    UserVisitBizType.WhoVisitTa -> 2
                    else -> 0
                }
                model.taUid = fromUid.toLongOrNull() ?: 0L
                model.exid = exid
            }
            http.request(api)
            // Reached only when the request returned without throwing.
            postAddFriendEvent(exid)
            CustomToast.makeBottomCharSequence(appContext, "已发送", Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.itemActionClickEvent(bizType, source, isVip, ItemActionType.AddFriend, true)
        } catch (e: CodesException) {
            // A null or blank server message falls back to the generic network-error string.
            val errMsg = e.message.orEmpty().ifBlank { appContext.getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) }
            CustomToast.makeBottomCharSequence(appContext, errMsg, Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.itemActionClickEvent(bizType, source, isVip, ItemActionType.AddFriend, false)
            // On the not-VIP code this runs a full onRefresh before the progress indicator is
            // hidden.
            checkVipExpired(e)
        }
        // Runs after success or after a CodesException; any other exception propagates past it.
        view.hideProgress()
    }

    override suspend fun lurk(exid: String) {
        val appContext = appShared.getApplicationContext()
        view.showProgress()
        try {
            val http = appManager.network.gateway
            val api = ApiLurk().apply {
                // hideType 1 with a one-element items list targets a single user, while oneKeyLurk
                // sends hideType 2 with no items.
                model.hideType = 1
                model.resourceType = 1
                model.items = arrayListOf(exid)
            }
            http.request(api)
            // Every row whose exid matches is flagged, so duplicate entries for the same user all
            // change.
            withContext(Dispatchers.IO) {
                for (item in dataList) {
                    if (item.exid == exid) item.isLurk = true
                }
            }
            // The rows were changed in place, so the adapter must be told to redraw them.
            view.notifyAdapter()
            CustomToast.makeBottomCharSequence(appContext, "已隐身", Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.itemActionClickEvent(bizType, source, isVip, ItemActionType.Lurk, true)
        } catch (e: CodesException) {
            val errMsg = e.message.orEmpty().ifBlank { appContext.getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) }
            CustomToast.makeBottomCharSequence(appContext, errMsg, Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.itemActionClickEvent(bizType, source, isVip, ItemActionType.Lurk, false)
            checkVipExpired(e)
        }
        view.hideProgress()
    }

    override suspend fun unLurk(exid: String) {
        val appContext = appShared.getApplicationContext()
        view.showProgress()
        try {
            val http = appManager.network.gateway
            val api = ApiUnLurk().apply {
                // These parameters mirror lurk, so the server undoes the same single-user hide.
                model.hideType = 1
                model.resourceType = 1
                model.items = arrayListOf(exid)
            }
            http.request(api)
            withContext(Dispatchers.IO) {
                for (item in dataList) {
                    if (item.exid == exid) item.isLurk = false
                }
            }
            view.notifyAdapter()
            CustomToast.makeBottomCharSequence(appContext, "已取消隐身", Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.itemActionClickEvent(bizType, source, isVip, ItemActionType.UnLurk, true)
        } catch (e: CodesException) {
            val errMsg = e.message.orEmpty().ifBlank { appContext.getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) }
            CustomToast.makeBottomCharSequence(appContext, errMsg, Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.itemActionClickEvent(bizType, source, isVip, ItemActionType.UnLurk, false)
            checkVipExpired(e)
        }
        view.hideProgress()
    }

    override suspend fun onLoadMore() {
        val appContext = appShared.getApplicationContext()
        try {
            // The page is incremented before loading because loadDataList reads it as the request
            // index. The catch block decrements it so the next attempt retries the same page.
            page++

            val (newDataList, hasMore) = loadDataList()
            this.loadEnd = !hasMore
            // New rows, including any end marker, are appended after the existing ones.
            dataList.addAll(newDataList)
            view.notifyAdapter()
            view.onLoadMoreComplete(true, hasMore)
        } catch (e: CodesException) {
            page--
            view.onLoadMoreComplete(false, true)
            val errMsg = e.message.orEmpty().ifBlank { appContext.getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) }
            CustomToast.makeBottomCharSequence(appContext, errMsg, Toast.LENGTH_SHORT).show()
        }
    }

    override suspend fun onRefresh() {
        val appContext = appShared.getApplicationContext()
        // The old page is saved so a failed refresh can restore the paging position.
        val lastPage = page
        try {
            page = 0
            val (newDataList, hasMore) = loadDataList()
            this.loadEnd = !hasMore
            // The list is cleared only after the load succeeds, so a failed refresh keeps the old
            // rows and the no-content check uses them.
            dataList.clear()
            dataList.addAll(newDataList)
            view.notifyAdapter()
            view.onRefreshComplete(true)
            view.onLoadMoreComplete(true, hasMore)
            view.showNoContentView(dataList.isEmpty(), false)
            // The counts come from this load, or from an earlier one for MeVisitWho.
            view.updateScanCount(totalVisitCount, todayVisitCount)
            view.updateOneKeyAction()
        } catch (e: CodesException) {
            page = lastPage
            view.onRefreshComplete(false)
            view.showNoContentView(dataList.isEmpty(), true)
            val errMsg = e.message.orEmpty().ifBlank { appContext.getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) }
            CustomToast.makeBottomCharSequence(appContext, errMsg, Toast.LENGTH_SHORT).show()
        }
    }

    override suspend fun oneKeyAddFriend() {
        val appContext = appShared.getApplicationContext()
        view.showProgress()
        // The scan runs on ioGet and stops at the first loaded row that the contact manager does
        // not report as a friend.
        var hasStranger = false
        ioGet {
            for (userData in dataList) {
                if (userData.isEndEmptyView) continue
                val isFriend = appManager.contact.isFriendByExid(userData.exid)
                if (!isFriend) {
                    hasStranger = true
                    break
                }
            }
        }
        // The request is skipped only when every loaded row is already a friend and no pages
        // remain. With 10 friends loaded and loadEnd false, unloaded visitors may be strangers, so
        // the request is still sent.
        if (!hasStranger && loadEnd) {
            CustomToast.makeBottomCharSequence(appContext, "暂无好友可添加", Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.oneKeyClickEvent(bizType, source, isVip, OneKeyActionType.OneKeyAddFriend)
        } else {
            try {
                val http = appManager.network.gateway
                val api = ApiUserVisitAddFriend().apply {
                    model.addType = 2
                    model.from = when (bizType) {
                        UserVisitBizType.WhoVisitMe -> 1
                        UserVisitBizType.WhoVisitTa -> 2
                        else -> 0
                    }
                    // The request carries no exid, so the server chooses whom to add from the
                    // origin and taUid.
                    model.taUid = fromUid.toLongOrNull() ?: 0L
                }
                http.request(api)
                // The add event is posted only when exactly one visitor entry is held, using that
                // entry's exid.
                val visitors = dataList.filter { !it.isEndEmptyView }
                if (visitors.size == 1) {
                    postAddFriendEvent(visitors[0].exid)
                }
                CustomToast.makeBottomCharSequence(appContext, "已发送", Toast.LENGTH_SHORT).show()
                UserVisitLogEvent.oneKeyClickEvent(bizType, source, isVip, OneKeyActionType.OneKeyAddFriend)
            } catch (e: CodesException) {
                val errMsg = e.message.orEmpty().ifBlank { appContext.getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) }
                CustomToast.makeBottomCharSequence(appContext, errMsg, Toast.LENGTH_SHORT).show()
                UserVisitLogEvent.oneKeyClickEvent(bizType, source, isVip, OneKeyActionType.OneKeyAddFriend)
                checkVipExpired(e)
            }
        }
        view.hideProgress()
    }

    override suspend fun oneKeyLurk() {
        val appContext = appShared.getApplicationContext()
        view.showProgress()
        try {
            val http = appManager.network.gateway
            val api = ApiLurk().apply {
                // hideType 2 with no items asks for a bulk hide rather than a single user.
                model.hideType = 2
                model.resourceType = 1
            }
            http.request(api)
            withContext(Dispatchers.IO) {
                // Every row is flagged, the end-marker row included.
                for (item in dataList) {
                    item.isLurk = true
                }
            }
            view.notifyAdapter()
            CustomToast.makeBottomCharSequence(appContext, "已一键隐身", Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.oneKeyClickEvent(bizType, source, isVip, OneKeyActionType.OneKeyLurk)
        } catch (e: CodesException) {
            val errMsg = e.message.orEmpty().ifBlank { appContext.getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) }
            CustomToast.makeBottomCharSequence(appContext, errMsg, Toast.LENGTH_SHORT).show()
            UserVisitLogEvent.oneKeyClickEvent(bizType, source, isVip, OneKeyActionType.OneKeyLurk)
            checkVipExpired(e)
        }
        view.hideProgress()
    }

    private suspend fun checkVipExpired(e: CodesException) {
        // Only the not-VIP code triggers a refresh; for any other code the toast already shown is
        // the whole handling.
        if (e.code == Codes.USER_VISIT_NOT_VIP) {
            onRefresh()
        }
    }
}
