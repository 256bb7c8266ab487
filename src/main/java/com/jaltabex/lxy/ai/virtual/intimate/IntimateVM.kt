/*
 * Turns the closeness list for one AI uid into the state shown on the intimacy screen. mockUiData
 * builds the request, sends it through the app gateway on the IO dispatcher, maps the result into
 * a header and level rows, and emits both together to intimateData. Any throwable along that path
 * is caught and replaced by a zeroed header with a null level list, so a failure still yields a
 * state.
 */
package com.jaltabex.lxy.ai.virtual.intimate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.virtual.IntimateHeaderData
import com.jaltabex.lxy.ai.virtual.intimate.LevelItemData.LevelItemRights
import com.jaltabex.lxy.api.ai.getClosenessList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartClosenessList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class IntimateVM : ViewModel() {
    /**
     * Starts with a null header and an empty level list until a load emits; as a StateFlow it
     * keeps only the latest state and skips an emit equal to the current one.
     */
    val intimateData = MutableStateFlow(IntimateUIState())

    /**
     * The returned Job lets callers cancel or await the load; each call launches its own request,
     * and whichever emits last is what the flow holds.
     */
    fun mockUiData(aiUid: String): Job = viewModelScope.launch {
        try {
            val gateway = appManager.network.gateway
            val closenessList = getClosenessList(aiUid)
            // The request itself runs on the IO dispatcher
            val response = ioGet {
                gateway.request(closenessList, ApiSmartClosenessList.Response.Data::class)
            }
            val data = response.model

            // Progress is the share of the next level reached, e.g. 30 of 120 gives 0.25; a
            // nextLevelValue of zero or below gives 0f instead of dividing by zero.
            val headerData =  IntimateHeaderData(
                title = "亲密度:",
                desc = "互动、聊天都能提升亲密度",
                progress = if (data.nextLevelValue <= 0L) 0f else data.closenessValue.toFloat() / data.nextLevelValue,
                level = data.closenessLevel,
                gainedNum = data.closenessValue,
                totalNum = data.nextLevelValue,
                iconRes = R.drawable.img_heart_love
            )
            // A null list stays null here, and a null rightsList gives a row with null rights, not
            // the empty-list defaults.
            val levelData = data.list?.map {
                LevelItemData(
                    level = it.levelNum,
                    friendlyNum = it.levelValue,
                    unlockedFlag = it.finishStatus,
                    dateTime = it.finishTime,
                    rights = it.rightsList?.map { list ->
                        LevelItemRights(
                            iconUrl = list.rightsIconUrl,
                            title = list.rightsName,
                            desc = list.rightsContent,
                            id = list.rightsId,
                        )
                    }
                )
            }
            intimateData.emit(
                IntimateUIState(
                    headerData = headerData,
                    levelList = levelData,
                )
            )
        }catch (t:Throwable){
            t.printStackTrace()
            // The fallback leaves totalNum unset and sends levelList as null, which differs from
            // the empty list of the initial state.
            val headerData =  IntimateHeaderData(
                title = "亲密度:",
                desc = "互动、聊天都能提升亲密度",
                progress = 0f,
                level = 0,
                gainedNum = 0L,
                iconRes = R.drawable.img_heart_love
            )

            intimateData.emit(
                IntimateUIState(
                    headerData = headerData,
                    levelList = null,
                )
            )
        }
    }
}
