/*
 * Collects the settings for opening a full-screen media browser through a chain of setters that
 * each return the same instance, then starts the browser from open(). The media list, the cover
 * trackers and an optional custom adapter feed two lazily built objects, the browser adapter and
 * the cover tracker. open() uses the tracker to find the cover view at the start position and
 * registers it for a shared-element transition. It also installs an exit callback that remaps the
 * returning element to the view at mExitPos. It then packs the flags into an Intent and launches
 * it directly, through the result launcher, or through FastTransitionViewManager.
 */
package com.jaltabex.lxy.gallery

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.AnimRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.SharedElementCallback
import androidx.lifecycle.Lifecycle
import androidx.media3.datasource.DataSource
import com.jaltabex.lxy.gallary.R
import com.jaltabex.lxy.gallery.adapter.IBrowserAdapter
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.gallery.browser.SimpleMediaImageFragment
import com.jaltabex.lxy.gallery.browser.SimpleMediaVideoFragment
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.IMediaItemHolder
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaOverlayFragment
import com.jaltabex.lxy.gallery.browser.share.DefaultCoverTrackerByPos
import com.jaltabex.lxy.gallery.browser.share.DefaultCustomCoverUrl
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerById
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.gallery.browser.share.ICustomCoverUrl
import com.jaltabex.lxy.gallery.browser.share.MediaCoverTracker
import com.jaltabex.lxy.gallery.loader.SharingLoader
import com.jaltabex.lxy.gallery.transition.FastTransitionViewManager
import com.jaltabex.lxy.gallery.transition.item.rounded.FastRoundedItem
import com.jaltabex.lxy.gallery.transition.item.rounded.FastRoundedValue
import com.jaltabex.lxy.gallery.transition.item.system.FastSystemTransitionItem
import com.jaltabex.lxy.gallery.transition.item.system.FastSystemTransitionType
import com.jaltabex.lxy.player.share.SharingInlinePlayerFragment
import com.jaltabex.lxy.uikit.R.anim
import unnamed.DensityUtil
import java.lang.ref.WeakReference

@Suppress("unused")
open class SharingData(activity: AppCompatActivity) {
    /**
     * Held weakly so this object does not keep the calling activity alive; open() clears it, so
     * any later open() call returns at the null check.
     */
    private var mActivity = WeakReference(activity)
    private var mList: List<BrowserMediaItem> = emptyList()
    /**
     * Fixed at construction together with mTimestamp; uniqueHash() joins the two into the key sent
     * to the browser.
     */
    private var mLifecycleHash: Int = activity.lifecycle.hashCode()
    private val mTimestamp: Long = System.currentTimeMillis()

    @DrawableRes
    private var mWatermarkResId: Int = 0

    @DrawableRes
    private var mDownloadWatermarkResId: Int = 0
    private var mSupportDragToClose: Boolean = true
    private var mCoverTrackerById: ICoverTrackerById? = null
    /**
     * Used by default; bindCoverTracker(ICoverTrackerById) sets this to null so that only the id
     * tracker reaches the MediaCoverTracker.
     */
    private var mCoverTrackerByPos: ICoverTrackerByPos? = DefaultCoverTrackerByPos()
    private var mCoverUrlConverter: ICustomCoverUrl? = DefaultCustomCoverUrl()

    private var mDataSourceFactory: DataSource.Factory? = null
    private var mMediaBrowserClazz: Class<out SimpleMediaBrowserActivity> =
        SimpleMediaBrowserActivity::class.java
    private var mSupportVideoControllerOverlay: Boolean = true
    private var mSupportIndicator: Boolean = true
    private var mSupportLongClickMenu: Boolean = true
    private var mOverlayClazz: Class<out MediaBaseOverlayFragment> =
        SimpleMediaOverlayFragment::class.java
    private var mImagePageClazz: Class<out SimpleMediaImageFragment> =
        SimpleMediaImageFragment::class.java
    private var mVideoPageClazz: Class<out SimpleMediaVideoFragment> =
        SimpleMediaVideoFragment::class.java

    private var mSharingPlayer: SharingInlinePlayerFragment? = null
    private var mSharingLoader: SharingLoader? = null
    private var mActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var mOnBrowserEntered: (() -> Unit)? = null
    private var mOnBrowserClosed: (() -> Unit)? = null
    private var mCustomAdapter: IBrowserAdapter? = null

