/*
 * Hosts one AiFindFriendFragment in a child container and forwards both message-sending calls of
 * ISendMsg to it. The agent and conversation ids travel from newInstance through the argument
 * bundle to onViewCreated, which builds the child from them. agentFragment reads the child back
 * from the container, so the forwarding methods work only after onCreateView has set the binding
 * and the child transaction has run. updateAgentSplash shows either a splash placeholder or the
 * agent container.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.chat.ISendMsg
import com.jaltabex.lxy.ai.agents.chat.MESSAGE_FROM
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAiFindFriendContainerBinding

class AiFindFriendContainerFragment : Fragment(), ISendMsg {

    private lateinit var binding: LayoutFragmentAiFindFriendContainerBinding

    /**
     * The cast throws if the container holds no AiFindFriendFragment, and reading binding before
     * onCreateView throws as well.
     */
    val agentFragment: AiFindFriendFragment
        get() = binding.agentContainer.getFragment() as AiFindFriendFragment

    companion object {
        private const val ARG_AGENT_ID = "arg_agent_id"
        private const val ARG_CONVERSATION_ID = "arg_conversation_id"

        /**
         * A null conversationId is stored as-is and later reaches the child as an empty string.
         */
        fun newInstance(agentId: String, conversationId: String? = null): AiFindFriendContainerFragment {
            val fragment = AiFindFriendContainerFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_AGENT_ID, agentId)
                putString(ARG_CONVERSATION_ID, conversationId)
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and no parent, ignoring the passed
        // inflater and container.
        binding = LayoutFragmentAiFindFriendContainerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On recreation the child fragment manager restores the existing child, so the child is
        // built only on first creation, where missing arguments become empty strings.
        if (savedInstanceState == null) {
            val agentId = arguments?.getString(ARG_AGENT_ID) ?: ""
            val conversationId = arguments?.getString(ARG_CONVERSATION_ID) ?: ""
            childFragmentManager.beginTransaction()
                .replace(binding.agentContainer.id, AiFindFriendFragment.newInstance(agentId, conversationId))
                .commitAllowingStateLoss()
        }
    }

    override fun sendMessageByScroll(
        vararg msgs: AgentMessage,
        delay: Long,
        from: MESSAGE_FROM
    ) {
        agentFragment.sendMessageByScroll(*msgs, delay = delay, from = from)
    }

    /**
     * The placeholder and the container are kept mutually exclusive: exactly one is visible, and
     * the hidden one is GONE.
     */
    fun updateAgentSplash(show: Boolean) {
        binding.agentSplashPlaceholder.visibility = if (show) View.VISIBLE else View.GONE
        binding.agentContainer.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun sendMessageByScroll(
        text: String?,
        medias: List<Media>?,
        delay: Long,
        from: MESSAGE_FROM
    ) {
        agentFragment.sendMessageByScroll(text, medias, delay, from)
    }
}
