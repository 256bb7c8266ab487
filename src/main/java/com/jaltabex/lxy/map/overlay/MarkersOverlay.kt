/*
 * Groups friend entries that lie inside the visible map region into clusters and draws one marker
 * per cluster. updateFriends replaces the data and recomputes the cluster radius. It then posts
 * CALCULATE_CLUSTER to the calculation thread, where calculateClusters builds the clusters and
 * posts a snapshot of them to the marker thread. On that thread addClusterToMap fades out the old
 * markers and adds the new ones. initConfig must run before updateFriends, because it sets the
 * lateinit map and context and starts both threads. onDestroy cancels queued work and removes the
 * markers.
 */
package com.jaltabex.lxy.map.overlay

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.bumptech.glide.Glide
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.mapkit.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.dp2px
import unnamed.DebugLog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException

/**
 * 地图 聚合工具类
 */
class MarkersOverlay {
    /**
     * Message codes; SignClusterHandler reacts only to CALCULATE_CLUSTER and MarkerHandler only to
     * ADD_CLUSTER_LIST, so any other value is ignored.
     */
    companion object {
        /**
         * 计算聚合
         */
        val CALCULATE_CLUSTER = 1

        /**
         * 将聚合添加到地图
         */
        val ADD_CLUSTER_LIST = 3
    }

    /**
     * Set true by assignClusters and onDestroy and cleared when a pass starts; calculateClusters
     * checks it so that a newer request or destruction abandons the pass in progress.
     */
    private var isAssigning = false

    /**
     * Cluster radius in meters, equal to meters per pixel times the radius in pixels; if dp2px
     * gives 300 and scalePerPixel is 2, items closer than 600 m share a cluster.
     */
    private var mClusterDistance: Double = 0.toDouble()
    private lateinit var mAMap: AMap
    private lateinit var mContext: Context

    /**
     * Rebuilt on the calculation thread in each pass; the marker thread only receives a copy.
     */
    private val mClusters: MutableList<Cluster>
    /**
     * Markers currently shown; addClusterToMap hands them over to the fade-out list and refills
     * this list with the new markers.
     */
    private val mAddMarkers: MutableList<Marker>
    private val mFriends: MutableList<MapFriendEntity>
    /**
     * 聚合半径 单位dp
     */
    private val clusterRadius: Int

    /**
     * Null until initThreadHandler runs, so the ?. calls that come earlier do nothing and their
     * work is lost.
     */
    private var mMarkerHandler: Handler? = null
    private var mSignClusterHandler: Handler? = null

    private var mRegionClickListener: IRegionClickListener? = null

    /**
     * Each thread is started in initThreadHandler and quit in onDestroy; a Thread cannot be
     * started twice, so initConfig may run only once per instance.
     */
    private val mMarkerHandlerThread = HandlerThread("addMarker")
    private val mSignClusterThread = HandlerThread("calculateCluster")

    init {
        mClusters = ArrayList()
        mAddMarkers = ArrayList()
        mFriends = ArrayList()
        clusterRadius = 100
    }

