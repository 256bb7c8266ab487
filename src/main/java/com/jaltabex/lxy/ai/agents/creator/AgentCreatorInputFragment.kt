/*
 * Runs the text-input bar of the agent-creator screen. It turns view-model LiveData into keyboard
 * visibility, toasts, send-button state and post-send resets, and turns typing, send clicks,
 * keyboard changes and back presses into view-model calls. A send joins the selected category
 * prompt with the trimmed input, hands the text to the parent through ISendMsg and reports a click
 * event. onViewCreated wires the views before it starts observing, because the observers write to
 * the binding.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.jaltabex.lxy.ai.agents.chat.ISendMsg
import com.jaltabex.lxy.ai.agents.chat.MESSAGE_FROM
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentCreatorInputBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.InputResizeHelper
import com.jaltabex.tk.kernel.core.appShared
import unnamed.CustomToast
import unnamed.EmojiKeyboardHelper

class AgentCreatorInputFragment : BaseFragment(), InputResizeHelper.SoftInputStateChangeListener {
    private lateinit var binding: LayoutFragmentAgentCreatorInputBinding
    /**
     * Both view models come from the parent fragment's store, so any fragment that scopes them to
     * the same parent gets these same instances.
     */
    private val vm by viewModels<AgentCreatorInputVM>({ requireParentFragment() })
    private val chatVM by viewModels<AgentCreatorChatterVM>({ requireParentFragment() })

    private fun initLiveData() {
        vm.liveSoftKeyboardShow.observe(viewLifecycleOwner) { show ->
            if (show) {
                EmojiKeyboardHelper.showKeyboard(activity, binding.editMessage)
            } else {
                EmojiKeyboardHelper.hideKeyboard(activity, binding.editMessage)
                // Focus is dropped with the keyboard; a shown keyboard keeps it for typing.
                binding.editMessage.clearFocus()
            }
        }
        vm.liveToast.observe(viewLifecycleOwner) {
            CustomToast.makeBottomCharSequence(appShared.application, it, Toast.LENGTH_SHORT).show()
        }
        vm.liveSendEnable.observe(viewLifecycleOwner) {
            if (it) {
                binding.sendButton.isEnabled = true
            } else {
                if (vm.liveSelectCate.value != null) {
                    binding.sendButton.isEnabled = false
                } else {
                    binding.sendButton.isEnabled = false
                }
            }
        }
        vm.liveSendStatus.observe(viewLifecycleOwner) {
            // liveSendStatus carries a pair: its first element's leading value is the status code,
            // and its second element is the success flag. A null or empty first element ends the
            // observer with no reset.
            val status = it.first?.firstOrNull() ?: return@observe
            // A successful send, except for status 2, resets the selected category and the input
            if (it.second && status != 2) {
                vm.clearCate()
                binding.editMessage.setText("")
                vm.clearInput()
            }
        }
    }

    private fun initView() {
        binding.editMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input counts as empty, so "  " reports false and "hi " reports
                // true.
                vm.inputTextStatus(!s?.trim().isNullOrEmpty())
            }
        })
        binding.sendButton.setOnClickListener {
            val catePrompt = vm.catePrompt
            val inputText = binding.editMessage.text.toString().trim()
            // The prompt and the input are joined by a full-width period and a newline. For
            // example, prompt "Write a poem" with input " hi " becomes "Write a poem。\nhi".
            val messageText =
                if (catePrompt.isNotEmpty()) "$catePrompt。\n$inputText" else inputText
            (parentFragment as? ISendMsg)?.sendMessageByScroll(
                text = messageText,
                from = MESSAGE_FROM.FROM_INPUT
            )
            appManager.monitor.event.onEvent(
                EventId.KX_AITOOLS_CREATIVE_POSTBTN_CLICK, EventReportType.CLICK,
                mapOf(
                    "agent_id" to vm.agentId,
                    "source" to chatVM.source,
                    "type" to if (catePrompt.isNotEmpty()) 3 else 0
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the view exists, so that this fragment receives
        // onSoftKeyboardStatusChanged.
        InputResizeHelper.assistActivity(requireActivity(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so the observers and listeners may only touch it after this
        // assignment.
        binding = LayoutFragmentAgentCreatorInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initLiveData()
    }

    override fun onSoftKeyboardStatusChanged(state: Int, height: Int) {
        // Only state 0 is treated as the keyboard showing, which closes the add panel. Any other
        // value counts as hidden.
        if (state == 0) {
            vm.hideAddPanel()
            chatVM.notifySoftKeyboardShow()
        } else {
            vm.resetSoftKeyboard()
            chatVM.notifySoftKeyboardHidden()
        }
    }

    /**
     * Each back press closes one layer at a time, in this order: the keyboard, then the add panel,
     * then the selected category. Returning true consumes the press.
     */
    override fun onBackPressed(): Boolean {
        if (vm.liveSoftKeyboardShow.value == true) {
            vm.hideSoftKeyboard()
            return true
        }
        if (vm.liveAddState.value == AgentCreatorInputVM.AddState.STATE_ADD_SHOW) {
            vm.hideAddPanel()
            return true
        }
        if (vm.liveSelectCate.value != null) {
            vm.clearCate()
            return true
        }
        return super.onBackPressed()
    }
}
