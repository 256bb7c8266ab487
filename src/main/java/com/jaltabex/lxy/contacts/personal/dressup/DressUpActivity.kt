package com.jaltabex.lxy.contacts.personal.dressup

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import kotlinx.coroutines.launch
import unnamed.CustomToast

/**
 * 装扮: the avatar borders this account owns, page by page (DressUpListFragment pages fed by
 * DressUpViewModel). Picking a border in a page and tapping the button below wears it.
 *
 * Extra: source (where the page was opened from, for reports).
 */
class DressUpActivity : BaseActivityWithoutCheckAccount() {

    private val viewModel: DressUpViewModel by viewModels()

    override fun getPageId(): Int {
        return 1223
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        fun dp(v: Int) = (v * density).toInt()

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            fitsSystemWindows = true
        }
        val bar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), 0, dp(16), 0)
        }
        bar.addView(TextView(this).apply {
            setText(R.string.cancel)
            textSize = 15f
            setOnClickListener { finish() }
        })
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        val pager = ViewPager2(this)
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val button = TextView(this).apply {
            setText(R.string.dress_up_now)
            textSize = 16f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0xFF3F67FD.toInt())
            isEnabled = false
            alpha = 0.5f
            setOnClickListener { wearClicked() }
        }
        root.addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)).apply {
            setMargins(dp(24), dp(12), dp(24), dp(24))
        })
        setContentView(root)

        viewModel.liveDressUpOwnerPagerData.observe(this) { pages ->
            pager.adapter = DressUpPagerAdapter(this, pages ?: emptyMap())
        }
        viewModel.liveClickedItem.observe(this) { item ->
            val canWear = item != null && !item.isSeizeSeat && !item.inUse
            button.isEnabled = canWear
            button.alpha = if (canWear) 1f else 0.5f
        }
        lifecycleScope.launch { viewModel.getOwnedGoods() }
    }

    private fun wearClicked() {
        val item = viewModel.liveClickedItem.value ?: return
        lifecycleScope.launch {
            try {
                viewModel.dressUp(item)
            } catch (e: Throwable) {
                CustomToast.showToast(e.message ?: getString(R.string.save_failure))
            }
        }
    }

    companion object {
        fun launch(context: Context, source: String?) {
            val intent = Intent(context, DressUpActivity::class.java)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }
    }
}
