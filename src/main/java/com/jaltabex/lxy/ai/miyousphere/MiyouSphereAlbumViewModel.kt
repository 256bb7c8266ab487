/*
 * Backs an album screen for one AI contact. It loads the album detail for aiUid and albumId, and
 * it exposes LiveData for the screen state, the media list, the title, the power balance, the
 * unlock and buying flags, and a subscription banner. Callers set aiUid and albumId, then call
 * setup, then refreshIfNeeded or refresh. refresh builds the banner from the cached contact,
 * fetches the detail, and fetches the balance only while the album is locked. buyAlbum prices the
 * album from the banner's subscription state, re-checks the balance, and either opens recharge or
 * buys. After buying, it writes the album into the cached contact's stored ext and posts events.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.content.ContentValues
import androidx.compose.runtime.internal.StabilityInferred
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
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumRes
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
import unnamed.ContactProviderUris
import unnamed.CustomToast
import unnamed.JsonUtils2
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

@StabilityInferred(parameters = 0)
class MiyouSphereAlbumViewModel : ViewModel() {
    /**
     * refresh sets LOADING each time it starts. A PACKAGE_INVALID error gives EMPTY, any other
     * failure or a null detail gives ERROR, and NORMAL comes only after the detail has been
     * applied.
     */
    enum class UIState { LOADING, EMPTY, ERROR, NORMAL }

    companion object {
        /**
         * Remaining days above this show the permanent text instead of a count. For example,
         * 12,000 remaining days shows the permanent subtitle.
         */
        private const val PERMANENT_REMAIN_DAYS_THRESHOLD = 10_000
        private const val SUBSCRIBE_PERMANENT_TEXT = "永久"
    }

    private val _uiState = MutableLiveData(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState
    /**
     * Set by the first refresh and never reset, so refreshIfNeeded loads at most once per
     * ViewModel.
     */
    private var hasLoaded = false
    /**
     * Stops a second buyAlbum tap from starting another balance check while one is running. Every
     * exit before the purchase request clears it.
     */
    private var isCheckingBuyPower = false
    /**
     * Drops overlapping refreshPower calls. It is cleared in a finally block, so a failed query
     * never leaves it stuck.
     */
    private var isRefreshingPower = false

    private val _medias = MutableLiveData<List<MiyouAlbumRes>>(emptyList())
    val medias: LiveData<List<MiyouAlbumRes>> = _medias
    private val _detail = MutableLiveData<MiyouAlbumDetail?>(null)
    val detail: LiveData<MiyouAlbumDetail?> = _detail
    /**
     * Starts as the default title. setup replaces it with a non-blank initial title, and a loaded
     * detail with a non-blank name replaces it again.
     */
    private val _pageTitle = MutableLiveData(
        getAppShared().application.getString(R.string.string_miyou_sphere_title_default)
    )
    val pageTitle: LiveData<String> = _pageTitle
    private val _power = MutableLiveData(0)
    val power: LiveData<Int> = _power
    private val _isUnlocked = MutableLiveData(false)
    val isUnlocked: LiveData<Boolean> = _isUnlocked
    private val _isBuying = MutableLiveData(false)
    val isBuying: LiveData<Boolean> = _isBuying
    private val _subscribeUi = MutableLiveData<MiyouSphereSubscribeUi?>(null)
    val subscribeUi: LiveData<MiyouSphereSubscribeUi?> = _subscribeUi
    val isErrorPage: Boolean get() = _uiState.value == UIState.ERROR

    /**
     * Both are read when the requests run, so they must be assigned before refresh or buyAlbum is
     * called.
     */
    var aiUid: String = ""
    var albumId: String = ""
    var source: String = ""

    /**
     * Call this before the first refresh so that an already unlocked album skips the power query.
     * A blank title keeps the current title, but the unlock flag is always overwritten.
     */
    fun setup(
        initialTitle: String,
        initialUnlocked: Boolean
    ) {
        if (initialTitle.isNotBlank()) {
            _pageTitle.value = initialTitle
        }
        _isUnlocked.value = initialUnlocked
    }

    fun refresh() {
        hasLoaded = true
        viewModelScope.launch {
            _uiState.value = UIState.LOADING
            // The banner is rebuilt before the detail request, so the subscription state that
            // decides the pay price has been posted by the time the user can buy.
            refreshSubscribeInfoInternal()

            val result = try {
                withContext(Dispatchers.IO) {
                    val gateway = getAppManager().network.gateway
                    ioGet {
                        gateway.request(
                            apiMiyouAlbumDetail(aiUid, albumId),
                            ApiMiyouAlbumDetail.Response.Data::class
                        )
                    }.model.detail
                }
            } catch (throwable: Throwable) {
                // An invalid package means the album no longer exists, which is not a load error.
                // Every other throwable shows the error page.
                if (throwable is CodesException && throwable.code == Codes.PACKAGE_INVALID) {
                    // 相册已失效，展示空页面
                    _uiState.value = UIState.EMPTY
                } else {
                    // 其他加载失败
                    _uiState.value = UIState.ERROR
                }
                return@launch
            }

            if (result == null) {
                _uiState.value = UIState.ERROR
                return@launch
            }
            _detail.value = result
            // A null media list becomes empty, so observers never receive null.
            _medias.value = result.resList ?: emptyList()
            if (result.name.isNotBlank()) {
                _pageTitle.value = result.name
            }
            _uiState.value = UIState.NORMAL
            // The balance only matters for the buy action, so unlocked albums skip the query.
            if (_isUnlocked.value == true) {
                return@launch
            }
            refreshPower()
        }
    }

    fun refreshIfNeeded() {
        if (hasLoaded) {
            return
        }
        refresh()
    }

    /**
     * Failures are swallowed by runCatching, so on error the balance keeps its previous value.
     */
    fun refreshPower() {
        if (_isUnlocked.value == true) {
            return
        }
        if (isRefreshingPower) {
            return
        }
        isRefreshingPower = true
        viewModelScope.launch {
            try {
                val ownPower = withContext(Dispatchers.IO) {
                    runCatching {
                        val gateway = getAppManager().network.gateway
                        ioGet {
                            gateway.request(apiUserPowerQuery(), ApiUserPowerQuery.Response.Data::class)
                        }.model.ownPower
                    }.getOrNull()
                }
                if (ownPower != null) {
                    _power.value = ownPower
                }
            } finally {
                isRefreshingPower = false
            }
        }
    }

    /**
     * This runs on IO, which is why the internal builder publishes with postValue rather than
     * setting the value.
     */
    fun refreshSubscribeInfo() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                refreshSubscribeInfoInternal()
            }
        }
    }

    private fun refreshSubscribeInfoInternal() {
        val aiContact = getAppManager().contact.getContactFromCache(aiUid)
        // The default title is used when the contact is not cached or its display name is blank.
        val aiName = aiContact?.getNameForShow()?.takeIf { it.isNotBlank() }
            ?: getAppShared().application.getString(R.string.string_miyou_sphere_title_default)
        _subscribeUi.postValue(buildSubscribeUi(aiContact, aiName))
    }

    private fun buildSubscribeUi(aiContact: ContactInfoItem?, aiName: String): MiyouSphereSubscribeUi {
        val expTs = aiContact?.ext?.expTs() ?: 0L
        // The subscribe flag is checked first, so expTs only chooses between expired and
        // unsubscribed when the contact is not subscribed. A missing contact or ext gives expTs 0,
        // which means unsubscribed.
        return when {
            aiContact?.isAiSubscribe == true -> {
                val remainDays = calculateRemainDays(expTs)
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
            }
            // Not subscribed but with a past expiry timestamp means the subscription has lapsed.
            expTs > 0L -> {
                val expiredDays = calculateExpiredDays(expTs)
                MiyouSphereSubscribeUi(
                    aiName = aiName,
                    state = MiyouSphereSubscribeState.EXPIRED,
                    subtitle = "密友特权已过期${expiredDays}天",
                    subtitleHighlight = expiredDays.toString(),
                    actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_renew)
                )
            }
            else -> MiyouSphereSubscribeUi(
                aiName = aiName,
                state = MiyouSphereSubscribeState.UNSUBSCRIBED,
                subtitle = "订阅密友享权益包专属折扣",
                actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_now)
            )
        }
    }

    /**
     * Partial days round up. For example, 1.5 days left shows 2. A timestamp already in the past
     * clamps to 0 ms and then to 1, so a subscribed contact never shows 0 days.
     */
    private fun calculateRemainDays(expTs: Long): Int {
        val remainMs = (expTs - CurrentTime.millis).coerceAtLeast(0L)
        return ceil(remainMs / TimeUnit.DAYS.toMillis(1).toDouble()).toInt().coerceAtLeast(1)
    }

    /**
     * This mirrors the remaining-days calculation. For example, 3 hours past expiry shows 1, and
     * so does a timestamp still in the future.
     */
    private fun calculateExpiredDays(expTs: Long): Int {
        val expiredMs = (CurrentTime.millis - expTs).coerceAtLeast(0L)
        return ceil(expiredMs / TimeUnit.DAYS.toMillis(1).toDouble()).toInt().coerceAtLeast(1)
    }

    /**
     * Lets callers push a balance learned elsewhere without a network query.
     */
    fun updatePower(newPower: Int) {
        _power.value = newPower
    }

    fun buyAlbum() {
        // Buying is impossible until the detail has loaded. Repeated taps during a purchase or a
        // balance check are ignored.
        val currentDetail = _detail.value ?: return
        if (_isBuying.value == true) {
            return
        }
        if (isCheckingBuyPower) {
            return
        }
        viewModelScope.launch {
            // viewModelScope starts on the main dispatcher immediately, so this flag is set before
            // buyAlbum returns and a second tap already sees it.
            isCheckingBuyPower = true
            // A negative price is treated as 0.
            val needed = getCurrentPayPrice(currentDetail).coerceAtLeast(0)
            // The balance is queried fresh instead of using the power LiveData, which may be
            // stale.
            val ownPower = withContext(Dispatchers.IO) {
                runCatching {
                    val gateway = getAppManager().network.gateway
                    ioGet {
                        gateway.request(apiUserPowerQuery(), ApiUserPowerQuery.Response.Data::class)
                    }.model.ownPower
                }.getOrNull()
            }
            if (ownPower == null) {
                isCheckingBuyPower = false
                val message = getAppShared().application.getString(R.string.string_miyou_sphere_buy_failed)
                showToast(message)
                return@launch
            }
            _power.value = ownPower
            // For example, a price of 50 with a balance of 30 opens recharge with a shortfall of
            // 20.
            if (ownPower < needed) {
                isCheckingBuyPower = false
                openPowerRecharge(needed - ownPower)
                return@launch
            }

            // From here on, isBuying is the guard instead of isCheckingBuyPower.
            isCheckingBuyPower = false
            _isBuying.value = true
            val success = withContext(Dispatchers.IO) {
                // The result counts as success only if both the buy request and the local cache
                // update finish without throwing. A failure in updateBenPkg therefore reports the
                // purchase as failed.
                kotlin.runCatching {
                    val gateway = getAppManager().network.gateway
                    ioGet {
                        gateway.request(apiMiyouAlbumBuy(aiUid, albumId), ApiMiyouAlbumBuy.Response::class)
                    }.model
                    updateBenPkg()
                }.isSuccess
            }
            _isBuying.value = false

            // The resolver turns the price, the balance and the request result into isSuccess,
            // remainPower and the toast text that the code below uses.
            val outcome = MiyouSphereUnlockPurchaseOutcomeResolver.resolve(
                currentPower = ownPower,
                payPrice = needed,
                buySuccess = success,
                successMessage = getAppShared().application.getString(
                    R.string.string_miyou_sphere_unlock_success
                ),
                failureMessage = getAppShared().application.getString(
                    R.string.string_miyou_sphere_buy_failed
                )
            )
            if (!outcome.isSuccess) {
                // After a failure, the real balance is re-queried. The album is still locked here,
                // so refreshPower does run.
                refreshPower()
                showToast(outcome.toastMessage)
                return@launch
            }

            // Unlocking and both events happen only on success. Other screens learn the new
            // balance and which album was paid for.
            _power.value = outcome.remainPower
            _isUnlocked.value = true
            EventBusHelper.getInstance().post(PowerChangeEvent(outcome.remainPower))
            EventBusHelper.getInstance().post(
                AiMiyouSpherePayResultEvent(aiUid, albumId)
            )
            showToast(outcome.toastMessage)
        }
    }

    /**
     * A shortfall of 0 is passed when the caller gives no amount.
     */
    fun openPowerRecharge(shortBy: Int = 0) {
        getAppManager().payment
            .openPowerPay(POWER_PAY_SOURCE.BOSOM_FRIEND_CIRCLE, shortBy, POWER_TYPE.PAY)
    }

    /**
     * Returns 0 until the detail has loaded.
     */
    fun getCurrentPayPrice(): Int {
        val currentDetail = _detail.value ?: return 0
        return getCurrentPayPrice(currentDetail)
    }

    private fun getCurrentPayPrice(currentDetail: MiyouAlbumDetail): Int {
        val isSubscribed = _subscribeUi.value?.state == MiyouSphereSubscribeState.SUBSCRIBED
        // The discounted price applies only when the banner says subscribed and the two prices
        // really differ. For example, with miyouDiscount 80, miyouPrice 40 and powerPrice 50, a
        // subscriber pays 40 and anyone else pays 50.
        val hasPackageDiscount = currentDetail.miyouDiscount != 100 && currentDetail.miyouPrice != currentDetail.powerPrice
        return if (isSubscribed && hasPackageDiscount) {
            currentDetail.miyouPrice
        } else {
            currentDetail.powerPrice
        }
    }

    /**
     * This is called from coroutines that may have just left IO, so the toast is always shown on
     * the main thread.
     */
    private suspend fun showToast(message: String) {
        withContext(Dispatchers.Main) {
            CustomToast.showToast(message)
        }
    }

    /**
     * Runs on IO inside the purchase's runCatching, so anything thrown here marks the purchase as
     * failed.
     */
    private fun updateBenPkg() {
        val cache = getAppManager().contact.getContactFromCache(aiUid)
        // The album is added to the cached ext before serializing, so the stored JSON includes it.
        // With no ext, nothing is written.
        if (cache?.ext == null) return
        cache?.ext?.addBenPkg(albumId)
        val values = ContentValues().apply {
            put(
                "data5",
                if (cache?.ext == null) {
                    ""
                } else {
                    // The serialized ext already contains the new album id, because addBenPkg ran
                    // on the same cached object.
                    JsonUtils2.toJson(cache.ext)
                }
            )
        }
        // Writes the JSON into the data5 column of the provider row whose uid equals aiUid. If no
        // row matches, nothing is updated.
        getAppShared().application.contentResolver.update(
            ContactProviderUris.CONTENT_URI,
            values,
            "uid=?",
            arrayOf(aiUid)
        )
    }
}
