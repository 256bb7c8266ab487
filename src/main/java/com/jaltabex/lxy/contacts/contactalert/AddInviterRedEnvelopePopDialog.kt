/*
 * Shows a centered, dimmed popup built from an AddInviterItem, with the inviter's icon, a
 * description and an action button. Show, click and close events go to the monitor, each with the
 * same fuid, source, sourcetype "23" and subtype fields. Tapping the button runs addriend, which
 * shows a progress dialog, sends a friend request through the network gateway and reports the
 * outcome with a toast. Only after a successful request does the click open the item's actionUrl
 * (if it is non-empty), dismiss the popup and log the click.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendMade
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.AddInviterItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import unnamed.CustomProgressDialog
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager

class AddInviterRedEnvelopePopDialog(context: Context, val mItem: AddInviterItem) :
    Dialog(context, com.jaltabex.lxy.uikit.R.style.empty_dialog) {

    private lateinit var mIvBg: View
    private lateinit var mHeadIcon: KxAvatarView
    private lateinit var mTxtTitle: TextView
    private lateinit var mBtnAdd: TextView
    private lateinit var mBtnClose: ImageView
    private var mBaseProgressDialog: CustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.layout_add_invite_red_envelope_dialog)
        // Back presses and outside touches do nothing, so the user leaves only through the close
        // icon or a successful accept.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        mIvBg = findViewById<View>(R.id.iv_bg)
        mHeadIcon = findViewById(R.id.header_icon)
        ImageLoaderManager.getInstance()
            .displayImage(mItem.icon, mHeadIcon, ImageDisplayOptions.defaultOptions())
        mTxtTitle = findViewById(R.id.tv_title)
        mTxtTitle.text = mItem.desc
        mBtnAdd = findViewById(R.id.btn_accept)
        mBtnAdd.text = mItem.buttonText
        mBtnAdd.setOnClickListener(listener)

        // Sets the background view's height to 230dp converted to pixels for the screen density,
        // e.g. 690px at density 3.
        var params = mIvBg.layoutParams
        params.height = DisplayUtils2.dip2px(context, 230f)

        mBtnClose = findViewById(R.id.iv_close)
        mBtnClose.visibility = View.VISIBLE
        mBtnClose.setOnClickListener(listener)
        val window = getWindow()
        if (window != null) {
            // Removing the decor padding lets the MATCH_PARENT width span the whole window width.
            window.decorView.setPadding(0, 0, 0, 0)
            if (window.attributes != null) {
                window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes.dimAmount = 0.4f
                window.attributes.gravity = Gravity.CENTER
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun show() {
        // The show event is logged after super.show, once for every call to show.
        super.show()
        getAppManager().monitor.event.onEvent(
            EventId.KX_GLOBAL_POPUP_REDHELP_SHOW,
            EventReportType.SHOW,
            mapOf(
                Pair("fuid", mItem.inviterUid),
                Pair("source", AddInviterManager.source),
                Pair("sourcetype", "23"),
                Pair("subtype", mItem.subType)
            )
        )
    }

    /**
     * One listener serves both the accept button and the close icon, choosing the branch by view
     * id.
     */
    private val listener = View.OnClickListener { v ->
        if (v.id == R.id.btn_accept) {
            // addriend is a suspend function, so it is called inside the mainThread block.
            mainThread {
                // When the request fails, the popup stays open so the user can try again or close
                // it.
                if (addriend()) {
                    // action is 1 when a web page was opened and 0 when actionUrl is empty.
                    var action = 0
                    if (mItem.actionUrl.length > 0) {
                        context.startActivity(
                            getAppManager().webview.getFullScreenWebIntent(mItem.actionUrl, true)
                        )
                        action = 1
                    }
                    dismiss()

                    getAppManager().monitor.event.onEvent(
                        EventId.KX_GLOBAL_POPUP_REDHELP_CLICK,
                        EventReportType.CLICK,
                        mapOf(
                            Pair("fuid", mItem.inviterUid),
                            Pair("source", AddInviterManager.source),
                            Pair("sourcetype", "23"),
                            Pair("subtype", mItem.subType),
                            Pair("action", action)
                        )
                    )
                }
            }
        } else if (v.id == R.id.iv_close) {
            dismiss()
            getAppManager().monitor.event.onEvent(
                EventId.KX_GLOBAL_POPUP_REDHELP_CLOSE,
                EventReportType.CLICK,
                mapOf(
                    Pair("fuid", mItem.inviterUid),
                    Pair("source", AddInviterManager.source),
                    Pair("sourcetype", "23"),
                    Pair("subtype", mItem.subType)
                )
            )
        }
    }

    /**
     * Returns true only when the request completes without throwing, because runCatching sends
     * every exception, including network errors, to onFailure.
     */
    private suspend fun addriend(): Boolean {
        var ret = false
        showBaseProgressBar()
        kotlin.runCatching {
            var api =
                getAppManager().network.gateway
            val apiRequest = com.jaltabex.lxy.api.contact.apiFriendMade()
            apiRequest.model.fuid = mItem.inviterUid
            apiRequest.model.sourceType = 23
            apiRequest.model.subType = mItem.subType
            apiRequest.model.code = mItem.commandCode
            // The device's androidId is sent along with the inviter uid, source type 23, subtype
            // and command code.
            apiRequest.model.androidId =
                getAppManager().deviceInfo.androidId
            // ioGet runs the request in its IO context. The response body is ignored; only whether
            // the call threw affects the result.
            ioGet { api.request(apiRequest, ApiFriendMade.Response::class) }
        }.onFailure {
            it.printStackTrace()
            // On failure, the progress dialog is hidden and the error toast is shown inside
            // mainThread.
            mainThread {
                hideBaseProgressBar()
                CustomToast.makeBottomText(context, R.string.send_failed, Toast.LENGTH_SHORT).show()
            }
        }.onSuccess {
            hideBaseProgressBar()
            CustomToast.makeBottomText(context, R.string.send_success, Toast.LENGTH_SHORT).show()
            ret = true
        }
        return ret
    }

    fun hideBaseProgressBar() {
        // Does nothing if the progress dialog was never created.
        if (mBaseProgressDialog != null) {
            mBaseProgressDialog!!.dismiss()
        }
    }

    private fun showBaseProgressBar() {
        var mev: CustomProgressDialog? = mBaseProgressDialog
        // The progress dialog is created on the first attempt and reused on later ones. It cannot
        // be cancelled, so the user must wait for the request to finish.
        if (mev == null) {
            mev = CustomProgressDialog(context)
            this.mBaseProgressDialog = mev
            mev.setCancelable(false)
            mev.setMessage(context.getString(R.string.progress_sending))
        }
        mev.show()
    }
}
