/*
 * Draws the recommended-follow step in Jetpack Compose. It has a confirmation dialog that asks
 * whether to skip following the recommended contacts, and a fixed-size card for one recommended
 * contact showing avatar, selection mark, gender badge and nickname. Neither composable keeps its
 * own state. The dialog reports the user's choice through onJump or onCommit. The card only calls
 * onChange when tapped, so the caller must update info.checked and recompose before the selection
 * icon changes.
 */
package com.jaltabex.lxy.contacts.recommend

import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.rememberAsyncImagePainter

import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

/**
 * Preview only. When isInPreview() returns true, the card shows a bundled drawable instead of
 * loading iconUrl over the network.
 */
@Preview
@Composable
private fun PreviewRecommendItem() {
    RecommendItemCard(
        RecommendItemData(
            "8888889999", 0,
            "https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641",
            "帅气的小哥哥"
        )
    )
}

@Preview
@Composable
fun RecommendDialog(
    onJump: () -> Unit = {},
    onCommit: () -> Unit = {}
) {
    // Dismissing the dialog, by back press or a tap outside, calls onJump, so dismissal is handled
    // exactly like the outlined skip button.
    Dialog(onDismissRequest = onJump) {
        // The key is a constant null, so this effect runs once each time the dialog enters
        // composition, not on every recomposition. The show event is therefore reported once per
        // appearance.
        LaunchedEffect(null) {
            appManager.monitor.event.onEvent(EventId.KX_REG_FOLLOW_COMFIM_SHOW, EventReportType.SHOW)
        }
        // The column has a fixed height of 185dp, and SpaceEvenly spreads the space left over
        // between title, message and button row.
        Column(
            modifier = Modifier
                .height(185.dp)
                .background(Color.White, RoundedCornerShape(15.dp)),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "推荐关注",
                textAlign = TextAlign.Center,
                color = KxColor.tvPrimary,
                fontWeight = FontWeight(500),
                fontSize = 18.sp
            )
            // Limiting the message to 72% of the column width makes it wrap into centred lines
            // instead of running edge to edge.
            Text(
                text = "缘分错过不再来，真的确定不去关注我们向你推荐的好友吗？",
                fontWeight = FontWeight(400),
                fontSize = 14.sp,
                modifier = Modifier.fillMaxWidth(0.72f),
                lineHeight = 22.sp,
                color = KxColor.tvPrimary,
                textAlign = TextAlign.Center
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                // The two buttons and the spacer take 114 + 12 + 120 = 246dp, centred in the row.
                OutlinedButton(
                    border = BorderStroke(0.5.dp, KxColor.colorPrimary),
                    modifier = Modifier.size(114.dp, 36.dp),
                    onClick = onJump
                ) {
                    Text(
                        text = "跳过",
                        color = KxColor.colorPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500)
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Button(
                    colors = ButtonDefaults.buttonColors(KxColor.btnPrimary),
                    modifier = Modifier.size(120.dp, 36.dp),
                    onClick = onCommit
                ) {
                    Text(
                        text = "关注他们",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500)
                    )
                }
            }
        }
    }

}

//推荐关注列表
@Composable
fun RecommendItemCard(info: RecommendItemData, onChange: () -> Unit = {}) {
    // The whole 112x128dp card is clickable with the same onChange callback as the check icon, so
    // a tap anywhere asks the caller to toggle selection.
    ConstraintLayout(
        modifier = Modifier
            .size(112.dp, 128.dp)
            .background(Color.White, RoundedCornerShape(15.dp))
            .noRippleClickable(onClick = onChange)
    ) {
        val (head, check, sex, name) = createRefs()
        Image(
            painter = if (isInPreview())
                painterResource(id = com.jaltabex.lxy.uikit.R.drawable.icon_qq) else rememberAsyncImagePainter(
                info.iconUrl
            ),
            contentDescription = null,
            modifier = Modifier
                .size(70.dp)
                .clip(CircleShape)
                .constrainAs(head) {
                    // The 70dp avatar starts 15dp below the top, so it spans 15dp to 85dp
                    // vertically.
                    top.linkTo(parent.top, 15.dp)
                    centerHorizontallyTo(parent)
                }
        )
        // The icon reflects info.checked only; it changes solely when the caller supplies new
        // data.
        Image(
            painter = painterResource(
                id = if (info.checked)
                    com.jaltabex.lxy.contacts.R.drawable.ic_xuanze_on_recommend else com.jaltabex.lxy.contacts.R.drawable.ic_xuanze_off_recommend
            ),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
                .constrainAs(check) {
                    top.linkTo(parent.top, 2.dp)
                    end.linkTo(parent.end, 2.dp)
                }
                .noRippleClickable(onClick = onChange)
        )
        Image(
            painter = painterResource(
                id = if (info.sex == 0)
                    com.jaltabex.lxy.contacts.R.drawable.ic_male_login else com.jaltabex.lxy.contacts.R.drawable.ic_female_login
            ),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp, 16.dp)
                .constrainAs(sex) {
                    // A negative margin on a bottom link moves the badge down. Its bottom sits at
                    // 85 + 8 = 93dp, so the 16dp badge spans 77dp to 93dp and overlaps the
                    // avatar's lower edge by 8dp.
                    bottom.linkTo(head.bottom, (-8).dp)
                    centerHorizontallyTo(parent)
                }
        )
        // A null nickname shows a fixed placeholder text instead of an empty label.
        Text(
            text = info.nickName ?: "昵称为空",
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            lineHeight = 22.sp,
            modifier = Modifier
                .widthIn(max = 70.dp)
                .constrainAs(name) {
                    // The name's bottom edge is 10dp above the card's bottom, at 118dp of the
                    // 128dp height.
                    bottom.linkTo(parent.bottom, 10.dp)
                    centerHorizontallyTo(parent)
                },
            color = KxColor.tvGrey,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
