/*
 * Shares one draw-ad helper across an activity's pages and turns its state into LiveData flags for
 * observers. initAd must run first: until it creates the helper, every other call does nothing and
 * getNextAdBean returns null. Pages ask getNextAdBean for the held bean, and that call also
 * signals fetchAd when no bean is held and none is loading. fetchNextAd drops the held bean and
 * signals again. postValue lets these flags be set from any thread.
 */
package com.jaltabex.lxy.adkit.view.draw

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.adkit.bean.DrawAdBean
import unnamed.DrawAdListener

class AdDrawViewModel : ViewModel() {
    private var adDrawHelper: AdDrawBaseHelper? = null

    private val _fetchAd = MutableLiveData(false)
    val fetchAd = _fetchAd

    private val _adInit = MutableLiveData(false)
    val adInit: LiveData<Boolean> = _adInit

    private val _adLoaded = MutableLiveData(false)
    val adloaded: LiveData<Boolean> = _adLoaded

    private val _resetAd = MutableLiveData(false)

    val resetAd: LiveData<Boolean> = _resetAd

    fun onPause() {
        adDrawHelper?.onPause()
    }

    fun onResume() {
        adDrawHelper?.onResume()
    }

    fun onDestroy() {
        adDrawHelper?.onDestroy()
    }

    /**
     * The factory runs only while no helper exists, so later calls keep the first helper. adInit
     * is posted only when that helper reports enabled.
     */
    fun initAd(createAdDrawer: () -> AdDrawBaseHelper?) {
        if (adDrawHelper == null) {
            adDrawHelper = createAdDrawer()
            adDrawHelper?.run {
                clearAd()
                if (isEnable()) {
                    _adInit.postValue(true)
                }
            }
        }
    }

    fun loadAd(container: ViewGroup) {
        adDrawHelper?.run {
            loadAd(container)
            setAdDrawListener(object : DrawAdListener {
                override fun onDrawLoaded() {
                    _adLoaded.postValue(true)
                }

                override fun onDislikeOnClick(drawAdBean: DrawAdBean?) {}
            })
        }
    }

    /**
     * Returns null when the helper is disabled, when currentSize has reached the limit (limit 3,
     * size 3), when nothing is held and nothing is loading (signalling fetchAd), or when the held
     * bean is invalid. Otherwise it returns the held bean.
     */
    fun getNextAdBean(currentSize: Int): DrawAdBean? {
        return adDrawHelper?.run {
            if (!isEnable()) return null
            if (currentSize >= limitedCount()) return null
            if (currentDrawAdBean == null && !isLoading) {
                _fetchAd.postValue(true)
                return null
            }
            // The local copy lets the null check smart-cast the mutable property.
            val currentDrawAdBean = currentDrawAdBean
            if (currentDrawAdBean != null && !adInvalid(currentDrawAdBean)) {
                currentDrawAdBean
            } else {
                null
            }
        }
    }

    fun drawAd(context: Context, container: ViewGroup, drawAdBean: DrawAdBean?) {
        drawAdBean?.drawAd?.run {
            adDrawHelper?.showDrawAd(context, container, this)
        }
    }

    fun fetchNextAd() {
        adDrawHelper?.run {
            // Clearing first makes getNextAdBean return null until a new bean is held.
            currentDrawAdBean = null
            _fetchAd.postValue(true)
        }
    }

    fun dislike(drawAdBean: DrawAdBean?) {
        adDrawHelper?.dislike(drawAdBean)
    }
}
