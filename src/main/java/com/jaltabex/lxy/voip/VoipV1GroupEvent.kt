/*
 * Event carrying a group ID and the list of selected V1 users.
 */
package com.jaltabex.lxy.voip

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class VoipV1GroupEvent(val groupId: Long, val selectList: ArrayList<VoipV1UserExtension>)
