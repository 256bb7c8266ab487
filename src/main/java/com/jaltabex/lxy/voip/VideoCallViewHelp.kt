/*
 * Positions and sizes the TextureViews of a video call. A touch listener drags a small view around
 * the screen and, on release, snaps it to the nearer side edge. setVideoResolution sizes a view to
 * a frame's aspect ratio, either fitting it inside or filling its box, and records the last frame
 * values in companion fields. switchTexture swaps which of two views shows which stream, and
 * updateTextureView rebinds one stream; each then resizes with fit 0, using the resolution
 * VideoCallUserManager holds. All members sit in the companion object, so they are called through
 * the class and share those fields.
 */
package com.jaltabex.lxy.voip

import android.content.Context
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.media.nextrtcsdk.common.MediaType
import com.media.nextrtcsdk.common.NRS_RTCParameters
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel

class VideoCallViewHelp {

    companion object {
        /**
         * Last frame width, height, rotation and fit mode given to setVideoResolution. They are
         * written there before the view is touched, and video_w and video_h are read back within
         * the same call for the rotated swap.
         */
        private var video_w = 0
        private var video_h = 0
        private var video_rotate = 0
        private var fit = 0

        /**
         * 获取小窗口TextureView的拖动触摸监听
         */
        fun getSmallTextureTouchListener(context: Context): View.OnTouchListener {
            /**
             * 小窗口TextureView的触摸处理类
             */
            return object : View.OnTouchListener {
                /**
                 * Drag state lives per listener instance. lastX and lastY hold the previous
                 * pointer position, downX and downY the DOWN position, and ll and rr the snapped
                 * edges.
                 */
                var lastX: Int = 0
                var lastY: Int = 0
                var ll: Int = 0
                var rawX: Int = 0
                var downX: Int = 0
                var rawY: Int = 0
                var downY: Int = 0
                var rr: Int = 0

                /**
                 * Runs for every event and reads the screen size anew each time, so the bounds
                 * follow the current display metrics. Returning false hands the event on to the
                 * view's own onTouchEvent; only a release after a drag returns true.
                 */
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    var screenWidth = 0
                    var screenHeight = 0
                    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
                    screenWidth = displayMetrics.widthPixels
                    screenHeight = displayMetrics.heightPixels

                    when (event.action) {
                        // lastX and lastY are set before dx and dy are taken, so both are 0 here.
                        // This branch only pulls a view that starts out of bounds back inside.
                        MotionEvent.ACTION_DOWN -> {
                            lastX = event.rawX.toInt()
                            lastY = event.rawY.toInt()
                            downX = event.rawX.toInt()
                            downY = event.rawY.toInt()

                            val dx: Int = (event.rawX.toInt()) - lastX
                            val dy: Int = (event.rawY.toInt()) - lastY

                            var left: Int = v.left + dx
                            var top: Int = v.top + dy
                            var right: Int = v.right + dx
                            var bottom: Int = v.bottom + dy

                            // Bounds are 0 to screenWidth across, and 30 down to screenHeight -
                            // 200. The bottom check runs last, so it wins if the view is too tall
                            // for both. Example: screenHeight 2000, height 400 and bottom 1900
                            // give bottom 1800 and top 1400.
                            if (left < 0) {
                                left = 0
                                right = v.width
                            }

                            if (right > screenWidth) {
                                right = screenWidth
                                left = right - v.width
                            }

                            if (top < 30) {
                                top = 30
                                bottom = top + v.height
                            }

                            if (bottom > (screenHeight - 200)) {
                                bottom = screenHeight - 200
                                top = bottom - v.height
                            }
                            v.layout(left, top, right, bottom)

                            lastX = event.rawX.toInt()
                            lastY = event.rawY.toInt()
                            v.postInvalidate()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // dx and dy are the move since the previous event, because lastX and
                            // lastY are reset after each layout. Example: lastX 500 and rawX 520
                            // shift the view 20 px right.
                            val dx: Int = (event.rawX.toInt()) - lastX
                            val dy: Int = (event.rawY.toInt()) - lastY

                            var left: Int = v.left + dx
                            var top: Int = v.top + dy
                            var right: Int = v.right + dx
                            var bottom: Int = v.bottom + dy

                            if (left < 0) {
                                left = 0
                                right = v.width
                            }

                            if (right > screenWidth) {
                                right = screenWidth
                                left = right - v.width
                            }

                            if (top < 30) {
                                top = 30
                                bottom = top + v.height
                            }

                            if (bottom > (screenHeight - 200)) {
                                bottom = screenHeight - 200
                                top = bottom - v.height
                            }
                            v.layout(left, top, right, bottom)

                            lastX = event.rawX.toInt()
                            lastY = event.rawY.toInt()
                            v.postInvalidate()
                        }
                        // rawX and rawY are compared with the DOWN position below to tell a drag
                        // from a tap.
                        MotionEvent.ACTION_UP -> {
                            rawX = event.rawX.toInt()
                            rawY = event.rawY.toInt()

                            // 计算top,left,right,bottom，让窗口靠边
                            val left: Int = v.left
                            val centerX: Int = screenWidth / 2
                            val margin: Int = 20
                            // Both checks can hold, and then the second wins, so the view goes
                            // right when its center is past the screen center and left otherwise.
                            // Example: screenWidth 1080 and width 300 give a threshold of 690.
                            // Left 100 and right 400 give 20..320; left 400 and right 700 give
                            // 760..1060. With a positive width at least one check holds.
                            if (left < centerX + v.width / 2) {
                                ll = margin
                                rr = ll + v.width
                            }

                            if (v.right > centerX + v.width / 2) {
                                rr = screenWidth - margin
                                ll = rr - v.width
                            }
                            // Only x snaps; top and bottom keep the values clamped during the
                            // moves.
                            v.layout(ll, v.top, rr, v.bottom)
                            v.postInvalidate()
                            // 小窗口移动的距离小于20，认为是一次点击
                            if ((Math.abs(rawX - downX) > 20) || (Math.abs(rawY - downY) > 20)) {
                                return true
                            }
                        }
                    }
                    return false
                }
            }
        }

