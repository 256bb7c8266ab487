/*
 * Lets the user compose a post from text, photos or one video, and an optional location, then
 * queues it as a draft and closes. The companion starters build the launch intent. onCreate reads
 * the editable and aigc flags and the launch source, wires the views, and then loads any media
 * passed in. mediaList is the shared state: the picker result, the preview browsers, each new
 * StrollPhotoAdapter and enqueuePublishTask all read or change it. Location runs from a permission
 * request to LocationProvider to onLocationReceived, which sets the flags that updateLocationText
 * turns into display text; onResume may start this automatically.
 */
package com.jaltabex.lxy.stroll.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.media3.datasource.DefaultDataSource
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.adapter.IBrowserAdapter
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.model.MediaType
import com.jaltabex.lxy.gallery.browser.overlay.EmptyMediaOverlayFragment
import com.jaltabex.lxy.gallery.browser.overlay.EmptyMediaVideoOverlayFragment
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerById
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.location.LocationEx
import com.jaltabex.lxy.location.LocationProvider
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.StrollActivity
import com.jaltabex.lxy.stroll.databinding.ActivityStrollPublishBinding
import com.jaltabex.lxy.stroll.event.StrollSwitchToExploreTabEvent
import com.jaltabex.lxy.stroll.widget.StrollTabLayout
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.LocationSelectDialog
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.ClickGuard
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.ItemInfo
import unnamed.LocationListener2
import unnamed.CustomToast
import java.util.UUID

/**
 * Implements LocationListener2 so that it can register itself with the LocationProvider in
 * startLocation; it unregisters in onDestroy.
 */
class StrollPublishActivity : BaseActionBarActivity(), LocationListener2 {

    companion object {
        const val KEY_PUBLISH_PICTURES = "key_publish_pictures"
        const val KEY_PUBLISH_VIDEO = "key_publish_video"
        const val KEY_AIGC_FLAG = "key_aigc_flag"
        const val KEY_NEED_BACK_TO_STROLL = "KEY_NEED_BACK_TO_STROLL"
        const val KEY_PUBLISH_TASK_ID = "key_publish_task_id"
        const val KEY_PUBLISH_LAUNCH_SOURCE = "key_publish_launch_source"
        const val KEY_PUBLISH_RESULT = "key_publish_result"
        const val KEY_PUBLISH_PICTURES_EDITABLE = "key_publish_pictures_editable"

        private const val PHOTO_COLUMN_COUNT = 3
        private const val PHOTO_SPACING_DP = 5f

        /**
         * 跳转到发布动态页面
         * @param picEditable 当前传入的图片是否可进行编辑操作 true: 可操作 false: 仅供查看
         * 默认为true
         */
        fun start(
            context: Context,
            pictures: ArrayList<MediaItem>? = null,
            video: MediaItem? = null,
            aigc: Int = 0,
            picEditable: Boolean = true
        ) {
            // Tags the launch as STROLL_FEED and uses startActivity, so nothing is returned to the
            // caller.
            val intent = StrollPublishIntentFactory.create(
                context = context,
                pictures = pictures,
                video = video,
                aigc = aigc,
                picEditable = picEditable,
                launchSource = StrollPublishLaunchSource.STROLL_FEED
            )
            context.startActivity(intent)
        }

        /**
         * 通过 launcher 跳转到发布动态页面并接收发布结果
         */
        fun startForResult(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            pictures: ArrayList<MediaItem>? = null,
            video: MediaItem? = null,
            aigc: Int = 0,
            picEditable: Boolean = true,
            needBackToStroll: Boolean = false
        ) {
            // Tags the launch as PROFILE. On publish, enqueuePublishTask returns RESULT_OK with
            // the task id and the source name to this launcher.
            val intent = StrollPublishIntentFactory.create(
                context = context,
                pictures = pictures,
                video = video,
                aigc = aigc,
                picEditable = picEditable,
                launchSource = StrollPublishLaunchSource.PROFILE,
                needBackToStroll = needBackToStroll
            )
            launcher.launch(intent)
        }

        fun startFromScheme(context: Context) {
            // Sets only needBackToStroll, so whenever this screen finishes, finish() opens
            // StrollActivity on the explore tab.
            val intent = StrollPublishIntentFactory.create(
                context = context,
                needBackToStroll = true
            )
            context.startActivity(intent)
        }
    }

