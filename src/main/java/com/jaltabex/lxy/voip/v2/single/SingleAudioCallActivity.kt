/*
 * Hosts the one-to-one audio call screen. The companion launch hands the call parameters to
 * launchSingleAudioCall on the main thread, and onCreate binds the layout, wires the buttons to
 * the view model and starts coroutines that pass its flows to small collector classes. The view
 * model is an initiator or participant subclass chosen by myName, and meeting start, hang-up and
 * room creation arrive as flow values. While the call is live and the screen stops, a float window
 * and a calling notification take over, and onResume and finish remove the float window again.
 * swapScreenClickNoPermission marks a trip to the float-window permission request, and onStop, the
 * hang-up collector and ON_PREVIOUS_PAGE_RESUME all behave differently while it is set.
 */
package com.jaltabex.lxy.voip.v2.single

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.lxy.uikit.banner.IndicatorView
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VoipNotification
import com.jaltabex.lxy.voip.VoipV2UserExtension
import com.jaltabex.lxy.voip.v2.CallBaseActivity
import com.jaltabex.lxy.voip.v2.R
import com.jaltabex.lxy.voip.v2.anim.VoipBtnShakeHelper
import com.jaltabex.lxy.voip.v2.databinding.ActivityCallV2Binding
import com.jaltabex.lxy.voip.v2.event.VoipTaskToFrontEvent
import com.jaltabex.lxy.voip.v2.event.VoipV2EventMessage
import com.jaltabex.lxy.voip.v2.floating.VoipFloatWindow
import com.jaltabex.lxy.voip.v2.rights.FreeCallDecPanel
import com.jaltabex.lxy.voip.v2.vm.HangUpFrom
import com.jaltabex.lxy.voip.v2.vm.InitiatorSingleAudioCallViewModel
import com.jaltabex.lxy.voip.v2.vm.ParticipantSingleAudioCallViewModel
import com.jaltabex.lxy.voip.v2.vm.SingleAudioBaseViewModel
import com.jaltabex.lxy.voip.v2.vm.viewModelByFactory
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AssetSoundPlayer
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils
import unnamed.SingleClickListener

/**
 * Visibility becomes only VISIBLE or GONE, never INVISIBLE. The exposed callback runs only when
 * the view was not VISIBLE before and is VISIBLE now, so repeating the same value never reports
 * twice.
 */
fun View.changeVisible(visible: Boolean, exposed: (() -> Unit)? = null){
    val isVisible = visibility == View.VISIBLE
    visibility = if (visible) View.VISIBLE else View.GONE
    if (!isVisible && visibility == View.VISIBLE){
        exposed?.invoke()
    }
}

/**
 * Compares this member's uid with the current user's contact uid. The result is read fresh on
 * every access.
 */
val VoipV2UserExtension.isSelf: Boolean
get() = uid == appManager.contact.getSelfContactItemInfo()?.uid

/**
 * Vibrates once for the given milliseconds, using the API that matches the running SDK level.
 */
@SuppressLint("VibratorServiceCast")
fun AppCompatActivity.vibrate(millis: Long) {
    // Every failure is swallowed, so a vibration that cannot run never interrupts the caller, such
    // as a tip update.
    try {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        // Devices without vibration hardware return here silently.
        if (!vibrator.hasVibrator()) return

        // Below API 26 there is no VibrationEffect, so the deprecated duration-only call is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(millis)
        }
    } catch (_: Throwable) {

    }
}


class SingleAudioCallActivity : CallBaseActivity() {
    companion object {
        fun launch(
            context: Context,
            roomId: String?,
            roomUrl: String?,
            roomToken: String?,
            toId: String,
            callName: IVoipManager.VOIP_CALL_NAME,
            mediaType: IVoipManager.VOIP_MEDIA_TYPE,
            bizType: IVoipManager.VOIP_BIZ_TYPE,
            memberList: ArrayList<VoipV2UserExtension>
        ) {
            // Logs the room id and each member's uid with its inviter flag. This helps when
            // tracing which side started the call.
            Logger.debug(
                "voip-v2",
                "roomId = $roomId memberList = ${memberList.map { "${it.uid} , inviter = ${it.isInviter}" }}"
            )
            // Starting the screen is posted to the main thread, so callers may invoke launch from
            // any thread. Note that launchSingleAudioCall takes its arguments in a different order
            // from launch's own parameters.
            mainThread({
                launchSingleAudioCall(
                    context, callName, mediaType, bizType, roomId, roomUrl, roomToken, toId, memberList
                )
            })
        }
    }

    override val pageId: Int = 901
    override fun getLocalClass(): Class<*> = SingleAudioCallActivity::class.java

