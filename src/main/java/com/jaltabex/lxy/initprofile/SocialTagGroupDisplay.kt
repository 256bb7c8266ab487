/*
 * Pairs a key and a name with a list of tag display items as one group.
 */
package com.jaltabex.lxy.initprofile

data class SocialTagGroupDisplay(
    val key: String,
    val name: String,
    val items: List<SocialTagItemDisplay>,
)
