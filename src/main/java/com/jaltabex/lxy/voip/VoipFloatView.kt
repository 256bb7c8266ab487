package com.jaltabex.lxy.voip

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel
import unnamed.OverlaySupport

/**
 * The v1 call's floating window, shown over other apps while the call screen is in the
 * background: the other side's video (or one's own when there is no other stream yet) for a video
 * call, the call time for a voice call. Tapping it brings the call screen back; it can be dragged
 * and settles on the nearer side edge.
 */
class VoipFloatView(private val activity: Activity, private val wm: WindowManager) {

    private var rootView: FrameLayout? = null
    private var timeView: TextView? = null
    private var textureView: TextureView? = null
    private var layoutParams: WindowManager.LayoutParams? = null

    fun showFloatView(
        isVoiceCall: Boolean,
        isGroupCall: Boolean,
        localRtcId: Long?,
        remoteRtcId: Long?,
        channel: INextRtcChannel?
    ) {
        removeView()
        val context = activity.applicationContext
        val density = context.resources.displayMetrics.density
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.BLACK)
        // Video only for a one-to-one video call with a stream to show.
        val videoRtcId = remoteRtcId ?: localRtcId
        val showVideo = !isVoiceCall && !isGroupCall && videoRtcId != null && channel != null
        val width: Int
        val height: Int
        if (showVideo) {
            width = (90 * density).toInt()
            height = (160 * density).toInt()
            val texture = TextureView(context)
            texture.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, w: Int, h: Int) {
                    val feedId = VideoCallUserManager.getUserForRtcId(videoRtcId!!)?.attribute?.feedid
                    channel?.setVideoRenderer(feedId, surface)
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, w: Int, h: Int) {}

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
            root.addView(texture, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            textureView = texture
        } else {
            width = (72 * density).toInt()
            height = (72 * density).toInt()
        }
        val time = TextView(context)
        time.setTextColor(Color.WHITE)
        time.textSize = 12f
        time.gravity = Gravity.CENTER
        val timeParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        timeParams.gravity = if (showVideo) Gravity.BOTTOM else Gravity.CENTER
        root.addView(time, timeParams)
        timeView = time

        val params = WindowManager.LayoutParams()
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        params.format = PixelFormat.RGBA_8888
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        params.gravity = Gravity.TOP or Gravity.START
        params.width = width
        params.height = height
        params.x = context.resources.displayMetrics.widthPixels - width
        params.y = (100 * density).toInt()
        layoutParams = params

        root.setOnTouchListener(DragListener(context))
        try {
            wm.addView(root, params)
            rootView = root
        } catch (e: Exception) {
            e.printStackTrace()
            rootView = null
            textureView = null
            timeView = null
        }
    }

    fun updateCallTime(text: String) {
        timeView?.text = text
    }

    fun removeView() {
        val view = rootView ?: return
        rootView = null
        textureView = null
        timeView = null
        try {
            wm.removeViewImmediate(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun backToCall() {
        val intent = Intent(activity, activity.javaClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private inner class DragListener(context: Context) : View.OnTouchListener {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private val screenWidth = context.resources.displayMetrics.widthPixels
        private var downRawX = 0f
        private var downRawY = 0f
        private var downX = 0
        private var downY = 0
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val params = layoutParams ?: return false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    downX = params.x
                    downY = params.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                        dragging = true
                    }
                    if (dragging) {
                        params.x = downX + dx.toInt()
                        params.y = downY + dy.toInt()
                        update(v, params)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        // settle on the nearer side edge
                        params.x = if (params.x + params.width / 2 < screenWidth / 2) 0 else screenWidth - params.width
                        update(v, params)
                    } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                        backToCall()
                    }
                }
            }
            return true
        }

        private fun update(v: View, params: WindowManager.LayoutParams) {
            try {
                wm.updateViewLayout(v, params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * Where no overlay permission is required, permission is reported as granted.
         */
        @JvmStatic
        fun checkFloatViewPermission(context: Context): Boolean {
            return if (OverlaySupport.isOverlayPermissionRequired()) {
                Settings.canDrawOverlays(context)
            } else true
        }

        /**
         * Explains that the call needs the overlay permission to float; the positive button opens
         * the overlay settings page and then runs onSetting (the call screen moves back).
         */
        @JvmStatic
        fun showFloatAllow(activity: Activity, onSetting: () -> Unit) {
            if (activity.isFinishing) {
                return
            }
            AlertDialog.Builder(activity)
                .setTitle(R.string.video_call_allow_title)
                .setMessage(R.string.video_call_float_allow_content)
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(com.jaltabex.lxy.voip.v2.R.string.video_call_allow_setting) { dialog, _ ->
                    dialog.dismiss()
                    try {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.packageName)
                        )
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    onSetting()
                }
                .show()
        }
    }
}
