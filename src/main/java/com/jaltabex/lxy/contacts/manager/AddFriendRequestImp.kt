/*
 * Sends friend "add" and "apply" requests to the server gateway and turns each outcome, including
 * server error codes, into an AddFriendResult for the caller. A single item goes through
 * addFriendImp: it first tries a direct add, and if the add result has isNeedApply set it sends an
 * apply instead. A list of more than one item is sent as one batched apply call, grouped by
 * sourceType. Each suspend entry point has a callback twin that runs it on an IO coroutine and
 * hands the result back on the main dispatcher. After a successful call the code triggers a sync,
 * writes local apply or contact-request records, and may unlock the AI agents.
 */
package com.jaltabex.lxy.contacts.manager

import android.content.ContentValues
import android.content.Intent
import android.text.TextUtils

import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendAdd
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendApply
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendMultiStApplySec
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendRevAdd
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendRevApply
import com.jaltabex.lxy.api.user.FriendAdd
import com.jaltabex.lxy.api.user.FriendApply
import com.jaltabex.lxy.api.user.FriendMultiStApplySec
import com.jaltabex.lxy.api.user.FriendRevAdd
import com.jaltabex.lxy.api.user.FriendRevApply
import com.jaltabex.lxy.contactrequest.AddFriendFinishCallBack
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.contactrequest.IAddFriendRequest
import com.jaltabex.lxy.contacts.NewContactRequestSendActivity
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.util.ContactApplyHelper
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.ApplyContactEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ContactCardActions
import unnamed.ContactRequestUris
import unnamed.PhoneContactRequestUtils

//发送请求服务
class AddFriendRequestImp(override val owner: IAppManager) : IAddFriendRequest {

    private val TAG = "FriendRequest"

    override fun onCreate() {
    }

    /**
     * Copies the item's fields into plain-string extras for NewContactRequestSendActivity. Any
     * reader of these extras must use the same literal keys. "extra_request_from" is always 99
     * here, whatever the item's requestType.
     */
    override fun createContactRequestSendIntent(activity: android.app.Activity, data: AddFriendItemData): Intent {
        return Intent(activity, NewContactRequestSendActivity::class.java).apply {
            putExtra("user_item_info", data.toContactItemInfo())
            putExtra("uid_key", data.uid)
            putExtra("new_contact_source_type", data.sourceType)
            putExtra("extra_request_type", data.requestType)
            putExtra("subtype_key", data.subType)
            putExtra("extra_request_from", 99)
        }
    }

    /**
     * Builds the same intent as createContactRequestSendIntent and starts it from the given
     * activity. No request is sent here; that happens in the opened screen.
     */
    override fun gotoContactRequestSend(activity: android.app.Activity, data: AddFriendItemData) {
        activity.startActivity(createContactRequestSendIntent(activity, data))
    }

    override suspend fun addFriendOnly(data: AddFriendItemData, info: String): AddFriendResult {
        return addFriendOnlyImp(data, info)
    }

    override suspend fun applyFriendOnly(data: AddFriendItemData, info: String): AddFriendResult {
        return applyFriendOnlyImp(data, info)
    }

    /**
     * The single-item public path that can fall back from add to apply. addFriendOnly and
     * applyFriendOnly above each run only one of the two steps.
     */
    override suspend fun addFriendRequest(data: AddFriendItemData, info: String): AddFriendResult {
        return addFriendImp(data, info)
    }

    override suspend fun addFriendRequest(
        dataList: List<AddFriendItemData>,
        info: String
    ): AddFriendResult {
        // More than one item goes straight to the batched apply call, with no add attempt. Exactly
        // one item takes the add-then-apply path. An empty list fails without any network call and
        // carries the message "数据为空".
        if (dataList.size > 1) {
            return addFriendMultiImp(dataList, info)
        } else if (dataList.size == 1) {
            return addFriendImp(dataList[0], info)
        }
        return AddFriendResult(false, false, "数据为空")
    }

    /**
     * The apply is sent with the same item and info only when the add result has isNeedApply set.
     * Any other add failure is returned unchanged. checkUnlockAgent runs inside both steps, so
     * with a fallback it is checked twice.
     */
    private suspend fun addFriendImp(itemData: AddFriendItemData, info: String): AddFriendResult {
        val result = addFriendOnlyImp(itemData, info)
        if (result.isNeedApply) {
            return applyFriendOnlyImp(itemData, info)
        }
        return result
    }