    private var mStartPos: Int = 0
    /**
     * Initialised by startPos() and overwritable through exitPos() or by code in the same module;
     * the exit callback looks this position up when the browser returns.
     */
    internal var mExitPos: Int = 0

    private var mSupportEnterShareElement = true
    private var mSupportExitShareElement = true

    private var mExtras: Bundle? = null

    /**
     * Defaults to 0f; open() passes it through DensityUtil.dp2px to build the FastRoundedValue of
     * the cover item.
     */
    private var mRoundDp = 0f

    @DrawableRes
    private var mErrorPlaceHolder: Int = R.drawable.gallery_ic_image_full_error

    @AnimRes
    private var mActivityOpenEnterAnimation: Int = anim.scale_enter_in

    @AnimRes
    private var mActivityOpenExitAnimation: Int = anim.scale_exit_out

    @AnimRes
    private var mActivityCloseEnterAnimation: Int = anim.scale_exit_in

    @AnimRes
    private var mActivityCloseExitAnimation: Int = anim.scale_enter_out

    /**
     * Built on first access, so setCustomAdapter() only takes effect if it is called before
     * adapter or coverTracker is first read. The default adapter reads mList on every call, so a
     * later media() or medias() call is still reflected.
     */
    private val mBrowserAdapter by lazy {
        mCustomAdapter ?: object : IBrowserAdapter {
            override fun getItem(position: Int): BrowserMediaItem {
                return mList[position]
            }

            override fun getItemCount(): Int {
                Log.e("SharingData", "getItemCount: ${mList.size}")
                return mList.size
            }
        }
    }

    private val mFastTransitionViewManager by lazy { FastTransitionViewManager() }

    private val mMediaCoverTracker by lazy {
        // The tracker fields are read only when coverTracker is first accessed, so
        // bindCoverTracker() calls made after that point are not seen.
        object : MediaCoverTracker(mCoverTrackerById, mCoverTrackerByPos) {
            override fun getMediaByPos(pos: Int): BrowserMediaItem {
                return mBrowserAdapter.getItem(pos)
            }
        }
    }

    fun createTimestamp(): Long {
        return mTimestamp
    }

    fun lifecycleHash(): Int {
        return mLifecycleHash
    }

    fun disableShareElement(): SharingData {
        mSupportEnterShareElement = false
        mSupportExitShareElement = false
        return this
    }

    fun disableEnterShareElement(): SharingData {
        mSupportEnterShareElement = false
        return this
    }

    fun disableExitShareElement(): SharingData {
        mSupportExitShareElement = false
        return this
    }

    val isSupportEnterShareElement: Boolean
        get() {
            return mSupportEnterShareElement
        }

    val isSupportExitShareElement: Boolean
        get() {
            return mSupportExitShareElement
        }

    /**
     * Calls sharingStart() on the player as soon as it is set; release() is the matching call that
     * ends the sharing and drops the reference. Passing null just clears the field.
     */
    fun setSharingPlayer(player: SharingInlinePlayerFragment?): SharingData {
        mSharingPlayer = player
        mSharingPlayer?.sharingStart()
        return this
    }

    val sharingPlayer: SharingInlinePlayerFragment?
        get() = mSharingPlayer

    fun extras(extras: Bundle): SharingData {
        mExtras = extras
        return this
    }

    /**
     * Replaces any position tracker with null, so a later bindCoverTracker(ICoverTrackerByPos)
     * call sets one again alongside the id tracker.
     */
    fun bindCoverTracker(tracker: ICoverTrackerById): SharingData {
        mCoverTrackerById = tracker
        mCoverTrackerByPos = null
        return this
    }

    fun bindCoverTracker(tracker: ICoverTrackerByPos): SharingData {
        mCoverTrackerByPos = tracker
        return this
    }

    fun bindCustomCoverUrl(converter: ICustomCoverUrl): SharingData {
        mCoverUrlConverter = converter
        return this
    }

    /**
     * Call this after startPos(), because startPos() overwrites the exit position with the start
     * position.
     */
    fun exitPos(pos: Int): SharingData {
        mExitPos = pos
        return this
    }

    fun activityResultLauncher(
        launcher: ActivityResultLauncher<Intent>
    ): SharingData {
        mActivityResultLauncher = launcher
        return this
    }

    /**
     * Zero is the value used to mean no animation. Only the close pair is reset here; the open
     * pair still applies in open().
     */
    fun removeCloseAnimation(): SharingData {
        mActivityCloseEnterAnimation = 0
        mActivityCloseExitAnimation = 0
        return this
    }

