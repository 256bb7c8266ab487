/*
 * Holds the app's fixed colour constants in one shared object, so composables read the same values
 * instead of repeating hex literals.
 */
package com.jaltabex.compose.theme

import androidx.compose.ui.graphics.Color

object KxColor {
    /**
     * Color(Long) reads the top byte as alpha and the rest as RGB, so the leading byte of each
     * literal sets its opacity.
     */
    val colorPrimary = Color(0xFF4078FD)
    val btnPrimary = Color(0xFF3F67FD)
    val btnRed = Color(0xFFFF3C4B)
    val btnDisable = Color(0xFFCCCCCC)
    val tvPrimary = Color(0xFF292929)
    val tvGrey = Color(0xFF999999)
    /** tvGrey at 70% opacity ("0d7" = 0.7). */
    val tvGrey_0d7 = Color(0xB3999999)
    val tvBlack = Color(0xFF000000)
    /** Between tvPrimary and tvGrey, for secondary text. */
    val tvSecondary = Color(0xFF666666)
    /**
     * Refers to colorPrimary, so it changes whenever that value changes.
     */
    val tvBlue = colorPrimary
    val bgFAFAFA = Color(0xFFFAFAFA)
    val bgECECEC = Color(0xFFECECEC)
    val bgF9F9F9 = Color(0xFFF9F9F9)
    val bgF2F5F9 = Color(0xFFF2F5F9)
    val bgFFF5F7FB = Color(0xFFF5F7FB)
    val bgFFDEE9F3 = Color(0xFFDEE9F3)
    val bgFF4930 = Color(0xFFFF4930)
    val bg95White = Color(0xF2FFFFFF)
    val bgMale = Color(0xFF44A5FF)
    val bgFemale = Color(0xFFF689DE)
    val bgF8F8F8 = Color(0xFFF8F8F8)
    val bg66FFFFFF = Color(0x66FFFFFF)
    val bgE5FFFFFF = Color(0xE5FFFFFF)
    val bgE3E3E3 = Color(0xFFE3E3E3)
    val bg00000000 = Color(0x00000000)
    val bg7F000000 = Color(0x7F000000)
    val bg60Black = Color(0x99000000)
    val bgE0E0E0 = Color(0xFFE0E0E0)
}
