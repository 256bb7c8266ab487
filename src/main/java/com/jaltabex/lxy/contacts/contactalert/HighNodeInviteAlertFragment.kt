/*
 * Shows an invite prompt for one contact inside a container the caller supplies, and reports show
 * and click events for it. The companion `show` adds the fragment under a fixed tag, unless one
 * with that tag is already added, and passes the entity through the arguments. `entity` reads it
 * back lazily, and `initView` binds the title and three click handlers. Tapping invite runs
 * `invite()` in a `mainThread` block: it shows a non-cancelable progress dialog, sends the request
 * through the gateway inside `ioGet`, and shows a toast with the result. On success the fragment
 * removes itself, and every detach posts a `HighNodeInvite` dismiss event.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jaltabex.lxy.api.contact.apiHighNodeSmsSend
import com.jaltabex.lxy.api.generate.all.api.contact.highnode.ApiHighnodeSmsSend
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.CodesException
import unnamed.CustomProgressDialog
import unnamed.CustomToast

class HighNodeInviteAlertFragment : Fragment() {

    /**
     * Created on the first `showBaseProgressBar` call and then reused. `hideBaseProgressBar` only
     * dismisses it, so a later invite shows the same dialog again.
     */
    private var mBaseProgressDialog: CustomProgressDialog? = null

    /**
     * Runs on every detach, whether it comes from `hide()`, the cancel button or the host removing
     * the fragment.
     */
    override fun onDetach() {
        super.onDetach()
        EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.HighNodeInvite))
    }

    /**
     * Resolved once, on first access. A missing arguments bundle, a missing key or any exception
     * while reading gives null.
     */
    private val entity: HighNodeAlertEntity? by lazy {
        try {
            arguments?.getParcelable(ARG_ENTITY) as HighNodeAlertEntity?
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The removal is not added to the back stack. `commitAllowingStateLoss` lets it run after
     * state is saved, and any throw, such as `parentFragmentManager` failing on a fragment with no
     * manager, is swallowed.
     */
    internal fun hide() {
        try {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } catch (e: Throwable) {
        }
    }

    private fun hideBaseProgressBar() {
        if (mBaseProgressDialog != null) {
            mBaseProgressDialog!!.dismiss()
        }
    }

    /**
     * The dialog is built with the current `context` only the first time. Its message comes from
     * application resources.
     */
    private fun showBaseProgressBar() {
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = CustomProgressDialog(context)
            mBaseProgressDialog?.setCancelable(false)
            mBaseProgressDialog?.setMessage(getAppShared().application.getString(R.string.progress_sending))
        }
        mBaseProgressDialog?.show()
    }

    /**
     * Returns true only when the request finishes without throwing; any exception gives false. A
     * `CodesException` shows its own message, and anything else shows the generic send-failed
     * text. The progress dialog is hidden on both paths before the toast. With no entity, the
     * phone field is sent as an empty string.
     */
    internal suspend fun invite(): Boolean {
        showBaseProgressBar()
        try {
            val gateway = getAppManager().network.gateway
            val cmd = apiHighNodeSmsSend().apply {
                this.model.md5Phone = entity?.md5Phone ?: ""
            }
            // The response value is not used, so success is judged only by the absence of an
            // exception.
            ioGet {
                gateway.request(cmd, ApiHighnodeSmsSend.Response::class)
            }
        } catch (e: Throwable) {
            hideBaseProgressBar()
            val tips = if (e is CodesException) {
                e.message
            } else {
                getAppShared().application.getString(R.string.send_failed)
            }
            CustomToast.makeBottomCharSequence(context, tips, Toast.LENGTH_SHORT).show()
            return false
        }
        hideBaseProgressBar()
        CustomToast.makeBottomText(context, R.string.contact_invite_friends_tip, Toast.LENGTH_SHORT).show()
        return true
    }

    private fun initView(rootView: View) {
        // Without an entity, no text or listeners are bound and no show event is reported.
        val fragmentEntity = entity ?: return
        // update ui
        val titleText = rootView.findViewById<TextView>(R.id.title_text)
        val inviteBtn = rootView.findViewById<TextView>(R.id.btn_invite)
        val cancelBtn = rootView.findViewById<ImageView>(R.id.btn_cancel)
        val tipIcon = rootView.findViewById<ImageView>(R.id.tip_icon)

        titleText.text = fragmentEntity.contactName
        // The popup shows the entity's `smsContent` after a fixed prefix, and each tap also
        // reports a tip-click event.
        tipIcon.setOnClickListener {
            MessagePopMenuHelper.showArrowTipPop(
                it,
                null,
                "对方不在线将收到短信：\n${fragmentEntity.smsContent}"
            )
            getAppManager().monitor.event.onEvent(
                EventId.KX_HIGHNODERECO_TIPCLICK,
                EventReportType.CLICK,
                hashMapOf(
                    "aesPhone" to (fragmentEntity.aesPhone)
                )
            )
        }
        inviteBtn.setOnClickListener {
            // Launching returns at once, so the apply-click event below is reported before the
            // result is known. It is reported on every tap, even while an earlier send is still
            // running.
            mainThread {
                val result = invite()
                if (result) {
                    hide()
                }
            }
            getAppManager().monitor.event.onEvent(
                EventId.KX_HIGHNODERECO_APPLYCLICK,
                EventReportType.CLICK,
                hashMapOf(
                    "aesPhone" to (fragmentEntity.aesPhone)
                )
            )
        }
        // Closing sends nothing. It only removes the fragment and reports the close event.
        cancelBtn.setOnClickListener {
            hide()
            getAppManager().monitor.event.onEvent(
                EventId.KX_HIGHNODERECO_CLOSECLICK,
                EventReportType.CLICK,
                hashMapOf(
                    "aesPhone" to (fragmentEntity.aesPhone)
                )
            )
        }
        // Reported each time `onCreateView` runs with an entity present.
        getAppManager().monitor.event.onEvent(
            EventId.KX_HIGHNODERECO_SHOW,
            EventReportType.SHOW,
            hashMapOf(
                "aesPhone" to (fragmentEntity.aesPhone)
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.layout_dialog_high_node_invite, container, false)
        initView(rootView)
        return rootView
    }

    companion object {

        const val TAG = "HighNodeInviteFragment"

        const val ARG_ENTITY = "ARG_ENTITY"

        fun show(
            container: ViewGroup,
            fragmentManager: FragmentManager,
            entity: HighNodeAlertEntity
        ): HighNodeInviteAlertFragment? {
            // Returns null while a fragment with this tag is still added, so this method keeps at
            // most one alert per manager.
            val lastFragment = fragmentManager.findFragmentByTag(TAG)
            if (lastFragment != null && lastFragment.isAdded) {
                return null
            }
            val fragment = HighNodeInviteAlertFragment()
            // The entity goes through the arguments bundle so that the framework keeps it if the
            // fragment is recreated.
            fragment.arguments = bundleOf(ARG_ENTITY to entity)
            fragmentManager.beginTransaction().add(
                container,
                fragment,
                TAG
            ).commitAllowingStateLoss()
            return fragment
        }
    }
}
