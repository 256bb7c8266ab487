/*
 * Hosts the agent list screen, with a toolbar album button that opens AiSquareActivity and a
 * notice dot on that button. onCreate reads the source type from the intent, builds the toolbar,
 * and while the activity is started collects the notice DAO's exist flow into noticeExist, then
 * refreshes the dot. Because launch uses REORDER_TO_FRONT, an existing instance can be reused and
 * receives onNewIntent instead. In that case it stores the new intent, rebuilds the toolbar and
 * swaps in a fresh AgentListFragment.
 */
package com.jaltabex.lxy.ai.agents.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentListBinding
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.square.AiSquareActivity
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

import kotlinx.coroutines.launch

class AgentListActivity : BaseActionBarActivity(){
    companion object {
        const val SOURCE_TYPE_ALL = 0
        const val SOURCE_TYPE_TEXT = 1
        const val SOURCE_TYPE_IMG = 2
        const val EXTRA_KEY_SOURCE_TYPE = "extra_key_source_type"
        const val EXTRA_KEY_SOURCE_FROM = "extra_key_from"

        /**
         * sourceType defaults to 0, the same value as SOURCE_TYPE_ALL.
         */
        fun launch(context: Context, sourceType: Int = 0, from: Int = SOURCE_FROM_DISCOVER) {
            val intent = Intent(context, AgentListActivity::class.java).apply {
                putExtra(EXTRA_KEY_SOURCE_TYPE, sourceType)
                putExtra(EXTRA_KEY_SOURCE_FROM, from)
                // If this activity already exists in the task, it is moved to the front instead of
                // being created again, and the new extras arrive through onNewIntent.
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            context.startActivity(intent)
        }

        //agent来源，
        const val SOURCE_FROM_DISCOVER = 0//发现
        const val SOURCE_FROM_CHAT = 1//聊天
        const val SOURCE_FROM_RECORD = 2//通话记录
        const val SOURCE_FROM_AVATAR = 3//头像挂件
    }

    private lateinit var binding: LayoutActivityAgentListBinding
    /**
     * Holds the latest value emitted by noticeDao.exist(), and updateNoticeDot reads it.
     */
    var noticeExist = false
    private var sourceType = SOURCE_TYPE_ALL

    override fun getPageId(): Int {
        return 1522
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the intent or the extra is missing, the screen falls back to SOURCE_TYPE_ALL.
        sourceType = intent?.getIntExtra(EXTRA_KEY_SOURCE_TYPE, SOURCE_TYPE_ALL) ?: SOURCE_TYPE_ALL
        binding = LayoutActivityAgentListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on the next
            // start, so the dot is not updated while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AgentDatabaseManager.getInstance().noticeDao.exist()
                    .collect { noticeExist = it; updateNoticeDot() }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // updateAlbum reads the source type through getIntent, so the new intent must be stored
        // first. Otherwise the old extras would still be used.
        setIntent(intent)
        // Any exception from rebuilding the toolbar or from the synchronous fragment replacement
        // is swallowed. The commit is also allowed after state has been saved.
        runCatching {
            initToolbar()
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, AgentListFragment())
                .commitNowAllowingStateLoss()
        }
    }

    private fun initToolbar() {
        val toolbar = initToolbar("AI应用市场", true)
        setSupportActionBar(toolbar)
        updateAlbum()
        binding.albumMenu.setOnClickListener{
            AiSquareActivity.launch(this)
        }
    }

    fun updateAlbum(){
        // For example, SOURCE_TYPE_TEXT (1) hides the album button, while ALL (0) and IMG (2) show
        // it.
        sourceType = intent.getIntExtra(EXTRA_KEY_SOURCE_TYPE, SOURCE_TYPE_ALL)
        binding.albumMenu.isVisible = sourceType != SOURCE_TYPE_TEXT
        updateNoticeDot()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The dot shows only when the album button is visible and noticeExist is true. A hidden button
     * always hides the dot.
     */
    internal fun updateNoticeDot() {
        if (binding.albumMenu.isVisible) {
            binding.notifyDot.isVisible = noticeExist
        } else {
            binding.notifyDot.isVisible = false
        }
    }
}
