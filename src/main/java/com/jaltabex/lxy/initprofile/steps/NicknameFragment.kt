package com.jaltabex.lxy.initprofile.steps

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.initprofile.InitProfileVM
import com.jaltabex.lxy.initprofile.StepUiState
import com.jaltabex.lxy.initprofile.WelcomeMessage
import com.jaltabex.lxy.initprofile.databinding.FragmentInitNicknameBinding
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import kotlinx.coroutines.launch

/**
 * 昵称 Step Fragment: the first step. The nickname is kept in the view model as it is typed;
 * confirm saves it and moves on. The field takes at most NICK_MAX_LENGTH characters, and confirm
 * is enabled only for a non-blank name.
 */
class NicknameFragment : Fragment() {

    private var _binding: FragmentInitNicknameBinding? = null
    private val binding get() = _binding!!

    internal val viewModel: InitProfileVM by activityViewModels()

    /**
     * Kept on the fragment, so a recreated view of the same instance does not replay the typing.
     */
    private var hasShownAnimation = false

    private val kouxinerMessages = listOf(
        WelcomeMessage(text = "Hi，欢迎来到这里！先给自己取一个好听的昵称吧~", delay = 0L)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInitNicknameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        observeViewModel()
        getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_NAME_SHOW, EventReportType.SHOW)
    }

    override fun onResume() {
        super.onResume()
        if (!hasShownAnimation) {
            hasShownAnimation = true
            startTypingAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupUI() {
        binding.etNickname.filters = arrayOf(InputFilter.LengthFilter(NICK_MAX_LENGTH))
        binding.etNickname.setText(viewModel.profileData.value.nickname)
        binding.etNickname.setSelection(binding.etNickname.text.length)
        binding.etNickname.doAfterTextChanged {
            val text = it?.toString() ?: ""
            viewModel.updateNickname(text)
            updateUI(text)
        }
        binding.btnClearNickname.setOnClickListener {
            binding.etNickname.setText("")
        }
        binding.btnConfirm.setOnClickListener {
            getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_NAME_CLICK, EventReportType.CLICK)
            hideKeyboard()
            viewModel.saveNickname {
                viewModel.goNext()
            }
        }
        updateUI(binding.etNickname.text.toString())
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stepState.collect { state ->
                    // Only a value different from the field is written back, so typing is not
                    // disturbed by its own updates.
                    if (state is StepUiState.Nickname && state.nickname != binding.etNickname.text.toString()) {
                        binding.etNickname.setText(state.nickname)
                        binding.etNickname.setSelection(binding.etNickname.text.length)
                    }
                }
            }
        }
    }

    private fun updateUI(text: String) {
        binding.btnClearNickname.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        binding.btnConfirm.isEnabled = text.isNotBlank()
    }

    private fun startTypingAnimation() {
        _binding?.let { binding ->
            binding.contentArea.visibility = View.INVISIBLE
            binding.typingMessageView.startTyping(kouxinerMessages) {
                _binding?.let { currentBinding ->
                    currentBinding.contentArea.visibility = View.VISIBLE
                    currentBinding.contentArea.startAnimation(AlphaAnimation(0f, 1f).apply {
                        duration = 300
                        fillAfter = true
                    })
                    viewModel.setSkipButtonReady(true)
                }
            }
        }
    }

    private fun hideKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.etNickname.windowToken, 0)
    }

    companion object {
        private const val NICK_MAX_LENGTH = 18
    }
}
