/*
 * Pulls frames from a video on a background coroutine and adds them one at a time to a crop view's
 * thumbnail list. setVideoInfo does the retrieval on the IO scope. Each UI step runs on the main
 * dispatcher: start clears the list, next appends a thumbnail and complete ends the run. Each of
 * these steps calls refresh to redraw the adapter. The retriever, list, adapter and thumbnail
 * sizes all belong to the MCropView passed in.
 */
package com.jaltabex.media.crop

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DeviceClass

class MCropViewHelper {
    /**
     * Created on first use and kept for the helper's lifetime; the SupervisorJob stops one failed
     * launch from cancelling the scope for later calls.
     */
    private val GLOBAL_IO_SCOPE: CoroutineScope by lazy {
        CoroutineScope(
                SupervisorJob()
                        + Dispatchers.IO
                        + CoroutineName("kernel")
        )
    }

    private fun ioThread(proc: suspend CoroutineScope.() -> Unit) {
        GLOBAL_IO_SCOPE.launch {
            proc()
        }
    }

    fun setVideoInfo(mCropView: MCropView) {
        // Both the retriever and the video info must be set, otherwise nothing happens and the
        // list keeps its old items.
        if (mCropView.mRetriever == null) return

        if (mCropView.mVideoInfo == null) return

        ioThread {
            // The list is cleared on the main thread before the retriever is set up, so old
            // thumbnails go first.
            withContext(Dispatchers.Main) {
                start(mCropView)
            }
            //初始化
            mCropView.mRetriever.setDataSource(mCropView.mVideoInfo!!.videoPath)
            //得到每一秒时刻的bitmap比如第一秒,第二秒

            var count = Integer.valueOf(mCropView.mVideoInfo!!.duration)

            Log.e("MCropView", "count = $count")
            // Short video: still load MIN_THUMB_COUNT thumbnails
            if (count < mCropView.MIN_THUMB_COUNT) {
                // Below MIN_THUMB_COUNT, MIN_THUMB_COUNT frames are still requested, so a short
                // clip still fills the strip.
                for (i in 0 until mCropView.MIN_THUMB_COUNT) {
                    val bean = mCropView.AlbumBean()
                    if (DeviceClass.isLowRamDevice(mCropView.mContext)) {
                        // getFrameAtTime takes microseconds, so i * 1000000 is i seconds; a null
                        // frame skips the item entirely.
                        val bitmap =
                            mCropView.mRetriever.getFrameAtTime(i * 1000000L)
                        if (bitmap == null) {
                            continue
                        } else {
                            bean.thumb = Bitmap.createScaledBitmap(
                                bitmap,
                                mCropView.CompactThumbWidth, mCropView.CompactThumbHeight, true
                            )
                            bitmap!!.recycle()
                        }
                    } else {
                        // Here frames are 100000 µs apart, so i = 3 reads 0.3 s, kept at full
                        // size; a null frame still adds an item with a null thumb.
                        val bitmap = mCropView.mRetriever.getFrameAtTime(i * 100000L)
                        bean.thumb = bitmap
                    }
                    withContext(Dispatchers.Main) {
                        next(mCropView, bean)
                    }
                }
            } else {
                // One frame per second offset: count 4 reads 0, 1, 2 and 3 s, skipping any second
                // with no frame.
                for (i in 0 until count) {
                    val bean = mCropView.AlbumBean()
                    val bitmap =
                        mCropView.mRetriever.getFrameAtTime(i * 1000000L)
                            ?: continue
                    if (DeviceClass.isLowRamDevice(mCropView.mContext)) {
                        bean.thumb = Bitmap.createScaledBitmap(
                            bitmap,
                            mCropView.CompactThumbWidth, mCropView.CompactThumbHeight, true
                        )
                    } else {
                        bean.thumb = Bitmap.createScaledBitmap(
                            bitmap,
                            mCropView.NormalThumbWidth, mCropView.NormalThumbHeight, true
                        )
                    }
                    bitmap.recycle()
                    Log.e(
                        "MCropView",
                        "thumb.width = " + bean.thumb!!.width + "thumb.height = " + bean.thumb!!.height
                    )
                    withContext(Dispatchers.Main) {
                        next(mCropView, bean)
                    }
                }
            }
            // Runs once after the loop, even when every frame was skipped.
            withContext(Dispatchers.Main) {
                complete(mCropView)
            }
        }
    }

    private fun start(mCropView: MCropView) {
        // With a null list, clearing is skipped but refresh still runs.
        mCropView.mDataList?.clear()
        refresh(mCropView)
    }

    private fun next(mCropView: MCropView, bean: MCropView.AlbumBean) {
        mCropView.mDataList?.add(bean)
        refresh(mCropView)
    }

    private fun complete(mCropView: MCropView) {
        refresh(mCropView)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refresh(mCropView: MCropView) {
        if (mCropView.mAdapter != null) {
            // Rebinds every item, so each appended thumbnail redraws the whole list.
            mCropView.mAdapter!!.notifyDataSetChanged()
        }
    }
}
