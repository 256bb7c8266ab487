/*
 * Shows a non-cancelable dialog listing recommended users, lets the user pick some, and sends one
 * batched friend request for the picked users. The adapter owns the selection; its click callback
 * keeps the add button's enabled state and label in step with the selection size. Pressing the
 * button logs a click event, picks a random greeting from the synced config, then runs the request
 * on an IO coroutine and switches to the main thread to update the UI. The dialog closes itself
 * only when the request succeeds.
 */
package com.jaltabex.lxy.contacts.onekey

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import java.util.ArrayList
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DensityUtil
import unnamed.FriendLimitToast
import unnamed.ToastHelper as ToastUtil

class FriendsRecommendDialog(
    private val context: Context,
    private val mData: ArrayList<RecommendUserItem>
) : Dialog(context) {
    private val mContentView: View by lazy {
        findViewById(R.id.content_view)
    }
    private val mListView: ListView by lazy {
        findViewById(R.id.recommend_list)
    }
    private val mOneKeyAddBtn: TextView by lazy {
        findViewById(R.id.btn_one_key_add)
    }
    /**
     * Built from the same list as mData, so the list's rows and the size-based height below
     * describe the same items.
     */
    private val mListAdapter = FriendsRecommendAdapter(context, mData)
    /**
     * Filled in onCreate only when the dialog's context is a FrameworkBaseActivity; otherwise it
     * stays null and the progress-bar calls are skipped.
     */
    internal var activity: FrameworkBaseActivity? = null

    /**
     * Turns each selected user into one request entry, keeping its uid, source type, sub type,
     * nickname and avatar, and sends all entries in a single call that shares one greeting.
     */
    private fun applyAllNewRecRequest(newRecFriends: List<RecommendUserItem>, info: String) {
        val applyList =
            arrayListOf<AddFriendItemData>()
        newRecFriends.forEach {
            applyList.add(AddFriendItemData(it.uid, null, null, false, 0, it.sourceType, it.subType, it.nickname, it.headIconUrl))
        }
        activity?.showBaseProgressBar(Global.appShared.application.getString(R.string.progress_sending), false)
        CoroutineScope(Dispatchers.IO)
            .launch {
                var res = appManager.addFriendRequest.addFriendRequest(applyList, info)
                withContext(Dispatchers.Main) {
                    activity?.hideBaseProgressBar()
                    // On success the dialog dismisses; on failure it stays open so the user can
                    // retry, and a friend-limit error gets its own toast instead of the plain
                    // message toast.
                    if (res.isSuccess) {
                        ToastUtil.makeTextFromRes(getContext(), R.string.recommend_friend_send_succeed, Toast.LENGTH_SHORT).show()
                        dismiss()
                    } else {
                        if (res.isFriendLimit){
                            FriendLimitToast.show(getContext(), res.errMsg)
                        }else{
                            ToastUtil.makeText(getContext(), res.errMsg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
    }

    /**
     * Logs the close click before dismissing; this is the only close path because back and outside
     * touches are turned off in onCreate.
     */
    private fun closeDialog() {
        Global.appManager.monitor.event.onEvent(EventId.KX_FRIENDRECO_TWO_CLOSECLICK, EventReportType.CLICK)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_friends_recommend_dialog)
        mListAdapter.setOnRecommendItemClickListener(object :
            FriendsRecommendAdapter.OnRecommendItemClickListener {
            override fun onClick(vo: RecommendUserItem) {
                // With no selection the button is disabled; one selected item shows the single-add
                // label, and two or more show the one-key label.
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
        // With more than three items the list keeps its layout height and gets an empty 60dp
        // footer row as bottom spacing. Otherwise the content height is sized to the items, for
        // example 3 items give 70*3+144 = 354dp.
        if (mData.size > 3)
            mListView.addFooterView(View(context).apply {
                layoutParams =
                    AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 60f))
            })
        else
            mContentView.layoutParams.height = DensityUtil.dp2px(context, 70f * mData.size + 144f)
        findViewById<View>(R.id.iv_close_recommend_friends_pop).setOnClickListener { closeDialog() }
        mOneKeyAddBtn.setOnClickListener {
            // The uid, source type and sub type lists are each joined with commas in selection
            // order, so position n in each string refers to the same user.
            Global.appManager.monitor.event.onEvent(EventId.KX_FRIENDRECO_TWO_ADDCLICK, EventReportType.CLICK, mapOf(
                "tuids" to mListAdapter.getSelectedItems().map { it.uid }.joinToString(","),"sourcetype" to mListAdapter.getSelectedItems().map { it.sourceType.toString() }.joinToString(","),"subtype" to mListAdapter.getSelectedItems().map { it.subType.toString() }.joinToString(",")))
            // Greeting text is picked at random from the configured list
            val recommendMap = Global.appManager.sync.config.greetConfig.recommendMap
            var info = ""
            if (recommendMap != null && recommendMap.isNotEmpty()) {
                // nextInt(size) gives an index from 0 to size-1; the greeting stays empty when
                // there is no config or the entry has no word.
                info = recommendMap[Random().nextInt(recommendMap.size)]?.word ?: ""
            }
            // The click event is logged even with an empty selection, but no request is sent then.
            if (mListAdapter.getSelectedItems().isNotEmpty())
                applyAllNewRecRequest(mListAdapter.getSelectedItems(), info)
        }
        if (context is FrameworkBaseActivity) {
            activity = context
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun show() {
        super.show()
        // Logs every recommended user at display time, not only the selected ones, using the same
        // comma-joined format as the add-click event.
        appManager.monitor.event.onEvent(EventId.KX_FRIENDRECO_TWO_SHOW, EventReportType.SHOW, mapOf(
            "tuids" to mData.map { it.uid }.joinToString(","),"sourcetype" to mData.map { it.sourceType.toString() }.joinToString(","),"subtype" to mData.map { it.subType.toString() }.joinToString(",")))
    }
}