    fun activityOpenEnterAnimation(
        @AnimRes openEnterAnimation: Int
    ): SharingData {
        mActivityOpenEnterAnimation = openEnterAnimation
        return this
    }

    fun activityOpenExitAnimation(
        @AnimRes openExitAnimation: Int
    ): SharingData {
        mActivityOpenExitAnimation = openExitAnimation
        return this
    }

    fun activityCloseEnterAnimation(
        @AnimRes closeEnterAnimation: Int
    ): SharingData {
        mActivityCloseEnterAnimation = closeEnterAnimation
        return this
    }

    fun activityCloseExitAnimation(
        @AnimRes closeExitAnimation: Int
    ): SharingData {
        mActivityCloseExitAnimation = closeExitAnimation
        return this
    }

    /**
     * The close animations are not applied anywhere in this class; they are only exposed through
     * these getters.
     */
    val activityCloseEnterAnimation: Int
        get() = mActivityCloseEnterAnimation

    val activityCloseExitAnimation: Int
        get() = mActivityCloseExitAnimation

    fun watermark(@DrawableRes resId: Int): SharingData {
        mWatermarkResId = resId
        return this
    }

    @get:DrawableRes
    val watermark: Int
        get() = mWatermarkResId

    fun errorPlaceholder(@DrawableRes resId: Int): SharingData {
        mErrorPlaceHolder = resId
        return this
    }

    fun downloadWatermark(@DrawableRes resId: Int): SharingData {
        mDownloadWatermarkResId = resId
        return this
    }

    @get:DrawableRes
    val downloadWatermark: Int
        get() = mDownloadWatermarkResId

    fun disableDragToClose(): SharingData {
        mSupportDragToClose = false
        return this
    }

    fun disableVideoController(): SharingData {
        mSupportVideoControllerOverlay = false
        return this
    }

    fun sharingLoader(loader: SharingLoader): SharingData {
        mSharingLoader = loader
        return this
    }

    val sharingLoader: SharingLoader?
        get() = mSharingLoader

    fun dataSourceFactory(factory: DataSource.Factory): SharingData {
        mDataSourceFactory = factory
        return this
    }

    val dataSourceFactory: DataSource.Factory?
        get() {
            return mDataSourceFactory
        }

    /**
     * Replaces the whole list with a single converted item. For example, calling medias() with
     * three holders and then media() leaves one item.
     */
    fun media(item: IMediaItemHolder): SharingData {
        mList = listOf(item.toModel())
        return this
    }

    fun medias(list: List<IMediaItemHolder>): SharingData {
        mList = list.map { it.toModel() }
        return this
    }

    val adapter: IBrowserAdapter
        get() {
            return mBrowserAdapter
        }

    val coverTracker: MediaCoverTracker
        get() {
            return mMediaCoverTracker
        }

    val customCoverUrl: ICustomCoverUrl?
        get() {
            return mCoverUrlConverter
        }

    fun disableIndicator(): SharingData {
        mSupportIndicator = false
        return this
    }

    fun disableLongClickMenu(): SharingData {
        mSupportLongClickMenu = false
        return this
    }

    /**
     * Sets both positions. For example, startPos(4) makes the enter cover lookup and the default
     * exit lookup both use index 4.
     */
    fun startPos(startPos: Int): SharingData {
        mStartPos = startPos
        mExitPos = startPos
        return this
    }

    fun overlayClazz(clazz: Class<out MediaBaseOverlayFragment>): SharingData {
        mOverlayClazz = clazz
        return this
    }

    val overlayClazz: Class<out MediaBaseOverlayFragment>
        get() {
            return mOverlayClazz
        }

    fun imagePageClazz(clazz: Class<out SimpleMediaImageFragment>): SharingData {
        mImagePageClazz = clazz
        return this
    }

    val imagePageClazz: Class<out SimpleMediaImageFragment>
        get() {
            return mImagePageClazz
        }

    fun videoPageClazz(clazz: Class<out SimpleMediaVideoFragment>): SharingData {
        mVideoPageClazz = clazz
        return this
    }

    val videoPageClazz: Class<out SimpleMediaVideoFragment>
        get() {
            return mVideoPageClazz
        }

    fun mediaBrowserClazz(clazz: Class<out SimpleMediaBrowserActivity>): SharingData {
        mMediaBrowserClazz = clazz
        return this
    }

