/*
 * Shared helpers for the story screens. getPreloaderManager builds a PlayerPreloadManger that
 * takes its data sources from MediaCache and initializes it with the app-wide context.
 * preloadCardsData then runs on that manager to warm the first poster in Glide and queue the cards
 * for media preloading. The ViewPager2 helper reaches the pager's inner RecyclerView to stop
 * change animations.
 */
package com.jaltabex.lxy.story.ext

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.media3.datasource.DataSource
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.adapter.IStoryPageCard
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import unnamed.MediaCache

/** 密度转换成像素 */
val Number.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()


/**
 * Builds and initializes a new manager on every call, so callers that want one shared preloader
 * must keep the returned instance.
 */
fun getPreloaderManager(): PlayerPreloadManger {
    val videoPreloadManger = PlayerPreloadManger(object : IDataSourceFactoryHolder {
        override fun getDataSourceFactory(context: Context): DataSource.Factory =
            MediaCache.getDataSourceFactory(context)
    })
    // Init always uses the app-wide context from appShared, not a caller's context.
    videoPreloadManger.init(appShared.applicationContext)
    return videoPreloadManger
}


/**
 * Only the first card's poster goes to Glide: for three cards only cards[0].poster is fetched,
 * while an empty list skips the image step and still passes the empty list on.
 */
fun PlayerPreloadManger.preloadCardsData(cards: List<IStoryPageCard>) {
    cards.firstOrNull()?.apply {
        Glide.with(appShared.applicationContext).load(poster).preload()
    }
    startPreloadMediaItemList(cards)
}


fun ViewPager2.removeChangeAnimations() {
    // The pager no longer saves or restores its own state, such as the current page, across
    // recreation.
    isSaveEnabled = false
    try {
        // The inner RecyclerView sits in a private field, so it is read by reflection. If the
        // field cannot be found or read, the exception is printed and the default animator stays.
        val recyclerViewField =
            ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as? RecyclerView
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
