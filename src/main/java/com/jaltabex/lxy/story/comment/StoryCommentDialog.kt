/*
 * Shows one story's comments in a bottom sheet with a count title, a list, an empty view and an
 * input row. getCustomView inflates the layout, and bindView then wires the clicks, observes the
 * shared comment map in StoryDataManager for this story id and starts the first load. Loading,
 * deleting and posting each call the view model off the main thread, then read this story's list
 * back from that map and pass it to the adapter on the main thread. Only the comment's author or
 * the story's owner can reach deletion, and dismiss removes the map observer.
 */
package com.jaltabex.lxy.story.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.comment.bean.StoryCommentItem
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.lxy.uikit.alert.Alert
import com.jaltabex.lxy.uikit.comment.CommentListView
import com.jaltabex.lxy.uikit.emoji.RichTextView
import com.jaltabex.lxy.uikit.widget.KXBottomSheetDialog
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.CodesException

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AlertItem
import unnamed.EmojiCompatHelper
import unnamed.CommentTextUtils
import unnamed.CustomToast

/**
 * 评论弹窗
 */
class StoryCommentDialog(
    private val activity: FragmentActivity,
    private val viewModel: CommentViewModel,
    private val storyCardData: StoryCardData,
    private val fromType: StoryFromType
) : KXBottomSheetDialog(activity) {
    /**
     * Assigned only in bindView, and every lazy view below looks itself up from it, so none of
     * them may be touched before getCustomView has run.
     */
    private lateinit var mRootView: View
    /**
     * Reading the list for the first time also creates the adapter and attaches it.
     */
    private val mCommentListView: CommentListView by lazy {
        mRootView.findViewById<CommentListView>(R.id.commentList).apply {
            setAdapter(mCommentAdapter)
        }
    }

    private val mCommentEmptyView: View by lazy { mRootView.findViewById(R.id.vs_comment_emptyview) }

    private val mTitleView: TextView by lazy {
        mRootView.findViewById(R.id.vs_comment_title) as TextView
    }

    //关闭当前面板
    private val mCloseView: View by lazy {
        mRootView.findViewById(R.id.vs_comment_close)
    }
    private val inputTv: RichTextView by lazy {
        mRootView.findViewById(R.id.edit_message_area)
    }
    private val emojiIV: ImageView by lazy {
        mRootView.findViewById(R.id.vs_comment_emoji)
    }
    private val inputRl: View by lazy {
        mRootView.findViewById(R.id.input_rl)
    }

    /**
     * Created on first use; row callbacks send a reply to startComment with the tapped comment as
     * its target and send the options action to showOptionMenu.
     */
    private val mCommentAdapter: CommentAdapter by lazy {
        CommentAdapter(activity, viewModel, storyCardData).apply {
            setEmptyView(mCommentEmptyView)
            setCommentListener(object : OnCommentListener {
                override fun onShowItem(
                    toComment: StoryCommentItem,
                    position: Int
                ) {

                }

                override fun onStartComment(
                    toComment: StoryCommentItem,
                    position: Int
                ) {
                    // false keeps the normal keyboard and does not open the full emoji keyboard.
                    startComment(false, toComment)
                }

                override fun showOptionsMenu(
                    toComment: StoryCommentItem,
                    position: Int
                ) {
                    showOptionMenu(toComment, position)
                }

            })
        }
    }

    private var isInit = false

    /**
     * Whatever value the bridge passes to this trailing lambda is shown in the collapsed inputTv
     * with setEmojiText.
     */
    private val mCommentInputBridge by lazy {
        CommentInputBridge(
            activity,
            viewModel,
            storyCardData,
            fromType
        ) {
            inputTv.setEmojiText(it)
        }
    }

    /**
     * Set to true when the last getCommentList failed and to false when it succeeded; the empty
     * view retries only while this is true.
     */
    var loadError = false

    init {
        // initWindow runs inside the constructor and dereferences window with !!, so the dialog
        // must already have a window at that point.
        EmojiCompatHelper.prepare(activity)
        initWindow()
    }

    private fun bindView(viewGroup: ViewGroup) {
        mRootView = viewGroup
        mCommentListView.setOnLoadMoreListener {
        }

        // A tap reloads only after a failed load; an empty list that loaded without error ignores
        // the tap.
        mCommentEmptyView.setOnClickListener {
            if (loadError) {
                getCommentList()
            }
        }

        mCloseView.setOnClickListener {
            dismiss()
        }
        inputTv.setOnClickListener {
            startComment()
        }

        emojiIV.setOnClickListener {
            startComment(isShowFullEmojiKeyboard = true)
        }

        isInit = true
        inputRl.visibility = View.VISIBLE

        // The observer is bound to this dialog's lifecycle and runs on any change to the map. The
        // title is rebuilt from this story's entry, and a missing entry counts as 0. For example,
        // a 3-item list calls getCommentCountTitle(activity, 3).
        StoryDataManager.liveDataCommentListMap.observe(this) {
            val commentList = it[storyCardData.storyId]
            mTitleView.setText(
                CommentTextUtils.getCommentCountTitle(
                    activity,
                    commentList?.size ?: 0
                )
            )
            mTitleView.setVisibility(View.VISIBLE)
        }

        // Each inflation through getCustomView starts one load.
        getCommentList()
    }


    private fun deleteComment(
        toComment: StoryCommentItem,
        position: Int
    ) {
        // The delete runs on IO. A CodesException shows its message as a bottom toast, other
        // errors are dropped, and both leave the list as it was.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    viewModel.deleteComment(toComment)
                } catch (tr: Throwable) {
                    withContext(Dispatchers.Main) {
                        if (tr is CodesException) {
                            CustomToast.makeBottomCharSequence(
                                appShared.application,
                                tr.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    // Leaves only the IO block, so the adapter refresh below runs only when
                    // deleteComment returned normally.
                    return@withContext
                }
                withContext(Dispatchers.Main) {
                    // The map is read after deleteComment returns, and the adapter is refilled
                    // with the whole list rather than losing one row.
                    StoryDataManager.liveDataCommentListMap.value?.get(storyCardData.storyId)
                        ?.let {
                            mCommentAdapter.updateItems(it)
                        }
                }
            }
        }
    }

    /**
     * A failed query sets loadError, shows a toast only for CodesException and puts the empty view
     * into its error state. A successful query clears loadError and refills the adapter from the
     * map.
     */
    private fun getCommentList() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    viewModel.storyCommentQuery(storyCardData = storyCardData)
                } catch (tr: Throwable) {
                    tr.printStackTrace()
                    loadError = true
                    withContext(Dispatchers.Main) {
                        if (tr is CodesException) {
                            CustomToast.makeBottomCharSequence(
                                appShared.application,
                                tr.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        mCommentAdapter.updateEmptyView(true)
                    }
                    return@withContext
                }
                loadError = false
                withContext(Dispatchers.Main) {
                    StoryDataManager.liveDataCommentListMap.value?.get(storyCardData.storyId)
                        ?.let {
                            mCommentAdapter.updateItems(it)
                            // When a story has no comments yet, the input dialog opens at once
                            // with the normal keyboard and no reply target.
                            if(it.size == 0){
                                startComment()
                            }
                        }
                }
            }
        }
    }

    private fun initWindow() {
        // Dims the content behind the sheet; Window.setDimAmount takes values from 0 (no dim) to 1
        // (fully dark).
        window!!.setDimAmount(0.6f)
    }

    private fun showDeleteDialog(
        toComment: StoryCommentItem,
        position: Int
    ) {
        // The dialog cannot be cancelled, so the user must press a button; the positive button
        // starts the delete and then closes the dialog.
        MaterialDialogBuilder(context).let {
            it.content("确定要删除吗？")
                .positiveText("删除")
                .positiveColor(context.resources.getColor(color.new_ui_color_F6))
                .negativeText("取消")
                .cancelable(false)
                .callback(object : MaterialDialog.ButtonCallback() {
                    override fun onNegative(dialog: MaterialDialog) {
                        super.onNegative(dialog)
                        dialog.cancel()
                    }

                    override fun onPositive(dialog: MaterialDialog) {
                        super.onPositive(dialog)
                        deleteComment(toComment, position)
                        dialog.cancel()
                    }
                })
                .build()
        }.show()
    }

    fun showOptionMenu(toComment: StoryCommentItem, position: Int) {
        // The menu opens only for the comment's author (fromUid) or the story's owner (storyUid);
        // any other account returns without showing it.
        if (appManager.account.accountUid != toComment.fromUid && appManager.account.accountUid != toComment.storyUid) {
            return
        }
        val alert = Alert(context).setType(Alert.Type.BOTTOM)
        val items: ArrayList<AlertItem> = ArrayList()
        items.add(
            AlertItem(
                "\u5220\u9664",
                context.resources.getColor(color.new_ui_color_F6)
            )
        )
        // The menu holds one item, so any action click opens the delete confirmation.
        alert.addItems(items)
            .setOnActionClickListener { _, position ->
                showDeleteDialog(toComment, position)
            }.show()
    }

    /**
     * 打开评论输入框，发送成功后刷新列表
     */
    fun startComment(isShowFullEmojiKeyboard: Boolean = false, toComment: StoryCommentItem? = null) {
        // A null result from the bridge is ignored. Otherwise the posted comment is looked up in
        // this story's list in the map.
        mCommentInputBridge.showDialog(
            isShowFullEmojiKeyboard,
            toComment
        ) {
            it?.let { comment ->
                StoryDataManager.liveDataCommentListMap.value?.get(storyCardData.storyId)?.let {
                    val position: Int = it.indexOf(comment)
                    // Found at index p: the list scrolls if needScrollToPosition(p) says so, and
                    // the adapter inserts the comment at p. For example, p = 4 gives
                    // scrollToPosition(4) and then addItem(comment, 4). Not found (-1): the
                    // adapter is refilled with the whole list.
                    if (position >= 0) {
                        // 滚动到相应位置
                        if (mCommentListView.needScrollToPosition(position)) {
                            mCommentListView.scrollToPosition(position)
                        }
                        mCommentAdapter.addItem(comment, position)
                    }else{
                        mCommentAdapter.updateItems(it)
                    }
                }

            }
        }
    }

    override fun dismiss() {
        // Observers go before super.dismiss, so the title stops following map changes once the
        // sheet closes.
        StoryDataManager.liveDataCommentListMap.removeObservers(this)
        super.dismiss()
    }

    override fun getCustomView(): View {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_story_comment_dialog, null)
        val viewGroup = inflate as ViewGroup
        // bindView must run before the view is returned, because it assigns mRootView and every
        // lazy view depends on that.
        bindView(viewGroup)
        return viewGroup
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun show() {
        super.show()
        // The input row is made visible again each time the sheet is shown.
        inputRl.visibility = View.VISIBLE
    }

    override fun trimMargin(): Boolean {
        return true
    }

}