        // 设置视频分辨率
        fun setVideoResolution(
            textureView: TextureView,
            w: Int,
            h: Int,
            rotate: Int,
            fit: Int
        ) {
            // A zero width or height returns before the stored values or the view change, since
            // both sizes are used as divisors below.
            if (w == 0 || h == 0)
                return
            try {
                video_h = h
                video_w = w
                video_rotate = rotate
                // The parameter shadows the field, so the Companion qualifier is needed to store
                // it.
                Companion.fit = fit

                // The cast needs FrameLayout params. If it fails, the catch below prints the error
                // and the view keeps its size, while the fields above already hold the new values.
                val params = textureView.layoutParams as FrameLayout.LayoutParams
                var vw: Int = w
                var vh: Int = h
                // A quarter turn swaps the axes: 1280x720 at 90 is sized as 720x1280. Other
                // rotations, such as 180, keep the order.
                if (rotate == 90 || rotate == 270) {
                    vw = video_h
                    vh = video_w
                }


                // True only when the tag holds the Boolean true; no tag, or any other value,
                // counts as false.
                val isMultiChat: Boolean = textureView.getTag(R.id.tag_video_call_single_big_texture_view) != null &&
                        textureView.getTag(R.id.tag_video_call_single_big_texture_view) is Boolean &&
                        textureView.getTag(R.id.tag_video_call_single_big_texture_view) == true

                // The frame is sized to the box the view fills: its parent for the big view and for
                // fill, the view's own size for the small one. The view's size after an earlier
                // call is that call's result, so it cannot be the big view's or fill's box.
                val box: View = if (isMultiChat || fit != 0) textureView.parent as View else textureView

                // fit 0 scales the frame to fit inside the box. Example: 1280x720 in a width of
                // 1080 gives a height of 607. Other values fill instead: 1280x720 with a height of
                // 1920 gives a width of 3413.
                if (fit == 0) {
                    // A square frame takes the else branch in both modes.
                    if (vw > vh) {
                        params.height = (vh * 1.0 / vw * box.width).toInt()
                        params.width =
                            box.width

                        if (isMultiChat) {
                            // The view is placed on the screen by x and y alone, so the other
                            // axis goes back to the edge a portrait frame may have moved it from.
                            textureView.x = 0f
                            // Centers the view vertically in the root view: a root height of 2000
                            // and a height of 607 give a y of 696.5.
                            val newY = (textureView.rootView.height - params.height) / 2.0f
                            if (textureView?.y != newY) {
                                textureView?.y = newY
                            }
                        }
                    } else {
                        // Portrait fit uses the full box height and scales the width. Example:
                        // 720x1280 in a height of 1920 gives a width of 1080.
                        params.width = (vw * 1.0 / vh * box.height).toInt()
                        params.height = box.height

                        if (isMultiChat) {
                            textureView.y = 0f
                            // Centers horizontally in the root: a root width of 1080 with that
                            // width of 1080 gives an x of 0.
                            val newX =(textureView.rootView.width - params.width) / 2.0f
                            if (textureView?.x != newX) {
                                textureView?.x = newX
                            }
                        }
                    }
                } else {
                    if (vw > vh) {
                        params.width = (vw * 1.0 / vh * box.height).toInt()
                        params.height = box.height
                    } else {
                        // Portrait fill uses the full box width and scales the height: 720x1280 in
                        // a width of 1080 gives a height of 1920.
                        params.height = (vh * 1.0 / vw * box.width).toInt()
                        params.width = box.width
                    }
                }
                // Assigning the params back makes the view request a new layout with the sizes
                // above.
                textureView.layoutParams = params
            } catch (e: Exception) {
                // Errors are printed and swallowed; callers get no sign that the view was not
                // resized.
                e.printStackTrace()
            }
        }


