/*
 * Shows a centered, dimmed modal that lists recommended users in a grid and sends friend requests
 * to every selected one in a single action. The adapter holds the selection state. Both its
 * item-click callback and onCreate call updateState, which keeps the add button in step with how
 * many users are selected. Tapping add builds request items from the selection, shows a blocking
 * progress dialog, and then either dismisses with a success toast or stays open with an error. A
 * stored flag hides the "no more prompts" toggle the first time the dialog is shown. If the toggle
 * is on when the dialog is dismissed, a close notice is sent on an IO thread.
 */
package com.jaltabex.lxy.contacts.onekey

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleObserver
import com.jaltabex.lxy.contactrequest.AddFriendFinishCallBack
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioThread
import unnamed.BaseProgressDialog
import unnamed.DisplayUtils
import unnamed.FriendLimitUtil
import unnamed.ToastHelper as ToastUtil
import unnamed.IntentUtils
import java.util.ArrayList
import java.util.Random

/**
 * Inside this class, only the close button and a successful send call dismiss, because back
 * presses and outside touches are turned off in onCreate.
 */
class ActiveUserRecommendDialog(
    private val mContext: Context,
    private val mData: ArrayList<RecommendUserItem>
) : Dialog(mContext, com.jaltabex.lxy.uikit.R.style.empty_dialog) {

    /**
     * These lazy views are looked up on first access, so they must not be read before onCreate has
     * set the layout.
     */
    private val mBtnOneKeyAdd by lazy { findViewById<TextView>(R.id.btn_one_key_add) }
    private val mBtnClose by lazy { findViewById<ImageView>(R.id.btn_close) }
    private val mBtnNoMorePrompts by lazy { findViewById<TextView>(R.id.btn_no_more_prompts) }
    private val mListViewRecommendFriends by lazy { findViewById<GridView>(R.id.lv_recommend_friends) }
    private val mBottomActionLayout by lazy { findViewById<View>(R.id.bottom_action_layout) }
    /**
     * The adapter wraps mData itself and tracks the selection, and getSelectedItems is the source
     * for both the request and its report.
     */
    private val mAdapter by lazy { ActiveUserRecommendAdapter(context, mData) }

    /**
     * Toggled by the no-more-prompts button and read only in dismiss, so only its value at
     * dismissal counts.
     */
    private var noMorePrompts = false

    private val listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_one_key_add -> {
                applyFriendRequest()
                // Reports the current selection as parallel comma-joined fields in the same order,
                // e.g. two picks give tuids "a,b" with matching sourcetype, gender and apply_count
                // entries.
                appManager.monitor.event.onEvent(EventId.KX_TONEW_ACTRECO_ADDCLICK, EventReportType.SHOW, hashMapOf(
                    "tuids" to mAdapter.getSelectedItems().joinToString(",") { it.uid },
                    "sourcetype" to mAdapter.getSelectedItems().joinToString(",") { it.sourceType.toString() },
                    "gender" to mAdapter.getSelectedItems().joinToString(",") { it.sex.toString() },
                    "apply_count" to mAdapter.getSelectedItems().joinToString(",") { it.applyCount.toString() })
                )
            }
            R.id.btn_no_more_prompts -> {
                // Flips the flag and swaps the start drawable so the icon always matches it.
                noMorePrompts = noMorePrompts.not()
                mBtnNoMorePrompts.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (noMorePrompts) R.drawable.ic_recommend_close_selected else R.drawable.ic_recommend_close_unselect, 0, 0, 0)
                appManager.monitor.event.onEvent(EventId.KX_TONEW_ACTRECO_NOREMIND_CLICK, EventReportType.CLICK)
            }
        }
    }
    private var mBaseProgressDialog: BaseProgressDialog? = null
    private var lifeObv: LifecycleObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.layout_active_user_recommend_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        mBtnOneKeyAdd.setOnClickListener(listener)
        mBtnNoMorePrompts.setOnClickListener(listener)
        mBtnClose.setOnClickListener {
            appManager.monitor.event.onEvent(EventId.KX_TONEW_ACTRECO_CLOSECLICK, EventReportType.CLICK)
            dismiss()
        }

        mAdapter.setOnItemClickListener(object : ActiveUserRecommendAdapter.OnItemClickListener {
            override fun onClick() {
                updateState()
            }
        })

        // The "no more prompts" option is only offered from the second time the dialog appears
        if (!SPUtil.getBoolean(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_active_user_recommend_has_show"), false)) {
            mBtnNoMorePrompts.visibility = View.GONE
            // The flag is saved on the first showing, so later showings take the else branch,
            // display the toggle and report that it was shown.
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_active_user_recommend_has_show"), true)
        } else {
            appManager.monitor.event.onEvent(EventId.KX_TONEW_ACTRECO_NOREMIND_SHOW, EventReportType.SHOW)
        }

        val layoutParams = mListViewRecommendFriends.layoutParams
        // With more than 12 items, e.g. 13, the grid is capped at four item heights so it scrolls,
        // and the bottom layout gets a -14dp top margin; otherwise the grid wraps its content and
        // the top margin goes back to 0. Left, right and bottom margins are kept, or set to 0 if
        // the params are not margin params.
        if (mData.size > 4 * 3) {
            layoutParams.height = (context.resources.getDimension(R.dimen.item_height_active_user_recommend_dialog) * 4).toInt()
            DisplayUtils.setMargins(mBottomActionLayout, mBottomActionLayout.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.leftMargin ?: 0, mBottomActionLayout.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.rightMargin ?: 0, DisplayUtils.dp2px(mContext, -14), mBottomActionLayout.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.bottomMargin ?: 0)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            DisplayUtils.setMargins(mBottomActionLayout, mBottomActionLayout.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.leftMargin ?: 0, mBottomActionLayout.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.rightMargin ?: 0, 0, mBottomActionLayout.layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.bottomMargin ?: 0)
        }

        mListViewRecommendFriends.layoutParams = layoutParams
        mListViewRecommendFriends.adapter = mAdapter

        // Sets the button state from the adapter's initial selection before any click happens.
        updateState()

        // Makes the window full width and wrap height, centers it, and dims what is behind it at
        // 0.4.
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes?.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
                dimAmount = 0.4f
                gravity = Gravity.CENTER
                // Writing the edited attributes back to the window is what applies them.
                window?.attributes = this
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun show() {
        super.show()
        // Reports every recommended user, not only the selected ones, after the window is shown.
        appManager.monitor.event.onEvent(EventId.KX_TONEW_ACTRECO_SHOW, EventReportType.SHOW, hashMapOf(
            "tuids" to mData.joinToString(",") { it.uid },
            "sourcetype" to mData.joinToString(",") { it.sourceType.toString() },
            "gender" to mData.joinToString(",") { it.sex.toString() },
            "apply_count" to mData.joinToString(",") { it.applyCount.toString() })
        )
    }

    /**
     * Zero selected disables the button and leaves its label as it was, one selected shows the
     * single-add label, and two or more show the one-key label.
     */
    private fun updateState() {
        mAdapter.notifyDataSetChanged()
        val size = mAdapter.getSelectedItems().size
        if (size == 0) {
            mBtnOneKeyAdd.isEnabled = false
        } else {
            mBtnOneKeyAdd.isEnabled = true
            if (size == 1) {
                mBtnOneKeyAdd.setText(R.string.recommend_friend_add)
            } else {
                mBtnOneKeyAdd.setText(R.string.recommend_friend_onekey_add)
            }
        }
    }

    override fun dismiss() {
        // The close notice goes out on any dismissal, including after a successful send, whenever
        // the toggle is on at that moment.
        super.dismiss()
        if (noMorePrompts) {
            ioThread {
                ActiveUserRecommendManager.sendActiveUserRecommendClose()
            }
        }
    }

    private fun applyFriendRequest() {
        val list = mutableListOf<AddFriendItemData>()
        mAdapter.getSelectedItems().forEach {
            // Selected users with an empty uid are left out of the request.
            if (!TextUtils.isEmpty(it.uid)) {
                list.add(AddFriendItemData(it.uid, null, null, false, 0, it.sourceType, it.subType, it.nickname, it.headIconUrl))
            }
        }
        showBaseProgressBar()
        // A random greeting from the configured list, or an empty one
        val recommendMap = appManager.sync.config.greetConfig.recommendMap
        // Picks a random greeting word, e.g. nextInt(3) gives an index from 0 to 2 for three
        // entries; a null or empty map falls back to an empty string.
        appManager.addFriendRequest.addFriendRequest(list, recommendMap?.takeIf { it.isNotEmpty() }?.let { it[Random().nextInt(it.size)] }?.word
                ?: "", object : AddFriendFinishCallBack {
            override fun onFinish(result: AddFriendResult) {
                hideBaseProgressBar()
                // On failure the dialog stays open so the user can retry, and friend-limit errors
                // go to their own prompt instead of a toast.
                if (result.isSuccess) {
                    ToastUtil.makeTextRes(context, R.string.recommend_friend_send_succeed, Toast.LENGTH_SHORT).show()
                    dismiss()
                } else {
                    if (result.isFriendLimit) {
                        FriendLimitUtil.showFriendLimit(context, result.errMsg)
                    } else {
                        ToastUtil.makeText(context, result.errMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    private fun showBaseProgressBar() {
        // Created once and reused on later sends, with a non-cancelable sending message.
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = BaseProgressDialog(context)
        }
        mBaseProgressDialog?.setCancelable(false)
        mBaseProgressDialog?.setMessage(context.getString(R.string.progress_sending))
        mBaseProgressDialog?.show()
    }

    private fun hideBaseProgressBar() {
        // Only hides the progress dialog; the instance is kept for reuse.
        mBaseProgressDialog?.dismiss()
    }
}
