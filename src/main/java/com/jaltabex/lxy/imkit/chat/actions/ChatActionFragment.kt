/*
 * Shows a horizontal strip of quick chat actions (gift sends, group photo, voice call and a
 * cosplay start/end button) for one AI uid. Gift lists from GiftPanelViewModel and cosplay state
 * from ChatCosplaySessionViewModel both feed updateActionList. That method rebuilds the whole
 * list, submits it to the adapter and re-arms a timer that ends an expired cosplay session
 * locally. Clicks go through the adapter callback to input-item handling, gift sending or the
 * start/end play requests. Those requests update the cosplay view model, whose observer rebuilds
 * the list again. EventBus handlers, registered from onAttach to onDetach, refresh power or re-pin
 * gifts when an event matches this uid.
 */
package com.jaltabex.lxy.imkit.chat.actions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayEnd
import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayStart
import com.jaltabex.lxy.api.play.PlayErrorMessageHelper
import com.jaltabex.lxy.api.play.apiPlayEnd
import com.jaltabex.lxy.api.play.apiPlayStart
import com.jaltabex.lxy.contacts.gift.GiftCacheManager
import com.jaltabex.lxy.contacts.gift.GiftPanelViewModel
import com.jaltabex.lxy.contacts.gift.model.GiftItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiStarGuardEvent
import com.jaltabex.lxy.eventbus.AiSubscribeEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.imkit.chat.InputItemManager
import com.jaltabex.lxy.imkit.chat.InputItemManager.InputItemType
import com.jaltabex.lxy.imkit.chat.viewmodel.ChatCosplaySessionViewModel
import com.jaltabex.lxy.imkit.chat.viewmodel.ChatInputViewModel
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.uikit.widget.dp
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.IntentUtils

class ChatActionFragment : Fragment() {
    companion object {
        const val EXTRA_UID = "extra_uid"
        const val FRAGMENT_TAG = "CHAT_ACTION_FRAGMENT"
    }

    /**
     * Falls back to an empty string when the argument is missing. The EventBus handlers compare
     * event uids against this value, and every view-model call is keyed by it.
     */
    private val uid by lazy { arguments?.getString(EXTRA_UID) ?: "" }
    private val mViewModel by activityViewModels<ChatInputViewModel>()
    private val mGiftPanelViewModel by activityViewModels<GiftPanelViewModel>()
    internal val mCosplaySessionViewModel by activityViewModels<ChatCosplaySessionViewModel>()
    /**
     * Last gift pair received from the gift panel. refreshActionList reuses it, so cosplay changes
     * that arrive before the first gift emission do not rebuild the list.
     */
    private var latestGiftActions: Pair<List<GiftItem>, Int>? = null
    /**
     * Holds at most one pending expiry timer; scheduleCosplayAutoResetIfNeeded cancels the old job
     * before storing a new one.
     */
    private var cosplayResetJob: Job? = null

