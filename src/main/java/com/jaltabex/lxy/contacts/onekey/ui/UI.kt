/*
 * Renders one row of a friend-recommendation list: a circular avatar, the nickname with an
 * optional note under it, and a 90dp action area on the right whose content depends on
 * info.friendship. The row holds no state of its own; it redraws only when the caller passes new
 * RecommendItemData. The onAdd and onClose callbacks are reachable only in the branch where
 * friendship is neither 1 nor 2, so rows in those two states offer no actions. In an IDE preview
 * the avatar uses a bundled drawable instead of loading info.iconUrl, which lets the private
 * preview below show each status variant.
 */
package com.jaltabex.lxy.contacts.onekey.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.rememberAsyncImagePainter

import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.story.R

/**
 * A tap does not change what is shown, since there is no local state. The new status must come
 * back through a new info.friendship from the caller before the action area changes.
 */
@Composable
fun FriendsRecommendItemCard(
    info:RecommendItemData,
    onClose:()->Unit = {},
    onAdd:()->Unit = {}
) {

    // The row height sets the vertical padding: (76 - 54) / 2 = 11dp above and below. That leaves
    // exactly 54dp of content height, matching the avatar size.
    val height = 76.dp
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(height)
            .background(color = Color.White)
            .padding(vertical = (height.value-54).dp/2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // This is the only horizontal inset. No end spacer follows, so the 90dp action area sits
        // flush against the right edge.
        Spacer(modifier = Modifier.width(15.dp))
        // This check makes the preview draw a local placeholder instead of loading a URL. On a
        // device, Coil loads info.iconUrl asynchronously and remembers the painter across
        // recompositions.
        val paint = if(isInPreview()){
            painterResource(R.drawable.img_pictures_tmp)
        }else{
            rememberAsyncImagePainter(model = info.iconUrl)
        }
        // Crop fills the 54dp square, and the CircleShape clip then trims it to a circle, so
        // non-square images are not stretched.
        Image(
            painter = paint,
            contentDescription = null,
            modifier = Modifier.size(54.dp).clip(CircleShape),
            contentScale = ContentScale.Crop
        )

        // weight(1f) gives this column all the width left after the 15dp spacer, the 54dp avatar
        // and the 90dp action area. Long text therefore ellipsizes instead of pushing the actions
        // off screen.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null nickname is shown as an empty string rather than failing, and the name is cut
            // to one ellipsized line.
            Text(
                text = info.nickName?:"",
                color = KxColor.tvPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Blank and whitespace-only notes are skipped. The name then sits alone at the top of
            // the column because of Arrangement.Top.
            if(info.text.isNotBlank()){
                Text(
                    text = info.text,
                    color = KxColor.tvGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }

        }
        // The fixed width keeps the text column the same width in all three status variants.
        Row(
            modifier = Modifier.width(90.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 1: request sent, waiting for verification; 2: already added; otherwise offer to add
            when(info.friendship) {
                1 -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The icon comes from the contacts module's R rather than the imported
                        // story R, so it is fully qualified.
                        Image(
                            painter = painterResource(id = com.jaltabex.lxy.contacts.R.drawable.ic_waiting_agree),
                            contentDescription = null
                        )
                        Text(
                            text = "待验证",
                            color = Color(0xFF4078FD),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Same layout as status 1, with a grey icon and label and no click handler.
                2 -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            painter = painterResource(id = com.jaltabex.lxy.contacts.R.drawable.ic_yitianjia),
                            contentDescription = null
                        )
                        Text(
                            text = "已添加",
                            color = Color(0xFF999999),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                else -> {
                    // clickable is applied before padding, so the whole 60×30dp bordered pill
                    // responds to taps, not just the text inside it.
                    Box(
                        modifier = Modifier
                            .border(
                                width = 1.dp,
                                color = Color(0xFF4078FD),
                                shape = RoundedCornerShape(20.dp)
                            )
                            .width(60.dp)
                            .height(30.dp)
                            .noRippleClickable { onAdd() }
                            .padding(
                                start = 10.dp,
                                end = 10.dp,
                                top = 4.dp,
                                bottom = 4.dp
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "添加",
                            color = Color(0xFF4078FD),
                            fontSize = 13.sp,
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                            lineHeight = 22.sp,
                        )
                    }
                    // The close icon takes the 30dp left over beside the 60dp pill. It is the only
                    // way to call onClose.
                    Image(
                        painter = painterResource(id = com.jaltabex.lxy.contacts.R.drawable.ic_close_gray),
                        contentDescription = null,
                        modifier = Modifier.noRippleClickable { onClose() }
                    )
                }
            }


        }




    }
}

/**
 * Preview-only. isInPreview is true here, so the sample avatar URL is never loaded.
 */
@Composable
@Preview
private fun PreviewReverseItemCard() {

Column() {
    // This card omits friendship and relies on the data class default. The next two cards set 1
    // and 2 to show the other branches.
    FriendsRecommendItemCard(
        info = RecommendItemData("8888889999",0,"https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641","烤巴旦木牛乳拿铁中纳两颗鸡蛋卷嘎觉得时间过",text = "Ta存有你的手机号码阿的江里嘎空间里的高科技阿拉山口大家嘎山的撒了过街老鼠公开")
    )
    FriendsRecommendItemCard(
        info = RecommendItemData("8888889999",0,"https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641","烤巴旦木牛乳拿铁中纳两颗鸡蛋卷嘎觉得时间过",text = "Ta存有你的手机号码阿的江里嘎空间里的高科技阿拉山口大家嘎山的撒了过街老鼠公开"
            , friendship = 1)
    )
    FriendsRecommendItemCard(
        info = RecommendItemData("8888889999",0,"https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641","烤巴旦木牛乳拿铁中纳两颗鸡蛋卷嘎觉得时间过",text = "Ta存有你的手机号码阿的江里嘎空间里的高科技阿拉山口大家嘎山的撒了过街老鼠公开"
            , friendship = 2)
    )
}
}
