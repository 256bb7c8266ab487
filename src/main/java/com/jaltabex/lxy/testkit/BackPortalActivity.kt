package com.jaltabex.lxy.testkit

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import unnamed.ConfigManager3

/**
 * Developer screen: shows the build (version code, channel, build type) and offers test entries:
 * the MMKV test page, a forced data sync and the current A/B (taichi) values.
 */
class BackPortalActivity : AppCompatActivity(), IFActivityStackRecorder {

    override val pageId: Int = 9003

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_portal)
        title = getString(R.string.back_door_title)

        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        fun info(label: Int, value: String) {
            column.addView(TextView(this).apply { text = "${getString(label)}: $value" })
        }
        fun action(text: String, onClick: () -> Unit) {
            column.addView(Button(this).apply {
                this.text = text
                setOnClickListener { onClick() }
            })
        }

        info(R.string.back_door_versioncode, "${APP_CONFIG.VERSION} (${APP_CONFIG.VERCODE})")
        info(R.string.back_door_channel, appManager.deviceInfo.channelId)
        info(R.string.back_door_build_time, APP_CONFIG.BUILD_TYPE)

        action("MMKV") {
            startActivity(Intent(this, MMKVTestActivity::class.java))
        }
        action("Sync") {
            appManager.sync.syncOnMainProcess(true)
        }
        action("Taichi") {
            val text = runCatching { ConfigManager3.getInstance(getAppShared().application).allValuesText }
                .getOrDefault("")
            AlertDialog.Builder(this)
                .setTitle("Taichi")
                .setMessage(text.ifEmpty { "-" })
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        findViewById<android.view.ViewGroup>(android.R.id.content)?.let { content ->
            content.removeAllViews()
            content.addView(ScrollView(this).apply { addView(column) })
        }
    }
}
