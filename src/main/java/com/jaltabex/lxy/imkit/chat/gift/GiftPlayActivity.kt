/*
 * Full-screen, transition-free activity that shows one chat gift as an EVA animation or a still
 * image. It can be opened automatically for a new unread gift or from a click. The intent carries
 * the gift bean, the AI contact's uid and a click flag. The flag selects AutoPlayScreen, which
 * closes itself when the video completes, or GiftPlayScreen, which waits for the user and offers
 * return-gift, dismiss and gift-wall actions. Both screens size the animation from gift.type, with
 * 1 meaning fill the screen and anything else meaning a 275dp square. Both hide the intimacy score
 * for received gifts and in subscribe mode.
 */
package com.jaltabex.lxy.imkit.chat.gift

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.EventOpenGiftBoard
import com.jaltabex.lxy.imkit.chat.viewadapter.gift.GiftChatViewAdapter.ChatGiftMsgBean
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.compose.rememberAsyncImagePainter
import com.yy.yyeva.view.EvaAnimViewV3
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.ui.KxTextButton
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.mediakit.eva.DefaultEvaAnimListener

class GiftPlayActivity : BaseActionBarActivity() {

    override fun getPageId(): Int = 1413

    /**
     * The two launchers build identical intents except for the click flag, which onCreate reads to
     * pick the screen.
     */
    companion object {
        private const val INTENT_KEY_GIFT_DATA = "intent_key_gift_data"
        private const val INTENT_KEY_AI_UID = "intent_key_ai_uid"
        private const val INTENT_KEY_IS_CLICK_GIFT = "intent_key_is_click_gift"

        /**
         * gift is nullable here, but onCreate throws when the extra is missing, so callers must
         * pass a bean.
         */
        fun launchActivityAutoPlay(context: Context, gift: ChatGiftMsgBean?, aiUid: String) {
            val intent = Intent(context, GiftPlayActivity::class.java)
            intent.putExtra(INTENT_KEY_GIFT_DATA, gift)
            intent.putExtra(INTENT_KEY_AI_UID, aiUid)
            intent.putExtra(INTENT_KEY_IS_CLICK_GIFT, false)
            context.startActivity(intent)
        }

        internal fun launchActivityFromClick(context: Context, gift: ChatGiftMsgBean, aiUid: String) {
            val intent = Intent(context, GiftPlayActivity::class.java)
            intent.putExtra(INTENT_KEY_GIFT_DATA, gift)
            intent.putExtra(INTENT_KEY_AI_UID, aiUid)
            intent.putExtra(INTENT_KEY_IS_CLICK_GIFT, true)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Disables the enter transition; each finish lambda below does the same for the exit.
        overridePendingTransition(0, 0)
        val isClickFromPgc = intent.getBooleanExtra(INTENT_KEY_IS_CLICK_GIFT, false)
        // A missing uid throws IllegalStateException before any content is set.
        val aiUid = intent.getStringExtra(INTENT_KEY_AI_UID) ?: error("AI智能人的uid不能为null")
        setContent {
            // The bean is read inside the setContent lambda, so a missing extra throws during
            // composition, not earlier.
            val gift = intent.getParcelableExtra<ChatGiftMsgBean>(INTENT_KEY_GIFT_DATA)
                ?: error("礼物数据不能为null")
            val aiInfo = appManager.contact.getContactFromCache(aiUid)
            // An uncached contact counts as not subscribed, which shows the score pill and the
            // gift-wall link.
            val isSubscribed = aiInfo?.isSubscribeMode == true

            // true only when launched via launchActivityFromClick; a missing extra falls back to
            // auto play.
            if (isClickFromPgc) {
                GiftPlayScreen(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xB2000000)),
                    gift = gift,
                    aiUid = aiUid,
                    subscribeMode = isSubscribed,
                    onBack = {
                        // 跳转到礼物盒子
                        EventBusHelper.getInstance().post(EventOpenGiftBoard("giftPlay"))
                        finish()
                        overridePendingTransition(0, 0)
                    },
                    onFinish = {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                )
            } else {
                // Auto play has no buttons; the only exit path here is the video-complete
                // callback.
                AutoPlayScreen(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xB2000000)),
                    gift = gift,
                    subscribeMode = isSubscribed,
                    onFinish = {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                )
            }
            // 上报事件
            appManager.monitor.event.onEvent(
                EventId.KX_AIHUMAN_GIFTPLAY_SHOW, EventReportType.SHOW,
                mapOf(
                    "fromuid" to gift.fromUid,   // 发送方的uid
                    "id" to gift.giftId,         // 礼物的id
                    "type" to if (isClickFromPgc) "click" else "send" //播放的方式是点击还是发送
                ))
        }
    }


}

