/*
 * Shows a bottom sheet with two publishing paths, moment and story, plus a cancel button, and logs
 * analytics for the popup and for each choice. Callers use the companion's show and hidden, which
 * look up the chooser by a fixed fragment tag, so one FragmentManager gets at most one chooser
 * through them. onCreateView inflates the binding that onViewCreated wires up, and onStart pins
 * the sheet's height once it has been measured.
 */
package com.jaltabex.lxy.moments.publish

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.moments.databinding.LayoutPublishChooserBinding
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.R

class PublishChooser : BottomSheetDialogFragment() {

    private lateinit var mBinding: LayoutPublishChooserBinding

    /**
     * Read once, on first access. It falls back to an empty string when there are no arguments or
     * the key is absent.
     */
    private val mSource : String by lazy { arguments?.getString(EXTRA_SOURCE) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.StoryBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutPublishChooserBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog is null when the fragment is not shown as a dialog, and then no sizing
        // happens.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                OneShotPreDrawListener.add(bottomSheet) {
                    bottomSheet.layoutParams.height = bottomSheet.measuredHeight
                    BottomSheetBehavior.from(bottomSheet)
                        .setPeekHeight(bottomSheet.measuredHeight)
                    BottomSheetBehavior.from(bottomSheet)
                        .setMaxHeight(bottomSheet.measuredHeight)
                }
            }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(mBinding) {
            momentBtn.setOnClickListener {
                appManager.monitor.event.onEvent(
                    EventId.KX_FEEDS_POST_FEED_CLICK,
                    EventReportType.CLICK
                )
                val intent = Intent().apply {
                    putExtra("key_publish_type", 2)
                    putExtra("key_from", 13)
                    putParcelableArrayListExtra("key_publish_pictures", arrayListOf<Parcelable>())
                }

                startActivity(
                    Global.appManager.intentHandler.mainAddTabActivityIntent(
                        1,
                        0,
                        intent
                    )
                )
                // Dismisses even after the host's state is saved, where plain dismiss would throw.
                dismissAllowingStateLoss()
            }

            storyBtn.setOnClickListener {
                appManager.monitor.event.onEvent(
                    EventId.KX_FEEDS_POST_STORY_CLICK,
                    EventReportType.CLICK
                )
                val intent = Global.appManager.intentHandler.mainAddTabActivityIntent(
                    0,
                    8
                )
                // Launched from the host activity, not the fragment, so the REQUEST_CODE_STORY
                // result reaches the activity's onActivityResult after this sheet is gone.
                activity?.startActivityForResult(intent, REQUEST_CODE_STORY)
                dismissAllowingStateLoss()
            }

            cancelBtn.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }

        // Logged whenever the view is created, so once per display of the sheet.
        appManager.monitor.event.onEvent(
            eventId = EventId.KX_FEEDS_POST_POPUP_SHOW,
            type = EventReportType.SHOW,
            mapOf("source" to mSource)
        )

    }


    companion object {

        const val REQUEST_CODE_STORY = 10023

        private const val EXTRA_SOURCE = "extra_source"
        private const val PUBLISH_CHOOSER_TAG = "PUBLISH_CHOOSER_TAG"
        /**
         * Does nothing when no chooser with the tag is present.
         */
        fun hidden(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(PUBLISH_CHOOSER_TAG) as? PublishChooser)?.dismissAllowingStateLoss()
        }

        /**
         * An existing chooser is reused as it is, so a new source argument does not reach it.
         */
        fun show(fragmentManager: FragmentManager, source: String = "") {
            (fragmentManager.findFragmentByTag(PUBLISH_CHOOSER_TAG) as? PublishChooser
                ?: PublishChooser().apply {
                    arguments = bundleOf(EXTRA_SOURCE to source)
                })
                .let {
                    // Skips a chooser that is already added, so repeated calls do not show it
                    // twice. runCatching swallows any exception from showNow, such as one thrown
                    // after state is saved, and the sheet is then simply not shown.
                    if (!it.isAdded) {
                        runCatching { it.showNow(fragmentManager, PUBLISH_CHOOSER_TAG) }
                    }
                }
        }
    }
}
