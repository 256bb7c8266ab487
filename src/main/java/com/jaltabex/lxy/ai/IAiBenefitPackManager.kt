/*
 * Benefit pack contract for each AI user: tracks new and pop-reward state by aiuid and benId, and
 * opens the list, album and pay screens.
 */
package com.jaltabex.lxy.ai

import android.content.Context
import com.jaltabex.lxy.core.IManager

interface IAiBenefitPackManager : IManager {
    fun clearPopReward(aiuid: String, benId: String)
    fun hasNew(aiuid: String): Boolean
    fun needPopReward(aiuid: String, benId: String): Boolean
    fun openBenPkgList(context: Context, aiUid: String)
    fun openBenPkgAlbum(context: Context, aiUid: String, benId: String, albumTitle: String)
    /**
     * The enum overload defaults benId to "0", but the Int overload below defaults it to null, so
     * leaving out benId gives a different value depending on the overload.
     */
    fun openPay(source: AI_BENEFIT_PACK_SOURCE, aiUid: String, benId: String? = "0")
    fun openPay(source: Int, aiUid: String, benId: String? = null)
    fun receiveNew(aiuid: String, benId: String)
    fun receivePayResult(aiuid: String, benId: String)
    fun setRead(aiuid: String)
}
