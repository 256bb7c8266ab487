/*
 * Shows a non-cancelable dialog that lists recommended users and lets the user send friend
 * requests to the ones they pick. onCreate connects the adapter's selection clicks to the action
 * button's enabled state and label, and sizes the list by item count. A button click reports an
 * event and then calls applyFriendRequest. That method maps the selection to request items, shows
 * a progress dialog and sends the request on an IO coroutine, then returns to Main for the result.
 * onStop cancels that job and hides the progress.
 */
package com.jaltabex.lxy.contacts.onekey.rsrev

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.contacts.util.ResultCodeUtils
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import unnamed.CustomProgressDialog
import unnamed.DisplayUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The adapter field is built from the same mData list, so the row count and the sizing checks in
 * onCreate both work on one list.
 */
open class RsReverseRecommendDialog(context: Context, private val mData: List<RecommendUserItem>) : Dialog(context) {

    /**
     * These lazy lookups run on first access, so nothing may read them before setContentView in
     * onCreate.
     */
    private val mContentView: View by lazy {
        findViewById(R.id.content_view)
    }
    private val mListView: ListView by lazy {
        findViewById(R.id.list_contacts)
    }
    private val mOneKeyAddBtn: TextView by lazy {
        findViewById(R.id.btn_one_key_add)
    }

    private val mListAdapter = RsReverseRecommendAdapter(context, mData)

    private val dialogContext = context

    private var activity: FrameworkBaseActivity? = null

    /**
     * Only the latest job is kept, so a second request replaces this reference without cancelling
     * the first.
     */
    private var mAddJob: Job? = null

    private fun add() {
        applyFriendRequest()
    }

    private fun applyFriendRequest() {
        val list = mListAdapter.getSelectedItems().map {
            AddFriendItemData(
                it.uid,
                null,
                null,
                false,
                0,
                it.sourceType,
                SUB_TYPE,
                it.nickname,
                it.headIconUrl,
                it.md5Phone
            )
        }

        showBaseProgressBar()
        // The scope is created fresh for each call and is not tied to the dialog, so mAddJob in
        // onStop is the only point that cancels it.
        mAddJob = CoroutineScope(Dispatchers.IO).launch {
            val ret = try {
                getAppManager().addFriendRequest.addFriendRequest(list, INFO)
            } catch (e: Exception) {
                // Cancellation is rethrown so a job stopped by onStop ends without touching the
                // UI.
                if (e is CancellationException) throw e
                // On any other failure, the code only hides the progress: no result message is
                // shown and the dialog stays open.
                withContext(Dispatchers.Main) {
                    hideBaseProgressBar()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                hideBaseProgressBar()
                ResultCodeUtils.showAddFriendResult(context, ret)
                // The dialog closes only on success. After a failure the same selection stays in
                // place for another try.
                if (ret.isSuccess) {
                    dismiss()
                }
            }
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    override fun onStop() {
        super.onStop()
        mAddJob?.cancel()
        hideBaseProgressBar()
    }

    /**
     * The progress dialog is created on first use and reused for later requests.
     */
    private var mBaseProgressDialog: CustomProgressDialog? = null

    fun hideBaseProgressBar() {
        mBaseProgressDialog?.dismiss()
    }

    private fun showBaseProgressBar() {
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = CustomProgressDialog(context).apply {
                // It cannot be cancelled, so the user cannot dismiss it while a request is in
                // flight.
                setCancelable(false)
            }
            mBaseProgressDialog?.setMessage(context.getString(R.string.progress_sending))
        }

        mBaseProgressDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_rsreverse_recommend_dialog)
        mListAdapter.setOnItemClickListener(object : RsReverseRecommendAdapter.OnItemClickListener {
            override fun onClick(vo: RecommendUserItem) {
                // Zero selected disables the button. One selected uses the single-add label. Two
                // or more use the one-key label.
                if (mListAdapter.getSelectedItems().isEmpty()) {
                    mOneKeyAddBtn.isEnabled = false
                    mOneKeyAddBtn.text = "添加"
                } else {
                    mOneKeyAddBtn.isEnabled = true
                    if (mListAdapter.getSelectedItems().size == 1) {
                        mOneKeyAddBtn.text = "添加"
                    } else {
                        mOneKeyAddBtn.text = "一键添加"
                    }
                }
            }
        })
        mListView.adapter = mListAdapter

        // Long lists scroll with a footer spacer; short ones size the content to fit their rows
        if (mData.size > 3) {
            // With four or more rows, the list scrolls and gets an 84dp empty footer at its end.
            val footerView = View(dialogContext).apply {
                layoutParams = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(context, 84f)
                )
            }
            mListView.addFooterView(footerView)
        } else {
            // For example, two rows give a height of dp2px(144 + 70 × 2) = dp2px(284).
            mContentView.layoutParams.height =
                DisplayUtils.dp2px(dialogContext, 144f + 70f * mData.size)
        }
        findViewById<View>(R.id.iv_close_recommend_friends_pop).setOnClickListener {
            closeDialog()
        }
        mOneKeyAddBtn.setOnClickListener {
            // The click event is reported before the empty check, so a click with nothing selected
            // still reports a count of 0.
            getAppManager().monitor.event.onEvent(
                EventId.KX_FXLX_RECO_FRIEND_CLICK,
                EventReportType.CLICK,
                mapOf(
                    "tuids" to mListAdapter.getSelectedItems().joinToString(",") {
                        it.uid
                    },
                    "count" to mListAdapter.getSelectedItems().size
                )
            )
            if (mListAdapter.getSelectedItems().isEmpty()) {
                return@setOnClickListener
            }
            add()
        }

        if (dialogContext is FrameworkBaseActivity) {
            activity = dialogContext
        }

        // Back presses and outside taps are ignored, so the close icon, a successful request and
        // dismiss() are the ways this dialog closes.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun show() {
        super.show()
        // The view event counts every entry in mData, not the selection, and fires only after
        // super.show() has run.
        getAppManager().monitor.event.onEvent(
            EventId.KX_FXLX_RECO_FRIEND_VEIW,
            EventReportType.SHOW,
            mapOf(
                "count" to mData.size,
                "tuids" to mData.joinToString(",") {
                    it.uid
                }
            )
        )
    }

    companion object {
        private const val TAG = "ReverseContactsDialog"

        private const val SUB_TYPE = 33

        private const val INFO = "来自你可能认识的人"
    }
}