    private suspend fun addFriendOnlyImp(
        itemData: AddFriendItemData,
        info: String
    ): AddFriendResult {
        Logger.debug(
            TAG,
            "add request uid = ${itemData.uid}, exid = ${itemData.exid} sourceType = ${itemData.sourceType}, subType= ${itemData.subType}, requestType= ${itemData.requestType}"
        )
        val result: AddFriendResult = try {
            // A null or empty uid becomes 0L. A non-numeric uid makes toLong throw inside the try,
            // and handToBusinessError then reports it as the generic send_failed message.
            val fuid = itemData.uid.takeIf { !it.isNullOrEmpty() }?.toLong() ?: 0L
            // The reverse add sends info and sign. The normal add sends remarkName instead, so the
            // info argument does not reach the server on that branch.
            if (itemData.isReverse) {
                val gateway = appManager.network.gateway
                val api = FriendRevAdd().apply {
                    model.sourceType = itemData.sourceType
                    model.fuid = fuid
                    model.fexid = itemData.exid ?: ""
                    model.subType = itemData.subType
                    model.info = info
                    model.sign = itemData.sign ?: ""
                    model.sdid = appManager.deviceInfo.szlmId
                }
                // Success is decided only by the request returning without throwing. Any gateway
                // error lands in the catch below.
                ioGet { gateway.request(api, ApiFriendRevAdd.Response::class) }.model
            } else {
                val gateway = appManager.network.gateway
                val api = FriendAdd().apply {
                    model.sourceType = itemData.sourceType
                    model.remarkName = itemData.remark ?: ""
                    model.subType = itemData.subType
                    model.fuid = fuid
                    model.fexid = itemData.exid ?: ""
                    model.sdid = appManager.deviceInfo.szlmId
                }
                ioGet { gateway.request(api, ApiFriendAdd.Response::class) }.model
            }
            // The sync and the success record run only after the request returns. If either of
            // them throws, the catch still turns the whole call into a failure result.
            appManager.sync.syncOnMainProcess(false)
            PhoneContactRequestUtils.recordAddSuccess(itemData.uid, itemData.requestType)

            // A successful add passes true as the second argument, while a successful apply passes
            // false.
            AddFriendResult(true, true)
        } catch (e: Throwable) {
            handToBusinessError(itemData, e)
        }
        // Called for failures too; it acts only when result.isSuccess is true.
        checkUnlockAgent(itemData, result)
        return result
    }

    /**
     * Maps a thrown error to a failure result. Only CodesException codes get specific handling;
     * any other Throwable becomes the localized send_failed text. applyFriendOnlyImp repeats this
     * mapping inline, with one extra success case, so a change to one should be checked against
     * the other.
     */
    private fun handToBusinessError(itemData: AddFriendItemData, e: Throwable): AddFriendResult {
        if (e is CodesException) {
            when (e.code) {
                // This is the only branch that passes true as the fourth argument, and its message
                // is empty. It is the path that lets addFriendImp retry as an apply.
                Codes.FRIEND_NEED_APPLY -> {
                    return AddFriendResult(false, false, "", true)
                }
                Codes.FRIEND_LIMIT_CONTACT -> {
                    return AddFriendResult(false, false, e.message, false, true)
                }
                Codes.FRIEND_CANCELLATION -> {
                    // Notifies ContactCardActions about the uid before the failure is returned, so
                    // card state is updated even though the request failed.
                    ContactCardActions.onCancellation(itemData.uid)
                    return AddFriendResult(false, false, e.message, false, false, true)
                }
                Codes.FRIEND_IN_BLACK_LIST -> {
                    // Shows the local send_refuse string instead of the server's message and flags
                    // isInBlackList by name.
                    return AddFriendResult(
                        false,
                        false,
                        appShared.application.getString(R.string.send_refuse),
                        isInBlackList = true
                    )
                }
                else -> {
                    return AddFriendResult(false, false, e.message)
                }
            }
        } else {
            return AddFriendResult(
                false,
                false,
                appShared.applicationContext.getString(R.string.send_failed)
            )
        }
    }

