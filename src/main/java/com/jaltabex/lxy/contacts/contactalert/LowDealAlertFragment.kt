/*
 * Shows a low-deal alert as a fragment added into a container the caller supplies, not as a dialog
 * window. The companion show() puts the entity into the arguments bundle and adds the fragment
 * under TAG. When the view is created, the fragment reads the entity back, binds the icon, title,
 * text and button, and reports a show event. Tapping the cancel icon or the content removes the
 * fragment; the content tap first opens LowDealRecommendActivity. Each detach posts a dismiss
 * event on the event bus.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.lowdeal.LowDealRecommendActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager

class LowDealAlertFragment : Fragment() {

    /**
     * This is read once, on first access. A missing bundle, a missing key or a failed unparcel all
     * give null, and initView then leaves the layout unbound.
     */
    private val entity: LowDealAlertEntity? by lazy {
        runCatching {
            this.arguments?.getParcelable<LowDealAlertEntity>(ARG_ENTITY)
        }.getOrNull()
    }

    /**
     * The removal tolerates state loss. Any exception from the transaction, such as having no
     * parent manager, is swallowed, so a late click does nothing.
     */
    private fun hide() {
        runCatching {
            parentFragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }
    }

    private fun initView(inflater: LayoutInflater, rootView: View) {
        val entity = this.entity  ?: return

        val contentView: View = rootView.findViewById(R.id.content_view)
        val tvText: TextView = rootView.findViewById(R.id.tv_text)
        val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
        val btnAction: TextView = rootView.findViewById(R.id.btn_action)
        val headerIcon: KxAvatarView = rootView.findViewById(R.id.header_icon)
        val btnCancel: ImageView = rootView.findViewById(R.id.btn_cancel)

        ImageLoaderManager.getInstance().displayImage(entity.headIconUrl,
            headerIcon,
            ImageDisplayOptions.avatarOptions()
        )
        tvTitle.text = entity.title
        tvText.text = entity.text
        btnAction.text = entity.button
        btnCancel.setOnClickListener {
            hide()
            appManager.monitor.event.onEvent(EventId.KX_FRD_POP_CLOSE, EventReportType.CLICK)
        }
        // The whole content view is the tap target. It opens the recommendation screen, reports
        // the click, and then removes the alert.
        contentView.setOnClickListener {
            jump2LowDealRecommend()

            appManager.monitor.event.onEvent(EventId.KX_FRD_POP_CLICK, EventReportType.CLICK)

            hide()
        }

        appManager.monitor.event.onEvent(EventId.KX_FRD_POP_SHOW, EventReportType.SHOW)
    }

    /**
     * This does nothing once the fragment is detached, because context is null then.
     */
    private fun jump2LowDealRecommend() {
        this.context?.let {
            it.startActivity(Intent(this.context, LowDealRecommendActivity::class.java))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.layout_dialog_low_deal_recommend, container, false)
        initView(inflater, rootView)

        return rootView
    }

    /**
     * The event is posted on every detach: after hide(), or when the host removes or destroys the
     * fragment.
     */
    override fun onDetach() {
        super.onDetach()

        EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.LowDealAlert))
    }

    companion object {


        const val TAG = "LowDealAlertFragment"
        const val ARG_ENTITY = "ARG_ENTITY"

        /**
         * Returns null without adding anything when a fragment under TAG is already added. A
         * fragment that is found but not yet added does not block this call.
         */
        fun show(container: ViewGroup, fragmentManager: FragmentManager, entity: LowDealAlertEntity): LowDealAlertFragment? {
            val fragment = fragmentManager.findFragmentByTag(TAG)
            if (fragment != null && fragment.isAdded) {
                return null
            }

            val alertFragment = LowDealAlertFragment().also {
                it.arguments = bundleOf(ARG_ENTITY to entity)
            }

            // The commit runs asynchronously and tolerates state loss, so the returned fragment
            // may not be added yet.
            fragmentManager.beginTransaction()
                .add(container, alertFragment, TAG)
                .commitAllowingStateLoss()

            return alertFragment
        }
    }
}
