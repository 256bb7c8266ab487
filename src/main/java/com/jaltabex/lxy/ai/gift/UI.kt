/*
 * Renders gift-wall list rows and gift summary cards in Jetpack Compose, and maps a number to one
 * or two image URLs. GiftCardItem and GiftWallItem are the public entry points; they share the
 * private avatar, level-icon and small-gift helpers. Every image helper switches to a bundled
 * drawable or fixed text when isInPreview() is true, so previews never load remote images.
 * parseNumUrl stands apart from the composables and takes a caller-supplied map from digit keys to
 * URLs.
 */
package com.jaltabex.lxy.ai.gift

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
import androidx.compose.foundation.layout.offset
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.guard.StarGuardIcon
import com.jaltabex.lxy.utils.TimeFormatUtil
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlin.random.Random
import okhttp3.internal.toLongOrDefault

/**
 * Built once at file level and shared by every GiftAvatar call; clipping to CircleShape after
 * sizing to 40dp turns each avatar into a circle.
 */
private val avatarModifier = Modifier
    .size(40.dp)
    .clip(CircleShape)

@Composable
private fun GiftAvatar(url: String) {
    AsyncImage(
        model = if (isInPreview()) R.drawable.img_medal else url,
        contentDescription = "avatar",
        modifier = avatarModifier,
        contentScale = ContentScale.Crop
    )
}


@Composable
fun GiftCardItem(gift: GiftBannerItemData) {
    // The Box is clipped to a 12dp rounded rectangle, so the gift image below (70dp inside an
    // 80x75 card) is cut off at the card's rounded bottom-right edge.
    Box(
        modifier = Modifier
            .size(80.dp, 75.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(
                0.5.dp,
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color.White,
                        Color(0xFFE6EBF9),
                    )
                ),
                shape = RoundedCornerShape(12.dp)
            )
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color.White,
                        Color(0xFFF2F5F9),
                    )
                ),
            )
    , contentAlignment = Alignment.TopStart) {

        // 礼物图片
        if (isInPreview()) {
            // The offset pushes the image 16dp right and 18dp down past the bottom-end corner, and
            // the -15 degree rotation tilts it. The AsyncImage branch below applies the same
            // modifiers, so the preview and the real card look alike.
            Image(
                painter = painterResource(id = R.drawable.gift_aixin),
                contentDescription = "礼物图片",
                modifier = Modifier.align(Alignment.BottomEnd).size(70.dp).offset(x=16.dp, y=18.dp).rotate(-15f),
                contentScale = ContentScale.Crop,
            )

        }else {
            AsyncImage(
                model = gift.giftUrl,
                contentDescription = "礼物图片",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(70.dp)
                    .offset(x = 16.dp, y = 18.dp)
                    .rotate(-15f),
                contentScale = ContentScale.Crop,
            )
        }

        // 覆盖在图片上的信息
        Column(modifier = Modifier
            .matchParentSize()
            .padding(horizontal = 5.dp)
            ,verticalArrangement =  Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Spacer(modifier = Modifier.height(21.dp))
            Text("${gift.giftName}",
                color = Color(0xFF454545),
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 12.sp,
                )

            Text("共${gift.giftCount}个",
                color = KxColor.tvGrey,
                fontSize = 8.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                lineHeight = 12.sp,)
            Spacer(modifier = Modifier.height(28.dp))
        }
    }
}