    /**
     * Returned by getPageId.
     */
    private val pageId = 1811
    private lateinit var binding: ActivityStrollPublishBinding
    private var photoAdapter: StrollPhotoAdapter? = null

    private var locationClient: LocationProvider? = null
    private var myLocation: LocationEx? = null
    private var chooseLocation: LocationEx? = null
    private var locationDialog: LocationSelectDialog? = null
    private var isHideLocation = false
    private var aigc = 0
    /**
     * Holds either photos or a single video, never a mix; the picker callback and loadInitialMedia
     * pick the layout from the first item. Each StrollPhotoAdapter receives it as originData.
     */
    internal val mediaList = ArrayList<MediaItem>()
    /**
     * Read from the intent, defaulting to true. It controls grid dragging, the drag hint, the
     * title, and the extras passed to the media browser.
     */
    private var mediaEditable = true
    /**
     * While true, taps on the location row are ignored until onLocationReceived clears it.
     */
    private var isLocating = false
    /**
     * Decides whether a tap on the location row opens the selection dialog (true) or retries
     * locating (false).
     */
    private var locateSuccess = false
    private var hasAttemptedLocate = false
    private var launchSource = StrollPublishLaunchSource.STROLL_FEED
    private val locationTextView by lazy {
        binding.tvPublishLocation
    }
    /**
     * Set to 1 after an automatic fix, or to the type the dialog returns. It is passed to
     * resolveSelectedPoiName.
     */
    private var currentLocationType = 2
    /**
     * Set to an empty string when the user hides the location.
     */
    private var poiName: String = ""

