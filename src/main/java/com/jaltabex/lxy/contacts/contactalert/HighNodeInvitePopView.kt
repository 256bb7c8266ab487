/*
 * Shows a pop-up at the top of the window that offers to invite one contact described by a
 * HighNodeAlertEntity. The title shows the contact name, the tip icon opens an arrow tip with the
 * SMS text the contact would get, and the invite button sends a request through the network
 * gateway. The constructor inflates the layout and wires every click handler, so callers only need
 * to call showPopupWindow afterwards. invite drives a reused progress dialog and shows a toast for
 * the outcome. It closes the pop only when the request did not throw. Each click, and the show
 * itself, reports a monitor event keyed by the contact's aesPhone.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.jaltabex.lxy.api.contact.apiHighNodeSmsSend
import com.jaltabex.lxy.api.generate.all.api.contact.highnode.ApiHighnodeSmsSend
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CodesException
import unnamed.BaseProgressDialog
import unnamed.ToastUtils

class HighNodeInvitePopView(context: Context, private val entity: HighNodeAlertEntity) : PopupWindow(context) {

    /**
     * Kept so invite and the progress dialog can use the constructor's context for toasts, strings
     * and the dialog.
     */
    val context: Context = context
    private val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @SuppressLint("InflateParams")
    private val rootView = inflater.inflate(R.layout.layout_dialog_high_node_invite, null, false)
    /**
     * These lookups are lazy, but init reads or wires each of them, so all are resolved during
     * construction.
     */
    private val mTxtTitle by lazy { rootView.findViewById<TextView>(R.id.title_text) }
    private val mBtnInvite by lazy { rootView.findViewById<TextView>(R.id.btn_invite) }
    private val mBtnClose by lazy { rootView.findViewById<ImageView>(R.id.btn_cancel) }
    private val mIconTip by lazy { rootView.findViewById<ImageView>(R.id.tip_icon) }
    /**
     * Null until the first invite; after that the same dialog is reused for later sends.
     */
    private var mBaseProgressDialog: BaseProgressDialog? = null

    init {
        contentView = rootView
        mTxtTitle.text = entity.contactName
        mIconTip.setOnClickListener {
            MessagePopMenuHelper.showArrowTipPop(
                it,
                null,
                "对方不在线将收到短信：\n${entity.smsContent}"
            )
            appManager.monitor.event.onEvent(
                EventId.KX_HIGHNODERECO_TIPCLICK,
                EventReportType.CLICK,
                hashMapOf(Pair("aesPhone", entity.aesPhone))
            )
        }

        mBtnInvite.setOnClickListener {
            // invite is a suspend function, so it runs inside the mainThread block; the pop is
            // dismissed only when invite returns true.
            mainThread {
                if (invite()) {
                    dismiss()
                }
            }
            // Reported from the click itself, outside the mainThread block, so the event is logged
            // whatever the send result is.
            appManager.monitor.event.onEvent(
                EventId.KX_HIGHNODERECO_APPLYCLICK,
                EventReportType.CLICK,
                hashMapOf(Pair("aesPhone", entity.aesPhone))
            )
        }

        mBtnClose.setOnClickListener {
            dismiss()
            appManager.monitor.event.onEvent(
                EventId.KX_HIGHNODERECO_CLOSECLICK,
                EventReportType.CLICK,
                hashMapOf(Pair("aesPhone", entity.aesPhone))
            )
        }
    }

    /**
     * Returns true only if the gateway request completes without throwing; the response value is
     * never read. Any exception is caught by runCatching, turned into a toast and yields false.
     * The progress dialog is shown first and hidden on both paths before the toast.
     */
    private suspend fun invite(): Boolean {
        var success = false
        showBaseProgressBar()
        runCatching {
            val gateway = appManager.network.gateway
            // Only md5Phone goes into the request; aesPhone is used just for event reports.
            val api = apiHighNodeSmsSend().apply {
                model.md5Phone = entity.md5Phone
            }
            ioGet {
                gateway.request(api, ApiHighnodeSmsSend.Response::class)
            }
        }.onFailure { t ->
            hideBaseProgressBar()
            (t as? CodesException)?.also { exception ->
                ToastUtils.makeText(
                    context,
                    exception.message,
                    Toast.LENGTH_SHORT
                ).show()
            } ?: let {
                // Failures that are not CodesException get the generic send_failed text instead of
                // their own message.
                ToastUtils.makeText(
                    context,
                    context.resources.getString(R.string.send_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }.onSuccess {
            hideBaseProgressBar()
            ToastUtils.makeTextRes(
                context,
                R.string.contact_invite_friends_tip,
                Toast.LENGTH_SHORT
            ).show()
            // The flag is set here, so invite returns true only when the request succeeded.
            success = true
        }
        return success
    }

    /**
     * 等待圈
     */
    private fun showBaseProgressBar() {
        // The dialog is built once. It cannot be cancelled by the user, so it closes only through
        // hideBaseProgressBar.
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = BaseProgressDialog(context)
            mBaseProgressDialog!!.apply {
                setCancelable(false)
                setMessage(context.getString(R.string.progress_sending))
            }
        }
        mBaseProgressDialog!!.show()
    }

    private fun hideBaseProgressBar() {
        mBaseProgressDialog?.dismiss()
    }

    /**
     * 显示提示条，显示在上面
     */
    fun showPopupWindow(v: View) {
        setClippingEnabled(false)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = WindowManager.LayoutParams.WRAP_CONTENT
        // The later MATCH_PARENT assignment is the width in effect. The pop spans the full width
        // and is placed at the top centre with no offset.
        width = FrameLayout.LayoutParams.MATCH_PARENT
        showAtLocation(v, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        appManager.monitor.event.onEvent(
            EventId.KX_HIGHNODERECO_SHOW,
            EventReportType.SHOW,
            hashMapOf(Pair("aesPhone", entity.aesPhone))
        )
    }
}
