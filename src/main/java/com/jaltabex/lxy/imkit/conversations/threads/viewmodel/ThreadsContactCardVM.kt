/*
 * Drives the contact card in the threads list: it pulls suggested contacts from the server into
 * the contact-request content provider, picks one pending friend request or a list of suggestions
 * to show, and handles taps on that card. updateSuggestContactByApi limits how often it pulls by
 * keeping a timestamp in SPUtil, and bulk inserts the results as rows with request_type 301, which
 * querySuggestContacts later reads back. queryContactCard runs the selection on the IO dispatcher:
 * first the show-window check, then the newest friend request, then suggestions, and it posts the
 * chosen model to liveCard. The button, card, long-press and menu handlers log monitor events, and
 * each one accepts or sends a friend request, opens the user detail screen, or posts to
 * liveShowPoPMenu and liveStatus.
 */
package com.jaltabex.lxy.imkit.conversations.threads.viewmodel

import android.app.Activity
import android.content.ContentValues
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.contact.apiContactCardEvict
import com.jaltabex.lxy.api.contact.apiContactCardPull
import com.jaltabex.lxy.api.generate.all.api.contact.card.ApiContactCardEvict
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.lxy.api.generate.all.api.contact.card.PullContactCard
import com.jaltabex.lxy.contactrequest.AcceptFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.bean.PhoneContactRequest
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BulkInsertHelper
import unnamed.ContactCardActions
import unnamed.ContactCardConfig
import unnamed.ContactCardModel
import unnamed.ContactRequestUris
import unnamed.ExpireTimeUtils
import unnamed.JsonUtils2
import unnamed.Logger2
import unnamed.Md5Utils
import unnamed.PhoneContactRequestUtils
import kotlin.math.abs
import unnamed.IntentUtils

/**
 * Reads and writes go through the content resolver, SPUtil and appManager, so the ViewModel only
 * holds the three LiveData streams, the running query job and the pull guard flag.
 */
class ThreadsContactCardVM : ViewModel() {
    private val TAG = "ThreadsCardVM"
    /**
     * Holds the latest queryContactCard coroutine so that a newer call can cancel one still
     * waiting out its delay.
     */
    private var job: Job? = null
    /**
     * Starts with a default ContactCardModel, so observers get a value before the first query
     * posts one.
     */
    private val _liveCard = MutableLiveData<ContactCardModel>(ContactCardModel())
    val liveCard: LiveData<ContactCardModel> = _liveCard
    private val _liveShowPoPMenu = MutableLiveData<Boolean>()
    val liveShowPoPMenu: LiveData<Boolean> = _liveShowPoPMenu
    private val _liveStatus = MutableLiveData<State>()
    val liveStatus: LiveData<State> = _liveStatus

    /**
     * Set on the caller's thread and cleared on the ioThread worker; it stops a second pull from
     * starting while one is in flight.
     */
    @Volatile
    private var isSuggestContactInfoPulling = false

    /**
     * Two hours in milliseconds (7,200,000), used when the configured cardPullDuration is missing
     * or not an integer.
     */
    private val DEFAULT_PULL_SUGGEST_CONTACT_INFO_INTERVAL = 2 * 60 * 60 * 1000L

    /**
     * Passed as the sub type of AcceptFriendItemData when a request is accepted from this card.
     */
    private val AGREESUBTYPE_THREAD_AGREE = 1

