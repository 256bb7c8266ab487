/*
 * Shows one image story as a card: its picture and optional sticker, author, topic, text, time,
 * place, like and comment counts, and buttons that log analytics events and open comments,
 * sharing, reporting, the topic page, the like list and chat. Nearly every method runs through
 * storyPrepared, so it does nothing until setStoryCard has stored a StoryCardData. onViewCreated
 * loads the media, fills the views, wires the listeners and then observes StoryCardViewModel for
 * share-panel, progress and comment-count signals. updateUi refills the views and runs again on
 * EventBus contact and card-update events. onResume stamps onResumeTime, and onPause uses it to
 * report how long the card was on screen.
 */
package com.jaltabex.lxy.story.card

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.contactrequest.StrollFriendRequestUidCache
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.UpdateStoryCardViewEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.comment.CommentControl
import com.jaltabex.lxy.story.comment.CommentViewModel
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryExtBean
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.FragmentStoryCardBinding
import com.jaltabex.lxy.story.likelist.StoryLikeListActivity
import com.jaltabex.lxy.story.share.SharePanel
import com.jaltabex.lxy.story.topic.StoryTopicActivity
import com.jaltabex.lxy.story.user.UserStoriesActivity
import com.jaltabex.lxy.story.user.sheet.UserStoriesPanel
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.ImageLoader2
import unnamed.JsonUtils2
import unnamed.StringEllipsizer
import unnamed.ViewUtils

/**
 * Open so that subclasses can override reportStayTime and showUserStoryPanel, the only open
 * members.
 */
