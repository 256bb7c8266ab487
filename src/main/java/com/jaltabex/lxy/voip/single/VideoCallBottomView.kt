/*
 * Builds the control bar at the bottom of a one-to-one call screen. It inflates a layout, wires
 * each button to a BottomViewListener callback, and chooses which button groups are visible from
 * the call type, whether the call has started and which side this device is. Clicks go through
 * CustomClickListener, and only onSingleClick forwards them; both accept buttons first check the
 * record-audio and camera permissions. Once startCallDuration is called, a Timer counts elapsed
 * seconds and posts each "mm:ss" string to the UI thread, the duration label and the listener.
 * Every callback is invoked null-safely, so nothing is delivered until setBottomViewListener has
 * been called.
 */
package com.jaltabex.lxy.voip.single

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.media.nextrtcsdk.roomchat.CustomClickListener
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel.MY_NAME
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.voip.R
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class VideoCallBottomView : LinearLayout {
    /**
     * Null until startCallDuration creates it. clearCallDuration cancels it but keeps the
     * reference.
     */
    private var durationTimer: Timer? = null  //计时器
    /**
     * Set once by startCallDuration and never reset, so the timer can be started at most once per
     * instance, even after clearCallDuration.
     */
    private var callDurationStarted = false
    
    /**
     * Host-side callbacks. Click callbacks run from click handlers, and onCallTime runs inside a
     * runnable posted to the duration label, so all of them reach the host on the UI thread.
     */
    interface BottomViewListener {
        fun showPermissionDenyDialog()

        fun onSwapCameraAreaClick()

        fun onHandFreeAreaClick()

        fun onHangupAreaClick()

        fun onSilenceAreaClick()

        fun onAudioAcceptAreaClick()

        fun onAcceptAreaClick()

        fun onSwitchAudioAreaClick()

        fun onCallTime(formatCallDuration: String)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so every instance inflates its layout before wiring
     * the listeners; initListener's lazy lookups need those children to already exist.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
        initListener()
    }

    /**
     * Events raised before this is set are dropped, because each call site uses a null-safe call.
     */
    private var bottomViewListener: BottomViewListener? = null
    /**
     * View.inflate with a non-null root attaches the layout and returns that root, so this holds
     * the bar itself; clearScreen therefore toggles the whole bar.
     */
    private lateinit var inflateView: View

    /**
     * Last formatted duration, rewritten on the UI thread each tick. It starts as "00:00" and is
     * not reset by clearCallDuration.
     */
    var formatCallDuration = "00:00"

    fun setBottomViewListener(bottomViewListener: BottomViewListener) {
        this.bottomViewListener = bottomViewListener
    }

    /**
     * Fast clicks are ignored everywhere. Hangup and accept pass 3000 to CustomClickListener,
     * where the others use its default. The switch-audio and audio-accept listeners sit on the
     * area layouts, while the rest sit on the image buttons.
     */
    private fun initListener() {
        switchAudioArea.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onSwitchAudioAreaClick()
            }
        })

        audioAcceptArea.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                // Both permissions are required. If either is missing, the host is asked to show
                // the deny dialog and the accept callback is skipped.
                if (!getAppManager().permission.hasSelfPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                    bottomViewListener?.showPermissionDenyDialog()
                    return
                }
                bottomViewListener?.onAudioAcceptAreaClick()
            }
        })
        ivSilence.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onSilenceAreaClick()
            }
        })
        ivHangup.setOnClickListener(object : CustomClickListener(3000) {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onHangupAreaClick()
            }
        })
        ivHandFree.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onHandFreeAreaClick()
            }
        })


        ivSwapCamera.setOnClickListener(object : CustomClickListener() {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                bottomViewListener?.onSwapCameraAreaClick()
            }
        })
        ivAccept.setOnClickListener(object : CustomClickListener(3000) {
            override fun onFastClick() {
            }

            override fun onSingleClick() {
                // Same permission gate as the audio-accept area, guarding onAcceptAreaClick.
                if (!getAppManager().permission.hasSelfPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                    bottomViewListener?.showPermissionDenyDialog()
                    return
                }
                bottomViewListener?.onAcceptAreaClick()
            }
        })
    }

    private fun initView(context: Context) {
        inflateView = inflate(context,R.layout.layout_video_call_bottom,this)
    }


    /**
     * Splits seconds into whole minutes and the remainder; duration - duration / 60 * 60 equals
     * duration % 60. For example, 125 gives 2 and 5, shown as "02:05". Minutes are not capped, so
     * 3600 gives "60:00" and 6000 gives "100:00".
     */
    private fun formatCallDuration(duration: Long): String {
        return String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration - duration / 60 * 60)
    }

    /**
     * Each view is looked up on first access inside the inflated layout, so none may be touched
     * before initView has run.
     */
    private val tvDuration by lazy { findViewById<TextView>(R.id.video_call_duration_text) }
    private val switchAudioArea by lazy { findViewById<LinearLayout>(R.id.switch_audio_area) }
    private val ivSwitchAudio by lazy { findViewById<ImageView>(R.id.switch_audio_button) }
    private val tvSwitchAudio by lazy { findViewById<TextView>(R.id.switch_audio_text) }
    private val audioAcceptArea by lazy { findViewById<LinearLayout>(R.id.audio_accept_area) }
    private val ivAudioAccept by lazy { findViewById<ImageView>(R.id.audio_accept_button) }
    private val tvAudioAccept by lazy { findViewById<TextView>(R.id.audio_accept_text) }
    private val silenceArea by lazy { findViewById<LinearLayout>(R.id.silence_area) }
    private val ivSilence by lazy { findViewById<ImageView>(R.id.silence_btn) }
    private val tvSilence by lazy { findViewById<TextView>(R.id.silence_text) }
    private val hangupArea by lazy { findViewById<LinearLayout>(R.id.hangup_area) }
    private val ivHangup by lazy { findViewById<ImageView>(R.id.hangup_btn) }
    private val tvHangup by lazy { findViewById<TextView>(R.id.hangup_text) }
    private val handFreeArea by lazy { findViewById<LinearLayout>(R.id.hands_free_area) }
    private val ivHandFree by lazy { findViewById<ImageView>(R.id.hands_free_btn) }
    private val tvHandFree by lazy { findViewById<TextView>(R.id.hands_free_text) }
    private val swapCameraArea by lazy { findViewById<LinearLayout>(R.id.switch_camera_area) }
    private val ivSwapCamera by lazy { findViewById<ImageView>(R.id.switch_camera_button) }
    private val tvSwapCamera by lazy { findViewById<TextView>(R.id.switch_camera_text) }
    private val acceptArea by lazy { findViewById<LinearLayout>(R.id.accept_area) }
    private val ivAccept by lazy { findViewById<ImageView>(R.id.accept_btn) }
    private val tvAccept by lazy { findViewById<TextView>(R.id.accept_text) }


    /**
     * Created on the first showShake(true) around ivAccept and reused after that.
     */
    private var mShowShakeView: VoipAcceptBtnShakeView? = null

    /**
     * true starts the shake, creating the helper if needed; false stops it only if it was ever
     * created. Any exception is printed and swallowed, so callers never see a failure here.
     */
    fun showShake(isStart: Boolean) {
        try {
            if (isStart) {
                if (mShowShakeView == null) {
                    mShowShakeView = VoipAcceptBtnShakeView(ivAccept)
                }
                mShowShakeView!!.start()
            } else {
                mShowShakeView?.stop()
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
    }

    /**
     * INVISIBLE keeps the bar's layout space, so hiding it does not shift the neighbouring views.
     */
    fun clearScreen(clear: Boolean) {
        inflateView.visibility = if (clear) View.INVISIBLE else View.VISIBLE
    }

    fun startCallDuration() {
        if (callDurationStarted) return
        callDurationStarted = true
        tvDuration.visibility = View.VISIBLE
        // Elapsed milliseconds, captured by the task and incremented on the Timer's background
        // thread.
        var duration: Long = 0
        durationTimer = Timer()
        // The first tick comes after 1000 ms and then every 1000 ms, so the label first reads
        // "00:01" one second after the start.
        durationTimer!!.schedule(object : TimerTask() {
            override fun run() {
                duration += 1000
                // TimerTask.run executes on the Timer thread, so the text update and the listener
                // callback are posted to the UI thread.
                tvDuration.post {
                    formatCallDuration = formatCallDuration(duration / 1000)
                    tvDuration.text = formatCallDuration
                    bottomViewListener?.onCallTime(formatCallDuration)
                }
            }
        }, 1000, 1000)
    }

    /**
     * Hides the label and stops ticking. Because callDurationStarted stays true, a later
     * startCallDuration does nothing.
     */
    fun clearCallDuration() {
        tvDuration.visibility = View.GONE
        durationTimer?.cancel()
    }


    /**
     * Sets the visibility of all seven areas for each combination of inputs. In a voice call,
     * silence, hangup and hands-free are shown, except for a not-yet-started call where myName is
     * not I_AM_ALICE: that side sees only hangup and accept. In a started video call, both sides
     * see switch-audio and hangup, plus swap-camera when isOpenCamera is true. Before a video call
     * starts, I_AM_ALICE sees switch-audio and hangup, and the other side sees audio-accept,
     * hangup and accept.
     */
    fun update(meetingStarted: Boolean, isVoiceCall: Boolean, myName: MY_NAME, isOpenCamera: Boolean) {
        if (isVoiceCall) {
            if (meetingStarted) {
                if (myName == MY_NAME.I_AM_ALICE) {
                    switchAudioArea.visibility = View.GONE
                    audioAcceptArea.visibility = View.GONE

                    silenceArea.visibility = View.VISIBLE
                    hangupArea.visibility = View.VISIBLE
                    handFreeArea.visibility = View.VISIBLE
                    swapCameraArea.visibility = View.GONE
                    acceptArea.visibility = View.GONE
                } else {
                    switchAudioArea.visibility = View.GONE
                    audioAcceptArea.visibility = View.GONE

                    silenceArea.visibility = View.VISIBLE
                    hangupArea.visibility = View.VISIBLE
                    handFreeArea.visibility = View.VISIBLE
                    swapCameraArea.visibility = View.GONE
                    acceptArea.visibility = View.GONE
                }
            } else {
                if (myName == MY_NAME.I_AM_ALICE) {
                    switchAudioArea.visibility = View.GONE
                    audioAcceptArea.visibility = View.GONE

                    silenceArea.visibility = View.VISIBLE
                    hangupArea.visibility = View.VISIBLE
                    handFreeArea.visibility = View.VISIBLE
                    swapCameraArea.visibility = View.GONE

                    acceptArea.visibility = View.GONE
                } else {
                    switchAudioArea.visibility = View.GONE
                    audioAcceptArea.visibility = View.GONE
                    silenceArea.visibility = View.GONE
                    hangupArea.visibility = View.VISIBLE
                    handFreeArea.visibility = View.GONE
                    swapCameraArea.visibility = View.GONE

                    acceptArea.visibility = View.VISIBLE
                }
            }
        } else {
            if (meetingStarted) {
                if (myName == MY_NAME.I_AM_ALICE) {
                    switchAudioArea.visibility = View.VISIBLE
                    audioAcceptArea.visibility = View.GONE

                    silenceArea.visibility = View.GONE
                    hangupArea.visibility = View.VISIBLE
                    handFreeArea.visibility = View.GONE
                    swapCameraArea.visibility = if (isOpenCamera) View.VISIBLE else View.GONE
                    acceptArea.visibility = View.GONE
                } else {
                    switchAudioArea.visibility = View.VISIBLE
                    audioAcceptArea.visibility = View.GONE

                    silenceArea.visibility = View.GONE
                    hangupArea.visibility = View.VISIBLE
                    handFreeArea.visibility = View.GONE
                    swapCameraArea.visibility = if (isOpenCamera) View.VISIBLE else View.GONE
                    acceptArea.visibility = View.GONE
                }
            } else {
                if (myName == MY_NAME.I_AM_ALICE) {
                    switchAudioArea.visibility = View.VISIBLE
                    audioAcceptArea.visibility = View.GONE

                    silenceArea.visibility = View.GONE
                    hangupArea.visibility = View.VISIBLE
                    handFreeArea.visibility = View.GONE
                    swapCameraArea.visibility = View.GONE

                    acceptArea.visibility = View.GONE
                } else {
                    switchAudioArea.visibility = View.GONE
                    audioAcceptArea.visibility = View.VISIBLE
                    silenceArea.visibility = View.GONE
                    hangupArea.visibility = View.VISIBLE
                    handFreeArea.visibility = View.GONE
                    swapCameraArea.visibility = View.GONE

                    acceptArea.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sets the enabled and selected flags on the area layout, not on ivHandFree, which carries the
     * click listener. isHandFreeAreaEnable reads the enabled flag back.
     */
    fun updateHandFreeIcon(enable: Boolean, handFreeOn: Boolean) {
        handFreeArea.isEnabled = enable
        handFreeArea.isSelected = handFreeOn
    }

    /**
     * Selection is applied to the icon itself, unlike hands-free, where it is applied to the
     * surrounding area.
     */
    fun updateSilenceBtn(selected: Boolean) {
        ivSilence.isSelected = selected
    }

    fun isHandFreeAreaEnable(): Boolean {
        return handFreeArea.isEnabled
    }
}
