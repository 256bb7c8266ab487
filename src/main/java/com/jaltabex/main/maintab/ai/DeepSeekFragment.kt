/*
 * Shows an AI chat entry screen with a history button, two toggle chips, a card that opens the
 * chat, and a list of suggested questions loaded through DeepSeekVM. The chips' selected states
 * combine into a mode bitmask that the card passes on and that event logs report as a mode string.
 * The view model's question LiveData drives showQuestion, which rebuilds the list and logs one
 * show event per question. If the fragment is not resumed, those events wait behind a flag until
 * onResume, which also reloads when no questions are held and none are loading.
 */
package com.jaltabex.main.maintab.ai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels

import com.jaltabex.lxy.api.generate.all.api.kxai.ds.DsPreQ
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.lxy.uikit.fragment.BaseFragment

import unnamed.ClickGuard
import unnamed.DisplayUtils

class DeepSeekFragment : BaseFragment() {
    /**
     * The views below read rootView, so they must not be touched before onCreateView.
     */
    private lateinit var rootView: View
    /**
     * Each getter calls findViewById on every access, so nothing is cached and each read depends
     * on rootView already being set.
     */
    private val mToolbar get() = rootView.findViewById<Toolbar>(R.id.toolbar)
    private val mHistoryIcon get() = rootView.findViewById<ImageView>(R.id.iv_history)
    private val mChatDeepSeek get() = rootView.findViewById<TextView>(R.id.chat_deep_seek)
    private val mChatOnlineSearch get() = rootView.findViewById<TextView>(R.id.chat_online_search)
    private val mQuestionTitle get() = rootView.findViewById<TextView>(R.id.question_title)
    private val mQuestionSwap get() = rootView.findViewById<TextView>(R.id.swap)
    private val mQuestionListView get() = rootView.findViewById<LinearLayout>(R.id.question_list)
    private val mChatCard get() = rootView.findViewById<View>(R.id.chat_card)

