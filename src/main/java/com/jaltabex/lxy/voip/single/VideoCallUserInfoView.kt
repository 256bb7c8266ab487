/*
 * Shows the other party's name, avatar and call status during a one-to-one call, using two
 * parallel layouts: one for video calls and one for audio calls. updateUserInfo picks the visible
 * layout from the original call type and fills both layouts with the same name and avatar.
 * updateConnectStatus and switchToAudioCall then change only the status lines or which layout is
 * shown. clearScreen and hideUserInfoArea hide content without changing the stored text.
 */
package com.jaltabex.lxy.voip.single

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.media.nextrtcsdk.roomchat.IZMRoomChat.CallingType
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel.MY_NAME
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.lxy.voip.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils

class VideoCallUserInfoView : FrameLayout {

    /**
     * inflate with a non-null root returns that root, so this holds this view itself and
     * clearScreen hides the whole widget.
     */
    private lateinit var inflateView: View

    /**
     * The video and audio fields are mirrored, and each update writes both sets so that switching
     * visibility never shows stale text.
     */
    private lateinit var videoUserInfoArea: LinearLayout
    private lateinit var videoAvatarIcon: KxAvatarView
    private lateinit var tvVideoUserInfoName: TextView
    private lateinit var tvVideoUserInfoStatus: TextView

    private lateinit var audioUserInfoArea: LinearLayout
    private lateinit var audioAvatarIcon: KxAvatarView
    private lateinit var tvAudioUserInfoName: TextView
    private lateinit var tvAudioUserInfoStatus: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Every findViewById call below searches the views added by this inflation, so it must run
        // first.
        inflateView = inflate(context, R.layout.layout_video_call_userinfo_view, this)

        videoUserInfoArea = findViewById(R.id.video_user_info_area)
        videoAvatarIcon = findViewById(R.id.video_user_info_portrait)
        tvVideoUserInfoName = findViewById(R.id.video_user_info_name)
        tvVideoUserInfoStatus = findViewById(R.id.video_user_info_status)

        audioUserInfoArea = findViewById(R.id.audio_user_info_area)
        audioAvatarIcon = findViewById(R.id.audio_user_info_portrait)
        tvAudioUserInfoName = findViewById(R.id.audio_user_info_name)
        tvAudioUserInfoStatus = findViewById(R.id.audio_user_info_status)
    }

    fun clearScreen(clear: Boolean) {
        // INVISIBLE rather than GONE keeps the widget's space, so neighbouring views do not shift
        // when the screen is cleared.
        inflateView.visibility = if (clear) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Unlike the other methods, this leaves neither area visible until updateUserInfo or
     * switchToAudioCall runs again.
     */
    fun hideUserInfoArea() {
        videoUserInfoArea.visibility = View.GONE
        audioUserInfoArea.visibility = View.GONE
    }

    fun switchToAudioCall() {
        videoUserInfoArea.visibility = View.GONE
        audioUserInfoArea.visibility = View.VISIBLE
        // Only the audio status is set here because the video area has just been hidden.
        tvAudioUserInfoStatus.setText(R.string.invite_audio_call)
    }

    fun updateConnectStatus(show: Boolean, myName: MY_NAME, originCallType: CallingType) {
        // Hiding the status lines leaves area visibility and names untouched.
        if (!show) {
            tvVideoUserInfoStatus.visibility = View.GONE
            tvAudioUserInfoStatus.visibility = View.GONE
        } else {
            tvVideoUserInfoStatus.visibility = View.VISIBLE
            tvAudioUserInfoStatus.visibility = View.VISIBLE

            // I_AM_ALICE always gets the waiting text whatever the call type. Otherwise the call
            // type picks the text: CALL_TYPE_AUDIO gives invite_audio_call and any other type
            // gives invite_video_call.
            if (myName === MY_NAME.I_AM_ALICE) {
                tvVideoUserInfoStatus.setText(R.string.waiting_for_accepting)
                tvAudioUserInfoStatus.setText(R.string.waiting_for_accepting)
            } else if (originCallType === CallingType.CALL_TYPE_AUDIO) {
                tvVideoUserInfoStatus.setText(R.string.invite_audio_call)
                tvAudioUserInfoStatus.setText(R.string.invite_audio_call)
            } else {
                tvVideoUserInfoStatus.setText(R.string.invite_video_call)
                tvAudioUserInfoStatus.setText(R.string.invite_video_call)
            }
        }
    }

    fun updateUserInfo(originCallType: CallingType, name: String, avatarUrl: String) {
        // CALL_TYPE_AUDIO shows the audio area, and every other call type shows the video area.
        if (originCallType === CallingType.CALL_TYPE_AUDIO) {
            videoUserInfoArea.visibility = View.GONE
            audioUserInfoArea.visibility = View.VISIBLE
        } else {
            videoUserInfoArea.visibility = View.VISIBLE
            audioUserInfoArea.visibility = View.GONE
        }

        // Both names are set so that a later switchToAudioCall shows the right name without
        // another update.
        tvVideoUserInfoName.text = name
        tvAudioUserInfoName.text = name

        // The loader gets the application context, not this view's context.
        appShared.applicationContext.let {
            //加载用户头像
            ImageLoader2.with(it)
                .asBitmap()
                .load(ImageUrlUtils.resolveUrl(avatarUrl))
                .into(videoAvatarIcon)

            // The same URL is resolved and loaded a second time, once for each avatar view, so
            // whichever area is visible has the picture.
            ImageLoader2.with(it)
                .asBitmap()
                .load(ImageUrlUtils.resolveUrl(avatarUrl))
                .into(audioAvatarIcon)
        }
    }
}