@Composable
fun AutoPlayScreen(
    modifier: Modifier = Modifier,
    gift: ChatGiftMsgBean,
    subscribeMode: Boolean,
    onFinish: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
    ) {
        // type 1 fills the screen; any other value, including 0, gives a 275dp square.
        val isFull = gift.type == 1
        val sizeModifier = if (isFull) Modifier.fillMaxSize() else Modifier.size(275.dp)

        val (eva, score) = createRefs()

        val owner = LocalLifecycleOwner.current
        // The preview renders a static placeholder because the EVA view cannot run in the preview
        // tool.
        if (isInPreview()) {
            Image(
                painter = painterResource(R.drawable.img_magic),
                contentDescription = "",
                modifier = sizeModifier
                    .constrainAs(eva) {
                        centerHorizontallyTo(parent)
                        centerVerticallyTo(parent, 0.45f)
                    },
                contentScale = ContentScale.Crop
            )
        } else {
            // The factory runs once per view creation, so listeners and playback are set up a
            // single time, not on recomposition.
            AndroidView(
                factory = { context ->
                    EvaAnimViewV3(context).also {
                        ChatGiftMsgHelper.initEva(it, owner.lifecycle)
                        it.setAnimListener(object : DefaultEvaAnimListener() {
                            override fun onVideoComplete(lastFrame: Boolean) {
                                super.onVideoComplete(lastFrame)
                                // Closing the activity when the animation ends is what ends auto
                                // play.
                                onFinish()
                            }
                        })

                        // Static image URLs never reach this path from filterUnReadGiftMsg, which
                        // skips them. A null url is passed on as "".
                        ChatGiftMsgHelper.playUrl(it, gift.url ?: "", "")
                    }
                },
                modifier = sizeModifier
                    .constrainAs(eva) {
                        // A full-size view fills the parent already, so only the square is
                        // centered.
                        if (!isFull) {
                            centerHorizontallyTo(parent)
                            centerVerticallyTo(parent)
                        }
                    }
            )
        }


        // The score shows only for a gift this side sent, and only outside subscribe mode.
        if (!gift.fromOther && !subscribeMode) {
            GiftAddScore(
                modifier = Modifier
                    .constrainAs(score) {
                        centerHorizontallyTo(parent)
                        if (isFull) {
                            // In full mode the pill floats at 90% of the height. Otherwise it sits
                            // 18dp below the square animation.
                            centerVerticallyTo(parent, 0.9f)
                        } else {
                            top.linkTo(eva.bottom, 18.dp)
                        }
                    },
                gift = gift,
            )
        }

    }
}

@Composable
private fun GiftAddScore(modifier: Modifier, gift: ChatGiftMsgBean) {
    // Height and corner radius are both 25dp, which gives fully rounded ends; widthIn keeps the
    // pill at least 105dp wide.
    val r = 25.dp
    Row(
        modifier = modifier
            .height(r)
            .widthIn(min = 105.dp)
            .clip(RoundedCornerShape(r))
            .background(Color(0x40FF7CCB))
            .border(0.5.dp, Brush.horizontalGradient(listOf(Color(0x7FFFE9F6), Color(0x3FFFB0EE))), RoundedCornerShape(r))
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_ai_intimacy_icon),
            contentDescription = "image description",
            modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(4.dp))
        // Shows the label for intimacy plus gift.addScore, so an addScore of 5 renders as "亲密度+5".
        Text(
            text = "亲密度+${gift.addScore}",
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
        )
    }
}

/**
 * Interactive variant. onBack is the main button action (the activity posts a gift-board event and
 * closes). onFinish closes without it, from the dismiss text or after opening the gift wall.
 */
