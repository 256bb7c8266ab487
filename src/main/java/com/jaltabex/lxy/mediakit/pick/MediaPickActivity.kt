package com.jaltabex.lxy.mediakit.pick

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaltabex.lxy.mediapick.IMediaPick
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * Picks photos and/or videos from the device's media store.
 *
 * Extras: extra_key_max_num (how many, default 9), extra_key_mode (IMediaPick.MODE_*: images,
 * videos or both), select_mode_key (IMediaPick.SELECT_MODE_*: several, one, one video),
 * crop_ratio (width / height a picked photo is cut to, centred; 0 keeps it whole), from.
 *
 * Result (RESULT_OK): "select_picture" the picked items, "media_pick_photo_key" the path of the
 * first one (the cut copy when cropped) and "extra_media_item" the first item.
 */
class MediaPickActivity : FrameworkBaseActivity() {

    companion object {
        private const val SPAN_COUNT = 4
        private const val DEFAULT_MAX = 9
    }

    private var maxNum = DEFAULT_MAX
    private var mode = IMediaPick.MODE_VIDEO_AND_IMAGE
    private var selectMode = IMediaPick.SELECT_MODE_MULTIPLE
    private var cropRatio = 0f

    private val items = ArrayList<MediaItem>()
    private val selected = ArrayList<MediaItem>()

    private lateinit var confirmView: TextView
    private lateinit var emptyView: TextView
    private lateinit var listView: RecyclerView

