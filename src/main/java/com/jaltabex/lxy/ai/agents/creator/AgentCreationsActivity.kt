/*
 * Shows the user's created cards in a list, lets them delete one after a confirmation dialog, or
 * finish with a result asking the caller to open a new session. onCreate inflates the binding,
 * wires the click handlers and the adapter, starts one collector per view-model flow, and then
 * requests the cards for the conversation id from the launching intent. Each collector runs only
 * while the activity is at least STARTED. A delete goes from the adapter click to
 * viewModel.onDeleteClick, then to a showDeleteConfirm emission, the dialog, and finally
 * viewModel.executeDelete.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.ai.agents.databinding.ActivityAgentCreationsBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import kotlinx.coroutines.launch
import unnamed.CustomToast

class AgentCreationsActivity : BaseActionBarActivity() {

    private val pageId = 1533
    override fun getPageId() = pageId

    private val viewModel: AgentCreationsViewModel by viewModels()
    private lateinit var adapter: CreatorVhCardAdapter
    private lateinit var binding: ActivityAgentCreationsBinding

    /**
     * Returns an empty string when the activity was started with the plain launch(context)
     * overload, which adds no extra; fetchVhCards still receives that empty id.
     */
    private fun getCurrentConversationId(): String {
        return intent.getStringExtra(EXTRA_CURRENT_CONVERSATION_ID) ?: ""
    }

    companion object {
        const val EXTRA_CURRENT_CONVERSATION_ID = "extra_current_conversation_id"
        /**
         * Set to true only by the create card's click handler, inside a RESULT_OK intent; the back
         * button finishes without setting this extra.
         */
        const val EXTRA_RESULT_NEW_SESSION = "extra_result_new_session"

        /**
         * 普通启动，不接收结果。
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, AgentCreationsActivity::class.java))
        }

        /**
         * 通过 launcher 启动，结果中以 [EXTRA_RESULT_NEW_SESSION] 标记是否新建会话。
         * currentConversationId 用于加载列表。
         */
        fun launch(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            currentConversationId: String
        ) {
            // The literal key has the same value as EXTRA_CURRENT_CONVERSATION_ID, so
            // getCurrentConversationId reads this value back.
            val intent = Intent(context, AgentCreationsActivity::class.java).apply {
                putExtra("extra_current_conversation_id", currentConversationId)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned before initViews, initRecyclerView and the
        // observers touch it.
        binding = ActivityAgentCreationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        initRecyclerView()
        observeData()
        observeViewModel()
        // Initial load; the state view's click handler repeats this same call when the page shows
        // ERROR.
        viewModel.fetchVhCards(currentConversationId = getCurrentConversationId())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initViews() {
        binding.ivBackToolbar.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.cardCreateVirtualHuman.setOnClickListener {
            appManager.monitor.event.onClick(EventId.KX_AI_CREAT_NEW_BTN_CLICK)
            // 通过 result 通知调用方打开新会话
            setResult(RESULT_OK, android.content.Intent().putExtra(EXTRA_RESULT_NEW_SESSION, true))
            finish()
        }
        binding.stateView.setOnClickListener {
            // Taps in the LOADING, NORMAL and EMPTY states are ignored, so a reload happens only
            // from the error page.
            if (binding.stateView.state == PageState.State.ERROR) {
                viewModel.fetchVhCards(currentConversationId = getCurrentConversationId())
            }
        }
    }
    private fun initRecyclerView() {
        // The adapter deletes nothing itself: it forwards the item to viewModel.onDeleteClick, and
        // the dialog opens only when showDeleteConfirm emits.
        adapter = CreatorVhCardAdapter(
            onDeleteClick = { viewModel.onDeleteClick(it) }
        )
        binding.rvVhCards.run {
            layoutManager = LinearLayoutManager(this@AgentCreationsActivity)
            // The qualified this is needed because inside run the receiver is the RecyclerView,
            // whose own adapter property would otherwise shadow the activity field.
            adapter = this@AgentCreationsActivity.adapter
        }
    }

    private fun observeData() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels this collection when the activity stops and restarts it on
            // start, so the adapter is not updated while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.vhCards.collect { adapter.submitList(it) }
            }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    binding.stateView.state = when (uiState) {
                        AgentCreationsViewModel.UIState.LOADING -> PageState.State.LOADING
                        AgentCreationsViewModel.UIState.NORMAL -> PageState.State.NORMAL
                        AgentCreationsViewModel.UIState.EMPTY -> PageState.State.EMPTY
                        AgentCreationsViewModel.UIState.ERROR -> PageState.State.ERROR
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // true shows the base class's progress bar and false hides it, so each loading
                // phase is expected to end with a false.
                viewModel.isLoading.collect { if (it) showSimpleProgressBar() else hideBaseProgressBar() }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showDeleteConfirm.collect { data -> showDeleteConfirmDialog(data) }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null message produces no toast.
                viewModel.errorMessage.collect { msg ->
                    msg?.let { CustomToast.makeBottomCharSequence(this@AgentCreationsActivity, it, Toast.LENGTH_SHORT).show() }
                }
            }
        }
    }

    /**
     * The dialog captures data, so the positive button deletes exactly the card that was tapped;
     * cancelling or dismissing calls nothing on the view model.
     */
    private fun showDeleteConfirmDialog(data: AgentCreationsViewModel.DeleteConfirmData) {
        MaterialDialogBuilder(this)
            .title("删除AI虚拟人")
            .content("删除后人物设定与好友关系将无法恢复，历史聊天记录会被清空，你将无法与Ta继续聊天。")
            .positiveColorRes(R.color.material_dialog_positive_color)
            .positiveText(com.jaltabex.lxy.contacts.R.string.message_menu_delete)
            .negativeText(R.string.dialog_cancel)
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    viewModel.executeDelete(data)
                }
            })
            .build()
            .show()
    }

}
