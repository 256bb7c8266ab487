/*
 * Decides whether a freshly loaded chat page should open a full-screen gift animation, marks that
 * gift message read, and sets up the EVA animation views that the gift screens play into.
 * filterUnReadGiftMsg parses the gift bean out of the message's JSON extension and hands it to
 * GiftPlayActivity. setRead then writes the read flag through the content resolver. initEva and
 * playUrl both return the helper itself so calls can be chained. playUrl installs a resource
 * fetcher that fills named slots in the animation before starting playback of a URL.
 */
package com.jaltabex.lxy.imkit.chat.gift

import android.annotation.SuppressLint
import android.content.ContentValues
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
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.MessageVo
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.ChatterActivity
import com.jaltabex.lxy.imkit.chat.viewadapter.gift.GiftChatViewAdapter.ChatGiftMsgBean
import com.jaltabex.lxy.mediakit.eva.lifeObserver
import com.jaltabex.lxy.mediakit.eva.playStatusObserver
import com.jaltabex.lxy.mediakit.eva.playURL
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ChatUriBuilder
import unnamed.MediaMessageTable

object ChatGiftMsgHelper {

    /**
     * True for a gift url whose extension is png, jpg, jpeg or webp, with the query part and the
     * letter case ignored; such a gift is shown as a picture. A null url or a url with no dot is not.
     */
    fun isStaticImage(url: String?): Boolean =
        url?.substringBefore("?")?.substringAfterLast(".")?.lowercase() in listOf("png", "jpg", "jpeg", "webp")

    @JvmStatic
    fun filterUnReadGiftMsg(activity: ComponentActivity, dataList: List<MessageVo>, isLoadMore: Boolean, chatId: String) {
        // A finishing or destroyed activity gets no coroutine at all, so the message is not marked
        // read either.
        if (activity.isFinishing || activity.isDestroyed) return
        activity.lifecycleScope.launch {
            // Paging in more history never triggers a popup or a read update; only a fresh load is
            // inspected.
            if (isLoadMore) return@launch
            // 取最新一条未读的礼物消息
            val lastUnreadGift = dataList.lastOrNull() { it.mimeType == 31 && !it.isRead }

            lastUnreadGift?.let {
                // The extension must be a JSON object whose "giftMsg" field is itself a JSON
                // string of the bean. Any parse failure yields null instead of throwing, and then
                // nothing is launched.
                val bean = runCatching {
                    Gson().fromJson(JSONObject(it.extention).getString("giftMsg"), ChatGiftMsgBean::class.java)
                }.getOrNull()
                // Outside ChatterActivity the bean is parsed but never shown.
                if (bean != null && activity is ChatterActivity) {
                    // fromOther is true when the message was received, not sent. The play screens
                    // use it to hide the intimacy pill and to pick the button label.
                    bean.fromOther = !lastUnreadGift.isSend
                    val uid = appManager.domain.getChatIdFromMsg(lastUnreadGift.from)
                    // A null id from getChatIdFromMsg becomes an empty string, so fromUid is never
                    // null.
                    bean.fromUid = uid ?: ""

                    // Static image URLs are not played.
                    if (isStaticImage(bean.url)) {
                        //不处理
                    } else {
                        //弹出全屏
                        GiftPlayActivity.launchActivityAutoPlay(activity, bean, chatId)
                    }
                }
            }
            // This runs whether or not the bean parsed, the activity matched or the gift was
            // skipped as a static image.
            lastUnreadGift?.let(::setRead)
        }
    }


    /**
     * Updates the row whose packet_id equals vo.mid, in the table URI built for vo.contactRelate,
     * setting read to 1. The in-memory vo.isRead is left unchanged.
     */
    private fun setRead(vo: MessageVo) {
        vo.let {
            val where = "packet_id=?"
            val selectionArgs: Array<String> = arrayOf(vo.mid)
            val value = ContentValues()
            value.put("read", 1)
            Global.appShared.application.contentResolver.update(ChatUriBuilder.buildUri(MediaMessageTable::class.java, vo.contactRelate), value, where, selectionArgs)
        }
    }


