/*
 * Holds the state of the avatar-border dress-up screen: the list of borders, the clicked item, a
 * power balance, toast messages and a screen state. getOwnedGoods fills the list from the server.
 * buyDressUp, dressUp and unDressUp call the server and then rewrite the cached list locally
 * instead of reloading it, so they expect the list to be loaded already. Every LiveData is set
 * with postValue, so reading value right after a post still gives the old value. Power top-up,
 * fragment exchange and VIP purchase are passed to the app-level payment, webview and router
 * services.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiUserPowerQuery
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderBuyAndUse
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderV2List
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderV2Remove
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderV2Use
import com.jaltabex.lxy.api.gift.apiUserPowerQuery
import com.jaltabex.lxy.api.tbox.apiAvatarBorderBuyAndUse
import com.jaltabex.lxy.api.tbox.apiAvatarBorderV2List
import com.jaltabex.lxy.api.tbox.apiAvatarBorderV2Remove
import com.jaltabex.lxy.api.tbox.apiAvatarBorderV2Use
import com.jaltabex.lxy.contacts.personal.dressup.bean.ItemDressUpData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.launch
import unnamed.AiIntimacyUrlProvider

class DressUpVM : ViewModel() {

    /**
     * Item whose details the screen shows; when it is null, getOwnedGoods selects whatever item is
     * in use.
     */
    private val _liveClickedItem = MutableLiveData<ItemDressUpData>()
    val liveClickedItem = _liveClickedItem as LiveData<ItemDressUpData>

    private val _liveDressUpList = MutableLiveData<List<ItemDressUpData>>()
    val liveDressUpList = _liveDressUpList as LiveData<List<ItemDressUpData>>

    /**
     * A plain field rather than LiveData, so observers are not told when it changes; it is set
     * from the list response, after a purchase, by fetchPower and by updatePower.
     */
    var leftPower = 0

    private val _toast = MutableLiveData<String>()
    val liveToast = _toast as LiveData<String>

    /**
     * Starts at LOADING. SUBMIT covers a running buy, use or remove call, and ERROR is only set
     * when loading the list fails.
     */
    private val _state = MutableLiveData(State.LOADING)
    val liveState = _state as LiveData<State>

    /**
     * Loads the border list and the power balance; loads after the first keep the current state
     * instead of showing LOADING again.
     */
    fun getOwnedGoods(firstLoad: Boolean = false) {
        viewModelScope.launch {
            try {
                if (firstLoad){
                    _state.postValue(State.LOADING)
                }
                val gateway = appManager.network.gateway
                val api = apiAvatarBorderV2List()
                val response = ioGet { gateway.request(api, ApiAvatarBorderV2List.Response.Data::class) }
                leftPower = response.model.power
                val items = response.model.items
                // actionStatus 1 gives an item that is in use and owned, 0 gives owned but not in
                // use, and any other value gives neither. Selection follows the clicked item
                // across reloads, and with no clicked item the in-use item is selected. A null
                // items list gives an empty list.
                val dressUpList = items?.map {
                    ItemDressUpData(
                        it.itemId,
                        it.itemName,
                        it.itemDesc,
                        it.itemPrice,
                        it.itemIconUrl,
                        inUse = it.actionStatus == 1,
                        isOwn = it.actionStatus == 0 || it.actionStatus == 1,
                        isVip = it.itemType == 1313 || it.itemType == 11,
                        isSelected = if (_liveClickedItem.value == null) it.actionStatus == 1 else it.itemId == _liveClickedItem.value?.id
                    )
                } ?: listOf()
                _liveDressUpList.postValue(dressUpList)
                _state.postValue(State.NORMAL)
                // value is read before the post takes effect, so this check sees the click state
                // from before this load; if the clicked item is no longer in the list, the clicked
                // item becomes null.
                if (_liveClickedItem.value == null) {
                    _liveClickedItem.postValue(dressUpList.firstOrNull { it.inUse })
                } else {
                    _liveClickedItem.postValue(dressUpList.firstOrNull { it.id == _liveClickedItem.value?.id })
                }
            } catch (cause: Throwable) {
                Logger.error(cause)
                _toast.postValue(cause.message)
                _state.postValue(State.ERROR)
            }
        }
    }

    /**
     * Marks only the chosen id as selected and clears the flag on every other item; if the list
     * was never loaded, the list and the clicked item become empty and null.
     */
    fun onItemSelected(itemData: ItemDressUpData) {
        val list = _liveDressUpList.value?.map {
            if (it.id == itemData.id) it.copy(isSelected = true) else if (it.isSelected) it.copy(isSelected = false) else it
        } ?: listOf()
        _liveClickedItem.postValue(list.firstOrNull { it.id == itemData.id })
        _liveDressUpList.postValue(list)
    }

    /**
     * Buys and equips in one call. On success the item becomes owned and in use, and any other
     * in-use item is switched off, so at most one item stays in use.
     */
    fun buyDressUp(itemData: ItemDressUpData) {
        viewModelScope.launch {
            try {
                _state.postValue(State.SUBMIT)
                val gateway = appManager.network.gateway
                val api = apiAvatarBorderBuyAndUse().apply {
                    model.itemId = itemData.id
                }
                ioGet { gateway.request(api, ApiAvatarBorderBuyAndUse.Response::class) }
                // Deducted locally with no reload: a balance of 100 and a price of 30 leave 70.
                leftPower -= itemData.price
                _toast.postValue("购买成功")
                val list = _liveDressUpList.value?.map {
                    if (it.id == itemData.id) {
                        it.copy(inUse = true, isOwn = true)
                    } else if (it.inUse) {
                        it.copy(inUse = false)
                    } else it
                } ?: listOf()
                _liveClickedItem.postValue(list.firstOrNull { it.id == itemData.id })
                _liveDressUpList.postValue(list)
            } catch (cause: Throwable) {
                Logger.error(cause)
                _toast.postValue(cause.message)
                // A NEED_ITEMS error reloads the power balance, so the next shortfall is worked
                // out from the server value.
                if (cause is CodesException && cause.code == Codes.NEED_ITEMS) {
                    fetchPower()
                }
            }
            // Runs after both success and failure to end SUBMIT; errors from this call never set
            // ERROR.
            _state.postValue(State.NORMAL)
        }
    }

    /**
     * Equips an owned item. The list update matches buyDressUp but leaves ownership unchanged.
     */
    fun dressUp(itemData: ItemDressUpData) {
        viewModelScope.launch {
            try {
                _state.postValue(State.SUBMIT)
                val gateway = appManager.network.gateway
                val api = apiAvatarBorderV2Use().apply {
                    model.itemId = itemData.id
                }
                ioGet { gateway.request(api, ApiAvatarBorderV2Use.Response.Data::class) }
                val list = _liveDressUpList.value?.map {
                    if (it.id == itemData.id) {
                        it.copy(inUse = true)
                    } else if (it.inUse) {
                        it.copy(inUse = false)
                    } else it
                } ?: listOf()
                _liveClickedItem.postValue(list.firstOrNull { it.id == itemData.id })
                _liveDressUpList.postValue(list)
            } catch (cause: Throwable) {
                Logger.error(cause)
                _toast.postValue(cause.message)
                // If a VIP item fails to equip and the user's own contact is not VIP, or that info
                // is null, the list is reloaded so the item's flags match the server.
                if (itemData.isVip && appManager.contact.getSelfContactItemInfo()?.isVip() != true){
                    getOwnedGoods()
                }
            }
            _state.postValue(State.NORMAL)
        }
    }

    /**
     * Removes the border. Only the given item loses inUse and isSelected; every other item stays
     * as it is.
     */
    fun unDressUp(itemData: ItemDressUpData) {
        viewModelScope.launch {
            try {
                _state.postValue(State.SUBMIT)
                val gateway = appManager.network.gateway
                val api = apiAvatarBorderV2Remove().apply {
                    model.itemId = itemData.id
                }
                ioGet { gateway.request(api, ApiAvatarBorderV2Remove.Response::class) }
                val list = (_liveDressUpList.value?.map {
                    if (it.id == itemData.id) {
                        it.copy(inUse = false, isSelected = false)
                    } else it
                } ?: mutableListOf())
                // Clearing the clicked item makes the next getOwnedGoods fall back to the in-use
                // item, which after a removal may be none.
                _liveClickedItem.postValue(null)
                _liveDressUpList.postValue(list)
            } catch (cause: Throwable) {
                Logger.error(cause)
                _toast.postValue(cause.message)
            }
            _state.postValue(State.NORMAL)
        }
    }

    fun updatePower(
        surplusPower: Int
    ){
        this.leftPower = surplusPower
    }

    /**
     * Opens the power top-up with the dress-up exchange source and the given shortfall.
     */
    fun powerPay(shortBy: Int) = appManager.payment.openPowerPay(POWER_PAY_SOURCE.DRESS_UP_EXCHANGE, shortBy)

    fun exchangeFragments(activity: Activity) =
        activity.startActivity(appManager.webview.getBrowserIntent(AiIntimacyUrlProvider.getTBoxExchangeUrl()))

    fun vipPay() {
        val router = appManager.router
        router.open(IntentData().apply {
            pageId = PageLink.PAGE_ID.VIP_PAY.value
            model = PageLink.VipPayParam().apply {
                biz = VipBiz.DRESS_UP.value
            }
        })
    }

    /**
     * Failures are ignored, so leftPower keeps its old value.
     */
    fun fetchPower(){
        viewModelScope.launch {
            try {
                val gateway = appManager.network.gateway
                val api = apiUserPowerQuery()
                ioGet { gateway.request(api, ApiUserPowerQuery.Response.Data::class) }.apply {
                    leftPower = model.ownPower
                }
            }catch (ignore: Throwable){

            }
        }
    }

    /**
     * Marks every VIP item as owned after a VIP purchase, without a server call. The clicked item
     * is posted again from the new list so that its isOwn flag matches.
     */
    fun onVipPaySuccess(){
        val list = _liveDressUpList.value?.map {
            if (it.isVip) {
                it.copy(isOwn = true)
            } else it
        } ?: listOf()
        _liveDressUpList.postValue(list)
        _liveClickedItem.value ?: return
        _liveClickedItem.postValue(list.firstOrNull { it.id == _liveClickedItem.value!!.id })
    }

    enum class State {
        LOADING,
        ERROR,
        NORMAL,
        SUBMIT
    }
}
