/*
 * Shows a feed item that holds one video. It sizes a frame to the video's orientation and loads a
 * rounded poster from the first media entry. It plays the video inline through a
 * `SharingInlinePlayerFragment` that is added to a container view in this item. A tap opens a
 * full-screen media browser and can pass the running player to it. State is shared through
 * `mFeed`, which `onBindDataToView` sets, and through the container's generated id, which every
 * fragment lookup uses. The player fragment is removed when the item detaches or is recycled.
 */
package com.jaltabex.lxy.moments.holder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaVideoOverlayFragment
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.gallery.browser.share.ICustomCoverUrl
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.detail.MomentsMediaBrowserActivity
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.moments.model.Media
import com.jaltabex.lxy.player.R as PlayerR
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.inline.IInlinePlayerViewHolder
import com.jaltabex.lxy.player.inline.InlinePlayerManager
import com.jaltabex.lxy.player.share.SharingInlinePlayerFragment
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.roundToInt
import unnamed.ClickGuard
import unnamed.MediaCache
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils

open class VideoViewHolder(
    private val lifecycle: Lifecycle,
    private val fragmentManager: FragmentManager,
    private val context: Context,
    contactInfoItem: ContactInfoItem?,
    viewGroup: ViewGroup?,
    layoutId: Int
) : MomentsBaseViewHolder(context, contactInfoItem, viewGroup, layoutId),
    IInlinePlayerViewHolder,
    IDataSourceFactoryHolder,
    View.OnClickListener {

    /**
     * Key under which the feed's uid is put into the browser's extras bundle.
     */
    companion object {
        const val EXTRA_UID = "EXTRA_UID"
    }

    /**
     * Found by tag on first access and given a freshly generated id, so each holder's container is
     * a distinct target for `findFragmentById` and for fragment transactions. Saving is disabled
     * so the container's view state is not kept in saved instance state.
     */
    private val container: ViewGroup by lazy {
        val container =
            itemView.findViewWithTag<ViewGroup>(itemView.context.getString(PlayerR.string.inline_player_container_tag))
        container.id = View.generateViewId()
        container.isSaveEnabled = false
        container
    }

    private val videoProgress: View by lazy {
        itemView.findViewById<View>(R.id.video_progress)
    }

    val playBtn: AppCompatImageView by lazy {
        itemView.findViewById<AppCompatImageView>(R.id.video_play_btn)
    }

    private val markView: AppCompatImageView by lazy {
        itemView.findViewById<AppCompatImageView>(R.id.video_ai_mark)
    }

    private val poster: AppCompatImageView by lazy {
        itemView.findViewWithTag<AppCompatImageView>(itemView.context.getString(PlayerR.string.inline_player_poster_tag))
    }

    /**
     * Accessing this view is what registers the holder as its click listener. Because the property
     * is lazy, taps are handled only once `bindAspectRatio` has touched it.
     */
    val playerHolder: ViewGroup by lazy {
        itemView.findViewById<ViewGroup>(R.id.item_video_field).apply {
            setOnClickListener(this@VideoViewHolder)
        }
    }

    /**
     * Corner radius in pixels for `RoundedCornersTransformation`, which is given a margin of 0.
     */
    private val round = DisplayUtils2.dpToPx(context, 8.0f)

    /**
     * Only the width is fixed per orientation. The height is derived from it in `bindAspectRatio`.
     */
    private var imagePortraitWidth: Int = DisplayUtils2.dpToPx(itemView.context, 135.0f)
    private var imageLandscapeWidth: Int = DisplayUtils2.dpToPx(itemView.context, 180.0f)

    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    /**
     * An empty payload list means a full bind. Otherwise only the first payload is checked: if it
     * is a `Bundle` with `PARAM_PLAY` true, the feed is passed as the player item and playback
     * starts. Any other payload does nothing.
     */
    override fun onBindData(data: Feed, position: Int, payloads: List<Any>) {
        if (payloads.isNullOrEmpty()) {
            super.onBindData(data, position, payloads)
        } else {
            val bundle = payloads[0] as? Bundle
            if (bundle?.getBoolean("PARAM_PLAY") == true) {
                onStartPlay(data, position)
            }
        }
    }

    /**
     * A square or portrait video (height >= width) gets a 3:4 frame, and a landscape one gets 4:3.
     * Example at 3x density: 135dp = 405px wide gives 405 / 3 * 4 = 540px high. 180dp = 540px wide
     * gives 540 / 4 * 3 = 405px high.
     */
    private fun bindAspectRatio(media: Media) {
        val layoutParams = playerHolder.layoutParams
        if (media.height >= media.width) {
            imageWidth = imagePortraitWidth
            imageHeight = (imageWidth / 3.0f * 4).roundToInt()
        } else {
            imageWidth = imageLandscapeWidth
            imageHeight = (imageWidth / 4.0f * 3).roundToInt()
        }
        layoutParams.width = imageWidth
        layoutParams.height = imageHeight
        playerHolder.layoutParams = layoutParams
    }

    private fun getPlayerFragment(fragmentManager: FragmentManager): SharingInlinePlayerFragment? {
        return fragmentManager.findFragmentById(container.id) as? SharingInlinePlayerFragment
    }

    /**
     * Preference order: the local thumbnail if that file still exists, then `midUrl`, then `url`.
     * Returns null only when no local file is found and both URLs are null.
     */
    private fun getThumbUrl(media: Media): String? {
        if (media.localThumbPath != null) {
            val localFile = File(media.localThumbPath)
            if (localFile.exists()) {
                return media.localThumbPath
            }
        }
        return if (media.midUrl == null) media.url else media.midUrl
    }

    /**
     * With no media the method returns early, leaving the previous `mFeed` and poster as they
     * were.
     */
    override fun onBindDataToView(data: Feed, position: Int, viewType: Int) {
        if (data.mediaList.isNullOrEmpty()) {
            return
        }
        mFeed = data
        // Clears the old bitmap so a reused view doesn't show the previous item's poster while the
        // new one loads.
        poster.setImageDrawable(null)
        // The mark shows only when the feed is flagged and the app setting allows it.
        markView.isVisible = data.isAiGc && getAppManager().ai.aiMarkEnable
        mFeed?.mediaList?.get(0)?.let { media ->
            bindAspectRatio(media)
            getThumbUrl(media)?.let {
                ImageLoader2.with(Global.appShared.application)
                    .asBitmap()
                    .load(
                        ImageUrlUtils.generateWebpUrl(
                            poster,
                            ImageUrlUtils.resolveUrl(it)
                        )
                    )
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(round, 0)
                        )
                    )
                    .placeholder(R.drawable.bg_feed_item_loading_round_8)
                    .fallback(R.drawable.bg_feed_item_loading_round_8)
                    .error(R.drawable.bg_feed_item_loading_round_8)
                    .into(poster)
            }
        }
    }

    /**
     * Loads the cover the same way as binding, but without the cross-fade. It runs after the
     * browser opens, replacing a captured frame that `onClick` may have put into the poster.
     */
    private fun reloadCover(media: Media) {
        val originUrl = getThumbUrl(media) ?: return
        val targetUrl = ImageUrlUtils.resolveUrl(originUrl)
        ImageLoader2.with(Global.appShared.application)
            .asBitmap()
            .load(ImageUrlUtils.generateWebpUrl(poster, targetUrl))
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(round, 0)
                )
            )
            .placeholder(R.drawable.bg_feed_item_loading_round_8)
            .fallback(R.drawable.bg_feed_item_loading_round_8)
            .error(R.drawable.bg_feed_item_loading_round_8)
            .into(poster)
    }

    /**
     * Does nothing when no player fragment sits in the container. `commitAllowingStateLoss` lets
     * the removal go ahead even after the activity's state has been saved.
     */
    private fun removePlayer() {
        val playerFragment = getPlayerFragment(fragmentManager) ?: return
        fragmentManager.beginTransaction().remove(playerFragment).commitAllowingStateLoss()
    }

    /**
     * Casts the context to `AppCompatActivity`, so the holder must be created with one. It returns
     * when there is no media.
     */
    private fun startClick(sharingPlayer: SharingInlinePlayerFragment? = null) {
        val mediaList = mFeed?.mediaList?.takeIf { it.isNotEmpty() } ?: return
        with(context as AppCompatActivity) {
            MediaBrowser
                .with(this)
                .mediaBrowserClazz(MomentsMediaBrowserActivity::class.java)
                .overlayClazz(SimpleMediaVideoOverlayFragment::class.java)
                .roundedRadius(8.0f)
                .setSharingPlayer(sharingPlayer)
                .medias(mediaList)     //媒体列表
                .dataSourceFactory(MediaCache.getDataSourceFactory(context))    //设置 DataSource.Factory
                .bindCoverTracker(object : ICoverTrackerByPos {
                    // Only position 0 maps to the poster view. Any other position has no cover
                    // view for the transition.
                    override fun findCoverByPos(pos: Int): View? {
                        return if (pos == 0) {
                            poster
                        } else {
                            null
                        }
                    }
                })
                .bindCustomCoverUrl(object : ICustomCoverUrl {
                    // Builds the cover URL with the same resolution as the poster. It falls back
                    // to the interface's default when the media has no thumbnail URL.
                    override fun getCustomCoverUrl(pos: Int): String {
                        val url = getThumbUrl(mediaList[pos])
                        return if (url == null) {
                            super.getCustomCoverUrl(pos)
                        } else {
                            val targetUrl = ImageUrlUtils.resolveUrl(url)
                            ImageUrlUtils.generateWebpUrl(poster, targetUrl)
                        }
                    }
                })
                .extras(bundleOf(EXTRA_UID to mFeed?.uid))
                .setOnBrowserEntered {
                    // Restores the real thumbnail once the browser is shown.
                    mFeed?.mediaList?.get(0)?.let { media ->
                        reloadCover(media)
                    }
                }
                .watermark(
                    if (mFeed?.isAiGc == true) com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark else 0
                )
                .downloadWatermark(
                    if (mFeed?.isAiGc == true) com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download else 0
                )
                .open()
        }
    }

    /**
     * Plays only for friends, as `canPlay` also requires. An existing fragment in the container is
     * reused, and its callbacks stay as they were. Only when none exists is a new fragment created
     * with callbacks that drive the play button and progress views. This holder is passed as the
     * last argument.
     */
    private fun startPlay(fragmentManager: FragmentManager, playerItem: IPlayerItem) {
        if (!isFriend(mFeed)) return
        val playerFragment = getPlayerFragment(fragmentManager)
        val fragment = playerFragment
            ?: SharingInlinePlayerFragment.newInstance(
                lifecycle,
                playerItem,
                object : IInlinePlayerActionCallback {
                    // The play button is hidden while playing and shown when paused.
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        playBtn.isVisible = !isPlaying
                    }

                    // Buffering shows the spinner and ready hides it. Other states, such as idle
                    // or ended, leave both views unchanged.
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            Player.STATE_BUFFERING -> {
                                videoProgress.isVisible = true
                                playBtn.isVisible = false
                            }

                            Player.STATE_READY -> {
                                videoProgress.isVisible = false
                                playBtn.isVisible = false
                            }
                        }
                    }

                    // Shows the play button again once the player is taken out.
                    override fun onRemoved() {
                        playBtn.isVisible = true
                    }
                },
                this
            )
        InlinePlayerManager.startInlinePlay(fragmentManager, container, fragment)
    }

    /**
     * Uses the same `MediaCache` factory that `startClick` hands to the browser.
     */
    override fun getDataSourceFactory(context: Context): DataSource.Factory =
        MediaCache.getDataSourceFactory(context)

    override fun setDataSourceFactory(factory: DataSource.Factory?) {
        super.setDataSourceFactory(factory)
    }

    /**
     * Looks the container up by tag on each call. It finds the same view as `container` but does
     * not trigger that property's id assignment.
     */
    override val playerContainer: ViewGroup?
        get() {
            val container = itemView.findViewWithTag<ViewGroup>(context.getString(PlayerR.string.inline_player_container_tag))
            return container
        }

    /**
     * A null item is ignored.
     */
    override fun onStartPlay(item: IPlayerItem?, position: Int) {
        item?.let {
            startPlay(fragmentManager, item)
        }
    }

    /**
     * Requires a friend's feed that has a media item.
     */
    override fun canPlay(): Boolean {
        if (!isFriend(mFeed)) return false
        return mFeed?.mediaItem != null
    }

    /**
     * Rapid repeat taps are dropped. If a prepared player exists, its current frame is captured
     * and drawn into the poster so the browser's transition starts from that frame. The browser is
     * then opened on a posted runnable and given the player to take over. Otherwise the browser
     * opens without a shared player.
     */
    override fun onClick(v: View) {
        if (ClickGuard.isFastClick()) return
        val playerFragment = getPlayerFragment(fragmentManager)
        if (playerFragment != null && playerFragment.ifPrepared()) {
            playerFragment.capture { bitmap ->
                ImageLoader2.with(Global.appShared.application)
                    .asBitmap()
                    .load(bitmap)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(round, 0)
                        )
                    )
                    .into(poster)
                itemView.post {
                    startClick(playerFragment)
                }
            }
        } else {
            startClick()
        }
    }

    /**
     * Each time the item is shown again, the play button is reset and the frame is re-sized from
     * the first media entry.
     */
    override fun onAttachToWindow() {
        super.onAttachToWindow()
        playBtn.isVisible = true
        mFeed?.mediaList?.get(0)?.let { media ->
            bindAspectRatio(media)
        }
    }

    /**
     * Detaching from the window removes the player fragment, so it doesn't keep playing
     * off-screen.
     */
    override fun onDetachFromWindow() {
        super.onDetachFromWindow()
        removePlayer()
    }

    /**
     * Recycling also removes the fragment, so it isn't found in the container when the item is
     * bound to another feed.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        removePlayer()
    }
}
