/*
 * Shows the circle page for one AI uid. launch puts the uid and source into the intent, and
 * onCreate copies them into the view model and the source property. onCreate then inflates the
 * layout, sets up the toolbar and the title observer, marks the uid read, and reports a show event
 * and page-show timing. Through ToolbarHost, toolbarHeightPx and updateToolbarAlpha let the
 * fragment side read the toolbar height and set the toolbar's white background opacity.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.graphics.ColorUtils
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.databinding.LayoutActivityMiyouSphereBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.getDp
import unnamed.AiIntimacyUrlProvider
import kotlin.math.roundToInt
import unnamed.IntentUtils

class MiyouSphereActivity : BaseActionBarActivity(), MiyouSphereFragment.ToolbarHost {

    companion object {
        const val EXTRA_AI_UID = "EXTRA_AI_UID"
        const val EXTRA_SOURCE = "EXTRA_SOURCE"

        fun launch(context: Context, aiUid: String, source: String) {
            val intent = Intent(context, MiyouSphereActivity::class.java).also {
                it.putExtra(EXTRA_AI_UID, aiUid)
                it.putExtra(EXTRA_SOURCE, source)
            }
            IntentUtils.prepareIntent(intent)
            context.startActivity(intent)
        }
    }

    override fun getPageId(): Int = 1536
    override var source: String = ""
        private set

    private val viewModel: MiyouSphereViewModel by viewModels()
    private lateinit var binding: LayoutActivityMiyouSphereBinding

    /**
     * This is zero until the toolbar has been laid out, so early reads give a negative value of
     * minus 5dp.
     */
    override val toolbarHeightPx: Int
        get() = binding.toolbar.height - 5.getDp()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras fall back to an empty string when absent, and they are assigned before
        // super.onCreate so they are already set while the base class runs its setup.
        viewModel.aiUid = intent.getStringExtra(EXTRA_AI_UID) ?: ""
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        super.onCreate(savedInstanceState)
        binding = LayoutActivityMiyouSphereBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbarView()
        initObservers()

        // With a missing extra, the read mark and both reports use the empty uid.
        appManager.ai.miyouSphere.setRead(viewModel.aiUid)
        appManager.monitor.event.onEvent(
            EventId.KX_BOSOM_FRIEND_CIRCLE_PAGE_SHOW,
            EventReportType.SHOW,
            mapOf(
                "aiuid" to viewModel.aiUid,
                "source" to source,
            )
        )
        appManager.monitor.event.pageShowTime(
            this,
            PageName.BOSOM_FRIEND_CIRCLE.value,
            mutableMapOf(
                "aiuid" to viewModel.aiUid,
                "source" to source,
            )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Back goes through the dispatcher so that any registered back callbacks get the
                // press before the default handling.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Maps alpha 0..1 to 0..255: 0.5 gives 127.5, which rounds to 128. Values outside 0..1 make
     * setAlphaComponent throw.
     */
    override fun updateToolbarAlpha(alpha: Float) {
        binding.toolbar.background = ColorDrawable(
            ColorUtils.setAlphaComponent(
                Color.WHITE,
                (255 * alpha).roundToInt()
            )
        )
    }

    private fun initObservers() {
        // Each emitted title replaces the default title set in initToolbarView.
        viewModel.pageTitle.observe(this) {
            binding.title.text = it
        }
    }

    private fun initToolbarView() {
        setSupportActionBar(initToolbar(getString(R.string.string_miyou_sphere_title_default), true))
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.actionRule.setOnClickListener {
            val intent = appManager.webview.getBrowserIntent(AiIntimacyUrlProvider.getAiIntimateCircleRuleUrl(), false)
            startActivity(intent)
        }
        // The toolbar starts fully transparent, and later calls to updateToolbarAlpha raise its
        // opacity.
        updateToolbarAlpha(0f)
    }
}
