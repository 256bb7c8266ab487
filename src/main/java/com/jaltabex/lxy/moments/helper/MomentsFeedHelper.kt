/*
 * Opens the moments screens: it fetches one feed and shows its media in a full-screen browser,
 * builds and starts the detail activity, and opens publish-side previews of picked media. The
 * fetch path shows a progress bar, then on success posts a MomentsDetailEvent and opens the
 * browser, and on failure posts a deletion event or shows a toast. The publish previews turn each
 * MediaItem into a BrowserMediaItem and write the new item's id back into its selectTime. Two
 * previews keep a mutable list behind a custom adapter and report removals through the callback.
 */
package com.jaltabex.lxy.moments.helper

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.adapter.IBrowserAdapter
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.model.MediaType
import com.jaltabex.lxy.gallery.browser.overlay.EmptyMediaOverlayFragment
import com.jaltabex.lxy.gallery.browser.overlay.EmptyMediaVideoOverlayFragment
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaVideoOverlayFragment
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerById
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.moments.detail.MomentsDetailActivity
import com.jaltabex.lxy.moments.detail.MomentsMediaBrowserActivity
import com.jaltabex.lxy.moments.event.MomentsDetailEvent
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.moments.publish.PublishMediaBrowserActivity
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.launch
import unnamed.FeedApi
import unnamed.MediaCache
import unnamed.PublishType
import unnamed.ToastManager

object MomentsFeedHelper {
    /**
     * 根据id和uid拉取图片/视频流的feed数据，获取到数据之后进入图片/视频流的二级页面
     */
    @JvmStatic
    fun fetchFeedAndJumpMediaBrowser(
        activity: FrameworkBaseActivity,
        cover: View,
        feedId: Long,
        feedUid: String
    ) {
        // The launch runs in the activity's lifecycleScope, so it is cancelled together with that
        // scope when the activity is destroyed.
        activity.lifecycleScope.launch {
            // The progress bar is shown before the request, and both callbacks hide it as their
            // first step, so success and failure both clear it.
            activity.showBaseProgressBar("正在加载数据...", false, false)
            PublishType.getInstance()
                .fetchFeed(feedId, feedUid, object : FeedApi.FeedCallback<Feed> {
                    override fun onSucceed(feed: Feed?) {
                        activity.hideBaseProgressBar()
                        val event = MomentsDetailEvent()
                        // Event type 2 carries the fetched feed to subscribers. It is posted
                        // before the browser opens, even when the feed is null.
                        event.eventType = 2
                        event.feed = feed
                        EventBusHelper.getInstance().post(event)

                        // Looks up the author in the contact cache. A null feed, a null uid, an
                        // uncached contact or a null isAi all give false.
                        val isAiAccount =
                            feed?.uid?.let { Global.appManager.contact.getContactFromCache(it) }?.isAi
                                ?: false

                        // The browser opens only when both the feed and its mediaList are
                        // non-null. Otherwise the callback ends after posting the event.
                        feed?.mediaList?.let {
                            MediaBrowser.with(activity)
                                .mediaBrowserClazz(MomentsMediaBrowserActivity::class.java)
                                .overlayClazz(SimpleMediaVideoOverlayFragment::class.java)
                                .roundedRadius(8f)
                                .medias(it)
                                .dataSourceFactory(MediaCache.getDataSourceFactory(activity.applicationContext))
                                .bindCoverTracker(object :
                                    ICoverTrackerByPos {
                                    override fun findCoverByPos(pos: Int): View? {
                                        // Only page 0 maps back to the tapped cover view for the
                                        // open and close transition; every other page returns
                                        // null.
                                        return if (pos == 0) cover else null
                                    }
                                })
                                .extras(bundleOf("EXTRA_UID" to feed.uid))
                                .watermark(if (isAiAccount) R.drawable.ic_ai_water_mark else 0)
                                .downloadWatermark(if (isAiAccount) R.drawable.ic_ai_water_mark_download else 0)
                                .open()
                        }
                    }

                    override fun onFailed(e: CodesException?) {
                        activity.hideBaseProgressBar()
                        // Only MOMENTS_FEED_DELETED posts event type 3 with the requested feedId
                        // and shows the server's message. Any other failure, or a null exception,
                        // passes an empty string, so showErrorToast falls back to its generic
                        // text.
                        if (e?.code == Codes.MOMENTS_FEED_DELETED) {
                            val event = MomentsDetailEvent()
                            event.eventType = 3
                            event.feedId = feedId
                            EventBusHelper.getInstance().post(event)
                            showErrorToast(activity.applicationContext, e?.message)
                        } else {
                            showErrorToast(activity.applicationContext, "")
                        }
                    }
                })
        }
    }