    /**
     * Created lazily on the first access in onCreateView. Item animations are turned off, so list
     * updates do not play the default change animation; the highlight comes from the adapter
     * payload posted in updateActionList.
     */
    private val mRecycler: RecyclerView by lazy {
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
            itemAnimator = null
        }
    }

    /**
     * Dispatches clicks by action type. A gift is sent only if GiftCacheManager still holds it for
     * this uid and gift id; otherwise the click does nothing but is still reported.
     */
    private val mAdapter: ChatActionsAdapter by lazy {
        ChatActionsAdapter { action ->
            when (action.type) {
                ChatActionType.SEND_GIFT -> { // 礼物
                    val gift = GiftCacheManager.getCachedGift(uid, action.giftId)
                    gift?.let { mGiftPanelViewModel.sendGift(it, uid) }
                }
                ChatActionType.GROUP_PHOTO -> { // 合拍
                    mViewModel.onInputItemClick(InputItemType.INPUT_ITEM_GROUP_PHOTO)
                }
                ChatActionType.RTC_CALL -> { // 语音通话
                    mViewModel.onInputItemClick(InputItemType.INPUT_ITEM_VOICE_CALL)
                }
                ChatActionType.COSPLAY -> {
                    handleCosplayAction(action)
                }
                else -> {}
            }
            // Reported for every click, including types that fall into the empty else branch.
            getAppManager().monitor.event.onEvent(EventId.KX_CHATBOX_FLOATBTN_CLICK, EventReportType.CLICK, mapOf(
                "item" to action.reportId))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration lasts from attach to detach, longer than the view. The handlers only touch
        // activity-scoped view models, not views.
        EventBusHelper.getInstance().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With clipToPadding off, items scroll through the 10dp side padding instead of being cut
        // off at it.
        mRecycler.setPadding(10.dp, 0, 10.dp, 0)
        mRecycler.clipToPadding = false
        return mRecycler
    }

    override fun onDestroyView() {
        // Stops a pending expiry timer before the view goes away and drops the reference, so a
        // later rebuild starts from no job.
        cancelCosplayResetJob()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Any exception from unregistering is swallowed.
        try {
            EventBusHelper.getInstance().unregister(this)
        } catch (ignore: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipPayCheck(event: VipPayCheckEvent) {
        mGiftPanelViewModel.updatePower()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChangeEvent(event: PowerChangeEvent) {
        mGiftPanelViewModel.updatePower(event.account)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiStarGuardStateChanged(event: AiStarGuardEvent) {
        // Ignores events for other AIs. The pinned gifts are recomputed with the current cosplay
        // visibility, because the gift filter also depends on it.
        if (event.aiUid != uid) return
        mGiftPanelViewModel.invalidateGiftPinned(
            uid = uid,
            animate = false,
            isCosplayVisible = mCosplaySessionViewModel.getCurrentResolvedState(uid).isVisible
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiSubscribeStateChanged(event: AiSubscribeEvent) {
        if (event.subscribeUid != uid) return
        mGiftPanelViewModel.invalidateGiftPinned(
            uid = uid,
            animate = false,
            isCosplayVisible = mCosplaySessionViewModel.getCurrentResolvedState(uid).isVisible
        )
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
     * again for a recreated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null emissions are skipped, and latestGiftActions keeps the previous list.
        mGiftPanelViewModel.exposeGiftItems.observe(viewLifecycleOwner) { gifts ->
            if (gifts != null) {
                updateActionList(gifts)
            }
        }
        // Every cosplay state change rebuilds the list from the cached gifts, with no animation.
        mCosplaySessionViewModel.liveCosplayState.observe(viewLifecycleOwner) {
            refreshActionList()
        }
        mCosplaySessionViewModel.liveToast.observe(viewLifecycleOwner) { toast ->
            if (toast.isNotEmpty()) {
                showCosplayToast(toast)
            }
        }
    }

    /**
     * Lives on the fragment rather than the view, so the show event is sent once per fragment
     * instance, even when the view is recreated.
     */
    private var isExposed = false
    /**
     * Order of the result: filtered gifts, then cosplay (if visible), then group photo, then voice
     * call. A pinned group photo goes to index 0 instead. animateIndex of -1 means no item is
     * highlighted.
     */
    private fun updateActionList(gifts: Pair<List<GiftItem>, Int>) {
        latestGiftActions = gifts
        val cosplayState = mCosplaySessionViewModel.getCurrentResolvedState(uid)
        val filterResult = ChatActionGiftFilterHelper.filterByCosplayState(gifts, cosplayState.isVisible)
        var animateIndex = filterResult.animateIndex

        val actions = filterResult.gifts.map { gift ->
            ChatAction(ChatActionType.SEND_GIFT, gift.name, gift.icon).apply {
                this.giftId = gift.id
            }
        }.toMutableList()

        if (cosplayState.isVisible) {
            actions.add(
                ChatAction(ChatActionType.COSPLAY, ChatCosplayActionUiHelper.getDisplayTitle(cosplayState.buttonState)).apply {
                    this.cosplayState = cosplayState.buttonState
                }
            )
        }
        if (InputItemManager.isInputItemEnabled(InputItemType.INPUT_ITEM_GROUP_PHOTO)) {
            if (isGroupPhotoPinned(uid)) {
                actions.add(0, ChatAction(ChatActionType.GROUP_PHOTO, "合拍"))
                // Keeps the highlight on the same gift after the insert. For example, a filter
                // animateIndex of 1 becomes 2 once the group photo takes slot 0.
                if (animateIndex >= 0) animateIndex++
            } else {
                actions.add(ChatAction(ChatActionType.GROUP_PHOTO, "合拍"))
            }
        }
        if (InputItemManager.isInputItemEnabled(InputItemType.INPUT_ITEM_VOICE_CALL)) {
            actions.add(ChatAction(ChatActionType.RTC_CALL, "语音通话"))
        }
        // Runs on every rebuild, so the expiry timer always matches the state used for this list.
        scheduleCosplayAutoResetIfNeeded(cosplayState)
        // The callback runs after the diff is committed. The payload notify is posted so it lands
        // after layout; by then the index refers to the new list. The refresh event uses the same
        // index.
        mAdapter.submitList(actions) {
            if (animateIndex >= 0) {
                mRecycler.post {
                    mAdapter.notifyItemChanged(
                        animateIndex,
                        bundleOf("extra_animate" to true)
                    )
                }
                getAppManager().monitor.event.onEvent(EventId.KX_CHATBOX_FLOATBTN_REFRESH, EventReportType.STATUS, mapOf(
                    "item" to actions[animateIndex].reportId))
            }
        }

        // Sends the full ordered list of report ids as a bracketed, quoted string.
        if (!isExposed) {
            isExposed = true
            getAppManager().monitor.event.onEvent(EventId.KX_CHATBOX_FLOATBTN_SHOW, EventReportType.SHOW, mapOf(
                "items" to actions.joinToString(prefix = "[", postfix = "]") { "\"${it.reportId}\"" }))
        }
    }

    private fun refreshActionList() {
        // Forces -1 so that rebuilds caused by cosplay state never replay a gift animation.
        latestGiftActions?.let { updateActionList(Pair(it.first, -1)) }
    }

    private fun handleCosplayAction(action: ChatAction) {
        reportCosplayButtonClick()
        // Only START opens the play panel. Any other button state is treated as an end request and
        // goes through the confirmation dialog.
        if (action.cosplayState == ChatCosplayState.START) {
            getAppManager().ai.cosplay.openPlayPanel(childFragmentManager, viewLifecycleOwner.lifecycle, uid) { playId, title ->
                startCosplay(playId, title)
            }
            return
        }
        showEndCosplayConfirmDialog()
    }

    private fun showEndCosplayConfirmDialog() {
        MaterialDialogBuilder(requireContext())
            .content("确定结束角色扮演互动聊天吗？结束后将恢复常规聊天模式。")
            .positiveText("确定")
            .negativeText("取消")
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    // Reported before endCosplay, so the snapshot is read before endCosplay can
                    // change the session state (with no conversation id, it does so
                    // synchronously).
                    reportCosplayPlotEnd()
                    endCosplay()
                }
            })
            .build()
            .show()
    }

    private fun startCosplay(playId: String, title: String) {
        // The request runs on IO inside the view's lifecycle scope, so it is cancelled if the view
        // is destroyed. A missing or empty conversationId counts as failure, and a missing playSec
        // becomes 0.
        viewLifecycleOwner.lifecycleScope.launch {
            // runCatching also catches CancellationException, which is why both failure branches
            // rethrow it instead of showing a toast.
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val gateway = getAppManager().network.gateway
                    ioGet { gateway.request(apiPlayStart(playId), ApiPlayStart.Response.Data::class) }.model
                }
            }
            result.onSuccess { data ->
                val conversationId = data?.conversationId.orEmpty()
                if (conversationId.isEmpty()) {
                    showCosplayToast("开启剧情失败")
                } else {
                    mCosplaySessionViewModel.onPlayStartSuccess(uid, playId, title, conversationId, data?.playSec ?: 0)
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                showCosplayToast(PlayErrorMessageHelper.resolve(throwable, "开启剧情失败"))
            }
        }
    }

    private fun endCosplay() {
        executeCosplayEndRequest(showErrorToast = true)
    }

    /**
     * Without a conversation id there is nothing to end on the server, so the session is marked
     * ended locally and no request is sent.
     */
    private fun executeCosplayEndRequest(showErrorToast: Boolean) {
        val conversationId = mCosplaySessionViewModel.getCurrentResolvedState(uid).conversationId
        if (conversationId.isEmpty()) {
            mCosplaySessionViewModel.onPlayEndSuccess(uid)
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val gateway = getAppManager().network.gateway
                    ioGet { gateway.request(apiPlayEnd(conversationId), ApiPlayEnd.Response::class) }
                }
            }
            // Any completed request counts as success; the response body is not inspected.
            result.onSuccess {
                mCosplaySessionViewModel.onPlayEndSuccess(uid)
            }
            // On failure the session state is left unchanged, so the button keeps offering the end
            // action. The toast appears only when showErrorToast is true, which is what endCosplay
            // passes.
            result.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                if (showErrorToast) {
                    showCosplayToast(PlayErrorMessageHelper.resolve(throwable, "结束剧情失败"))
                }
            }
        }
    }

    private fun reportCosplayButtonClick() {
        getAppManager().monitor.event.onEvent(EventId.KX_AI_COSPLAY_BUTTON_CLICK, EventReportType.CLICK, mapOf(
            "ai_uid" to uid,
            "uid" to getAppManager().account.accountUid
        ))
    }

    private fun reportCosplayPlotEnd() {
        // Reads the snapshot from the view model at the moment of the report, unlike the
        // system-end report, which is sent when the timer fires.
        val snapshot = mCosplaySessionViewModel.getCurrentEndReportState(uid)
        getAppManager().monitor.event.onEvent(EventId.KX_AI_COSPLAY_PLOT_END, EventReportType.CLICK, mapOf(
            "uid" to getAppManager().account.accountUid,
            "ai_uid" to uid,
            "plot_id" to snapshot.playId,
            "plot_name" to snapshot.playName,
            "conversation_id" to snapshot.conversationId
        ))
    }

    /**
     * Reported when the local timer ends a session, as a STATUS event rather than a user CLICK.
     */
    private fun reportCosplaySystemEnd() {
        val snapshot = mCosplaySessionViewModel.getCurrentEndReportState(uid)
        getAppManager().monitor.event.onEvent(EventId.KX_AI_COSPLAY_SYSTEM_END, EventReportType.STATUS, mapOf(
            "uid" to getAppManager().account.accountUid,
            "ai_uid" to uid,
            "plot_id" to snapshot.playId,
            "plot_name" to snapshot.playName,
            "conversation_id" to snapshot.conversationId
        ))
    }

    /**
     * With no active session, the timer is simply cancelled. A remainingMillis of 0 or less ends
     * the session at once. Otherwise the job waits that long, e.g. 90000 ms, and then ends it, but
     * only if the conversation id has not changed meanwhile.
     */
    private fun scheduleCosplayAutoResetIfNeeded(cosplayState: ChatCosplayResolvedState) {
        cancelCosplayResetJob()
        if (!cosplayState.hasActiveSession()) {
            return
        }
        val remainingMillis = cosplayState.remainingMillis
        if (remainingMillis <= 0L) {
            clearExpiredCosplayLocally()
            return
        }
        val conversationId = cosplayState.conversationId
        cosplayResetJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(remainingMillis)
            val latestConversationId = mCosplaySessionViewModel.getCurrentConversationId(uid)
            // An empty captured id never matches, and a different latest id means a newer session,
            // so a stale timer does nothing.
            if (conversationId.isNotEmpty() && latestConversationId == conversationId) {
                clearExpiredCosplayLocally()
            }
        }
    }

    private fun cancelCosplayResetJob() {
        cosplayResetJob?.cancel()
        cosplayResetJob = null
    }

    /**
     * Sends the system-end event before telling the view model that the local timer expired.
     */
    private fun clearExpiredCosplayLocally() {
        reportCosplaySystemEnd()
        mCosplaySessionViewModel.onLocalTimerExpired(uid)
    }

    private fun showCosplayToast(message: String) {
        // requireContext throws if the fragment is detached. Callers reach it from observers or
        // coroutines tied to the view lifecycle.
        CustomToast.makeBottomCharSequence(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads a per-AI boolean from the CHAT scene. A null uid returns false without a lookup, and
     * the key is the uid followed by the suffix, passed through IntentUtils.appendUid.
     */
    fun isGroupPhotoPinned(aiUid: String?): Boolean {
        if (aiUid == null) return false
        val key = IntentUtils.appendUid("${aiUid}key_group_photo_pinned")
        return SPUtil.getBoolean(SPUtil.SCENE.CHAT, key, false)
    }
}
