/*
 * Caches one agent's profile as a Room row in AGENT_INFO, keyed by agentId, and lets callers check
 * whether the cached row is stale. Tag, model and photo wall data are each held as a single
 * nullable string. UPDATE_TIME defaults to the clock at construction, so a freshly built object
 * counts as current until five minutes pass.
 */
package com.jaltabex.lxy.ai.agents.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlin.math.abs

/**
 * agentId is the primary key, so two objects with the same id map to one row, and DATA1 to DATA10
 * default to empty strings rather than null.
 */
@Entity(tableName = "AGENT_INFO")
data class LocalAgentInfo(
    @ColumnInfo(name = "AGENT_ID") @PrimaryKey val agentId: String,
    @ColumnInfo(name = "AGENT_NAME") val agentName: String?,
    @ColumnInfo(name = "ICON_URL") var iconUrl: String?,
    @ColumnInfo(name = "INTRO") var intro: String?,
    @ColumnInfo(name = "GUIDE_URL") var guideUrl: String?,
    @ColumnInfo(name = "PROMPT") var prompt: String?,
    @ColumnInfo(name = "TAG_LIST") var tagList: String?,
    @ColumnInfo(name = "MODEL_LIST") var modelList: String?,
    @ColumnInfo(name = "PHOTO_WALL_LIST") var photoWallList: String?,
    @ColumnInfo(name = "USER_COUNT") var userCount: Long,
    @ColumnInfo(name = "CREATE_UID") var createUid: String?,
    @ColumnInfo(name = "CREATE_NICKNAME") var createNickname: String?,
    @ColumnInfo(name = "EXTENSION") var extension: String?,
    @ColumnInfo(name = "FOLLOW_STATUS") var followStatus: Boolean? = false,
    @ColumnInfo(name = "CONVERSATION_ID") val conversationId: String = "",
    @ColumnInfo(name = "UPDATE_TIME") val updateTime: Long = CurrentTime.millis,
    @ColumnInfo(name = "DATA1") val data1: String? = "",
    @ColumnInfo(name = "DATA2") val data2: String? = "",
    @ColumnInfo(name = "DATA3") val data3: String? = "",
    @ColumnInfo(name = "DATA4") val data4: String? = "",
    @ColumnInfo(name = "DATA5") val data5: String? = "",
    @ColumnInfo(name = "DATA6") val data6: String? = "",
    @ColumnInfo(name = "DATA7") val data7: String? = "",
    @ColumnInfo(name = "DATA8") val data8: String? = "",
    @ColumnInfo(name = "DATA9") val data9: String? = "",
    @ColumnInfo(name = "DATA10") val data10: String? = "",
) {
    // The absolute difference means a stored time in the future also counts as stale once it is
    // far enough from now.
    fun needUpdate(): Boolean {
        // 5 * 60 * 1000 is 300000 ms, so updateTime 1000000 with now 1400000 gives a gap of 400000
        // and returns true, while a gap of exactly 300000 returns false.
        return (abs(updateTime - CurrentTime.millis) > 5 * 60 * 1000)
    }
}
