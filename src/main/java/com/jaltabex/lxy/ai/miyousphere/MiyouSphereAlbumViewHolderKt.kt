/*
 * Extension checks on MiyouAlbum: status 1 means unlocked, and resType 2 means video.
 */
@file:JvmName("MiyouSphereAlbumViewHolderKt")

package com.jaltabex.lxy.ai.miyousphere

import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbum

fun MiyouAlbum.isUnlocked(): Boolean = status == 1

fun MiyouAlbum.isVideo() = resType == 2
