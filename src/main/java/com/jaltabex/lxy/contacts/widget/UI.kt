/*
 * Draws one tappable 84dp list row for a WantToMeetItemData: a round avatar, then a column with
 * the nickname and sex icon, an optional badge with up to three tags, and a line of overlapping
 * mutual-friend avatars with a count or fallback text. WantToMeetItemCard builds the row, hands
 * tags to TagRow, which draws each pair with TagUI, and friend avatars to the private
 * IconCarousel. One interaction source feeds both the click handling and the pressed background
 * colour. WantItemMask is a separate gradient overlay, and the preview functions only supply
 * sample data.
 */
package com.jaltabex.lxy.contacts.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import coil3.compose.AsyncImage
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.glide.R
import com.jaltabex.lxy.uikit.ui.TagUI

@Composable
private fun IconCarousel(modifier: Modifier = Modifier, items: List<String>) {
    val pagerState = rememberPagerState { items.size }
    // Each page is 20dp wide and the spacing is -8dp, so each avatar starts 12dp after the one
    // before and covers 8dp of it. WantToMeetItemCard sizes the carousel with that same 12dp step.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        pageSize = PageSize.Fixed(20.dp),
        pageSpacing = (-8).dp,
    ) {
        // The 1dp white border is drawn first, then 0.5dp padding, then the clip. The cropped
        // photo therefore sits just inside a white ring.
        AsyncImage(
            model = items[it], contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .border(1.dp, Color.White, CircleShape)
                .padding(0.5.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
@Preview
private fun PreviewIconCarousel() {
    // The twelve URLs repeat four addresses. In the 100dp box only the first seven start inside
    // the width (20 + 12 × 6 = 92dp), so the rest are reached by swiping.
    IconCarousel(
        modifier = Modifier.size(100.dp),
        items = listOf(
            "https://image.hnol.net/c/2020-08/22/16/c2ab1cdafc3e54fe6e5597f0cb3fec0a-6072437.jpg",
            "http://image.yjcf360.com/u/cms/www/202106/01091504cwtj.jpg",
            "https://www.qqkw.com/d/file/p/2018/05-17/0515954b9ce3b4eee4774a73406ed5b6.jpg",
            "https://wallpaperm.cmcm.com/108ddabe755acf8aa19aec30a400c849.jpg",
            "https://image.hnol.net/c/2020-08/22/16/c2ab1cdafc3e54fe6e5597f0cb3fec0a-6072437.jpg",
            "http://image.yjcf360.com/u/cms/www/202106/01091504cwtj.jpg",
            "https://www.qqkw.com/d/file/p/2018/05-17/0515954b9ce3b4eee4774a73406ed5b6.jpg",
            "https://wallpaperm.cmcm.com/108ddabe755acf8aa19aec30a400c849.jpg",
            "https://image.hnol.net/c/2020-08/22/16/c2ab1cdafc3e54fe6e5597f0cb3fec0a-6072437.jpg",
            "http://image.yjcf360.com/u/cms/www/202106/01091504cwtj.jpg",
            "https://www.qqkw.com/d/file/p/2018/05-17/0515954b9ce3b4eee4774a73406ed5b6.jpg",
            "https://wallpaperm.cmcm.com/108ddabe755acf8aa19aec30a400c849.jpg"
        )
    )
}

@Composable
@Preview
private fun PreviewItemMask() {
    // WantItemMask has no size of its own, so the preview gives it 200×50dp.
    WantItemMask(Modifier.size(200.dp, 50.dp))
}

@Composable
@Preview
private fun PreviewWantToMeetItemCard() {
    // The tag list is shuffled, so the tag order can change from one preview render to the next.
    WantToMeetItemCard(
        data = WantToMeetItemData(
            "88886666",
            "",
            "昵称你猜猜叫什么好听",
            0,
            listOf(
                "same_city" to "同城",
                "online_freshman" to "当前在线",
                "freshman" to "平台新人",
                "old_user" to "平台老用户",
            ).shuffled(),
            "可能与你同为初中同学"
        )
    )
}

@Composable
fun TagRow(
    modifier: Modifier = Modifier,
    tags: List<Pair<String, String>>
) {
    LazyRow(
        modifier, horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        items(tags) { tag -> TagUI(tag = tag) }
    }
}

@Composable
fun WantItemMask(modifier: Modifier = Modifier) {
    Box(
        modifier.background(
            brush = Brush.verticalGradient(
                listOf(Color.Transparent, Color.White.copy(alpha = 0.8f), Color.White)
            ),
        )
    )
}

@Composable
fun WantToMeetItemCard(
    modifier: Modifier = Modifier,
    data: WantToMeetItemData,
    onClick: (WantToMeetItemData) -> Unit = {}
) {
    // Remembered so the same source survives recomposition. Sharing it with clickable is what lets
    // the pressed state switch the background.
    val int = remember { MutableInteractionSource() }
    val press by int.collectIsPressedAsState()
    // The background comes before the caller's modifier and the clickable, and the padding comes
    // last. So both the press tint and the click area cover the full row, including its 15dp side
    // padding.
    Row(
        Modifier
            .height(84.dp)
            .fillMaxWidth()
            .background(
                color = if (press) Color(0xB3F2F5F9) else Color.White
            )
            .then(modifier)
            .clickable(int, null) { onClick(data) }
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A blank URL, including one of only spaces, falls back to the default portrait drawable,
        // and so does any preview. AsyncImage is given either a resource id or a URL string.
        val url = if (isInPreview() || data.headIconUrl.isBlank()) {
            R.drawable.ic_default_portrait
        } else {
            data.headIconUrl
        }
        AsyncImage(
            model = url,
            contentDescription = "头像",
            modifier = Modifier
                .size(58.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(10.dp))
        // A zero width with weight 1 makes the column take exactly the space left after the 58dp
        // avatar and the 10dp spacer.
        Column(
            Modifier.width(0.dp).weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The nickname is capped at 120dp on one line with an ellipsis, so a long name
                // cannot push the sex icon out of the row.
                Text(
                    text = data.nickname,
                    modifier = Modifier.widthIn(max = 120.dp),
                    color = KxColor.tvPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    lineHeight = 22.sp
                )
                Spacer(Modifier.width(4.dp))
                // Sex 0 maps to the male icon and 1 to the female icon. Any other value gives -1,
                // which means no icon is drawn.
                val sex = when (data.sex) {
                    0 -> com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_trans
                    1 -> com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_trans
                    else -> -1
                }
                if (sex != -1){
                    Image(
                        painter = painterResource(sex),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp, 16.dp)
                    )
                }
            }
            Row(verticalAlignment = Alignment.Top) {
                // The gradient badge and its 5dp gap appear only when exposeStatus is exactly 1.
                if (data.exposeStatus == 1) {
                    Row(
                        Modifier
                            .height(16.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFF1EC2FF),
                                        Color(0xFF24B0FF),
                                    )
                                ), RoundedCornerShape(3.dp)
                            )
                            .padding(horizontal = 5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "置顶推荐",
                            color = Color.White,
                            fontSize = 10.sp,
                            lineHeight = 16.sp
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                }
                // Only the first three tags are passed on. With no tags, neither the spacer nor
                // the TagRow is composed.
                if (data.tags.isNotEmpty()) {
                    Spacer(Modifier.height(3.dp))
                    TagRow(tags = data.tags.take(3))
                }
            }
            // When friends is 0 or less, both conditions hold for any list size, so data.text is
            // used. Any positive count gives the count label. For example, 0 gives data.text,
            // while 2 with three URLs or 5 with none gives "2位共同好友" or "5位共同好友".
            val text = if (data.friends <= 3
                && (data.frdHeadIconUrls.isEmpty() || data.friends <= data.frdHeadIconUrls.size)
            ) {
                if (data.friends <= 0) {
                    data.text
                } else "${data.friends}位共同好友"
            } else "${data.friends}位共同好友"

            // The line is omitted only when the chosen text is empty and there are no friend
            // avatars, for example when friends is 0 and data.text is empty.
            if (text.isNotEmpty() || data.frdHeadIconUrls.isNotEmpty()) {
                Spacer(Modifier.height(3.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (data.frdHeadIconUrls.isNotEmpty()) {
                        // The width fits every avatar at the pager's 12dp step. With n URLs it is
                        // 20 + 12 × (n − 1), so 1 URL gives 20dp and 3 give 44dp.
                        IconCarousel(
                            modifier = Modifier
                                .width((20 + 12 * (data.frdHeadIconUrls.size - 1)).dp)
                                .height(20.dp),
                            items = data.frdHeadIconUrls
                        )
                        // The 4dp gap is added only when text follows the avatars, so avatars
                        // alone have no trailing space.
                        if (text.isNotEmpty()) {
                            Spacer(Modifier.width(4.dp))
                        }
                    }
                    if (text.isNotEmpty()) {
                        // Shown on a single grey line. It holds either the mutual-friend count or
                        // data.text.
                        Text(
                            text,
                            color = KxColor.tvGrey,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            maxLines = 1,
                            lineHeight = 18.sp
                        )
                    }
                }
            }
        }
    }
}
