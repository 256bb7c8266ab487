/*
 * Stateless Compose building blocks for the AI screens: a share sheet, a search pill, a loading
 * spinner, a row of sample photos each marked with a badge, and a gradient strip. Every parameter
 * has a default, so each function can render directly under @Preview. The only shared data is the
 * private TestPictures list, which the demo row renders one thumbnail per entry.
 */
package com.jaltabex.lxy.ai.workshop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.ActionType
import com.jaltabex.compose.ui.IconText
import com.jaltabex.compose.ui.ShareSheetContent
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.uikit.R as UikitR

/**
 * Passes the caller's modifier and a fixed list of five entries to ShareSheetContent. The list
 * order is the order handed over, and onAction receives the ActionType that ShareSheetContent
 * reports.
 */
@Composable
@Preview
fun AIBottomShareCard(
    modifier: Modifier = Modifier,
    onAction: (ActionType) -> Unit = {}
) {
    ShareSheetContent(
        modifier,
        listOf(
            IconText(UikitR.drawable.ic_ai_save, "下载"),
            IconText(UikitR.drawable.ic_share_touxiang, "设头像"),
            IconText(UikitR.drawable.ic_ai_dongtai, "发动态"),
            IconText(UikitR.drawable.ic_ai_forward, "转发"),
            IconText(UikitR.drawable.ic_ai_wechat, "微信")
        ), onAction = onAction
    )
}

@Composable
@Preview
fun KxSearchButton(onClick: () -> Unit = {}) {
    // remember keeps one interaction source across recompositions. Passing it with a null
    // indication to clickable means no press ripple is drawn.
    val mInteractionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .height(34.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.White, RoundedCornerShape(15.dp))
            .clickable(mInteractionSource, null, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_ai_add_friends_search),
            contentDescription = null,
            tint = KxColor.tvGrey,
        )
        Text(
            text = "查找口信号/手机号",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400)
        )
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
fun LoadingLayout(
    modifier: Modifier = Modifier
) {
    // The caller's modifier decides the space. The spinner sits at the top centre of that space;
    // with no size given, the column just wraps the indicator.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        CircularProgressIndicator(
            color = Color.Gray,
            strokeCap = StrokeCap.Round
        )
    }
}

/**
 * Only the first entry passes false for error explicitly; the other three use whatever default
 * ErrorPicture declares. List order is the left-to-right order in PickPhotoErrorDemoView.
 */
private val TestPictures = listOf(
    ErrorPicture(R.drawable.img_ai_error_sample01, "正确示范", false),
    ErrorPicture(R.drawable.img_ai_error_sample02, "五官遮挡"),
    ErrorPicture(R.drawable.img_ai_error_sample03, "面部倾斜"),
    ErrorPicture(R.drawable.img_ai_error_sample04, "非真人照")
)

@Composable
@Preview
fun PickPhotoErrorDemoView() {
    // SpaceBetween puts the first and last thumbnails at the row edges and spreads the remaining
    // width evenly between all four.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        TestPictures.forEach {
            PictureWithTitleAndX(picture = it)
        }
    }
}

@Composable
@Preview
fun PictureWithTitleAndX(modifier: Modifier = Modifier, picture: ErrorPicture = ErrorPicture(R.drawable.img_ai_error_sample01, "五官遮挡")) {
    // The image is 68dp, pinned to the top of the layout and centred horizontally. The badge
    // overlaps its bottom-end corner, and the caption is centred under it.
    ConstraintLayout(modifier = modifier) {
        val (image, icon, text) = createRefs()
        // This decodes the resource into an ImageBitmap, unlike the badge below, which loads
        // through painterResource.
        val ima=ImageBitmap.imageResource(picture.picRes)
        Image(
            bitmap = ima,
            contentDescription = null,
            modifier = Modifier
                .size(68.dp)
                .clip(RoundedCornerShape(7.dp))
                .constrainAs(image) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
        )
        // The badge is ic_ai_error when picture.error is true, otherwise ic_ai_right. Because it
        // is declared after the photo, it is drawn on top of it.
        Image(
            painter = painterResource(id = if (picture.error) R.drawable.ic_ai_error else R.drawable.ic_ai_right),
            contentDescription = null,
            modifier = Modifier
                .size(18.dp)
                .constrainAs(icon) {
                    end.linkTo(image.end)
                    bottom.linkTo(image.bottom)
                }
        )
        Text(
            text = picture.desc,
            modifier = Modifier
                .constrainAs(text) {
                    start.linkTo(image.start)
                    end.linkTo(image.end)
                    // Leaves a 5dp gap between the photo's bottom edge and the caption.
                    top.linkTo(anchor = image.bottom, 5.dp)
                },
            color = KxColor.tvGrey,
            fontSize = 11.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
@Preview
fun TopAppBarMask() {
    // A 130dp full-width box filled with a vertical gradient from the first colour at the top to
    // the second at the bottom. It has no content and no click handling, so it only tints what
    // lies beneath it when stacked.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(130.dp)
        .background(Brush.verticalGradient(listOf(KxColor.bg7F000000, KxColor.bg00000000)))
    )
}
