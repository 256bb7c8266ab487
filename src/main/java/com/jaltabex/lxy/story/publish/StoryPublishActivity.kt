/*
 * Loads a picture into Compose state with Coil, and drives the story publish screen from intent
 * extras to upload. The activity reads the capture path and flags lazily from the intent, then
 * previews the file with a looping ExoPlayer or StoryImage. Mute, words, topic and menu visibility
 * live in StoryPublishViewModel LiveData: click and text listeners write it, and observers push it
 * back to the views. Publishing snapshots that state into a Story, hands it to
 * StoryPublishManager, and handles the callbacks on the UI thread, where the publishing flag is
 * cleared.
 */
package com.jaltabex.lxy.story.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.lxy.api.generate.all.api.bff.story.StoryMedia
import com.jaltabex.lxy.api.generate.all.api.bff.storyTopic.StoryTopic
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.story.data.StoryTopicBean
import com.jaltabex.lxy.story.databinding.ActivityStoryPublishBinding
import com.jaltabex.lxy.story.event.StoryPublishEvent
import com.jaltabex.lxy.story.topic.RecommendTopicAdapter
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import kotlinx.coroutines.launch
import unnamed.ToastHelper

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.transformations
import coil3.request.SuccessResult
import coil3.toBitmap
import com.jaltabex.lxy.glide.transform.BlurTransformation

/**
 * Draws nothing until a load succeeds; errors and cancellations leave the area blank.
 */
@Composable
fun StoryImage(
    modifier: Modifier = Modifier,
    data: Any?,
    blur:Boolean = false,
    imageScale: ContentScale
) {
    val context = LocalContext.current
    // remember keeps the bitmap across recompositions; it stays null until onSuccess fills it.
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }

    // The key never changes, so the load runs once when StoryImage enters composition and is not
    // repeated if data or blur later change.
    LaunchedEffect(null) {
        // Hardware bitmaps keep pixels only in GPU memory; turning them off yields a software
        // bitmap that the blur transformation and toBitmap can read.
        val request = ImageRequest.Builder(context).data(data).allowHardware(false).apply {
            if (blur) {
                transformations(
                    BlurTransformation(
                        context = context,
                        radius = 25f,
                        sampling = 3f,
                    )
                )
            }
        }.listener(object: ImageRequest.Listener {
            // Start, cancel and error are ignored, so only success changes what is shown.
            override fun onCancel(request: ImageRequest) {

            }

            override fun onError(request: ImageRequest, result: ErrorResult) {

            }

            override fun onStart(request: ImageRequest) {

            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                // Writing the state triggers a recomposition that shows the image.
                bitmap.value = result.image.toBitmap()
            }

        }).build()

        // execute suspends inside the effect's coroutine, so leaving composition cancels an
        // unfinished load.
        ImageLoader(context).execute(request)
    }

    bitmap.value?.let { bitmap ->
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = modifier,
            contentScale = imageScale
        )
    }
}

/**
 * The step after capture: previews the taken photo or video (with the second, front-camera photo
 * of a two-sided capture), lets the user add words, pick a topic, mute the video, and publishes
 * the story. On success the result is OK and the published story is posted as a StoryPublishEvent.
 */
class StoryPublishActivity : FrameworkBaseActivity() {

    /**
     * Story and media use separate codes: a video story is type 2 while its video media is type 1.
     */
    companion object {
        private const val STORY_TYPE_IMAGE = 1
        private const val STORY_TYPE_VIDEO = 2
        private const val MEDIA_TYPE_IMAGE = 0
        private const val MEDIA_TYPE_VIDEO = 1
    }

    private lateinit var binding: ActivityStoryPublishBinding

    /**
     * Each extra is read from the intent on first access; onCreate checks filePath before any code
     * dereferences it.
     */
    private val isVideo by lazy { intent.getBooleanExtra("key_is_video", false) }
    private val filePath by lazy { intent.getStringExtra("key_file_path") }
    private val secondImagePath by lazy { intent.getStringExtra("key_second_image_path") }
    private val isRecord by lazy { intent.getBooleanExtra("key_is_record", false) }
    private val fromMomentPublish by lazy { intent.getBooleanExtra("key_moment_publish", false) }

