/*
 * Screen for the public artwork collection, with a toolbar and an action button that opens a popup
 * menu. Menu positions 1, 2 and 3 open the notice feed, liked artworks and own public artworks
 * screens; any other position opens nothing. Every button tap and every menu choice is reported to
 * the monitor.
 */
package com.jaltabex.lxy.ai.agents.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.jaltabex.lxy.ai.agents.artwork.liked.LikedArtworkActivity
import com.jaltabex.lxy.ai.agents.artwork.mine.MinePublicArtworkActivity
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAiSquareBinding
import com.jaltabex.lxy.ai.agents.notice.AgentFeedNoticeActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import kotlin.collections.mapOf

/**
 * 公开作品集
 */
class AiSquareActivity : BaseActionBarActivity() {
    override fun getPageId(): Int {
        return 1521
    }

    private lateinit var binding: LayoutActivityAiSquareBinding

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AiSquareActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate and set the content first, because the click listener below reads
        // binding.action.
        binding = LayoutActivityAiSquareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()

        binding.action.setOnClickListener {
            mPopMenu.showPopupMenu(this, binding.action, object : AiSquareMenu.MenuClickListener {
                override fun onItemClicked(position: Int) {
                    // Any position other than 1, 2 or 3 falls through without launching a screen.
                    when (position) {
                        3 -> {  // 我的公开作品
                            MinePublicArtworkActivity.launch(this@AiSquareActivity)
                        }

                        2 -> { // 我的喜欢
                            LikedArtworkActivity.launch(this@AiSquareActivity)
                        }

                        1 -> { // 我的动态消息
                            AgentFeedNoticeActivity.launch(this@AiSquareActivity)
                        }
                    }
                    // This runs for every position, including unmapped ones, after any launch.
                    appManager.monitor.event.onClick(
                        EventId.KX_AITOOLS_MAINMENU_SUB_CLICK, mapOf(
                            "value" to position
                        )
                    )
                }
            })
            // The main menu click is logged right after the popup is requested.
            appManager.monitor.event.onClick(EventId.KX_AITOOLS_MAINMENU_CLICK)
        }
    }

    /**
     * The menu is built on the first tap and reused after that.
     */
    private val mPopMenu by lazy {
        AiSquareMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initToolbar() {
        val toolbar: Toolbar = initToolbar("公开作品集", true)
        // Making the toolbar the action bar is what routes its home item to onOptionsItemSelected.
        setSupportActionBar(toolbar)
    }
}
