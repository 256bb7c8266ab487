/*
 * Draws the pieces of a guard leaderboard screen with Jetpack Compose. These are a header with the
 * owner's avatar, two guard avatars, the guard count and the viewer's rank (GuardTopUI); a
 * three-place podium (AwardTableUI, built from AwardFirst, AwardSecond and AwardThird); one row
 * per ranked user (AwardUserItem); and a pill button that can reveal an animated starlight card.
 * GuardUserItemData and GuardTopData are only read, never changed, and the podium and rows share
 * StarGuardIcon to draw a level number over a remote badge image. The remotely loaded avatar and
 * badge images check isInPreview() and switch to bundled drawables, so @Preview renders without a
 * network. The only state is the expand flag in a preview and the delayed show flag in Starlight.
 */
package com.jaltabex.lxy.ai.guard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * First-place podium column, 122 dp wide. Its parts stack top to bottom: avatar, then the nickname
 * 20 dp below it, then the 122x181 dp background, whose top lines up with the nickname's top so
 * the name sits on the background's upper edge. The badge and honey count are placed by fixed
 * offsets from that background top. When data is null, each slot falls back: default portrait,
 * placeholder nickname, empty count and no badge.
 */
@Composable
private fun AwardFirst(
    modifier: Modifier = Modifier,
    data: GuardUserItemData?
) {
    // The width is chained after the caller's modifier, so the caller's position constraints are
    // kept and the width is still forced to 122 dp.
    ConstraintLayout(modifier = modifier.width(122.dp)) {
        // Only first place creates a crown reference; the other two podium places have one
        // reference fewer.
        val (crown, avatar, guard, nick, img, honey) = createRefs()

        //头像
        val isPreview = isInPreview()
        // When data or its userIconUrl is null, the default-portrait resource id is passed to the
        // async painter in place of a URL, so an empty podium slot still shows an avatar.
        Image(
            painter = if (isPreview) painterResource(R.drawable.img_medal)
            else rememberAsyncImagePainter(data?.userIconUrl ?: com.jaltabex.lxy.glide.R.drawable.ic_default_portrait),
            contentDescription = "",
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .constrainAs(avatar) {
                    // The avatar is centred on the nickname, not on the parent. The nickname is
                    // centred on the background, which is centred on the parent, so all three
                    // share one vertical axis.
                    top.linkTo(parent.top)
                    centerHorizontallyTo(nick)
                },
            contentScale = ContentScale.Crop
        )
        //皇冠
        Image(
            painter = painterResource(R.drawable.icon_crown_award),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .constrainAs(crown) {
                    // The crown takes the avatar's top and end edges, so it overlaps the avatar's
                    // top-right corner instead of sitting beside it.
                    top.linkTo(avatar.top)
                    end.linkTo(avatar.end)
                },
            contentScale = ContentScale.Crop
        )
        //背景
        Image(
            painter = painterResource(R.drawable.img_award_first),
            contentDescription = null,
            modifier = Modifier
                .size(122.dp, 181.dp)
                .constrainAs(img) {
                    // Linking the background's top to the nickname's top puts the name inside the
                    // background image. Because the Text is declared later, Compose draws it above
                    // the image.
                    top.linkTo(nick.top)
                    centerHorizontallyTo(parent)
                }
        )
        // With no user in this place, a fixed placeholder nickname is shown. The gold colour is
        // shared with the honey count below.
        Text(
            text = data?.nickName ?: "虚位以待",
            modifier = Modifier.constrainAs(nick) {
                top.linkTo(avatar.bottom, 20.dp)
                centerHorizontallyTo(img)
            },
            color = Color(0xFFCFA40C),
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis
        )
        // Null data or a null honeyCount both turn into an empty string through orEmpty(), so an
        // empty slot shows no number rather than "null".
        Text(
            text = data?.honeyCount?.run { toString() }.orEmpty(),
            modifier = Modifier.constrainAs(honey) {
                // With lineHeight 18 sp, the nickname takes roughly the first 18 dp from the
                // background top. The badge starts at 22 dp and is 16 dp tall, ending at 38 dp,
                // and the count starts at 44 dp, so the three do not overlap.
                top.linkTo(img.top, 44.dp)
                centerHorizontallyTo(img)
            },
            color = Color(0xFFCFA40C),
            fontSize = 18.sp,
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
        //守护
        data?.run {
            // Only a positive guardLevel shows the badge. Zero or a negative value leaves the
            // guard reference unplaced and nothing is drawn.
            if (guardLevel > 0) {
                Box(
                    modifier = Modifier.constrainAs(guard) {
                        top.linkTo(img.top, 22.dp)
                        centerHorizontallyTo(img)
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    StarGuardIcon(bgUrl = guardLevelBaseIcon, level = guardLevel)
                }
            }
        }
    }
}

/**
 * Second-place column. It has the same chain as first place but no crown, a 40 dp avatar, a
 * shorter 122x146 dp background and a blue tint. Here the honey count and badge are placed from
 * the avatar and the nickname, not from the background top.
 */
@Composable
private fun AwardSecond(
    modifier: Modifier = Modifier,
    data: GuardUserItemData?
) {
    ConstraintLayout(modifier = modifier.width(122.dp)) {
        val (avatar, guard, nick, img, honey) = createRefs()
        //头像
        val isPreview = isInPreview()
        // The avatar uses the same fallback as first place: a bundled drawable in preview,
        // otherwise the URL, or the default-portrait resource when the URL is missing.
        Image(
            painter = if (isPreview) painterResource(R.drawable.img_medal)
            else rememberAsyncImagePainter(data?.userIconUrl ?: com.jaltabex.lxy.glide.R.drawable.ic_default_portrait),
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .constrainAs(avatar) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(nick)
                },
            contentScale = ContentScale.Crop
        )
        //背景
        Image(
            painter = painterResource(R.drawable.img_award_second),
            contentDescription = null,
            modifier = Modifier
                .size(122.dp, 146.dp)
                .constrainAs(img) {
                    // The background's top again equals the nickname's top, so the name is drawn
                    // inside the upper part of the background.
                    top.linkTo(nick.top)
                    centerHorizontallyTo(parent)
                }
        )
        Text(
            text = data?.nickName ?: "虚位以待",
            modifier = Modifier.constrainAs(nick) {
                top.linkTo(avatar.bottom, 20.dp)
                centerHorizontallyTo(img)
            },
            color = Color(0xFF7DA5E8),
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = data?.honeyCount?.run { toString() }.orEmpty(),
            modifier = Modifier.constrainAs(honey) {
                // The nickname starts 20 dp below the avatar, so 64 dp below the avatar puts the
                // count 44 dp under the nickname top. That is the same 44 dp gap first place takes
                // from the background top.
                top.linkTo(avatar.bottom, 64.dp)
                centerHorizontallyTo(img)
            },
            color = Color(0xFF7DA5E8),
            fontSize = 18.sp,
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
        //守护
        data?.run {
            if (guardLevel > 0) {
                Box(
                    modifier = Modifier.constrainAs(guard) {
                        // Here the badge hangs 4 dp below the nickname's bottom instead of at a
                        // fixed offset from the background.
                        top.linkTo(nick.bottom, 4.dp)
                        centerHorizontallyTo(img)
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    StarGuardIcon(bgUrl = guardLevelBaseIcon, level = guardLevel)
                }
            }
        }
    }
}

/**
 * Third-place column. It matches AwardSecond in sizes and offsets and differs only in its
 * background drawable and amber tint. The nickname here is centred on the parent rather than on
 * the background. Because the background is itself centred on the parent, the result lines up the
 * same way.
 */
@Composable
private fun AwardThird(
    modifier: Modifier = Modifier,
    data: GuardUserItemData?
) {
    ConstraintLayout(modifier = modifier.width(122.dp)) {
        val (avatar, guard, nick, img, honey) = createRefs()
        //头像
        val isPreview = isInPreview()
        // In preview the avatar uses the bundled medal drawable. Otherwise the URL is used,
        // falling back to the default portrait.
        Image(
            painter = if (isPreview) painterResource(R.drawable.img_medal)
            else rememberAsyncImagePainter(data?.userIconUrl ?: com.jaltabex.lxy.glide.R.drawable.ic_default_portrait),
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .constrainAs(avatar) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(nick)
                },
            contentScale = ContentScale.Crop
        )
        //背景
        Image(
            painter = painterResource(R.drawable.img_award_third),
            contentDescription = null,
            modifier = Modifier
                .size(122.dp, 146.dp)
                .constrainAs(img) {
                    top.linkTo(nick.top)
                    centerHorizontallyTo(parent)
                }
        )
        Text(
            text = data?.nickName ?: "虚位以待",
            modifier = Modifier.constrainAs(nick) {
                top.linkTo(avatar.bottom, 20.dp)
                // Centring on the parent gives the same axis as centring on the background,
                // because the 122 dp background fills the 122 dp wide layout and is centred in it.
                centerHorizontallyTo(parent)
            },
            color = Color(0xFFC98400),
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = data?.honeyCount?.run { toString() }.orEmpty(),
            modifier = Modifier.constrainAs(honey) {
                // At 64 dp below the avatar and with the nickname at 20 dp, the count again lands
                // 44 dp under the nickname top, matching second place.
                top.linkTo(avatar.bottom, 64.dp)
                centerHorizontallyTo(img)
            },
            color = Color(0xFFC98400),
            fontSize = 18.sp,
            fontWeight = FontWeight(700),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
        //守护
        data?.run {
            if (guardLevel > 0) {
                Box(
                    modifier = Modifier.constrainAs(guard) {
                        // The badge sits 4 dp below the nickname, the same as second place.
                        top.linkTo(nick.bottom, 4.dp)
                        centerHorizontallyTo(img)
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    StarGuardIcon(bgUrl = guardLevelBaseIcon, level = guardLevel)
                }
            }
        }
    }
}

/**
 * 排行榜前三名
 */
@Composable
fun AwardTableUI(modifier: Modifier = Modifier, winners: List<GuardUserItemData>) {
    // An empty list draws nothing, which also keeps winners.first() below from throwing. With only
    // one or two winners, getOrNull returns null for the missing places, and those columns show
    // their placeholder content.
    if (winners.isEmpty()) return
    // The top padding gives 8 dp above the tallest column, the first-place one.
    ConstraintLayout(
        modifier = modifier.padding(top = 8.dp)
    ) {
        // First place is pinned at the top centre. Second attaches to first's start edge and third
        // to first's end edge, all sharing first's bottom. The shorter 146 dp columns therefore
        // stand lower than the 181 dp centre one. Side by side the three need 3 × 122 = 366 dp.
        val (first, second, third) = createRefs()
        //前三
        AwardSecond(modifier = Modifier.constrainAs(second) {
            bottom.linkTo(first.bottom)
            end.linkTo(first.start)
        }, data = winners.getOrNull(1))
        AwardThird(modifier = Modifier.constrainAs(third) {
            bottom.linkTo(first.bottom)
            start.linkTo(first.end)
        }, data = winners.getOrNull(2))
        // Winners are read by index: 0 is first, 1 second, 2 third. The list must already be
        // sorted by rank.
        AwardFirst(modifier = Modifier.constrainAs(first) {
            top.linkTo(parent.top)
            centerHorizontallyTo(parent)
        }, data = winners.first())
    }
}

/**
 * 排行榜 - 用户数据
 */
@Composable
fun AwardUserItem(
    rank: Int, user: GuardUserItemData
) {
    // One leaderboard row, 60 dp tall, built from several parts. From left to right: rank number,
    // avatar, then nickname and optional badges, a flexible gap, and the honey count on the right.
    // The viewer's own row (isMine) gets a faint pink background with alpha 0x0C, about 5%. Other
    // rows use a colour whose alpha is 0x00, so they stay fully transparent.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Color(if (user.isMine) 0x0CCF6EAE else 0x00D9D9D9))
            .padding(horizontal = 15.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The rank box is at least 20 dp wide, so one- and two-digit ranks keep the avatar in the
        // same column. A rank such as 100 can widen the box and push the rest of the row right.
        Box(
            modifier = Modifier
                .height(20.dp)
                .widthIn(min = 20.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = rank.toString(),
                color = KxColor.tvPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                lineHeight = 18.sp,
            )
        }
        // The avatar loads userIconUrl through AsyncImage directly. In preview a bundled drawable
        // is used instead.
        Spacer(modifier = Modifier.width(15.dp))
        //头像
        AsyncImage(
            model = if (isInPreview()) R.drawable.img_medal else user.userIconUrl,
            contentDescription = "avatar",
            modifier = Modifier.size(40.dp).clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Inner row holding the nickname and the fan-club, honey-level and guard badges. Each
        // badge appears only when its condition holds: isInFans, honeyLevel > 0 or guardLevel > 0.
        // Nicknames longer than six characters are cut to their first six chars plus "..." (an
        // 8-char name shows 6 chars and the dots), while exactly six characters show whole.
        Row(
            modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
        ) {
            //昵称
            Text(
                text = if (user.nickName.length > 6) "${user.nickName.take(6)}..." else user.nickName,
                color = KxColor.tvPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                lineHeight = 18.sp
            )
            Spacer(modifier = Modifier.width(4.dp))
            //粉丝团
            if (user.isInFans) {
                // The icon's trailing spacer sits inside the same if, so a hidden icon leaves no
                // extra 4 dp gap.
                Image(
                    painter = painterResource(R.drawable.ic_fensituan),
                    contentDescription = "粉丝团",
                    modifier = Modifier.size(28.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            //亲密度
            if (user.honeyLevel > 0) {
                // The level image is fixed at 16 dp high with no width set, so its width comes
                // from the loaded image. In preview a bundled level drawable stands in for
                // honeyIconUrl.
                AsyncImage(
                    model = if (isInPreview()) R.drawable.lv1_qmd else user.honeyIconUrl,
                    contentDescription = "亲密度等级",
                    modifier = Modifier.height(16.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            //守护
            if (user.guardLevel > 0) {
                //守护
                StarGuardIcon(
                    bgUrl = user.guardLevelBaseIcon,
                    level = user.guardLevel
                )
            }
        }
        // The weighted spacer takes all leftover width, pushing the honey count to the row's end
        // whatever the nickname's length.
        Spacer(modifier = Modifier.weight(1f))
        //亲密度
        Text(
            text = user.honeyCount.toString(),
            color = Color(0xFFDC90AA),
            fontSize = 14.sp,
            fontWeight = FontWeight(700),
            lineHeight = 18.sp
        )
    }
}

@Preview
@Composable
fun StarGuardButton(onClick: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(listOf(Color.Transparent, Color.White))
            )
            .padding(horizontal = 25.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        //按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(25.dp))
                .noRippleClickable { onClick() }
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF4C9DFF),
                            Color(0xFF5DC5FF),
                            Color(0xFF4C9DFF),
                        )
                    ),
                    shape = RoundedCornerShape(25.dp)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The same star icon is placed on both sides of the label to frame it symmetrically.
            Image(
                painter = painterResource(id = R.drawable.ic_start_white_ai),
                contentDescription = null
            )
            Text(
                text = "开通星光守护",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
            Image(
                painter = painterResource(id = R.drawable.ic_start_white_ai),
                contentDescription = null
            )
        }
        Text(
            text = "解锁海量权益",
            color = Color(0xFF999999),
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            lineHeight = 22.sp,
        )
    }
}
/**
 * Preview of the expand interaction. The inner box grows from 95 dp to 140 dp, adding 45 dp, and
 * shows Starlight above the button only while expanded. Each button tap flips the flag.
 */
@Preview
@Composable
private fun PreviewExpandStarlight() {
    var expanded: Boolean by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (expanded) 140.dp else 95.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Starlight leaves the composition when collapsed, so its remembered show flag is
            // lost. On the next expand its 200 ms delayed fade-in plays again.
            if (expanded) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 15.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Starlight()
                }
            }
            StarGuardButton(onClick = { expanded = !expanded })
        }
    }
}
/**
 * Level badge: a remote background image 16 dp high and 32 to 36 dp wide, with the level number
 * laid over it in an 11x10 dp box. In preview a bundled drawable replaces bgUrl.
 */
@Composable
fun StarGuardIcon(
    bgUrl: String?,
    level: Int
) {
    ConstraintLayout(modifier = Modifier) {
        val (icon, text) = createRefs()
        val isPreview = isInPreview()
        Image(
            painter = if (isPreview) painterResource(id = R.drawable.lv21_30_shouhu)
            else rememberAsyncImagePainter(bgUrl),
            contentDescription = "粉丝送礼等级",
            modifier = Modifier
                .height(16.dp)
                .widthIn(min = 32.dp, max = 36.dp)
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            contentScale = ContentScale.Crop
        )
        // Horizontal bias of the number box inside the icon's span. Its left offset is (iconWidth
        // − 11) × bias. For a 32 dp icon that is 21 × 0.75 = 15.75 dp for levels up to 10, and 21
        // × 0.8 = 16.8 dp above 10.
        val paddingRatio = if (level > 10) 0.8f else 0.75f
        Box(
            modifier = Modifier
                .size(11.dp, 10.dp)
                .constrainAs(text) {
                    // Vertically the number box is centred on the icon, so the 10 dp box sits 3 dp
                    // inside the 16 dp height at top and bottom.
                    centerVerticallyTo(icon)
                    centerHorizontallyTo(icon, paddingRatio)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = level.toString(),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight(500),
                lineHeight = 12.sp
            )
        }
    }
}

/**
 * Starlight card: a 64 dp panel with rounded top corners and a blue vertical gradient. After a 200
 * ms delay it fades in an animated image inside the panel. At the same moment it fades and scales
 * in a tilted gradient pill label at the top-end corner. Both animations read the same show flag,
 * so they start together.
 */
@Composable
fun Starlight() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp),
        contentAlignment = Alignment.TopStart
    ) {
        var show by remember { mutableStateOf(false) }
        // Because the key is constant, the delay runs once each time the card enters the
        // composition, not again on recomposition.
        LaunchedEffect(null) {
            delay(200)
            show = true
        }
        // The gradient ends at 90% of the 64 dp height in pixels, and the last 10% holds the end
        // colour. At density 3 that is 64 × 3 × 0.9 = 172.8 px.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color(0xFFC8E1FF), Color(0xFFF1FAFF)),
                        endY = with(LocalDensity.current) { 64.dp.toPx() * 0.9f }
                    )
                )
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //星光
            AnimatedVisibility(
                show,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The image is at most 200 dp wide and 20 dp high, cropped and aligned to its
                // top-end within those bounds.
                AsyncImage(
                    model = "https://cdn.example/starlight.gif",
                    contentDescription = "星光",
                    modifier = Modifier
                        .widthIn(max = 200.dp)
                        .height(20.dp),
                    contentScale = ContentScale.Crop,
                    alignment = Alignment.TopEnd
                )
            }
        }
        // A negative offset shifts the label 12 dp up and 12 dp left of the outer box's top-end
        // corner. The outer box's 25 dp horizontal padding makes that corner the card's corner, so
        // the label overhangs it.
        AnimatedVisibility(
            show,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = -12.dp, y = -12.dp),
            enter = fadeIn() + scaleIn(initialScale = 0.5f),
            exit = fadeOut() + scaleOut(targetScale = 0.5f)
        ) {
            // The modifier order matters. Rotating first tilts everything after it, background
            // included, by 20 degrees clockwise. The fixed 64x32 dp size with wrapContentHeight
            // centres the single line vertically. A 50 dp corner radius is more than half of 32
            // dp, so the ends become full semicircles.
            Text(
                text = "30.0.0",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 19.sp,
                maxLines = 1,
                modifier = Modifier
                    .rotate(20f)
                    .width(64.dp)
                    .height(32.dp)
                    .wrapContentHeight(Alignment.CenterVertically)
                    .clip(RoundedCornerShape(50.dp))
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color(0xFFEF58FF),
                                Color(0xFF4A54FF)
                            )
                        )
                    )
            )
        }
    }
}

