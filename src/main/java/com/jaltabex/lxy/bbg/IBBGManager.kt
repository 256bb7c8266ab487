/*
 * Manager contract that stores inviter data, given as JSON or as fuid plus channel id, and command
 * codes, and that binds and opens, with BANNER as the default source.
 */
package com.jaltabex.lxy.bbg

import android.content.Context
import com.jaltabex.lxy.core.IManager

interface IBBGManager : IManager {
    val enable: Boolean

    fun saveInviter(jsonStr: String)

    fun saveInviter(fuid: String?, channelId: String)

    fun saveCommandCode(commandCode: String)

    fun binding()

    fun open(placeId: String? = null, source: BBGSource = BBGSource.BANNER)

    fun checkOpenInviter(context: Context)
}
