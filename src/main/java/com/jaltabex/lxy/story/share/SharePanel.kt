package com.jaltabex.lxy.story.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.LayoutSharePanelBinding

/**
 * The share panel of a story card: the recent chats to forward the story to, and the actions
 * (external share, report, delete, close or open comments). Action codes passed to
 * [SharePanelAction.action]: 0 external share, 1 report, 2 delete, 3 close comments, 4 open
 * comments. The panel closes after any choice.
 */
class SharePanel : BottomSheetDialogFragment() {

    interface SharePanelAction {
        fun action(actionType: Int)

        fun rewordTo(chatItem: ChatItem)
    }

    companion object {
        const val ACTION_SHARE = 0
        const val ACTION_REPORT = 1
        const val ACTION_DELETE = 2
        const val ACTION_CLOSE_COMMENT = 3
        const val ACTION_OPEN_COMMENT = 4
        private const val TAG = "StorySharePanel"

        fun show(
            fragmentManager: FragmentManager,
            fromType: StoryFromType,
            storyCardData: StoryCardData,
            recent: List<ContactInfoItem>,
            action: SharePanelAction
        ): SharePanel {
            val panel = SharePanel()
            panel.fromType = fromType
            panel.storyCardData = storyCardData
            panel.recent = recent
            panel.action = action
            panel.show(fragmentManager, TAG)
            return panel
        }
    }

    private var fromType: StoryFromType = StoryFromType.Recommend
    private var storyCardData: StoryCardData? = null
    private var recent: List<ContactInfoItem> = emptyList()
    private var action: SharePanelAction? = null
    private lateinit var mBinding: LayoutSharePanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The story and the callbacks are not saved; a panel restored without them closes.
        if (storyCardData == null || action == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = LayoutSharePanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = storyCardData ?: return
        mBinding.close.setOnClickListener { dismissAllowingStateLoss() }

        val recentVisible = if (recent.isEmpty()) View.GONE else View.VISIBLE
        mBinding.shareTo.visibility = recentVisible
        mBinding.recycler.visibility = recentVisible
        val adapter = ItemAdapter { uid ->
            recent.firstOrNull { it.uid == uid }?.let { action?.rewordTo(it) }
            dismissAllowingStateLoss()
        }
        mBinding.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        mBinding.recycler.adapter = adapter
        adapter.submitList(recent.map { UserInfo(it.iconURL.orEmpty(), it.getNameForShow(), it.uid) })

        mBinding.reword.setOnClickListener { choose(ACTION_SHARE) }
        // Only the author may delete the story or switch its comments; others may report it.
        if (data.isSelf) {
            mBinding.report.visibility = View.GONE
            mBinding.delete.visibility = View.VISIBLE
            mBinding.switchComment.visibility = View.VISIBLE
            val closed = data.isCloseComment == true
            mBinding.commentTitle.text = if (closed) "开启评论" else "关闭评论"
            mBinding.switchComment.setOnClickListener {
                choose(if (closed) ACTION_OPEN_COMMENT else ACTION_CLOSE_COMMENT)
            }
            mBinding.delete.setOnClickListener { choose(ACTION_DELETE) }
        } else {
            mBinding.report.visibility = View.VISIBLE
            mBinding.delete.visibility = View.GONE
            mBinding.switchComment.visibility = View.GONE
            mBinding.report.setOnClickListener { choose(ACTION_REPORT) }
        }
    }

    private fun choose(actionType: Int) {
        action?.action(actionType)
        dismissAllowingStateLoss()
    }
}