    /**
     * Does nothing while phone contacts are disabled or a pull is already running, so repeated
     * calls from the UI cost only a flag check.
     */
    fun updateSuggestContactByApi() {
        if (!appManager.phoneContact.enable)
            return
        if (isSuggestContactInfoPulling) return
        isSuggestContactInfoPulling = true
        ioThread {
            runCatching {
                // The stored value is the time of the last successful pull; 0 means there has been
                // no pull yet, so the gap below is the whole current time and the pull goes ahead.
                val pullIntervalTime =
                    SPUtil.getLong(SPUtil.SCENE.CONTACT, SPUtil.getPullSuggestContactInfoKey(), 0L)
                // cardPullDuration is in seconds: "3600" gives 3,600,000 ms. A null value makes
                // the !! throw and a non-numeric value makes parseInt throw, and both cases fall
                // back to the two-hour default.
                val pullIntervalTimeThreshold = runCatching {
                    val duration =
                        appManager.sync.config.contactConfig.cardPullDuration
                    Integer.parseInt(duration!!) * 1000L
                }.getOrDefault(DEFAULT_PULL_SUGGEST_CONTACT_INFO_INTERVAL)
                // abs also lets a pull happen when the saved time lies ahead of the clock, once
                // the gap exceeds the threshold either way. Example: last pull at 10:00, threshold
                // 2 h, now 11:30 gives no pull, and now 12:01 gives a pull.
                if (abs(pullIntervalTime - CurrentTime.millis) > pullIntervalTimeThreshold) {
                    val gateway =
                        appManager.network.gateway
                    val api = apiContactCardPull()
                    // The server matches on Md5Utils.md5 of the country code concatenated with the
                    // mobile number of the current user.
                    api.model.md5Phone =
                        Md5Utils.md5(appManager.user.current.info.countryCode + appManager.user.current.info.mobile)
                    val response = ioGet {
                        gateway.request(
                            api,
                            PullContactCard::class
                        )
                    }
                    // The timestamp is saved only after a response arrives and casts; any
                    // exception before this point skips the save, so the next call tries again.
                    val result = response.model as PullContactCard
                    SPUtil.saveValue(
                        SPUtil.SCENE.CONTACT,
                        SPUtil.getPullSuggestContactInfoKey(),
                        CurrentTime.millis
                    )
                    Logger2.d(TAG, "getSuggestContact response=${result}")
                    ContactCardActions.onSuggestFetched()
                    // Saves the pulled suggestions as request rows only after the timestamp and
                    // the fetched callback.
                    insertPhoneContact(result.contacts)
                }
            }
            // Sits outside runCatching so the guard is cleared whether the pull succeeded, was
            // skipped by the interval or threw.
            isSuggestContactInfoPulling = false
        }
    }

    /**
     * Maps each pulled Contact to one ContentValues row and writes them all in a single bulk
     * insert; a null or empty list writes nothing.
     */
    private fun insertPhoneContact(contacts: List<Contact>?) {
        if (!contacts.isNullOrEmpty()) {
            val list = mutableListOf<ContentValues>()
            // expireTime is stored as a string. A null cardExpireDay goes through toExpireTime(0),
            // and a non-numeric value or a throw gives "". Rows with "" are later judged by
            // isSuggestInvalid instead of by a timestamp.
            val expireTime = runCatching {
                val expireDay = appManager.sync.config.contactConfig.cardExpireDay
                ExpireTimeUtils.toExpireTime(expireDay?.toInt() ?: 0).toString()
            }.getOrDefault("")
            Logger2.d(TAG, "insertPhoneContact size =${contacts.size},expireTime = $expireTime")
            contacts.forEach {
                val contentValues = ContentValues()
                contentValues.put("read_status", 0L)
                contentValues.put("from_uid", it.uid)
                contentValues.put("from_nick_name", it.nickname)
                contentValues.put("from_head_img_url", it.headImgUrl)
                contentValues.put("from_signature", it.signature)
                contentValues.put("recommendText", it.recommendText)
                contentValues.put("accept_status", 0L)
                // request_type 301 is the value querySuggestContacts filters on, which ties the
                // rows written here to the suggestion card.
                contentValues.put(
                    "request_type",
                    301
                )
                contentValues.put("source_type", it.sourceType)
                contentValues.put("identify_code", it.md5Phone)
                contentValues.put("expireTime", expireTime)
                // The whole Contact is also kept as JSON in user_info, alongside the separate
                // columns.
                contentValues.put("user_info", JsonUtils2.toJson(it))
                contentValues.put("contact_ext", it.ext)
                // rid joins the account uid and the suggested uid with "_", e.g. "1001_2002", so
                // each account gets its own row key for a given contact.
                contentValues.put(
                    "rid",
                    Global.appManager.account.accountUid + "_" + it.uid
                )
                list.add(contentValues)
            }

            // Copies the list into the nullable array type that bulkInsert takes; the size is
            // always the number of contacts.
            val array = Array<ContentValues?>(list.size) {
                list[it]
            }
            if (array.isNotEmpty()) {
                BulkInsertHelper.bulkInsert(
                    "insertSuggestPhoneContact",
                    ContactRequestUris.CONTENT_URI,
                    array,
                    true
                )
            }
        }
    }

