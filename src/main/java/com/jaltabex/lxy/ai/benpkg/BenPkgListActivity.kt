/*
 * Shows a list screen for one AI uid and, when the launch intent carries a valid benefit, pops a
 * reward dialog over it. launch marks the uid read, then packs the uid and optional benefit into
 * an intent. onCreate stores the uid in the view model, sets up the layout and toolbar, reports a
 * show event and checks for a reward. onNewIntent repeats only the reward check, for intents
 * delivered to an existing instance.
 */
package com.jaltabex.lxy.ai.benpkg

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.ai.databinding.LayoutActivityAiBenPkgBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.IntentUtils

class BenPkgListActivity : BaseActionBarActivity() {

    companion object {
        private const val EXTRA_AI_UID = "EXTRA_AI_UID"
        private const val EXTRA_BENEFIT = "EXTRA_BENEFIT"

        fun launch(context: Context, aiUid: String, benefit: BenPkgBenefit? = null) {
            // 先标记已读
            appManager.ai.benefitPack.setRead(aiUid)
            val intent = Intent(context, BenPkgListActivity::class.java).apply {
                putExtra(EXTRA_AI_UID, aiUid)
                // The benefit extra is added only when non-null; without it, checkReward reads
                // null and shows no dialog.
                benefit?.let { putExtra(EXTRA_BENEFIT, it) }
                IntentUtils.prepareIntent(this)
            }
            context.startActivity(intent)
        }
    }

    private val pageId = 1514

    override fun getPageId(): Int = pageId

    private lateinit var binding: LayoutActivityAiBenPkgBinding

    internal val viewModel: BenPkgListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so the view model always gets a non-null uid.
        viewModel.aiUid = intent.getStringExtra(EXTRA_AI_UID) ?: ""
        binding = LayoutActivityAiBenPkgBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()

        // 埋点上报
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_PACKPHOTO_SHOW,
            EventReportType.SHOW,
            mapOf("aiuid" to viewModel.aiUid)
        )

        checkReward(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkReward(intent)
    }

    /**
     * Reads the benefit from the intent passed in, not from this.intent, so the intent given to
     * onNewIntent is the one checked. A null benefit makes the comparison false, so only a benefit
     * whose isValid() returns true shows the dialog, after a 300 ms delay inside lifecycleScope.
     */
    private fun checkReward(intent: Intent) {
        lifecycleScope.launch {
            val benefit = intent.getParcelableExtra<BenPkgBenefit>(EXTRA_BENEFIT)
            if (benefit?.isValid() == true) {
                delay(300)
                BenPkgRewardDialog.show(supportFragmentManager, benefit)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbar(){
        val toolbar = initToolbar("甜蜜记忆册", true)
        setSupportActionBar(toolbar)
        supportActionBar?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
    }

}