    /**
     * 仅申请好友请求，不加好友
     *
     * 不做各种业务拦截操作，例如调用前需要自己判断好友状态或者其他
     */
    private suspend fun applyFriendOnlyImp(
        itemData: AddFriendItemData,
        info: String
    ): AddFriendResult {
        Logger.debug(
            TAG,
            "apply request uid = ${itemData.uid}, exid = ${itemData.exid} sourceType = ${itemData.sourceType}, subType= ${itemData.subType}, requestType= ${itemData.requestType}"
        )
        Logger.warn(
            TAG,
            "apply start, sourceType = ${itemData.sourceType}"
        )
        val result: AddFriendResult = try {
            val fuid = itemData.uid.takeIf { !it.isNullOrEmpty() }?.toLong() ?: 0L
            // The reverse apply sends sign. The normal apply sends extend instead. Both send info.
            if (itemData.isReverse) {
                val gateway = appManager.network.gateway
                val api = FriendRevApply().apply {
                    model.fuid = fuid
                    model.fexid = itemData.exid ?: ""
                    model.sourceType = itemData.sourceType
                    model.subType = itemData.subType
                    model.info = info
                    model.sign = itemData.sign ?: ""
                    model.sdid = appManager.deviceInfo.szlmId
                }
                ioGet { gateway.request(api, ApiFriendRevApply.Response::class) }.model
            } else {
                val gateway = appManager.network.gateway
                val api = FriendApply().apply {
                    model.fuid = fuid
                    model.fexid = itemData.exid ?: ""
                    model.sourceType = itemData.sourceType
                    model.subType = itemData.subType
                    model.info = info
                    model.extend = itemData.extend ?: ""
                    model.sdid = appManager.deviceInfo.szlmId
                }
                ioGet { gateway.request(api, ApiFriendApply.Response::class) }.model
            }
            // Local records are written before the sync is started.
            applySuccess(itemData, info)
            appManager.sync.syncOnMainProcess(false)
            AddFriendResult(true, false)
        } catch (e: Throwable) {
            if (e is CodesException) {
                when (e.code) {
                    // The server reports the apply as already waiting, and this counts as success.
                    // The local records are written again, but unlike the normal success path no
                    // sync is triggered.
                    Codes.FRIEND_WAITING_APPLY -> {
                        applySuccess(itemData, info)
                        AddFriendResult(true, false)
                    }
                    Codes.FRIEND_LIMIT_CONTACT -> {
                        AddFriendResult(false, false, e.message, false, true)
                    }
                    Codes.FRIEND_CANCELLATION -> {
                        ContactCardActions.onCancellation(itemData.uid)
                        AddFriendResult(false, false, e.message, false, false, true)
                    }
                    Codes.FRIEND_IN_BLACK_LIST -> {
                        AddFriendResult(
                            false,
                            false,
                            appShared.application.getString(R.string.send_refuse),
                            isInBlackList = true
                        )
                    }
                    else -> {
                        AddFriendResult(false, false, e.message)
                    }
                }
            } else {
                AddFriendResult(
                    false,
                    false,
                    appShared.applicationContext.getString(R.string.send_failed)
                )
            }
        }
        checkUnlockAgent(itemData, result)
        return result
    }

    /**
     * Records a completed apply locally. The stored request type is 98 only when requestType is 98
     * and 99 for anything else, so for example 150 is stored as 99. If uid is null, only this
     * record is written, and the event, provider update and card callbacks below are skipped.
     */
    private fun applySuccess(data: AddFriendItemData, info: String) {
        ContactApplyHelper.addApplyRecord(
            data.uid,
            data.exid,
            data.sourceType,
            info,
            true,
            if (data.requestType == 98) {
                98
            } else {
                99
            }
        )
        data.uid?.let {
            EventBusHelper.getInstance().post(ApplyContactEvent(it, data.sourceType))
            if (data.isReverse) {
                val values = ContentValues()
                values.put("accept_status", 2L)
                values.put("request_type", 0)
                // The reverse case also resets request_type and rewrites rid as
                // "<accountUid>_<uid>". For example, account 10 and uid 42 give "10_42".
                values.put("rid", "${appManager.account.accountUid}_${data.uid}")
                val args = arrayOf(it)
                // Marks every contact-request row whose from_uid equals this uid with
                // accept_status 2.
                appShared.application.contentResolver.update(
                    ContactRequestUris.CONTENT_URI,
                    values,
                    "from_uid=?",
                    args
                )
            } else {
                val values = ContentValues()
                values.put("accept_status", 2L)
                val args = arrayOf(it)
                appShared.application.contentResolver.update(
                    ContactRequestUris.CONTENT_URI,
                    values,
                    "from_uid=?",
                    args
                )
            }
            // Only request types above 100 are also recorded as phone-contact applies. For
            // example, 101 is recorded, while 98 and 99 are not.
            if (data.requestType > 100) {
                PhoneContactRequestUtils.recordApplySuccess(it, data.requestType)
            }
            ContactCardActions.onApplySuccess(it)
        }
    }

