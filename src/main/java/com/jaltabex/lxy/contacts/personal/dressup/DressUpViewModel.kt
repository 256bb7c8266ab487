/*
 * Loads the user's owned avatar borders and the store's exchange items through the app's network
 * gateway, turns them into ItemDressUpData rows and publishes them through LiveData fields for the
 * screen to observe. getOwnedGoods fills mergeVipList, and ownerPagerMap prepends that list for
 * VIP users, so exchange rebuilds the owner pages with whatever VIP items the last getOwnedGoods
 * stored. The use, remove and exchange calls send a request and then change the passed item in
 * place. They then post to liveClickedItem, liveBtnState and, for use and remove, liveInUseItem,
 * so the UI can redraw. fragmentNumberRich reads the last fragment list synchronously.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderList
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderRemove
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderUse
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.AvatarBorder
import com.jaltabex.lxy.api.generate.all.api.tbox.store.ApiStoreExchangeList
import com.jaltabex.lxy.api.generate.all.api.tbox.store.ApiStoreItemExchangeUse
import com.jaltabex.lxy.api.generate.all.api.tbox.store.ExchangeFragment
import com.jaltabex.lxy.api.generate.all.api.tbox.store.ExchangeItem
import com.jaltabex.lxy.api.tbox.ApiAvatarBorderList as apiAvatarBorderList
import com.jaltabex.lxy.api.tbox.ApiAvatarBorderRemove as apiAvatarBorderRemove
import com.jaltabex.lxy.api.tbox.ApiAvatarBorderUse as apiAvatarBorderUse
import com.jaltabex.lxy.api.tbox.ApiStoreExchangeList as apiStoreExchangeList
import com.jaltabex.lxy.api.tbox.ApiStoreItemExchangeUse as apiStoreItemExchangeUse
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Logger

class DressUpViewModel : ViewModel() {

    /**
     * Set while building owner pages, by dressUp to the worn item, and to null by unDressUp.
     */
    val liveInUseItem = MutableLiveData<ItemDressUpData>()
    val liveClickedItem = MutableLiveData<ItemDressUpData>()
    val liveDressUpOwnerPagerData =
        MutableLiveData<Map<Int, List<ItemDressUpData>>>()
    val liveVipDressUpList = MutableLiveData<List<ItemDressUpData>>()
    val liveDressUpStoreList = MutableLiveData<List<ItemDressUpData>>()
    val liveOwnerFragmentList = MutableLiveData<List<DressUpFragmentsData>>()
    /**
     * Each successful owner load and each use, remove or exchange action posts 7 here.
     */
    val liveBtnState = MutableLiveData<Int?>()
    var lessClick = false
    /**
     * VIP items copied with type 0. Only getOwnedGoods fills this list, and ownerPagerMap prepends
     * it to owned items when the user is VIP.
     */
    private val mergeVipList: MutableList<ItemDressUpData> = mutableListOf()

    // Placeholder items appended to short pages after the first one
    private val seizeSeatItems: List<ItemDressUpData> = listOf(
        ItemDressUpData(isSeizeSeat = true),
        ItemDressUpData(isSeizeSeat = true),
        ItemDressUpData(isSeizeSeat = true),
    )


    /**
     * Maps owned borders to type 0 rows and splits them into pages. For example, a VIP with 2 VIP
     * items and 11 owned ones gives 13 rows and pages of 6, 6 and 1. The last page is index 2 with
     * a size in 1..3, so it becomes 4 entries. Page 0 is never padded, and pages of 4 or 5 are not
     * padded either.
     */
    private fun ownerPagerMap(ownerItems: List<AvatarBorder>?) {
        val items: MutableList<ItemDressUpData> = mutableListOf()
        ownerItems?.forEach { item ->
            items.add(
                ItemDressUpData(
                    idxId = item.idxId,
                    id = item.itemId,
                    name = item.itemName,
                    iconUrl = item.itemIconUrl,
                    type = 0,
                    inUse = item.actionStatus == 1
                )
            )
        }
        val ownerPagerDataMap = LinkedHashMap<Int, List<ItemDressUpData>>()
        // A missing self contact counts as non-VIP, so only owned items are shown.
        val isVip = getAppManager().contact.getSelfContactItemInfo()?.isVip() ?: false
        val vipList = if (isVip) {
            mergeVipList + items
        } else {
            items
        }
        // Six items per page
        val list = vipList.chunked(6)
        list.forEachIndexed { index, datas ->
            datas.firstOrNull { it.inUse }?.let { inUseItem ->
                liveInUseItem.postValue(inUseItem)
            }
            if (index > 0 && datas.size in 1..3) {
                ownerPagerDataMap[index] = (datas + seizeSeatItems)
            } else {
                ownerPagerDataMap[index] = datas
            }
        }
        liveDressUpOwnerPagerData.postValue(ownerPagerDataMap)
    }

    /**
     * Store rows get type 1. A null input posts an empty list.
     */
    private fun storeList(items: List<ExchangeItem>?) {
        val storeList: MutableList<ItemDressUpData> = mutableListOf()
        items?.forEach { item ->
            storeList.add(
                ItemDressUpData(
                    id = item.itemId,
                    name = item.itemName,
                    iconUrl = item.itemIconUrl,
                    type = 1,
                    fragmentId = item.fragmentId,
                    fragmentNumbers = item.fragmentNums,
                    fragmentTagUrl = item.fragmentIconUrl,
                    alreadyHave = item.actionStatus == 1
                )
            )
        }

        liveDressUpStoreList.postValue(storeList)
    }

    /**
     * A null input posts nothing, so the previous fragment list and the fragmentNumberRich results
     * based on it stay.
     */
    private fun collectFragments(fragments: List<ExchangeFragment>?) {
        fragments?.map { fragment ->
            DressUpFragmentsData(
                id = fragment.fragmentId,
                name = fragment.fragmentName,
                numbers = fragment.fragmentNums,
                iconUrl = fragment.fragmentIconUrl
            )
        }?.let {
            liveOwnerFragmentList.postValue(it)
        }
    }

    /**
     * The VIP list is posted before owner pages are built, because ownerPagerMap needs
     * mergeVipList refilled first.
     */
    suspend fun getOwnedGoods() {
        try {
            val model = ioGet {
                getAppManager().network.gateway.request(
                    apiAvatarBorderList(),
                    ApiAvatarBorderList.Response.Data::class
                )
            }.model

            val vipItems = model.vipItems
            val vipList = vipItems?.map { item ->
                ItemDressUpData(
                    idxId = item.idxId,
                    id = item.itemId,
                    name = item.itemName,
                    iconUrl = item.itemIconUrl,
                    type = 2,
                    inUse = item.actionStatus == 1,
                    itemValidTime = item.itemValidTime,
                    vipExclusive = true
                )
            } ?: mutableListOf()
            liveVipDressUpList.postValue(vipList)

            mergeVipList.clear()
            // The copies take type 0 so they sit in the owner pages like owned items.
            // liveVipDressUpList keeps the type 2 originals.
            mergeVipList.addAll(vipList.map { it.copy(type = 0) })

            ownerPagerMap(model.items)

            liveBtnState.postValue(7)
        } catch (e: Throwable) {
            Logger.error(e)
            // An empty map clears the owner pager on failure. The VIP list, if already posted, is
            // left as is.
            liveDressUpOwnerPagerData.postValue(mutableMapOf())
        }
    }

    /**
     * Failures are only logged, and the store and fragment lists keep their earlier values.
     */
    suspend fun getStoreGoods() {
        try {
            val model = ioGet {
                getAppManager().network.gateway.request(
                    apiStoreExchangeList(),
                    ApiStoreExchangeList.Response.Data::class
                )
            }.model
            storeList(model.items)
            collectFragments(model.fragments)
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    /**
     * There is no try here, so request failures propagate to the caller. The item is changed only
     * after the request returns without throwing, and the response body is not inspected.
     */
    suspend fun dressUp(itemDate: ItemDressUpData) {
        ioGet {
            getAppManager().network.gateway.request(
                apiAvatarBorderUse().apply { model.idxId = itemDate.idxId },
                ApiAvatarBorderUse.Response.Data::class
            )
        }
        itemDate.inUse = true
        liveClickedItem.postValue(null)
        liveBtnState.postValue(7)
        liveInUseItem.postValue(itemDate)
    }

    /**
     * Like dressUp, errors propagate. The item is cleared only after the request returns.
     */
    suspend fun unDressUp(itemDate: ItemDressUpData) {
        ioGet {
            getAppManager().network.gateway.request(
                apiAvatarBorderRemove().apply {
                    model.idxId = itemDate.idxId
                },
                ApiAvatarBorderRemove.Response::class
            )
        }
        itemDate.inUse = false
        liveClickedItem.postValue(null)
        liveBtnState.postValue(7)
        liveInUseItem.postValue(null)
    }


    /**
     * The owner pages and fragment counts are rebuilt from the exchange response rather than by
     * reloading. If the request throws, nothing is changed.
     */
    suspend fun exchange(itemDate: ItemDressUpData) {
        val model = ioGet {
            getAppManager().network.gateway.request(
                apiStoreItemExchangeUse().apply {
                    model.fragmentId = itemDate.fragmentId
                    model.itemId = itemDate.id
                    model.source = 2
                },
                ApiStoreItemExchangeUse.Response.Data::class
            )
        }.model

        ownerPagerMap(model.ownerItems)
        collectFragments(model.fragments)
        // Set in place on the passed row, so an observer redrawing the store list sees it as
        // owned.
        itemDate.alreadyHave = true
        liveClickedItem.postValue(null)
        liveBtnState.postValue(7)
    }


    /**
     * Returns true only when the loaded fragment list has this id with at least the given count.
     * For example, holding 5 fragments gives true for 5 and false for 6. It returns false before
     * any list is posted.
     */
    fun fragmentNumberRich(id: Long, number: Int): Boolean {
        return liveOwnerFragmentList.value?.find { it.id == id && it.numbers >= number } != null
    }

}
