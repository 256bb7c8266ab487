/*
 * Shows a country calling-code picker with a full list from CountryCodeTable, a letter strip that
 * jumps to a letter's first row, and a search mode that filters names on a background thread. When
 * the locale's country is "CN", grouping, filtering and the returned name use firstPinyin and
 * originalName; otherwise the list is sorted, searched and returned by English name. onCreate
 * builds both adapters, fills the letter-to-row map and starts in browse mode. Tapping a row puts
 * the code and name into the result intent and calls finish, which in search mode first drops back
 * to browse mode.
 */
package com.jaltabex.lxy.userkit.login

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import com.jaltabex.lxy.uikit.WaitingManager
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.lxy.uikit.invoke
import com.jaltabex.lxy.uikit.widget.CharIndexView
import com.jaltabex.lxy.userkit.R
import com.jaltabex.lxy.userkit.databinding.LxyUserkitActivityCountrycodelistBinding
import com.jaltabex.tk.kernel.compat.Keyboard
import com.jaltabex.tk.kernel.compat.Show
import com.jaltabex.tk.kernel.core.IWaiting
import com.jaltabex.tk.kernel.core.IWaitingManager
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import java.util.Locale

class CountryCodeListActivity : BaseActivityWithoutCheckAccount(), IWaiting {

    companion object {
        val COUNTRY_CODE_KEY = "country_code"
        val COUNTRY_NAME_KEY = "country_name"
    }

    override fun getPageId(): Int = 205

    /**
     * Maps an index letter to the row of countryList where that letter's group starts; filled once
     * by initGroupEntries and read by the index strip's touch listener.
     */
    private val groupFirstItemIndexMap = HashMap<Char, Int>()

    private lateinit var countryCodeListAdapter: CountryCodeListAdapter

    private lateinit var imm: InputMethodManager

    /**
     * This is the table's own list, so the non-CN sort in onCreate reorders it in place.
     */
    private val countryList by lazy {
        CountryCodeTable.countryList
    }

    /**
     * Backing list of resultAdapter; it is only cleared and refilled on the main thread, right
     * before that adapter is notified.
     */
    private val dataListResult = ArrayList<CountryCodeTable.CountryItem>()

    lateinit var resultAdapter: CountryCodeListAdapter

    private val _binding by lazy {
        LxyUserkitActivityCountrycodelistBinding.inflate(layoutInflater).invoke {
            toolbar.invoke {
            }
            list.invoke {
            }
            charIndicator.invoke {
            }
            indexView.invoke {
                setOnCharacterTouchedListener(object : CharIndexView.OnCharacterTouchedListener {

                    override fun onTouched(c: Char) {
                        charIndicator.text = c.toString()

                        // A letter missing from the map, such as one before the first present
                        // letter, leaves the scroll position unchanged.
                        groupFirstItemIndexMap[c]?.let {
                            if (it >= 0) {
                                list.setSelection(it)
                            }
                        }
                    }

                    override fun onTouchBegin() {
                        charIndicator.visibility = View.VISIBLE
                    }

                    override fun onTouchEnd() {
                        charIndicator.visibility = View.GONE
                    }
                })
            }
        }
    }

    private fun initActionBar() {
        _binding.toolbar.apply {
            title.setText(R.string.select_country_code)
            searchIcon.setOnClickListener {
                switchTitleMode(true)
            }

            cancelSearch.setOnClickListener {
                switchTitleMode(false)
            }

            searchInput.addTextChangedListener(watcher)

        }
    }

    private val watcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val text = s.toString().lowercase(Locale.getDefault())
            // 过滤之前恢复之前的adpout
            if(TextUtils.isEmpty(text)){
                _binding.list.apply {
                    adapter = countryCodeListAdapter
                    countryCodeListAdapter.notifyDataSetChanged()
                }
                return
            }

