/*
 * Backs the gift panel with LiveData for load state, tabs, power balance, star guard status, tab
 * and item notices, and the list of pinned (exposed) gifts, all filled from GiftCacheManager and
 * PowerCacheManager. initGiftTabs shows cached tabs at once, or falls back to fetchGiftItems,
 * which loads on IO and posts ERROR, or the tabs followed by NORMAL. sendGift checks membership
 * rules and the cached power before asking the server, then posts the new power and a play event,
 * or shows a toast. The two invalidate methods build the exposed gift list, drop gifts the user
 * may not send, optionally put the last exposed gift first, and post the list with a position to
 * pin.
 */
package com.jaltabex.lxy.contacts.gift

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.ai.AI_SUBSCRIBE_SOURCE
import com.jaltabex.lxy.ai.EventPlaySendGift
import com.jaltabex.lxy.contacts.gift.model.GiftItem
import com.jaltabex.lxy.contacts.gift.model.GiftPinnedExposureHelper
import com.jaltabex.lxy.contacts.gift.model.GiftTab
import com.jaltabex.lxy.contacts.gift.model.ItemNotify
import com.jaltabex.lxy.contacts.gift.model.StarGuardStatus
import com.jaltabex.lxy.contacts.gift.model.TabNotify
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.IntentUtils
import unnamed.CustomToast
import unnamed.ProcessUtils

const val ERROR_CODE_POWER_NOT_ENOUGH = 1003

class GiftPanelViewModel: ViewModel() {

    /**
     * In this file LOADING is posted while fetchGiftItems runs, ERROR when the fetch returns null,
     * and NORMAL once tabs are available.
     */
    enum class UIState {
        LOADING, EMPTY, ERROR, NORMAL
    }

    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState

    private val _starGuard = MutableLiveData<StarGuardStatus?>(null)
    val starGuard: LiveData<StarGuardStatus?> = _starGuard

    /**
     * Starts from the cached power, so observers get a value before any fetch.
     */
    private val _power = MutableLiveData(GiftCacheManager.getCachedPower())
    val power: LiveData<Int> = _power

    private val _tabs = MutableLiveData<List<GiftTab>?>()
    val tabs: LiveData<List<GiftTab>?> = _tabs

    /**
     * Starts empty. isTabNotifyShown only counts an item notice when this is exactly false, so
     * showNotify must have run first.
     */
    private val _hiddenNotify = MutableLiveData<Boolean>()
    val hiddenNotify: MutableLiveData<Boolean> = _hiddenNotify

    private val _tabNotify = MutableLiveData<TabNotify>()
    val tabNotify: LiveData<TabNotify> = _tabNotify

    private val _itemNotify = MutableLiveData<ItemNotify?>()
    val itemNotify: LiveData<ItemNotify?> = _itemNotify

    /**
     * Pairs the exposed gifts with the position to pin. -1 means no pinned position.
     */
    private val _exposeGiftItems = MutableLiveData<Pair<List<GiftItem>, Int>?>(null)
    val exposeGiftItems: LiveData<Pair<List<GiftItem>, Int>?> = _exposeGiftItems

    /**
     * Subscribe mode wins over intimacy mode when both are set. Returns "" when the contact is not
     * cached. sendGift compares the result with "intimacy".
     */
    private fun getPanelType(aiUid: String): String {
        val ai = appManager.contact.getContactFromCache(aiUid)
        if (ai == null) return ""
        if (ai.isSubscribeMode) return "subscribe"
        if (ai.isIntimacyMode) return "intimacy"
        return ""
    }

    /**
     * apply changes the cached tab objects in place, so every later reader of the cache sees the
     * panel type set here.
     */
    private fun getCachedGiftTabs(aiUid: String): List<GiftTab>? {
        val list = GiftCacheManager.getCachedTabs(aiUid)?.map { tab ->
            tab.apply {
                tag.setPanelType(getPanelType(aiUid))
            }
        }
        return list
    }

