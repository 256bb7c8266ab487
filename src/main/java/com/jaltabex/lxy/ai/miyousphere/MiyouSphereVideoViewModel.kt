/*
 * Drives an album screen for one AI contact: it loads the album detail, exposes its video, cover,
 * size, preview length and unlock state as LiveData, and runs the pay-to-unlock flow. The caller
 * sets albumId and aiUid, calls setup, then refreshIfNeeded. refresh fetches the detail on IO and
 * applies it on the main thread. It then queries power only while the album is locked, and
 * increments playSession. buyAlbum re-queries power and opens recharge when the user is short;
 * otherwise it calls the buy API, records the album on the cached contact and, on success, posts
 * power and pay-result events. The subscription subtitle comes from the cached contact's subscribe
 * flag and expiry timestamp.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.content.ContentValues
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.ai.apiMiyouAlbumBuy
import com.jaltabex.lxy.api.ai.apiMiyouAlbumDetail
import com.jaltabex.lxy.api.gift.apiUserPowerQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiUserPowerQuery
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.ApiMiyouAlbumBuy
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.ApiMiyouAlbumDetail
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumDetail
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiMiyouSpherePayResultEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import unnamed.ContactProviderUris
import unnamed.CustomToast
import unnamed.JsonUtils2

class MiyouSphereVideoViewModel : ViewModel() {

    /**
     * Starts in LOADING. refresh sets EMPTY when the detail call fails with Codes.PACKAGE_INVALID,
     * ERROR on any other failure or a null detail, and NORMAL once applyDetail has run.
     */
    private val _uiState = MutableLiveData<UIState>(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _detail = MutableLiveData<MiyouAlbumDetail?>(null)
    val detail: LiveData<MiyouAlbumDetail?> = _detail

    private val _pageTitle = MutableLiveData(getAppShared().application.getString(R.string.string_miyou_sphere_title_default))
    val pageTitle: LiveData<String> = _pageTitle

    private val _power = MutableLiveData(0)
    val power: LiveData<Int> = _power

    private val _isUnlocked = MutableLiveData(false)
    val isUnlocked: LiveData<Boolean> = _isUnlocked

    private val _isBuying = MutableLiveData(false)
    val isBuying: LiveData<Boolean> = _isBuying

    private val _videoUrl = MutableLiveData("")
    val videoUrl: LiveData<String> = _videoUrl

    private val _coverUrl = MutableLiveData("")
    val coverUrl: LiveData<String> = _coverUrl

    private val _videoSize = MutableLiveData(MiyouSphereVideoSize(0, 0))
    val videoSize: LiveData<MiyouSphereVideoSize> = _videoSize

    private val _previewSeconds = MutableLiveData(0)
    val previewSeconds: LiveData<Int> = _previewSeconds

    private val _showUnlockOverlay = MutableLiveData(false)
    val showUnlockOverlay: LiveData<Boolean> = _showUnlockOverlay

    /**
     * Counter raised by one after each successful load and each successful purchase, so observers
     * see a new value each time even when the URL is unchanged.
     */
    private val _playSession = MutableLiveData(0)
    val playSession: LiveData<Int> = _playSession

    private val _subscribeUi = MutableLiveData<MiyouSphereSubscribeUi?>(null)
    val subscribeUi: LiveData<MiyouSphereSubscribeUi?> = _subscribeUi

    var albumId: String = ""
    var aiUid: String = ""
    var source: String = ""
    /**
     * Set at the start of refresh, before the request, so refreshIfNeeded stays a no-op even after
     * a failed first load; only an explicit refresh call retries.
     */
    private var hasLoaded = false
    /**
     * These two guards are plain fields, not LiveData. They are only read and written inside
     * viewModelScope (main dispatcher) or from main-thread callers, so they need no locking.
     */
    private var isRefreshingPower = false
    private var isCheckingBuyPower = false
    /**
     * Written by markPreviewEnded and reset to 0 by applyDetail when there is no preview; it is
     * public so the screen can read it back when playback resumes.
     */
    var resumePositionMs = 0L

    /**
     * A blank title keeps the default string resource, but initialUnlocked is always applied. It
     * should run before refresh, because refresh skips the power query when already unlocked.
     */
    fun setup(initialTitle: String, initialUnlocked: Boolean) {
        if (initialTitle.isNotBlank()) {
            _pageTitle.value = initialTitle
        }
        _isUnlocked.value = initialUnlocked
    }

    fun refreshIfNeeded() {
        if (hasLoaded) return
        refresh()
    }

    fun refresh() {
        hasLoaded = true
        viewModelScope.launch {
            _uiState.value = UIState.LOADING
            // Runs on the main thread here; it only reads the contact cache and publishes through
            // postValue, which is why refreshSubscribeInfo can call it on IO too.
            refreshSubscribeInfoInternal()
            val currentDetail = try {
                withContext(Dispatchers.IO) {
                    val gateway = getAppManager().network.gateway
                    val api = apiMiyouAlbumDetail(aiUid, albumId)
                    ioGet { gateway.request(api, ApiMiyouAlbumDetail.Response.Data::class) }.model.detail
                }
            } catch (e: Throwable) {
                // Example: a CodesException carrying Codes.PACKAGE_INVALID shows the EMPTY page,
                // while a timeout or any other Throwable shows ERROR.
                _uiState.value = if ((e as? CodesException)?.code == Codes.PACKAGE_INVALID) {
                    UIState.EMPTY
                } else {
                    UIState.ERROR
                }
                return@launch
            }

            if (currentDetail == null) {
                _uiState.value = UIState.ERROR
                return@launch
            }

            applyDetail(currentDetail)
            _uiState.value = UIState.NORMAL
            if (_isUnlocked.value != true) {
                refreshPower()
            }
            // Only reached after a non-null detail, so a failed load never starts a play session.
            notifyPlaySession()
        }
    }

    /**
     * Does nothing when unlocked or when a query is already running. A failed query becomes null
     * through runCatching and leaves power unchanged, and the finally block clears the guard even
     * if the coroutine is cancelled.
     */
    fun refreshPower() {
        if (_isUnlocked.value == true) return
        if (isRefreshingPower) return
        isRefreshingPower = true

        viewModelScope.launch {
            try {
                val latestPower = withContext(Dispatchers.IO) {
                    runCatching {
                        val gateway = getAppManager().network.gateway
                        val api = apiUserPowerQuery()
                        ioGet { gateway.request(api, ApiUserPowerQuery.Response.Data::class) }.model.ownPower
                    }.getOrNull()
                }
                latestPower?.let {
                    _power.value = it
                }
            } finally {
                isRefreshingPower = false
            }
        }
    }

    fun updatePower(value: Int) {
        _power.value = value
    }

    /**
     * Needs a loaded detail. isCheckingBuyPower covers the power pre-check and _isBuying covers
     * the buy call, so a second tap during either phase is ignored.
     */
    fun buyAlbum() {
        val currentDetail = _detail.value ?: return
        if (_isBuying.value == true || isCheckingBuyPower) {
            return
        }

        viewModelScope.launch {
            isCheckingBuyPower = true
            // A negative price is clamped to 0. Example: power 30 and price 50 opens recharge with
            // shortBy 20, and no buy request is sent.
            val currentPrice = currentDetail.miyouPrice.coerceAtLeast(0)
            val latestPower = withContext(Dispatchers.IO) {
                runCatching {
                    val gateway = getAppManager().network.gateway
                    val api = apiUserPowerQuery()
                    ioGet { gateway.request(api, ApiUserPowerQuery.Response.Data::class) }.model.ownPower
                }.getOrNull()
            }
            // The guard flag must be cleared on every early return, or later taps would be ignored
            // for the life of the ViewModel.
            if (latestPower == null) {
                isCheckingBuyPower = false
                showToast(getAppShared().application.getString(R.string.string_miyou_sphere_buy_failed))
                return@launch
            }
            _power.value = latestPower
            if (latestPower < currentPrice) {
                isCheckingBuyPower = false
                openPowerRecharge(currentPrice - latestPower)
                return@launch
            }
            isCheckingBuyPower = false

            _isBuying.value = true
            val buySuccess = withContext(Dispatchers.IO) {
                runCatching {
                    val gateway = getAppManager().network.gateway
                    val api = apiMiyouAlbumBuy(aiUid, albumId)
                    ioGet { gateway.request(api, ApiMiyouAlbumBuy.Response::class) }.model
                    // Runs inside the same runCatching as the buy request, so an exception while
                    // updating the cached contact also yields buySuccess false.
                    updateBenPkg()
                }.isSuccess
            }
            _isBuying.value = false

            // The resolver turns the pre-buy power, price and buy result into success, toast text
            // and remaining power; this method trusts its remainPower instead of querying again.
            val outcome = MiyouSphereUnlockPurchaseOutcomeResolver.resolve(
                currentPower = latestPower,
                payPrice = currentPrice,
                buySuccess = buySuccess,
                successMessage = getAppShared().application.getString(R.string.string_miyou_sphere_unlock_success),
                failureMessage = getAppShared().application.getString(R.string.string_miyou_sphere_buy_failed)
            )
            if (!outcome.isSuccess) {
                // Re-reads power from the server after a failure, since the local value may no
                // longer match.
                refreshPower()
                showToast(outcome.toastMessage)
                return@launch
            }

            _power.value = outcome.remainPower
            _isUnlocked.value = true
            // Other screens learn the new balance and the unlocked album only through these two
            // events.
            EventBusHelper.getInstance().post(PowerChangeEvent(outcome.remainPower))
            EventBusHelper.getInstance().post(AiMiyouSpherePayResultEvent(aiUid, albumId))
            _showUnlockOverlay.value = false
            notifyPlaySession()
            showToast(outcome.toastMessage)
        }
    }

    fun isErrorPage(): Boolean = _uiState.value == UIState.ERROR

    /**
     * Example: locked with previewSeconds 0 gives false, while locked with previewSeconds 15 gives
     * true.
     */
    fun canPreviewPlay(): Boolean {
        val canPlay = _isUnlocked.value == true || (_previewSeconds.value ?: 0) > 0
        return canPlay
    }

    /**
     * Ignored once unlocked. A negative position is stored as 0, and the overlay appears so the
     * user can buy.
     */
    fun markPreviewEnded(positionMs: Long) {
        if (_isUnlocked.value == true) return
        resumePositionMs = positionMs.coerceAtLeast(0L)
        _showUnlockOverlay.value = true
    }

    /**
     * Switches to IO because the contact cache lookup may be slow; postValue delivers the result
     * back to the main thread.
     */
    fun refreshSubscribeInfo() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                refreshSubscribeInfoInternal()
            }
        }
    }

    /**
     * shortBy 0 means no known shortfall, as when recharge is opened directly instead of from
     * buyAlbum.
     */
    fun openPowerRecharge(shortBy: Int = 0) {
        getAppManager().payment.openPowerPay(POWER_PAY_SOURCE.BOSOM_FRIEND_CIRCLE_VIDEO, shortBy, POWER_TYPE.PAY)
    }

    private fun applyDetail(currentDetail: MiyouAlbumDetail) {
        _detail.value = currentDetail
        if (currentDetail.name.isNotBlank()) {
            _pageTitle.value = currentDetail.name
        }

        // Prefer a video resource; otherwise take the first resource that has a URL.
        val resList = currentDetail.resList.orEmpty()
        // Example: with resources [image, video without URL, video with URL], the third is chosen;
        // with no video that has a URL, the first resource of any type with a URL is used.
        val coverRes = resList.firstOrNull {
            it.type == MEDIA_TYPE_VIDEO && it.resUrl.isNotBlank()
        } ?: resList.firstOrNull { it.resUrl.isNotBlank() }
        _videoUrl.value = coverRes?.resUrl.orEmpty()
        _coverUrl.value = coverRes?.coverUrl.orEmpty()
            .ifBlank { currentDetail.resList.orEmpty().firstOrNull()?.coverUrl.orEmpty() }
        _videoSize.value = MiyouSphereVideoSize(
            width = coverRes?.width ?: 0,
            height = coverRes?.height ?: 0
        )

        val previewSeconds = currentDetail.previewSeconds.coerceAtLeast(0)
        _previewSeconds.value = previewSeconds
        // With no preview and no unlock, the overlay shows at once and the resume position is
        // reset, so playback starts from zero after purchase.
        if (_isUnlocked.value == true || previewSeconds > 0) {
            _showUnlockOverlay.value = false
        } else {
            resumePositionMs = 0L
            _showUnlockOverlay.value = true
        }
    }

    private fun notifyPlaySession() {
        // A null value counts as 0, so the first session is 1.
        val nextSession = (_playSession.value ?: 0) + 1
        _playSession.value = nextSession
    }

    private fun refreshSubscribeInfoInternal() {
        val contact = getAppManager().contact.getContactFromCache(aiUid)
        // Falls back to the default title when the contact is not cached or its display name is
        // blank.
        val safeTitle = contact?.getNameForShow()?.takeIf { it.isNotBlank() }
            ?: getAppShared().application.getString(R.string.string_miyou_sphere_title_default)
        _subscribeUi.postValue(buildSubscribeUi(contact, safeTitle))
    }

    /**
     * Switches to Main so it can be called from any dispatcher.
     */
    private suspend fun showToast(message: String) {
        withContext(Dispatchers.Main) {
            CustomToast.showToast(message)
        }
    }

    private fun buildSubscribeUi(
        contact: ContactInfoItem?,
        aiName: String
    ): MiyouSphereSubscribeUi {
        // 0 means no expiry is known; it selects the unsubscribed branch unless the contact is
        // flagged as subscribed.
        val expTs = contact?.ext?.expTs() ?: 0L
        return if (contact?.isAiSubscribe == true) {
            val remainDays = calculateRemainDays(expTs)
            // Expiry more than 10000 days away is shown as permanent, for example a far-future
            // timestamp, instead of a day count.
            if (remainDays > PERMANENT_REMAIN_DAYS_THRESHOLD) {
                MiyouSphereSubscribeUi(
                    aiName = aiName,
                    state = MiyouSphereSubscribeState.SUBSCRIBED,
                    subtitle = "密友特权有效期：$SUBSCRIBE_PERMANENT_TEXT",
                    subtitleHighlight = SUBSCRIBE_PERMANENT_TEXT,
                    actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_view_now)
                )
            } else {
                MiyouSphereSubscribeUi(
                    aiName = aiName,
                    state = MiyouSphereSubscribeState.SUBSCRIBED,
                    subtitle = "密友特权有效期剩余${remainDays}天",
                    subtitleHighlight = remainDays.toString(),
                    actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_renew)
                )
            }
        } else if (expTs > 0L) {
            val expiredDays = calculateExpiredDays(expTs)
            MiyouSphereSubscribeUi(
                aiName = aiName,
                state = MiyouSphereSubscribeState.EXPIRED,
                subtitle = "密友特权已过期${expiredDays}天",
                subtitleHighlight = expiredDays.toString(),
                actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_renew)
            )
        } else {
            MiyouSphereSubscribeUi(
                aiName = aiName,
                state = MiyouSphereSubscribeState.UNSUBSCRIBED,
                subtitle = "订阅密友享权益包专属折扣",
                actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_now)
            )
        }
    }

    /**
     * Rounds up with a minimum of 1. Example: 36 hours past expiry gives 2, and an expiry still in
     * the future clamps to 0 ms and then to 1.
     */
    private fun calculateExpiredDays(expTs: Long): Int {
        val diffMs = (CurrentTime.millis - expTs).coerceAtLeast(0L)
        val days = ceil(diffMs.toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
        return days.coerceAtLeast(1)
    }

    /**
     * Same rounding forward in time. Example: 12 hours left gives 1, and 49 hours gives 3.
     */
    private fun calculateRemainDays(expTs: Long): Int {
        val diffMs = (expTs - CurrentTime.millis).coerceAtLeast(0L)
        val days = ceil(diffMs.toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()
        return days.coerceAtLeast(1)
    }

    private fun getCurrentPayPrice(detail: MiyouAlbumDetail): Int {
        // Reads the last published subscribe UI, so the result depends on refreshSubscribeInfo
        // having run.
        val subscribed = _subscribeUi.value?.state == MiyouSphereSubscribeState.SUBSCRIBED
        val hasDiscount = detail.miyouDiscount != 100 && detail.miyouPrice != detail.powerPrice
        // Example: subscribed, miyouDiscount 80, miyouPrice 80, powerPrice 100 gives 80;
        // unsubscribed, or miyouDiscount 100, gives 100.
        return if (subscribed && hasDiscount) detail.miyouPrice else detail.powerPrice
    }

    // Records the purchased album on the cached contact and persists its ext data.
    private fun updateBenPkg() {
        // Returns early when the contact is not cached or has no ext, so no provider update
        // happens in that case.
        val contact = getAppManager().contact.getContactFromCache(aiUid)
        if (contact?.ext == null) return
        if (contact != null) {
            contact.ext?.addBenPkg(albumId)
        }
        val contentValues = ContentValues()
        // Nothing is written when the contact or its ext is missing; the row is matched by uid.
        contentValues.put("data5", if (null == contact?.ext) "" else JsonUtils2.toJson(contact.ext))
        val uri = ContactProviderUris.CONTENT_URI
        val selection = "uid=?"
        val selectionArgs = arrayOf(aiUid)
        // Overwrites the data5 column with the ext JSON for rows whose uid equals aiUid; other
        // columns are left as they are.
        getAppShared().application.contentResolver.update(uri, contentValues, selection, selectionArgs)
    }

    fun getCurrentPayPrice(): Int {
        // Returns 0 before the detail has loaded.
        val currentDetail = _detail.value ?: return 0
        return getCurrentPayPrice(currentDetail)
    }

    enum class UIState {
        LOADING,
        EMPTY,
        ERROR,
        NORMAL
    }

    companion object {
        /**
         * Resource type value that marks a video in the detail's resList.
         */
        private const val MEDIA_TYPE_VIDEO = 2
        private const val PERMANENT_REMAIN_DAYS_THRESHOLD = 10000
        private const val SUBSCRIBE_PERMANENT_TEXT = "永久"
    }
}
