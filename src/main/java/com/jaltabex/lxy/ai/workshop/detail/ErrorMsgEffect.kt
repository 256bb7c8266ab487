/*
 * Coroutine effect that shows a non-empty error as a short bottom toast and clears it by emitting
 * an empty string to genPicErrorMsg. It refetches user icons when the error equals one specific
 * message.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

import unnamed.CustomToast

class ErrorMsgEffect(
    private val context: Context,
    private val viewModel: AiDetailVM,
    private val errorState: State<String>
):suspend (CoroutineScope)->Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        if(errorState.value.isNotEmpty()){
            CustomToast.makeBottomCharSequence(context,errorState.value, Toast.LENGTH_SHORT).show()
            // The empty string marks the error as handled, and the isNotEmpty check above skips
            // it.
            viewModel.genPicErrorMsg.emit("")
            //如果没有查询到有效的肖像，就立即再次查询
            if (errorState.value == "无有效的肖像"){
                viewModel.fetchUserIcons()
            }
        }
    }
}
