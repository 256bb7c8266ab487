/*
 * Loads the memento list for one AI uid from the network gateway and turns it into page state with
 * a progress header and an item list. mockDate builds the request with getMementoList, sends it
 * through the gateway inside ioGet, maps the response and emits the result to pageData. If any
 * step throws, a header with zero progress and a null list is emitted instead.
 */
package com.jaltabex.lxy.ai.virtual.memorial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.virtual.IntimateHeaderData
import com.jaltabex.lxy.api.ai.getMementoList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartMementoList
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MemorialVM : ViewModel() {

    data class MemorialPageData(
        val header: IntimateHeaderData,
        val list: List<MemorialItemData>? = null
    )
    /**
     * Holds null until the first mockDate call emits, and each later emit replaces the previous
     * page.
     */
    val pageData = MutableStateFlow<MemorialPageData?>(null)

    /**
     * Returns the launched Job so the caller can cancel it; if it is called again, whichever
     * coroutine emits last sets pageData.
     */
    fun mockDate(aiUid: String): Job = viewModelScope.launch {
        try {
            val gts = getAppManager().network.gateway
            val mementoList = getMementoList(aiUid)
            val resp = ioGet { gts.request(mementoList, ApiSmartMementoList.Response.Data::class) }
            // Progress is gainCount divided by totalCount, so 3 of 12 gives 0.25, while a
            // totalCount of zero or less gives 0 and avoids dividing by zero. An item counts as
            // unlocked only when gainStatus is 1.
            pageData.emit(
                MemorialPageData(
                    IntimateHeaderData(
                        title = "赠予你的纪念物:",
                        desc = "通过聊天来探索更多纪念物",
                        progress = if (resp.model.totalCount <= 0) 0f else resp.model.gainCount.toFloat() / resp.model.totalCount,
                        gainedNum = resp.model.gainCount,
                        totalNum = resp.model.totalCount,
                        iconRes = R.drawable.img_memorial,
                        isIntimateHeader = false,
                    ),
                    list = resp.model.list?.map { item ->
                        MemorialItemData(
                            iconThumbUrl = item.mementoThumbUrl,
                            iconUrl = item.mementoUrl,
                            title = item.mementoName,
                            unlocked = item.gainStatus == 1,
                            accessWay = item.mementoContent,
                            accessDate = item.gainTime,
                            memorialId = item.mementoId,
                            mid = item.mid
                        )
                    }
                )
            )
        }catch (e: Throwable) {
            e.printStackTrace()
            // The fallback header passes no gained or total counts and sets progress to 0.
            pageData.emit(
                MemorialPageData(
                    IntimateHeaderData(
                        title = "赠予你的纪念物:",
                        desc = "通过聊天来探索更多纪念物",
                        progress = 0f,
                        iconRes = R.drawable.img_memorial,
                        isIntimateHeader = false,
                    ),
                    list = null
                )
            )
        }
    }
}
