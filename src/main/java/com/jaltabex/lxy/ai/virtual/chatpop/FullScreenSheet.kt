/*
 * Shows a full-screen chat popup in one of two layouts: a memorial reveal or an intimacy-change
 * card, chosen by `type`. Each content composable emits its items straight into the caller's
 * centered Column, so they stack vertically in the order they are called. If the data object for
 * the chosen layout is null, that composable returns early and only the empty column is drawn.
 * `onAction` is wired to each primary upsell or explore button, and `onDismiss` to each
 * acknowledge button or label.
 */
package com.jaltabex.lxy.ai.virtual.chatpop

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.rememberAsyncImagePainter
import coil3.gif.repeatCount
import coil3.request.ImageRequest
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.ui.KxTextButton
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.bean.AiIntimacyMsgExt
import com.jaltabex.lxy.ai.bean.AiMemorialMsgExt

/**
 * A `type` of 0 selects the memorial layout and any other value selects the intimacy layout. Only
 * the matching argument is read, so `type = 1` with only `memorial` set draws nothing.
 */
@Composable
fun AiChatPopScreen(
    modifier: Modifier = Modifier,
    type: Int = 0,
    memorial: AiMemorialMsgExt? = null,
    intimacy: AiIntimacyMsgExt? = null,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    Column(modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        if (type == 0) {
            MedalContent(memorial, onAction, onDismiss)
        }else{
            HoneyValueContent(intimacy, onAction, onDismiss)
        }
    }
}

/**
 * `action` must equal "increase" exactly to count as a gain. Any other value, including null,
 * picks the angry image and a minus sign. For example, action "increase" with numerical 300 yields
 * a heading ending in "+300", and action "decrease" gives "-300".
 */
@Composable
private fun HoneyValueContent(
    intimacy: AiIntimacyMsgExt?,
    onAction: () -> Unit,
    onDismiss: () -> Unit
) {
    intimacy ?: return
    Image(
        painterResource(if (intimacy.action == "increase") R.drawable.img_smell_happy else R.drawable.img_angry_rail),
        "",
        Modifier.size(114.dp)
    )
    Text(
        "亲密度${if (intimacy.action == "increase") "+" else "-"}${intimacy.numerical}",
        Modifier.padding(vertical = 4.dp),
        color = Color(0xFFFFFFFF),
        fontSize = 16.sp,
        fontWeight = FontWeight(500),
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
    Text(
        intimacy.desc ?: "",
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        color = Color(0x99FFFFFF),
        fontSize = 14.sp,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
    Spacer(Modifier.height(20.dp))
    // When `tips` is null, a built-in explanatory paragraph is shown instead, so this line is
    // never empty.
    Text(
        intimacy.tips ?: "你需要使用一定的语言技巧和沟通能力来获得智能人的好感度。同时，不文明或者无视对方感受的言语都可能减少你们之间的亲密度。",
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 40.dp),
        color = Color(0x66FFFFFF),
        fontSize = 12.sp,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Center,
        lineHeight = 18.sp,
    )
    // The 75dp gap separates the text block from the buttons produced by HoneyButtonZone.
    Spacer(Modifier.height(75.dp))
    HoneyButtonZone(intimacy, onAction, onDismiss)
}

/**
 * When `isStarGuard` is true, only one full-width acknowledge button bound to `onDismiss` appears.
 * Otherwise a gradient upsell pill bound to `onAction` is shown, with a plain dismiss label
 * beneath it.
 */
@Composable
private fun HoneyButtonZone(
    intimacy: AiIntimacyMsgExt,
    onAction: () -> Unit,
    onDismiss: () -> Unit
) {
    when {
        intimacy.isStarGuard -> {
            KxTextButton(Modifier
                .fillMaxWidth()
                .height(46.dp)
                .padding(horizontal = 25.dp), text = "我知道了", onClick = onDismiss)
        }

        else -> {
            // Modifier order matters here. Padding comes first, so the clip and gradient sit
            // inside the 25dp inset. The clip comes before the background, so the gradient is cut
            // to the rounded corners instead of filling a rectangle.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 25.dp)
                    .clip(RoundedCornerShape(25.dp))
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFF4C9DFF),
                                Color(0xFF5DC5FF),
                                Color(0xFF4C9DFF),
                            )
                        )
                    )
                    .noRippleClickable(onAction),
                Alignment.Center
            ) {
                // The upsell wording follows the same "increase" test as the heading, giving one
                // phrase for a gain and another for a loss.
                Text(
                    text = if (intimacy.action == "increase") "开通星光守护，加速亲密度成长" else "开通星光守护，立涨亲密度",
                    color = Color(0xFFFFFFFF),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            }
            Spacer(Modifier.height(10.dp))
            Text(
                "我知道了",
                modifier = Modifier.noRippleClickable(onDismiss),
                color = Color(0x99FFFFFF),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
        }
    }
}

