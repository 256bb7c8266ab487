/*
 * Runs a chat-style questionnaire: the view model publishes the conversation as a message list,
 * which the activity tags with avatars and shows in a RecyclerView, and publishes the next input
 * it needs as an action, which the activity renders as a panel in the action container. Each
 * answer fades the current panel out first and only then goes to the view model, so the container
 * is cleared before the next action adds its panel. The activity result starts as canceled in
 * onCreate and becomes OK when the Finish action arrives, which tells the caller's launcher
 * whether the flow was completed.
 */
package com.jaltabex.lxy.mbti

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.mbti.chat.MbtiChatAdapter
import com.jaltabex.lxy.mbti.databinding.ActivityMbtiChatBinding
import com.jaltabex.lxy.mbti.databinding.LayoutMbtiOptionsBinding
import com.jaltabex.lxy.mbti.databinding.LayoutMbtiPickAgeBinding
import com.jaltabex.lxy.mbti.databinding.LayoutMbtiResultBinding
import com.jaltabex.lxy.mbti.model.MbtiChatMessage
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.birthday.BirthdaySelectDialog
import unnamed.ClickGuard
import unnamed.DisplayUtils2

class MbtiChatActivity : BaseActionBarActivity() {
    companion object {
        const val EXTRA_NICKNAME = "extra_nickname"
        const val EXTRA_AVATAR = "extra_avatar"

        /**
         * The result comes back through the caller's launcher, and both extras are read lazily by
         * the activity once it is created.
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            nickname: String,
            avatar: String
        ) {
            val intent = Intent(context, MbtiChatActivity::class.java).apply {
                putExtra(EXTRA_NICKNAME, nickname)
                putExtra(EXTRA_AVATAR, avatar)
            }
            launcher.launch(intent)
        }
    }

    override fun getPageId(): Int {
        return 1541
    }

    private val binding: ActivityMbtiChatBinding by lazy {
        ActivityMbtiChatBinding.inflate(layoutInflater)
    }
    private val viewModel: MbtiChatViewModel by viewModels()
    /**
     * Created on first use; a result link logs the click and opens the URL in a full-screen web
     * view, and retry asks the view model to resend the last answer.
     */
    private val adapter: MbtiChatAdapter by lazy {
        MbtiChatAdapter(
            openLink = {
                getAppManager().monitor.event.onClick(
                    eventId = EventId.KX_MBTI_RESULTVIEW_CLICK,
                    data = emptyMap()
                )
                jumpAction(it)

            },
            retry = {
                viewModel.submitLastAnswer()
            }
        )
    }

    //发起者的昵称
    private val mNickname: String? by lazy {
        intent.getStringExtra(EXTRA_NICKNAME)
    }

    //发起者的头像
    private val mFromAvatar: String? by lazy {
        intent.getStringExtra(EXTRA_AVATAR)
    }

    //当前用户的头像
    private val mUserAvatar: String? by lazy {
        // Null when the self contact info is missing; where it is used, null becomes an empty
        // string.
        getAppManager().contact.getSelfContactItemInfo()?.iconURL
    }

    /**
     * Inflated once and reused for every ChooseOption action, unlike the age and result panels,
     * which are inflated fresh each time, so its root must be out of the container before it is
     * added again; the fade-out in its listener removes it.
     */
    private val optionSelectionBinding: LayoutMbtiOptionsBinding by lazy {
        LayoutMbtiOptionsBinding.inflate(layoutInflater)
    }


    private fun initToolbar() {
        // The base class builds a toolbar titled with the nickname, and that toolbar becomes the
        // support action bar.
        initToolbar(mNickname, true).let {
            setSupportActionBar(it)
        }
    }

    private fun initViews() {
        initToolbar()
        setupRecyclerView()
    }

    private fun jumpAction(url: String) {
        startActivity(getAppManager().webview.getFullScreenWebIntent(url, false))
    }

    private fun observeViewModel() {
        // Maps each UI state onto the page state view; the error view is shown only for EMPTY and
        // ERROR.
        viewModel.uiState.observe(this) {
            when (it) {
                UIState.LOADING -> {
                    binding.errorView.isVisible = false
                    binding.state.setState(PageState.State.LOADING)
                }

                UIState.EMPTY -> {
                    binding.errorView.isVisible = true
                    binding.state.setState(PageState.State.EMPTY)
                }

                UIState.ERROR -> {
                    binding.errorView.isVisible = true
                    binding.state.setState(PageState.State.ERROR)
                }

                UIState.NORMAL -> {
                    binding.errorView.isVisible = false
                    binding.state.setState(PageState.State.NORMAL)
                }
            }
        }

        viewModel.progressLoading.observe(this) {
            if (it) {
                showBaseProgressBar("正在为你生成报告...", false)
            } else {
                hideBaseProgressBar()
            }
        }

        viewModel.messages.observe(this) {
            if (it == null) {
                return@observe
            }
            // Runs on every emission and sets avatars on the message objects themselves: questions
            // and results get the initiator's avatar, answers get the current user's, and a
            // missing avatar becomes an empty string.
            it.forEach { message ->
                when (message) {
                    is MbtiChatMessage.QuestionMessage -> {
                        message.avatar = mFromAvatar ?: ""
                    }

                    is MbtiChatMessage.AnswerMessage -> {
                        message.avatar = mUserAvatar ?: ""
                    }

                    is MbtiChatMessage.ResultMessage -> {
                        message.avatar = mFromAvatar ?: ""
                    }
                }
            }
            // Hands the adapter a copy of the list, then scrolls to the end in the callback once
            // the update is applied.
            adapter.submitList(it.toList()) {
                scrollToEnd()
            }
        }

        viewModel.action.observe(this) {
            when (it) {
                is MbtiQAAction.ChooseAge -> {
                    // Inflated without attaching so that addViewWithFadeIn can add it with the
                    // fade-in.
                    LayoutMbtiPickAgeBinding.inflate(
                        layoutInflater,
                        binding.actionContainer,
                        false
                    ).apply {
                        this.pickAge.setOnClickListener { _ ->
                            if (ClickGuard.isFastClick()) return@setOnClickListener
                            val dialog = BirthdaySelectDialog(this@MbtiChatActivity) { date ->
                                getAppManager().monitor.event.onClick(
                                    eventId = EventId.KX_MBTI_SUBMIT_CLICK,
                                    data = mapOf(
                                        "COMPLETED" to it.questionId
                                    )
                                )
                                // The birth date is submitted only after the panel has faded out
                                // and been removed; the date from the dialog is asserted non-null.
                                binding.actionContainer.removeViewWithFadeOut {
                                    viewModel.submitBirth(it.questionId, date!!)
                                }
                            }
                            dialog.setShowCloseButton(false)
                            dialog.height = DisplayUtils2.dp2px(this@MbtiChatActivity, 398)
                            dialog.show()
                        }
                        binding.actionContainer.addViewWithFadeIn(this.root)
                    }
                }

                is MbtiQAAction.ChooseOption -> {
                    optionSelectionBinding.apply {
                        options.setOptions(it.options)
                        // The listener is replaced on each ChooseOption action, so it always
                        // captures the current action's questionId.
                        options.setOnOptionSelectedListener { option ->
                            getAppManager().monitor.event.onClick(
                                eventId = EventId.KX_MBTI_SUBMIT_CLICK,
                                data = mapOf(
                                    "COMPLETED" to it.questionId
                                )
                            )
                            binding.actionContainer.removeViewWithFadeOut {
                                viewModel.submitOption(it.questionId, option)
                            }
                        }
                        binding.actionContainer.addViewWithFadeIn(this.root)
                    }
                }

                is MbtiQAAction.Finish -> {
                    // The result is set to OK as soon as the Finish action arrives, so the caller
                    // gets OK even if the user then leaves with "later" or back instead of opening
                    // the report.
                    setResult(Activity.RESULT_OK)
                    LayoutMbtiResultBinding.inflate(
                        layoutInflater,
                        binding.actionContainer,
                        false
                    ).apply {
                        this.later.setOnClickListener {
                            onBackPressed()
                        }
                        this.jumpReport.setOnClickListener { _ ->
                            getAppManager().monitor.event.onClick(
                                eventId = EventId.KX_MBTI_RESULTVIEW_CLICK,
                                data = emptyMap()
                            )
                            // The report URL comes from the Finish action captured in this branch.
                            jumpAction(it.result.actionUrl)
                        }
                        binding.actionContainer.addViewWithFadeIn(this.root)
                    }
                }

                else -> {
                    // Any other action, including null, clears the container and leaves no input
                    // panel.
                    binding.actionContainer.removeAllViews()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        observeViewModel()
        // Observers are registered before the questions are requested, so the first states and
        // messages the view model publishes are rendered.
        viewModel.initQuestions()
        // Canceled is the default result, so leaving before the Finish action reports canceled.
        setResult(Activity.RESULT_CANCELED)
    }

    private fun scrollToEnd(
        smooth: Boolean = true,
        action: () -> Unit = {}
    ) {
        // runCatching swallows any exception from the scroll or from action; if the scroll throws,
        // action does not run.
        runCatching {
            if (smooth) {
                binding.chatRecycler.smoothScrollToPosition(adapter.itemCount)
            } else {
                binding.chatRecycler.scrollToPosition(adapter.itemCount)
            }
            action()
        }
    }

    private fun setupRecyclerView() {
        binding.chatRecycler.layoutManager = LinearLayoutManager(this)
        binding.chatRecycler.adapter = adapter
    }

    /**
     * Alpha is set to 0 before the view is added, so it does not show for a frame at full opacity
     * before the 200 ms default fade starts.
     */
    fun ViewGroup.addViewWithFadeIn(view: View, duration: Long = 200) {
        view.alpha = 0f
        addView(view)
        view.animate()
            .alpha(1f)
            .setDuration(duration)
            .start()
    }

    /**
     * 移除第一个 child，渐变消失
     * @param onComplete 动画完成后的回调
     */
    fun ViewGroup.removeViewWithFadeOut(duration: Long = 200, onComplete: (() -> Unit)? = null) {
        // With nothing to remove, the callback runs at once, so the submission still happens.
        if (childCount == 0) {
            onComplete?.invoke()
            return
        }

        // Only the child at index 0 is faded and removed.
        val viewToRemove = getChildAt(0)
        viewToRemove.animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction {
                // Removal waits for the end of the animation so the view stays visible while
                // fading, and onComplete runs after removal so the next action sees an emptier
                // container.
                removeView(viewToRemove)
                onComplete?.invoke()
            }
            .start()
    }
}
