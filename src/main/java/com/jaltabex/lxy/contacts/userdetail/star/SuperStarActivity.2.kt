package com.jaltabex.lxy.contacts.userdetail.star

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.contacts.R

// Button sources reported through onOptionSelected
private const val BTN_SOURCE_OPEN_LIMIT = 1
/**
 * Sent by the bottom button. Callers tell the two actions apart only by these values.
 */
private const val BTN_GET_PERMISSION = 2

@Preview
@Composable
fun SuperStarScreen(
    model: SuperStarViewModel = SuperStarViewModel(Intent()),
    onBackClick: () -> Unit = {},
    onOptionSelected: (btnSource: Int) -> Unit = {},
) {
    // A null key never changes, so the countdown starts once when the screen enters composition
    // and is not restarted on recomposition.
    LaunchedEffect(key1 = null) {
        model.startCountDown()
    }
    // Paired with the start above: leaving composition stops the countdown, so it does not keep
    // running after the screen is gone.
    DisposableEffect(key1 = null) {
        onDispose {
            model.stopCountDown()
        }
    }
    // Collection pauses while the lifecycle is below STARTED, so the shown time only updates while
    // the screen is visible.
    val timeExpireText by model.expireTime.collectAsStateWithLifecycle()
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    0F to Color(0xFFAACCFF),
                    0.4F to Color(0xFFF2F5F9)
                )
            )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            KxTopAppBar(
                title = "超级明星",
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.Transparent),
                navigationIcon = {},
                onBackClick = { onBackClick() }
            )
            Box(contentAlignment = Alignment.TopStart) {
                AsyncImage(
                    model = when {
                        // Previews get a bundled drawable. At runtime a null avatar falls back to
                        // the default portrait.
                        isInPreview() -> R.drawable.icon_avatar
                        else -> model.avatar ?: com.jaltabex.lxy.glide.R.drawable.ic_default_portrait
                    },
                    contentDescription = "avatar",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(72.dp)
                        .border(1.5.dp, Color.White, CircleShape)
                        .clip(CircleShape)
                )
                // The poster is drawn after the avatar, so it paints over it where they overlap.
                // The Box takes the poster's size, which is what the avatar is centred in.
                Image(
                    painterResource(R.drawable.icon_poster_superstar),
                    contentDescription = null,
                    Modifier.padding(top = 10.dp).width(340.dp).height(110.dp)
                )
            }
            // Previews use a fixed name; otherwise the model's nickname leads the sentence.
            val nickName = (if (isInPreview()) "苏苏" else model.nickname) +
                    "是今日最受欢迎的超级明星之一。为了不影响双方的互动体验，暂时限制了你的好友申请"
            Text(
                text = nickName,
                style = TextStyle(
                    color = KxColor.tvPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(vertical = 20.dp, horizontal = 40.dp)
            )
            Box {
                SuperStarItem(
                    modifier = Modifier.padding(vertical = 20.dp, horizontal = 10.dp),
                    iconRes = R.drawable.ic_come_next_day,
                    title = "明天再来",
                    subtitle = "零点限制将会解除，届时申请添加好友通过率很高"
                )
                // The top 20dp and end 10dp padding match the card's padding, so the badge sits on
                // the card's top-right corner. Its 12dp top-end rounding matches the card's
                // corner.
                TimeExpire(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 20.dp, end = 10.dp),
                    time = timeExpireText
                )
            }

            // The two weighted dividers share the leftover width equally, which keeps "或者"
            // centred.
            Row(verticalAlignment = Alignment.CenterVertically) {
                HorizontalDivider(
                    modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFD2D2D2)
                )
                Text(
                    text = "或者",
                    style = TextStyle(
                        color = Color(0xFFC8C8C8),
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                        fontWeight = FontWeight.W500
                    )
                )
                HorizontalDivider(
                    modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFD2D2D2)
                )
            }
            // Only this card reports a source. The "明天再来" card keeps the empty default onClick.
            SuperStarItem(
                modifier = Modifier.padding(vertical = 20.dp, horizontal = 10.dp),
                iconRes = R.drawable.ic_break_limit,
                title = "立即解除添加好友限制",
                subtitle = "成为会员将解除添加好友的限制，可随时添加超级明星",
                onClick = {
                    onOptionSelected(BTN_SOURCE_OPEN_LIMIT)
                }
            )
        }

        // The 70dp bottom gap comes before height(46.dp), so it lies outside the button. The 25dp
        // side inset comes after, so it narrows the button itself.
        TextButton(
            onClick = {
                onOptionSelected(BTN_GET_PERMISSION)
            },
            shape = RoundedCornerShape(topStart = 23.dp, topEnd = 23.dp, bottomEnd = 23.dp, bottomStart = 23.dp),
            colors = ButtonColors(
                containerColor = colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_B2),
                contentColor = colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7),
                disabledContainerColor = colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_D3),
                disabledContentColor = colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7)
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 70.dp)
                .align(Alignment.BottomCenter)
                .height(46.dp)
                .padding(horizontal = 25.dp)
        ) {
            Text("获取权益")
        }
    }
}

@Preview
@Composable
fun SuperStarItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.ic_come_next_day,
    title: String = "明天再来",
    subtitle: String = "零点限制将会解除，届时申请添加好友通过率很高",
    onClick: () -> Unit = {},
) {
    // The caller's modifier comes first, so its outer padding stays outside the click area. The
    // click then covers the white card and its inner padding.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .noRippleClickable { onClick() }
            .fillMaxWidth()
            .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 20.dp)
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(iconRes), contentDescription = "icon")
            Column(
                modifier = Modifier.padding(horizontal = 6.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = KxColor.tvPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 22.sp
                    )
                )
                Text(
                    text = subtitle,
                    style = TextStyle(
                        color = KxColor.tvGrey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    ),
                    modifier = Modifier.padding(
                        top = 2.dp
                    )
                )
            }
        }
    }
}


@Composable
@Preview
fun TimeExpire(
    modifier: Modifier = Modifier,
    time: String = "16:50:22",
) {
    Box(
        modifier = modifier
            .background(
                Color(0xFFCEEDFF),
                RoundedCornerShape(topStart = 0.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 12.dp)
            )
            .padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = time,
            style = LocalTextStyle.current.copy(
                color = Color(0xFF292929),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                // tabular digits keep the countdown width steady
                fontFeatureSettings = "tnum",
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
        )
    }
}