    /**
     * Debounces card refreshes: a call with delay 500 followed by one with delay 0 cancels the
     * first while it waits, so only the second posts. Cancellation acts only at delay();
     * queryContact does not suspend, so once it has started it runs to completion.
     */
    fun queryContactCard(delayMillis: Long = 0L) {
        if (job?.isActive == true) {
            job?.cancel()
        }
        job = viewModelScope.launch(Dispatchers.IO) {
            Logger2.d(TAG, "queryContact delay=$delayMillis")
            delay(delayMillis)
            queryContact()
        }
    }

    /**
     * Picks at most one card: friend requests come before suggestions, and when neither applies,
     * or the show window has passed, it posts a model with cardType 0. Exceptions inside are
     * logged, and in that case no card is posted.
     */
    private fun queryContact() {
        Logger2.d(TAG, "queryContact,enable = ${appManager.phoneContact.enable}")
        if (!appManager.phoneContact.enable) {
            return
        }
        runCatching {
            if (!canShowContactCard()) {
                Logger2.d(TAG, "没有可以显示的申请或者推送")
                val card = ContactCardModel()
                card.cardType = 0
                notifyCardChanged(card)
                // This return and the ones below leave queryContact itself, because runCatching is
                // inline.
                return
            }

            if (queryFriendRequests()) {
                return
            }
            if (querySuggestContacts()) {
                return
            }
            Logger2.d(TAG, "没有可以显示的申请或者推送")
            val card = ContactCardModel()
            card.cardType = 0
            notifyCardChanged(card)
        }.exceptionOrNull()?.let {
            it.printStackTrace()
            Logger2.e(TAG, "queryContact error")
        }
    }

    /**
     * Queries request rows with source_type 3, 20 or 22 and request_type 0, newest first, and only
     * the first row is ever checked. If that row fails the checks the result is false, even when
     * older rows exist.
     */
    private fun queryFriendRequests(): Boolean {
        val contentResolver = appShared.application.contentResolver
        val projection = null
        val selection = "(source_type == ? " +
                " or source_type == ? " +
                " or source_type == ? " +
                " ) and request_type == ? "
        val selectionArgs = arrayOf(
            "3",
            "20",
            "22",
            "0"
        )
        contentResolver.query(
            ContactRequestUris.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            "send_time DESC"
        ).use { cursor ->
            val list = PhoneContactRequestUtils.fromCursor(cursor)
            var target: PhoneContactRequest? = null
            if (list.isNotEmpty()) {
                val request = list[0]
                val expireTime = request.contactRequestsVO.expireTime
                // A non-empty expireTime is read as epoch milliseconds; a value that does not
                // parse as a Long throws, and queryContact's runCatching catches it.
                if (!TextUtils.isEmpty(expireTime)) {//过期时间不为空，直接判断过期时间
                    if (expireTime.toLong() > CurrentTime.millis) {
                        // The request must be unexpired, not deleted, not handled, not accepted,
                        // not already a local friend, and not sent by the current user.
                        if (!request.contactRequestsVO.isExpired //VO判断是否过期
                            && TextUtils.isEmpty(request.contactRequestsVO.deleteTime) //是否已经删除
                            && TextUtils.isEmpty(request.contactRequestsVO.operateTime) //是否已经处理
                            && request.contactRequestsVO.acceptStatus != 1L //判断是否已经同意
                            && !Global.appManager.contact
                                .isFriend(request.uid) //判断本地是否好友
                            && !ContactRequestsVo.isSenderParseFromRid(request.contactRequestsVO.requestRid) //判断是否是自己发的申请
                        ) {
                            target = request
                        }
                    }
                } else {//否则判断信息的过期时间
                    // Without a stored expireTime the request is judged by its contact info;
                    // invalid info ends the query with false, and use still closes the cursor.
                    if (PhoneContactRequestUtils.isInfoInvalid(request.contactInfoItem)) {
                        return false
                    }
                    // Same checks as the timed branch, except that isExpired is not consulted
                    // here.
                    if (TextUtils.isEmpty(request.contactRequestsVO.deleteTime)
                        && TextUtils.isEmpty(request.contactRequestsVO.operateTime)
                        && request.contactRequestsVO.acceptStatus != 1L
                        && !Global.appManager.contact.isFriend(request.uid)
                        && !ContactRequestsVo.isSenderParseFromRid(request.contactRequestsVO.requestRid)
                    ) {
                        target = request
                    }
                }
            }

            if (target != null) {
                val nickName = target.contactInfoItem.getNameForNick()
                val localName = target.contactRequestsVO.localName
                // Shows the local name in brackets after the nick name, e.g. "Alice" with local
                // name "Al" becomes "Alice(Al)". The value is written back into the request's
                // contactInfoItem before the card is posted.
                val displayNickName =
                    if (!TextUtils.isEmpty(localName)) {
                        "$nickName($localName)"
                    } else {
                        nickName
                    }
                target.contactInfoItem.nickName = displayNickName
                Logger2.d(TAG, "显示好友申请：${target.uid}")
                val cardModel = ContactCardModel()
                cardModel.cardType = 1
                cardModel.request = target
                notifyCardChanged(cardModel)
                return true
            }
        }
        return false
    }