    private val isSingle: Boolean
        get() = selectMode != IMediaPick.SELECT_MODE_MULTIPLE || maxNum <= 1

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.values.any { it }) loadMedia() else showEmpty("没有相册权限")
    }

    override fun getPageId(): Int = 701

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxNum = intent.getIntExtra("extra_key_max_num", DEFAULT_MAX).coerceAtLeast(1)
        mode = intent.getIntExtra("extra_key_mode", IMediaPick.MODE_VIDEO_AND_IMAGE)
        selectMode = intent.getIntExtra("select_mode_key", IMediaPick.SELECT_MODE_MULTIPLE)
        cropRatio = intent.getFloatExtra("crop_ratio", 0f)
        setContentView(buildLayout())
        requestMediaPermission()
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun wantImages(): Boolean = selectMode != IMediaPick.SELECT_MODE_SINGLE_VIDEO &&
            mode != IMediaPick.MODE_VIDEO

    private fun wantVideos(): Boolean = selectMode == IMediaPick.SELECT_MODE_SINGLE_VIDEO ||
            mode == IMediaPick.MODE_VIDEO || mode == IMediaPick.MODE_VIDEO_AND_IMAGE

    private fun buildLayout(): View {
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.BLACK)
            fitsSystemWindows = true
        }
        val bar = FrameLayout(this)
        val back = TextView(this).apply {
            text = "取消"
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), 0, dp(16), 0)
            setOnClickListener { finish() }
        }
        bar.addView(back, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START))
        val title = TextView(this).apply {
            text = when {
                !wantVideos() -> "所有图片"
                !wantImages() -> "所有视频"
                else -> "图片和视频"
            }
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        }
        bar.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        confirmView = TextView(this).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), 0, dp(16), 0)
            visibility = if (isSingle) View.GONE else View.VISIBLE
            setOnClickListener { if (selected.isNotEmpty()) finishWith(ArrayList(selected)) }
        }
        bar.addView(confirmView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        val content = FrameLayout(this)
        listView = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@MediaPickActivity, SPAN_COUNT)
            addItemDecoration(GridItemDecoration(SPAN_COUNT, dp(2)))
            adapter = GridAdapter()
        }
        content.addView(listView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        emptyView = TextView(this).apply {
            setTextColor(Color.GRAY)
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        content.addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        updateConfirm()
        return root
    }

    private fun requestMediaPermission() {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            buildList {
                if (wantImages()) add(Manifest.permission.READ_MEDIA_IMAGES)
                if (wantVideos()) add(Manifest.permission.READ_MEDIA_VIDEO)
            }
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            loadMedia()
        } else {
            permissionLauncher.launch(permissions.toTypedArray())
        }
    }

    private fun loadMedia() {
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) { queryMedia() }
            items.clear()
            items.addAll(loaded)
            listView.adapter?.notifyDataSetChanged()
            if (items.isEmpty()) showEmpty("没有可选的图片或视频") else emptyView.visibility = View.GONE
        }
    }

    private fun showEmpty(text: String) {
        emptyView.text = text
        emptyView.visibility = View.VISIBLE
    }

    /** Newest first, images and videos merged by date. */
    private fun queryMedia(): List<MediaItem> {
        val result = ArrayList<Pair<Long, MediaItem>>()
        if (wantImages()) result.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false))
        if (wantVideos()) result.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true))
        return result.sortedByDescending { it.first }.map { it.second }
    }

    @Suppress("DEPRECATION")
    private fun query(collection: Uri, video: Boolean): List<Pair<Long, MediaItem>> {
        val list = ArrayList<Pair<Long, MediaItem>>()
        val projection = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE
        )
        if (video) projection.add(MediaStore.Video.VideoColumns.DURATION)
        runCatching {
            contentResolver.query(
                collection, projection.toTypedArray(), "${MediaStore.MediaColumns.SIZE} > ?",
                arrayOf("0"), "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val dataCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val dateCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                val widthCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)
                val heightCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)
                val durationCol = if (video) cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION) else -1
                while (cursor.moveToNext()) {
                    val path = cursor.getString(dataCol) ?: continue
                    if (!File(path).exists()) continue
                    val uri = ContentUris.withAppendedId(collection, cursor.getLong(idCol))
                    val item = MediaItem().apply {
                        fileFullPath = path
                        localPath = path
                        thumbnailPath = uri.toString()
                        mimeType = if (video) IMediaPick.MIME_TYPE_VIDEO else IMediaPick.MIME_TYPE_IMAGE
                        width = cursor.getInt(widthCol)
                        height = cursor.getInt(heightCol)
                        if (video) playLength = cursor.getLong(durationCol)
                    }
                    list.add(cursor.getLong(dateCol) to item)
                }
            }
        }
        return list
    }

    private fun onItemClick(position: Int) {
        val item = items.getOrNull(position) ?: return
        if (isSingle) {
            finishWith(arrayListOf(item))
            return
        }
        if (selected.contains(item)) {
            selected.remove(item)
        } else {
            if (selected.size >= maxNum) {
                Toast.makeText(this, "最多只能选择${maxNum}个", Toast.LENGTH_SHORT).show()
                return
            }
            selected.add(item)
        }
        listView.adapter?.notifyDataSetChanged()
        updateConfirm()
    }

    private fun updateConfirm() {
        confirmView.text = if (selected.isEmpty()) "完成" else "完成(${selected.size}/$maxNum)"
        confirmView.alpha = if (selected.isEmpty()) 0.5f else 1f
    }

    private fun finishWith(picked: ArrayList<MediaItem>) {
        val first = picked.first()
        lifecycleScope.launch {
            val path = if (cropRatio > 0f && first.mimeType == IMediaPick.MIME_TYPE_IMAGE) {
                showSimpleProgressBar()
                val cropped = withContext(Dispatchers.IO) { cropCenter(first.fileFullPath, cropRatio) }
                hideBaseProgressBar()
                cropped ?: first.fileFullPath
            } else {
                first.fileFullPath
            }
            setResult(RESULT_OK, Intent().apply {
                putParcelableArrayListExtra(IMediaPick.KEY_SELECT_PICTURE, picked)
                putExtra(IMediaPick.MEDIA_PICK_PHOTO_FILE_KEY, path)
                putExtra(IMediaPick.EXTRA_MEDIA_ITEM, first)
            })
            finish()
        }
    }

    /**
     * Cuts the largest centred part of the photo with width / height = ratio into a JPEG in the
     * cache folder; null when the photo cannot be read or written.
     */
    private fun cropCenter(path: String?, ratio: Float): String? {
        if (path.isNullOrEmpty()) return null
        return runCatching {
            val bitmap = BitmapFactory.decodeFile(path) ?: return null
            val w = bitmap.width
            val h = bitmap.height
            val cropW: Int
            val cropH: Int
            if (w.toFloat() / h > ratio) {
                cropH = h
                cropW = (h * ratio).toInt().coerceAtMost(w)
            } else {
                cropW = w
                cropH = (w / ratio).toInt().coerceAtMost(h)
            }
            val cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH)
            val out = File(cacheDir, "media_pick_crop_${System.currentTimeMillis()}.jpg")
            FileOutputStream(out).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            if (cropped !== bitmap) cropped.recycle()
            bitmap.recycle()
            out.absolutePath
        }.getOrNull()
    }

    private inner class GridAdapter : RecyclerView.Adapter<GridAdapter.Holder>() {

        inner class Holder(val cell: FrameLayout, val image: ImageView, val mark: TextView, val duration: TextView) :
            RecyclerView.ViewHolder(cell)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val size = parent.width / SPAN_COUNT
            val cell = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else dp(90))
            }
            val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            cell.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val mark = TextView(parent.context).apply {
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            cell.addView(mark, FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP or Gravity.END).apply {
                setMargins(dp(4), dp(4), dp(4), dp(4))
            })
            val duration = TextView(parent.context).apply {
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                setShadowLayer(2f, 0f, 0f, Color.BLACK)
            }
            cell.addView(duration, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END).apply {
                setMargins(dp(4), dp(4), dp(4), dp(4))
            })
            return Holder(cell, image, mark, duration)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            Glide.with(holder.image).load(Uri.parse(item.thumbnailPath)).centerCrop().into(holder.image)
            if (item.mimeType == IMediaPick.MIME_TYPE_VIDEO) {
                holder.duration.visibility = View.VISIBLE
                holder.duration.text = MediaPickGridViewAdapter.formatDuration(item.playLength.toInt())
            } else {
                holder.duration.visibility = View.GONE
            }
            if (isSingle) {
                holder.mark.visibility = View.GONE
            } else {
                holder.mark.visibility = View.VISIBLE
                val index = selected.indexOf(item)
                holder.mark.text = if (index >= 0) "${index + 1}" else ""
                holder.mark.setBackgroundColor(if (index >= 0) Color.parseColor("#FF4930") else Color.parseColor("#66000000"))
            }
            holder.cell.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
        }
    }
}