    inner class MarkerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(message: Message) {
            if (message.what == ADD_CLUSTER_LIST) {
                @Suppress("UNCHECKED_CAST")
                val list = message.obj as List<Cluster>
                addClusterToMap(list)
            }
        }
    }

    inner class SignClusterHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(message: Message) {
            if (message.what == CALCULATE_CLUSTER) {
                calculateClusters()
            }
        }
    }

    /**
     * 计算集群
     */
    private fun assignClusters() {
        // 正在计算集群,中止计算,重新计算
        isAssigning = true
        // Dropping pending requests before sending merges a burst of updates into a single queued
        // pass.
        mSignClusterHandler?.let {
            it.removeMessages(CALCULATE_CLUSTER)
            it.sendEmptyMessage(CALCULATE_CLUSTER)
        }
    }

    /**
     * 功能：初始化工具类.
     */
    fun initConfig(context: Context, aMap: AMap) {
        mContext = context
        mAMap = aMap

        // The listener consumes the click when the marker carries a Cluster or when no listener is
        // set; it returns false only for non-cluster markers while a listener is set.
        aMap.setOnMarkerClickListener { marker ->
            val obj = marker.`object`
            val cluster = obj as? Cluster
            cluster?.let {
                mRegionClickListener?.onClick(marker, it.currentRegionItems)
            }
            (mRegionClickListener == null || cluster != null)
        }

        // 一像素对应的距离 米
        val scalePerPixel = mAMap.scalePerPixel
        // 聚合半径 随着缩放比例的变化而变化
        mClusterDistance = (scalePerPixel * mContext.dp2px(clusterRadius)).toDouble()

        // The handlers must exist before assignClusters, otherwise the first calculation request
        // is silently dropped.
        initThreadHandler()
        assignClusters()

    }

    /**
     * Setting the flag makes a running pass return at its next check, before it can post markers
     * to the stopped marker thread.
     */
    fun onDestroy() {
        isAssigning = true
        mSignClusterHandler?.removeCallbacksAndMessages(null)
        mMarkerHandler?.removeCallbacksAndMessages(null)

        mSignClusterThread.quit()
        mMarkerHandlerThread.quit()

        for (clusterItem in mAddMarkers) {
            clusterItem.remove()
        }
        mAddMarkers.clear()
    }

    private fun initThreadHandler() {
        mMarkerHandlerThread.start()
        mSignClusterThread.start()
        mMarkerHandler = MarkerHandler(mMarkerHandlerThread.looper)
        mSignClusterHandler = SignClusterHandler(mSignClusterThread.looper)
    }

    /**
     * 将聚合元素添加至地图上
     */
    private fun addClusterToMap(clusters: List<Cluster>) {
        // This is a snapshot of the current markers, taken over from mAddMarkers. They fade out and
        // are removed when the fade ends, while new markers are added right away.
        val copMarkers = CopyOnWriteArrayList<Marker>()
        // The old markers are moved into this list so that mAddMarkers holds only the markers
        // added below.
        copMarkers.addAll(mAddMarkers)
        mAddMarkers.clear()

        // All old markers share one animation and one listener; the first onAnimationEnd removes
        // every marker in the list and clears it, so later callbacks find it empty.
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val animationListener = MyAnimationListener(copMarkers)
        for (marker in copMarkers) {
            marker.setAnimation(alphaAnimation)
            marker.setAnimationListener(animationListener)
            marker.startAnimation()
        }

        // A failure stops the remaining clusters from being added; markers added before it stay in
        // mAddMarkers.
        kotlin.runCatching {
            for (cluster in clusters) {
                addSingleClusterToMap(cluster)
            }
        }.onFailure {
            it.printStackTrace()
            DebugLog.logInfo("测试", "数组读写异常 ${it.message}")
        }
    }

    private fun addSingleClusterToMap(cluster: Cluster) {
        val latlng = cluster.mLatLng
        val markerOptions = MarkerOptions()
        markerOptions.anchor(0.5f, 0.5f)
            .icon(getBitmapDes(cluster.currentRegionItems))
            .position(latlng)
        val marker = mAMap.addMarker(markerOptions)

        // This link lets the click listener in initConfig get the cluster back from a tapped
        // marker.
        marker.`object` = cluster
        cluster.marker = marker
        mAddMarkers.add(marker)
    }

    /**
     * 计算集群中心点
     */
    private fun calculateClusters() {
        // Clearing the flag first means a request that arrives during this pass sets it again and
        // aborts the pass.
        isAssigning = false
        mClusters.clear()
        val visibleRegion = mAMap.projection.visibleRegion
        val latLngBounds = visibleRegion.latLngBounds
        val items = ArrayList<MapFriendEntity>()
        items.addAll(mFriends)
        for (item in items) {
            if (isAssigning) {
                return
            }

            val position = item.latLng
            // Items outside the visible bounds are left out of every cluster.
            if (latLngBounds.contains(position)) {
                // Greedy first match against fixed centers: with A at 0 m, B at 400 m and C at 800
                // m on one line and a 600 m radius, B joins A, but C starts its own cluster even
                // though it is 400 m from B.
                var cluster = getCluster(position, mClusters)
                if (cluster != null) {
                    cluster.addRegionItem(item)
                } else {
                    cluster = Cluster(position, null)
                    mClusters.add(cluster)
                    cluster.addRegionItem(item)
                }
            }
        }
        items.clear()

        if (isAssigning) {
            return
        }

        DebugLog.logDebug("测试", "calculateClusters 聚合计算 ")

        // 将所有单个聚合元素添加至地图上
        val list = ArrayList<Cluster>()
        // A copy is posted so that the next pass, which clears mClusters, cannot change the list
        // the marker thread reads.
        list.addAll(mClusters)
        val message = Message.obtain()
        message.what = ADD_CLUSTER_LIST
        message.obj = list
        mMarkerHandler?.let {
            it.sendMessage(message)
        }
    }

    /**
     * 生成聚合元素的地图图标，优先使用当前用户的元素
     *
     * @param persons 聚合元素列表.
     * @return 图标，列表为空时返回null.
     */
    private fun getBitmapDes(persons: List<MapFriendEntity>): BitmapDescriptor? {
        // The signed-in user's entry supplies the avatar when present, otherwise the first entry
        // does; an empty list gives null.
        val person = persons.find { it.uid == Global.appManager.user.uid } ?: persons.firstOrNull()

        person ?: return null

        val view =
            LayoutInflater.from(mContext).inflate(R.layout.view_person_icon_map, null)
        // 人数标识
        val mTvPersonCount = view.findViewById<TextView>(R.id.tv_num_icon_map)
        mTvPersonCount.visibility = if (persons.size > 1) View.VISIBLE else View.GONE
        // A cluster of 1 hides the count, 150 members shows "99+", and 42 shows "42".
        mTvPersonCount.text = if (persons.size > 99) "99+" else persons.size.toString()
        // 头像
        val storyCover = person.story?.mediaList?.firstOrNull()?.thumbUrl
        val mIvHeaderIcon = view.findViewById<ImageView>(R.id.iv_header_icon_map)
        // get() blocks the marker thread until the image loads; if loading fails the exception is
        // printed and the icon is drawn with an empty avatar.
        val submit =
            Glide.with(appShared.application).asBitmap().load(storyCover ?: person.headIcon)
                .submit()
        try {
            mIvHeaderIcon.setImageBitmap(submit.get())
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        //显示背景
        val mIvBgHeaderIcon = view.findViewById<ImageView>(R.id.iv_bg_header_icon_map)
        // The background shows only when there is no story cover; the story badge below uses the
        // opposite condition.
        mIvBgHeaderIcon?.visibility = if (storyCover != null) View.INVISIBLE else View.VISIBLE
        //显示有故事标签
        val mIvHeaderStory = view.findViewById<ImageView>(R.id.iv_header_story_map)
        mIvHeaderStory?.visibility = if (storyCover == null) View.INVISIBLE else View.VISIBLE

        // Renders the inflated view into the marker bitmap.
        return BitmapDescriptorFactory.fromView(view)
    }

    /**
     * 计算当前聚合元素是否应该被添加
     *
     * @param latLng   聚合元素的坐标.
     * @param clusters 已聚合元素列表.
     * @return 当前元素被聚合完成后的元素，若返回null，则表示不被聚合.
     */
    private fun getCluster(latLng: LatLng, clusters: List<Cluster>): Cluster? {
        for (cluster in clusters) {
            val clusterCenterPoint = cluster.mLatLng
            val distance = AMapUtils.calculateLineDistance(latLng, clusterCenterPoint)
            if (distance < mClusterDistance) {
                // At zoom 19 or more no item joins an existing cluster, so each item gets its own
                // marker.
                if (mAMap.cameraPosition.zoom < 19) {
                    return cluster
                }
            }
        }
        return null
    }

    fun setOnClusterClickListener(clusterClickListener: IRegionClickListener) {
        mRegionClickListener = clusterClickListener
    }

    /**
     * 更新聚合数据
     */
    internal fun updateFriends(friends: List<MapFriendEntity>) {
        // The list is replaced entirely, never merged.
        mFriends.clear()
        mFriends.addAll(friends)

        // 一像素对应的距离 米
        val scalePerPixel = mAMap.scalePerPixel
        // 聚合半径 随着缩放比例的变化而变化
        mClusterDistance = (scalePerPixel * mContext.dp2px(clusterRadius)).toDouble()

        // The radius is recomputed first so that the new pass uses the current zoom level's scale.
        assignClusters()

        DebugLog.logInfo("测试", "updateFriends 触发聚合")
    }

    /**
     * Marker移除动画监听器
     */
    class MyAnimationListener(private val mRemoveMarkers: MutableList<Marker>) :
        Animation.AnimationListener {

        override fun onAnimationStart() {}

        /**
         * Called for each animated marker; only the first call has markers left to remove.
         */
        override fun onAnimationEnd() {
            for (m in mRemoveMarkers) {
                m.remove()
            }
            mRemoveMarkers.clear()
        }
    }
}