@Composable
fun GiftWallItem(user: GiftUserItemData) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Color.White)
            .padding(horizontal = 15.dp, vertical = 10.dp)
        ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // orEmpty() turns a null icon URL into an empty model for AsyncImage, so the row does not
        // fail on a null URL.
        GiftAvatar(user.userIconUrl.orEmpty())
        Spacer(modifier = Modifier.width(10.dp))
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start){

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${user.nickName}",
                    color = KxColor.tvPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Each badge brings its own trailing spacer, so badges that are not shown leave no
                // gap.
                if(user.isInFans){
                    Image(
                        painter = painterResource(id = R.drawable.ic_fensituan),
                        contentDescription = "粉丝团",
                        modifier = Modifier.size(28.dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // A level of zero or below hides the level icon; a null icon URL becomes an empty
                // string.
                if(user.honeyLevel>0){
                    LvIcon(user.honeyLevelIcon.orEmpty())
                    Spacer(modifier = Modifier.width(4.dp))
                }

                // This spacer is always added, even when neither badge before it is shown.
                Spacer(modifier = Modifier.width(4.dp))
                // StarGuardIcon receives the base icon and the level as they are; it is only
                // called for a positive guard level.
                if(user.guardLevel>0) StarGuardIcon(user.guardLevelBaseIcon, user.guardLevel)

            }
            Spacer(modifier = Modifier.width(5.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("送出 ${user.sendGiftName}",
                    color = KxColor.tvGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 18.sp
                )
                Spacer(modifier = Modifier.width(2.dp))
                SmallGift(user.sendGiftUrl)
            }
        }
        // The weighted spacer takes up all the remaining width, which pushes the time label to the
        // row's right edge.
        Spacer(modifier = Modifier.weight(1f))
        // sendDateTime is read as a Long of milliseconds. If it does not parse, it falls back to
        // the current time, so formatTimeAgo gets "now" instead of throwing.
        Text(if(isInPreview()) "2天前" else TimeFormatUtil.formatTimeAgo(user.sendDateTime.toLongOrDefault(CurrentTime.millis)),
            color = KxColor.tvGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Right,
            lineHeight = 18.sp
        )
    }

}


@Composable
private fun LvIcon(url: String) {
    AsyncImage(
        model = if (isInPreview()) R.drawable.lv1_qmd else url,
        contentDescription = "亲密度等级",
        modifier = Modifier.size(width = 46.dp, height = 16.dp),
        contentScale = ContentScale.Crop
    )
}

@Preview
@Composable
private fun PreviewGiftCardItem(){
    // Positional arguments fill GiftBannerItemData in its declared order.
    GiftCardItem(gift = GiftBannerItemData(
        "gift_888666",
        "爱心砰砰❤️",
        188,
        "https://img.shetu66.com/2023/04/25/1682410853619598.png"
    ))
}

@Preview
@Composable
private fun PreviewGiftWallItem(){
    // Random.nextInt(1, 9) yields 1..8. The mod(3) == 0 check is true only for 3 and 6, mod(5)
    // gives 0..4, and mod(3) gives 0..2, so the output changes between preview renders.
    // sendDateTime is never parsed here because the preview branch shows fixed text.
    GiftWallItem(GiftUserItemData(
        "uid_000999",
        "美女云婉",
        "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
        Random.nextInt(1, 9).mod(3) == 0,
        Random.nextInt(1, 9).mod(5),
        "",
        Random.nextInt(1, 9).mod(3),
        "",
        sendGiftName = "礼物鸿毛",
        sendGiftUrl = "https://img.shetu66.com/2023/04/25/1682410853619598.png",
        sendDateTime = if(Random.nextInt(1, 9).mod(2) == 0) "12小时前" else "${Random.nextInt(1, 9)}天前"
    ))
}

@Composable
private fun SmallGift(url:String){
    AsyncImage(
        model = url,
        contentDescription = "小礼物标记",
        modifier = Modifier.size(18.dp),
        contentScale = ContentScale.Crop
    )
}



/**
 * Maps a number to URL keys. Negative input gives one empty string. For 1..10 the number itself is
 * the single key, so 10 is looked up as key 10 and not split. Anything above 99 becomes keys 9 and
 * 9; for example, 150 gives map[9] twice. Otherwise the tens and units digits are looked up: 47
 * gives keys 4 and 7, and 0 gives key 0 twice. Missing keys yield "".
 */
fun parseNumUrl(num:Int,map:Map<Int,String>):List<String>{
    if (num < 0) {
        return listOf("")
    } else if (num in 1..10) {
        return listOf(map.getOrDefault(num,""))
    } else if(num>99){
        return listOf(map.getOrDefault(9,""),map.getOrDefault(9,""))
    }else{
        return listOf(map.getOrDefault(num / 10,""),map.getOrDefault(num % 10,""))
    }
}
