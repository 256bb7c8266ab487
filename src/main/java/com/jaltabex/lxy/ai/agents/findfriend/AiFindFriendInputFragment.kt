/*
 * Runs the text input bar for the find-friend agent chat. It shares two view models with its
 * parent fragment, so the parent and sibling fragments see the same keyboard, panel, category and
 * send state. Typing updates the send-enable state. The send button builds the message and passes
 * it to the parent. A successful send status clears the input. Keyboard resize callbacks update
 * both view models, and back presses close open layers one at a time.
 */
package com.jaltabex.lxy.ai.agents.findfriend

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
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.InputResizeHelper
import com.jaltabex.tk.kernel.core.appShared
import unnamed.CustomToast
import unnamed.EmojiKeyboardHelper

class AiFindFriendInputFragment: BaseFragment(), InputResizeHelper.SoftInputStateChangeListener {
    /**
     * Both view models are owned by the parent fragment, so this fragment must be hosted inside
     * another fragment, or requireParentFragment throws IllegalStateException.
     */
    private val vm: AiFindFriendInputVM by viewModels({ requireParentFragment() })
    private val chatVM: AiFindAgentChatterVM by viewModels({ requireParentFragment() })
    private lateinit var binding : LayoutFragmentAgentCreatorInputBinding

    /**
     * Closes one layer per press, in this order: keyboard, then add panel, then selected category.
     * Returning true consumes the press, and the base class handles it only when nothing is open.
     */
    override fun onBackPressed(): Boolean {
        if (vm.liveSoftKeyboardShow.value == true) {
            vm.hideSoftKeyboard()
            return true
        }
        if (vm.liveAddState.value == AiFindFriendInputVM.AddState.STATE_ADD_SHOW) {
            vm.hideAddPanel()
            return true
        }
        if (vm.liveSelectCate.value != null){
            vm.clearCate()
            return true
        }
        return super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this fragment with the activity as the soft-input listener that receives
        // onSoftKeyboardStatusChanged.
        InputResizeHelper.assistActivity(requireActivity(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutFragmentAgentCreatorInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initLiveData() {
        // After the keyboard is shown or hidden, focus is always cleared from the edit field.
        vm.liveSoftKeyboardShow.observe(viewLifecycleOwner, {
            if (it) EmojiKeyboardHelper.showKeyboard(activity, binding.editMessage) else EmojiKeyboardHelper.hideKeyboard(activity, binding.editMessage)
            binding.editMessage.clearFocus()
        })
        vm.liveToast.observe(viewLifecycleOwner) {
            CustomToast.makeBottomCharSequence(appShared.application, it, Toast.LENGTH_SHORT).show()
        }
        vm.liveSendEnable.observe(viewLifecycleOwner) {
            binding.sendButton.isEnabled = it
        }
        vm.liveSendStatus.observe(viewLifecycleOwner) {
            // The first element of the pair's collection is the status code, and the second value
            // is the success flag. An empty collection is ignored.
            val first = it.first.firstOrNull() ?: return@observe
            // Input is cleared after a successful send, except for status 2
            if (it.second && first != 2) {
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
                // Text made only of whitespace counts as empty, so "  " reports false.
                vm.inputTextStatus(s?.trim().isNullOrEmpty().not())
            }
        })
        // If the parent fragment does not implement ISendMsg, the click does nothing.
        binding.sendButton.setOnClickListener {
            val cate = vm.getCatePrompt()
            var text = binding.editMessage.text.toString().trim()
            // With category prompt "X" and text "hi", the message becomes "X", then U+3002, then a
            // newline, then "hi".
            if (cate.isNotEmpty()) text = "$cate\u3002\n${text}"
            (parentFragment as? ISendMsg)?.sendMessageByScroll(text, from = MESSAGE_FROM.FROM_INPUT)
        }
    }

    override fun onSoftKeyboardStatusChanged(state: Int, height: Int) {
        // State 0 hides the add panel and tells the chat view model the keyboard is shown. Any
        // other value is treated as hidden.
        if (state == 0) {
            vm.hideAddPanel()
            chatVM.notifySoftKeyboardShow()
        } else {
            vm.resetSoftKeyboard()
            chatVM.notifySoftKeyboardHidden()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observers attach, so binding already holds the inflated layout
        // when observers fire.
        initView()
        initLiveData()
    }


}
