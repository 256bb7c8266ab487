/*
 * Lets the user choose a magic emoji for one chat, previews it in an EVA animation view and
 * returns the choice to the caller once the view model reports that sending worked. onCreate reads
 * the intent extras and asks MagicMsgVM for a list built from the text. When the list arrives, the
 * first entry is selected and played, and the adapter's click callback changes the selection. The
 * send button goes through sendMagicMsg, which opens the VIP pay page for non-VIP users.
 * liveSendOK then either finishes with a result or shows the failure reason, and event-bus
 * registration spans onCreate to onDestroy.
 */
package com.jaltabex.lxy.imkit.chat.magic

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.widget.Button
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.yy.yyeva.inter.IEvaFetchResource
import com.yy.yyeva.mix.EvaResource
import com.yy.yyeva.mix.EvaSrc
import com.yy.yyeva.view.EvaAnimViewV3
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHolder
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.mediakit.eva.playFileByPath
import com.jaltabex.lxy.mediakit.eva.playURL
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import org.greenrobot.eventbus.ThreadMode
import unnamed.NetworkUtil
import org.greenrobot.eventbus.Subscribe
import unnamed.ToastUtils as Toast

class MagicMsgActivity : BaseActionBarActivity() {
    /**
     * Stays null until a non-empty list arrives, then follows adapter clicks; sendMagicMsg and the
     * success result both read it.
     */
    var selectedMagicEmoji: MagicEmojiAdapter.MagicEmojiBean? = null

    companion object {
        /**
         * Keys for the extras this activity reads, plus the key under which the chosen bean goes
         * back in the result intent.
         */
        const val INTENT_KEY_MAGIC_MSG_TEXT = "intent_key_magic_msg_text"
        const val INTENT_KEY_MAGIC_CHAT_ID = "intent_key_magic_chat_id"
        const val INTENT_KEY_MAGIC_GROUP_CHAT = "intent_key_magic_group_chat"
        const val RESULT_INTENT_KEY_MAGIC_BEAN = "result_intent_key_magic_bean"
    }

    private val vm: MagicMsgVM by viewModels()
    private val btnSend: Button by lazy { findViewById(R.id.btn_send_magic_chat) }
    val evaAnimView: EvaAnimViewV3 by lazy { findViewById(R.id.eva_magic_input_chat) }
    val rvMagicEmoji: RecyclerView by lazy { findViewById(R.id.rv_magic_chat_input) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_magic_input_chat)
        EventBusHolder.getDefault().register(this)
        initToolbar("魔法消息")

        // Missing extras become empty strings and false, so the server request and the "name" text
        // layer never get null.
        val magicText = intent.getStringExtra(INTENT_KEY_MAGIC_MSG_TEXT) ?: ""
        val chatId = intent.getStringExtra(INTENT_KEY_MAGIC_CHAT_ID) ?: ""
        val isGroupChat = intent.getBooleanExtra(INTENT_KEY_MAGIC_GROUP_CHAT, false)
        vm.getMagicEmojiListFromServer(magicText)

        MagicMsgHelper.initEva(evaAnimView, lifecycle)
        evaAnimView.setLoop(100)
        // Supplies the bitmaps and text for tagged layers of the animation as the view asks for
        // them.
        evaAnimView.setFetchResource(object : IEvaFetchResource {
            override fun releaseSrc(resources: List<EvaResource>) {
                // Bitmaps handed out by setImage are recycled here when the view releases its
                // resources.
                resources.forEach { it.bitmap?.recycle() }
            }

            override fun setImage(resource: EvaResource, result: (Bitmap?, EvaSrc.FitType?) -> Unit) {
                // Only the "anchor_avatar1" layer gets the dice drawable, and all other image
                // layers get null. inScaled = false decodes it at its own pixel size, without
                // density scaling.
                if (resource.tag == "anchor_avatar1") {
                    result(BitmapFactory.decodeResource(
                            this@MagicMsgActivity.resources,
                            R.drawable.dice,
                            BitmapFactory.Options().apply { inScaled = false }), null)
                } else {
                    result(null, null)
                }
            }

            override fun setText(resource: EvaResource, result: (EvaResource) -> Unit) {
                // The "name" layer shows the text passed in, bold at size 42. Every other text
                // layer is passed back unchanged.
                if (resource.tag == "name") {
                    resource.setText(magicText)
                    resource.setFontSize(42)
                    resource.setTypeFace(Typeface.DEFAULT_BOLD)
                    result(resource)
                } else {
                    result(resource)
                }
            }

        })