    /**
     * Reads every request_type 301 row, keeps the valid ones in cursor order and posts them as a
     * cardType 2 card whose request is the first kept row.
     */
    private fun querySuggestContacts(): Boolean {
        val contentResolver = appShared.application.contentResolver
        val projection = null
        val selection = "request_type == ?"
        val selectionArgs = arrayOf(
            "301"
        )
        contentResolver.query(
            ContactRequestUris.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            ""
        ).use { cursor ->
            val list = PhoneContactRequestUtils.fromCursor(cursor)
            val suggestList = mutableListOf<PhoneContactRequest>()
            if (list.isNotEmpty()) {
                for (suggest in list) {
                    var target: PhoneContactRequest? = null
                    val expireTime = suggest.contactRequestsVO.expireTime
                    // Same expiry rule as friend requests: a numeric expireTime in milliseconds
                    // must lie in the future, otherwise contact info validity decides.
                    if (!TextUtils.isEmpty(expireTime)) {//过期时间不为空，直接判断过期时间
                        if (expireTime.toLong() > CurrentTime.millis) {
                            target = checkSuggestValid(suggest)
                        }
                    } else {//否则判断信息的过期时间
                        // Rows with invalid info are skipped here without the dismiss call below.
                        if (PhoneContactRequestUtils.isSuggestInvalid(suggest.contactInfoItem)) {
                            continue
                        }
                        target = checkSuggestValid(suggest)
                    }
                    // Rows that fail checkSuggestValid, or whose sender is already a friend, are
                    // handed to dismissContact, so they drop out of later queries if that call
                    // removes them.
                    if (target == null || Global.appManager.contact.isFriend(target.uid)) {
                        ContactCardActions.dismissContact(suggest.contactRequestsVO.fromUid)
                    } else {
                        suggestList.add(target)
                    }
                }
            }
            if (suggestList.size > 0) {
                Logger2.d(TAG, "显示好友推荐：${suggestList[0].uid}")
                val cardModel = ContactCardModel()
                cardModel.cardType = 2
                cardModel.request = suggestList[0]
                cardModel.suggestContacts = suggestList
                notifyCardChanged(cardModel)
                return true
            }
        }
        return false
    }

    /**
     * Returns the suggestion unchanged when it is not deleted, not handled and not already a
     * friend, otherwise null.
     */
    private fun checkSuggestValid(sugggestContact: PhoneContactRequest): PhoneContactRequest? {
        val valid = TextUtils.isEmpty(sugggestContact.contactRequestsVO.deleteTime)
                && TextUtils.isEmpty(sugggestContact.contactRequestsVO.operateTime)
                && !appManager.contact.isFriend(sugggestContact.uid)
        return if (valid) {
            sugggestContact
        } else {
            null
        }
    }

    /**
     * postValue is needed because the queries run on the IO dispatcher; posts made close together
     * can merge into the last value.
     */
    private fun notifyCardChanged(card: ContactCardModel) {
        _liveCard.postValue(card)
    }

