/*
 * Helpers for chat "magic" messages: marking media message rows read, playing EVA animations with
 * injected image and text, and shaking views with optional vibration. filterMagicMsg picks unread
 * messages of mime type 135, parses the payload embedded in each message's extention JSON, asks a
 * hosting ChatterActivity to show the effect, then marks the message read through setRead. initEva
 * and playUrl return the object so they can be chained on one view. The nested contract opens
 * MagicMsgActivity and returns the chosen emoji bean, and trackEvent forwards monitor events.
 */
package com.jaltabex.lxy.imkit.chat.magic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.yy.yyeva.inter.IEvaFetchResource
import com.yy.yyeva.mix.EvaResource
import com.yy.yyeva.mix.EvaSrc
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.ChatterActivity
import com.jaltabex.lxy.imkit.chat.viewadapter.magic.MagicEmojiImBean
import com.jaltabex.lxy.mediakit.eva.lifeObserver
import com.jaltabex.lxy.mediakit.eva.playStatusObserver
import com.jaltabex.lxy.mediakit.eva.playURL
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.MediaMessageTable
import unnamed.ChatUriBuilder

object MagicMsgHelper {
    /**
     * Sets read to 1 on rows whose packet_id equals vo.mid, in the table URI built from
     * MediaMessageTable and vo.contactRelate; ContentResolver.update runs synchronously on the
     * caller's thread.
     */
    internal fun setRead(vo: MessageVo) {
        val contentValues = ContentValues()
        contentValues.put("read", 1)
        val contentResolver = Global.appShared.application.contentResolver
        contentResolver.update(
            ChatUriBuilder.buildUri(MediaMessageTable::class.java, vo.contactRelate),
            contentValues,
            "packet_id=?",
            arrayOf(vo.mid)
        )
    }

    fun playUrl(
        evaAnimView: EvaAnimViewV3,
        magicUrl: String,
        text: String? = null
    ): MagicMsgHelper {
        // Stops the current playback before the fetch resource is replaced and a new URL is
        // started.
        evaAnimView.stopPlay()
        val res = evaAnimView.context.resources
        val fetchResourceImpl = object : IEvaFetchResource {
            // Recycles the bitmaps in the list it is handed, so a bitmap from setImage must not be
            // drawn after this call.
            override fun releaseSrc(srcList: List<EvaResource>) {
                srcList.forEach {
                    it.bitmap?.recycle()
                }
            }

            override fun setImage(resource: EvaResource, result: (Bitmap?, EvaSrc.FitType?) -> Unit) {
                // Only the slot tagged "anchor_avatar1" gets an image, the dice drawable; every
                // other tag receives null.
                if (resource.tag == "anchor_avatar1") {
                    val opt = BitmapFactory.Options()
                    opt.inScaled = false//防缩放
                    val bitmap = BitmapFactory.decodeResource(
                        res,
                        R.drawable.dice,
                        opt
                    )

                    result(bitmap, null)

                } else {
                    result(null, null)
                }
            }

            override fun setText(resource: EvaResource, result: (EvaResource) -> Unit) {
                // The "name" slot gets the caller's text, or an empty string when text is null, in
                // bold at size 42; other resources are passed back unchanged, and result is called
                // in both branches.
                if (resource.tag == "name") {
                    resource.text = text ?: ""
                    resource.fontSize = 42
                    resource.typeFace = Typeface.DEFAULT_BOLD
                    result(resource)
                } else {
                    result(resource)
                }
            }
        }
        evaAnimView.setFetchResource(fetchResourceImpl)
        evaAnimView.playURL(url = magicUrl)
        return this
    }