    /**
     * Scoped to this fragment, so the question list and loading state survive view recreation
     * while the fragment lives.
     */
    private val vm by viewModels<DeepSeekVM>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.layout_fragment_deep_seek, container, false)
        return rootView
    }

    // Bit 1: deep seek selected, bit 2: online search selected
    private val seekMode: Int
        get() {
            // Builds a bitmask from the chips: deep seek alone gives 1, online search alone gives
            // 2, and both give 1 or 2 = 3.
            var mod = 0
            if (mChatDeepSeek.isSelected) {
                mod = mod or 1
            }
            if (mChatOnlineSearch.isSelected) {
                mod = mod or 2
            }
            return mod
        }

    private val eventExtraSeekMode: String
        get() {
            val seekMode = seekMode
            // Turns the bitmask into the event label; for example, 3 gives "reason_search_query",
            // and 0 falls through to "query".
            return if (seekMode == 1) {
                "reason_query"
            } else if (seekMode == 2) {
                "search_query"
            } else if (seekMode == 3) {
                "reason_search_query"
            } else {
                "query"
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar()
        initView()
        initLiveData()
    }

    private fun initLiveData() {
        vm.lifeQuestionList.observe(viewLifecycleOwner) {
            showQuestion(it)
        }
        vm.lifeLoading.observe(viewLifecycleOwner) {
            // The progress bar shows only when loading and resumed; any other emission hides it,
            // including loading while not resumed.
            if (it && isResumed) {
                showSimpleProgressBar()
            } else {
                hideBaseProgressBar()
            }
        }
        // Starts the first load once the observers are attached, so the result is delivered
        // through them.
        vm.getAiPreQuestionList()
    }

    override fun onResume() {
        super.onResume()
        val qList = vm.lifeQuestionList.value
        // Retries when no questions are held and no load is running; otherwise it logs any show
        // events deferred by showQuestion.
        if (qList.isNullOrEmpty() && vm.lifeLoading.value != true) {
            vm.getAiPreQuestionList()
        } else {
            if (delayPostEvent) {
                vm.lifeQuestionList.value?.let { logQuestionShow(it) }
                // Cleared so a deferred batch is logged only once.
                delayPostEvent = false
            }
        }
    }

    private fun initToolBar() {
        //状态栏
        mToolbar.setPadding(0, DisplayUtils.getStatusBarHeight(activity), 0, 0)
        mToolbar.setBackgroundResource(color.transparent)
        mToolbar.layoutParams.height = DisplayUtils.getStatusBarHeight(activity) + DisplayUtils.dp2px(activity, 60)
    }

    private fun initView() {
        mHistoryIcon.setOnClickListener {
            // Ignores rapid repeat taps, so the history screen opens once and one click event is
            // sent.
            if (!ClickGuard.isFastClick()) {
                appManager.ai.deepSeek.openHistory()
                appManager.monitor.event.onClick(EventId.KX_AI_HISTORY_CLICK, hashMapOf("from" to "native"))
            }
        }
        mChatDeepSeek.setOnClickListener {
            // Only flips the selected state; seekMode reads it later, when the card or a question
            // is tapped.
            mChatDeepSeek.isSelected = !mChatDeepSeek.isSelected
        }
        mChatOnlineSearch.setOnClickListener {
            mChatOnlineSearch.isSelected = !mChatOnlineSearch.isSelected
        }
        mChatCard.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                // Passes the chip bitmask, 0 to 3, to the chat screen.
                appManager.ai.deepSeek.open(seekMode)
                appManager.monitor.event.onClick(EventId.KX_AI_INPUTCONTAINER_CLICK, hashMapOf( "model" to eventExtraSeekMode))
            }
        }
        mQuestionSwap.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                // Requests a fresh list; the new questions reach the screen through the
                // lifeQuestionList observer.
                vm.getAiPreQuestionList()
            }
        }
    }

    /**
     * Set by showQuestion when a list arrives while not resumed, and cleared in onResume.
     */
    private var delayPostEvent = false
    private fun logQuestionShow(it: List<DsPreQ>) {
        // Every question is tagged with the current chip mode string, not with a mode derived from
        // its qtype.
        it.forEach { q ->
            appManager.monitor.event.onEvent(EventId.KX_DEEPSEEK_SUGGEST_SHOW, EventReportType.SHOW, hashMapOf(
                "model" to eventExtraSeekMode,
                "qtype" to q.qtype,
                "question" to q.uiQuestion
            ))
        }
    }

    private fun showQuestion(list: List<DsPreQ>) {
        // Clears earlier items so each emission replaces the list instead of appending to it.
        mQuestionListView.removeAllViews()
        list.forEach { item ->
            val textView = layoutInflater.inflate(R.layout.layout_deep_seek_question_item, null) as TextView
            textView.text = item.uiQuestion
            // Only qtype 1 gets the hot icon; 0 means no left drawable.
            val iconRes = when (item.qtype) {
                1 -> R.drawable.ic_deep_seek_hot
                else -> 0
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = DisplayUtils.dp2px(mQuestionListView.context, 10)
            textView.layoutParams = layoutParams
            textView.setOnClickListener {
                if (!ClickGuard.isFastClick()) {
                    // The chat mode comes from the question's qtype via the top-level seekMode,
                    // while the logged model still reflects the chips.
                    appManager.ai.deepSeek.open(seekMode(item), item.question)
                    appManager.monitor.event.onClick(EventId.KX_DEEPSEEK_SUGGEST_CLICK, hashMapOf(
                        "model" to eventExtraSeekMode,
                        "qtype" to item.qtype,
                        "question" to item.uiQuestion
                    ))
                }
            }
            mQuestionListView.addView(textView)
        }
        // Logs now when visible; otherwise onResume logs later.
        if (isResumed) {
            logQuestionShow(list)
        } else {
            delayPostEvent = true
        }
    }
}

/**
 * Maps qtype to a chat mode: 1 and 2 give MODE_DEEP_SEEK, 4 gives MODE_ONLINE_SEARCH, 5 gives
 * MODE_MIX, and any other value, including 3, gives 0.
 */
fun seekMode(item: DsPreQ): Int {
    val seekMode: Int = when (item.qtype) {
        1 -> {
            KxSeekMode.MODE_DEEP_SEEK
        }

        2 -> {
            KxSeekMode.MODE_DEEP_SEEK
        }

        4 -> {
            KxSeekMode.MODE_ONLINE_SEARCH
        }

        5 -> {
            KxSeekMode.MODE_MIX
        }

        else -> 0
    }
    return seekMode
}
