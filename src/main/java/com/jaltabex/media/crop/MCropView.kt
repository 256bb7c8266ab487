package com.jaltabex.media.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Video trim bar: a strip of one thumbnail per second of the video with a draggable window over
 * it that selects the part to keep (at most [maxDurationMs]). Thumbnails are read by
 * [MCropViewHelper].
 */
class MCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The video to trim: its path and length in whole seconds. */
    class VideoInfo(val videoPath: String, val duration: String)

    /** One thumbnail of the strip. */
    inner class AlbumBean {
        var thumb: Bitmap? = null
    }

    fun interface OnRangeChangeListener {
        fun onRangeChanged(startMs: Long, endMs: Long)
    }

    val mContext: Context = context
    val mRetriever = MediaMetadataRetriever()
    var mVideoInfo: VideoInfo? = null
        private set
    val mDataList: MutableList<AlbumBean>? = ArrayList()
    var mAdapter: RecyclerView.Adapter<*>? = null
        private set

    /** Short videos still get this many thumbnails across the strip. */
    val MIN_THUMB_COUNT = 10
    val CompactThumbWidth = dp(30)
    val CompactThumbHeight = dp(45)
    val NormalThumbWidth = dp(40)
    val NormalThumbHeight = dp(60)

    var maxDurationMs = 30_000L
    private var durationMs = 0L
    private var startMs = 0L
    private var endMs = 0L
    private var listener: OnRangeChangeListener? = null

    private val strip = RecyclerView(context)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = dp(3).toFloat()
    }
    private val shadePaint = Paint().apply { color = Color.parseColor("#99000000") }
    private var dragging = 0 // 0 none, 1 start edge, 2 end edge, 3 whole window
    private var lastX = 0f

    init {
        strip.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = ThumbAdapter()
        strip.adapter = adapter
        mAdapter = adapter
        addView(strip, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /** Loads the video's thumbnails and selects its first [maxDurationMs]. */
    fun setVideo(path: String, durationMs: Long) {
        this.durationMs = durationMs.coerceAtLeast(0)
        startMs = 0
        endMs = minOf(this.durationMs, maxDurationMs)
        mVideoInfo = VideoInfo(path, ((this.durationMs + 999) / 1000).toString())
        MCropViewHelper().setVideoInfo(this)
        listener?.onRangeChanged(startMs, endMs)
        invalidate()
    }

    fun setOnRangeChangeListener(listener: OnRangeChangeListener?) {
        this.listener = listener
    }

    fun getStartMs(): Long = startMs
    fun getEndMs(): Long = endMs

    private fun msToX(ms: Long): Float =
        if (durationMs == 0L) 0f else width * ms.toFloat() / durationMs

    private fun xToMs(x: Float): Long =
        if (width == 0) 0 else (x / width * durationMs).toLong().coerceIn(0, durationMs)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (durationMs <= 0) return
        val left = msToX(startMs)
        val right = msToX(endMs)
        canvas.drawRect(0f, 0f, left, height.toFloat(), shadePaint)
        canvas.drawRect(right, 0f, width.toFloat(), height.toFloat(), shadePaint)
        val inset = framePaint.strokeWidth / 2
        canvas.drawRect(left + inset, inset, right - inset, height - inset, framePaint)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = durationMs > 0

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (durationMs <= 0) return false
        val touchSlop = dp(16)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val left = msToX(startMs)
                val right = msToX(endMs)
                dragging = when {
                    Math.abs(event.x - left) < touchSlop -> 1
                    Math.abs(event.x - right) < touchSlop -> 2
                    event.x in left..right -> 3
                    else -> 0
                }
                lastX = event.x
                parent?.requestDisallowInterceptTouchEvent(dragging != 0)
                return dragging != 0
            }
            MotionEvent.ACTION_MOVE -> {
                val minLength = 1000L.coerceAtMost(durationMs)
                when (dragging) {
                    1 -> startMs = xToMs(event.x).coerceIn(maxOf(0, endMs - maxDurationMs), endMs - minLength)
                    2 -> endMs = xToMs(event.x).coerceIn(startMs + minLength, minOf(durationMs, startMs + maxDurationMs))
                    3 -> {
                        val delta = xToMs(event.x) - xToMs(lastX)
                        val length = endMs - startMs
                        startMs = (startMs + delta).coerceIn(0, durationMs - length)
                        endMs = startMs + length
                    }
                }
                lastX = event.x
                listener?.onRangeChanged(startMs, endMs)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = 0
                return true
            }
        }
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        runCatching { mRetriever.release() }
    }

    private inner class ThumbAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun getItemCount(): Int = mDataList?.size ?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val count = itemCount.coerceAtLeast(1)
            holder.itemView.layoutParams = RecyclerView.LayoutParams(
                (strip.width / count).coerceAtLeast(1), ViewGroup.LayoutParams.MATCH_PARENT
            )
            (holder.itemView as ImageView).setImageBitmap(mDataList?.getOrNull(position)?.thumb)
        }
    }
}