    /**
     * A custom factory is needed to pass fromMomentPublish; ViewModelProvider hands back the
     * existing instance on recreation, so the factory runs only for the first creation.
     */
    private val viewModel: StoryPublishViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // A story published from the moments entry is visible to friends only.
                return StoryPublishViewModel(fromMomentPublish) as T
            }
        }).get(StoryPublishViewModel::class.java)
    }

    /**
     * Only a video preview creates a player; for an image it stays null and every player?. call
     * does nothing.
     */
    private var player: ExoPlayer? = null
    /**
     * Remembered so buildStory can send the picked topic's id, but only while the current text
     * still equals it.
     */
    private var selectedTopic: StoryTopicBean? = null
    /**
     * Blocks repeat taps on next and keeps onResume from restarting the preview during upload.
     */
    private var publishing = false

    private val topicAdapter by lazy {
        // Setting the topic LiveData does not write into etTopicEdit, so its listener does not
        // fire and selectedTopic survives.
        RecommendTopicAdapter { topic ->
            selectedTopic = topic
            viewModel.liveDataCurrentTopic.value = topic.topicText
            viewModel.liveDataShowEditTopic.value = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoryPublishBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Nothing to publish without the captured file.
        if (filePath.isNullOrEmpty()) {
            finish()
            return
        }
        // A preset topic has no selectedTopic, so it is published with id 0.
        intent.getStringExtra("key_topic_text")?.takeIf { it.isNotEmpty() }?.let {
            viewModel.liveDataCurrentTopic.value = it
        }
        // The observer registered in observe() receives this value once the activity starts,
        // applying mute to the player and icon.
        viewModel.liveDataIsMute.value = intent.getBooleanExtra("key_is_mute", false)
        // initPreview runs before observe, so the player already exists when the mute observer
        // first fires.
        initPreview()
        initMenus()
        observe()
        loadRecommendTopics()
    }

    private fun initPreview() {
        if (isVideo) {
            binding.publishComposeView.visibility = View.GONE
            binding.publishPlayerView.visibility = View.VISIBLE
            val exoPlayer = ExoPlayer.Builder(this).build().apply {
                // The clip loops, and prepare with playWhenReady starts it without a tap.
                repeatMode = Player.REPEAT_MODE_ONE
                setMediaItem(MediaItem.fromUri(filePath!!))
                prepare()
                playWhenReady = true
            }
            player = exoPlayer
            binding.publishPlayerView.player = exoPlayer
        } else {
            binding.publishPlayerView.visibility = View.GONE
            binding.publishComposeView.visibility = View.VISIBLE
            // Read into a local once, so the composable receives a plain String.
            val path = filePath
            binding.publishComposeView.setContent {
                StoryImage(
                    modifier = Modifier.fillMaxSize(),
                    data = path,
                    imageScale = ContentScale.Crop
                )
            }
        }
        // Muting applies to a video only.
        binding.blurEditMute.visibility = if (isVideo) View.VISIBLE else View.GONE
    }

    private fun initMenus() {
        binding.back.setOnClickListener { finish() }
        binding.ivEditMute.setOnClickListener {
            // "!= true" treats a null value as off, so the first tap from an unset state turns
            // mute on.
            viewModel.liveDataIsMute.value = viewModel.liveDataIsMute.value != true
        }
        binding.ivEditWords.setOnClickListener {
            viewModel.liveDataShowWordsMenu.value = viewModel.liveDataShowWordsMenu.value != true
        }
        binding.ivEditTopic.setOnClickListener {
            viewModel.liveDataShowEditTopic.value = viewModel.liveDataShowEditTopic.value != true
        }
        binding.etInputWords.doAfterTextChanged {
            viewModel.liveDataWordsCurrentWords.value = it?.toString().orEmpty()
        }
        // Fires on every edit, including clearing the field, which also drops the topic's id.
        binding.etTopicEdit.doAfterTextChanged {
            // A typed topic replaces a picked one.
            selectedTopic = null
            viewModel.liveDataCurrentTopic.value = it?.toString().orEmpty()
        }
        binding.rvRecommendTopic.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvRecommendTopic.adapter = topicAdapter
        binding.nextButton.setOnClickListener { publish() }
    }

    private fun observe() {
        viewModel.liveDataIsMute.observe(this) { mute ->
            player?.volume = if (mute == true) 0f else 1f
            binding.ivEditMute.isSelected = mute == true
        }
        viewModel.liveDataShowWordsMenu.observe(this) { show ->
            binding.editWordsMenuLayout.visibility = if (show == true) View.VISIBLE else View.GONE
            binding.ivEditWords.isSelected = show == true
        }
        viewModel.liveDataShowEditTopic.observe(this) { show ->
            binding.topicEditLayout.visibility = if (show == true) View.VISIBLE else View.GONE
            binding.ivEditTopic.isSelected = show == true
        }
        viewModel.liveDataCurrentTopic.observe(this) { topic ->
            binding.tvCurrentTopic.text = if (topic.isNullOrEmpty()) "" else "#$topic"
            binding.tvCurrentTopic.visibility = if (topic.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun loadRecommendTopics() {
        lifecycleScope.launch {
            // Without recommendations the list simply stays empty.
            val list = runCatching { viewModel.loadRecommendTopicList() }.getOrNull() ?: return@launch
            topicAdapter.updateData(list)
        }
    }

    private fun buildStory(): Story {
        // Encoded 1 or 0, and set only on the video media.
        val mute = if (viewModel.liveDataIsMute.value == true) 1 else 0
        val medias = mutableListOf<StoryMedia>()
        medias.add(StoryMedia().apply {
            if (isVideo) {
                type = MEDIA_TYPE_VIDEO
                videoUrl = filePath!!
                this.mute = mute
            } else {
                type = MEDIA_TYPE_IMAGE
                url = filePath!!
            }
        })
        // The front-camera photo of a two-sided capture is the second media.
        secondImagePath?.takeIf { it.isNotEmpty() }?.let { path ->
            medias.add(StoryMedia().apply {
                type = MEDIA_TYPE_IMAGE
                url = path
            })
        }
        // null becomes "", which the check below treats as no topic.
        val topicText = viewModel.liveDataCurrentTopic.value.orEmpty()
        return Story().apply {
            type = if (isVideo) STORY_TYPE_VIDEO else STORY_TYPE_IMAGE
            mediaList = medias
            content = viewModel.liveDataWordsCurrentWords.value.orEmpty()
            // Falls back to 1 when the view model holds no open status.
            openStatus = viewModel.liveDataOpenStatus.value ?: 1
            // 1 when the capture was recorded, otherwise 0.
            publishFrom = if (isRecord) 1 else 0
            if (topicText.isNotEmpty()) {
                topic = StoryTopic().apply {
                    // Picking a topic whose id is 7 keeps 7 only while the current text still
                    // matches it; a typed or preset topic gets 0.
                    id = selectedTopic?.takeIf { it.topicText == topicText }?.id ?: 0L
                    this.topicText = topicText
                }
            }
        }
    }

    private fun publish() {
        if (publishing) return
        publishing = true
        // Paused before uploading; onPublishResult resumes it only on failure.
        player?.pause()
        showBaseProgressBar("正在发布...", false)
        // Built before the coroutine starts, so edits made during upload are not included.
        val story = buildStory()
        lifecycleScope.launch {
            // Both callbacks go through runOnUiThread, so they may arrive on any thread.
            StoryPublishManager.publish(story, object : PublishCallBack {
                override fun onProgress(progress: Int) {
                    runOnUiThread { updateProgressBarMessage("正在发布 $progress%") }
                }

                override fun onResult(result: Boolean, errorMsg: String?, story: Story?) {
                    runOnUiThread { onPublishResult(result, errorMsg, story) }
                }
            })
        }
    }

    private fun onPublishResult(result: Boolean, errorMsg: String?, story: Story?) {
        // Cleared first so that after a failure the user can tap next again.
        publishing = false
        hideBaseProgressBar()
        // On failure the screen stays open with the preview playing again, showing the manager's
        // message or a default one.
        if (!result) {
            ToastHelper.makeBottomCharSequence(applicationContext, errorMsg ?: "发布失败，请稍后再试", Toast.LENGTH_SHORT).show()
            player?.play()
            return
        }
        // storyId falls back to 0 when the callback supplies no story.
        EventBusHelper.getInstance().post(StoryPublishEvent().apply {
            this.story = story
            this.storyId = story?.storyId ?: 0L
        })
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("key_story_id", story?.storyId ?: 0L)
        })
        finish()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Prevents resuming the preview while an upload is in progress.
        if (!publishing) player?.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release frees the decoder; nulling the field makes later player?. calls do nothing.
        player?.release()
        player = null
    }
}