    private fun isSupportVideoController(): Boolean {
        return mSupportVideoControllerOverlay
    }

    private fun isDefaultOverlayClazz(): Boolean {
        return mOverlayClazz == SimpleMediaOverlayFragment::class.java
    }

    private fun isSupportDragToClose(): Boolean {
        return mSupportDragToClose
    }

    private fun isSupportIndicator(): Boolean {
        return mSupportIndicator
    }

    private fun isSupportLongClickMenu(): Boolean {
        return mSupportLongClickMenu
    }

    @DrawableRes
    private fun errorPlaceholder(): Int {
        return mErrorPlaceHolder
    }

    /**
     * Runs the registered callback if one is set; otherwise only returns this.
     */
    fun onBrowserEntered(): SharingData {
        mOnBrowserEntered?.invoke()
        return this
    }

    fun onBrowserClosed(): SharingData {
        mOnBrowserClosed?.invoke()
        return this
    }

    fun setOnBrowserEntered(callback: () -> Unit): SharingData {
        mOnBrowserEntered = callback
        return this
    }

    fun setOnBrowserClosed(callback: () -> Unit): SharingData {
        mOnBrowserClosed = callback
        return this
    }

    fun setCustomAdapter(adapter: IBrowserAdapter): SharingData {
        mCustomAdapter = adapter
        return this
    }

    /**
     * Joins the two values with SPLIT_CHAR. For example, a lifecycle hash of 42 and a timestamp of
     * 1000 give "42_1000".
     */
    private fun uniqueHash(): String {
        return "${mLifecycleHash}${SPLIT_CHAR}${mTimestamp}"
    }