@Composable
fun GiftPlayScreen(
    modifier: Modifier = Modifier,
    gift: ChatGiftMsgBean,
    aiUid: String,
    subscribeMode: Boolean,
    onBack: () -> Unit,
    onFinish: () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
    ) {
        val (name, score, eva, button, dismiss, tips) = createRefs()
        val isFull = gift.type == 1
        val sizeModifier = if (isFull) Modifier.fillMaxSize() else Modifier.size(275.dp)

        val owner = LocalLifecycleOwner.current
        val context = LocalContext.current

        // Static image formats are shown as a picture, anything else is played as an EVA animation
        if (!isInPreview() && !ChatGiftMsgHelper.isStaticImage(gift.url)) {
            AndroidView(
                factory = { context ->
                    EvaAnimViewV3(context).also {
                        ChatGiftMsgHelper.initEva(it, owner.lifecycle)
                        // type 0 holds the last frame when playback ends, while type 1 loops. No
                        // completion listener is set, so the screen stays until the user acts.
                        it.setLastFrame(gift.type == 0)
                        it.setLoop(gift.type == 1)
                        ChatGiftMsgHelper.playUrl(it, gift.url ?: "", "")
                    }
                },
                modifier = sizeModifier
                    .constrainAs(eva) {
                        centerHorizontallyTo(parent)
                        centerVerticallyTo(parent, 0.4f)
                    }
            )
        } else {
            // A null url loads the bundled placeholder drawable instead.
            Image(
                painter = rememberAsyncImagePainter(gift.url ?: R.drawable.img_magic),
                contentDescription = "",
                modifier = sizeModifier
                    .constrainAs(eva) {
                        centerHorizontallyTo(parent)
                        centerVerticallyTo(parent, 0.45f)
                    },
                contentScale = ContentScale.Crop
            )
        }

        Text(
            text = gift.giftName ?: "礼物",
            modifier = Modifier
                .constrainAs(name) {
                    centerHorizontallyTo(parent)
                    // In full mode the title sits at 12% of the height. For the square it is
                    // anchored 60dp above the animation.
                    if (isFull) {
                        centerVerticallyTo(parent, 0.12f)
                    } else {
                        bottom.linkTo(eva.top, 60.dp)
                    }
                },
            color = Color(0xFFFFFFFF),
            fontSize = 24.sp,
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center,
        )

        // Same visibility rule as in auto play, but here the pill hangs 10dp under the title.
        if (!gift.fromOther && !subscribeMode) {
            GiftAddScore(
                modifier = Modifier
                    .constrainAs(score) {
                        centerHorizontallyTo(name)
                        top.linkTo(name.bottom, 10.dp)
                    },
                gift = gift,
            )
        }

        KxTextButton(
            Modifier
                .constrainAs(button) {
                    // In full mode the button is positioned relative to the tips line at the
                    // bottom. For the square it sits 40dp below the animation.
                    if (isFull) {
                        bottom.linkTo(tips.top, 50.dp)
                    } else {
                        top.linkTo(eva.bottom, 40.dp)
                    }
                    centerHorizontallyTo(parent)
                }
                .width(220.dp)
                .height(40.dp),
            text = if (gift.fromOther) "去回礼" else "挑选其他礼物",
            onClick = onBack,
        )

        Text(
            text = "知道了",
            modifier = Modifier
                .constrainAs(dismiss) {
                    // The dismiss text only finishes; it posts no event.
                    top.linkTo(button.bottom, 10.dp)
                    centerHorizontallyTo(parent)
                }
                .noRippleClickable { onFinish() },
            color = Color(0x99FFFFFF),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )


        val tip = if (isInPreview()) {
            "去礼物墙查看智能人收到的所有礼物"
        } else {
            // Falls back to a generic label when the contact is not cached.
            val ai = getAppManager().contact.getContactFromCache(aiUid)
            "去礼物墙查看${(ai?.getNameForShow() ?: "智能人")}收到的所有礼物"
        }

        val annotatedLinkString: AnnotatedString = buildAnnotatedString {

            append(tip)

            // Indexes 1 until 4 cover "礼物墙" in "去礼物墙查看…", which every tip string begins with, so
            // only those three characters are clickable. No link is added in subscribe mode.
            if (!subscribeMode) addLink(
                LinkAnnotation.Clickable(
                    tag = "gift wall",
                    styles = TextLinkStyles(style = SpanStyle(color = Color(0xFFFFDB1D))),
                    linkInteractionListener = LinkInteractionListener {
                        // Opens the gift wall for this AI contact with the source tag
                        // "gitfInChatTips", then closes this screen.
                        context.startActivity(
                            Global.appManager.intentHandler.chatGiftWallIntent(
                                aiUid,
                                "gitfInChatTips"
                            )
                        )
                        onFinish()
                    }
                ), 1, 4
            )

        }
        Text(
            text = annotatedLinkString,
            modifier = Modifier
                .constrainAs(tips) {
                    centerHorizontallyTo(parent)
                    bottom.linkTo(parent.bottom, margin = 30.dp)
                }
                .alpha(if (subscribeMode) 0f else 1f),
            color = Color(0xFFFFFFFF),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )

    }
}


/**
 * Square layout preview: subscribe mode is on, so the score pill and the link are hidden and the
 * placeholder image shows.
 */
@Preview
@Composable
private fun PreviewGiftPlay() {
    val modifier: Modifier = Modifier.fillMaxSize()
    val gift = ChatGiftMsgBean("1", 0, "", "", "小腻腻")
    gift.fromOther = false
    GiftPlayScreen(
        modifier,
        gift,
        "",
        true,
        {},
        {}
    )
}

/**
 * Differs from the previous preview only in the second constructor argument and in fromOther being
 * true, which switches the button label.
 */
@Preview
@Composable
private fun PreviewGiftPlayFull() {
    val modifier: Modifier = Modifier.fillMaxSize()
    val gift = ChatGiftMsgBean("1", 1, "", "", "小腻腻")
    gift.fromOther = true
    GiftPlayScreen(
        modifier,
        gift,
        "",
        true,
        {},
        {}
    )
}
