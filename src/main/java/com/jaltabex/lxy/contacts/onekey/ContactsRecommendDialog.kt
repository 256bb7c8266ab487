/*
 * Shows a dialog that cannot be cancelled, listing recommended users; the user picks some, and
 * friend requests for those picked are sent as one batch. onCreate links the adapter's selection
 * callback to the add button's enabled state and label, sizes the list from the item count, and
 * hooks up the close icon and the add button. A click on add reports the selection, picks a random
 * greeting from the synced config and passes the selected items to applyAllNewRecRequest. That
 * method sends the request off the main thread and handles the result on the main thread. show
 * reports which users were displayed.
 */
package com.jaltabex.lxy.contacts.onekey

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DisplayUtil
import unnamed.FriendLimitHelper
import unnamed.ToastHelper as ToastUtil
import java.util.Random

class ContactsRecommendDialog(
    private val context: Context,
    private val mData: ArrayList<RecommendUserItem>
) : Dialog(context) {
    /**
     * These views are resolved lazily because findViewById only finds them after setContentView in
     * onCreate; reading any of them earlier fails.
     */
    private val mContentView: View by lazy {
        findViewById(R.id.content_view)
    }

    private val mListView: ListView by lazy {
        findViewById(R.id.recommend_list)
    }

    private val mOneKeyAddBtn: TextView by lazy {
        findViewById(R.id.btn_one_key_add)
    }

    private val mListAdapter = ContactsRecommendAdapter(context, mData)

    /**
     * Set in onCreate only when the dialog's context is a FrameworkBaseActivity; otherwise it
     * stays null and the progress bar calls are skipped.
     */
    private var activity: FrameworkBaseActivity? = null

    /**
     * Builds one request entry per selected user, copying uid, sourceType and subType and filling
     * the other fields with fixed values, then sends all entries in one call with the greeting as
     * info.
     */
    private fun applyAllNewRecRequest(newRecFriends: MutableList<RecommendUserItem>, info: String) {
        val data = mutableListOf<AddFriendItemData>()
        newRecFriends.forEach {
            data.add(
                AddFriendItemData(
                    uid = it.uid,
                    extras = null,
                    mobile = null,
                    isWrittenOff = false,
                    needHideAddFriend = 0,
                    sourceType = it.sourceType,
                    subType = it.subType
                )
            )
        }
        activity?.showBaseProgressBar(
            Global.appShared.application
                .getString(R.string.progress_sending), false
        )
        // The request runs on the IO dispatcher; the progress bar, toasts and dismiss switch back
        // to Main because they touch views.
        CoroutineScope(Dispatchers.IO).launch {
            val addFriendRequest = getAppManager().addFriendRequest
                .addFriendRequest(data, info)
            withContext(Dispatchers.Main) {
                activity?.hideBaseProgressBar()
                // Only success dismisses the dialog; after a friend-limit result or any other
                // failure it stays open so the user can send again.
                if (addFriendRequest.isSuccess) {
                    ToastUtil.makeText(
                        getContext(),
                        R.string.recommend_friend_send_succeed, Toast.LENGTH_SHORT)
                        .show()
                    dismiss()
                } else if (addFriendRequest.isFriendLimit) {
                    FriendLimitHelper.show(getContext(), addFriendRequest.errMsg)
                } else {
                    ToastUtil.makeText(
                        getContext(),
                        addFriendRequest.errMsg,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
    }

    private fun closeDialog() {
        Global.appManager.monitor.event.onEvent(EventId.KX_FRIENDRECO_CLOSECLICK, EventReportType.CLICK)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_friends_recommend_dialog)
        mListAdapter.setOnRecommendItemClickListener(object :
            ContactsRecommendAdapter.OnRecommendItemClickListener {
            override fun onClick(vo: RecommendUserItem) {
                // Runs after each item click: with nothing selected the button is disabled,
                // exactly one selection shows the single-add label, and two or more show the
                // one-key label.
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
        // With more than three users, 60dp of empty footer is added below the last row. Otherwise
        // the content view is sized to fit: 70dp per row plus 144dp, so two users give 2*70+144 =
        // 284dp and zero users give 144dp.
        if (mData.size > 3) {
            mListView.addFooterView(View(context).apply {
                layoutParams = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dp2px(context, 60f)
                )
            })
        } else {
            val listViewHeightIncludeHeader = (mData.size * 70f + 144f)
            mContentView.layoutParams.height = DisplayUtil.dp2px(context, listViewHeightIncludeHeader)
        }
        findViewById<View>(R.id.iv_close_recommend_friends_pop).setOnClickListener {
            closeDialog()
        }
        mOneKeyAddBtn.setOnClickListener {
            Global.appManager.monitor.event.onEvent(EventId.KX_FRIENDRECO_ADDCLICK, EventReportType.CLICK, mapOf(
                "tuids" to mListAdapter.getSelectedItems().joinToString(",") { it.uid },
                "sourcetype" to mListAdapter.getSelectedItems().joinToString(",") { it.sourceType.toString() },
                "subtype" to mListAdapter.getSelectedItems().joinToString(",") { it.subType.toString() }
            ))
            // nextInt(size) yields an index from 0 to size-1; a null or empty list, or a null
            // entry, leaves the greeting empty.
            val textList = Global.appManager.sync.config.greetConfig.recommendMap
            val text = if (!textList.isNullOrEmpty()) {
                val random = textList[Random().nextInt(textList.size)]
                random?.word ?: ""
            } else {
                ""
            }
            // With nothing selected no request is sent, though the click event above is still
            // reported.
            if (mListAdapter.getSelectedItems().isNotEmpty()) {
                applyAllNewRecRequest(mListAdapter.getSelectedItems().toMutableList(), text)
            }
        }

        if (context is FrameworkBaseActivity) {
            activity = context
        }

        // Back presses and outside taps cannot dismiss the dialog, so it closes only through the
        // close icon or a successful send.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        super.getWindow()?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    /**
     * super.show runs onCreate on first display, so the event fires once the views exist; it lists
     * every recommended user, not just selected ones, as comma-joined uid, sourceType and subType
     * strings in the same order.
     */
    override fun show() {
        super.show()
        getAppManager().monitor.event.onEvent(EventId.KX_FRIENDRECO_SHOW, EventReportType.SHOW, mapOf(
            "tuids" to mData.joinToString(",") { it.uid },
            "sourcetype" to mData.joinToString(",") { it.sourceType.toString() },
            "subtype" to mData.joinToString(",") { it.subType.toString() }
        ))
    }
}
