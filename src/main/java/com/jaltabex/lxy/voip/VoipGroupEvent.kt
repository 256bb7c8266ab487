/*
 * An event carrying a group id and its selected VoIP users.
 */
package com.jaltabex.lxy.voip

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class VoipGroupEvent(val groupId: Long, val selectList: ArrayList<VoipUserExtension>)
