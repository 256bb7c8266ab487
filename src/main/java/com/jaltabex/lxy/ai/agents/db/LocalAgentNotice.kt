/*
 * Defines a Room entity in which each instance is one row of the AGENT_NOTICE table, with each
 * column named by @ColumnInfo, plus ten generic nullable DATA text columns.
 */
package com.jaltabex.lxy.ai.agents.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "AGENT_NOTICE")
data class LocalAgentNotice constructor(
    @PrimaryKey(autoGenerate = true)
    var id: Long,

    @ColumnInfo(name = "TYPE")
    val type: Int = -1,

    @ColumnInfo(name = "UID")
    val uid: String = "",

    @ColumnInfo(name = "NICKNAME")
    val nickname: String = "",

    @ColumnInfo(name = "HEAD_URL")
    val headUrl: String = "",

    @ColumnInfo(name = "CONTENT_ID")
    val contentId: String = "",

    @ColumnInfo(name = "TIMESTAMP", defaultValue = "CURRENT_TIMESTAMP")
    val timestamp: Long,

    @ColumnInfo(name = "EXTENSION")
    var extension: String?,

    @ColumnInfo(name = "DATA1")
    val data1: String? = "",

    @ColumnInfo(name = "DATA2")
    val data2: String? = "",

    @ColumnInfo(name = "DATA3")
    val data3: String? = "",

    @ColumnInfo(name = "DATA4")
    val data4: String? = "",

    @ColumnInfo(name = "DATA5")
    val data5: String? = "",

    @ColumnInfo(name = "DATA6")
    val data6: String? = "",

    @ColumnInfo(name = "DATA7")
    val data7: String? = "",

    @ColumnInfo(name = "DATA8")
    val data8: String? = "",

    @ColumnInfo(name = "DATA9")
    val data9: String? = "",

    @ColumnInfo(name = "DATA10")
    val data10: String? = ""
)
