/*
 * Shows a full-screen dialog hosting a Compose prompt for a discover item, and only while the
 * current time is within three days of the user's init time. Callers go through show, which waits
 * for the lifecycle to reach RESUMED before calling showNow. showNow checks the time window and a
 * per-user persisted flag, then adds or reuses the tagged fragment. When the view first draws, the
 * flag is saved and an in-memory flag reported by isShown is set; onDismiss clears the in-memory
 * flag.
 */
package com.jaltabex.main.maintab.discover

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.jvm.CurrentTime
import unnamed.IntentUtils
import unnamed.DisplayUtils

class TBoxPrompt : DialogFragment() {
    /**
     * Scoped to requireParentFragment, so the dialog must be shown through a fragment's child
     * FragmentManager; it then shares that parent's DiscoverVM2 instance.
     */
    private val viewModel: DiscoverVM2 by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Pixel value from the arguments bundle, 0 when there are no arguments or no key; converted to
     * dp before it reaches PromptScreen.
     */
    private val itemTopY: Int by lazy {
        arguments?.getInt(EXTRA_ITEM_CENTER_Y, 0) ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which reads the resulting theme for the ComponentDialog.
        setStyle(STYLE_NORMAL, R.style.TboxTheme)
    }

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog = object : ComponentDialog(requireContext(), theme) {
        @SuppressLint("MissingSuperCall")
        override fun onBackPressed() {
            // 禁用返回键关闭弹窗
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            PromptScreen(
                viewModel,
                DisplayUtils.px2dp(composeView.context, itemTopY).dp,
                viewModel.tBoxItemData,
            ) { discoveryItem ->
                appManager.monitor.event.onEvent(
                    EventId.KX_MISSION_WELCOME_CLICK,
                    EventReportType.CLICK
                )
                // The click event is reported before navigating; dismissAllowingStateLoss then
                // closes the dialog without throwing if state was already saved.
                jumpByDiscoverItem(composeView.context, viewModel, discoveryItem)
                dismissAllowingStateLoss()
            }
        }
        // Runs once, just before the first draw, so the flags and show event are recorded only
        // when the prompt actually reaches the screen.
        OneShotPreDrawListener.add(composeView) {
            isPromptShown = true
            savePromptShown()
            appManager.monitor.event.onEvent(
                EventId.KX_MISSION_WELCOME_SHOW,
                EventReportType.SHOW
            )
        }
        return composeView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isPromptShown = false
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart; matching the parent in both directions lets the
        // Compose content cover the whole screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    companion object {
        /**
         * Kept in memory only and shared by every instance in the process.
         */
        private var isPromptShown = false
        private const val EXTRA_ITEM_CENTER_Y = "extra_item_center_y"

        fun isShown(): Boolean {
            return isPromptShown
        }

        private const val T_BOX_PROMPT_TAG = "t_box_prompt_tag"

        private fun isPickToShow() : Boolean {
            return false
        }

        /**
         * Stored per user because the key goes through IntentUtils.appendUid; it stays false until
         * savePromptShown runs.
         */
        private fun isUserPromptShown(): Boolean {
            return SPUtil.getBoolean(
                SPUtil.SCENE.DISTAB,
                IntentUtils.appendUid("key_discover_tbox_prompt_showed"),
                false,
            )
        }

        private fun savePromptShown() {
            SPUtil.saveValue(
                SPUtil.SCENE.DISTAB,
                IntentUtils.appendUid("key_discover_tbox_prompt_showed"),
                true,
            )
        }

        // 3 天
        val TBOX_DELAY_MILLIS: Long by lazy {
            // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
            3 * 24 * 60 * 60 * 1000L
        }

        internal fun showNow(
            fragmentManager: FragmentManager,
            itemCenterY : Int
        ) {
            // Falls back to now when contact info or init time is missing, which leaves the full
            // three days remaining.
            val initTime = appManager.contact.getSelfContactItemInfo()?.ext?.initedTime ?: System.currentTimeMillis()
            // Example: init at T and now at T + 1 day gives remainTime of 2 days, so the check
            // passes; at T + 3 days or later it returns.
            val remainTime = initTime + TBOX_DELAY_MILLIS - CurrentTime.millis
            if (remainTime <= 0) return

            if (isUserPromptShown()) return
            // Even when this path skips showing, the flag is saved, so later calls stop at the
            // isUserPromptShown check.
            if (!isPickToShow()) {
                savePromptShown()
                return
            }
            // Reuses a fragment already registered under the tag so a repeat call adds no
            // duplicate; a new one carries itemCenterY in its arguments.
            val tbox = fragmentManager.findFragmentByTag(T_BOX_PROMPT_TAG) as? TBoxPrompt
                ?: TBoxPrompt().apply {
                    arguments = bundleOf(EXTRA_ITEM_CENTER_Y to itemCenterY)
                }
            if (!tbox.isAdded) {
                // DialogFragment.showNow commits synchronously and can throw, for example after
                // state is saved; runCatching drops that failure and nothing is shown.
                runCatching {
                    tbox.showNow(fragmentManager, T_BOX_PROMPT_TAG)
                }
            }
        }

        /**
         * Does nothing when no TBoxPrompt is registered under the tag.
         */
        fun hidden(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(T_BOX_PROMPT_TAG) as? TBoxPrompt)?.dismissAllowingStateLoss()
        }

        fun show(
            fragmentManager: FragmentManager,
            lifecycle: Lifecycle,
            itemCenterY: Int,
        ) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                showNow(fragmentManager, itemCenterY)
            } else {
                // Otherwise waits for the next ON_RESUME, shows once, and removes the observer so
                // later resumes don't show it again.
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_RESUME -> {
                                showNow(fragmentManager, itemCenterY)
                                source.lifecycle.removeObserver(this)
                            }

                            else -> {
                                // do nothing
                            }
                        }
                    }

                })
            }
        }
    }
}
