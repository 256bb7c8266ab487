/*
 * A LinearLayout that is the bottom control bar of a group video call. At construction it inflates
 * its own layout and attaches click handlers that forward to one registered
 * GroupBottomViewListener. The host drives it through update, updateHandFreeIcon, updateSilenceBtn
 * and the duration methods, which show or hide button areas, set selection states and run a
 * once-per-second call clock. The lazy child lookups only resolve after initView has inflated the
 * layout, and the constructor makes sure of this by calling initView before initListener.
 */
package com.jaltabex.lxy.voip.group

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.media.nextrtcsdk.roomchat.CustomClickListener
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.voip.R
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class VideoCallGroupBottomView : LinearLayout {

    /**
     * Each lazy lookup runs findViewById once, on first access, against the children inflated into
     * this view, and caches the result after that.
     */
    private val tvDuration: TextView by lazy { findViewById(R.id.group_duration_text) }
    private val silenceArea: LinearLayout by lazy { findViewById(R.id.group_silence_area) }
    private val ivSilence: ImageView by lazy { findViewById(R.id.group_silence_btn) }
    private val tvSilence: TextView by lazy { findViewById(R.id.group_silence_text) }

    private val handFreeArea: LinearLayout by lazy { findViewById(R.id.group_hands_free_area) }
    private val ivHandFree: ImageView by lazy { findViewById(R.id.group_hands_free_btn) }
    private val tvHandFree: TextView by lazy { findViewById(R.id.group_hands_free_text) }

    private val openCameraArea: LinearLayout by lazy { findViewById(R.id.group_open_camera_area) }
    private val ivOpenCamera: ImageView by lazy { findViewById(R.id.group_open_camera_btn) }
    private val tvOpenCamera: TextView by lazy { findViewById(R.id.group_open_camera_text) }

    private val hangupArea: LinearLayout by lazy { findViewById(R.id.group_hangup_area) }
    private val ivHangup: ImageView by lazy { findViewById(R.id.group_hangup_btn) }
    private val tvHangup: ImageView by lazy { findViewById(R.id.group_hangup_text) }

    private val acceptArea: LinearLayout by lazy { findViewById(R.id.group_accept_area) }
    private val ivAccept: ImageView by lazy { findViewById(R.id.group_accept_btn) }
    private val tvAccept: TextView by lazy { findViewById(R.id.group_accept_text) }
    private val ivSwapCamera: ImageView by lazy { findViewById(R.id.group_camera_swap_btn) }
    /**
     * durationTimer is set by startCallDuration and cancelled by clearCallDuration.
     * callDurationStarted stays true once set, so after a clear, a later startCallDuration returns
     * early and never starts a new clock.
     */
    private var durationTimer: Timer? = null
    private var callDurationStarted = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The two shorter constructors delegate here, so every construction path inflates the layout
     * before any listener is attached to the looked-up children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
        initListener()
    }

    /**
     * Splits a count of whole seconds into minutes and remaining seconds, for example 125 gives
     * "02:05". Minutes are not capped or rolled into hours, so 3725 gives "62:05".
     */
    internal fun formatCallDuration(duration: Long): String {
        val minute = duration / 60
        val second = duration - minute * 60
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second)
    }

    /**
     * Handlers sit on the ImageViews, not on the surrounding areas. Only onSingleClick forwards to
     * the listener and every onFastClick is empty, so clicks that CustomClickListener classes as
     * fast are dropped. Hangup and accept construct it with 3 * 1000L, while the other buttons use
     * its default constructor.
     */
    private fun initListener() {
        ivSilence.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onSilenceAreaClick()
            }
        })
        ivHandFree.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onHandFreeAreaClick()
            }
        })
        ivOpenCamera.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onOpenCameraAreaClick()
            }
        })
        ivHangup.setOnClickListener(object : CustomClickListener(3 * 1000L) {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onHangupAreaClick()
            }
        })
        ivAccept.setOnClickListener(object : CustomClickListener(3 * 1000L) {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                // Accepting needs both RECORD_AUDIO and CAMERA to be granted. If either is
                // missing, only showPermissionDenyDialog is called and onAcceptAreaClick is
                // skipped.
                if (!appManager.permission.hasSelfPermissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    )
                ) {
                    bottomViewListener?.showPermissionDenyDialog()
                    return
                }
                bottomViewListener?.onAcceptAreaClick()
            }
        })

        ivSwapCamera.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onSwapCameraAreaClick()
            }
        })
    }

    private var inflateView: View? = null
    private fun initView(context: Context) {
        inflateView =
            inflate(context, R.layout.layout_video_call_group_bottom, this)
    }

    /**
     * Stays null until setBottomViewListener is called. Until then, every click and clock tick
     * reaches only a safe call and does nothing.
     */
    private var bottomViewListener: GroupBottomViewListener? = null

    /**
     * Hides the clock and stops the timer but leaves callDurationStarted set, so the clock cannot
     * be started again on this view.
     */
    fun clearCallDuration() {
        tvDuration.visibility = View.GONE
        durationTimer?.cancel()
    }

    /**
     * Reports the enabled flag last written by updateHandFreeIcon.
     */
    fun isHandFreeAreaEnable() = handFreeArea.isEnabled

    fun setBottomViewListener(bottomViewListener: GroupBottomViewListener) {
        this.bottomViewListener = bottomViewListener
    }

    /**
     * Shares tvDuration with the call clock, so showing waiting text and showing the duration
     * toggle the same view.
     */
    fun showWaitingAcceptText(show: Boolean) {
        tvDuration.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The guard makes repeated calls harmless. The Timer runs its task on its own background
     * thread, first after 1000 ms and then every 1000 ms. The task adds 1000 to the captured
     * millisecond counter and posts the text update to tvDuration's thread. For example, on the
     * third tick duration is 3000, showDuration is 3, and both the label and onCallTime get
     * "00:03".
     */
    fun startCallDuration() {
        if (callDurationStarted) return
        callDurationStarted = true
        tvDuration.visibility = View.VISIBLE
        tvDuration.text = ""
        var duration = 0L
        durationTimer = Timer()
        durationTimer?.schedule(object : TimerTask() {
            override fun run() {
                duration += 1000
                tvDuration.post {
                    val showDuration = duration / 1000
                    val timeString = formatCallDuration(showDuration)
                    tvDuration.text = timeString
                    bottomViewListener?.onCallTime(timeString)
                }
            }
        }, 1000, 1000)
    }

    /**
     * Once the meeting has started, both branches give the same layout: every control shows,
     * accept hides, and the swap button shows only while the camera is open. Before the start,
     * I_AM_ALICE and I_AM_CHARLIE get that same in-call layout. Any other value shows only hangup
     * and accept, and openCameraArea's selection is left untouched.
     */
    fun update(meetingStarted: Boolean, myName: INextRtcChannel.MY_NAME, isOpenCamera: Boolean) {
        if (meetingStarted) {
            if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE) {
                silenceArea.visibility = View.VISIBLE
                handFreeArea.visibility = View.VISIBLE
                openCameraArea.visibility = View.VISIBLE
                openCameraArea.isSelected = isOpenCamera
                hangupArea.visibility = View.VISIBLE
                acceptArea.visibility = View.GONE
                ivSwapCamera.visibility = if (isOpenCamera) View.VISIBLE else View.GONE
            } else {
                silenceArea.visibility = View.VISIBLE
                handFreeArea.visibility = View.VISIBLE
                openCameraArea.visibility = View.VISIBLE
                openCameraArea.isSelected = isOpenCamera
                hangupArea.visibility = View.VISIBLE
                acceptArea.visibility = View.GONE
                ivSwapCamera.visibility = if (isOpenCamera) View.VISIBLE else View.GONE
            }
        } else {
            if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE ||
                myName == INextRtcChannel.MY_NAME.I_AM_CHARLIE
            ) {
                silenceArea.visibility = View.VISIBLE
                handFreeArea.visibility = View.VISIBLE
                openCameraArea.visibility = View.VISIBLE
                openCameraArea.isSelected = isOpenCamera

                hangupArea.visibility = View.VISIBLE
                acceptArea.visibility = View.GONE
                ivSwapCamera.visibility = if (isOpenCamera) View.VISIBLE else View.GONE
            } else {
                silenceArea.visibility = View.GONE
                handFreeArea.visibility = View.GONE
                openCameraArea.visibility = View.GONE
                hangupArea.visibility = View.VISIBLE
                acceptArea.visibility = View.VISIBLE
                ivSwapCamera.visibility = View.GONE
            }
        }
    }


    /**
     * Enabled and selected are set on the area container, whereas the silence state is set on its
     * ImageView.
     */
    fun updateHandFreeIcon(enable: Boolean, handFreeOn: Boolean) {
        handFreeArea.isEnabled = enable
        handFreeArea.isSelected = handFreeOn
    }

    fun updateSilenceBtn(selected: Boolean) {
        ivSilence.isSelected = selected
    }

    /**
     * Click callbacks fire from the button handlers above. onCallTime fires once per clock tick
     * from the posted runnable, with the mm:ss string.
     */
    interface GroupBottomViewListener {
        fun onSilenceAreaClick()
        fun onHandFreeAreaClick()
        fun onOpenCameraAreaClick()
        fun onHangupAreaClick()
        fun onAcceptAreaClick()
        fun showPermissionDenyDialog()
        fun onSwapCameraAreaClick()

        fun onCallTime(formatCallDuration: String)
    }


}