    /**
     * Requests the storage permission, then opens the picker with room for 9 minus the current
     * count; with 4 photos already added, it asks for at most 5. The second argument becomes 1
     * once any media is present.
     */
    private fun addPhoto() {
        PermissionRequest(this)
            .permission(
                PermissionType.WRITE_SDCARD,
                PermissionUsage.CHAT_SEND_IMAGE
            )
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    getAppManager().mediaPick.startMediaPickActivity(
                        9 - mediaList.count(),
                        if (mediaList.isNotEmpty()) 1 else 0,
                        0,
                        "from_moment",
                        launcher
                    )
                }
            })
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as AndroidX
     * requires. A missing or empty "select_picture" list leaves the screen unchanged.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            if (it.data?.getParcelableArrayListExtra<MediaItem>("select_picture") == null) return@registerForActivityResult
            val mediaList = it.data!!.getParcelableArrayListExtra<MediaItem>("select_picture")
            if (mediaList!!.isEmpty()) return@registerForActivityResult

            // Swaps in edited file paths before the items join mediaList, so the grid and the
            // draft both use the edited files.
            updateEditedImagePaths(mediaList)
            this.mediaList.addAll(mediaList)
            // mimeType 1 为视频
            if (mediaList[0].mimeType == 1) {
                configVideo()
            } else {
                configGridAdapter()
                updateDragHints()
            }
        }
    }

    /**
     * Cover falls back from thumbnailPath to localPath to fileFullPath, and source falls back from
     * localPath to fileFullPath. For example, with an empty thumbnail and localPath "/a.jpg", both
     * cover and source become "/a.jpg". mimeType 0 is a photo; any other value is a video.
     */
    private fun buildBrowserMediaItem(mediaItem: MediaItem): BrowserMediaItem {
        val thumb = mediaItem.thumbnailPath.takeIf { !it.isNullOrEmpty() } ?: mediaItem.localPath
        val cover = thumb.takeIf { !it.isNullOrEmpty() } ?: mediaItem.fileFullPath
        val source = mediaItem.localPath.takeIf { !it.isNullOrEmpty() } ?: mediaItem.fileFullPath

        return BrowserMediaItem(
            mediaType = if (mediaItem.mimeType == 0) {
                MediaType.MEDIA_TYPE_PHOTO
            } else {
                MediaType.MEDIA_TYPE_VIDEO
            },
            coverUrl = cover,
            sourceUrl = source
        )
    }

    private fun calculatePhotoItemSize(): Int {
        val screenWidth = resources.displayMetrics.widthPixels
        // Uses the grid view's own width once it has been laid out (width > 0). Before that, it
        // estimates the width as the screen width minus lytPic's left and right padding.
        val gridWidth = (screenWidth - binding.lytPic.paddingLeft - binding.lytPic.paddingRight)
            .takeIf { binding.gridview.width > 0 }
            ?.let { binding.gridview.width }
            ?: (screenWidth - binding.lytPic.paddingLeft - binding.lytPic.paddingRight)
        val spacing = getPhotoSpacing()
        val totalSpacing = spacing * (PHOTO_COLUMN_COUNT - 1)
        // Example: a grid 1080px wide with 15px spacing gives (1080 - 2*15) / 3 = 350. The result
        // is at least 1 so that a narrow or unmeasured grid never yields a zero or negative size.
        return ((gridWidth - totalSpacing) / PHOTO_COLUMN_COUNT).coerceAtLeast(1)
    }

    private fun getPhotoSpacing(): Int {
        return DisplayUtils2.dp2px(this, PHOTO_SPACING_DP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollPublishBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // The flags are read before initViews because initViews already uses mediaEditable, for
        // the title and for setDrag. Media is loaded only after the listeners are wired.
        mediaEditable = intent?.getBooleanExtra(KEY_PUBLISH_PICTURES_EDITABLE, true) ?: true
        aigc = intent?.getIntExtra(KEY_AIGC_FLAG, 0) ?: 0
        launchSource = resolveLaunchSource()
        initViews()
        loadInitialMedia()
    }

    private fun initViews() {
        configToolbarTitle()
        binding.tvClosePublish.setOnClickListener {
            // May open StrollActivity first, through the finish override.
            finish()
        }
        binding.btnSendPublish.setOnClickListener {
            // Drops rapid repeat taps and taps while disabled. The text is trimmed and may be
            // empty; the media check happens in enqueuePublishTask.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (!binding.btnSendPublish.isEnabled) {
                return@setOnClickListener
            }
            val text = binding.edtPublishText.text?.toString()?.trim().orEmpty()
            enqueuePublishTask(text)
        }
        binding.emojiView.setInputBox(binding.edtPublishText)
        binding.gridview.setDrag(mediaEditable)

        // Cells whose adapter item is not a MediaItem are ignored. An item with mimeType 1 acts as
        // the add entry and opens the picker. Any other item opens the image preview at that
        // position, using its img_photo view as the transition cover.
        binding.gridview.setOnItemClickListener { parent, view, position, _ ->
            val clickItem = parent?.adapter?.getItem(position) as? MediaItem
                ?: return@setOnItemClickListener
            if (clickItem.mimeType == 1) {
                addPhoto()
            } else {
                if (view != null) {
                    view.findViewById<View>(R.id.img_photo)?.let {
                        openImagePreview(coverView = it, startIndex = position)
                    }
                }
            }
        }

        // The first drag of an image hides the drag hint, but only in editable mode.
        binding.gridview.setImgMoveListener {
            if (binding.imgDragHints.visibility == View.VISIBLE && mediaEditable) {
                binding.imgDragHints.visibility = View.GONE
            }
        }
        binding.cancelImgHintIcon.setOnClickListener {
            binding.imgDragHints.visibility = View.GONE
        }

        val submissionPreRadius = 7
        // Converts 7dp to pixels, truncating; at density 2.75 this gives 19px for both corner
        // radii.
        val roundRadiusInDp = (submissionPreRadius * resources.displayMetrics.density).toInt()
        // 3: 圆角矩形
        binding.publishVideoCover.changeShapeType(3)
        binding.publishVideoCover.setDegreeForRoundRectangle(roundRadiusInDp, roundRadiusInDp)

        // Deleting the video clears the whole list and falls back to an empty photo grid.
        binding.publishVideoDel.setOnClickListener {
            mediaList.clear()
            configGridAdapter()
            updateDragHints()
        }
        binding.publishVideoContainer.setOnClickListener {
            openVideoPreview()
        }
        binding.publishVideoCover.setOnClickListener {
            openVideoPreview()
        }

        // Ignored while locating. After a successful fix a tap opens the picker dialog; otherwise
        // it starts locating again.
        binding.locationLayout.setOnClickListener {
            if (isLocating) return@setOnClickListener
            if (locateSuccess) {
                showLocationDialog()
            } else {
                startLocation()
            }
        }
        updateLocationText()
        updatePublishButtonState()
    }

    private fun openImagePreview(coverView: View, startIndex: Int) {
        // Writes each browser item's id into selectTime, which links the browser entries back to
        // mediaList for removal and cover lookup.
        val source = mediaList.map { item ->
            buildBrowserMediaItem(item).also {
                item.selectTime = it.id
            }
        }.toMutableList()

        MediaBrowser.with(this)
            .setCustomAdapter(object : IBrowserAdapter {
                override fun getItem(position: Int): BrowserMediaItem? = source.getOrNull(position)
                override fun getItemCount(): Int = source.size

                // Keeps only the mediaList entries whose selectTime still matches a remaining
                // browser item, which preserves their order, then rebuilds the grid.
                override fun onItemRemoved(data: BrowserMediaItem) {
                    source.remove(data)
                    val selectedTimes = source.map { it.id }.toSet()
                    val filtered = mediaList.filter { it.selectTime in selectedTimes }
                    mediaList.clear()
                    mediaList.addAll(filtered)
                    configGridAdapter()
                    updateDragHints()
                }
            })
            .startPos(startIndex)
            .mediaBrowserClazz(StrollPublishMediaBrowserActivity::class.java)
            .overlayClazz(EmptyMediaOverlayFragment::class.java)
            .disableLongClickMenu()
            .disableIndicator()
            .extras(bundleOf(KEY_PUBLISH_PICTURES_EDITABLE to mediaEditable))
            .roundedRadius(8.0f)
            .bindCoverTracker(object : ICoverTrackerById {
                override fun findCoverById(id: Long): View? {
                    // With no matching item, no cover view is returned. The tapped index reuses
                    // the view that was tapped; other indices look up the grid child at that
                    // index.
                    val targetIndex = mediaList.indexOfFirst { it.selectTime == id }
                    if (targetIndex < 0) return null
                    return if (targetIndex == startIndex) {
                        coverView
                    } else {
                        binding.gridview.getChildAt(targetIndex)?.findViewById(R.id.img_photo)
                    }
                }
            })
            .open()
    }

    private fun openVideoPreview() {
        // Unlike buildBrowserMediaItem, the cover falls back from thumbnailPath to localThumbPath.
        val source = mediaList.map { item ->
            BrowserMediaItem(
                mediaType = if (item.mimeType == 0) {
                    MediaType.MEDIA_TYPE_PHOTO
                } else {
                    MediaType.MEDIA_TYPE_VIDEO
                },
                coverUrl = if (!item.thumbnailPath.isNullOrEmpty()) item.thumbnailPath else item.localThumbPath,
                sourceUrl = if (!item.localPath.isNullOrEmpty()) item.localPath else item.fileFullPath
            ).also {
                item.selectTime = it.id
            }
        }.toMutableList()

        MediaBrowser.with(this)
            .disableLongClickMenu()
            .mediaBrowserClazz(StrollPublishMediaBrowserActivity::class.java)
            .overlayClazz(EmptyMediaVideoOverlayFragment::class.java)
            .extras(bundleOf(KEY_PUBLISH_PICTURES_EDITABLE to mediaEditable))
            .setCustomAdapter(object : IBrowserAdapter {
                override fun getItem(position: Int): BrowserMediaItem? = source.getOrNull(position)
                override fun getItemCount(): Int = source.size

                // Removing the video in the browser empties mediaList entirely and shows the empty
                // photo grid.
                override fun onItemRemoved(data: BrowserMediaItem) {
                    source.remove(data)
                    mediaList.clear()
                    configGridAdapter()
                    updateDragHints()
                }
            })
            .dataSourceFactory(
                DefaultDataSource.Factory(
                    applicationContext
                )
            )
            .roundedRadius(8.0f)
            .bindCoverTracker(object : ICoverTrackerByPos {
                // Only position 0 has a transition cover, the video thumbnail on this screen.
                override fun findCoverByPos(pos: Int): View? {
                    return if (pos == 0) {
                        binding.publishVideoCover
                    } else {
                        null
                    }
                }
            })
            .open()
    }

    /**
     * A missing extra, or a name that valueOf rejects with an exception, falls back to
     * STROLL_FEED.
     */
    private fun resolveLaunchSource(): StrollPublishLaunchSource {
        val rawValue = intent?.getStringExtra(KEY_PUBLISH_LAUNCH_SOURCE) ?: return StrollPublishLaunchSource.STROLL_FEED
        return runCatching { StrollPublishLaunchSource.valueOf(rawValue) }
            .getOrDefault(StrollPublishLaunchSource.STROLL_FEED)
    }

    private fun configToolbarTitle() {
        // The share title is shown only when the pictures are view-only.
        binding.tvTitlePublish.visibility = if (!mediaEditable) View.VISIBLE else View.GONE
        if (binding.tvTitlePublish.visibility == View.VISIBLE) {
            binding.tvTitlePublish.text = getString(R.string.stroll_publish_share_title)
        }
    }

    /**
     * Builds a new adapter on each call, shows the photo area and hides the video area. The item
     * size is computed now, then again after layout through post, because the grid width can be 0
     * before the first layout pass.
     */
    internal fun configGridAdapter() {
        val spacing = getPhotoSpacing()
        binding.gridview.apply {
            horizontalSpacing = spacing
            verticalSpacing = spacing
        }
        photoAdapter = StrollPhotoAdapter(
            context = this,
            originData = mediaList,
            isEditable = mediaEditable,
            itemSize = calculatePhotoItemSize()
        ).also {
            // Any change made by the adapter refreshes the drag hint and the publish button.
            it.setOnChangeListener {
                updateDragHints()
                updatePublishButtonState()
            }
        }
        binding.gridview.adapter = photoAdapter
        binding.lytPic.visibility = View.VISIBLE
        binding.publishVideoContainer.visibility = View.GONE
        binding.gridview.post {
            photoAdapter?.updateItemSize(calculatePhotoItemSize())
        }
        updatePublishButtonState()
    }

    private fun configVideo() {
        // Shows the video area only when the first item is a video; otherwise both areas are
        // hidden. The cover is loaded from localThumbPath.
        if (mediaList.isNotEmpty() && mediaList[0].mimeType == 1) {
            binding.publishVideoContainer.visibility = View.VISIBLE
            binding.lytPic.visibility = View.GONE

            ImageLoader2.with(this)
                .load(mediaList[0].localThumbPath)
                .centerCrop()
                .into(binding.publishVideoCover)
        } else {
            binding.publishVideoContainer.visibility = View.GONE
            binding.lytPic.visibility = View.GONE
        }

        updatePublishButtonState()
    }

    private fun loadInitialMedia() {
        val initialPictures = intent?.getParcelableArrayListExtra<MediaItem>(KEY_PUBLISH_PICTURES)
        val video = intent?.getParcelableExtra<MediaItem>(KEY_PUBLISH_VIDEO)
        // A video extra takes priority over pictures. With neither, an empty grid is shown.
        if (video != null) {
            mediaList.clear()
            mediaList.add(video)
            configVideo()
            return
        }

        if (initialPictures != null && initialPictures.isNotEmpty()) {
            mediaList.clear()
            updateEditedImagePaths(initialPictures)
            mediaList.addAll(initialPictures)
            configGridAdapter()
            updateDragHints()
            return
        }

        configGridAdapter()
    }

    /**
     * Changes the items in place: a non-empty editedImagePath replaces fileFullPath.
     */
    private fun updateEditedImagePaths(mediaItems: List<MediaItem>) {
        mediaItems.forEach { item ->
            if (!item.editedImagePath.isNullOrEmpty()) {
                item.fileFullPath = item.editedImagePath
            }
        }
    }

    private fun enqueuePublishTask(content: String) {
        // Refuses to publish with no media, showing a toast instead.
        if (mediaList.isEmpty()) {
            CustomToast.makeBottomCharSequence(this, "请添加图片/视频后发布", Toast.LENGTH_SHORT).show()
            return
        }
        // Each item is snapshotted into the draft, whose task id is a random UUID. The preview
        // comes from the first item. The location is built from the chosen location, poiName and
        // the hide flag.
        val snapshots = mediaList.map(::buildPublishMediaSnapshot)
        val draft = StrollPublishDraft(
            taskId = UUID.randomUUID().toString(),
            content = content,
            mediaList = snapshots,
            aigc = aigc,
            location = StrollPublishLocationHelper.buildRequestLocation(
                chooseLocation = chooseLocation,
                poiName = poiName,
                isHideLocation = isHideLocation
            ),
            previewPath = resolvePublishPreviewPath(mediaList[0]),
            createdAtMillis = System.currentTimeMillis(),
            launchSource = launchSource
        )
        // Queues the draft, asks the stroll screen to switch to the explore tab, and sets the
        // result before finish so the launcher receives the task id and source.
        StrollPublishTaskManager.enqueue(draft)
        switchToStrollExploreTab()
        val result = Intent().apply {
            putExtra(KEY_PUBLISH_TASK_ID, draft.taskId)
            putExtra(KEY_PUBLISH_LAUNCH_SOURCE, draft.launchSource.name)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun switchToStrollExploreTab() {
        EventBusHelper.getInstance().post(StrollSwitchToExploreTabEvent())
    }

    private fun showLocationDialog() {
        // A dialog that is already showing is not opened again.
        if (locationDialog?.isShowing == true) return
        locationDialog = LocationSelectDialog(this, myLocation, object : LocationSelectDialog.OnLocationSelectListener {
            override fun onLocationSelected(locationEx: LocationSelectDialog.SelectedLocation) {
                // Picking a location clears the hide flag and derives poiName from the selected
                // type.
                isHideLocation = false
                chooseLocation = locationEx.location
                currentLocationType = locationEx.locationType
                poiName = StrollPublishLocationHelper.resolveSelectedPoiName(
                    locationType = currentLocationType,
                    locationEx = chooseLocation
                )
                updateLocationText()
            }

            override fun hideLocation() {
                // Hiding keeps chooseLocation but clears poiName. The hide flag is passed to
                // buildRequestLocation when publishing.
                isHideLocation = true
                poiName = ""
                updateLocationText()
            }
        }).also {
            it.show()
        }
    }

    private fun startLocation() {
        PermissionRequest(this).permission(PermissionType.LOCATION, PermissionUsage.STORY_LOCATION_INFO)
            .request(object : PermissionCallback() {
                override fun onGranted() {
                    // The provider is created once with the application context, and this activity
                    // is registered as its listener.
                    if (locationClient == null) {
                        locationClient = LocationProvider.create(getAppShared().application, null).also {
                            it?.addListener(this@StrollPublishActivity)
                        }
                    }
                    // The flags are set before start so that the text shows the locating state and
                    // taps are blocked until the callback arrives.
                    hasAttemptedLocate = true
                    isLocating = true
                    updateLocationText()
                    locationClient?.start()
                }
            })
    }

    override fun onLocationReceived(loc: LocationEx?, errorCode: Int, errorInfo: String?) {
        // A null location leaves locateSuccess false, so the next tap retries. A fix copies
        // realCityName into city and becomes the selected location with type 1.
        isLocating = false
        locateSuccess = loc != null
        if (loc != null) {
            myLocation = loc
            loc.city = loc.realCityName
            chooseLocation = loc
            currentLocationType = 1
            poiName = StrollPublishLocationHelper.resolveSelectedPoiName(
                locationType = currentLocationType,
                locationEx = loc
            )
            updateLocationText()
        } else {
            updateLocationText()
        }
    }

    /**
     * Search results are not used on this screen.
     */
    override fun onLocationSearchResultGot(
        total: Int,
        locationList: MutableList<LocationEx>?,
        suggestion: ItemInfo?
    ) {
    }

    /**
     * Reverse-geocode results are not used on this screen.
     */
    override fun onRegeocodeSearched(address: String?) {}

    override fun getPageId(): Int {
        return pageId
    }

    override fun onResume() {
        super.onResume()
        // Permission is checked on every resume, because it may have been granted outside the app.
        // Without it, only the location text is refreshed.
        val hasLocationPermission = getAppManager().permission
            .hasSelfPermissions(*PermissionType.LOCATION.permissionList)
        if (StrollPublishLocationHelper.shouldAutoStartLocation(
                hasLocationPermission = hasLocationPermission,
                locateSuccess = locateSuccess,
                isLocating = isLocating
            )
        ) {
            startLocation()
        } else if (!hasLocationPermission) {
            updateLocationText()
        }
    }

    internal fun updateDragHints() {
        // The hint shows only in editable mode and when the adapter reports more than 2 items; 3
        // items show it and 2 hide it.
        binding.imgDragHints.visibility =
            if (mediaEditable && (photoAdapter?.count ?: 0) > 2) View.VISIBLE else View.GONE
    }

    private fun updateLocationText() {
        val hasLocationPermission = getAppManager().permission
            .hasSelfPermissions(*PermissionType.LOCATION.permissionList)
        // The text is derived entirely from poiName and the location flags.
        locationTextView.text = StrollPublishLocationHelper.resolveDisplayText(
            poiName = poiName,
            isHideLocation = isHideLocation,
            isLocating = isLocating,
            hasLocationPermission = hasLocationPermission,
            locateSuccess = locateSuccess,
            hasAttemptedLocate = hasAttemptedLocate
        )
    }

    private fun updatePublishButtonState() {
        // Enabled or disabled from the media count alone.
        binding.btnSendPublish.isEnabled = StrollPublishLocationHelper.canPublish(mediaList.size)
    }

    override fun finish() {
        // Applies to every way this screen closes, including close and publish. When the extra is
        // set, StrollActivity opens on the explore tab first.
        if (intent?.getBooleanExtra(KEY_NEED_BACK_TO_STROLL, false) == true) {
            StrollActivity.start(this, StrollTabLayout.MainTab.EXPLORE)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters and stops the provider so that no further callbacks reach this destroyed
        // activity.
        locationClient?.removeListener(this)
        locationClient?.stop()
        locationClient = null
    }
}
