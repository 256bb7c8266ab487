/*
 * Draws a rounded dialog card with three parts: user avatars that can carry check marks, a
 * greeting button that is enabled only while at least one user is checked, and an empty state.
 * ScratchDialogContent picks between the two states by whether data.users is empty. It swaps
 * element visibility instead of building different trees. Each IconWithCheck flips the checked
 * flag on its IconData, which is shared with the DialogData list, and then calls back. The dialog
 * then recounts checked users across the whole list to drive the button. Close and greeting taps
 * go to the caller's lambdas.
 */
package com.jaltabex.lxy.nearby.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Visibility
import coil.compose.rememberAsyncImagePainter
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.nearby.R

/**
 * Shows one user as a 64dp round avatar over a centered nickname inside an 88x98dp column. Unless
 * onlyOne is set, a 26dp check icon is pinned to the end of the avatar row. Its click toggles a
 * local state, mirrors it into data.checked and then calls onChange. The parent reads the written
 * flag, so the write must happen before the callback.
 */
@Composable
@Preview
private fun IconWithCheck(
    data: IconData = IconData(
        8888889999L,
        0,
        "https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641",
        "帅气的小哥哥"
    ),
    onlyOne:Boolean = false,
    onChange:()->Unit = {},
) {
    Column(
        modifier = Modifier.size(88.dp, 98.dp),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            val (avatar, check) = createRefs()
            Image(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .constrainAs(avatar) {
                        centerTo(parent)
                    },
                painter = if (isInPreview()) {
                    painterResource(id = R.drawable.icon_avatar)
                } else {
                    rememberAsyncImagePainter(model = data.iconUrl)
                },
                contentDescription = null,
            )
            
            // A single user is shown without a check box
            if (!onlyOne) {
                // The local state is seeded once from data.checked and drives which icon is drawn.
                // The data object still has to be updated by hand below.
                var checked by remember { mutableStateOf(data.checked) }
                Image(
                    modifier = Modifier
                        .size(26.dp)
                        .constrainAs(check) {
                            end.linkTo(parent.end)
                        }
                        .noRippleClickable {
                            checked = !checked
                            // Writing the flag back into the shared IconData is what lets the
                            // dialog count selections from data.users.
                            data.checked = checked
                            onChange()
                        },
                    painter = painterResource(id = if (checked) R.drawable.ic_checked_nearby else R.drawable.ic_uncheck_nearby),
                    contentDescription = null,
                )
            }
        }
        // The text takes 80% of the 88dp column and ellipsizes long names. A null nickName falls
        // back to a fixed placeholder string.
        Text(
            modifier = Modifier.fillMaxWidth(0.8f),
            text = data.nickName ?: "昵称为空",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Previews both dialog states stacked: three users, two of them pre-checked, so the button starts
 * enabled, and an empty list that shows the empty image and text.
 */
@Composable
@Preview
private fun PreviewScratchDialog() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ScratchDialogContent(
            modifier = Modifier.size(325.dp), data = DialogData(
                remainCount = 3, users = listOf(
                    IconData(
                        888666999L,
                        0,
                        "https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641",
                        "帅气的小哥哥"
                    ),
                    IconData(
                        888999777L,
                        1,
                        "https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641",
                        "帅气的小哥哥",
                        true
                    ),
                    IconData(
                        333555666L,
                        0,
                        "https://inews.gtimg.com/om_bt/OGlQWfsaAoKkuCcMZ2o9IVEPqd-72DQy5EAN02XBHUwfYAA/641",
                        "帅气的小哥哥",
                        true
                    ),
                )
            )
        )

        Spacer(modifier = Modifier.height(20.dp))

        ScratchDialogContent(
            modifier = Modifier.size(325.dp), data = DialogData(
                remainCount = 3,
                users = emptyList(),
            )
        )
    }
}

/**
 * Lays out the dialog on a white card with 15dp rounded corners. The title images, subtitle,
 * avatar row, button and remaining-count text are visible only when data.users has entries. The
 * empty image and text are visible only when it is empty. Visibility.Invisible keeps each hidden
 * element measured, so constraints that link to it still resolve.
 */