    /**
     * Sends a reverse add-friend request through appManager.addFriendRequest. It is only reached
     * from the callback that acceptFriendRequest hands to ResultCodeUtils, so isReverse is always
     * true on this path.
     */
    private fun addFriend(
        activity: FrameworkBaseActivity,
        card: ContactCardModel,
        uid: String?,
        isReverse: Boolean,
        sourceType: Int,
        contactRequestsVO: ContactRequestsVo
    ) {
        viewModelScope.launch {
            runCatching {
                // The progress bar is hidden on both the success and the failure path below, so
                // every call shows and hides it once.
                activity.showBaseProgressBar(
                    Global.appShared.application.getString(R.string.progress_sending),
                    false
                )
                val itemData = AddFriendItemData(
                    uid,
                    null,
                    "",
                    isReverse,
                    contactRequestsVO.requestType,
                    sourceType,
                    19,
                    contactRequestsVO.fromNickName,
                    contactRequestsVO.fromHeadIcon,
                    contactRequestsVO.identifyCode,
                    null,
                    if (isReverse) contactRequestsVO.signFromUserInfo else null
                )
                val addFriendRequest =
                    appManager.addFriendRequest
                val result = addFriendRequest.addFriendRequest(itemData, "")
                ResultCodeUtils.showAddFriendResult(activity, result)
                // Only a successful result marks the card's contact info as accepted.
                if (result.isSuccess) {
                    PhoneContactRequestUtils.markAccepted(card.request.contactInfoItem)
                }
                activity.hideBaseProgressBar()
            }.onFailure {
                Logger2.e(TAG, "addFriendRequest error")
                activity.hideBaseProgressBar()
            }
        }
    }

    /**
     * Asks the server to drop the suggestion from fromUid for the current user; the response and
     * any failure are ignored.
     */
    private fun evictContactCard(fromUid: String) {
        viewModelScope.launch {
            runCatching {
                val gateway = appManager.network.gateway
                val api = apiContactCardEvict()
                api.model.uid = appManager.user.uid
                api.model.fuid = fromUid
                ioGet {
                    gateway.request(
                        api,
                        ApiContactCardEvict.Response::class
                    )
                }
            }
        }
    }

    /**
     * Accepts a friend request from the card, shows the outcome through ResultCodeUtils and marks
     * the contact info accepted on success.
     */
    fun acceptFriendRequest(
        activity: FrameworkBaseActivity,
        card: ContactCardModel,
        rid: String?,
        uid: String?,
        sourceType: Int,
        contactRequestsVO: ContactRequestsVo
    ) {
        viewModelScope.launch {
            runCatching {
                activity.showBaseProgressBar(
                    appShared.application.getString(R.string.progress_sending),
                    false
                )
                val itemData = AcceptFriendItemData(
                    uid,
                    rid,
                    contactRequestsVO.identifyCode,
                    sourceType,
                    AGREESUBTYPE_THREAD_AGREE,
                    ""
                )
                val acceptFriendRequest =
                    appManager.acceptFriendRequest
                val result = acceptFriendRequest.acceptFriendRequest(itemData)
                // The lambda lets ResultCodeUtils start a reverse add-friend request through
                // addFriend with the same card and request data; when it runs is decided there.
                ResultCodeUtils.showAcceptFriendResult(activity, result) {
                    addFriend(activity, card, uid, true, sourceType, contactRequestsVO)
                }
                if (result.isSuccess) {
                    PhoneContactRequestUtils.markAccepted(card.request.contactInfoItem)
                }
                activity.hideBaseProgressBar()
            }.onFailure {
                Logger2.e(TAG, "acceptFriendRequest error")
                activity.hideBaseProgressBar()
            }
        }
    }

    /**
     * Sends a new add-friend request built only from the card's request fields, with isReverse
     * false and no sign.
     */
    fun activeAddFriend(
        activity: FrameworkBaseActivity,
        card: ContactCardModel
    ) {
        viewModelScope.launch {
            runCatching {
                activity.showBaseProgressBar(
                    Global.appShared.application.getString(R.string.progress_sending),
                    false
                )
                val itemData = AddFriendItemData(
                    card.request.uid,
                    null,
                    "",
                    false,
                    card.request.contactRequestsVO.requestType,
                    card.request.contactRequestsVO.sourceType,
                    card.request.contactRequestsVO.subType,
                    card.request.contactRequestsVO.fromNickName,
                    card.request.contactRequestsVO.fromHeadIcon,
                    card.request.contactRequestsVO.identifyCode,
                    null,
                    null
                )
                val addFriendRequest =
                    appManager.addFriendRequest
                val result = addFriendRequest.addFriendRequest(itemData, "")
                ResultCodeUtils.showAddFriendResult(activity, result)
                if (result.isSuccess) {
                    PhoneContactRequestUtils.markAccepted(card.request.contactInfoItem)
                }
                activity.hideBaseProgressBar()
            }.onFailure {
                Logger2.e(TAG, "addFriendRequest error")
                activity.hideBaseProgressBar()
            }
        }
    }

