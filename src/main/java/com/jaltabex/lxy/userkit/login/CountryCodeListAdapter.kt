/*
 * Fills a list with country rows, each showing a name and, above it, an optional group header
 * letter. getView reuses a recycled row when one is passed in. Under a "CN" locale country it
 * shows originalName and groups by firstPinyin; otherwise it uses englishName for both. A header
 * shows on the first row, and on any row whose filtered first char differs from the row above.
 * Because only neighbours are compared, a letter gets a single header only when all of its rows
 * sit next to each other in countryList.
 */
package com.jaltabex.lxy.userkit.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltabex.lxy.userkit.R
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext

class CountryCodeListAdapter(private val countryList: ArrayList<CountryCodeTable.CountryItem>) : BaseAdapter() {

    override fun getCount(): Int {
        return countryList.size
    }

    override fun getItem(position: Int): CountryCodeTable.CountryItem {
        return countryList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convert: View? = null
        var holder: Holder? = null

        if (null == convertView) {
            convert = LayoutInflater.from(getAppShared().getApplicationContext())
                    .inflate(R.layout.lxy_userkit_list_item_country_code, null)
        } else {
            convert = convertView
        }

        // A row without a Holder tag has its three views looked up afresh.
        if (null == convert!!.getTag()) {
            holder = Holder()
            holder!!.originalName = convert.findViewById<TextView>(R.id.original_name)
            holder!!.groupArea = convert.findViewById<LinearLayout>(R.id.group_area)
            holder!!.groupIndicatorTV = convert.findViewById<TextView>(R.id.group_indicator)
        } else {
            holder = convert.getTag() as Holder
        }

        val countryItem = countryList[position]

        if (getAppShared().getApplicationContext().getResources().getConfiguration().locale.country == "CN") {
            holder.originalName.setText(countryItem.originalName)
            // The first row always shows a header. If its firstPinyin starts with the up-arrow
            // char, the header shows the default string instead of a letter.
            if (position == 0) {
                holder.groupArea.setVisibility(View.VISIBLE)
                if (countryItem.firstPinyin.get(0) == '\u2191') {
                    holder.groupIndicatorTV.setText(getAppShared().getApplicationContext().getString(R.string.country_code_default))
                } else {
                    holder.groupIndicatorTV.setText(filterGroupIndicatorChar(countryItem.firstPinyin.get(0)).toString() + "")
                }
            } else {
                val upper = countryList[position - 1]
                // The header is hidden when the previous row's filtered first char equals this
                // row's filtered first char. An empty firstPinyin or englishName throws here.
                if (filterGroupIndicatorChar(upper.firstPinyin.get(0))
                        == filterGroupIndicatorChar(countryItem.firstPinyin.get(0))) {
                    holder.groupArea.setVisibility(View.GONE)
                } else {
                    holder.groupArea.setVisibility(View.VISIBLE)
                    holder.groupIndicatorTV.setText(filterGroupIndicatorChar(countryItem.firstPinyin.get(0)).toString() + "")
                }
            }
        } else {
            // Any locale country other than "CN", including an empty one, takes this branch.
            holder.originalName.setText(countryItem.englishName)
            if (position == 0) {
                holder.groupArea.setVisibility(View.VISIBLE)
                holder.groupIndicatorTV.setText(filterGroupIndicatorChar(countryItem.englishName.get(0)).toString() + "")
            } else {
                val upper = countryList.get(position - 1)
                // For example, "Chad" after "Canada" both filter to 'C', so the header is hidden.
                // "Denmark" after "Cuba" shows "D".
                if (filterGroupIndicatorChar(upper.englishName[0])
                        == filterGroupIndicatorChar(countryItem.englishName[0])) {
                    holder.groupArea.setVisibility(View.GONE)
                } else {
                    holder.groupArea.setVisibility(View.VISIBLE)
                    holder.groupIndicatorTV.setText(filterGroupIndicatorChar(countryItem.englishName[0]).toString() + "")
                }
            }
        }

        return convert
    }

    /**
     * Caches the three views of one inflated row.
     */
    class Holder {
        lateinit var originalName: TextView
        lateinit var groupIndicatorTV: TextView
        lateinit var groupArea: LinearLayout
    }

    companion object {

        /**
         * Keeps the up-arrow char and the capitals A–Z unchanged. Every other char, lowercase and
         * digits included, becomes '#'. So 'a' and '1' fall into the same '#' group, while 'A'
         * gets its own.
         */
        fun filterGroupIndicatorChar(c: Char): Char {
            if (c == '\u2191') {
                return c
            }
            return if (c in 'A'..'Z') c else '#'
        }
    }

}
