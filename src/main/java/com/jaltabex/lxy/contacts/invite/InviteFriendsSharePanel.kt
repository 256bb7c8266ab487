/*
 * Shows a bottom-sheet panel with three share buttons. Each button passes an integer code to the
 * activity-scoped InviteFriendsVM through shareRule and reports a click event. The static show and
 * hidden helpers find the panel by a fixed tag, so repeated show calls reuse the registered panel
 * instead of adding another. On start the sheet is pinned to its measured height, and a show event
 * is reported once the view is created.
 */
package com.jaltabex.lxy.contacts.invite

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.contacts.databinding.LayoutInviteFriendsSharePanelBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.R as StoryR

class InviteFriendsSharePanel : BottomSheetDialogFragment() {

    companion object{
        private const val SHARE_PANEL_TAG = "SHARE_PANEL_TAG"
        private const val EXTRA_SOURCE = "extra_source"
        fun show(fragmentManager: FragmentManager, source:String = ""){
            // A panel already registered under the tag is reused. Only a new panel gets the source
            // argument, so a reused one keeps its first source.
            var fragment  : InviteFriendsSharePanel? =
                fragmentManager.findFragmentByTag(SHARE_PANEL_TAG) as? InviteFriendsSharePanel
            if (fragment == null) {
                fragment = InviteFriendsSharePanel().apply {
                    arguments = bundleOf(EXTRA_SOURCE to source)
                }
            }
            // showNow commits synchronously. runCatching swallows any failure, such as an
            // IllegalStateException after state was saved, so the call then does nothing.
            if(!fragment.isAdded){
                runCatching {
                    fragment.showNow(fragmentManager, SHARE_PANEL_TAG)
                }
            }
        }

        fun hidden(fragmentManager: FragmentManager){
            val fragment  : InviteFriendsSharePanel? =
                fragmentManager.findFragmentByTag(SHARE_PANEL_TAG) as? InviteFriendsSharePanel
            // Nothing happens when no panel is registered under the tag. The state-loss variant
            // still dismisses after state has been saved.
            fragment?.dismissAllowingStateLoss()
        }
    }

    private lateinit var mBinding: LayoutInviteFriendsSharePanelBinding
    private val mViewModel: InviteFriendsVM by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StoryR.style.StoryBottomSheetDialog);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutInviteFriendsSharePanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.run {
            // Once the sheet is measured, its layout, peek and max heights are all set to that one
            // value, so the collapsed sheet shows all of it and cannot be dragged taller.
            doOnPreDraw {
                layoutParams.height = measuredHeight
                BottomSheetBehavior.from(this).peekHeight = measuredHeight
                BottomSheetBehavior.from(this).maxHeight = measuredHeight
            }
        }
    }
    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        mBinding.close.setOnClickListener {
            dismissAllowingStateLoss()

        }

        mBinding.sms.setOnClickListener {
            // If the fragment is detached, the share call is skipped, but the click event below is
            // still reported.
            activity?.let { act ->
                mViewModel.shareRule(act, 4)
            }

            getAppManager().monitor.event.onEvent(EventId.KX_SELECTINVITE_MESSAGE_CLICK, EventReportType.CLICK, mapOf())

        }

        mBinding.wechat.setOnClickListener {
            activity?.let { act ->
                mViewModel.shareRule(act, 1)
            }

            getAppManager().monitor.event.onEvent(EventId.KX_SELECTINVITE_WECHAT_CLICK, EventReportType.CLICK, mapOf())

        }

        mBinding.qq.setOnClickListener {
            activity?.let { act ->
                mViewModel.shareRule(act, 2)
            }
            getAppManager().monitor.event.onEvent(EventId.KX_SELECTINVITE_QQ_CLICK, EventReportType.CLICK, mapOf())
        }
        getAppManager().monitor.event.onEvent(EventId.KX_SELECTINVITE_SHOW, EventReportType.SHOW, mapOf())


    }

}
