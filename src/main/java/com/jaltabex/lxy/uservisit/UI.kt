/*
 * Draws a clickable paywall overlay: a strip that fades from transparent to white with a prompt
 * line, above a dark rounded button. The preview shows it at the bottom of a white box.
 */
package com.jaltabex.lxy.uservisit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltabex.compose.noRippleClickable

@Preview
@Composable
private fun PreviewUnlockButton() {
    // The button is bottom-aligned in a 200dp white box so the transparent top of the gradient
    // strip shows against a background.
    Box(
        Modifier
            .fillMaxWidth()
            .height(200.dp)
            .background(color = Color.White), contentAlignment = Alignment.BottomCenter) {
        UnlockVipButton()
    }
}

@Composable
fun UnlockVipButton(onClick: () -> Unit = {}) {
    // Because the click is set on the whole Column, the gradient strip and its text also call
    // onClick, not just the button. Arrangement.Bottom stacks both parts at the bottom.
    Column(Modifier.noRippleClickable(onClick), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally) {
        // top text

        Box(Modifier.fillMaxWidth().height(80.dp).background(Brush.verticalGradient(listOf(Color.Transparent,Color.White.copy(alpha = .7f), Color.White))).padding(bottom = 10.dp), contentAlignment = Alignment.BottomCenter){
            // Over its 80dp, the strip above this text goes from transparent to 70% white to solid
            // white. It then meets the white button row with no visible seam.
            Text("开通会员，查看所有访客", color = Color(0xFFD0B580), fontSize = 12.sp, fontWeight = FontWeight(600), lineHeight = 18.sp)
        }



        // unlock button
        Row(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 5.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            // The button takes 70% of the row width, so a 360dp row gives 252dp, centered. Its
            // 25dp corner radius is over half its 46dp height, so both ends are fully rounded.
            Box(Modifier
                .fillMaxWidth(.7f)
                .height(46.dp)
                .background(Brush.horizontalGradient(listOf(Color(0xFF232323), Color(0xFF343230))), RoundedCornerShape(25.dp)), contentAlignment = Alignment.Center){
                Text("立即解锁", color = Color(0xFFF3E1B7), fontSize = 16.sp, fontWeight = FontWeight(500), lineHeight = 22.sp)
            }
        }
    }

}