    @JvmStatic
    fun getMomentsDetailIntent(
        activity: Context?,
        feed: Feed?,
        feedId: Long?,
        feedUid: String?,
        from: Int,
        contactInfoItem: ContactInfoItem?,
        feedType: Int,
        showInput: Boolean
    ): Intent {
        // The feed and the contact are added only when non-null. The id, uid, from, feed type and
        // showInput extras are written on every call, and MomentsDetailActivity reads them back
        // under these keys.
        val intent = Intent(activity, MomentsDetailActivity::class.java)
        if (null != feed) {
            intent.putExtra("extra_feed", feed)
        }
        intent.putExtra("extra_feed_id", feedId)
        intent.putExtra("extra_feed_uid", feedUid)
        intent.putExtra("extra_from", from)
        if (null != contactInfoItem) {
            intent.putExtra("user_detail_contact_info", contactInfoItem)
        }
        intent.putExtra("extra_feed_type", feedType)
        intent.putExtra("extra_show_input", showInput)
        return intent
    }

    private fun showErrorToast(context: Context, msg: String?) {
        // isEmpty treats null and "" the same way, so both show the fixed network-error text.
        if (TextUtils.isEmpty(msg)) {
            ToastManager.getInstance().show(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
        } else {
            ToastManager.getInstance().show(context, msg, Toast.LENGTH_SHORT)
        }
    }

    @JvmStatic
    fun startMomentsDetail(
        activity: Context,
        feed: Feed?,
        feedId: Long?,
        feedUid: String?,
        mContactInfoItem: ContactInfoItem?,
        from: Int,
        feedType: Int,
        showInput: Boolean
    ) {
        // The parameter order here puts the contact before from, while getMomentsDetailIntent
        // takes from first; the arguments are reordered at this call.
        activity.startActivity(
            getMomentsDetailIntent(
                activity,
                feed,
                feedId,
                feedUid,
                from,
                mContactInfoItem,
                feedType,
                showInput
            )
        )
    }

    /**
     * 发布 - 媒体预览页面 -- 有删除，无长按
     */
    fun startPublishPreviewWithDelete(
        context: Context,
        coverTracker: ICoverTrackerById,
        mediaItems: ArrayList<MediaItem>,
        startIndex: Int,
        onDateSetChanged: (allMediaItems: List<BrowserMediaItem>) -> Unit
    ) {
        // Cover fallback order is thumbnailPath, then localPath, then fileFullPath; source is
        // localPath, then fileFullPath. For example, an empty thumbnailPath with localPath
        // "/a.jpg" gives cover "/a.jpg" and source "/a.jpg".
        val allMediaItems = mediaItems.map {
            var thumbnail =
                if (TextUtils.isEmpty(it.thumbnailPath)) it.localPath else it.thumbnailPath
            thumbnail =
                if (TextUtils.isEmpty(thumbnail)) it.fileFullPath else thumbnail
            val originalUri =
                if (TextUtils.isEmpty(it.localPath)) it.fileFullPath else it.localPath

            // Writing data.id into the caller's MediaItem.selectTime changes the items of the list
            // that was passed in.
            BrowserMediaItem(
                mediaType = if (it.mimeType == 0) MediaType.MEDIA_TYPE_PHOTO else MediaType.MEDIA_TYPE_VIDEO,
                coverUrl = thumbnail,
                sourceUrl = originalUri
            ).also { data ->
                it.selectTime = data.id
            }
        }.toMutableList()
        // The context must be an AppCompatActivity; the cast throws a ClassCastException for any
        // other Context.
        MediaBrowser.with(context as AppCompatActivity)
            .setCustomAdapter(object : IBrowserAdapter {
                override fun getItem(position: Int): BrowserMediaItem? {
                    // getOrNull returns null for any position outside the list instead of
                    // throwing.
                    return allMediaItems.getOrNull(position)
                }

                override fun getItemCount(): Int {
                    return allMediaItems.size
                }

                // The removed item leaves the same list that getItem and getItemCount read, so the
                // count drops at once. The callback then receives that live mutable list, not a
                // copy.
                override fun onItemRemoved(data: BrowserMediaItem) {
                    allMediaItems.remove(data)
                    onDateSetChanged(allMediaItems)
                }
            })
            .startPos(startIndex)
            .mediaBrowserClazz(PublishMediaBrowserActivity::class.java)
            .disableLongClickMenu()
            .overlayClazz(EmptyMediaOverlayFragment::class.java)
            .disableLongClickMenu()
            .disableIndicator()
            .roundedRadius(8f)
            .bindCoverTracker(coverTracker)
            .open()
    }

    /**
     * 发布 - 媒体预览页面 -- 无删除和长按功能
     */
    fun startPublishPreviewWithNoAction(
        context: Context,
        cover: View,
        mediaItems: ArrayList<MediaItem>,
        index: Int
    ) {
        MediaBrowser.with(context as AppCompatActivity)
            .disableLongClickMenu()
            .medias(mediaItems.map {
                // Each item is wrapped so that its BrowserMediaItem is built only when the browser
                // calls toModel. selectTime is therefore set at that point, not when this method
                // runs.
                return@map object : IMediaItemHolder {
                    override fun toModel(): BrowserMediaItem {
                        var thumbnail =
                            if (TextUtils.isEmpty(it.thumbnailPath)) it.localPath else it.thumbnailPath
                        // originalUri here is only localPath; coverUri below is what becomes the
                        // sourceUrl, falling back to fileFullPath when localPath is empty.
                        val originalUri = it.localPath
                        thumbnail =
                            if (TextUtils.isEmpty(thumbnail)) it.fileFullPath else thumbnail
                        val coverUri = if (TextUtils.isEmpty(originalUri)) it.fileFullPath else originalUri
                        return BrowserMediaItem(
                            mediaType = if (it.mimeType == 0) MediaType.MEDIA_TYPE_PHOTO else MediaType.MEDIA_TYPE_VIDEO,
                            coverUrl = thumbnail,
                            sourceUrl = coverUri
                        ).also { data -> it.selectTime = data.id }
                    }
                }
            })
            .startPos(index)
            .roundedRadius(8f)
            .bindCoverTracker(object : ICoverTrackerByPos {
                override fun findCoverByPos(pos: Int): View? {
                    // The cover matches the starting index rather than page 0, because the preview
                    // opens on the tapped item.
                    return if (pos == index) cover else null
                }
            })
            .open()
    }

    /**
     * 发布 -- 视频预览页
     */
    fun startVideoPreviewFromPublish(
        cover: View,
        context: Context,
        mediaList: ArrayList<MediaItem>,
        onDateSetChanged: (allMediaItems: List<BrowserMediaItem>) -> Unit
    ) {
        val allMediaItems = mediaList.map {
            // Only a null thumbnailPath falls back to localThumbPath; an empty string is kept as
            // is. The source is localPath with no further fallback.
            val thumbnail = it.thumbnailPath ?: it.localThumbPath
            BrowserMediaItem(
                mediaType = if (it.mimeType == 0) MediaType.MEDIA_TYPE_PHOTO else MediaType.MEDIA_TYPE_VIDEO,
                coverUrl = thumbnail,
                sourceUrl = it.localPath
            ).also { data ->
                it.selectTime = data.id
            }
        }.toMutableList()
        // Opens on the first item, since no startPos is set, with the video overlay and cached
        // data source. Removals work the same way as in startPublishPreviewWithDelete.
        MediaBrowser.with(context as AppCompatActivity)
            .disableLongClickMenu()
            .mediaBrowserClazz(PublishMediaBrowserActivity::class.java)
            .overlayClazz(EmptyMediaVideoOverlayFragment::class.java)
            .setCustomAdapter(object : IBrowserAdapter {
                override fun getItem(position: Int): BrowserMediaItem? {
                    return allMediaItems.getOrNull(position)
                }

                override fun getItemCount(): Int {
                    return allMediaItems.size
                }

                override fun onItemRemoved(data: BrowserMediaItem) {
                    allMediaItems.remove(data)
                    onDateSetChanged(allMediaItems)
                }
            })
            .dataSourceFactory(MediaCache.getDataSourceFactory(context.applicationContext))
            .disableLongClickMenu()
            .roundedRadius(8f)
            .bindCoverTracker(object : ICoverTrackerByPos {
                // With no startPos, page 0 is the opening page, so only it returns the cover view.
                override fun findCoverByPos(pos: Int): View? {
                    return if (pos == 0) cover else null
                }
            })
            .open()
    }
}