    fun open() {
        // A no-op for EmptySharingData instances, so no intent is built and no callbacks are
        // registered.
        if (this is EmptySharingData) {
            return
        }
        val activity = mActivity.get() ?: return

        // setup enter shared element animation.
        if (isSupportEnterShareElement) {
            // When no cover view is found at the start position, nothing is registered with the
            // transition manager, but the exit callback below is still installed.
            val coverView = coverTracker.findCoverByPos(startPos())
            if (coverView != null) {
                // The two branches differ only in the bounds item: ChangeBounds is used without a
                // sharing player and ChangeBoundsWithResize when one is set.
                if (sharingPlayer == null) {
                    mFastTransitionViewManager.addView(
                        SHARE_ELEMENT_MEDIA_COVER,
                        coverView,
                        FastRoundedItem(
                            FastRoundedValue(
                                DensityUtil.dp2px(
                                    activity,
                                    mRoundDp
                                )
                            )
                        ),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeClipBounds),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeTransform),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeBounds),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeImageTransform),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeVideoTransform),
                    )
                } else {
                    mFastTransitionViewManager.addView(
                        SHARE_ELEMENT_MEDIA_COVER,
                        coverView,
                        FastRoundedItem(
                            FastRoundedValue(
                                DensityUtil.dp2px(
                                    activity,
                                    mRoundDp
                                )
                            )
                        ),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeClipBounds),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeTransform),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeBoundsWithResize),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeImageTransform),
                        FastSystemTransitionItem(FastSystemTransitionType.ChangeVideoTransform),
                    )
                }
            }
            // This callback is registered only when enter shared elements are enabled.
            activity.setExitSharedElementCallback(object : SharedElementCallback() {
                override fun onCaptureSharedElementSnapshot(
                    sharedElement: View?,
                    viewToGlobalMatrix: Matrix?,
                    screenBounds: RectF?
                ): Parcelable {
                    // Forces the element fully opaque before the snapshot is taken, so the
                    // snapshot is not captured with a lower alpha.
                    sharedElement?.alpha = 1f
                    return super.onCaptureSharedElementSnapshot(
                        sharedElement,
                        viewToGlobalMatrix,
                        screenBounds
                    )
                }

                override fun onMapSharedElements(
                    names: MutableList<String>,
                    sharedElements: MutableMap<String, View>
                ) {
                    // The remapping runs only while the calling activity's lifecycle is exactly
                    // STARTED; in any other state the names and elements are left unchanged.
                    if (activity.lifecycle.currentState == Lifecycle.State.STARTED) {
                        val exitPos = this@SharingData.coverTracker.findCoverByPos(mExitPos)
                        // Clearing the map drops the shared element, so the browser returns
                        // without a shared-element animation when the exit cover is not found or
                        // exit sharing is disabled.
                        if (exitPos == null || !isSupportExitShareElement) {
                            sharedElements.clear()
                        } else {
                            // The enter transition is postponed and then resumed from a message
                            // posted on the exit view, so it starts only after that view has
                            // processed its queued work following the remap.
                            activity.postponeEnterTransition()
                            mFastTransitionViewManager.changeExitSharedElements(
                                sharedElements,
                                SHARE_ELEMENT_MEDIA_COVER to exitPos
                            )
                            exitPos.post {
                                activity.startPostponedEnterTransition()
                            }
                        }
                    }
                }

                override fun onSharedElementEnd(
                    sharedElementNames: MutableList<String>,
                    sharedElements: List<View>,
                    sharedElementSnapshots: List<View>
                ) {
                    // The callback removes itself after one shared-element pass, so it affects a
                    // single return transition.
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
                    (activity as Activity).setExitSharedElementCallback(null)

                    // On API > 30, finish the activity on back when no other callback is enabled.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        if (!activity.onBackPressedDispatcher.hasEnabledCallbacks()) {
                            // Registered with the activity as lifecycle owner, so the callback is
                            // tied to the activity's lifecycle.
                            activity.onBackPressedDispatcher.addCallback(activity) {
                                activity.finish()
                            }
                        }
                    }
                }
            })
        }

        if (!isSupportVideoController() && isDefaultOverlayClazz()) {
            overlayClazz(SimpleMediaOverlayFragment::class.java)
        }

        val intent = Intent(
            activity,
            mMediaBrowserClazz
        )

        intent.putExtra(EXTRA_UNIQUE_HASH, uniqueHash())
        intent.putExtra(EXTRA_MEDIA_POSITION, startPos())
        intent.putExtra(EXTRA_ERROR_PLACEHOLDER, errorPlaceholder())
        intent.putExtra(EXTRA_DRAG_TO_EXIT, isSupportDragToClose())
        intent.putExtra(EXTRA_SUPPORT_VIDEO_CONTROLLER, isSupportVideoController())
        intent.putExtra(EXTRA_SHOW_INDICATOR, isSupportIndicator())
        intent.putExtra(EXTRA_SHOW_LONG_CLICK_MENU, isSupportLongClickMenu())
        // Added after the built-in extras, so a key in the bundle that matches one of the EXTRA_
        // constants replaces the value set above.
        mExtras?.let {
            intent.putExtras(it)
        }

        // The direct launch is used only when both enter and exit sharing are off. If either one
        // is on, the launch goes through the transition manager, which receives the launcher even
        // when it is null, plus the unique hash.
        if (!isSupportEnterShareElement && !isSupportExitShareElement) {
            // if not any share element, we just start activity.
            if (mActivityResultLauncher != null) {
                // When a launcher is set it takes precedence over startActivity.
                mActivityResultLauncher?.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        } else {
            mFastTransitionViewManager.startActivity(activity, mActivityResultLauncher, intent, uniqueHash())
        }

        // Applies the open animation pair right after launching, whichever launch path was taken.
        activity.overridePendingTransition(mActivityOpenEnterAnimation, mActivityOpenExitAnimation)
        mActivity.clear()
    }

    private fun startPos(): Int {
        return mStartPos
    }

    fun roundedRadius(roundDp: Float): SharingData {
        mRoundDp = roundDp
        return this
    }

    /**
     * Ends the sharing that setSharingPlayer() started and clears the player reference.
     */
    fun release() {
        mSharingPlayer?.sharingEnd()
        mSharingPlayer = null
    }

    companion object {
        /**
         * Intent keys read by the browser activity; EXTRA_MEDIA_POSITION carries the start
         * position, not the exit position.
         */
        const val EXTRA_UNIQUE_HASH = "extra_unique_hash"
        const val EXTRA_MEDIA_POSITION = "extra_media_position"
        const val EXTRA_ERROR_PLACEHOLDER = "extra_error_placeholder"
        const val EXTRA_DRAG_TO_EXIT = "extra_drag_to_exit"
        const val EXTRA_SUPPORT_VIDEO_CONTROLLER = "extra_support_video_controller"
        const val EXTRA_SHOW_INDICATOR = "extra_show_indicator"
        const val EXTRA_SHOW_LONG_CLICK_MENU = "extra_show_long_click_menu"
        const val SPLIT_CHAR = "_"
        const val SHARE_ELEMENT_MEDIA_COVER = "share_element_media_cover"
    }
}
