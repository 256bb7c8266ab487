package com.jaltabex.lxy.contacts.personal

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.addressInfo.AddressInfo
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserUpdate
import com.jaltabex.lxy.api.user.UserUpdate
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch
import unnamed.AddressManager
import unnamed.CustomToast

/**
 * 地区: the user's own region, picked level by level (0 country, 1 province, 2 city) from the
 * address assets. The "type" extra names the level to start at; a start below the country level
 * takes the upper levels from the user's current region. Picking a region without sub-regions
 * saves country, province and city on the server, then closes with RESULT_OK and the three keys
 * as "country", "province" and "city" extras. Back from a lower level shows the level above again.
 */
class AddressInfoActivity : BaseActionBarActivity() {

    private lateinit var listView: ListView
    private var startLevel = TYPE_COUNTRY
    private var level = TYPE_COUNTRY
    private var country: String = ""
    private var province: String = ""
    private val contactInfo: ContactInfoItem by lazy {
        getAppManager().contact.getSelfContactItemInfo() ?: ContactInfoItem()
    }

    override fun getPageId(): Int {
        return 1224
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page layout is a bare vertical LinearLayout; the list fills it.
        val root = layoutInflater.inflate(R.layout.layout_activity_address_select, null) as LinearLayout
        listView = ListView(this)
        root.addView(
            listView,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )
        setContentView(root)
        initToolbar("地区")
        startLevel = intent.getIntExtra("type", TYPE_COUNTRY).coerceIn(TYPE_COUNTRY, TYPE_CITY)
        country = intent.getStringExtra("country") ?: contactInfo.country ?: ""
        province = intent.getStringExtra("province") ?: contactInfo.province ?: ""
        if (startLevel >= TYPE_PROVINCE && country.isEmpty()) {
            country = DEFAULT_COUNTRY
        }
        showLevel(startLevel)
    }

    private fun regionsOf(level: Int): ArrayList<AddressInfo> {
        val manager = AddressManager.getInstance()
        return when (level) {
            TYPE_COUNTRY -> manager.getRootList(this)
            TYPE_PROVINCE -> manager.getChildrenByKey(this, country)
            else -> manager.getSubChildren(this, country, province)
        } ?: ArrayList()
    }

    private fun showLevel(newLevel: Int) {
        level = newLevel
        listView.adapter = AddressListAdapter(this, regionsOf(newLevel), newLevel, contactInfo) {
            onRegionPicked(it)
        }
    }

    private fun onRegionPicked(info: AddressInfo) {
        when (level) {
            TYPE_COUNTRY -> {
                country = info.key
                province = ""
            }
            TYPE_PROVINCE -> province = info.key
        }
        if (level < TYPE_CITY && !info.childList.isNullOrEmpty()) {
            showLevel(level + 1)
        } else {
            save(country, if (level >= TYPE_PROVINCE) province else "", if (level == TYPE_CITY) info.key else "")
        }
    }

    private fun save(country: String, province: String, city: String) {
        lifecycleScope.launch {
            showBaseProgressBar()
            val error = try {
                val gateway = getAppManager().network.gateway
                val api = UserUpdate().apply {
                    model.country = country
                    model.province = province
                    model.city = city
                }
                ioGet { gateway.request(api, ApiUserUpdate.Response::class) }
                getAppManager().sync.syncOnMainProcess(true)
                null
            } catch (e: Exception) {
                e
            }
            hideBaseProgressBar()
            if (error != null) {
                CustomToast.makeBottomCharSequence(this@AddressInfoActivity, error.message ?: "", Toast.LENGTH_SHORT).show()
                return@launch
            }
            setResult(RESULT_OK, Intent().apply {
                putExtra("country", country)
                putExtra("province", province)
                putExtra("city", city)
            })
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back climbs one level until the level the page was opened at.
        if (level > startLevel) {
            showLevel(level - 1)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val TYPE_COUNTRY = 0
        const val TYPE_PROVINCE = 1
        const val TYPE_CITY = 2

        /** The country AddressManager falls back to for names it does not know. */
        private const val DEFAULT_COUNTRY = "CN"
    }
}