    fun filterMagicMsg(
        activity: ComponentActivity,
        dataList: List<MessageVo>,
        isLoadMore: Boolean
    ): Job {
        // The job runs in the activity's lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        return activity.lifecycleScope.launch {
            // Pages added by load-more are ignored, so effects come only from the first load.
            if (isLoadMore) return@launch
            // Debounce drops any value that a newer one follows within 10 s and emits the pending
            // value when upstream completes. Because the list is emitted at once, in practice only
            // the last value is collected. For example, matching [A, B, C] reverses to [C, B, A],
            // and only A is shown and marked read.
            dataList.filter { it.mimeType == 135 && !it.isRead }.reversed()
                .asFlow()
                .buffer(10) //设置缓冲区来调整流速，最大为 10 个
                .debounce(10000) //延迟10
                .collect { msg ->
                    val magicEmojiImBean = runCatching {
                        // extention must be JSON whose "magicImage" field is itself a JSON string
                        // for MagicEmojiImBean; any parse failure gives null.
                        Gson().fromJson(
                            JSONObject(msg.extention).getString("magicImage"),
                            MagicEmojiImBean::class.java
                        )
                    }.getOrNull()
                    // No effect is shown without a bean or when the activity is not a
                    // ChatterActivity, but the message is still marked read below.
                    if (magicEmojiImBean != null) {
                        (activity as? ChatterActivity)?.showMagicEffect(
                            magicEmojiImBean.url,
                            magicEmojiImBean.words,
                            magicEmojiImBean.magicType
                        )
                    }
                    MagicMsgHelper.setRead(msg)
                }
        }
    }

    @SuppressLint("MissingPermission")
    fun magicAnim(view: View, animType: Int = 0, vibrate: Boolean = false) {
        // animType 0 skips both the shake and the vibration.
        if (animType == 0) return
        // 获取系统震荡服务
        val vib = ContextCompat.getSystemService(view.context, Vibrator::class.java)


// 检查 Android 版本
        if (vibrate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 使用 VibrationEffect（Android 8.0及以上）
                val pattern = longArrayOf(0, 50, 10, 100, 20, 100, 10, 50, 20, 100)
                // The pattern alternates off and on times in milliseconds, 460 ms per cycle;
                // repeat index 0 loops until cancel is called.
                val effect = VibrationEffect.createWaveform(pattern, 0)
                vib?.vibrate(effect)
            } else {
                // 遗留方法震动（Android 8.0以下永久执行）
                val pattern = longArrayOf(0, 50, 10, 100, 20, 100, 10, 50, 20, 100)
                vib?.vibrate(pattern, 0)
            }
        }
        // A ViewGroup gets its direct children shaken rather than itself, and the first child
        // animation to end cancels the shared vibration.
        if (view is ViewGroup) {
            view.children.forEach {
                animSet(view, vib, it)
            }
        } else {
            animSet(view, vib, view)
        }
    }

    /**
     * view only supplies the context; it is the view that is animated, with a fresh Animation
     * instance on each call.
     */
    private fun animSet(view: View, vib: Vibrator?, it: View) {
        val animation = AnimationUtils.loadAnimation(
            view.context, R.anim.anim_shake_window
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Animation started
            }

            override fun onAnimationEnd(animation: Animation) {
                // Animation ended, stop vibration manually
                vib?.cancel()
            }

            override fun onAnimationRepeat(animation: Animation) {
                // Animation repeated

            }
        })
        // 开始动画和同步震荡
        it.startAnimation(animation)
    }

    fun initEva(evaAnimView: EvaAnimViewV3, lifecycle: Lifecycle): MagicMsgHelper {
        // Applies centre-crop scaling and attaches the lifecycle and play-status observers to the
        // view.
        evaAnimView.scaleType = ScaleType.CENTER_CROP
        evaAnimView.lifeObserver(lifecycle)
        evaAnimView.playStatusObserver()
        return this
    }

    fun trackEvent(
        eventId: EventId,
        reportType: EventReportType? = null,
        type: String? = null,
        templateId: String? = null,
        status: String? = null,
    ) {
        // Only the first non-null of type, status and templateId is reported, in that order; type
        // "a" with status "b" yields {"type": "a"}.
        val reportValues = when {
            type != null -> mapOf("type" to type)
            status != null -> mapOf("status" to status)
            templateId != null -> mapOf("templateId" to templateId)
            else -> emptyMap()
        }
        // A null reportType is sent as a click event; otherwise it goes through onEvent with the
        // given type.
        if (reportType == null) {
            getAppManager().monitor.event.onClick(eventId, reportValues)
        } else {
            getAppManager().monitor.event.onEvent(
                eventId,
                reportType,
                reportValues
            )
        }
    }


    /**
     * Launches MagicMsgActivity with the message text, chat id and group flag, and yields the
     * selected MagicEmojiBean or null.
     */
    class MagicActivityResultContract :
        ActivityResultContract<MagicActivityResultContract.MagicIntentBean, MagicEmojiAdapter.MagicEmojiBean?>() {
        data class MagicIntentBean(val text: String, val chatId: String, val isGroup: Boolean)

        override fun createIntent(context: Context, input: MagicIntentBean): Intent {
            return Intent(context, MagicMsgActivity::class.java).apply {
                // Text longer than 15 characters becomes its first 14 plus "...", so 20 characters
                // become 17; text of exactly 15 is kept whole.
                putExtra(
                    "intent_key_magic_msg_text",
                    if (input.text.length > 15) input.text.take(14) + "..." else input.text
                )
                putExtra("intent_key_magic_chat_id", input.chatId)
                putExtra("intent_key_magic_group_chat", input.isGroup)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): MagicEmojiAdapter.MagicEmojiBean? {
            // Cancellation or any other non-OK code yields null.
            if (resultCode != Activity.RESULT_OK) return null
            // API 33 and above use the typed overload; older releases fall back to the deprecated
            // untyped getter.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableExtra(
                    "result_intent_key_magic_bean",
                    MagicEmojiAdapter.MagicEmojiBean::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra("result_intent_key_magic_bean")
            }
        }
    }
}
