/*
 * Shows a full-screen waiting dialog with an hour/minute/second countdown, a booking button and an
 * add-contacts button. The companion's show() waits until the host lifecycle is resumed, then
 * showNow() reuses or creates the fragment under one tag. The view model's LiveData drive the
 * screen: toast text, booking status and the remaining milliseconds. The countdown is scheduled in
 * onResume and cancelled in onPause, and the dialog dismisses itself once the remaining time
 * reaches zero. Booking needs notifications enabled; otherwise a permission guide opens, and a
 * flag lets onResume retry the booking when the user returns.
 */
package com.jaltabex.main.maintab.discover2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.main.databinding.LayoutFragmentAiAgentPromptBinding
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission.threadnotifyguide.NotificationPermissionGuide
import com.jaltabex.lxy.permission.threadnotifyguide.PermissionGuideType
import com.jaltabex.lxy.uikit.R as UikitR
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.nullOr
import java.util.Locale
import unnamed.CustomToast

class AiAgentWaitingPrompt : DialogFragment() {
    companion object {
        private const val AGENT_PROMPT_TAG = "agent_prompt_tag"
        private const val EXTRA_SOURCE = "extra_source"

        fun show(
            fragmentManager: FragmentManager,
            lifecycle: Lifecycle,
            eventSource: String
        ) {
            // If the host is already resumed the dialog shows at once; otherwise an observer waits
            // for the next ON_RESUME.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                showNow(fragmentManager, eventSource)
            } else {
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                showNow(fragmentManager, eventSource)
                                // Removing the observer inside its own callback makes it one-shot,
                                // so later resumes of the host do not show the dialog again.
                                source.lifecycle.removeObserver(this)
                            }

                            else -> {}
                        }
                    }
                })
            }
        }

        private fun showNow(fragmentManager: FragmentManager, eventSource: String) {
            // Looking up the tag first avoids stacking a second copy; if a copy exists, its stored
            // source is kept and this eventSource is ignored.
            var dialogFragment: AiAgentWaitingPrompt? =
                fragmentManager.findFragmentByTag(AGENT_PROMPT_TAG) as? AiAgentWaitingPrompt
            if (dialogFragment == null) {
                dialogFragment = AiAgentWaitingPrompt()
                // A newly constructed fragment has null arguments, so a bundle must exist before
                // the source can be stored.
                if (dialogFragment.arguments == null) dialogFragment.arguments = bundleOf()
                dialogFragment.arguments?.putString(EXTRA_SOURCE, eventSource)
            }
            if (dialogFragment.isAdded.not()) {
                // Any exception from showNow, for example after the host has saved its state, is
                // swallowed, and the dialog is simply not shown.
                kotlin.runCatching {
                    dialogFragment.showNow(fragmentManager, AGENT_PROMPT_TAG)
                }
            }
        }
    }

    private lateinit var binding: LayoutFragmentAiAgentPromptBinding

    private val vm by viewModels<AiAgentWaitingPromptVM>()

    private fun booking() {
        // Once booked, further clicks do nothing.
        if (vm.liveBookingStatus.value == true) return
        if (getAppManager().notification.isNotificationEnable()) {
            vm.requestBooking()
        } else {
            notificationPermissionGuide()
        }
    }

    private fun initLiveData() {
        vm.liveToast.observe(viewLifecycleOwner) {
            CustomToast.makeText(getAppShared().application, it, Toast.LENGTH_SHORT).show()
        }
        // Only a true status changes the button; false or null leave the current look in place.
        vm.liveBookingStatus.observe(viewLifecycleOwner) {
            if (it == true) {
                // Sets the booked-state label, colour and icon.
                context?.let { ctx ->
                    binding.apply {
                        bookingTxt.text = "已预约"
                        bookingTxt.setTextColor(
                            ctx.resources.getColor(UikitR.color.new_ui_color_F2,ctx.theme)
                        )
                        bookingTxt.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_agent_prompt_has_book,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        }
        vm.liveMillisUntilFinished.observe(viewLifecycleOwner) {
            if (it > 0) {
                // Example: 3,725,000 ms gives t = 3725, hour = 1, t = 125, min = 2, sec = 5, shown
                // as "01", "02", "05". Hours are not capped, so 100 hours or more shows three
                // digits.
                var t = it / 1000
                val hour = t / (60 * 60)
                t %= (60 * 60)
                val min = t / 60
                t %= 60
                val sec = t
                binding.min.text = String.format(Locale.getDefault(), "%02d", min)
                binding.hour.text = String.format(Locale.getDefault(), "%02d", hour)
                binding.sec.text = String.format(Locale.getDefault(), "%02d", sec)
            } else {
                // Zero or negative time closes the dialog; dismissAllowingStateLoss still works if
                // state was already saved.
                dismissAllowingStateLoss()
            }
        }
        // Runs only after all three observers are registered.
        vm.init()
    }

    private fun initView() {
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.btnAddFriend.setOnClickListener {
            getAppManager().monitor.event.onClick(EventId.KX_AI_DELAYPAGE_CONTACTBTN_CLICK, mapOf())
            jumpPhoneContact()
        }
        binding.btnBooking.setOnClickListener {
            getAppManager().monitor.event.onClick(EventId.KX_AI_DELAYPAGE_RESERVEBTN_CLICK, mapOf())
            booking()
        }
    }

    private fun jumpPhoneContact() {
        startActivity(
            getAppManager().intentHandler.getPhoneContactIntent("upload_contact_from_ai_agent_waiting")
        )
    }

    private fun notificationPermissionGuide() {
        getActivity().nullOr {
            NotificationPermissionGuide.showDialog(
                this,
                PermissionGuideType.PERMISSION_GUIDE_AGENT
            )
            // This flag tells onResume that the user was sent to the permission guide.
            markJumpPermissionGuide = true
        }
    }

    /**
     * Never reset, so every later resume with notifications enabled and no booking yet requests
     * booking again.
     */
    private var markJumpPermissionGuide = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, UikitR.style.AgentPromptTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching; the dialog adds it to its window.
        binding = LayoutFragmentAiAgentPromptBinding.inflate(inflater, container, false)
        initView()
        initLiveData()
        // Reports the show event once, before the first draw, with the stored source or an empty
        // string.
        binding.root.doOnPreDraw {
            getAppManager().monitor.event.onEvent(
                EventId.KX_AI_DELAYPAGE_SHOW,
                EventReportType.SHOW,
                mapOf("source" to (arguments?.getString(EXTRA_SOURCE, "") ?: ""))
            )
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stopping the countdown here and restarting it in onResume keeps it running only while
        // the dialog is in the foreground.
        vm.cancelCountDown()
    }

    override fun onResume() {
        super.onResume()
        vm.scheduleCountDown()
        // Retries booking on return from the permission guide, only if notifications are now
        // enabled and the booking is not already true.
        if (markJumpPermissionGuide
            && getAppManager().notification.isNotificationEnable()
            && vm.liveBookingStatus.value != true
        ) {
            vm.requestBooking()
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full screen on each start; the window is null if no
        // dialog exists, and then nothing happens.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
