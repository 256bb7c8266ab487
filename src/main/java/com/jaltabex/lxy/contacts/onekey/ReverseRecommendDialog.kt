/*
 * Shows a dialog that lists recommended users, lets the user pick some, and sends friend requests
 * for all the picks in one batch. The adapter holds the current selection. The item-click listener
 * set in onCreate enables and relabels the add button from the selection size. The button click
 * logs an event and then calls add. applyFriendRequest turns the selection into request items,
 * shows a blocking progress dialog and runs the request on the IO dispatcher. It then returns to
 * Main to dismiss on success, show the friend-limit tip, or toast the error.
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

import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.BaseProgressDialog
import unnamed.DisplayUtils
import unnamed.FriendLimitHelper
import unnamed.ToastHelper as ToastUtil

open class ReverseRecommendDialog(context: Context, private val mData: List<RecommendUserItem>) : Dialog(context) {
  private val mContext: Context = context
  /**
   * Built from the same list as mData, so the counts and uids reported in show match the rows the
   * adapter holds.
   */
  private val mListAdapter: ReverseRecommendAdapter = ReverseRecommendAdapter(context, mData)

  /**
   * These lazy lookups only find their views after setContentView in onCreate, so they must not be
   * touched before onCreate runs.
   */
  private val mContentView by lazy { findViewById<View>(R.id.content_view) }

  private val mListView by lazy { findViewById<ListView>(R.id.list_contacts) }

  private val mOneKeyAddBtn by lazy { findViewById<TextView>(R.id.btn_one_key_add) }

  private var mBaseProgressDialog: BaseProgressDialog? = null

  private var activity: FrameworkBaseActivity? = null

  private fun add() {
    applyFriendRequest()
  }

  private fun applyFriendRequest() {
    val selectedFriends = mListAdapter.selectedItems
    val itemDatas = arrayListOf<AddFriendItemData>()
    // Each selected user becomes one AddFriendItemData with its uid, source type, nickname and
    // avatar URL, plus the shared SUB_TYPE.
    selectedFriends.forEach {
      itemDatas.add(
        AddFriendItemData(
          it.uid, null, null, false, 0, it.sourceType, SUB_TYPE, it.nickname, it.headIconUrl,
        )
      )
    }
    showBaseProgressBar()
    // The request runs off the main thread, so every UI change below has to switch back with
    // withContext(Dispatchers.Main).
    CoroutineScope(Dispatchers.IO).launch {
      val result = appManager.addFriendRequest.addFriendRequest(itemDatas, INFO)

      withContext(Dispatchers.Main) {
        // The progress dialog is hidden before branching, so it closes in all three outcomes.
        hideBaseProgressBar()

        if (result.isSuccess) {
          ToastUtil.makeTextRes(context, R.string.recommend_friend_send_succeed, Toast.LENGTH_SHORT).show()
          dismiss()
        } else if (result.isFriendLimit) {
          FriendLimitHelper.showLimitTip(context, result.errMsg)
        } else {
          ToastUtil.makeText(context, result.errMsg, Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  private fun closeDialog() {
    dismiss()
  }

  fun hideBaseProgressBar() {
    mBaseProgressDialog?.dismiss()
  }

  private fun showBaseProgressBar() {
    // Created once and reused for later sends; it is non-cancelable, so it cannot be dismissed
    // while a request is running.
    if (mBaseProgressDialog == null) {
      mBaseProgressDialog = BaseProgressDialog(context)
      mBaseProgressDialog!!.setCancelable(false)
      mBaseProgressDialog!!.setProgressMessage(context.getString(R.string.progress_sending))
    }
    mBaseProgressDialog!!.show()
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.layout_reverse_recommend_dialog)
    mListAdapter.setOnItemClickListener(object : ReverseRecommendAdapter.OnItemClickListener {
      override fun onClick(vo: RecommendUserItem) {
        // Runs after each item click. With nothing selected the button is disabled, one pick keeps
        // the single-add label, and two or more switch to the batch label.
        if (mListAdapter.selectedItems.isEmpty()) {
          mOneKeyAddBtn.isEnabled = false
          mOneKeyAddBtn.text = "添加"
        } else {
          mOneKeyAddBtn.isEnabled = true
          if (mListAdapter.selectedItems.size == 1) {
            mOneKeyAddBtn.text = "添加"
          } else {
            mOneKeyAddBtn.text = "一键添加"
          }
        }
      }
    })

    mListView.adapter = mListAdapter
    // With more than three rows, an 84 dp blank footer is added under the list. Otherwise the
    // content height is set to 70 dp per row plus 144 dp, so two rows give 284 dp.
    if (mData.size > 3) {
      val bottomSpaceView = View(mContext)
      val paddingHeight = DisplayUtils.dp2px(bottomSpaceView.context, 84f)
      val params = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paddingHeight)
      bottomSpaceView.layoutParams = params
      mListView.addFooterView(bottomSpaceView)
    } else {
      val lp = mContentView.layoutParams
      lp.height = DisplayUtils.dp2px(mContext, mData.size * 70f + 144f)
    }

    findViewById<View>(R.id.iv_close_recommend_friends_pop).setOnClickListener {
      closeDialog()
    }

    mOneKeyAddBtn.setOnClickListener {
      // The click event is logged before the empty check, so it is reported even when no request
      // is sent.
      appManager.monitor.event.onEvent(
        EventId.KX_FXLX_RECO_FRIEND_CLICK,
        EventReportType.CLICK,
        mapOf<String, Any>(
          "tuids" to mListAdapter.selectedItems.joinToString(",") { it.uid },
          "count" to (mListAdapter.selectedItems.size)
        )
      )


      if (mListAdapter.selectedItems.isNotEmpty()) {
        add()
      }
    }
    if (mContext is FrameworkBaseActivity) {
      activity = (mContext as FrameworkBaseActivity)
    }
    // Back presses and outside touches cannot close the dialog, so it closes only through the
    // close icon or a successful send.
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  }

  override fun show() {
    // The view event is reported after super.show, with the item count and the comma-joined uids
    // of every listed user.
    super.show()
    appManager.monitor.event.onEvent(
      EventId.KX_FXLX_RECO_FRIEND_VEIW,
      EventReportType.SHOW,
      mapOf<String, Any>(
        "count" to mData.size,
        "tuids" to mData.joinToString(",") { it.uid }
      )
    )
  }

  companion object {
    private const val TAG = "ReverseContactsDialog"
    /**
     * INFO goes with every batch request as its message, and SUB_TYPE is set on every request
     * item.
     */
    private const val INFO = "来自你可能认识的人"
    private const val SUB_TYPE = 33
  }
}
