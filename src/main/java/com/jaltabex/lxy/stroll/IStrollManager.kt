/*
 * Declares the entry points for opening a stroll post, by author, id, type and source, or an
 * author's profile.
 */
package com.jaltabex.lxy.stroll

import android.content.Context

import com.jaltabex.lxy.core.IManager

interface IStrollManager : IManager {
    fun startStrollPost(context: Context, authorId: String, postId: Long, postType: Int, source: String)
    fun startStrollProfile(context: Context, authorId: String)
}
