package com.jaltabex.lxy.imkit.chat.gift

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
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
import com.jaltabex.lxy.imkit.chat.viewadapter.gift.GiftChatViewAdapter.ChatGiftMsgBean
import com.jaltabex.lxy.mediakit.eva.DefaultEvaAnimListener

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
        // Type 1 fills the parent; any other type is a centred 275.dp square.
        val isFull = gift.type == 1
        val sizeModifier = if (isFull) Modifier.fillMaxSize() else Modifier.size(275.dp)

        val (eva, score) = createRefs()

        val owner = LocalLifecycleOwner.current
        // Preview shows a static drawable in place of the EVA view.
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
            AndroidView(
                factory = { context ->
                    EvaAnimViewV3(context).also {
                        ChatGiftMsgHelper.initEva(it, owner.lifecycle)
                        it.setAnimListener(object : DefaultEvaAnimListener() {
                            override fun onVideoComplete(lastFrame: Boolean) {
                                super.onVideoComplete(lastFrame)
                                // Auto-play ends as soon as one playback completes, so this view
                                // has no close control.
                                onFinish()
                            }
                        })

                        // A null url is passed on as an empty string.
                        ChatGiftMsgHelper.playUrl(it, gift.url ?: "", "")
                    }
                },
                modifier = sizeModifier
                    .constrainAs(eva) {
                        // In full mode the view fills the parent, so centring constraints are only
                        // needed for the fixed-size square.
                        if (!isFull) {
                            centerHorizontallyTo(parent)
                            centerVerticallyTo(parent)
                        }
                    }
            )
        }


        // The score gain is shown only for gifts the user sent, and never in subscribe mode.
        if (!gift.fromOther && !subscribeMode) {
            GiftAddScore(
                modifier = Modifier
                    .constrainAs(score) {
                        centerHorizontallyTo(parent)
                        if (isFull) {
                            // In full mode it sits at 90% of the height, because it cannot be
                            // placed below a view that fills the parent.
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
    // The corner radius equals the row height, so the ends are fully rounded into a pill.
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
        if (!isInPreview() && gift.url?.substringAfterLast(".") !in arrayOf("png", "jpg", "jpeg", "webp")) {
            AndroidView(
                factory = { context ->
                    EvaAnimViewV3(context).also {
                        ChatGiftMsgHelper.initEva(it, owner.lifecycle)
                        // Type 0 stays on its last frame after playing, and type 1 loops, so it
                        // never stops on its own here.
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
                    if (isFull) {
                        centerVerticallyTo(parent, 0.12f)
                    } else {
                        // With a square animation, the name sits 60.dp above it; in full mode it
                        // is pinned at 12% of the height instead.
                        bottom.linkTo(eva.top, 60.dp)
                    }
                },
            color = Color(0xFFFFFFFF),
            fontSize = 24.sp,
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center,
        )

        if (!gift.fromOther && !subscribeMode) {
            GiftAddScore(
                modifier = Modifier
                    .constrainAs(score) {
                        // The score chip hangs 10.dp below the gift name.
                        centerHorizontallyTo(name)
                        top.linkTo(name.bottom, 10.dp)
                    },
                gift = gift,
            )
        }

        KxTextButton(
            Modifier
                .constrainAs(button) {
                    if (isFull) {
                        // In full mode the button is placed relative to the bottom tip, because
                        // the animation covers the whole parent; otherwise it goes 40.dp below the
                        // animation.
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
            // The cached contact may be missing, and then the generic name is used.
            val ai = getAppManager().contact.getContactFromCache(aiUid)
            "去礼物墙查看${(ai?.getNameForShow() ?: "智能人")}收到的所有礼物"
        }

        val annotatedLinkString: AnnotatedString = buildAnnotatedString {

            append(tip)

            // The link spans tip indices 1 until 4, which is "礼物墙" in both tip texts, because the
            // name is inserted after index 4.
            addLink(
                LinkAnnotation.Clickable(
                    tag = "gift wall",
                    styles = TextLinkStyles(style = SpanStyle(color = Color(0xFFFFDB1D))),
                    linkInteractionListener = LinkInteractionListener {
                        context.startActivity(
                            Global.appManager.intentHandler.chatGiftWallIntent(
                                aiUid,
                                "gitfInChatTips"
                            )
                        )
                        // Closes this screen once the gift wall has been launched.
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


@Preview
@Composable
private fun PreviewGiftPlay() {
    val modifier: Modifier = Modifier.fillMaxSize()
    // Preview of a non-full gift. subscribeMode is true, so the score chip is left out and the tip
    // is transparent.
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

@Preview
@Composable
private fun PreviewGiftPlayFull() {
    val modifier: Modifier = Modifier.fillMaxSize()
    // Preview of the full-screen type with a received gift, which shows the "去回礼" button text.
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
