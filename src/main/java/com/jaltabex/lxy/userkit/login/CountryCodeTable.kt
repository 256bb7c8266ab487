/*
 * Loads the raw countries resource into an ordered list of CountryItem and a map from code to
 * display name. This runs once, the first time the object is used. Any exception ends reading and
 * is only printed, so both collections keep whatever lines were read before it.
 */
package com.jaltabex.lxy.userkit.login

import com.jaltabex.lxy.userkit.R
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext

import java.io.BufferedReader
import java.io.InputStreamReader

object CountryCodeTable {

    class CountryItem {
        lateinit var originalName: String
        lateinit var code: String
        lateinit var englishName: String
        lateinit var firstPinyin: String
    }

    /**
     * Keeps the file's line order, which the list adapter's header grouping depends on.
     */
    val countryList = ArrayList<CountryItem>()
    /**
     * A code that appears on several lines keeps the name from the last of them. The locale is
     * read only at load time, so a later locale change does not alter the names.
     */
    val nameCodeMap = HashMap<String, String>()

    init {
        readCountryCodeFile()
    }

    private fun readCountryCodeFile() {
        try {
            val resource = getAppShared().getApplicationContext().getResources()
            val insr = resource.openRawResource(R.raw.countries) // 得到数据资源
            val br = BufferedReader(InputStreamReader(insr, "UTF-8"))
            var line: String? = null
            countryList.clear()
            while ((br.readLine().also {line = it}) != null) { // 判断数据是否存在以及读取一行数据
                // Fields are tab-separated in the order original name, code, English name, first
                // pinyin. A line with fewer than four fields throws here, which stops the load.
                val tempArray = line!!.split("\\t".toRegex()).toTypedArray()
                val itemObj = CountryItem()
                itemObj.originalName = tempArray[0]
                itemObj.code = tempArray[1]
                itemObj.englishName = tempArray[2]
                itemObj.firstPinyin = tempArray[3]
                if (resource.configuration.locale.country == "CN") {
                    nameCodeMap.put(itemObj.code, itemObj.originalName)
                } else {
                    nameCodeMap.put(itemObj.code, itemObj.englishName)
                }
                countryList.add(itemObj)
            }
            insr.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
