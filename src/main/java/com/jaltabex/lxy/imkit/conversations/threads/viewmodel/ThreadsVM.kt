package com.jaltabex.lxy.imkit.conversations.threads.viewmodel

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ActivityBanner

/**
 * True when any one field matches; a null banner matches only when either url is null.
 */
fun ActivityBanner.sameItem(banner: ActivityBanner?) = bannerUrl == banner?.bannerUrl
        || (banner != null
        && isShow == banner.isShow)
        || (banner != null
        && bannerHideTs == banner.bannerHideTs)
        || actionUrl == banner?.actionUrl
