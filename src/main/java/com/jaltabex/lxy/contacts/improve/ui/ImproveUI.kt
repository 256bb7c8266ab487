/*
 * Keeps a per-user persisted flag and draws a selectable gender tile, with a preview.
 * updateSignFlag is separate from the UI and writes one boolean through SPUtil. GenderCard takes
 * its background, icon tint and label color from two flags, select and male. Its size comes only
 * from the caller's modifier. It has no click handling, so the caller owns the selection state.
 * The preview stacks all four flag combinations at 143 by 157 dp.
 */
package com.jaltabex.lxy.contacts.improve.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.R

/**
 * Stores true under a key made by appending the current user's uid to a fixed prefix in the NEARBY
 * scene, so each account keeps its own flag. Calling it again rewrites the same value.
 */
fun updateSignFlag() {
    SPUtil.saveValue(SPUtil.SCENE.NEARBY, "nearby_sign_showed" + appManager.user.uid, true)
}

@Composable
fun GenderCard(modifier: Modifier = Modifier, select: Boolean = false, male: Boolean = false) {
    // A selected tile fills with the gender accent, blue for male and pink for female. An
    // unselected tile uses a light neutral color whatever the gender.
    val bgColor = if (select) {
        if (male) {
            Color(0xFF5B93FF)
        } else {
            Color(0xFFFF9CCF)
        }
    } else {
        Color(0xFFF7F9FC)
    }
    // The tint uses the same accent as the selected background, so the icon picks up that color on
    // its white circle. Unselected icons use the theme's primary text color.
    val tint = if (select) {
        if (male) {
            Color(0xFF5B93FF)
        } else {
            Color(0xFFFF9CCF)
        }
    } else {
        KxColor.tvPrimary
    }
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The white circle keeps the tinted icon visible even when the card behind it is filled
        // with the same accent.
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = if (male) R.drawable.ic_sex_male_profile_improve else R.drawable.ic_sex_female_profile_improve),
                contentDescription = null,
                tint = tint
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // The label turns white when selected so it contrasts with the accent fill.
        Text(
            text = if (male) "男" else "女",
            color = if (select) Color.White else KxColor.tvPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}

/**
 * The positional arguments after modifier are (select, male), giving the order unselected female,
 * selected female, unselected male, selected male.
 */
@Preview
@Composable
private fun PreviewGenderCard() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GenderCard(
            modifier = Modifier
                .width(143.dp)
                .height(157.dp),
            false,
            false
        )
        Spacer(modifier = Modifier.height(5.dp))
        GenderCard(
            modifier = Modifier
                .width(143.dp)
                .height(157.dp),
            true,
            false,
        )
        Spacer(modifier = Modifier.height(5.dp))
        GenderCard(
            modifier = Modifier
                .width(143.dp)
                .height(157.dp),
            false,
            true
        )
        Spacer(modifier = Modifier.height(5.dp))
        GenderCard(
            modifier = Modifier
                .width(143.dp)
                .height(157.dp),
            true,
            true
        )
    }
}