    private lateinit var mWindowManager: WindowManager
    lateinit var mBinding: ActivityCallV2Binding

    private val pagerAdapter by lazy { TipsBannerPagerAdapter(this) }
    /**
     * ALICE gets the initiator view model and any other name gets the participant one. The factory
     * reads myName when it runs, and both variants receive the service bridge, the launch intent
     * and the application.
     */
    internal val viewModel: SingleAudioBaseViewModel by viewModelByFactory<SingleAudioBaseViewModel> {
        val action = ForegroundServiceActionImpl(this)
        if (myName == IVoipManager.VOIP_CALL_NAME.ALICE) {
            InitiatorSingleAudioCallViewModel(action, intent, application)
        } else {
            ParticipantSingleAudioCallViewModel(action, intent, application)
        }
    }
    /**
     * This is lazy because it needs mBinding, which exists only after onCreate inflates the
     * layout.
     */
    private val acceptShakeHelper: VoipBtnShakeHelper by lazy { VoipBtnShakeHelper(mBinding.acceptBtn) }
    /**
     * Set only when the float-window icon is tapped without permission. Cleared by finish,
     * onDestroy, onResume and ON_PREVIOUS_PAGE_RESUME.
     */
    var swapScreenClickNoPermission = false
    /**
     * The first member who is not the current user, or null when there is no list or no such
     * member. It is computed on first read and never refreshed afterwards.
     */
    val tUid: String? by lazy { mUserList?.firstOrNull { !it.isSelf }?.uid }

    /**
     * Every exit through finish stops the ringtone and plays the close effect. onDestroy alone
     * does neither.
     */
    override fun finish() {
        swapScreenClickNoPermission = false
        VoipFloatWindow.uninstall()
        stopRingtone()
        playCloseSoundEffect()
        super.finish()
    }

