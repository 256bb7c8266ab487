/*
 * Shows a grid of chat background choices for one AI conversation and applies the one the user
 * taps. When the feature flag is off, onCreate finishes at once; otherwise it passes the uid from
 * the launch intent to the view model, builds the views, subscribes to the view model's LiveData
 * and starts loading the history. Items flow from the view model into the adapter. The adapter's
 * click callback goes back through a fast-click guard to selectBackground, and each success or
 * failure result is handled once and then cleared. A single show event and one event per accepted
 * tap are reported with the view model's aiUid.
 */
package com.jaltabex.lxy.imkit.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.viewmodel.ChatBackgroundSettingsViewModel
import com.jaltabex.lxy.monitor.ChatBackgroundHistoryPhotoClickEventParams
import com.jaltabex.lxy.monitor.ChatBackgroundHistoryShowEventParams
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.ImageLoader2
import unnamed.IntentUtils

class ChatBackgroundSettingsActivity : BaseActionBarActivity() {

    private val viewModel: ChatBackgroundSettingsViewModel by viewModels()

    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: ProgressBar
    private lateinit var stateView: StateView
    private lateinit var adapter: ChatBackgroundAdapter

    /**
     * Makes the show event fire only once per activity instance, on the first non-empty list, even
     * if items emits again later.
     */
    private var hasReportedShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is still called before finish because an Activity must call through to
        // it; on this path the view model is never set up and nothing loads.
        if (!appManager.sync.config.abConfig.aiChatBackgroundEnable) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // A missing extra becomes an empty uid, not null. setup runs before loadHistory and before
        // either event reporter reads viewModel.aiUid.
        viewModel.setup(intent.getStringExtra(EXTRA_AI_UID) ?: "")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_chat_background_settings)

        initToolbarView()
        initViews()
        initObservers()

        viewModel.loadHistory()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbarView() {
        val toolbar = initToolbar(getString(R.string.string_chat_background_settings_title), true)
        setSupportActionBar(toolbar)
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recycler)
        loadingView = findViewById(R.id.loading)
        stateView = findViewById(R.id.state_view)

        adapter = ChatBackgroundAdapter(onItemClick = { item ->
            onBackgroundItemClick(item)
        })
        recyclerView.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT)
        recyclerView.adapter = adapter

        stateView.setOnClickListener {
            // Taps on the state view retry only in the ERROR state; in LOADING or NORMAL they do
            // nothing.
            if (viewModel.uiState.value == ChatBackgroundSettingsViewModel.UIState.ERROR) {
                viewModel.loadHistory()
            }
        }
    }

    private fun initObservers() {
        viewModel.items.observe(this) { items ->
            adapter.submit(items)
            reportChatBackgroundHistoryShow(items)
        }
        viewModel.isLoading.observe(this) { loading ->
            loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        }
        // The when has no else branch, so every UIState value needs its own mapping here.
        viewModel.uiState.observe(this) { state ->
            stateView.setState(
                when (state) {
                    ChatBackgroundSettingsViewModel.UIState.LOADING -> PageState.State.LOADING
                    ChatBackgroundSettingsViewModel.UIState.ERROR -> PageState.State.ERROR
                    ChatBackgroundSettingsViewModel.UIState.NORMAL -> PageState.State.NORMAL
                }
            )
        }
        viewModel.setResult.observe(this) { result ->
            if (result == null) return@observe
            when (result) {
                is ChatBackgroundSettingsViewModel.SetBackgroundResult.Success -> {
                    navigateBackToChat()
                }
                is ChatBackgroundSettingsViewModel.SetBackgroundResult.Failure -> {
                    CustomToast.showToast(result.toastMessage)
                }
            }
            viewModel.clearSetResult()
        }
    }

    private fun navigateBackToChat() {
        appManager.chat.navigateBackToChat(this)
    }

    private fun onBackgroundItemClick(item: ChatBackgroundItem) {
        // Rapid repeat taps are dropped before reporting and selecting, so an accepted tap gives
        // exactly one click event and one selectBackground call.
        if (ClickGuard.isFastClick()) {
            return
        }
        reportChatBackgroundHistoryPhotoClick(item.isDefault)
        viewModel.selectBackground(this, item)
    }

    private fun reportChatBackgroundHistoryPhotoClick(isDefault: Boolean) {
        appManager.monitor.event.onEvent(
            EventId.KX_CHAT_BG_HISTORY_PHOTO_CLICK,
            EventReportType.CLICK,
            ChatBackgroundHistoryPhotoClickEventParams.build(
                viewModel.aiUid,
                true,
                isDefault
            )
        )
    }

    private fun reportChatBackgroundHistoryShow(items: List<ChatBackgroundItem>) {
        if (hasReportedShow || items.isEmpty()) {
            return
        }
        hasReportedShow = true
        // If no item is selected, the report falls back to true. For example, with A (default, not
        // selected) and B (selected, not default), false is reported.
        val isDefault = items.firstOrNull { it.isSelected }?.isDefault ?: true
        appManager.monitor.event.onEvent(
            EventId.KX_CHAT_BG_HISTORY_SHOW,
            EventReportType.SHOW,
            ChatBackgroundHistoryShowEventParams.build(
                viewModel.aiUid,
                true,
                isDefault
            )
        )
    }

    /**
     * Keeps its own list of items. submit replaces the whole list and redraws every row, so there
     * is no diffing and no per-item animation.
     */
    class ChatBackgroundAdapter(
        private val onItemClick: (ChatBackgroundItem) -> Unit
    ) : RecyclerView.Adapter<ChatBackgroundAdapter.ViewHolder>() {

        private val items = mutableListOf<ChatBackgroundItem>()

        fun submit(data: List<ChatBackgroundItem>) {
            // Clearing and then adding copies the elements into the adapter's list, so changes the
            // caller later makes to its list do not reach the adapter until the next submit.
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_chat_background, parent, false)
            return ViewHolder(root)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position], onItemClick)
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val defaultCard: View = itemView.findViewById(R.id.default_card)
            private val cover: ImageView = itemView.findViewById(R.id.cover)
            private val selectedCheck: View = itemView.findViewById(R.id.selected_check)
            private val defaultLabel: TextView = itemView.findViewById(R.id.default_label)

            fun bind(
                item: ChatBackgroundItem,
                onItemClick: (ChatBackgroundItem) -> Unit
            ) {
                // Holders are recycled, so each bind sets every visibility in both branches;
                // otherwise a row could keep the state of the item it showed before.
                selectedCheck.visibility = if (item.isSelected) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if (item.isDefault) {
                    defaultCard.visibility = View.VISIBLE
                    defaultLabel.visibility = View.VISIBLE
                    cover.visibility = View.GONE
                    // Removes any image left from an earlier non-default item that used this
                    // holder.
                    cover.setImageDrawable(null)
                } else {
                    defaultCard.visibility = View.GONE
                    defaultLabel.visibility = View.GONE
                    cover.visibility = View.VISIBLE
                    ImageLoader2.with(itemView)
                        .load(item.url)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.drawable.bg_grey_rectangle)
                        .into(cover)
                }

                // The listener is set again on every bind so that it captures the item currently
                // shown and not an earlier one.
                itemView.setOnClickListener { onItemClick(item) }
            }
        }
    }

    companion object {
        private const val EXTRA_AI_UID = "EXTRA_AI_UID"
        private const val GRID_SPAN_COUNT = 3

        @JvmStatic
        fun launch(
            context: Context,
            aiUid: String
        ) {
            // The uid is stored under EXTRA_AI_UID, the same key onCreate reads it back from.
            Intent(context, ChatBackgroundSettingsActivity::class.java).apply {
                putExtra(EXTRA_AI_UID, aiUid)
                IntentUtils.prepareIntent(this)
                context.startActivity(this)
            }
        }
    }
}
