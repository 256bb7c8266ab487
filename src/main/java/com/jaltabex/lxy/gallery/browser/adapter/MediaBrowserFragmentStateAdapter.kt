/*
 * Supplies ViewPager2 with one fragment per media item, keyed by the item's id, and forwards the
 * host's callbacks into each page. createFragment picks the page class from the shared data by
 * media type, then getMediaPageFragment instantiates it through the activity's fragment factory,
 * copies the activity intent extras into its arguments and wires cover, watermarks, callbacks and
 * any shared player or data source factory. A bind carrying a page-selected Bundle payload skips
 * the normal bind and tells every MediaBaseFragment whether its view sits in that holder.
 */
package com.jaltabex.lxy.gallery.browser.adapter

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentViewHolder
import com.jaltabex.lxy.gallery.SharingData
import com.jaltabex.lxy.gallery.browser.base.MediaBaseFragment
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.MediaType
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.ISharingPlayerHolder
import com.jaltabex.lxy.uikit.rv.DiffFragmentStateAdapter
import com.jaltabex.tk.kernel.jvm.whenTrue

class MediaBrowserFragmentStateAdapter(
    private val fragmentActivity: FragmentActivity,
    private val sharingData: SharingData?,
    @param:DrawableRes private val errorPlaceholder: Int,
    private val initialPosition: Int,
    private val onShareElementReadyCallback: (View, Long) -> Unit,
    private val onMediaAttachedCallback: (BrowserMediaItem?) -> Unit,
    private val onMediaTapCallback: (BrowserMediaItem?) -> Unit,
    private val onMediaLongTapCallback: (BrowserMediaItem?) -> Unit,
    private val onMediaScaleUpdate: (BrowserMediaItem?, Float) -> Unit
) : DiffFragmentStateAdapter<BrowserMediaItem>(fragmentActivity, DIFF_CALLBACK) {

    companion object {
        const val PARAM_PAGE_SELECTED = "PARAM_PAGE_SELECTED"

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BrowserMediaItem>() {
            override fun areItemsTheSame(oldItem: BrowserMediaItem, newItem: BrowserMediaItem): Boolean {
                // The same id serves as the stable item id in getItemId and containsItem, so
                // diffing and fragment restore agree on identity.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: BrowserMediaItem, newItem: BrowserMediaItem): Boolean {
                // Returning false makes every item kept across a list update count as changed, so
                // it is rebound.
                return false
            }

        }
    }

    /**
     * Used both for its fragment factory and for the list of live fragments scanned on
     * page-selected payloads.
     */
    private var fragmentManager: FragmentManager = fragmentActivity.supportFragmentManager

    private fun getMediaPageFragment(
        name: String, coverUrl: String,
        @DrawableRes errorPlaceholder: Int, @DrawableRes watermark: Int, @DrawableRes downloadWatermark: Int,
        media: BrowserMediaItem, waitingShareElement: Boolean
    ) : Fragment {
        return try {
            // A class name that cannot be instantiated throws here and is handled by the catch
            // below.
            val fragment = fragmentManager.fragmentFactory.instantiate(
                fragmentActivity.classLoader,
                name
            )
            // Each page gets a fresh Bundle holding all activity intent extras, or an empty one
            // when the intent has none.
            fragment.arguments = bundleOf().apply {
                fragmentActivity.intent.extras?.let { putAll(it) }
            }
            (fragment as MediaBaseFragment).apply {
                // The cast is unchecked, so a class that is not a MediaBaseFragment throws
                // ClassCastException and ends in the catch. These values are set as properties,
                // not arguments, so they live only on this instance.
                this.coverUrl = coverUrl
                this.media = media
                this.errorPlaceholder = errorPlaceholder
                this.onCoverLoadCompleteCallback = onShareElementReadyCallback
                this.onMediaAttachedCallback = this@MediaBrowserFragmentStateAdapter.onMediaAttachedCallback
                this.onSingleTapCallback = onMediaTapCallback
                this.onLongTapCallback = onMediaLongTapCallback
                this.watermark = watermark
                this.downloadWatermark = downloadWatermark
                this.onScaleCallback = onMediaScaleUpdate
                this.needWaitShareElement = waitingShareElement
            }
            (fragment as? IDataSourceFactoryHolder)?.setDataSourceFactory(sharingData?.dataSourceFactory)
            (fragment as? ISharingPlayerHolder)?.let { holder ->
                sharingData?.sharingPlayer?.let { holder.setSharingFragment(it) }
            }
            fragment
        } catch (e: Exception) {
            Log.e("MediaBrowserAdapter", "Failed to create media page: $name", e)
            // A blank Fragment keeps the pager filled when page creation fails.
            Fragment()
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        // Linear scan over the current list; ViewPager2 uses the answer to decide whether a saved
        // fragment for this id is still wanted.
        return currentList.firstOrNull { it.id == itemId } != null
    }

    override fun createFragment(position: Int): Fragment {
        val item = getItem(position)
        // Falls back to an empty cover URL when there is no sharing data or custom cover provider.
        val coverUrl = sharingData?.customCoverUrl?.getCustomCoverUrl(position) ?: ""

        // Only the initial page may wait for the shared element: with support on and
        // initialPosition 3, position 3 passes true and position 4 passes false.
        when (item.mediaType) {
            MediaType.MEDIA_TYPE_PHOTO -> {
                return getMediaPageFragment(
                    sharingData?.imagePageClazz?.name ?: "", coverUrl, errorPlaceholder,
                    sharingData?.watermark ?: 0, sharingData?.downloadWatermark ?: 0, item,
                    sharingData?.isSupportEnterShareElement == true && initialPosition == position
                )
            }
            MediaType.MEDIA_TYPE_VIDEO -> {
                return getMediaPageFragment(
                    sharingData?.videoPageClazz?.name ?: "", coverUrl, errorPlaceholder,
                    sharingData?.watermark ?: 0, sharingData?.downloadWatermark ?: 0, item,
                    sharingData?.isSupportEnterShareElement == true && initialPosition == position
                )
            }
            else -> {
                // Any other media type gets an empty page.
                return Fragment()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        if (payloads.isNotEmpty()) {
            // A page-selected payload tells every media page whether it is the one bound to this holder
            val bundle = payloads[0] as? Bundle
            // A Bundle without the flag, or with it false, does nothing, yet still skips the full
            // bind below.
            bundle?.getBoolean(PARAM_PAGE_SELECTED)?.whenTrue {
                val fragments = fragmentManager.fragments.filterIsInstance<MediaBaseFragment>()
                fragments.forEach {
                    // A fragment with no view yet gets false.
                    it.onPageChanged(it.view?.parent == holder.itemView)
                }
            }
        } else {
            // With no payloads the base class performs the full bind, including attaching the
            // fragment.
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