    /**
     * onDestroy also removes the float window and stops the shake. This covers a teardown that
     * does not pass through finish.
     */
    override fun onDestroy() {
        swapScreenClickNoPermission = false
        VoipFloatWindow.uninstall()
        stopShakeAcceptBtn()
        EventBusHelper.getInstance().unregister(this@SingleAudioCallActivity)
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is balanced by the unregister call in onDestroy and is what delivers
        // onMessageEvent.
        EventBusHelper.getInstance().register(this)
        mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        mBinding = ActivityCallV2Binding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The runnable fires once before the first draw and the listener then removes itself, so
        // the call-state check and the show event are not repeated.
        OneShotPreDrawListener.add(mBinding.root, DoOnPreDrawRunnable(mBinding.root, this))

        mBinding.powerContainer.setOnClickListener {
            getAppManager().monitor.event.onEvent(
                EventId.KX_VOICECALL_POWER_CLICK, EventReportType.CLICK,
                mapOf("tuid" to tUid)
            )
            // The payment sheet is opened with the voice-call source and the same tuid that the
            // click event reports.
            getAppManager().payment.openPowerPay(
                POWER_PAY_SOURCE.AIHUMAN_VOICECALL,
                0,
                POWER_TYPE.PAY,
                tUid
            )
        }
        mBinding.floatWindowIcon.setOnClickListener(View.OnClickListener {
            // Without permission, the flag is raised before the permission request opens. This
            // keeps onStop from installing the float window and keeps a hang-up from finishing
            // while the user is away.
            if (!VoipFloatWindow.hasFloatViewPermission(this)) {
                swapScreenClickNoPermission = true
                VoipFloatWindow.installWithPermission(application)
            } else {
                // With permission, only the task goes to the back. onStop then installs the float
                // window.
                with(VoipFloatWindow) { moveTaskToBackSafe() }
            }
        })

        mBinding.acceptBtn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick() {
                // The ringtone is stopped before the accept request is sent, so it does not keep
                // playing while the call connects.
                stopRingtone()
                viewModel.acceptCall()
            }
        })
        mBinding.handsFreeBtn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick() {
                viewModel.toggleHandsFreeState()
            }
        })
        mBinding.microphoneStateIcon.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick() {
                viewModel.toggleMicrophoneState()
            }
        })
        mBinding.hangUpBtn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick() {
                viewModel.doHangUp(HangUpFrom.HANG_UP_BTN)
            }
        })
        mBinding.banner.setAutoPlay(true)
        val mIndicator = IndicatorView(mBinding.banner.context)
        mIndicator.setIndicatorSpacing(4f)
        mIndicator.setIndicatorColor(mIndicator.context.getColor(color.new_ui_color_D2_A15))
        mIndicator.setIndicatorSelectorColor(mIndicator.context.getColor(color.new_ui_color_D2_A60))
        mBinding.banner.setIndicator(mIndicator)
        // The adapter reads its pages from viewModel.banner on every bind, so it must be set
        // before any banner update arrives.
        mBinding.banner.setAdapter(pagerAdapter)
        mBinding.freeCallTip.setOnClickListener {
            // Nothing happens when there is no other party, because the panel needs that uid.
            tUid?.let {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_VOICECALL_RULEQUESTION_CLICK, EventReportType.CLICK,
                    mapOf("tuid" to tUid)
                )
                FreeCallDecPanel.show(supportFragmentManager, it)
            }
        }

        lifecycleScope.launch {
            // The list itself is not used. Each non-null list only tells the adapter to re-read
            // viewModel.banner, and a null value leaves the current pages in place.
            viewModel.banner.collect { bannerList ->
                bannerList?.let { list ->
                    pagerAdapter.notifyDataSetChanged()
                }
            }
        }
        lifecycleScope.launch {
            // CREATED lasts until destroy, so power values are collected for the whole life of the
            // screen.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectPower(this@SingleAudioCallActivity)
            }
        }

        // The power collector is launched before the fetch is requested.
        viewModel.fetchPower()
        lifecycleScope.launch {
            viewModel.toast.collect(ToastCollector)
        }
        lifecycleScope.launch {
            // Once the meeting starts, the ringing state ends: the status text, the ringtone, the
            // button shake and the accept button all go away.
            viewModel.meetingStart.collect { meetingStart ->
                if (meetingStart) {
                    clearConnectionMsg()
                    stopRingtone()
                    stopShakeAcceptBtn()

                    mBinding.acceptArea.visibility = View.GONE
                }
            }
        }

        lifecycleScope.launch {
            viewModel.hangUp.collect { hangUp ->
                if (hangUp) {
                    // While the user is away granting the float-window permission, a hang-up does
                    // not close the screen.
                    if (swapScreenClickNoPermission) {
                        return@collect
                    }
                    // finish plays the close effect, so a second hang-up value after finishing has
                    // begun is ignored rather than playing it twice.
                    if (isDestroyed || isFinishing) {
                        return@collect
                    }
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.callDuration.collect(CallDurationCollector(this@SingleAudioCallActivity))
        }

        // The microphone state is watched once the room exists (registerAfterRoomCreated). The
        // audio route is collected only while RESUMED and set again each time the screen resumes.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectAudioDevices(this@SingleAudioCallActivity)
            }
        }
        // A null or empty tip hides the tip text; any other shows it with a short vibration.
        lifecycleScope.launch {
            viewModel.tip.collect(TipTextCollector(this@SingleAudioCallActivity))
        }

        // Once the view model reports the room as created, the room's own flows are watched.
        lifecycleScope.launch {
            viewModel.roomCreated.collect(RoomCreatedCollector(this@SingleAudioCallActivity))
        }

        lifecycleScope.launch {
            viewModel.freeTimeOutCountDown.collect(FreeCallTipCollector(this@SingleAudioCallActivity))
        }

        // Permission is requested before initState starts the ringtone. The outcome comes back
        // through onPermissionGranted or onPermissionDenied.
        requestPermission()
        initState()
    }

    /**
     * The initiator sees the microphone and hands-free controls, while the other side sees the
     * accept button. The hang-up button shows for both.
     */
    private fun initState() {
        val isInitiator = viewModel.isInitiator()
        mBinding.microphoneStateArea.visibility = if (isInitiator) View.VISIBLE else View.GONE
        mBinding.hangUpArea.visibility = View.VISIBLE
        mBinding.handsFreeArea.visibility = if (viewModel.isInitiator()) View.VISIBLE else View.GONE
        mBinding.acceptArea.visibility = if (!viewModel.isInitiator()) View.VISIBLE else View.GONE
        // Both roles hear the ringtone. startRingtone passes whether this side is ALICE.
        startRingtone()
        updateUserInfo()

        // The shake is started for both roles, even when the accept area is hidden.
        startShakeAcceptBtn()
    }

    /**
     * Treats a call that has hung up as finished too, so event handlers do not bring a closing
     * call back to the front.
     */
    private fun isDestroy(): Boolean = isFinishing || isDestroyed || viewModel.hangUp.value

    override fun onStop() {
        super.onStop()
        // During the permission trip, no notification or float window is shown.
        if (swapScreenClickNoPermission) {
            return
        }
        // Only a live call gets the calling notification and the float window.
        if (viewModel.hangUp.value == false) {
            VoipNotification.setNotificationCalling(IVoipManager.VOIP_MEDIA_TYPE.AUDIO, false, getLocalClass())
            VoipFloatWindow.installWithoutPermission(application)
            if (!viewModel.isMeetStarted()) {
                VoipFloatWindow.update("等待接听")
            } else {
                // callDuration is divided by 1000 before formatting, so 65000 passes 65.
                VoipFloatWindow.update(SingleAudioBaseViewModel.formatCallDuration(viewModel.callDuration.value / 1000))
            }
        }
    }


    /**
     * Only members other than the current user are shown. If several such members exist, the last
     * one's avatar, name and message remain.
     */
    private fun updateUserInfo() {
        mUserList?.takeIf { it.isNotEmpty() }?.forEach {
            if (!it.isSelf) {
                ImageLoader2
                    .with(getApplicationContext(getAppShared()))
                    .asBitmap()
                    .load(ImageUrlUtils.resolveUrl(it.avatar))
                    .into(mBinding.avatar)
                // The same avatar is loaded a second time, blurred and cross-faded, as the page
                // background.
                ImageLoader2
                    .with(getApplicationContext(getAppShared()))
                    .load(ImageUrlUtils.resolveUrl(it.avatar))
                    .transform(BlurTransformation(14, 3))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mBinding.backgroundImage)

                mBinding.nickname.text = it.nickname
                // ALICE shows the waiting-for-accept text and any other name shows the invite
                // text. meetingStart clears either one.
                if (myName == IVoipManager.VOIP_CALL_NAME.ALICE) {
                    sendConnectionMsg(R.string.waiting_for_accepting)
                } else {
                    sendConnectionMsg(R.string.invite_audio_call)
                }
            }
        }
    }

    override fun onPermissionGranted() {
        // Only the view model acts on a grant. The screen itself changes nothing.
        viewModel.onPermissionGranted()
    }

    override fun onPermissionDenied() {
        showDenyDialog()
    }


    /**
     * Each call launches its own coroutine. The room-bound block runs only while RESUMED and
     * restarts on every resume.
     */
    internal fun registerAfterRoomCreated() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED, block = afterRoomCreatedBlock(this@SingleAudioCallActivity))
        }
    }

    internal fun sendConnectionMsg(@StringRes prompt: Int) {
        mBinding.connectionMsg.visibility = View.VISIBLE
        mBinding.connectionMsg.setText(prompt)
    }

    /**
     * The message is hidden as GONE, so its space collapses once the meeting starts.
     */
    internal fun clearConnectionMsg() {
        mBinding.connectionMsg.text = ""
        mBinding.connectionMsg.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The screen is in front again, so the permission trip is over and the float window is no
        // longer needed.
        swapScreenClickNoPermission = false
        VoipFloatWindow.uninstall()
    }

    private fun startRingtone() {
        AssetSoundPlayer.play(
            "sound/voip_ringtone.mp3",
            myName == IVoipManager.VOIP_CALL_NAME.ALICE,
            true
        )
    }

    private fun startShakeAcceptBtn() {
        // runCatching also covers a call made before mBinding exists, where reading the lazy
        // helper would throw.
        runCatching {
            acceptShakeHelper.start()
        }
    }

    internal fun stopRingtone() {
        runCatching {
            AssetSoundPlayer.stop()
        }
    }

    internal fun stopShakeAcceptBtn() {
        runCatching {
            acceptShakeHelper.stop()
        }
    }

    /**
     * Plays the close sound once. The second and third arguments are false, unlike the ringtone
     * call.
     */
    internal fun playCloseSoundEffect() {
        runCatching {
            AssetSoundPlayer.play("sound/close.mp3", false, false)
        }
    }

    /**
     * Events arrive on the main thread, so the views and the task can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoipV2EventMessage) {
        Logger.debug("voip-v2", "onMessageEvent(eventType=$event)")
        // The view model sees every event first. When it reports the event as a hang-up it has
        // handled, nothing below runs.
        if (viewModel.handleMsgHangUpEvent(event)) {
            return
        }
        when (event) {
            VoipV2EventMessage.MOVE_TASK_TO_FRONT -> {
                if (!isDestroy()) {
                    moveTaskToFront()
                }
            }

            VoipV2EventMessage.ON_PREVIOUS_PAGE_RESUME -> {
                // This event acts only after a permission trip. The flag is cleared first so the
                // event brings the task forward at most once.
                if (swapScreenClickNoPermission) {
                    swapScreenClickNoPermission = false
                    if (isDestroy()) {
                        return
                    }
                    moveTaskToFront()
                }
            }

            else -> {}
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A relaunch of this screen is announced as a task-to-front event and is not handled here.
        EventBusHelper.getInstance().post(VoipTaskToFrontEvent())
    }


}