@Composable
fun ScratchDialogContent(
    modifier: Modifier = Modifier,
    data: DialogData,
    onClose: () -> Unit = {},
    onSayHi: () -> Unit = {},
) {
    ConstraintLayout(
        modifier = modifier
            .background(
                color = Color.White,
                shape = RoundedCornerShape(15.dp)
            )
    ) {
        // One reference per element placed in this ConstraintLayout. The refs are shared by both
        // states so hidden elements can still anchor others.
        val (imgBg,imgNao,imgHi,imgClose,tvSubTitle,rowUsers,btnHi,tvTips,tvEmpty,imgEmpty) = createRefs()

        // The background image fills the card and is cropped and clipped to the same 15dp corners
        // as the card background.
        Image(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(15.dp))
                .constrainAs(imgBg){
                    centerTo(parent)
                },
            painter = painterResource(id = R.drawable.img_bg_dialog),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        Image(
            modifier = Modifier.constrainAs(imgNao) {
                centerHorizontallyTo(parent)
                top.linkTo(imgBg.top, 20.dp)
            },
            painter = painterResource(id = R.drawable.icon_nao_yi_nao),
            contentDescription = null,
        )
        // The greeting icon sits 8dp after the end of the centered title image and 9dp from the
        // top. That is 11dp higher than the title, so it rises above the title's top edge.
        Image(
            modifier = Modifier
                .constrainAs(imgHi) {
                    start.linkTo(imgNao.end, 8.dp)
                    top.linkTo(imgBg.top, 9.dp)
                }
                .size(28.dp, 23.dp),
            painter = painterResource(id = R.drawable.icon_hi), contentDescription = null
        )
        // The close icon is linked only to the end edge, so vertically it keeps the top position.
        // Its tap goes straight to onClose.
        Image(
            modifier = Modifier
                .constrainAs(imgClose) {
                    end.linkTo(imgBg.end)
                }
                .noRippleClickable(onClose),
            painter = painterResource(id = R.drawable.ic_close_nearby),
            contentDescription = null
        )
        Text(
            modifier = Modifier.constrainAs(tvSubTitle) {
                centerHorizontallyTo(parent)
                top.linkTo(imgNao.bottom,17.dp)
                // The subtitle hides when there are no users but stays in layout, because the
                // avatar row links its top to the subtitle's bottom.
                visibility = if (data.users.isEmpty()){
                    Visibility.Invisible
                }else{
                    Visibility.Visible
                }
            },
            text = "他们刚刚挠过你，快来跟他们打招呼吧～",
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
        )
        
        //用户头像
        val checkedCount = remember { mutableIntStateOf(data.users.count { it.checked }) }
        // checkedCount starts as the number of users already checked and is remembered across
        // recompositions. Linked between the subtitle and the button, the row is centered
        // vertically in the space between them.
        Row(
            modifier = Modifier
                .fillMaxWidth().constrainAs(rowUsers){
                    top.linkTo(tvSubTitle.bottom)
                    bottom.linkTo(btnHi.top)
                    visibility = if (data.users.isEmpty()){
                        Visibility.Invisible
                    }else{
                        Visibility.Visible
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // With two or more users, only the first three are drawn, each with a check box. Every
            // toggle recounts checked flags over all of data.users, including users that are not
            // drawn. For example, with five users where only the fourth is checked, the count is 1
            // and the button is enabled.
            if (data.users.size > 1) {
                data.users
                    .filterIndexed { index, _ -> index < 3 }
                    .forEach { user ->
                        IconWithCheck(data = user) {
                            checkedCount.intValue = data.users.count { it.checked }
                        }
                    }
            } else if (data.users.size == 1) {
                // A single user gets no check box and no callback, so checkedCount keeps its
                // starting value of 1 or 0 depending on that user's flag.
                IconWithCheck(data = data.users.first(), onlyOne = true)
            }
        }
        
        // The button spans the width minus 25dp on each side and sits directly above the
        // remaining-count text. It is enabled only while checkedCount is above zero, and uses
        // KxColor.btnDisable as its disabled color. onSayHi gets no arguments, so any selection is
        // carried by the checked flags in data.users.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp)
                .constrainAs(btnHi){
                    centerHorizontallyTo(parent)
                    bottom.linkTo(tvTips.top)
                    visibility = if (data.users.isEmpty()){
                        Visibility.Invisible
                    }else{
                        Visibility.Visible
                    }
                },
            onClick = {
                onSayHi()
            },
            enabled = checkedCount.intValue > 0,
            shape = RoundedCornerShape(22.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Black,
                disabledContainerColor = KxColor.btnDisable,
            )
        ) {
            Text(
                text = "打招呼",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                lineHeight = 22.sp,
                textAlign = TextAlign.Center,
            )
        }
        
        // The remaining-count line is anchored 20dp above the card bottom and interpolates
        // data.remainCount as given.
        Text(
            modifier = Modifier.constrainAs(tvTips){
                centerHorizontallyTo(parent)
                bottom.linkTo(parent.bottom, 20.dp)
                visibility = if (data.users.isEmpty()){
                    Visibility.Invisible
                }else{
                    Visibility.Visible
                }
            },
            text = "今日还剩 ${data.remainCount} 次",
            color = KxColor.tvGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
        )
        
        
        // The empty image and the empty text link to each other and to the parent's top and
        // bottom. This forms a vertical chain that centers the pair in the card.
        Image(
            modifier = Modifier
                .constrainAs(imgEmpty) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top)
                    bottom.linkTo(tvEmpty.top)
                    visibility = if (data.users.isEmpty()) {
                        Visibility.Visible
                    } else {
                        Visibility.Invisible
                    }
                },
            painter = painterResource(id = R.drawable.img_empty_dialog),
            contentDescription = null
        )
        
        // The empty text uses half the card width. It shows data.description unless that is blank,
        // meaning empty or only whitespace. A blank description falls back to a fixed two-line
        // message.
        Text(
            modifier = Modifier.fillMaxWidth(0.5f)
                .constrainAs(tvEmpty){
                    centerHorizontallyTo(parent)
                    top.linkTo(imgEmpty.bottom)
                    bottom.linkTo(parent.bottom)
                    visibility = if (data.users.isEmpty()) {
                        Visibility.Visible
                    } else {
                        Visibility.Invisible
                    }
                },
            text = data.description.takeUnless { it.isBlank() } ?: "哎呀呀，空无一人,\n下次再来碰碰运气吧～",
            color = KxColor.tvGrey,
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
        )
    }
}
