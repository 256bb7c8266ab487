package com.jaltabex.lxy.ai.agents.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.jaltabex.tk.kernel.jvm.CurrentTime

@Entity(tableName = "AGENT_THREAD")
data class LocalAgentThread(
    @PrimaryKey @ColumnInfo(name = "AGENT_ID")
    val agentId: String,

    @ColumnInfo(name = "AGENT_NAME")
    val agentName: String?,

    @ColumnInfo(name = "ICON_URL")
    var iconUrl: String?,

    @ColumnInfo(name = "LATEST_MESSAGE")
    var latestMessage: String?,

    @ColumnInfo(name = "UNREAD_COUNT")
    var unreadCount: Int,

    @ColumnInfo(name = "UPDATE_TIME")
    val updateTime: Long = CurrentTime.millis,

    @ColumnInfo(name = "STATE")
    val state: Int,

    @ColumnInfo(name = "DATA1") val data1: String? = "",
    @ColumnInfo(name = "DATA2") val data2: String? = "",
    @ColumnInfo(name = "DATA3") val data3: String? = "",
    @ColumnInfo(name = "DATA4") val data4: String? = "",
    @ColumnInfo(name = "DATA5") val data5: String? = "",
    @ColumnInfo(name = "DATA6") val data6: String? = "",
    @ColumnInfo(name = "DATA7") val data7: String? = "",
    @ColumnInfo(name = "DATA8") val data8: String? = "",
    @ColumnInfo(name = "DATA9") val data9: String? = "",
    @ColumnInfo(name = "DATA10") val data10: String? = ""
)
