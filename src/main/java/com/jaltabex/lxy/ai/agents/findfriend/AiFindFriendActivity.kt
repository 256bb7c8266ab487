/*
 * Hosts the find-friend agent chat screen. launch() starts it with an optional conversation id
 * extra. onCreate inflates the layout, reports page show time with parameters built from the
 * user's uid, and sets up the toolbar. Only on first creation does it place an
 * AiFindFriendContainerFragment, built from FIND_FRIEND_AGENT_ID and that conversation id, into
 * the container. On recreation the fragment manager restores the existing fragment instead.
 * agentFragment reaches the inner fragment through that container fragment.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.fragment.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentCreatorBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.jvm.APP_CONFIG

class AiFindFriendActivity : BaseActionBarActivity() {

    companion object {
        /**
         * Computed once, on first access, from APP_CONFIG.IS_RELEASE, and then fixed for the rest
         * of the process.
         */
        val FIND_FRIEND_AGENT_ID: String by lazy {
            if (APP_CONFIG.IS_RELEASE) "30000115" else "30000151"
        }

        /**
         * A null conversationId is still stored as the extra, so onCreate passes null on to the
         * container fragment.
         */
        fun launch(context: Context, conversationId: String? = null) {
            context.startActivity(Intent(context, AiFindFriendActivity::class.java).apply {
                putExtra("arg_conversation_id", conversationId)
            })
        }
    }

    private lateinit var binding: LayoutActivityAgentCreatorBinding
    /**
     * Reads binding, so it must not be called before onCreate has set it. It yields null when the
     * container holds no AiFindFriendContainerFragment.
     */
    private val agentFragment: AiFindFriendFragment?
        get() = (binding.container.getFragment<Fragment>() as? AiFindFriendContainerFragment)?.agentFragment

    override fun getPageId(): Int {
        return 1538
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutActivityAgentCreatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getAppManager().monitor.event.pageShowTime(
            this,
            PageName.AI_FIND_FRI,
            AiFindFriendEventTracker.buildPageStayParams(getAppManager().user.uid)
        )

        binding.title.text = "AI找朋友"
        binding.menuUser.isVisible = false
        binding.tvDebugAction.isVisible = false

        // Skipping this on recreation keeps a second container fragment from replacing the
        // restored one.
        if (savedInstanceState == null) {
            val fragment = AiFindFriendContainerFragment.Companion.newInstance(
                FIND_FRIEND_AGENT_ID,
                intent.extras?.getString("arg_conversation_id")
            )
            supportFragmentManager.beginTransaction()
                .replace(binding.container.id, fragment)
                .commitAllowingStateLoss()
        }

        binding.ivBackToolbar.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

}