    /**
     * Shows the card only within getShowDays days of the per-user init time. Example: showDay 3
     * gives 259,200,000 ms, so an init time four days ago returns false. When no init time is
     * stored, the -1 default skips the check and the result is true.
     */
    fun canShowContactCard(): Boolean {
        val key = IntentUtils.appendUid("key_inited_time")
        val initedTime = SPUtil.getLong(SPUtil.SCENE.CONTACT, key, -1L)
        val showDay = ContactCardConfig.getShowDays()
        if (initedTime >= 0) {
            val current = System.currentTimeMillis()
            if (current - initedTime > 24 * showDay * 60L * 60 * 1000) {
                Logger2.w(TAG, "not show: showDay=${showDay}")
                return false
            }
        }
        return true
    }

    /**
     * requestType below 100 takes the accept path and anything else takes the add path; bizcode
     * follows the same split (0 or 1).
     */
    fun onButtonClick(
        activity: Activity,
        card: ContactCardModel
    ) {
        runCatching {
            // A card without a request returns early, before any event is logged.
            val request = card.request ?: return
            appManager.monitor.event.onEvent(
                EventId.KX_FRIENDAPPLYRECO_CARD_CLICK,
                EventReportType.CLICK,
                hashMapOf(
                    "bizcode" to if (request.requestType < 100) 0 else 1,
                    "tuid" to request.contactRequestsVO.fromUid,
                    "sourcetype" to request.contactRequestsVO.sourceType,
                    "subtype" to request.contactRequestsVO.subType,
                )
            )
            val sourceType = request.contactRequestsVO.sourceType
            val requestType = request.requestType
            val rid = request.contactRequestsVO.requestRid
            val fromUid = request.uid
            val contactRequestsVO = request.contactRequestsVO
            if (requestType < 100) {//请求，同意
                // The cast to FrameworkBaseActivity throws for any other activity; runCatching
                // swallows it, so in that case nothing is sent.
                acceptFriendRequest(
                    activity as FrameworkBaseActivity,
                    card,
                    rid,
                    fromUid,
                    sourceType,
                    contactRequestsVO
                )
            } else {//推荐，添加
                activeAddFriend(activity as FrameworkBaseActivity, card)
            }
        }
    }

    /**
     * Opens the user detail screen for the card's request, then logs the click; if the jump
     * throws, the event is not logged.
     */
    fun onCardClick(
        activity: Activity,
        contactCard: ContactCardModel
    ) {
        runCatching {
            val request = contactCard.request
            val type = request.contactRequestsVO.type
            val subType = request.contactRequestsVO.subType
            val rid = request.contactRequestsVO.requestRid
            val identifyCode = request.contactRequestsVO.identifyCode
            val applyTime = request.contactRequestsVO.applyTime
            val applyExpireSec = request.contactRequestsVO.applyExpireSec
            // Requests below 100 map to 6 and all others to 7, the same split that onButtonClick
            // uses.
            val requestType =
                if (request.requestType < 100)
                    6
                else 7
            val info = request.contactInfoItem
            UserDetailActivity.jump2UserDetail(
                activity,
                type,
                identifyCode,
                rid,
                info,
                99,
                applyTime,
                applyExpireSec,
                subType,
                requestType
            )

            appManager.monitor.event.onEvent(
                EventId.KX_FRIENDAPPLYRECO_CARD_PERHOMECLICK,
                EventReportType.CLICK,
                hashMapOf(
                    "bizcode" to if (request.requestType < 100) 0 else 1,
                    "tuid" to request.contactRequestsVO.fromUid,
                    "sourcetype" to request.contactRequestsVO.sourceType,
                    "subtype" to request.contactRequestsVO.subType,
                )
            )
        }
    }

