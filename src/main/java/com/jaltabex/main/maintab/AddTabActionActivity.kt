/*
 * Hosts two publish screens in one container, a story recorder and a moment composer, and picks
 * which one to show first from the launch intent's tab index. onCreate registers with the event
 * bus, inflates the layout, then calls initConfig. initConfig builds both fragments but adds only
 * the selected one, sets the system bar colours to match, and reports a show event. A Compose tab
 * layout switches between the fragments through showFragment. Activity results go to every
 * attached fragment, and a VoIP start event closes the screen.
 */
package com.jaltabex.main.maintab

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.jaltabex.compose.ui.PublishTabLayout
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.moments.publish.SendMomentsFragment
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.publish.StoryRecordFragment
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.voip.VoipStartEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddTabActionActivity : BaseActionBarActivity() {

    companion object {
        const val INTENT_KEY_TAB_INDEX = "intent_key_tab_index"
        const val INTENT_KEY_STORY_RECORD_FROM_TYPE = "intent_key_story_record_from_type"
    }

    /**
     * Resolved on first access, so it must not be read before setContentView in onCreate;
     * initConfig is the first reader.
     */
    private val composeView: ComposeView by lazy { findViewById(R.id.compose_view) }

    private fun initConfig() {
        val topic = intent.getStringExtra("intent_key_story_topic_text")
        val fromTypeForMonitor = intent.getIntExtra(INTENT_KEY_STORY_RECORD_FROM_TYPE, 0)

        val storyRecordFragment = StoryRecordFragment().also {
            it.arguments = Bundle().apply {
                // The topic is only forwarded when it is non-null and non-empty.
                if (topic?.isNotEmpty() == true) {
                    putString("intent_key_story_topic_text", topic)
                }
                // True only when the from-type extra equals 8; a missing extra defaults to 0,
                // which gives false.
                putBoolean("intent_key_moment_story_publish", fromTypeForMonitor == 8)
            }
        }
        val sendMomentsFragment = SendMomentsFragment().also {
            // Copies all launch extras; with no extras the fragment gets an empty bundle instead
            // of null.
            it.arguments = Bundle(intent.extras ?: Bundle())
        }

        val tab = intent.getIntExtra(INTENT_KEY_TAB_INDEX, 0)
        supportFragmentManager.beginTransaction().run {
            // Only index 0 selects the story recorder; any other value, for example 1 or -1,
            // selects the moment composer.
            when (tab) {
                0 -> {
                    add(R.id.fcv_add_publish, storyRecordFragment)
                }

                else -> {
                    add(R.id.fcv_add_publish, sendMomentsFragment)
                }
            }
            commit()
            // The story tab (index 0) gets the dark system bars, and every other tab gets the
            // light ones.
            updateTheme(tab == 0)
            appManager.monitor.event.onEvent(
                EventId.KX_STORY_CAPTURE_SHOW,
                EventReportType.SHOW,
                hashMapOf("source" to fromTypeForMonitor)
            )
        }

        composeView.setContent {
            val tabs = Pair("发瞬间", "发动态")

            // Each tap swaps fragments through showFragment and then reapplies the theme for the
            // tapped index.
            PublishTabLayout(selectedIndex = tab, titles = tabs, onClick = {
                if (it == 0) {
                    showFragment(storyRecordFragment)
                } else {
                    showFragment(sendMomentsFragment)
                }

                updateTheme(it == 0)
            })
        }
        composeView.visibility = View.GONE

    }

    /**
     * Adds the fragment if it is not yet attached, hides every other fragment in the manager, and
     * shows this one, all in one transaction. Hidden fragments stay attached, so switching back
     * reuses the same instance.
     */
    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            transaction.add(R.id.fcv_add_publish, fragment)
        }
        supportFragmentManager.fragments.forEach {
            if (it != fragment) {
                transaction.hide(it)
            }
        }
        transaction.show(fragment)
        transaction.commit()
    }

    /**
     * Dark sets a black navigation bar. Light sets a white navigation bar and adds the light
     * status bar flag so status icons draw dark.
     */
    fun updateTheme(isDark: Boolean) {
        try {
            if (isDark) {
                window.navigationBarColor = Color.BLACK
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.navigationBarColor = Color.WHITE
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } catch (e: Exception) {
        }
    }

    override fun getPageId(): Int = 303
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before initConfig and paired with the unregister in onDestroy.
        EventBusHelper.getInstance().register(this)
        setContentView(R.layout.activity_add_tab_action)
        initConfig()
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches all fragments in the manager, hidden ones included, so each
        // fragment must check the request code itself.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Runs on the main thread; any VoIP start event closes this publish screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoipStartEvent(event: VoipStartEvent) {
        finish()
    }
}