/**
 * 星光卡槽
 */
@Preview
@Composable
private fun PreviewStarlight() {
    // Shows the card alone in a 200 dp box. Its content appears only after the 200 ms delay.
    Box(
        modifier = Modifier
            .height(200.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Starlight()
    }
}
/**
 * 排行榜第一名
 */
@Preview
@Composable
private fun PreviewFirstWinner() {
    // Preview data drawn at random, so each render can differ. Kotlin's mod gives a non-negative
    // result for a positive divisor. Values from −10..9 therefore give guardLevel in 0..2 (for
    // example −7.mod(3) = 2), honeyLevel in 0..4, and isMine true when the mod is 0. honeyCount is
    // 1..9 × 100, so 100 to 900.
    val item = GuardUserItemData(
        uid = "uid_88888",
        isInFans = false,
        guardLevelBaseIcon = null,
        nickName = "美女云熙",
        userIconUrl = "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
        isMine = Random.nextInt(-10, 10).mod(3) == 0,
        honeyLevel = Random.nextInt(-10, 10).mod(5),
        guardLevel = Random.nextInt(-10, 10).mod(3),
        honeyCount = Random.nextLong(1L, 10L) * 100
    )
    AwardFirst(data = item)
}
@Preview
@Composable
private fun PreviewSecondWinner() {
    val item = GuardUserItemData(
        uid = "uid_88888",
        isInFans = false,
        guardLevelBaseIcon = null,
        nickName = "Love温妮",
        userIconUrl = "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
        isMine = Random.nextInt(-10, 10).mod(3) == 0,
        honeyLevel = Random.nextInt(-10, 10).mod(5),
        guardLevel = Random.nextInt(-10, 10).mod(3),
        honeyCount = Random.nextLong(1L, 10L) * 100
    )
    AwardSecond(data = item)
}
@Preview
@Composable
private fun PreviewThirdWinner() {
    val item = GuardUserItemData(
        uid = "uid_88888",
        isInFans = false,
        guardLevelBaseIcon = null,
        nickName = "小鸟依依",
        userIconUrl = "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
        isMine = Random.nextInt(-10, 10).mod(3) == 0,
        honeyLevel = Random.nextInt(-10, 10).mod(5),
        guardLevel = Random.nextInt(-10, 10).mod(3),
        honeyCount = Random.nextLong(1L, 10L) * 100
    )
    AwardThird(data = item)
}
@Preview
@Composable
private fun PreviewAwardTable() {
    // Builds three entries with the index appended to the uid and nickname, so the podium shows
    // first, second and third in list order.
    val flow = mutableListOf<GuardUserItemData>()
    repeat(3) {
        flow.add(
            GuardUserItemData(
                uid = "uid_88$it",
                isInFans = false,
                guardLevelBaseIcon = null,
                nickName = "美女云熙 $it",
                userIconUrl = "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
                isMine = Random.nextInt(-10, 10).mod(3) == 0,
                honeyLevel = Random.nextInt(-10, 10).mod(5),
                guardLevel = Random.nextInt(-10, 10).mod(3),
                honeyCount = Random.nextLong(1L, 10L) * 100
            )
        )
    }
    AwardTableUI(modifier = Modifier.fillMaxWidth(), winners = flow)
}

@Preview
@Composable
private fun PreviewGuardTop() {
    // Built with positional arguments, so the values follow the order of GuardTopData's
    // constructor parameters.
    val data = GuardTopData(
            "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
            "小糖糖",
            200,
            "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
            "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
            0,
            ""
        )
    GuardTopUI(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
        .padding(horizontal = 15.dp), topData = data)
}
/**
 * 背景渐变
 */
@Preview
@Composable
private fun PreviewGradientBg() {
    // Shows the background at a 330 dp height, since GradientBg has no size of its own.
    GradientBg(modifier = Modifier
        .fillMaxWidth()
        .height(330.dp))
}
/**
 * 顶部样式
 */
@Composable
fun GradientBg(modifier: Modifier = Modifier) {
    // An empty Box that only paints a pink, cream and white vertical gradient. With no content,
    // its size comes entirely from the caller's modifier.
    Box(
        modifier = modifier
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color(0xFFFFE1F3),
                        Color(0xFFFBF4ED),
                        Color.White
                    )
                ),
            )
    )
}