    /**
     * Logs the long press and asks the view to show the pop menu, except for cardType 3. This
     * method never posts false to liveShowPoPMenu.
     */
    fun onCardLongClick(card: ContactCardModel) {
        runCatching {
            val request = card.request ?: return
            appManager.monitor.event.onEvent(
                EventId.KX_FRIENDAPPLYRECO_CARD_TAPCLICK,
                EventReportType.LONG_PRESS,
                hashMapOf(
                    "bizcode" to if (request.requestType < 100) 0 else 1,
                    "tuid" to request.contactRequestsVO.fromUid,
                    "sourcetype" to request.contactRequestsVO.sourceType,
                    "subtype" to request.contactRequestsVO.subType,
                )
            )
            if (card.cardType != 3) {
                _liveShowPoPMenu.postValue(true)
            }

        }
    }

    /**
     * Index 0 posts PASS and index 1 posts HIDE, and each logs its own event, with bizcode 1 for
     * suggestion cards and 0 for others. Any other index posts nothing.
     */
    fun popClick(
        index: Int,
        contactCard: ContactCardModel
    ) {
        val request = contactCard.request
        runCatching {
            when (contactCard.cardType) {
                // For suggestion cards the dismissal runs before the index is checked, so every
                // index dismisses the suggestion.
                2 -> {//推荐卡片
                    ContactCardActions.dismissContact(
                        request.contactRequestsVO.fromUid
                    )
                    when (index) {
                        0 -> {
                            // Only the pass choice also asks the server to evict the suggestion.
                            evictContactCard(request.contactRequestsVO.fromUid)
                            _liveStatus.postValue(
                                State.PASS
                            )
                            appManager.monitor.event.onEvent(
                                EventId.KX_FRIENDAPPLYRECO_CARD_NEXTCLICK,
                                EventReportType.CLICK,
                                hashMapOf(
                                    "bizcode" to 1,
                                    "tuid" to request.contactRequestsVO.fromUid,
                                    "sourcetype" to request.contactRequestsVO.sourceType,
                                    "subtype" to request.contactRequestsVO.subType,
                                )
                            )
                        }
                        1 -> {
                            // Stores the current time under a per-user key when the user chooses
                            // to stop seeing the card.
                            SPUtil.saveValue(
                                SPUtil.SCENE.CONTACT,
                                IntentUtils.appendUid("sp_recommend_contact_card_delet_time"),
                                System.currentTimeMillis()
                            )
                            _liveStatus.postValue(
                                State.HIDE
                            )
                            appManager.monitor.event.onEvent(
                                EventId.KX_FRIENDAPPLYRECO_CARD_STOPCLICK,
                                EventReportType.CLICK,
                                hashMapOf(
                                    "bizcode" to 1,
                                    "tuid" to request.contactRequestsVO.fromUid,
                                    "sourcetype" to request.contactRequestsVO.sourceType,
                                    "subtype" to request.contactRequestsVO.subType,
                                )
                            )
                        }
                    }
                }
                else -> {
                    when (index) {
                        0 -> {
                            _liveStatus.postValue(
                                State.PASS
                            )
                            appManager.monitor.event.onEvent(
                                EventId.KX_FRIENDAPPLYRECO_CARD_NEXTCLICK,
                                EventReportType.CLICK,
                                hashMapOf(
                                    "bizcode" to 0,
                                    "tuid" to request.contactRequestsVO.fromUid,
                                    "sourcetype" to request.contactRequestsVO.sourceType,
                                    "subtype" to request.contactRequestsVO.subType,
                                )
                            )
                        }
                        1 -> {
                            SPUtil.saveValue(
                                SPUtil.SCENE.CONTACT,
                                IntentUtils.appendUid("sp_recommend_contact_card_delet_time"),
                                System.currentTimeMillis()
                            )
                            _liveStatus.postValue(
                                State.HIDE
                            )
                            appManager.monitor.event.onEvent(
                                EventId.KX_FRIENDAPPLYRECO_CARD_STOPCLICK,
                                EventReportType.CLICK,
                                hashMapOf(
                                    "bizcode" to 0,
                                    "tuid" to request.contactRequestsVO.fromUid,
                                    "sourcetype" to request.contactRequestsVO.sourceType,
                                    "subtype" to request.contactRequestsVO.subType,
                                )
                            )
                        }
                    }
                    // For non-suggestion cards the request is removed after the index branch,
                    // whatever the index.
                    PhoneContactRequestUtils.removeRequest(request)
                }

            }
        }

    }

    /**
     * popClick posts PASS and HIDE to liveStatus.
     */
    enum class State {
        NORMAL, PASS, HIDE
    }
}
