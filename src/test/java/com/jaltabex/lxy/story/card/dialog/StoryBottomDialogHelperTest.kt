package com.jaltabex.lxy.story.card.dialog

import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.jaltabex.backend.AppRun
import com.jaltabex.backend.LocalBackend
import com.jaltabex.jni.ShadowEncrypt
import com.jaltabex.jni.ShadowMessage
import com.jaltabex.lxy.core.AppBinding
import com.jaltabex.lxy.moments.MomentsPublishTest
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * The story grid of a user's bottom sheet: the user's outbox, paged from the server.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [ShadowEncrypt::class, ShadowMessage::class],
        instrumentedPackages = ["com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"])
class StoryBottomDialogHelperTest {
    companion object {
        private lateinit var backend: LocalBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = LocalBackend.start()
        }
    }

    @After
    fun endProcess() {
        AppBinding.release()
    }

    @Test
    fun aRefreshLoadsTheUsersStoriesAgain() {
        val me = MomentsPublishTest.signIn(backend, "13700150311")
        backend.moments.addStory(me, "First light")
        val grid = object : PagingDataPresenter<StoryCardData>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<StoryCardData>) {}
        }
        var failure: Throwable? = null
        val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, e -> failure = e })
        scope.launch {
            StoryBottomDialogHelper(StoryCardData(StoryCardType.Normal, 0, uid = me)).getStoryList().collectLatest { grid.collectFrom(it) }
        }
        AppRun.until("first page") { grid.size == 1 }

        backend.moments.addStory(me, "Second light")
        grid.refresh()
        AppRun.until("refreshed") { failure != null || grid.size == 2 }
        scope.cancel()
        assertNull(failure)
        assertEquals(2, grid.size)
    }
}