        // An empty list leaves the selection null and no adapter set, so pressing send only shows
        // the "select an emoji" toast.
        vm.liveLoadMagicList.observe(this, { list ->
            if (list.isNotEmpty()) {
                selectedMagicEmoji = list[0]
                playEmoji(selectedMagicEmoji!!)
                // Each click stops the current animation, plays the new emoji and rebinds every
                // row of the list.
                rvMagicEmoji.adapter = MagicEmojiAdapter(list) {
                    selectedMagicEmoji = it
                    evaAnimView.stopPlay()
                    evaAnimView.setLoop(100)
                    SystemClock.sleep(200)
                    playEmoji(it)
                    rvMagicEmoji.adapter?.notifyDataSetChanged()
                    MagicMsgHelper.trackEvent(EventId.KX_MAGIC_LANDING_PAGE_EFFECT_CLICK, templateId = it.id)
                }
            }
        })

        // On success the selected bean goes back under RESULT_INTENT_KEY_MAGIC_BEAN with
        // RESULT_OK. In both cases the status is tracked as "0" for success or "1" for failure.
        vm.liveSendOK.observe(this, { (ok, reason) ->
            if (ok) {
                val intent = Intent()
                intent.putExtra(RESULT_INTENT_KEY_MAGIC_BEAN, selectedMagicEmoji)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                Toast.makeText(this, reason, LENGTH_SHORT).show()
            }
            MagicMsgHelper.trackEvent(EventId.KX_MAGIC_LANDING_PAGE_EFFECTSEND_STATUS, EventReportType.STATUS, status = if (ok) "0" else "1")
        })

        // A group chat sends chatId as the room id, otherwise as the user id, so exactly one of
        // the two is non-null.
        btnSend.setOnClickListener {
            if (isGroupChat) {
                sendMagicMsg(null, chatId)
            } else {
                sendMagicMsg(chatId, null)
            }
        }

    }

    override fun onDestroy() {
        // Unregisters the receiver that onCreate registered.
        EventBusHolder.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        MagicMsgHelper.trackEvent(EventId.KX_MAGIC_LANDING_PAGE_VIEW, EventReportType.SHOW)
    }

    /**
     * Checks run in order: a selection, VIP status, then network. A null self contact counts as
     * non-VIP and opens the pay page. A VIP user who is offline gets status "1" tracked without
     * calling the view model, and the click event is tracked for VIP users either way.
     */
    private fun sendMagicMsg(uid: String?, roomId: String?) {
        val magicEmoji = selectedMagicEmoji
        if (magicEmoji == null) {
            Toast.makeText(this, "选择要发送的魔法表情", LENGTH_SHORT).show()
            return
        }
        val self = getAppManager().contact.getSelfContactItemInfo()
        if (self?.isVip() == true) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Toast.makeTextRes(this, R.string.net_status_unavailable, LENGTH_LONG).show()
                MagicMsgHelper.trackEvent(EventId.KX_MAGIC_LANDING_PAGE_EFFECTSEND_STATUS, EventReportType.STATUS, status = "1")
            } else {
                vm.sendMagicEmoji(magicEmoji, uid, roomId)
            }

            MagicMsgHelper.trackEvent(EventId.KX_MAGIC_LANDING_PAGE_EFFECTSEND_CLICK, templateId = magicEmoji.id)
        } else {
            openVipPage()
        }
    }

    private fun openVipPage() {
        // Builds a router request for the VIP pay page, tagged with the magic-message biz value.
        val param = PageLink.VipPayParam()
        param.biz = VipBiz.POP_VIEW_MAGIC_MSG.value
        val intentData = IntentData().apply {
            pageId = PageLink.PAGE_ID.VIP_PAY.value
            model = param
        }
        getAppManager().router.open(intentData)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVipPayCheckEvent(event: VipPayCheckEvent) {
        event.vipType
    }

    // Remote previews are streamed, local ones are played from the file path.
    private fun playEmoji(emoji: MagicEmojiAdapter.MagicEmojiBean) {
        // The match is case-sensitive and also covers "https", so a preUrl starting with "HTTP" is
        // treated as a file path.
        if (emoji.preUrl.startsWith("http", false)) {
            evaAnimView.playURL(emoji.preUrl)
        } else {
            evaAnimView.playFileByPath(emoji.preUrl)
        }
    }

}