/**
 * Draws a square area the full width of the screen. A gift animation fills it, the memorial image
 * sits centered at 200dp, and the name is pinned 5dp above the bottom edge. The explore and
 * dismiss controls follow below.
 */
@Composable
private fun MedalContent(memorial: AiMemorialMsgExt?, onAction: () -> Unit, onDismiss: () -> Unit) {
    memorial ?: return
    Spacer(Modifier.height(60.dp))
    ConstraintLayout(Modifier.fillMaxWidth().aspectRatio(1f)) {
        val (img, name) = createRefs()
        // `repeatCount(0)` gives the animated drawable no repeats, so it plays once and stays on
        // its final frame.
        val gift =
            rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current).data(R.drawable.anim_ai_gift_bg)
                    .repeatCount(0).build()
            )
        // When `isInPreview()` is true, a bundled drawable replaces the painter for
        // `memorial.url`, so the preview never tries to load that address.
        val url = if (isInPreview()) painterResource(R.drawable.img_smell_happy) else rememberAsyncImagePainter(memorial.url)
        // This image is drawn before the memorial image, so the gift animation sits behind it.
        Image(gift, "webp", Modifier.fillMaxSize())
        Image(
            url, "", Modifier
                .size(200.dp)
                .constrainAs(img) { centerTo(parent) },
            contentScale = ContentScale.Crop
        )

        Text(
            memorial.name ?: "",
            Modifier.constrainAs(name) {
                centerHorizontallyTo(parent)
                bottom.linkTo(parent.bottom, 5.dp)
            },
            Color.White, fontSize = 18.sp, fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )

    }
    Spacer(Modifier.height(40.dp))
    // The explore button triggers `onAction`, and the label under it triggers `onDismiss`.
    KxTextButton(Modifier
        .fillMaxWidth()
        .height(46.dp)
        .padding(horizontal = 25.dp), text = "探索全部纪念物", onClick = onAction)
    Spacer(Modifier.height(10.dp))
    Text(
        "知道了", modifier = Modifier.noRippleClickable(onDismiss),
        color = Color(0x99FFFFFF), fontSize = 14.sp, fontWeight = FontWeight.W400,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp
    )
    // The 150dp bottom spacer is larger than the 60dp top spacer, so the centered column places
    // this block above the screen's midpoint.
    Spacer(Modifier.height(150.dp))
}


/**
 * Passes `type` 1 at 70% alpha, which exercises the intimacy branch with a gain and non-star-guard
 * buttons.
 */
@Preview
@Composable
private fun PreviewLoveDetail() {
    AiChatPopScreen(
        Modifier
            .fillMaxSize()
            .alpha(0.7f), 1, intimacy = AiIntimacyMsgExt(
            total = 20,
            level = 10,
            action = "increase",
            numerical = 300,
            tips = "因送出礼物",
            desc = "送礼物可以增加双方的好感，从而迅速增加亲密度哦"
        )
    )
}

@Preview
@Composable
private fun PreviewMedalDetail() {
    // Relies on the default `type` of 0 to show the memorial layout. The empty url is never
    // loaded, because the preview substitutes a drawable.
    AiChatPopScreen(Modifier.fillMaxSize().alpha(0.7f), memorial = AiMemorialMsgExt(20, 10, "", "小夜灯", "", ""))
}
