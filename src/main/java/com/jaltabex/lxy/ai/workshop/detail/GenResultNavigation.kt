/*
 * Coroutine effect driven by the generation result; a null result does nothing. A single task with
 * an id navigates to the AiGenerate route. Otherwise the effect sets showAnimState to true.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope

class GenResultNavigation(
    private val genResultState: State<AiDetailVM.GenResult?>,
    private val controller:NavHostController,
    private val viewModel: AiDetailVM,
    private val uiInfoState: State<AiDetailVM.AiTemplateDetailUiInfo>,
    private val showAnimState: MutableState<Boolean>
): suspend  (CoroutineScope)->Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        genResultState.value?.let { res->
            if(res.taskCount <=1 && res.taskId.isNotEmpty()){
                // Arguments follow a single "?" and are joined with commas, so the AiGenerate
                // route pattern must use the same layout. The icon URL is encoded so its own
                // reserved characters don't break the route, and taskCount is sent as 0.
                controller.navigate(
                    "AiGenerate" +
                            "?taskId=${res.taskId}" +
                            ",iconUrl=${URLEncoder.encode(viewModel.checkedIconUrl)}" +
                            ",taskCount=0" +
                            ",tmpId=${uiInfoState.value.tempId}"+
                            ",taskCreateTime=${System.currentTimeMillis()}")
            }else{
                showAnimState.value = true
            }
        }

    }
}
