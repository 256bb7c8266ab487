package com.jaltabex.lxy.webplugin.tbox

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R.string
import com.jaltabex.lxy.uikit.R.style
import com.jaltabex.lxy.webplugin.R
import com.jaltabex.lxy.webplugin.tbox.bean.OneKeyAddFriendItem
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseProgressDialog
import unnamed.ToastUtils

/**
 * Non-cancellable, centred dialog that shows a three-column grid of suggested friends, lets the
 * user select some through OneKeyAddFriendsAdapter and sends friend requests for the selection.
 * Tapping the add button shows a progress dialog and runs the request on the IO dispatcher. It
 * then either reports success to ResultListener and dismisses, or toasts the error and stays open.
 * Showing the dialog and tapping the add button each log a monitor event with human and AI counts
 * and the joined uids.
 */
class OneKeyAddFriendDialog(
    context: Context,
    private val dataList: List<OneKeyAddFriendItem>,
    private val resultListener: ResultListener,
) : Dialog(context, style.empty_dialog) {

    /**
     * Created on the first showBaseProgressBar call and reused after that.
     */
    private var mBaseProgressDialog: BaseProgressDialog? = null

    /**
     * Lazy, so the lookup runs on first use, after init has set the content view.
     */
    private val btnOneKeyAdd: TextView by lazy {
        findViewById(R.id.btn_one_key_add)
    }

    private val mAdapter by lazy {
        OneKeyAddFriendsAdapter(this)
    }

    init {
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.layout_one_key_add_friend_dialog,
                null,
                false
            )
        )
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Zero decor padding with MATCH_PARENT width lets the layout span the window width; the
        // 0.4 dim takes effect only because FLAG_DIM_BEHIND is added.
        window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            if (window.attributes == null) return@let
            window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes.dimAmount = 0.4f
            window.attributes.gravity = Gravity.CENTER
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Maps each selected item to an AddFriendItemData, filling the middle constructor slots with
     * empty strings, false and 0; an empty selection gives an empty list.
     */
    internal fun getAddFriendsData(): List<AddFriendItemData> {
        val addFriends = arrayListOf<AddFriendItemData>()
        mAdapter.getSelectedList().forEach {
            val data = AddFriendItemData(
                it.uid, "", "", false, 0, it.sourceType, it.subType, it.nickname, it.headIconUrl
            )
            addFriends.add(data)
        }
        return addFriends
    }

    internal fun hideBaseProgressBar() {
        mBaseProgressDialog?.dismiss()
    }

    /**
     * A repeat call shows the same dialog again, and the message is set only when the dialog is
     * created.
     */
    internal fun showBaseProgressBar() {
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = BaseProgressDialog(context)
            mBaseProgressDialog?.setCancelable(false)
            mBaseProgressDialog?.setMessage(context.getString(string.progress_sending))
        }
        mBaseProgressDialog?.show()
    }

    /**
     * Posts to the main looper so it can be called from any thread, and uses the application
     * context rather than the dialog's.
     */
    internal fun toastMsg(msg: String) {
        Handler(Looper.getMainLooper()).post {
            ToastUtils.makeText(appShared.getApplicationContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btnClose: ImageView = findViewById(R.id.btn_close)
        val rv: RecyclerView = findViewById(R.id.rv)
        rv.layoutManager = GridLayoutManager(rv.context, 3, RecyclerView.VERTICAL, false)
        rv.adapter = mAdapter

        btnClose.setOnClickListener {
            // The listener is told before the dialog is dismissed.
            resultListener.onClose()
            dismiss()
        }

        btnOneKeyAdd.setOnClickListener {
            // The coroutine runs on Main, and only the request call moves to IO, so progress and
            // result handling stay on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                showBaseProgressBar()
                val resultData = withContext(Dispatchers.IO) {
                    appManager.addFriendRequest
                        .addFriendRequest(
                            getAddFriendsData()
                        )
                }
                // On failure the dialog stays open and the error message is toasted.
                if (resultData.isSuccess) {
                    resultListener.onSendSuccess()
                    dismiss()
                } else {
                    toastMsg(resultData.errMsg)
                }
                // Runs in both branches, after the result is handled.
                hideBaseProgressBar()
            }

            //exposure
            val listSelectedData = mAdapter.getSelectedList()
            // Logged right away on click, before the launched request finishes; hcount and aicount
            // split the selection by isAi, and null uids become empty strings, so two items with
            // uids a and null give "a,".
            appManager.monitor.event.onEvent(
                EventId.KX_MISSION_ADDFRIENDS_POP_CLICK, EventReportType.SHOW, mapOf(
                    "hcount" to listSelectedData.count { !it.isAi },
                    "aicount" to listSelectedData.count { it.isAi },
                    "uids" to listSelectedData.map { it.uid ?: "" }.joinToString(separator = ",")
                )
            )
            //exposure
        }
        // The data is filled in after the listeners are set, and the button state is then synced
        // to the initial selection.
        mAdapter.updateData(dataList)
        updateOneKeyAddBtnStatus()
    }

    override fun show() {
        // This event counts the whole dataList, not the selection.
        super.show()
        //exposure
        appManager.monitor.event.onEvent(
            EventId.KX_MISSION_ADDFRIENDS_POP_SHOW, EventReportType.SHOW, mapOf(
                "hcount" to dataList.count { !it.isAi },
                "aicount" to dataList.count { it.isAi },
                "uids" to dataList.map { it.uid ?: "" }.joinToString(separator = ",")
            )
        )
        //exposure
    }

    fun updateOneKeyAddBtnStatus() {
        // Disabled when nothing is selected; the text is 添加 for exactly one selection and 一键添加 for
        // zero or several.
        btnOneKeyAdd.isEnabled = mAdapter.getSelectedList().size > 0
        btnOneKeyAdd.text = if (mAdapter.getSelectedList().size == 1) {
            "添加"
        } else "一键添加"
    }

    /**
     * onSendSuccess fires after a successful request and onClose when the close button is tapped.
     */
    interface ResultListener {
        fun onSendSuccess()
        fun onClose()
    }

}
