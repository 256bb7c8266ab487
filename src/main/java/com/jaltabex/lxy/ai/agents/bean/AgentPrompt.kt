/*
 * Parcelable agent prompt settings. The helper methods work out the display mode, the button label
 * and whether payment is needed from promptType, quickCateList, price and freeUseCount.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AgentPrompt(
    val promptType: Int = 0,  // 1、2、5 为图片指令，3 为指令+快捷引导
    val promptWord: String = "",
    val buttonText: String = "",
    val imageScale: String = "",
    val imageList: List<String>? = null,
    val quickCateList: List<AgentQuickCate>? = null,  //promptType=3，引导的快捷指令
    val price: Long = 0,  // 价格, 0免费
    val freeUseCount: Long = 0 ,  // 免费次数
) : Parcelable {

    fun picMode(): Boolean {
        return promptType in listOf(1, 2,5)
    }

    fun cateMode(): Boolean {
        // A null or empty quickCateList gives false even when promptType is 3.
        return promptType == 3 && (quickCateList?.isEmpty()?.not() ?: false)
    }

    fun promptBtnText(): String{
        return if (buttonText.isNotEmpty()){
            buttonText // 如果buttonText不为空，直接使用
        } else {
            if (promptType == 1) "上传图片" else "做同款" // 如果buttonText为空，根据promptType判断
        }
    }


    fun needFee(): Boolean {
        // A free use left waives the fee: price 10 with freeUseCount 0 needs payment, but with
        // freeUseCount 2 it does not. A price of 0 never needs payment.
        return price > 0 && freeUseCount <= 0
    }
}
