/*
 * Shows a bottom sheet explaining the free call time rules for one contact, whose uid arrives in
 * the arguments bundle. show() reuses a sheet already registered under the tag or builds a new
 * one, and displays it synchronously only if it is not yet added; hidden() dismisses whichever
 * sheet holds that tag. onCreateView inflates the binding that onViewCreated fills with three
 * tips, and onStart sizes the sheet to its content.
 */
package com.jaltabex.lxy.voip.v2.rights

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.voip.v2.databinding.LayoutFreeCallDescPanelBinding

class FreeCallDecPanel : BottomSheetDialogFragment() {
    /**
     * Resolved on first use in onViewCreated; when the cache returns null, the three tips keep
     * their layout text and the event reports a null tuid.
     */
    private val contactInfo by lazy {
        appManager.contact.getContactFromCache(arguments?.getString(EXTRA_UID,""))
    }
    private lateinit var mBinding:LayoutFreeCallDescPanelBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.jaltabex.lxy.voip.v2.R.style.FreeCallDescBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       mBinding = LayoutFreeCallDescPanelBinding.inflate(inflater,container,false)
       return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            // Runs once, after the content is measured, so height, peekHeight and maxHeight all
            // equal the measured height and the sheet opens fully instead of at a partial peek.
            doOnPreDraw {
                it.layoutParams.height = measuredHeight
                BottomSheetBehavior.from(it).peekHeight = measuredHeight
                BottomSheetBehavior.from(it).maxHeight = measuredHeight
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contactInfo?.run {
            mBinding.firstTip.text =
                "1. 购买${getNameForShow()}的权益包可获得免费通话时长，购买多个权益包，通话时长可叠加使用。"
            mBinding.secondTip.text =
                "2.免费通话时长的有效期为您购买后的30天内。您可在“钱包”-“智能人语音通话”中查看全部有效期相关信息。建议您尽快使用完毕，以免过期。"
            mBinding.thirdTip.text =
                "3.您在此界面购买的权益包仅可同${getNameForShow()}使用。"
        }
        // The show event is sent once, at the first pre-draw, rather than as soon as the view is
        // created.
        mBinding.root.doOnPreDraw {
            appManager.monitor.event.onEvent(EventId.KX_VOICECALL_RULE_SHOW, EventReportType.SHOW,
                mapOf("tuid" to contactInfo?.uid)
            )
        }
    }

    companion object {
        private const val EXTRA_UID = "extra_uid"
        private const val FREE_CALL_DEC_PANEL_TAG = "free_call_dec_panel_tag"

        fun show(fragmentManager: FragmentManager,uid:String) {
            // A sheet found here keeps its original arguments, so a different uid passed to this
            // call is ignored.
            var freeCallDescSheet = fragmentManager.findFragmentByTag(
                FREE_CALL_DEC_PANEL_TAG
            ) as? FreeCallDecPanel
            if (freeCallDescSheet == null) {
                freeCallDescSheet = FreeCallDecPanel().apply {
                    arguments = bundleOf(EXTRA_UID to uid)
                }
            }
            if (freeCallDescSheet.isAdded.not()) {
                // Any exception from showNow is discarded, so a failed show leaves no sheet and
                // raises no error.
                runCatching {
                   freeCallDescSheet.showNow(
                        fragmentManager,
                        FREE_CALL_DEC_PANEL_TAG
                    )
                }
            }
        }

        fun hidden(fragmentManager: FragmentManager) {
            var freeCallDescSheet = fragmentManager.findFragmentByTag(
                FREE_CALL_DEC_PANEL_TAG
            ) as? FreeCallDecPanel

            // Does nothing when no sheet holds the tag; allowing state loss lets the dismiss
            // proceed after the host's state is saved.
            freeCallDescSheet?.dismissAllowingStateLoss()
        }
    }
}
