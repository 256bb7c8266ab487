/*
 * Shows a dialog listing recommended users and sends friend requests for whichever ones the user
 * selects. The adapter holds the selection, and each item click updates the add button's enabled
 * state and its label. Tapping the button logs the selected uids, source types and subtypes, picks
 * a random greeting from the synced config, and sends every selected item in one request. The
 * request runs on an IO coroutine, and the result is handled back on the main thread through the
 * host activity. That activity is set in onCreate only when the context is a
 * FrameworkBaseActivity, so progress, result display and dismiss-on-success depend on it.
 */
package com.jaltabex.lxy.contacts.onekey.contact

import android.app.Dialog
import android.content.Context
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
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

import unnamed.DisplayUtils2

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactsRecommendDialog(private val context: Context, private val mData: java.util.ArrayList<RecommendUserItem> ) : Dialog(context) {

    private val mListAdapter: ContactsRecommendAdapter = ContactsRecommendAdapter(context, mData)
    /**
     * Stays null unless the dialog's context is a FrameworkBaseActivity, and every use below is
     * null-guarded.
     */
    var activity: FrameworkBaseActivity? = null
    private val mContentView: View by lazy { findViewById(R.id.content_view) }

    private val mListView: ListView by lazy {
        findViewById<ListView>(R.id.recommend_list)
    }
    private val mOneKeyAddBtn: TextView by lazy {
        findViewById<TextView>(R.id.btn_one_key_add)
    }


    /**
     * Turns each recommendation into one request item and sends them together with the same
     * greeting text.
     */
    private fun applyAllNewRecRequest(newRecFriends: List<RecommendUserItem>, info: String) {
        val reqItems = ArrayList<AddFriendItemData>()
        newRecFriends.forEach {
            reqItems.add(AddFriendItemData(it.uid, null, null, false, 0 , it.sourceType, it.subType, it.nickname, it.headIconUrl,it.md5Phone))
        }
        activity.let {
            it?.showBaseProgressBar(Global.appShared.application.getString(R.string.progress_sending), false)
        }
        // The network call runs on IO, and the progress and result UI is switched back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val result =
                getAppManager().addFriendRequest.addFriendRequest(reqItems, info)
            withContext(Dispatchers.Main) {
                activity.let {
                    it?.hideBaseProgressBar()
                }
                activity.let {
                    it?.let { currentActivity ->
                        ResultCodeUtils.showAddFriendResult(currentActivity, result)
                        // The dialog only closes on success, so after a failure the selection
                        // stays and the user can tap the button again.
                        if(result.isSuccess){
                            dismiss() // 发送成功
                        }
                    }
                }
            }
        }
    }

    /**
     * The close event is reported before dismissing. Cancel and outside touches are turned off, so
     * this is the user's way out.
     */
    private fun closeDialog(){
        Global.appManager.monitor.event.onEvent(
            EventId.KX_FRIENDRECO_CLOSECLICK,
            EventReportType.CLICK,
        )
        dismiss()
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_friends_recommend_dialog)
        mListAdapter.setOnRecommendItemClickListener(
            object : ContactsRecommendAdapter.OnRecommendItemClickListener {
                override fun onClick(vo: RecommendUserItem) {
                    // The label reads "添加" for zero or one selected item and "一键添加" for two or
                    // more. The button is only enabled when at least one item is selected.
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
            }
        )
        mListView.adapter = mListAdapter
        // With more than three users the list scrolls, and a 60dp footer keeps the last row clear
        // of the bottom. Otherwise the content height fits the rows exactly, for example
        // 114+30+70×2 = 284dp for two users.
        if (mData.size > 3) {
            mListView.addFooterView(View(context).apply {
                layoutParams = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    DisplayUtils2.dpToPx(getContext(), 60f)
                )
            })
        }else{
            mContentView.layoutParams.height = DisplayUtils2.dpToPx(context, 114+30+70f * mData.size)
        }
        findViewById<View>(R.id.iv_close_recommend_friends_pop).setOnClickListener { closeDialog() }
        mOneKeyAddBtn.setOnClickListener {
            val items = mListAdapter.getSelectedItems()
            // This click event is reported even when nothing is selected.
            Global.appManager.monitor.event.onEvent(
                EventId.KX_FRIENDRECO_ADDCLICK,
                EventReportType.CLICK,
                mapOf("tuids" to items.joinToString(",", transform = { it.uid }),
                    "sourcetype" to items.joinToString(",", transform = { it.sourceType.toString() }),
                    "subtype" to items.joinToString(",", transform = { it.subType.toString()} )
                )
            )
            val words = Global.appManager.sync.config.greetConfig.recommendMap
            var msg = ""
            // With three configured greetings the index is 0, 1 or 2. If there are none, or the
            // chosen entry has a null word, the message is empty.
            if (words != null && words.size > 0) {
                val index = Random().nextInt(words.size)
                msg = words[index]?.word ?: ""
            }
            if (!mListAdapter.getSelectedItems().isEmpty()) {
                applyAllNewRecRequest(mListAdapter.getSelectedItems(), msg)
            }
        }
        if (context is FrameworkBaseActivity) {
            activity = context
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A color value of 0 makes the window background fully transparent, so only the layout's
        // own content is drawn.
        this.window?.setBackgroundDrawable(ColorDrawable(0))
    }
    override fun show() {
        super.show()
        // The shown event lists every recommended user, not just the selected ones.
        getAppManager().monitor.event.onEvent(EventId.KX_FRIENDRECO_SHOW, EventReportType.SHOW,
            mapOf("tuids" to mData.joinToString(",", transform = { it.uid }),
                "sourcetype" to mData.joinToString(",", transform = { it.sourceType.toString() }),
                "subtype" to mData.joinToString(",", transform = { it.subType.toString()} )
        ))
    }
}