    @JvmStatic
    @SuppressLint("MissingPermission")
    fun giftAnim(
        view: View,
        animType: Int = 0,
        vibrate: Boolean = false
    ) {
        // An animType of 0 does nothing; every other value runs the same shake.
        if (animType == 0) return
        val context = view.context
        val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
        if (vibrate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A repeat index of 0 makes the waveform loop from its start until cancel() is
                // called. Only the animation listener below does that.
                vibrator?.vibrate(
                    VibrationEffect.createWaveform(
                        longArrayOf(0, 50, 10, 100, 20, 100, 10, 50, 20, 100),
                        0
                    )
                )
            } else {
                vibrator?.vibrate(longArrayOf(0, 50, 10, 100, 20, 100, 10, 50, 20, 100), 0)
            }
        }

        // view supplies only the context for loading the animation; target is what shakes. Each
        // call loads a fresh Animation instance, so every child gets its own listener that cancels
        // the vibration.
        fun animSet(view: View, vibrator: Vibrator?, target: View) {
            val animation =
                AnimationUtils.loadAnimation(view.context, R.anim.anim_shake_window)
                    .apply {
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(p0: Animation?) {}
                            override fun onAnimationRepeat(p0: Animation?) {}
                            override fun onAnimationEnd(p0: Animation) {
                                vibrator?.cancel()
                            }
                        })
                    }
            target.startAnimation(animation)
        }

        // For a ViewGroup the children shake, not the group itself. The first child animation to
        // end stops the vibration for all of them.
        if (view is ViewGroup) {
            view.children.forEach {
                animSet(view, vibrator, it)
            }
        } else {
            animSet(view, vibrator, view)
        }
    }

    /**
     * Applies CENTER_CROP scaling and registers the view with the given lifecycle and the
     * play-status observer. It returns the helper for chaining.
     */
    @JvmStatic
    fun initEva(evaAnimView: EvaAnimViewV3, lifecycle: Lifecycle): ChatGiftMsgHelper {
        evaAnimView.setScaleType(ScaleType.CENTER_CROP)
        evaAnimView.lifeObserver(lifecycle)
        evaAnimView.playStatusObserver()
        return this
    }

    @JvmStatic
    fun playUrl(evaAnimView: EvaAnimViewV3, magicUrl: String, text: String? = null): ChatGiftMsgHelper {
        // Stops any current playback before the resource fetcher is replaced and a new URL starts.
        evaAnimView.stopPlay()
        val context = evaAnimView.context
        val resources = context.resources
        evaAnimView.setFetchResource(object : IEvaFetchResource {

            // Recycles the bitmaps handed out by setImage once the player releases them.
            override fun releaseSrc(evaResources: MutableList<EvaResource>) {
                evaResources.forEach {
                    it.bitmap?.recycle()
                }
            }

            override fun setImage(src: EvaResource, result: (Bitmap?, EvaSrc.FitType?) -> Unit) {
                // Only the slot tagged "anchor_avatar1" gets an image, the bundled dice drawable.
                // inScaled = false keeps its pixel size independent of screen density. Every other
                // image slot gets null.
                if (src.tag == "anchor_avatar1") {
                    val decodeResource = BitmapFactory.decodeResource(resources,
                        R.drawable.dice,
                        BitmapFactory.Options().apply { inScaled = false }
                    )
                    result.invoke(decodeResource, null)
                } else {
                    result.invoke(null, null)
                }
            }

            override fun setText(src: EvaResource, result: (EvaResource) -> Unit) {
                // The "name" text slot gets the passed text, or "" when it is null, at size 42 in
                // bold. Other slots are returned unchanged. Both screens in this package pass "".
                if (src.tag == "name") {
                    src.text = text ?: ""
                    src.fontSize = 42
                    src.typeFace = Typeface.DEFAULT_BOLD
                    result.invoke(src)
                } else result.invoke(src)
            }

        })
        evaAnimView.playURL(magicUrl)
        return this
    }
}