            // Case-insensitive substring match against originalName in the CN locale and
            // englishName otherwise; for example "ger" matches both "Germany" and "Algeria".
            ioThread {
                val filtered = ArrayList<CountryCodeTable.CountryItem>()
                countryList.forEach {
                    if(resources.configuration.locale.country == "CN"){
                        if(it.originalName.contains(text, ignoreCase = true)){
                            filtered.add(it)
                        }
                    }else{
                        if(it.englishName.contains(text, ignoreCase = true)){
                            filtered.add(it)
                        }
                    }

                }

                // The results adapter is attached on the main thread only after dataListResult
                // has been refilled there from the background pass.
                mainThread {
                    // Results are applied only if the box still holds the same lowercased text, so
                    // a slower pass for older input cannot overwrite newer results; if the box was
                    // cleared meanwhile, the full adapter stays.
                    if (_binding.toolbar.searchInput.text.toString().lowercase(Locale.getDefault()) == text) {
                        dataListResult.clear()
                        dataListResult.addAll(filtered)
                        _binding.list.apply {
                            adapter = resultAdapter
                            resultAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据数据初始化分组索引列表
     */
    private fun initGroupEntries(list: ArrayList<CountryCodeTable.CountryItem>) {
        // First pass keeps the lowest index per group char; with rows 0 to 2 under A and row 3
        // under B, the map gets A to 0 and B to 3.
        val size = list.size
        for (i in 0 until size) {
            val c:Char
            if(resources.configuration.locale.country == "CN"){
                c = CountryCodeListAdapter.filterGroupIndicatorChar(list[i].firstPinyin[0])
            }else{
                c = CountryCodeListAdapter.filterGroupIndicatorChar(list[i].englishName[0])
            }
            if (null == groupFirstItemIndexMap[c]) {
                groupFirstItemIndexMap[c] = i
            }
        }

        // Second pass walks the strip's letters in order; a letter with no rows inherits the row
        // of the last present letter before it, so with no C, C maps to 3. The zero char means no
        // present letter has been seen yet, and letters before the first present one stay
        // unmapped.
        var tempChar: Char = '\u0000'
        CharIndexView.charArray.forEach {
            if(groupFirstItemIndexMap[it] != null){
                tempChar = it
            }else{
                if(tempChar != '\u0000'){
                    groupFirstItemIndexMap[it] = groupFirstItemIndexMap[tempChar]!!
                }
            }
        }
    }

    override val waitingManager: IWaitingManager by lazy {
        WaitingManager(this)
    }

    // 当前是否专注搜索
    private var isInSearchMode = false
    /**
     * 切换搜索模式
     * @param on true:切换到搜索模式；false:切回的选择模式
     */
    private fun switchTitleMode(on: Boolean) {
        if (on) {
            _binding.toolbar.apply {
                title.visibility = View.GONE
                searchIcon.visibility = View.GONE
                searchInput.visibility = View.VISIBLE
                cancelSearch.visibility = View.VISIBLE
            }

            // Uses imm, which onCreate assigns, so this branch must not run before onCreate sets
            // it.
            _binding.toolbar.searchInput.Show(imm, Keyboard.SHOW_FLAG.FORCE, 0L)
        } else {
            _binding.toolbar.apply {
                title.visibility = View.VISIBLE
                searchIcon.visibility = View.VISIBLE
                searchInput.visibility = View.GONE
                cancelSearch.visibility = View.GONE
                // Clearing the text also fires the watcher with empty input, which reattaches the
                // full adapter.
                searchInput.text = null
                (getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(searchInput.windowToken, 0)
            }

            // Reattaches the full list, replacing the results adapter that search may have left
            // attached.
            _binding.list.apply {
                adapter = countryCodeListAdapter
                deferNotifyDataSetChanged()
            }
        }
        isInSearchMode = on
    }

    override fun finish() {
        // While searching, finish only leaves search mode and returns; the activity closes on a
        // later call made in browse mode.
        if (isInSearchMode) {
            switchTitleMode(false)
            return
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)
        // Keeps the keyboard hidden on entry; it only appears when search mode is switched on.
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        imm =
            getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager

        initActionBar()

        // 按照英文名字排序
        if(resources.configuration.locale.country != "CN"){
            // Only the non-CN locale is sorted, by English name; in CN the table order is kept,
            // and the pinyin grouping takes group starts from that order.
            countryList.sortWith(Comparator { o1, o2 ->
                o1.englishName.compareTo(o2.englishName)
            })
        }

        // Each adapter wraps its own list, so refilling dataListResult and notifying resultAdapter
        // is enough to show new results.
        countryCodeListAdapter = CountryCodeListAdapter(countryList)
        resultAdapter = CountryCodeListAdapter(dataListResult)
        _binding.list.apply {
            adapter = countryCodeListAdapter
            setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                    // Any change in scroll state hides the keyboard so it does not cover the list.
                    imm.hideSoftInputFromWindow(_binding.toolbar.searchInput.windowToken, 0)
                }

                override fun onScroll(
                    view: AbsListView?,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {

                }
            })
            // The item is read through the attached adapter, so the position is valid for the full
            // list and for search results alike.
            setOnItemClickListener { parent, _, position, _ ->
                val item = parent.adapter.getItem(position) as CountryCodeTable.CountryItem

                val intent = Intent()
                intent.putExtra(COUNTRY_CODE_KEY, item.code)
                // The returned name follows the same locale rule as display and search.
                if(this@CountryCodeListActivity.resources.configuration.locale.country == "CN"){
                    intent.putExtra(COUNTRY_NAME_KEY, item.originalName)
                }else{
                    intent.putExtra(COUNTRY_NAME_KEY, item.englishName)
                }


                this@CountryCodeListActivity.setResult(Activity.RESULT_OK, intent)
                this@CountryCodeListActivity.finish()
            }
        }

        // Runs after the sort, so the recorded positions match the displayed order.
        initGroupEntries(countryList)
        // Sets the toolbar to browse mode and attaches the full adapter before the user interacts.
        switchTitleMode(false)
    }
}
