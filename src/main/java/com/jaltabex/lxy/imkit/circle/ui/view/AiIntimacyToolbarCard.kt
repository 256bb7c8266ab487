/*
 * Shows an AI companion's intimacy score and memorial progress in a toolbar card, first from
 * values cached in SPUtil and then from a network query. show() loads the cache into storeMemorial
 * and storeNumerical, paints them, wires the click that opens the intimacy page, then starts
 * queryInfo. On success queryInfo refreshes both views through updateMemorial and updateIntimacy,
 * passes the values to AiIntimacyMsgReceiver and may rewrite the cached contact's extension data.
 * The views are found under rootView, so onFinishInflate must run before show() or either update
 * method is called.
 */
package com.jaltabex.lxy.imkit.circle.ui.view

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.yy.mobile.rollingtextview.RollingTextView
import com.yy.mobile.rollingtextview.strategy.Strategy
import com.jaltabex.lxy.api.ai.getSmartShowInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartShowInfo
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.glide.utils.WebpLoader
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.im.receiver.ai.AiIntimacyMsgReceiver
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.ContactProviderUris
import unnamed.JsonUtils2
import unnamed.Logger2
import unnamed.IntentUtils

class AiIntimacyToolbarCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var rootView: View
    /**
     * Shown as "got/total" text; empty means no cached memorial yet.
     */
    private var storeMemorial: String = ""
    /**
     * Last shown score; -1 means none is known, which turns off the up/down icon animation in
     * updateIntimacy.
     */
    private var storeNumerical: Int = -1


    /**
     * The char order lets the rolling animation step through digits, the decimal point and the k
     * suffix, so formatted values such as 1.50k roll instead of jumping.
     */
    private val intimacyView: RollingTextView by lazy {
        rootView.findViewById<RollingTextView>(R.id.tv_intimacy).apply {
            animationDuration = 1000L
            charStrategy = Strategy.StickyAnimation(1.0)
            addCharOrder(".0123456789k")
            animationInterpolator = AccelerateDecelerateInterpolator()
            val mTypeface =
                Typeface.createFromAsset(
                    context.assets,
                    "font/AlimamaShuHeiTi-Bold.ttf"
                )
            typeface = mTypeface
        }

    }

    private val memorialView: TextView by lazy {
        rootView.findViewById(R.id.tv_memorial)
    }

    private val intimacyIcon: ImageView by lazy {
        rootView.findViewById(R.id.intimacy_icon)
    }

    /**
     * Uses the default locale. Examples: 12345 gives 12.3k, 1500 gives 1.50k, 999 and negative
     * values are printed as plain integers.
     */
    @SuppressLint("DefaultLocale")
    private fun formatIntimacy(numerical: Int): String {


        Logger2.log("TSF", "formatIntimacy $numerical")
        return if (numerical > 9999) {
            "${String.format("%.1f", numerical / 1000.0f)}k"
        } else if (numerical > 999) {
            "${String.format("%.2f", numerical / 1000.0f)}k"
        } else {
            "$numerical"
        }
    }

    /**
     * The context must be an AppCompatActivity or the cast throws before the coroutine starts;
     * failures inside runCatching are swallowed and leave the card as it was.
     */
    private fun queryInfo(aiId: String) {
        (context as AppCompatActivity).lifecycleScope.launch {
            runCatching {
                val gateway = getAppManager().network.gateway
                val smartShowInfo = getSmartShowInfo(aiId)
                val data = ioGet {
                    gateway.request(smartShowInfo, ApiSmartShowInfo.Response.Data::class)
                }.model

                // The card becomes visible only after a successful response, even when no cache
                // was shown.
                setVisibility(View.VISIBLE)
                val numerical = data.closenessValue.toInt()
                val gainCount = data.gainCount.toInt()
                val totalCount = data.totalCount.toInt()
                // 默认显示进度
                updateMemorial(gainCount, totalCount)
                // 默认显示亲密分
                updateIntimacy(numerical)

                // Storage and ContentResolver work is moved off the main thread.
                withContext(Dispatchers.IO) {
                    AiIntimacyMsgReceiver.saveAiIntimacy(aiId, numerical)
                    AiIntimacyMsgReceiver.saveAiMemorial(aiId, gainCount, totalCount)

                    // Persist the new intimacy level into the cached contact's extension data
                    val contact = getAppManager().contact.getContactFromCache(aiId)
                    if (contact != null) {
                        // Skips the provider write when the level is unchanged.
                        if (contact.ext?.ai?.intimacyLevel != data.closenessLevel) {
                            contact.ext?.ai?.intimacyLevel = data.closenessLevel
                            val values = ContentValues()
                            // The whole ext object is serialized as JSON into the data5 column of
                            // the row whose uid is aiId.
                            values.put("data5", JsonUtils2.toJson(contact.ext))
                            getAppShared().getApplicationContext().contentResolver
                                .update(ContactProviderUris.CONTENT_URI, values, "uid=?", arrayOf(aiId))
                        }
                    }
                }

                data
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        LayoutInflater.from(context).inflate(
            R.layout.layout_intimacy_toolbar_card,
            this,
            true
        ).also {
            rootView = it
        }
    }

    fun show(aiId: String) {
        val sp = SPUtil.SCENE.AI_INTIMACY

        // Both keys combine aiId with a fixed suffix and go through IntentUtils.appendUid, so each
        // AI id gets its own entries.
        storeMemorial = SPUtil.getString(sp, IntentUtils.appendUid(aiId + "key_ai_memorial"))

        storeNumerical = SPUtil.getInt(sp, IntentUtils.appendUid(aiId + "key_ai_intimacy"), -1)

        // Cached values are shown only when both exist; otherwise the card keeps its current
        // visibility until queryInfo succeeds.
        if (storeMemorial.isNotEmpty()
            && storeNumerical >= 0
        ) {
            setVisibility(View.VISIBLE)
            memorialView.text = storeMemorial
            intimacyView.text = formatIntimacy(storeNumerical)
        }


        // 打开亲密页面
        setOnClickListener {
            getAppManager().monitor.event.onEvent(
                EventId.KX_AIHUMAN_CHAT_HEART_CLICK,
                EventReportType.SHOW,
                hashMapOf("aiuid" to aiId)
            )
            context.startActivity(
                getAppManager().intentHandler.aiIntimateIntent(
                    aiId,
                    source = "chattop"
                )
            )
        }

        // Called last, so the cached values are already on screen and serve as the baseline for
        // the animation.
        queryInfo(aiId = aiId)
    }

    // 对外暴露调用，更新亲密分
    fun updateIntimacy(numerical: Int) {
        // Example: stored 120 and new 130 plays the up animation, new 110 plays the down one, an
        // equal score plays neither.
        if (storeNumerical >= 0) {
            if (numerical > storeNumerical) {
                WebpLoader.load(R.drawable.ic_ai_intimacy_anim_up, intimacyIcon, 1)
            } else if (numerical < storeNumerical) {
                WebpLoader.load(R.drawable.ic_ai_intimacy_anim_down, intimacyIcon, 1)
            }
        }

        storeNumerical = numerical

        intimacyView.text = formatIntimacy(storeNumerical)
    }

    // 对外暴露调用，更新回忆进度
    fun updateMemorial(mementoGot: Int, mementoTotal: Int) {
        // For example, 3 of 10 is shown as 3/10.
        storeMemorial = "${mementoGot}/${mementoTotal}"
        memorialView.text = storeMemorial
    }


}
