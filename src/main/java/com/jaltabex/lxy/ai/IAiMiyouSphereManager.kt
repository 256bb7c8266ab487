/*
 * Miyou sphere contract: new-content state per AI user through hasNew, isNew, receiveNew and
 * setRead, and screens opened with a source string.
 */
package com.jaltabex.lxy.ai

import android.content.Context
import com.jaltabex.lxy.core.IManager

interface IAiMiyouSphereManager : IManager {
    fun hasNew(aiuid: String): Boolean
    fun isNew(aiuid: String, benId: String): Boolean
    /**
     * albumTitle defaults to empty and isUnlocked to false, but source has no default, so every
     * caller must pass one.
     */
    fun openVideo(context: Context, aiUid: String, benId: String, albumTitle: String = "", isUnlocked: Boolean = false, source: String)
    fun openAlbum(context: Context, aiUid: String, benId: String, albumTitle: String = "", isUnlocked: Boolean = false, source: String)
    fun openMainPage(context: Context, aiUid: String, source: String)
    fun receiveNew(aiuid: String, benId: String)
    fun setRead(aiuid: String)
}
