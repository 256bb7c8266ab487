/*
 * Holds an image's remote, thumbnail and local addresses plus its size, and picks which address to
 * show. Both getters rerun FileCopier.exists on every read, so a local path that fails that check
 * falls back to the remote addresses.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import unnamed.FileCopier

@Keep
@Parcelize
data class Media(
    val url: String? = null,
    val thumbUrl: String? = null,
    val localUrl: String? = null,
    val height: Int = 0,
    val width: Int = 0
) : Parcelable {
    // 优先存在的本地文件 → 网络缩略图 → 原图
    val displayThumbUrl: String?
        get() = when {
            !localUrl.isNullOrEmpty() && FileCopier.exists(localUrl) -> localUrl
            // An empty thumbUrl is skipped like null, so the result can be url, which may itself
            // be null.
            !thumbUrl.isNullOrEmpty() -> thumbUrl
            else -> url
        }

    // 优先存在的本地文件 → 原图
    val displayUrl: String?
        get() = when {
            !localUrl.isNullOrEmpty() && FileCopier.exists(localUrl) -> localUrl
            else -> url
        }
}
