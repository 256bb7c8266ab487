/*
 * Shows a friend-invite prompt with the inviter's nickname and avatar from the given
 * AddInviterItem, and lets the user accept or close it. Accepting shows a progress dialog on the
 * main thread and calls add. add builds an apiFriendMade request and sends it through the network
 * gateway inside ioGet. The result hides the progress dialog and shows a success or failure toast.
 * The dialog cannot be cancelled, so it closes only through the close icon or a successful send.
 * Showing, accepting and closing each report a monitor event.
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

import com.jaltabex.lxy.api.contact.apiFriendMade
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendMade
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.AddInviterItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R.style
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread

import unnamed.CustomProgressDialog
import unnamed.CustomToast
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager

class AddInviterPopDialog(
    context: Context,
    // 数据初始化到类属性
    private val mItem: AddInviterItem
) : Dialog(context, style.empty_dialog) {
    // UI组件声明
    private lateinit var mTxtNickName: TextView
    private lateinit var mHeadIcon: KxAvatarView
    private lateinit var mBtnAdd: TextView
    private lateinit var mBtnClose: ImageView
    /**
     * Created by showBaseProgressBar on the first accept click and reused for later sends; null
     * before that.
     */
    private var mBaseProgressDialog: CustomProgressDialog? = null

    // 统一的点击事件处理器
    private val listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_accept -> {
                // 显示进度条后添加
                mainThread {
                    // The progress dialog is shown before add starts, and both the success and
                    // failure paths of add hide it again.
                    showBaseProgressBar()
                    add()
                }
                // fuid and subtype come from the same item as the request, and "23" is the string
                // form of the sourceType sent in add, so the event matches the request it reports.
                appManager.monitor.event.onEvent(
                    EventId.KX_INVFRIEND_ACCEPTPOP_INV_CLICK, EventReportType.CLICK,
                    mapOf(
                        "fuid" to mItem.inviterUid,
                        "source" to AddInviterManager.source,
                        "sourcetype" to "23",
                        "subtype" to mItem.subType
                    )
                )
            }

            R.id.iv_close -> {
                // Closing sends nothing. Because onCreate disables cancelling, this and a
                // successful add are the only ways the dialog is dismissed.
                dismiss()
                appManager.monitor.event.onEvent(
                    EventId.KX_INVFRIEND_ACCEPTPOP_CLOSE_CLICK, EventReportType.CLICK,
                    mapOf(
                        "subtype" to mItem.subType
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * 添加好友请求，无回调，使用try-catch包裹，通过网络网关(gateway)发起请求
     */
    internal suspend fun add() {
        // 使用类属性mItem
        runCatching {
            val gateway = appManager.network.gateway
            val api = apiFriendMade().apply {
                this.model.apply {
                    this.fuid = mItem.inviterUid
                    // Same value as the "sourcetype" string in the monitor events.
                    this.sourceType = 23
                    this.subType = mItem.subType
                    this.code = mItem.commandCode
                    this.androidId = appManager.deviceInfo.androidId
                }
            }
            // Any exception from building or sending the request ends in onFailure below. The
            // returned response is not read.
            ioGet {
                gateway.request(api, ApiFriendMade.Response::class)
            }
        }
            .onFailure { // 添加失败
                it.printStackTrace()
                // On failure the dialog stays open, so the user can tap accept again. The UI work
                // is posted to the main thread.
                mainThread {
                    hideBaseProgressBar()

                    CustomToast.makeBottomText(
                        context,
                        R.string.send_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .onSuccess { response -> // 添加成功
                hideBaseProgressBar()
                dismiss()

                CustomToast.makeBottomText(
                    context,
                    R.string.send_success,
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    internal fun hideBaseProgressBar() {
        mBaseProgressDialog?.dismiss()
    }

    internal fun showBaseProgressBar() {
        // Building the dialog only once keeps repeated accept clicks from stacking several
        // progress dialogs. setCancelable(false) stops the back key from hiding it while the
        // request runs.
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = CustomProgressDialog(context).apply {
                setCancelable(false)
                setMessage(context.getString(R.string.progress_sending))
            }
        }
        mBaseProgressDialog!!.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.layout_add_invite_dialog)

        // Back presses and outside taps are both ignored, so the close icon is the user's only way
        // out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // UI初始化
        mTxtNickName = findViewById(R.id.nicke_name)
        mHeadIcon = findViewById(R.id.header_icon)
        mBtnAdd = findViewById<TextView>(R.id.btn_accept).apply {
            setOnClickListener(listener)
        }
        mBtnClose = findViewById<ImageView>(R.id.iv_close).apply {
            // Visibility is set here, whatever the layout's default for the icon is.
            visibility = View.VISIBLE
            setOnClickListener(listener)
        }
        mTxtNickName.text = mItem.nickname
        // 头像加载
        ImageLoaderManager.getInstance().displayImage(
            mItem.icon,
            mHeadIcon,
            ImageDisplayOptions.avatarOptions()
        )
        // Window布局设置
        window?.run {
            // With the padding removed and the width set to MATCH_PARENT, the content spans the
            // screen width, centred, with a 0.4 dim behind it.
            decorView.setPadding(0, 0, 0, 0)
            attributes?.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                dimAmount = 0.4f
                gravity = Gravity.CENTER
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun show() {
        // The show event is reported only after super.show() returns.
        super.show()
        appManager.monitor.event.onEvent(
            EventId.KX_INVFRIEND_ACCEPTPOP_SHOW, EventReportType.SHOW,
            mapOf(
                "fuid" to mItem.inviterUid,
                "source" to AddInviterManager.source,
                "sourcetype" to "23",
                "subtype" to mItem.subType
            )
        )
    }
}