    /**
     * True when the current tab notice has this type, or when the item notice's gift needs a star
     * guard check and notices are shown. Callers pass -1 for subscribe changes and 2 for star
     * guard changes.
     */
    private fun isTabNotifyShown(type: Int): Boolean {
        return (_tabNotify.value?.type == type) ||
                (_itemNotify.value?.gift?.starGuardCheckNeeded() == true && _hiddenNotify.value == false)
    }

    /**
     * Does nothing when no item notice is held. Otherwise it posts the shaken copy made by
     * ItemNotify.shakeMe.
     */
    private fun shakeAiStarGuardBtn() {
        _itemNotify.value?.let {
            _itemNotify.postValue(with(ItemNotify) { it.shakeMe() })
        }
    }

    /**
     * Posts the cached status only when the fetch returned non-null. Any error is swallowed, so
     * observers keep the previous value.
     */
    private fun updateStarGuard(aiUid: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    if (GiftCacheManager.fetchStarGuard(aiUid) != null) {
                        _starGuard.postValue(GiftCacheManager.getCachedStarGuardStatus(aiUid))
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Falls back to GiftTab.NONE when tabs are not loaded or no tag type matches.
     */
    fun getTab(tabTagType: Int): GiftTab {
        return _tabs.value?.firstOrNull { it.tag.type == tabTagType } ?: GiftTab.NONE
    }

    fun getTabTitle(pos: Int): String {
        return _tabs.value?.getOrNull(pos)?.tag?.name ?: ""
    }

    /**
     * Gives -9999 when tabs are missing or pos is out of range.
     */
    fun getTabType(pos: Int): Int {
        return _tabs.value?.getOrNull(pos)?.tag?.type ?: -9999
    }

    /**
     * Returns null when the cache has nothing for the tab. Otherwise every gift is wrapped
     * unselected.
     */
    fun getGiftItems(aiUid: String, tab: GiftTab): List<SelectDataBinder<GiftItem>>? {
        return GiftCacheManager.getCachedGifts(aiUid, tab)
            ?.map {
                it.apply {
                    tag.setPanelType(getPanelType(aiUid))
                }
            }
            ?.map { SelectDataBinder(it) }
    }

    /**
     * On success it publishes the tabs read back from the cache, with panel types set, rather than
     * the list the fetch returned.
     */
    fun fetchGiftItems(aiUid: String) {
        viewModelScope.launch {
            _uiState.postValue(UIState.LOADING)
            withContext(Dispatchers.IO) {
                val tabs = GiftCacheManager.fetchGiftPanelInfo(aiUid)
                if (tabs == null) {
                    _uiState.postValue(UIState.ERROR)
                } else {
                    _tabs.postValue(getCachedGiftTabs(aiUid))
                    _uiState.postValue(UIState.NORMAL)
                }
            }
        }
    }

    /**
     * Shows the cached status synchronously, then refreshes it in the background.
     */
    fun initStarGuard(aiUid: String) {
        GiftCacheManager.getCachedStarGuardStatus(aiUid)?.let {
            _starGuard.value = it
        }
        updateStarGuard(aiUid)
    }

    /**
     * Uses setValue for tabs, so this must be called on the main thread.
     */
    fun initGiftTabs(aiUid: String) {
        val cachedTabs = getCachedGiftTabs(aiUid)
        if (cachedTabs == null) {
            fetchGiftItems(aiUid)
        } else {
            _tabs.value = cachedTabs
            _uiState.postValue(UIState.NORMAL)
        }
    }

    fun showNotify() {
        _hiddenNotify.postValue(false)
    }

    fun hiddenNotify() {
        _hiddenNotify.postValue(true)
    }

    /**
     * Returns true only when the tab has a default notice that differs from the current one. An
     * equal notice is not re-posted.
     */
    fun updateTabDefaultNotify(tabPos: Int): Boolean {
        val notify = _tabs.value?.getOrNull(tabPos)?.defaultNotify()
        if (notify != null) {
            if (_tabNotify.value == notify) return false
            _tabNotify.postValue(notify)
            return true
        }
        return false
    }

    /**
     * Publishing an item notice also marks notices as shown.
     */
    fun updateItemNotify(item: GiftItem) {
        item.itemNotify.let {
            _itemNotify.postValue(it)
            showNotify()
        }
    }

    fun resetItemNotify() {
        _itemNotify.value = null
    }

    /**
     * When a matching notice is on screen and a tab notice exists, only that notice is refreshed.
     * Otherwise the star guard status is refetched, including when only an item notice made the
     * check true.
     */
    fun updateOnAiSubscribeChanged(aiUid: String) {
        if (isTabNotifyShown(-1)) {
            _tabNotify.value?.let {
                _tabNotify.postValue(with(TabNotify) { it.forceUpdate() })
                return
            }
        }
        updateStarGuard(aiUid)
    }

    /**
     * Order of preference: re-post the same item notice so observers fire again, then force-update
     * the tab notice, else refetch the star guard status.
     */
    fun updateOnStarGuardChanged(aiUid: String) {
        if (isTabNotifyShown(2)) {
            if (_itemNotify.value != null) {
                _itemNotify.postValue(_itemNotify.value)
                return
            } else if (_tabNotify.value != null) {
                _tabNotify.postValue(with(TabNotify) { _tabNotify.value!!.forceUpdate() })
                return
            }
        }
        updateStarGuard(aiUid)
    }

    fun jumpToAiStarGuard(aiUid: String, source: AI_GUARD_SOURCE) {
        appManager.contact.getContactFromCache(aiUid)?.let { ai ->
            appManager.ai.starGuard.open(source, ai)
        }
    }

    fun jumpToAiSpecial(aiUid: String, source: AI_SUBSCRIBE_SOURCE) {
        appManager.contact.getContactFromCache(aiUid)?.let { ai ->
            appManager.ai.subscribe.open(source, ai)
        }
    }

    fun isErrorPage(): Boolean {
        return _uiState.value == UIState.ERROR
    }

    fun isStarGuarded(aiUid: String): Boolean {
        return appManager.contact.getContactFromCache(aiUid)?.isAiStarGuard == true
    }

    fun isSpecialFriend(aiUid: String): Boolean {
        return appManager.contact.getContactFromCache(aiUid)?.isAiSubscribe == true
    }

    fun isAiSubscribeMode(aiUid: String): Boolean {
        return appManager.contact.getContactFromCache(aiUid)?.isSubscribeMode == true
    }

    fun isAiIntimacyMode(aiUid: String): Boolean {
        return appManager.contact.getContactFromCache(aiUid)?.isIntimacyMode == true
    }

    /**
     * The key is the uid plus "key_gift_exposed", passed through IntentUtils.appendUid. Gives ""
     * for a null uid or when nothing is saved.
     */
    fun getSavedGiftExposed(aiUid: String?): String {
        return aiUid?.let { SPUtil.getString(SPUtil.SCENE.GIFT, IntentUtils.appendUid(aiUid + "key_gift_exposed"), "") } ?: ""
    }

    /**
     * Stores the value in GiftCacheManager, then posts what that cache returns.
     */
    fun updatePower(power: Int) {
        GiftCacheManager.updatePower(power)
        _power.postValue(GiftCacheManager.getCachedPower())
    }

    /**
     * Reads from PowerCacheManager, not GiftCacheManager. It posts only when the fetch succeeds
     * and swallows errors.
     */
    fun updatePower() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    if (PowerCacheManager.fetchPower() != null) {
                        _power.postValue(PowerCacheManager.getCachedPower())
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

    @JvmOverloads
    fun preloadGift(uid: String, isCosplayVisible: Boolean = false) {
        viewModelScope.launch {
            GiftCacheManager.preload(uid, isCosplayVisible)
        }
    }

    /**
     * Passes animate = true, so the restored gift's position is published as the pin target.
     */
    @JvmOverloads
    fun onReceiveGiftPinnedMsg(uid: String, isCosplayVisible: Boolean = false) {
        viewModelScope.launch {
            invalidateGiftPinned(uid, true, isCosplayVisible)
        }
    }

    @JvmOverloads
    fun onReceiveGroupPhotoPinnedMsg(uid: String, isCosplayVisible: Boolean = false) {
        viewModelScope.launch {
            invalidateGroupPhotoPinned(uid, isCosplayVisible)
        }
    }

    /**
     * Returns early when the config flag is off. It also skips contacts with chatType 1, non-AI
     * contacts and contacts without gift support. Cache lookups use contact.chatId, while the
     * panel type uses uid.
     */
    @JvmOverloads
    fun invalidateGiftPinned(uid: String, animate: Boolean = false, isCosplayVisible: Boolean = false) {
        if (!appManager.sync.config.abConfig.aiChatGiftExposedEnable()) {
            return
        }
        viewModelScope.launch {
            val contact = appManager.contact.getContactFromCache(uid) ?: return@launch
            if (contact.chatType == 1 || !contact.isAi || !contact.isSupportGift) return@launch
            val aiChatId = contact.chatId
            var targetPinnedPos = -1
            val exposable = GiftCacheManager.preload(aiChatId, isCosplayVisible)
                .map {
                    it.apply {
                        tag.setPanelType(getPanelType(uid))
                    }
                }
                .filter {
                    // && binds tighter than ||. A gift is dropped if it needs star guard the user
                    // lacks, or needs special-friend status the user lacks.
                    !(it.starGuardCheckNeeded() && !isStarGuarded(aiChatId) || it.specialFriendCheckNeeded() && !isSpecialFriend(aiChatId))
                }
                .toMutableList()

            // The last exposed gift id comes from preferences via getSavedGiftExposed.
            val sentExposed = GiftCacheManager.getCachedGift(aiChatId, getSavedGiftExposed(aiChatId))

            // Put the last exposed gift back at the front when it is missing from the list
            if (sentExposed != null) {
                if (GiftPinnedExposureHelper.shouldRestorePinnedGift(sentExposed, isCosplayVisible)
                    && (!sentExposed.starGuardCheckNeeded() || isStarGuarded(aiChatId))
                    && (!sentExposed.specialFriendCheckNeeded() || isSpecialFriend(aiChatId))) {
                    sentExposed.apply {
                        tag.setPanelType(getPanelType(uid))
                    }
                    // If the saved gift is already listed, its index is pinned. If not, it
                    // replaces the first entry, so the list length stays the same, and index 0 is
                    // pinned. Example: [A,B,C] with saved X becomes [X,B,C], pin 0. With saved B
                    // the list is unchanged, pin 1.
                    var sentExposedPos = exposable.indexOfFirst { it.id == sentExposed.id }
                    if (sentExposedPos < 0) {
                        if (exposable.isNotEmpty()) {
                            exposable.removeAt(0)
                        }
                        exposable.add(0, sentExposed)
                        sentExposedPos = 0
                    }
                    targetPinnedPos = sentExposedPos
                }
            }
            // Without animate the pin is always -1. With animate and no gift restored it also
            // stays -1.
            _exposeGiftItems.postValue(exposable to (if (animate) targetPinnedPos else -1))
        }
    }

    /**
     * Same list building as invalidateGiftPinned, but the pin target is always 0. A saved gift
     * that is already listed keeps its place instead of being pinned.
     */
    @JvmOverloads
    fun invalidateGroupPhotoPinned(uid: String, isCosplayVisible: Boolean = false) {
        if (!appManager.sync.config.abConfig.aiChatGiftExposedEnable()) {
            return
        }
        viewModelScope.launch {
            val contact = appManager.contact.getContactFromCache(uid) ?: return@launch
            if (contact.chatType == 1 || !contact.isAi || !contact.isSupportGift) return@launch
            val aiChatId = contact.chatId

            val exposable = GiftCacheManager.preload(aiChatId, isCosplayVisible)
                .map { it.apply { tag.setPanelType(getPanelType(uid)) } }
                .filter { !(it.starGuardCheckNeeded() && !isStarGuarded(aiChatId) || it.specialFriendCheckNeeded() && !isSpecialFriend(aiChatId)) }
                .toMutableList()

            val targetPinnedPos = 0
            val sentExposed = GiftCacheManager.getCachedGift(aiChatId, getSavedGiftExposed(aiChatId))
            if (sentExposed != null) {
                if (GiftPinnedExposureHelper.shouldRestorePinnedGift(sentExposed, isCosplayVisible)
                    && (!sentExposed.starGuardCheckNeeded() || isStarGuarded(aiChatId))
                    && (!sentExposed.specialFriendCheckNeeded() || isSpecialFriend(aiChatId))) {
                    sentExposed.apply {
                        tag.setPanelType(getPanelType(uid))
                    }
                    if (exposable.none { it.id == sentExposed.id }) {
                        if (exposable.isNotEmpty()) {
                            exposable.removeAt(0)
                        }
                        exposable.add(0, sentExposed)
                    }
                }
            }

            _exposeGiftItems.postValue(exposable to targetPinnedPos)
        }
    }

    /**
     * Gating checks come first, then the cached power. Example: a gift costing 100 with 30 cached
     * opens payment for 70 and sends nothing.
     */
    fun sendGift(gift: GiftItem, aiUid: String) {
        viewModelScope.launch {
            if (gift.starGuardCheckNeeded() && !isStarGuarded(aiUid)) {
                CustomToast.showToast("未加入星光守护，加入后可赠送")
                shakeAiStarGuardBtn()
                return@launch
            } else if (gift.specialFriendCheckNeeded() && !isSpecialFriend(aiUid)) {
                CustomToast.showToast("只有密友能送哦，快成为密友吧!")
                shakeAiStarGuardBtn()
                return@launch
            }
            val cachedPower = GiftCacheManager.getCachedPower()
            if (cachedPower < gift.power) {
                appManager.payment.openPowerPay(POWER_PAY_SOURCE.GIFT_PANEL_AUTO, gift.power - cachedPower, POWER_TYPE.PAY, aiUid)
                return@launch
            }
            val errorMsg = withContext(Dispatchers.IO) {
                var errorMsg: CodesException? = null
                try {
                    // This shadows the outer cachedPower. The value returned by the send call
                    // becomes the posted power.
                    val cachedPower = GiftCacheManager.sendGift(gift.id, aiUid)
                    val eventPlaySendGift = EventPlaySendGift(gift.id, gift.icon, gift.giftUrl, gift.giftType, gift.name,
                        gift.intimacy, if (getPanelType(aiUid) == "intimacy") gift.fullFloating else 0, appManager.user.uid)
                    EventBusHelper.getInstance().post(eventPlaySendGift)
                    _power.postValue(cachedPower)
                } catch (e: CodesException) {
                    errorMsg = e
                    // On NEED_ITEMS the power is refetched and published, and payment opens for
                    // the shortfall if it is still too low. A failed refetch returns null and is
                    // skipped.
                    if (e.code == Codes.NEED_ITEMS) {
                        try {
                            PowerCacheManager.fetchPower()?.let {
                                _power.postValue(PowerCacheManager.getCachedPower())
                                if (it < gift.power) {
                                    appManager.payment.openPowerPay(POWER_PAY_SOURCE.GIFT_PANEL_AUTO, gift.power - PowerCacheManager.getCachedPower(), POWER_TYPE.PAY, aiUid)
                                }
                            }
                        } catch (e: Throwable) {
                        }
                    } else if (e.code == Codes.WRONG_PERMISSION) {
                        shakeAiStarGuardBtn()
                    }
                }
                return@withContext errorMsg
            }
            // Only CodesException is caught above. Its message, or a fixed fallback text when the
            // message is empty, is shown on the main thread.
            if (errorMsg != null) {
                withContext(Dispatchers.Main) {
                    if (!TextUtils.isEmpty(errorMsg.message))
                        CustomToast.showToast(errorMsg.message!!)
                    else
                        CustomToast.showToast("礼物赠送失败")
                }
            }
        }
    }
}