        /**
         * 切换小窗口和大窗口
         */
        fun switchTexture(
            videoViewMap: HashMap<Long, TextureView>,
            rtcChannelInterface: INextRtcChannel
        ) {
            try {
                // Swapping needs exactly two views; any other count leaves everything as is.
                if (videoViewMap.size != 2) {
                    return
                }
                var bigTexutre: TextureView? = null
                var smallTexutre: TextureView? = null
                var bigRtcId: Long = 0
                var smallRtcId: Long = 0
                val itr: MutableIterator<Map.Entry<Long, TextureView>> =
                    videoViewMap.entries.iterator()
                while (itr.hasNext()) {
                    val entry: Map.Entry<Long, TextureView> = itr.next()
                    // The entry keyed by NRS_RTCParameters.getRtcid() is the big one, and any
                    // other key is the small one.
                    if (entry?.key == NRS_RTCParameters.getRtcid()) {
                        bigTexutre = entry?.value
                        bigRtcId = entry?.key!!
                    } else {
                        smallTexutre = entry?.value
                        smallRtcId = entry?.key!!
                    }
                }
                // If no key matched, the views are not swapped, but the renders below are still
                // cleared and rebound.
                if (bigTexutre != null && smallTexutre != null) {
                    // put on keys already present only replaces their views, and the map is no
                    // longer being iterated.
                    videoViewMap.put(bigRtcId, smallTexutre)
                    videoViewMap.put(smallRtcId, bigTexutre)
                }
                // All renderers are cleared before each id is bound to its new view.
                rtcChannelInterface?.clearVideoRenders()
                // This pass stores each id's current camera feed id through
                // VideoCallUserManager.setFeedId. The next pass then looks users up and binds by
                // user.attribute's feedid.
                for (remoteRtcid: Map.Entry<Long, TextureView> in videoViewMap.entries) {
                    VideoCallUserManager.setFeedId(
                        remoteRtcid.key,
                        rtcChannelInterface.getFeedid(remoteRtcid.key, MediaType.camera)
                    )
                }
                for (remoteRtcid: Map.Entry<Long, TextureView> in videoViewMap.entries) {
                    var user: VideoCallUserManager.UserAttribute? = null
                    user = VideoCallUserManager.getUserForRtcId(remoteRtcid.key)

                    // An id with no user, or with no attribute, gets no renderer.
                    user?.attribute?.let {
                        rtcChannelInterface?.setVideoRenderer(
                            it?.feedid,
                            remoteRtcid.value.surfaceTexture
                        )
                    }
                    // Each view is resized with fit 0 to its user's stored resolution; a user
                    // without one leaves the view at its current size.
                    if (user?.resolutionInfo != null) {
                        VideoCallViewHelp.setVideoResolution(
                            remoteRtcid.value,
                            user?.resolutionInfo!!.w,
                            user?.resolutionInfo!!.h,
                            user?.resolutionInfo!!.rotate,
                            0
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception ends the remaining steps and is only printed; steps already done
                // stay in effect.
                e.printStackTrace()
            }
        }

        /**
         * 更新textureVire
         */
        fun updateTextureView(
            mRtcChannelInterface: INextRtcChannel,
            rtcId: Long,
            textureView: TextureView
        ) {
            // Binds the camera feed id taken straight from the channel, not the one stored in
            // VideoCallUserManager.
            mRtcChannelInterface.setVideoRenderer(
                mRtcChannelInterface.getFeedid(
                    rtcId,
                    MediaType.camera
                ), textureView.surfaceTexture
            )
            val user: VideoCallUserManager.UserAttribute? = VideoCallUserManager.getUserForRtcId(rtcId)
            // Resizes with fit 0 only when a resolution is known for rtcId; otherwise the view
            // keeps its size.
            if (user?.resolutionInfo != null) {
                VideoCallViewHelp.setVideoResolution(
                    textureView,
                    user?.resolutionInfo!!.w,
                    user?.resolutionInfo!!.h,
                    user?.resolutionInfo!!.rotate,
                    0
                )
            }
        }


    }
}
