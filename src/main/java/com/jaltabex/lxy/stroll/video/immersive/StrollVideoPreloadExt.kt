/*
 * Builds a preload manager that reads through MediaCache's data source factory, and feeds it posts
 * that hold a media entry of type 2. preloadPostsData first drops posts that do not qualify. It
 * wraps each kept post in StrollVideoPreloadItem and warms one cover image through Glide. It then
 * hands the whole list to the manager.
 */
package com.jaltabex.lxy.stroll.video.immersive

import android.content.Context
import androidx.media3.datasource.DataSource
import com.bumptech.glide.Glide
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.MediaCache

/**
 * Each call creates a new manager and runs init with the application context before returning it,
 * so callers receive one that is already initialized.
 */
internal fun getStrollPreloaderManager(): PlayerPreloadManger {
    val manager = PlayerPreloadManger(object : IDataSourceFactoryHolder {
        override fun getDataSourceFactory(context: Context): DataSource.Factory {
            return MediaCache.getDataSourceFactory(context)
        }
    })
    manager.init(getAppShared().applicationContext)
    return manager
}

internal fun PlayerPreloadManger.preloadPostsData(posts: List<PostItem>) {
    if (posts.isEmpty()) return
    // A post with a null mediaList, or with no entry of type 2, maps to null and is dropped.
    val preloadItems = posts.mapNotNull { post ->
        val mediaList = post.mediaList ?: return@mapNotNull null
        val hasVideo = mediaList.any { it.mediaType == 2 }
        if (!hasVideo) {
            return@mapNotNull null
        }
        StrollVideoPreloadItem(post)
    }
    // If nothing qualifies, neither Glide nor the manager is touched.
    if (preloadItems.isEmpty()) return

    //添加视频封面预加载
    val cover = preloadItems.first().postItem.mediaList?.firstOrNull { it.mediaType == 2 }
        ?.imageUrl.orEmpty()
    // Only the first kept post's cover is preloaded, so three qualifying posts still fetch one
    // image, and a blank URL skips Glide.
    if (cover.isNotBlank()) {
        Glide.with(getAppShared().applicationContext)
            .load(cover)
            .preload()
    }

    startPreloadMediaItemList(preloadItems)
}