    /**
     * The batch path has no code-specific error mapping: every CodesException becomes a plain
     * failure carrying its message. It also skips applySuccess and checkUnlockAgent for the items.
     */
    private suspend fun addFriendMultiImp(
        addItemList: List<AddFriendItemData>,
        info: String
    ): AddFriendResult {
        return try {
            val gateway = appManager.network.gateway
            val api = FriendMultiStApplySec().apply {
                model.sdid = Global.appManager.deviceInfo.szlmId
                model.multiApplys = convert(info, addItemList)
            }
            ioGet { gateway.request(api, ApiFriendMultiStApplySec.Response::class) }.model
            appManager.sync.syncOnMainProcess(false)
            // Only items with sourceType 3, 20 or 22 get a local apply record after the batch
            // succeeds. The others are sent but not recorded.
            val needRecordList =
                addItemList.filter { it.sourceType == 3 || it.sourceType == 20 || it.sourceType == 22 }
            ContactApplyHelper.addMultiApplyRecord(needRecordList, info)
            AddFriendResult(true)
        } catch (e: Throwable) {
            if (e is CodesException) {
                AddFriendResult(false, false, e.message)
            } else {
                AddFriendResult(
                    false,
                    false,
                    appShared.applicationContext.getString(R.string.send_failed)
                )
            }
        }
    }

    /**
     * Builds one MultiApplys entry per distinct sourceType, in first-seen order, with comma-joined
     * uids and subTypes in list order. For example, items (uid "1", src 3, sub 0), ("2", src 20,
     * sub 1) and ("3", src 3, sub 2) give src 3 with fuids "1,3" and subTypes "0,2", then src 20
     * with "2" and "1".
     */
    private fun convert(
        info: String,
        list: List<AddFriendItemData>
    ): ArrayList<ApiFriendMultiStApplySec.Request.MultiApplys> {
        val timeList = list.map {
            it.sourceType
        }.toSet()
        val array: ArrayList<ApiFriendMultiStApplySec.Request.MultiApplys> = ArrayList()
        timeList.forEach { filterTime ->
            val resultList = list.filter {
                it.sourceType == filterTime
            }
            // Always true, since each key in timeList comes from an item in list.
            if (resultList.isNotEmpty()) {
                val fuids = ArrayList<String>()
                val subTypes = ArrayList<String>()
                val sourceType = resultList[0].sourceType
                resultList.forEach {
                    // A null uid adds an empty slot, so the joined string can contain adjacent
                    // commas while staying aligned with subTypes by position.
                    fuids.add(it.uid ?: "")
                    subTypes.add(it.subType.toString())
                }
                array.add(
                    ApiFriendMultiStApplySec.Request.MultiApplys().apply {
                        this.fuids = TextUtils.join(",", fuids)
                        this.sourceType = sourceType
                        this.subTypes = TextUtils.join(",", subTypes)
                        this.info = info
                    }
                )
            }
        }
        return array
    }

    override fun addFriendOnly(
        data: AddFriendItemData,
        info: String,
        callBack: AddFriendFinishCallBack
    ) {
        // Each callback variant launches in a new CoroutineScope on Dispatchers.IO and switches to
        // Dispatchers.Main only to call onFinish. The callback therefore always runs on the main
        // thread, once per call.
        CoroutineScope(Dispatchers.IO).launch {
            val result = addFriendOnly(data, info)
            withContext(Dispatchers.Main) {
                callBack.onFinish(result)
            }
        }
    }

    override fun applyFriendOnly(
        data: AddFriendItemData,
        info: String,
        callBack: AddFriendFinishCallBack
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = applyFriendOnly(data, info)
            withContext(Dispatchers.Main) {
                callBack.onFinish(result)
            }
        }
    }

    override fun addFriendRequest(
        data: AddFriendItemData,
        info: String,
        callBack: AddFriendFinishCallBack
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = addFriendRequest(data, info)
            withContext(Dispatchers.Main) {
                callBack.onFinish(result)
            }
        }
    }

    override fun addFriendRequest(
        dataList: List<AddFriendItemData>,
        info: String,
        callBack: AddFriendFinishCallBack
    ) {
        // Uses the list overload, so the same split applies here: an empty list fails, one item
        // uses add-then-apply, and more than one item is batched.
        CoroutineScope(Dispatchers.IO).launch {
            val result = addFriendRequest(dataList, info)
            withContext(Dispatchers.Main) {
                callBack.onFinish(result)
            }
        }
    }

    /**
     * Unlocks the agents only when all three conditions hold: the item's sourceType is 3, the
     * result succeeded, and the agents are currently locked. It is called from the single add and
     * apply paths only, never from the batch.
     */
    private fun checkUnlockAgent(itemData: AddFriendItemData, result: AddFriendResult) {
        if (itemData.sourceType == 3 && result.isSuccess && appManager.ai.agents.locked) {
            appManager.ai.agents.unlock()
        }
    }
}
