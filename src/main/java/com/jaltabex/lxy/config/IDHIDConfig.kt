/*
 * Declares access to the loaded DHID config data, a load flag and an update call. It also declares
 * switches and values derived from that data, such as the AI agent, LZhu and stranger settings.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.core.IManager

interface IDHIDConfig: IManager {
    val config: DHIDConfigDataV2
    val configLoaded : Boolean
    fun update(): Boolean
    val scrollChannelEnable: Boolean
    val lZhuEnable: Boolean
    val aiMarkEnable: Boolean
    val aiAgentAB: String
    val aiAgentLockMinutes: Int
    val strangerAB: String
    val uploadContactAB: Boolean
    val wantMeetTitle: String
    val inviteGuideEnable : Boolean
    val activeUserRecommendEnable : Boolean
    val registerRecommendEnable : Boolean

    fun isLZhuHost(url: String): Boolean
}
