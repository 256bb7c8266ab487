/*
 * Hosts the agent-creator screen. It logs a page-show event and places a container fragment that
 * carries the creator agent id and an optional conversation id. The user menu opens the creations
 * list through a result launcher. When that list returns RESULT_OK with the new-session flag, the
 * inner agent fragment, reached through the container, starts a new session.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentCreatorBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.jvm.APP_CONFIG

class AgentCreatorActivity : BaseActionBarActivity() {
    companion object {
        // Release and test builds use different creator agents
        val CREATOR_AGENT_ID by lazy { if (APP_CONFIG.IS_RELEASE) "30000114" else "30000150" }

        /**
         * A null conversationId is still put as an extra, and onCreate reads it back as null.
         */
        fun launch(context: Context, conversationId: String? = null) {
            val intent = Intent(context, AgentCreatorActivity::class.java)
            intent.putExtra("arg_conversation_id", conversationId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: LayoutActivityAgentCreatorBinding
    private val pageId = 1532

    override fun getPageId(): Int = pageId

    /**
     * AndroidX requires result launchers to be registered before the activity starts, so this one
     * is created as a field.
     */
    private val creationsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // Missing result data or a missing extra both count as false.
                val newSession = data?.getBooleanExtra("extra_result_new_session", false) ?: false
                if (newSession) {
                    getAgentFragment()?.newSession()
                }
            }
        }

    fun getAgentFragment(): AgentCreatorFragment? {
        // Returns null when the container holds no fragment or holds a fragment of another type.
        return (binding.container.getFragment<Fragment>() as? AgentCreatorContainerFragment)?.agentFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LayoutActivityAgentCreatorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        getAppManager().monitor.event.onEvent(
            EventId.KX_AI_CREAT_PAGE_SHOW,
            EventReportType.SHOW,
        )

        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing one, so no duplicate is added.
        if (savedInstanceState == null) {
            val fragment = AgentCreatorContainerFragment.newInstance(CREATOR_AGENT_ID, intent.extras?.getString(
                "arg_conversation_id"))
            supportFragmentManager.beginTransaction()
                .replace(binding.container.id, fragment)
                .commitAllowingStateLoss()
        }

        // Routing through the dispatcher lets any registered back callbacks run first.
        binding.ivBackToolbar.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.menuUser.setOnClickListener {
            // An empty string is passed when there is no agent fragment or no current conversation
            // id.
            AgentCreationsActivity.launch(creationsLauncher, this, getAgentFragment()?.getCurrentConversationId() ?: "")
        }
    }
}
