/*
 * The bundle key under which StoryTabViewModel stores and reads its StoryFromType.
 */
@file:JvmName("StoryTabViewModelKt")

package com.jaltabex.lxy.story.tab

const val EXTRA_FROM = "extra_from"
