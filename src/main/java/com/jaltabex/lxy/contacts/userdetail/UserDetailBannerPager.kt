/*
 * Shows a horizontally swiping image banner that loops by giving the ViewPager2 a long run of
 * adapter positions that repeat the images, starting in the middle. UserDetailBannerPager and
 * ImagePagerAdapter share one image list, and the adapter maps each position back to an image with
 * position modulo the list size. When a page near either end of the run is selected, the pager
 * jumps without animation to the same image near the middle, and the indicator follows the image
 * index. A background loop moves one page forward every three seconds while autoScroll is set, and
 * onDestroy ends that loop.
 */
package com.jaltabex.lxy.contacts.userdetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.uikit.widget.BannerIndicatorView
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.ImageLoader2

class UserDetailBannerPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var inflateView: View? = null
    /**
     * Set by onDestroy; the auto-scroll loop checks it after each wait and stops scheduling itself
     * once it is true.
     */
    private var destroy = false
    internal val mBannerPager: ViewPager2 by lazy { findViewById(R.id.banner_pager) }
    private val mIndicatorView: BannerIndicatorView by lazy { findViewById(R.id.rg_indicator) }
    private lateinit var imagePagerAdapter: ImagePagerAdapter

    /**
     * Waits three seconds off the main thread, then moves one page forward with animation on the
     * main thread if autoScroll is on and there are at least two images, then calls itself again,
     * so it keeps ticking until destroy is set.
     */
    private fun checkAutoScrollToNext() {
        ioThread {
            delay(3000)
            if (destroy) {
                return@ioThread
            }
            if (autoScroll && mDataList.size > 1) {
                withContext(Dispatchers.Main) {
                    mBannerPager.setCurrentItem(mBannerPager.currentItem + 1, true)
                }
            }
            checkAutoScrollToNext()
        }
    }

    /**
     * The same list instance is handed to ImagePagerAdapter, so updateData edits it in place
     * instead of replacing it.
     */
    private val mDataList = mutableListOf<ImagePagerData>()
    /**
     * Cleared while a finger is down or moving on the pager and after onPause; the loop keeps
     * ticking but skips the page change while it is false.
     */
    private var autoScroll = true

    fun onDestroy() {
        destroy = true
    }

    fun onPause() {
        autoScroll = false
    }

    fun onResume() {
        autoScroll = true
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        inflateView = View.inflate(context, R.layout.layout_banner_pager_user_detail, this)
        mBannerPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        imagePagerAdapter = ImagePagerAdapter(context, mDataList)
        mBannerPager.adapter = imagePagerAdapter
        mBannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (mDataList.size > 1) {
                    // Positions 3 to itemCount-4 are left alone; elsewhere the pager jumps without
                    // animation to the same image near the middle. With 3 images itemCount is 300,
                    // so reaching 299 (image 2) jumps to 150 + 2 = 152.
                    if (position > 2 && position < imagePagerAdapter.itemCount - 3) {
                    } else {
                        mBannerPager.setCurrentItem(
                            imagePagerAdapter.startPageIndex + imagePagerAdapter.getBannerIndexOfPosition(
                                position
                            ), false
                        )
                    }
                    mIndicatorView.changeIndicator(imagePagerAdapter.getBannerIndexOfPosition(position))
                }
            }
        })
        // The first child of the ViewPager2 receives the drags; returning false leaves the event
        // to it, so swiping still works.
        mBannerPager.getChildAt(0).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL -> autoScroll = true
                MotionEvent.ACTION_UP -> autoScroll = true
                MotionEvent.ACTION_DOWN -> autoScroll = false
                MotionEvent.ACTION_MOVE -> autoScroll = false
            }
            false
        }
        checkAutoScrollToNext()
    }

    interface PagerItemClickListener {
        fun onItemClick(position: Int, pagerData: ImagePagerData)
    }

    fun setOnPagerItemClickListener(listener: PagerItemClickListener) {
        imagePagerAdapter.setOnPagerItemClickListener(listener)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: List<ImagePagerData>) {
        if (data.isNotEmpty()) {
            mDataList.clear()
            mDataList.addAll(data)
            imagePagerAdapter.notifyDataSetChanged()
            mIndicatorView.initIndicatorCount(mDataList.size)
            if (mDataList.size > 1) {
                mBannerPager.setCurrentItem(imagePagerAdapter.startPageIndex, false)
                mIndicatorView.visibility = View.VISIBLE
            } else {
                mIndicatorView.visibility = View.GONE
            }
        }
    }

    class ImagePagerData(
        var imgUrl: String? = null,
    )

    class ImagePagerAdapter(
        val context: Context, val dataList: List<ImagePagerData>
    ) : RecyclerView.Adapter<ImagePagerViewHolder>() {

        /**
         * Turns an adapter position into an image index; needs a non-empty list.
         */
        fun getBannerIndexOfPosition(position: Int): Int = position % dataList.size

        override fun getItemCount(): Int {
            // A single image gets one page so it cannot loop; otherwise the list is repeated 100
            // times.
            return if (dataList.size == 1) 1 else dataList.size * 100
        }

        /**
         * itemCount/2 is size*50, a multiple of size, so this is always size*50 and shows image 0;
         * 4 images give 200.
         */
        val startPageIndex: Int
            get() = itemCount / 2 - (itemCount / 2) % dataList.size

        private var pagerItemClickListener: PagerItemClickListener? = null

        fun setOnPagerItemClickListener(listener: PagerItemClickListener) {
            pagerItemClickListener = listener
        }

        override fun onBindViewHolder(viewHolder: ImagePagerViewHolder, position: Int) {
            val data =
                if (dataList.size == 1) dataList[position] else dataList[getBannerIndexOfPosition(
                    position
                )]
            // Image loading is skipped in the layout editor preview.
            if (!viewHolder.imgItem.isInEditMode) {
                ImageLoader2.with(appShared.application).load(data.imgUrl).into(viewHolder.imgItem)
            }
            viewHolder.imgItem.setOnClickListener {
                // Passes the adapter position, not the image index, along with the bound data.
                pagerItemClickListener?.onItemClick(position, data)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePagerViewHolder {
            return ImagePagerViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_banner_pager_item, parent, false)
            )
        }
    }

    class ImagePagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgItem: ImageView = itemView.findViewById(R.id.iv_item)
    }

    /**
     * Sits after the property declarations so mDataList and autoScroll are initialized before
     * initView uses them; placed above them, they would not be yet.
     */
    init {
        initView(context)
    }
}
