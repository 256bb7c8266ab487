/*
 * Backs a page about one AI contact's albums and subscription status with LiveData that the page
 * observes. A refresh marks the model as loaded, then on the IO dispatcher posts LOADING and runs
 * headerInfoRefresher, which by default reads cached contacts and posts the title, header and
 * subscription cards. It then runs albumLoader for aiUid and posts the albums along with EMPTY,
 * NORMAL or ERROR. aiUid should be set before any refresh. The two loader properties can be
 * swapped out, while refreshSubscribeInfo reruns only the header step.
 */
package com.jaltabex.lxy.ai.miyousphere

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.ai.apiMiyouAlbumList
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.ApiMiyouAlbumList
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbum
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class MiyouSphereViewModel : ViewModel() {

    companion object {
        // 剩余天数超过该阈值时视为永久有效，展示"永久"。
        private const val PERMANENT_REMAIN_DAYS_THRESHOLD = 10000
        private const val SUBSCRIBE_PERMANENT_TEXT = "永久"
    }

    enum class UIState { LOADING, EMPTY, ERROR, NORMAL }

    /**
     * Starts as LOADING, so an observer shows the loading state before the first refresh posts
     * anything.
     */
    private val _uiState = MutableLiveData(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _albums = MutableLiveData<List<MiyouAlbum>>(emptyList())
    val albums: LiveData<List<MiyouAlbum>> = _albums

    private val _headerUi = MutableLiveData<MiyouSphereHeaderUi?>(null)
    val headerUi: LiveData<MiyouSphereHeaderUi?> = _headerUi

    private val _subscribeUi = MutableLiveData<MiyouSphereSubscribeUi?>(null)
    val subscribeUi: LiveData<MiyouSphereSubscribeUi?> = _subscribeUi

    // 默认标题，加载头部信息后按 AI 昵称更新
    private val _pageTitle = MutableLiveData(getAppShared().application.getString(R.string.string_miyou_sphere_title_default))
    val pageTitle: LiveData<String> = _pageTitle

    /**
     * Set only by refresh and never cleared, so refreshIfNeeded loads at most once for each
     * instance of this model.
     */
    private var hasLoaded = false

    private suspend fun loadHeaderInfo() {
        val aiContact = getAppManager().contact.getContactFromCache(aiUid)
        val selfProfile = getAppManager().contact.getSelfContactItemInfo()
        // A missing contact or a blank display name falls back to the default title string, so the
        // header and subscription cards always get a non-blank name.
        val aiName = aiContact?.getNameForShow()?.takeIf { it.isNotBlank() }
            ?: getAppShared().application.getString(R.string.string_miyou_sphere_title_default)

        // 每次刷新都同步标题
        val pageTitleText = if (aiContact != null && aiContact.getNameForShow().isNotBlank()) {
            getAppShared().application.getString(R.string.string_miyou_sphere_title, aiContact.getNameForShow())
        } else {
            getAppShared().application.getString(R.string.string_miyou_sphere_title_default)
        }
        // Values are posted because these calls run inside withContext(Dispatchers.IO) rather than
        // on the main thread.
        _pageTitle.postValue(pageTitleText)
        _headerUi.postValue(
            MiyouSphereHeaderUi(
                aiName = aiName,
                aiAvatarUrl = aiContact?.getHeadIconURL().orEmpty(),
                selfAvatarUrl = selfProfile?.getHeadIconURL().orEmpty(),
            )
        )
        _subscribeUi.postValue(buildSubscribeUi(aiContact, aiName))
    }

    private fun buildSubscribeUi(aiContact: ContactInfoItem?, aiName: String): MiyouSphereSubscribeUi {
        // 订阅状态和过期时间都以本地缓存的 contact 为准
        val expTs = aiContact?.ext?.expTs() ?: 0L
        return when {
            // The subscribe flag is checked before expTs. A subscribed contact with expTs 0 still
            // lands here: remainMillis is coerced to 0, ceil gives 0, and coerceAtLeast turns it
            // into 1, so the text reads "剩余1天".
            aiContact?.isAiSubscribe == true -> {
                val remainDays = calculateRemainDays(expTs)
                // Anything above 10000 days shows the permanent text and uses the view-now action
                // in place of renew.
                if (remainDays > PERMANENT_REMAIN_DAYS_THRESHOLD) {
                    MiyouSphereSubscribeUi(
                        aiName = aiName,
                        state = MiyouSphereSubscribeState.SUBSCRIBED,
                        subtitle = "密友特权有效期：$SUBSCRIBE_PERMANENT_TEXT",
                        subtitleHighlight = SUBSCRIBE_PERMANENT_TEXT,
                        actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_view_now),
                    )
                } else {
                    MiyouSphereSubscribeUi(
                        aiName = aiName,
                        state = MiyouSphereSubscribeState.SUBSCRIBED,
                        subtitle = "密友特权有效期剩余${remainDays}天",
                        subtitleHighlight = remainDays.toString(),
                        actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_renew),
                    )
                }
            }
            // Reached only when the contact is not subscribed but has an expiry. If expTs still
            // lies in the future, calculateExpiredDays clamps the gap to 0 and then returns 1.
            expTs > 0L -> {
                val expiredDays = calculateExpiredDays(expTs)
                MiyouSphereSubscribeUi(
                    aiName = aiName,
                    state = MiyouSphereSubscribeState.EXPIRED,
                    subtitle = "密友特权已过期${expiredDays}天",
                    subtitleHighlight = expiredDays.toString(),
                    actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_renew),
                )
            }
            else -> {
                MiyouSphereSubscribeUi(
                    aiName = aiName,
                    state = MiyouSphereSubscribeState.UNSUBSCRIBED,
                    subtitle = "订阅密友享权益包专属折扣",
                    actionText = getAppShared().application.getString(R.string.string_miyou_sphere_subscribe_now),
                )
            }
        }
    }

    private fun calculateRemainDays(expTs: Long): Int {
        // Negative gaps are clamped to 0, so a timestamp in the past cannot give a negative count.
        val remainMillis = (expTs - CurrentTime.millis).coerceAtLeast(0L)
        // Partial days round up, and the result is never below 1. For example, 36 hours left is
        // 1.5 days, and ceil makes it 2.
        return ceil(remainMillis.toDouble() / TimeUnit.DAYS.toMillis(1L)).toInt().coerceAtLeast(1)
    }

    private fun calculateExpiredDays(expTs: Long): Int {
        val expiredMillis = (CurrentTime.millis - expTs).coerceAtLeast(0L)
        return ceil(expiredMillis.toDouble() / TimeUnit.DAYS.toMillis(1L)).toInt().coerceAtLeast(1)
    }

    /**
     * Reads the current LiveData value, so an ERROR that was posted becomes visible only after the
     * main thread has applied it.
     */
    val isErrorPage: Boolean
        get() = _uiState.value == UIState.ERROR

    /** 仅在尚未刷新过时刷新 */
    fun refreshIfNeeded() {
        if (hasLoaded) {
            return
        }
        refresh()
    }

    /** 支付结果返回后重新刷新整个页面 */
    fun refreshAfterPayResult() {
        refresh()
    }

    /**
     * Leaves uiState and the album list untouched and only refreshes the title, header and
     * subscription cards, for example after the local contact cache has changed.
     */
    fun refreshSubscribeInfo() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                headerInfoRefresher()
            }
        }
    }

    fun refresh() {
        // Set before launching, so calls to refreshIfNeeded that arrive while this load is still
        // running also return early.
        hasLoaded = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _uiState.postValue(UIState.LOADING)
                headerInfoRefresher()
                // Only albumLoader is wrapped here. An exception from headerInfoRefresher leaves
                // this coroutine before albums are requested.
                val albumResult = runCatching { albumLoader(aiUid) }
                albumResult.onSuccess {
                    _albums.postValue(it)
                    // An empty result, including a response with a null albumList, shows the EMPTY
                    // state instead of NORMAL.
                    _uiState.postValue(if (it.isEmpty()) UIState.EMPTY else UIState.NORMAL)
                }
                if (albumResult.exceptionOrNull() != null) {
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    /**
     * Passed both to the contact cache lookup and to the album request, so it must hold the target
     * uid before refresh runs.
     */
    var aiUid: String = ""

    // 可替换的头部信息刷新与相册加载实现
    internal var headerInfoRefresher: suspend () -> Unit = { loadHeaderInfo() }
    /**
     * The default loader sends the album list request through the app's network gateway inside
     * ioGet. A null albumList becomes an empty list.
     */
    internal var albumLoader: suspend (String) -> List<MiyouAlbum> = { uid ->
        val gateway: IHttpClient = getAppManager().network.gateway
        val api: HttpApi<ApiMiyouAlbumList.Response.Data, ApiMiyouAlbumList.Request, AsParameters, AsRequest> =
            apiMiyouAlbumList(uid)
        ioGet { gateway.request(api, ApiMiyouAlbumList.Response.Data::class) }
            .model.albumList.orEmpty()
    }
}