/**
 * 排行榜头部
 * @param topData 守护数据
 */
@Composable
fun GuardTopUI(modifier: Modifier = Modifier, topData: GuardTopData?) {
    // Header column with three parts. First a 90 dp area: the owner's avatar on the left with two
    // guard avatars staggered to its right, and the guard count and owner-name line right-aligned.
    // Then a fixed description line, and finally the viewer's rank or an unranked label. A null
    // topData still renders, with 0 as the count and an empty name.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
        ) {
            // The count text anchors the layout: the name line hangs from its bottom, and the
            // avatar takes its top.
            val (count, avatar, guard1, guard2, info) = createRefs()

            //好友数量
            Text(
                text = "${topData?.guardCount ?: 0}人",
                modifier = Modifier
                    .constrainAs(count) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    },
                color = Color(0xFF292929),
                fontSize = 24.sp,
                fontWeight = FontWeight(900),
                textAlign = TextAlign.Right,
                lineHeight = 24.sp,
            )
            // With a null userName the empty fallback leaves only the fixed suffix, with no "null"
            // text.
            Text(
                text = "${topData?.userName ?: ""}的好友",
                modifier = Modifier
                    .constrainAs(info) {
                        top.linkTo(count.bottom)
                        end.linkTo(count.end)
                    },
                color = Color(0xFF292929),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Right,
            )

            //用户头像
            val isPreview = isInPreview()
            // The border is drawn before the clip, so the white 1.5 dp ring surrounds the full 72
            // dp circle while the image is clipped inside it.
            Image(
                painter = if (isPreview) painterResource(R.drawable.img_medal)
                else rememberAsyncImagePainter(topData?.userIconUrl),
                contentDescription = "avatar",
                modifier = Modifier
                    .size(72.dp)
                    .border(1.5.dp, Color.White, CircleShape)
                    .clip(CircleShape)
                    .constrainAs(avatar) {
                        top.linkTo(count.top)
                        start.linkTo(parent.start)
                    },
                contentScale = ContentScale.Crop
            )
            //守护1
            Image(
                painter = if (isPreview) painterResource(R.drawable.img_medal)
                else rememberAsyncImagePainter(topData?.guardOneUrl),
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .border(2.dp, Color.White, CircleShape)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .constrainAs(guard1) {
                        // Guard one aligns with the avatar's top, 4 dp to its right, and guard two
                        // with its bottom, 20 dp to the right. The small and large circles
                        // therefore form a diagonal pair. In both, the border, then padding, then
                        // clip order insets the picture 2 dp inside the white ring, so a 28 dp
                        // guard shows a 24 dp image.
                        top.linkTo(avatar.top)
                        start.linkTo(avatar.end, 4.dp)
                    },
                contentScale = ContentScale.Crop
            )
            //守护2
            Image(
                painter = if (isPreview) painterResource(R.drawable.img_medal)
                else rememberAsyncImagePainter(topData?.guardTwoUrl),
                contentDescription = "",
                modifier = Modifier
                    .size(40.dp)
                    .border(2.dp, Color.White, CircleShape)
                    .padding(2.dp)
                    .clip(CircleShape)
                    .constrainAs(guard2) {
                        bottom.linkTo(avatar.bottom)
                        start.linkTo(avatar.end, 20.dp)
                    },
                contentScale = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.height(25.dp))
        //语言

        Text(
            text = "于言语间升温默契，凭互动拉近心距。多多守护智能人，亲密度进阶，榜首相见",
            color = Color(0xFF999999),
            fontSize = 14.sp,
            fontWeight = FontWeight(400)
        )
        Spacer(modifier = Modifier.height(25.dp))
        //排名
        val index = topData?.currentIndex ?: 0
        val range = 1..50
        val text = if(index in range) "当前排名:$index" else "未上榜"
        Text(
            text = text,
            color = Color(0xFF292929),
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center
        )
    }
}
@Preview
@Composable
private fun PreviewUserItem() {
    // Row preview with four users at ranks 7, 8, 90 and 100, to show the rank box widening. The
    // base nickname is longer than six characters, which exercises truncation. The second row
    // turns isInFans on to show the fan-club icon, and each copy re-rolls the random levels and
    // honey count.
    val honey = 100L
    val item = GuardUserItemData(
        uid = "uid_8888",
        isInFans = false,
        guardLevelBaseIcon = null,
        nickName = "美女云熙妹妹饿么",
        userIconUrl = "https://img.keaitupian.cn/newupload/12/1672141088994864.jpg",
        isMine = Random.nextInt(-10, 10).mod(3) == 0,
        honeyLevel = Random.nextInt(-10, 10).mod(5),
        guardLevel = Random.nextInt(-10, 10).mod(3),
        honeyCount = Random.nextLong(1L, 10L) * honey
    )
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The copies keep the same uid and nickname and change only the fields passed to copy.
        AwardUserItem(rank = 7, user = item)
        AwardUserItem(
            rank = 8, user = item.copy(
                isMine = Random.nextInt(-10, 10).mod(3) == 0,
                honeyLevel = Random.nextInt(-10, 10).mod(5),
                guardLevel = Random.nextInt(-10, 10).mod(3),
                honeyCount = Random.nextLong(1L, 10L) * honey,
                isInFans = true
            )
        )
        AwardUserItem(
            rank = 90, user = item.copy(
                isMine = Random.nextInt(-10, 10).mod(3) == 0,
                honeyLevel = Random.nextInt(-10, 10).mod(5),
                guardLevel = Random.nextInt(-10, 10).mod(3),
                honeyCount = Random.nextLong(1L, 10L) * honey
            )
        )
        AwardUserItem(
            rank = 100, user = item.copy(
                isMine = Random.nextInt(-10, 10).mod(3) == 0,
                honeyLevel = Random.nextInt(-10, 10).mod(5),
                guardLevel = Random.nextInt(-10, 10).mod(3),
                honeyCount = Random.nextLong(1L, 10L) * honey
            )
        )
    }
}