open class StoryImageCardFragment : BaseFragment() {
    companion object {
        /**
         * Passed to override together with DownsampleStrategy.AT_MOST in both image loads, so
         * decoded images stay within this bound and are not scaled up.
         */
        const val THUMB_SIZE = 720
        /**
         * The arguments bundle is empty. The story must be supplied later through setStoryCard, or
         * every storyPrepared block is skipped and the card stays blank.
         */
        fun newInstance(): StoryImageCardFragment {
            val args = Bundle()
            val fragment = StoryImageCardFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment, unlike commentViewModel, which is shared by every fragment in the
     * same activity.
     */
    val mViewModel: StoryCardViewModel by viewModels()
    lateinit var mBinding: FragmentStoryCardBinding
    lateinit var storyCardData: StoryCardData
    /**
     * Zero means the fragment has not resumed yet. reportStayTime only reports when this is at
     * least 1.
     */
    var onResumeTime = 0L
    /**
     * Must be set before commentControl is first used, because that lazy value captures mFromType
     * once.
     */
    var mFromType = StoryFromType.Recommend

    /**
     * True for the user's own story or for openStatus 0. The result picks both the icon of the
     * more button in updateUi and what its click does in initListener.
     */
    private fun canReword(): Boolean {
        return storyCardData.isSelf || storyCardData.openStatus == 0
    }

    fun setFromType(fromType: StoryFromType) {
        mFromType = fromType
    }


    private val commentViewModel: CommentViewModel by activityViewModels()
    /**
     * requireActivity throws when the fragment is detached. openCommentDialog touches this inside
     * runCatching, so that failure is swallowed there.
     */
    private val commentControl by lazy { CommentControl(requireActivity(), commentViewModel, mFromType) }

    fun openCommentDialog() {
        storyPrepared {
            runCatching {
                commentControl.showComment(it)
            }
        }
    }

    /**
     * Checks four outcomes in order. If the friend was added, the pending mark is dropped and chat
     * opens. If the request only went through, the uid is marked pending and a toast shows. If an
     * application is needed, the request-send screen opens with addData. Otherwise errMsg is
     * shown, or a default text when it is empty.
     */
    internal fun handleAddFriendOnlyResult(result: AddFriendResult, addData: AddFriendItemData) {
        storyPrepared {
            when {
                result.isSuccess && result.isAddSuccess -> {
                    StrollFriendRequestUidCache.remove(it.uid)
                    jumpToChat()
                }

                result.isSuccess -> {
                    // readyChat checks this pending mark, so later chat taps show a toast instead
                    // of sending another request.
                    StrollFriendRequestUidCache.markPending(it.uid)
                    // This fragment's own subscriber turns the event into updateUi.
                    EventBusHelper.getInstance().post(UpdateStoryCardViewEvent())
                    toastMsg("好友申请已发送，等待对方确认")
                }

                result.isNeedApply -> {
                    getAppManager().addFriendRequest.gotoContactRequestSend(requireActivity(), addData)
                }

                else -> {
                    toastMsg(result.errMsg.ifEmpty { "添加好友失败" })
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // The listeners close over the StoryCardData present at this moment. A later setStoryCard
        // does not rebind them, and no listeners are set at all if no data was stored before
        // onViewCreated.
        storyPrepared { storyData ->
            mBinding.comment.setOnClickListener {
                // isCloseComment is nullable, so only an explicit true blocks the comment dialog.
                if (storyData.isCloseComment == true) {
                    toastMsg(getString(R.string.story_card_comment_has_close))
                } else {
                    openCommentDialog()
                }
                getAppManager().monitor.event.onEvent(
                    EventId.KX_STORY_COMMMENT_CLICK,
                    EventReportType.CLICK,
                    storyData.eventMap(mFromType)
                )
            }

            mBinding.more.setOnClickListener {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_STORY_MORE_CLICK,
                    EventReportType.CLICK,
                    storyData.eventMap(mFromType)
                )
                // The share path goes through the view model's LiveData, which the observer in
                // onViewCreated turns into showSharePanel. Other stories get a popup with a single
                // report entry.
                if (canReword()) {
                    mViewModel.showSharePanel()
                }else {
                    activity?.let {
                        // The label and icon lists are paired by index. Of the two lambdas, one
                        // files the report and the other logs a more-info event with action 1.
                        StoryCardPopHelper().showPopupMenu(
                            it,
                            mBinding.more,
                            listOf(it.getString(R.string.story_card_report)),
                            listOf( R.drawable.ic_story_card_tips_report),
                            {
                                mViewModel.report(storyData)
                            },
                            {
                                getAppManager().monitor.event.onEvent(
                                    EventId.KX_STORY_MORE_INFO_CLICK,
                                    EventReportType.CLICK,
                                    storyData.eventMap(mFromType).apply {
                                        put("action", 1)
                                    }
                                )
                            }
                        )
                    }
                }
            }

            // One listener serves both the count and the icon. ClickGuard drops rapid repeat taps.
            // The animation starts before the coroutine so that feedback is immediate, and
            // lifecycleScope cancels the call when the fragment is destroyed.
            val praiseClick = View.OnClickListener {
                if (!ClickGuard.isFastClick()) {
                    // 增加点赞动画效果
                    ViewUtils.startAnimation(mBinding.praiseIcon, R.anim.story_click_like_anim)
                    lifecycleScope.launch {
                        praiseClick(storyData)
                    }
                }
            }
            mBinding.praiseNum.setOnClickListener(praiseClick)
            mBinding.praiseIcon.setOnClickListener(praiseClick)

            // Shared by praiseContent and praised. The event is logged even when the context is
            // null and no list opens.
            val openList = View.OnClickListener {
                if (!ClickGuard.isFastClick()) {
                    context?.let {
                        val intent = Intent(context, StoryLikeListActivity::class.java)
                        intent.putExtra("key_story_id", storyData.storyId)
                        it.startActivity(intent)
                    }
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_STORY_LIKE_COUNT,
                        EventReportType.CLICK,
                        storyData.eventMap(mFromType)
                    )
                }
            }
            mBinding.praiseContent.setOnClickListener(openList)
            mBinding.praised.setOnClickListener(openList)

            mBinding.portrait.setOnClickListener {
                if (!ClickGuard.isFastClick()) {
                    // When shown inside the sheet dialog, tapping the portrait closes the hosting
                    // UserStoriesActivity instead of opening another panel on top.
                    if (mFromType == StoryFromType.StoryDetailForSheetDialog) {
                        val activity = activity as? UserStoriesActivity
                        activity?.finish()
                    } else if (mFromType != StoryFromType.StoryDetailForPushMsg
                        && mFromType != StoryFromType.StoryDetailForTopicList
                        && mFromType != StoryFromType.StoryDetailForSheetDialog
                        && isAdded
                    ) {
                        // Requires isAdded because the panel is shown through
                        // parentFragmentManager.
                        showUserStoryPanel(storyData)
                    }
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_STORY_PROFILE_CLICK,
                        EventReportType.CLICK,
                        storyData.eventMap(mFromType)
                    )
                }
            }
            mBinding.follow.setOnClickListener {
                if (!ClickGuard.isFastClick()) {
                    lifecycleScope.launch {
                        followClick(storyData)
                    }
                    // Logged with status follow as soon as the tap passes ClickGuard, whatever the
                    // coroutine's outcome.
                    getAppManager().monitor.event.onEvent(
                        EventId.KX_STORY_FOLLOW_CLICK,
                        EventReportType.CLICK,
                        storyData.eventMap(mFromType).apply {
                            put("status", "follow")
                        }
                    )
                }
            }

            mBinding.topic.setOnClickListener {
                // This listener has no ClickGuard, so each tap logs an event. The topic page opens
                // only outside push-message, topic-list and sheet-dialog details, which avoids
                // nesting topic pages.
                getAppManager().monitor.event.onEvent(
                    EventId.KX_STORY_TOPIC_CLICK,
                    EventReportType.CLICK,
                    storyData.eventMap(mFromType)
                )

                if (mFromType != StoryFromType.StoryDetailForPushMsg
                    && mFromType != StoryFromType.StoryDetailForTopicList
                    && mFromType != StoryFromType.StoryDetailForSheetDialog
                ) {
                    context?.let {
                        val intent = Intent(context, StoryTopicActivity::class.java)
                        intent.putExtra("extra_key_topic", storyData.topic)
                        it.startActivity(intent)
                    }
                }
            }
        }
    }

    private fun initMedia() {
        storyPrepared {
            // The sticker shows only when the ext JSON parses and has a non-empty tagUrl.
            // Otherwise the view is gone and takes no space.
            val storyExt = JsonUtils2.fromJson(storyCardData.ext, StoryExtBean::class.java)
            if (storyExt != null && !storyExt.tagUrl.isNullOrEmpty()) {
                mBinding.stickerImg.isVisible = true
                // Record stories fit the whole sticker over a cropped thumbnail. Other stories
                // crop the sticker over a thumbnail shown in full.
                mBinding.stickerImg.scaleType =
                    if (storyCardData.isRecord) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
                ImageLoader2.with(this)
                    .load(storyExt.tagUrl)
                    .override(THUMB_SIZE)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .into(mBinding.stickerImg)
            } else {
                mBinding.stickerImg.isGone = true
            }

            mBinding.thumbImg.isVisible = true
            // A record thumbnail fills its parent and is centre-cropped. Any other thumbnail wraps
            // its height, and adjustViewBounds lets that height follow the image's aspect ratio.
            // The params are changed here before the first layout pass, since initMedia is only
            // called from onViewCreated.
            mBinding.thumbImg.layoutParams.height =
                if (storyCardData.isRecord) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            mBinding.thumbImg.adjustViewBounds = !storyCardData.isRecord
            mBinding.thumbImg.scaleType =
                if (storyCardData.isRecord) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            // The URL may be null when the story has no first media item.
            ImageLoader2.with(this)
                .load(storyCardData.firstMedia?.url)
                .priority(Priority.IMMEDIATE)
                .override(THUMB_SIZE)
                .downsample(DownsampleStrategy.AT_MOST) // 保持原图不超设定尺寸
                .into(mBinding.thumbImg)
        }
    }

    /**
     * Missing uid or exid become empty strings. The current activity, which may be null, goes to
     * the router with the chat page id.
     */
    private fun jumpToChat() {
        storyPrepared {
            val param = PageLink.ChatParam()
            param.uid = it.uid ?: ""
            param.exid = it.userInfo?.exid ?: ""
            val data = IntentData()
            data.pageId = PageLink.PAGE_ID.CHAT.value
            data.model = param
            data.activity = activity
            Global.appManager.router.open(data)
        }
    }

    /**
     * Runs on every resume, so a card shown again counts as a new show.
     */
    private fun logShowEvent() {
        storyPrepared {
            getAppManager().monitor.event.onEvent(
                EventId.KX_STORY_PLAY_SHOW,
                EventReportType.SHOW, it.eventMap(mFromType)
            )
        }
    }

    /**
     * Any contact change reloads this story's userInfo from the contact cache by uid and refills
     * the card. Delivery on the main thread lets updateUi touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent) {
        storyPrepared {
            it.userInfo = getAppManager().contact.getContactFromCache(it.uid)
            updateUi()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered before the binding exists and unregistered only in onDestroy.
        EventBusHelper.getInstance().register(this)
        mBinding = FragmentStoryCardBinding.inflate(inflater, container, false)

        return mBinding.root
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Paired with onResume, which sets the start time this report measures from.
     */
    override fun onPause() {
        super.onPause()
        reportStayTime()
    }


    override fun onResume() {
        super.onResume()
        onResumeTime = CurrentTime.millis
        logShowEvent()
        visitStory()
    }

    internal fun updateFollowStatus() {
        storyPrepared {
            val follow = it.isFollow
            // The follow button shows only outside the Friend feed, on someone else's story, when
            // isFollow is null or false.
            mBinding.follow.isVisible = mFromType != StoryFromType.Friend
                    && !it.isSelf
                    && (follow == null || follow == false)
        }
    }

    internal fun updatePraiseView() {
        storyPrepared {
            // A null hasLike counts as not liked.
            mBinding.praiseIcon.isSelected = it.hasLike ?: false
            // The number appears only on the user's own story with at least one like. Every other
            // case shows the fixed label, so other people's counts are never shown.
            mBinding.praiseNum.text = if (it.likeCount > 0 && it.isSelf) {
                StringEllipsizer.ellipsizeDigits(it.likeCount)
            } else {
                "点赞"
            }

            // The liker summary appears only on the user's own story, outside the Recommend,
            // Friend and Follow feeds, when praiseInfo is non-empty.
            if (mFromType != StoryFromType.Recommend
                && mFromType != StoryFromType.Friend
                && mFromType != StoryFromType.Follow
                && it.isSelf
                && !TextUtils.isEmpty(it.praiseInfo())
            ) {
                mBinding.praiseContent.isVisible = true
                mBinding.praised.isVisible = true
                mBinding.praiseContent.text = it.praiseInfo() ?: "点赞"
            } else {
                mBinding.praiseContent.isVisible = false
                mBinding.praised.isVisible = false
            }
        }
    }

    fun updateCommentNum() {
        storyPrepared {
            // A story with closed comments shows the label even if commentCount is above zero.
            mBinding.comment.text = if (it.isCloseComment != true && it.commentCount > 0) {
                StringEllipsizer.ellipsizeDigits(it.commentCount)
            } else {
                "评论"
            }
        }
    }

    /**
     * Called from onViewCreated, from setStoryCard once the fragment is added, and from both
     * EventBus handlers. It ends by running the five narrower updaters, each one guarded by
     * storyPrepared again.
     */
    private fun updateUi() {
        storyPrepared {
            ImageLoader2.with(this).load(it.portraitUrl).into(mBinding.portrait)
            if (!it.topic?.topicText.isNullOrEmpty()) {
                mBinding.topic.isVisible = true
                mBinding.topic.text = it.topic?.topicText ?: ""
                val drawable = if (it.topic?.isActive() == true) {
                    mBinding.topic.context?.let { context ->
                        AppCompatResources.getDrawable(context, R.drawable.ic_topic_active_story)
                    }
                } else {
                    mBinding.topic.context?.let { context ->
                        AppCompatResources.getDrawable(context, R.drawable.ic_topic_story)
                    }
                }
                // setCompoundDrawables draws using the drawable's own bounds, so without setBounds
                // the icon would have zero size.
                drawable?.let { icon ->
                    icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                    mBinding.topic.setCompoundDrawables(icon, null, null, null)
                }
            } else {
                mBinding.topic.isGone = true
            }
            mBinding.name.text = it.showName
            mBinding.content.isVisible = !it.content.isNullOrEmpty()
            mBinding.content.text = it.content ?: ""
            mBinding.time.text = it.time ?: ""
            // The Recommend feed hides the time even when the story has one.
            mBinding.time.isVisible = mFromType != StoryFromType.Recommend && !it.time.isNullOrEmpty()
            if (TextUtils.isEmpty(it.location?.poiName)) {
                mBinding.location.isVisible = false
            } else {
                mBinding.location.isVisible = true
                mBinding.location.text = it.location?.poiName
            }

            // The icon follows canReword, so it matches what the more listener will do.
            if(canReword()) {
                mBinding.more.setImageResource(R.drawable.ic_story_card_share)
            } else {
                mBinding.more.setImageResource(com.jaltabex.lxy.uikit.R.drawable.icon_user_detail_more)
            }
            updateFollowStatus()
            updateCommentNum()
            updatePraiseView()
            updateOpenStatus()
            updateFriendTag()
        }
    }

    /**
     * Uses the application context, so a toast can still show while the fragment is detached.
     */
    internal fun toastMsg(err: String) {
        CustomToast.makeBottomCharSequence(
            getApplicationContext(getAppShared()),
            err, Toast.LENGTH_SHORT
        ).show()
    }

    private fun visitStory() {
        storyPrepared {
            // Only Normal cards with a story id are recorded, once per resume.
            if (it.cardType == StoryCardType.Normal && it.storyId != null) {
                lifecycleScope.launch {
                    visitStoryRecord(it)
                }
            }
        }
    }

    private fun updateFriendTag() {
        storyPrepared {
            mBinding.friendTag.isVisible =
                !it.isSelf && it.isFriend && mFromType != StoryFromType.Friend
            if (mBinding.friendTag.isVisible) {
                // The layout is cloned from the root, edited, and applied back. openStatus 0
                // anchors the tag after friendOnly and 1 anchors it after everyone. Any other
                // value reapplies the cloned constraints unchanged.
                val clone = ConstraintSet()
                clone.clone(mBinding.root)
                if (it.openStatus == 0) {
                    clone.connect(mBinding.friendTag.id, ConstraintSet.START, mBinding.friendOnly.id, ConstraintSet.END)
                } else if (it.openStatus == 1) {
                    clone.connect(mBinding.friendTag.id, ConstraintSet.START, mBinding.everyone.id, ConstraintSet.END)
                }
                clone.applyTo(mBinding.root)
            }
        }
    }

    open fun reportStayTime() {
        storyPrepared {
            val time = CurrentTime.millis
            // The bounds skip a fragment that never resumed and a clock that has not moved
            // forward. For example, a resume at 10000 and a pause at 13500 report a staytime of
            // 3500 in CurrentTime.millis units, with playtime and playcount 0.
            if (1L <= onResumeTime && onResumeTime < time) {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_STORY_PLAYTIME,
                    EventReportType.STATUS, it.eventMap(mFromType).apply {
                        put("staytime", time - onResumeTime)
                        put("playtime", 0)
                        put("playcount", 0)
                    }
                )
            }
        }
    }

    private fun updateOpenStatus() {
        storyPrepared {
            // Visibility labels show only to the owner, on detail contexts, when openStatus is
            // known. Both views are gone otherwise, including for values other than 0 and 1.
            if (it.isSelf && it.openStatus != null && mFromType != StoryFromType.Recommend
                && mFromType != StoryFromType.Friend && mFromType != StoryFromType.Follow
            ) {
                mBinding.friendOnly.isVisible = it.openStatus == 0
                mBinding.everyone.isVisible = it.openStatus == 1
            } else {
                mBinding.friendOnly.isGone = true
                mBinding.everyone.isGone = true
            }
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is built,
     * before it is created, as registerForActivityResult requires. Only a RESULT_OK with data and
     * a ChatItem extra sends anything, and any read failure is swallowed by runCatching.
     */
    private val chooseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            runCatching {
                val cImg = it.data?.getParcelableExtra<ChatItem>("extra_chat_item")
                val msg = it.data?.getStringExtra("key_msg_body")
                cImg?.let {
                    sendShareToChat(it, msg)
                }
            }
        }
    }

    private fun showSharePanel(recent: List<ContactInfoItem>) {
        // Skipped when the fragment is detached, because the panel needs parentFragmentManager.
        if (isAdded) {
            SharePanel.show(parentFragmentManager, fromType = mFromType, storyCardData = storyCardData, recent = recent,
                action = object : SharePanel.SharePanelAction {
                    override fun action(actionType: Int) {
                        // Panel action codes map as follows: 2 deletes, 0 launches the share
                        // picker with the first media item, 3 and 4 toggle comments, and 1
                        // reports. Any other code is ignored.
                        when (actionType) {
                            2 -> {
                                mViewModel.delete(storyCardData)
                            }

                            0 -> {
                                storyCardData.firstMedia?.let {
                                    chooseLauncher.launch(
                                        getAppManager().intentHandler.getStoryShareIntent(
                                            it.covertMediaItem()
                                        )
                                    )
                                }
                            }
                            3,
                            4-> {
                                mViewModel.toggleComment(storyCardData)
                            }

                            1 -> {
                                mViewModel.report(storyCardData)
                            }
                        }
                    }

                    // Picking a recent contact in the panel sends at once, with no message text.
                    override fun rewordTo(chatItem: ChatItem) {
                        sendShareToChat(chatItem)
                    }
                })
        }
    }

    /**
     * Shows progress until the callback arrives, then hides it and shows either the success text
     * or err. A missing uid or story id is sent as an empty string or 0.
     */
    private fun sendShareToChat(chatItem: ChatItem, text: String? = null) {
        lifecycleScope.launch {
            showSimpleProgressBar()
            val data = storyCardData
            getAppManager().chat.shareStory2Chat(
                data.uid ?: "",
                data.storyId ?: 0L, chatItem, text
            ) { success, err ->
                hideBaseProgressBar()
                CustomToast.makeBottomCharSequence(
                    getAppShared().application,
                    if (success) "发送成功" else err, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun readyChat() {
        storyPrepared {
            // Friends go straight to chat. A uid marked pending in StrollFriendRequestUidCache
            // only gets a toast, which prevents duplicate requests. Anyone else goes through the
            // suspending readyChat overload.
            if (it.isFriend) {
                jumpToChat()
            } else if (StrollFriendRequestUidCache.contains(it.uid)) {
                toastMsg("好友申请已发送，等待对方确认")
            } else {
                lifecycleScope.launch {
                    readyChat(it)
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateStoryCardViewEvent(event: UpdateStoryCardViewEvent) {
        updateUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Media and views are filled before listeners are wired. Each step is a no-op if
        // setStoryCard has not been called yet.
        initMedia()
        updateUi()
        initListener()
        // The pair holds a show flag and the recent contacts for the panel. The observers follow
        // viewLifecycleOwner, so they stop when the view is destroyed.
        mViewModel.showSharePanel.observe(viewLifecycleOwner) {
            if (it.first) showSharePanel(it.second)
        }
        mViewModel.progress.observe(viewLifecycleOwner) {
            if (it) showBaseProgressBar("", true)
            else hideBaseProgressBar()
        }
        mViewModel.updateComment.observe(viewLifecycleOwner) {
            if (it) {
                updateCommentNum()
            }
        }
    }

    /**
     * Gives the panel readyChat as its chat callback, so the friend and pending checks also apply
     * there.
     */
    open fun showUserStoryPanel(storyCardData: StoryCardData) {
        UserStoriesPanel.show(
            parentFragmentManager,
            mFromType,
            storyCardData,
            { readyChat() }
        )
    }

    fun setStoryCard(storyCardData: StoryCardData) {
        // Before the fragment is added, only the data is stored, and onViewCreated fills the card
        // later. After that, only updateUi runs again, so media and listeners keep their first
        // setup.
        this.storyCardData = storyCardData
        if (isAdded) updateUi()
    }

    fun storyPrepared(action: (StoryCardData) -> Unit) {
        // Checks the lateinit field instead of reading it, which would throw before setStoryCard.
        // The block then gets the current data object.
        if (::storyCardData.isInitialized) action(storyCardData)
    }

}
