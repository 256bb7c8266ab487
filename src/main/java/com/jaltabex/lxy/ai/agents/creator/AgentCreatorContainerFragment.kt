/*
 * Hosts a single AgentCreatorFragment inside a child container, built from the agent and
 * conversation ids that newInstance stores in the arguments. On first creation onViewCreated adds
 * the child, and the send-message calls and the splash toggle then reach it through the binding,
 * so they need the view to have been created.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import com.jaltabex.lxy.ai.agents.bean.Media
import com.jaltabex.lxy.ai.agents.chat.ISendMsg
import com.jaltabex.lxy.ai.agents.chat.MESSAGE_FROM
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAgentCreatorContainerBinding

/**
 * Agent 创建器容器Fragment - 承载 AgentCreatorFragment
 */
class AgentCreatorContainerFragment : Fragment(), ISendMsg {

    companion object {
        private const val ARG_AGENT_ID = "arg_agent_id"
        private const val ARG_CONVERSATION_ID = "arg_conversation_id"

        /**
         * 创建Fragment实例
         * 
         * @param agentId Agent唯一标识符
         * @param conversationId Conversation唯一标识符
         * @return AgentCreatorContainerFragment实例
         */
        fun newInstance(
            agentId: String,
            conversationId: String? = null,
        ): AgentCreatorContainerFragment {
            // The ids travel in the arguments bundle so they survive recreation of this fragment;
            // a null conversationId is stored as null.
            return AgentCreatorContainerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_AGENT_ID, agentId)
                    putString(ARG_CONVERSATION_ID, conversationId)
                }
            }
        }
    }

    private lateinit var binding: LayoutFragmentAgentCreatorContainerBinding

    /**
     * Looks up whatever child the container currently holds, so it relies on binding being set and
     * an AgentCreatorFragment having been added.
     */
    val agentFragment: AgentCreatorFragment get() = binding.agentContainer.getFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentAgentCreatorContainerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Only on first creation: after a restore the child fragment manager brings back the
        // existing child, and replacing it again would discard that child's state.
        if (savedInstanceState == null) {
            // 获取传递的参数
            val agentId = arguments?.getString(ARG_AGENT_ID) ?: ""
            // A missing id becomes an empty string for the child, e.g. newInstance("a") passes "a"
            // and "".
            val conversationId = arguments?.getString(ARG_CONVERSATION_ID) ?: ""
            
            // 创建Fragment实例并传递参数
            val fragmentToShow = AgentCreatorFragment.newInstance(agentId, conversationId)
            
            // commitAllowingStateLoss keeps the transaction from throwing if state has already
            // been saved.
            childFragmentManager.beginTransaction()
                .replace(binding.agentContainer.id, fragmentToShow)
                .commitAllowingStateLoss()
        }
    }

    override fun sendMessageByScroll(
        vararg msgs: AgentMessage,
        delay: Long,
        from: MESSAGE_FROM
    ) {
        // Both overloads only forward to the hosted child fragment.
        agentFragment.sendMessageByScroll(*msgs, delay = delay, from = from)
    }

    override fun sendMessageByScroll(
        text: String?,
        medias: List<Media>?,
        delay: Long,
        from: MESSAGE_FROM
    ) {
        agentFragment.sendMessageByScroll(text, medias, delay, from)
    }

    /**
     * 更新 Agent Splash
     */
    fun updateAgentSplash(show: Boolean) {
        // The splash and the container are mutually exclusive: show=true hides the child, false
        // reveals it.
        binding.agentSplashPlaceholder.visibility = if (show) View.VISIBLE else View.GONE
        binding.agentContainer.visibility = if (show) View.GONE else View.VISIBLE
    }
}
