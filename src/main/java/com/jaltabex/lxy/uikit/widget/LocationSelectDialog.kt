package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.jaltabex.lxy.location.LocationEx

/**
 * Bottom sheet for choosing how a post shows its place: not at all, as the city and district of
 * the current location, or as the place name of the current location. Without a current
 * location only "not shown" is offered.
 */
class LocationSelectDialog(
    context: Context,
    private val myLocation: LocationEx?,
    private val listener: OnLocationSelectListener
) : KXBottomSheetDialog(context) {

    interface OnLocationSelectListener {
        fun onLocationSelected(locationEx: SelectedLocation)
        fun hideLocation()
    }

    /** The chosen location and how it is shown: [LOCATION_TYPE_CITY_DISTRICT] or [LOCATION_TYPE_POI]. */
    class SelectedLocation(val location: LocationEx, val locationType: Int)

    companion object {
        const val LOCATION_TYPE_CITY_DISTRICT = 1
        const val LOCATION_TYPE_POI = 2

        /** "City·District", or whichever of the two is known. */
        @JvmStatic
        fun getCityDistrictName(locationEx: LocationEx): String {
            val city = locationEx.city.orEmpty()
            val district = locationEx.district.orEmpty()
            return when {
                city.isNotEmpty() && district.isNotEmpty() && city != district -> "$city·$district"
                city.isNotEmpty() -> city
                else -> district
            }
        }
    }

    init {
        setHeightPercent(0.5f)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

    override fun getCustomView(): View {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        list.addView(row("不显示位置") {
            listener.hideLocation()
            dismiss()
        })
        myLocation?.let { location ->
            val cityDistrict = getCityDistrictName(location)
            if (cityDistrict.isNotEmpty()) {
                list.addView(row(cityDistrict) {
                    listener.onLocationSelected(SelectedLocation(location, LOCATION_TYPE_CITY_DISTRICT))
                    dismiss()
                })
            }
            val name = location.name.orEmpty()
            if (name.isNotEmpty() && name != cityDistrict) {
                list.addView(row(name) {
                    listener.onLocationSelected(SelectedLocation(location, LOCATION_TYPE_POI))
                    dismiss()
                })
            }
        }
        return ScrollView(context).apply { addView(list) }
    }

    private fun row(text: String, onClick: () -> Unit): View = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setTextColor(Color.parseColor("#222222"))
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dp(20), 0, dp(20), 0)
        minHeight = dp(52)
        setOnClickListener { onClick() }
    }
}
