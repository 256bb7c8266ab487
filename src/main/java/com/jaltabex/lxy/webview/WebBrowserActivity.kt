/*
 * Hosts a Cordova web view under a custom toolbar and adds page sharing, link copying, reporting,
 * opening in an external browser and download handoff. Intent extras are read before setup;
 * onCreate then builds the layout and loads the launch URL, and createViews stacks the toolbar,
 * web view, progress bar and error view. Sharing fetches a page description from the page head
 * through a JavaScript bridge, caches it in mWebShareObject, and delivers it on the main thread
 * through mHandler, which runs the chosen share action or any queued requestWebShareObject
 * callbacks. The popup menu maps each tap through parallel item, icon and action arrays, which
 * setRichMsgIllegal can shrink to two entries.
 */
package com.jaltabex.lxy.webview

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.share.ShareLinkBean
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.lxy.uikit.R.dimen
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.lxy.webview.widget.WebViewProgressBar
import com.jaltabex.tk.kernel.core.getAppShared

import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import org.apache.cordova.CordovaWebView
import org.apache.cordova.LOG
import org.apache.cordova.engine.SystemWebChromeClient
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

import unnamed.AiIntimacyUrlProvider
import unnamed.BrowserInfo
import unnamed.BrowserSelectDialog
import unnamed.BrowserUtils
import unnamed.CustomPopupMenuHelper
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.Logger2
import unnamed.ShareLinkLoader
import unnamed.UserAgentUtils
import unnamed.WebPageParser

/**
 * Web screen with toolbar menus, share helpers and report launchers; most behaviour switches come
 * from intent extras read in obtainDataFromIntent.
 */
open class WebBrowserActivity : BaseWebViewActivity(), IFActivityStackRecorder {
    companion object {
        var TAG: String = "WebBrowserActivity"

        /**
         * What values handled by mHandler: a share description is ready, or the page asked the
         * activity to close.
         */
        const val MSG_ICON_FOUND: Int = 0
        const val MSG_FINISH_ACTIVITY: Int = 1

        /**
         * Menu item ids checked in onOptionsItemSelected; they are separate from the ACTION_ codes
         * used by the popup menu.
         */
        const val MENU_MORE: Int = 1
        const val MENU_CLOSE: Int = 2
        /**
         * Action codes stored in dropDownMenuActions; a popup position is looked up there, so
         * these values need not equal the position shown.
         */
        private const val ACTION_SHARE_TO_MOMENTS = 0
        private const val ACTION_SHARE_TO_FRIENDS = 1
        private const val ACTION_COPY_URL = 2
        private const val ACTION_REFRESH = 3
        private const val ACTION_COMPLAINT = 4
        private const val ACTION_OPEN_IN_BROWSER = 5

        /**
         * Builds an explicit intent back to this activity with the report URL and the chat context
         * as extras; the right menu is turned off for report pages.
         */
        private fun getReportIntent(context: Context, sourceApiUrl: String, sourceType: Int, toUid: String, contactInfoItem: ChatItem): Intent {
            val intent = Intent()
            intent.setClass(context, WebBrowserActivity::class.java)
            val bundle = Bundle()
            bundle.putString("web_url", sourceApiUrl)
            bundle.putBoolean("web_show_right_menu", false)
            bundle.putInt("sourceType", sourceType)
            bundle.putParcelable("contactInfoItem", contactInfoItem)
            bundle.putString("uidTo", toUid)
            intent.putExtras(bundle)
            return intent
        }

        /**
         * Form-encodes a string for use as a query value, for example "a b&c" becomes "a+b%26c".
         * Null or empty input and any encoding failure yield "" rather than throwing.
         */
        private fun toURLEncoded(paramString: String?): String {
            if (paramString == null || paramString == "") {
                Logger2.info(
                    TAG,
                    "toURLEncoded error:$paramString"
                )
                return ""
            }
            try {
                // Kotlin's toByteArray uses UTF-8 by default, so decoding with UTF-8 gives back
                // the same text before encoding.
                val str = String(
                    paramString.toByteArray(
                    ), Charset.forName("UTF-8")
                )
                return URLEncoder.encode(str, "UTF-8")
            } catch (localException: Exception) {
                Logger2.error(
                    TAG,
                    "toURLEncoded error:$paramString", localException
                )
            }
            return ""
        }

        /**
         * Opens a report page for complainUrl; nothing happens when sourceType is -1, the value
         * obtainDataFromIntent uses when the extra is absent.
         */
        private fun complaint(context: Context, complainUrl: String?, sourceType: Int) {
            if (sourceType != -1) {
                // The target page URL is form-encoded so its own query string cannot merge with
                // the report parameters; an empty or failed encoding sends an empty toUrl.
                val str = AiIntimacyUrlProvider.getReportUrl() + "uid=" + getAppManager().user.uid + "&sourceType=" + sourceType + "&type=" + 4 + "&toUrl=" + toURLEncoded(complainUrl)
                Logger2.info(TAG, "complaint, url = $str")
                val intent = Intent()
                intent.setClass(context, WebBrowserActivity::class.java)
                val bundle = Bundle()
                bundle.putString("web_url", str)
                bundle.putBoolean("web_show_right_menu", false)
                bundle.putInt("sourceType", sourceType)
                bundle.putString("uidTo", getAppManager().user.uid)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }

        /**
         * Builds the report URL from the current user, the chat id and the report type, adding
         * groupId only when non-empty. For example uid 100, sourceType 2, chatId 200, type 1 and
         * groupId g give the base URL followed by uid=100&sourceType=2&uidTo=200&type=1&groupId=g.
         */
        fun getReportIntent(sourceType: Int, type: Int, chatItem: ChatItem, groupId: String? = null): Intent {
            val toUid = chatItem.chatId
            val sb = StringBuilder()
            sb.append(AiIntimacyUrlProvider.getReportUrl())
            sb.append("uid=")
            sb.append(getAppManager().user.uid)
            sb.append("&sourceType=")
            sb.append(sourceType)
            sb.append("&uidTo=")
            sb.append(toUid)
            sb.append("&type=")
            sb.append(type)

            if (groupId != null && groupId.isNotEmpty()) {
                sb.append("&groupId=")
                sb.append(groupId)
            }
            val reportUrl = sb.toString()
            Logger2.info(TAG, "getReportIntent url : $reportUrl")
            // The chat id is force-unwrapped, so a ChatItem without a chatId throws here; the
            // intent is built on the application context and returned for the caller to start.
            return getReportIntent(getAppShared().application, reportUrl, sourceType, toUid!!, chatItem)
        }
    }

    /**
     * When true, the toolbar home button steps back through web history instead of closing;
     * checkShouldGoBack turns it on and nothing in this class sets it back to false.
     */
    open var shouldGoBack: Boolean = false
    /**
     * Set by setRichMsgIllegal; it switches the popup menu to its reduced two-action form.
     */
    private var isRichMsgIllegal: Boolean = false // 图文消息违规
    /**
     * dropDownMenuItems, dropDownMenuIcons and dropDownMenuActions are parallel arrays: the same
     * index gives the label, icon and action code of one popup row.
     */
    private lateinit var dropDownMenuItems: Array<String>
    private lateinit var dropDownMenuIcons: IntArray
    private var dropDownMenuActions = intArrayOf()
    private var showRightMenu: Boolean = false
    /**
     * Stays 0 when the intent has no extras at all, but becomes -1 when extras exist without a
     * sourceType key.
     */
    private var sourceType: Int = 0
    /**
     * Last title passed to updateTitle, including URL-like titles that are not shown.
     */
    private var mTitle: String? = null
    private var originUrl: String? = null
    protected var showProgress: Boolean = true
    private var mLaunchUrl: String? = null
    /**
     * Cached share description of the current page; once set by getWebShareObject it is reused for
     * every later share.
     */
    private var mWebShareObject: WebShareObject? = null
    private var optionMenuItem: MenuItem? = null
    /**
     * URL reported by the complaint action, refreshed on each page start and finish.
     */
    var complainUrl: String? = null
    /**
     * False between onPageStarted and onPageFinished; sharing to moments is ignored while false.
     */
    var loadingFinished: Boolean = false
    var isLoadFail: Boolean = false
    private var mBrowserDialog: BrowserSelectDialog? = null
    open var topBarColor: Int = 0

    /**
     * Maps a popup tap to its action through dropDownMenuActions; getOrNull makes an out-of-range
     * position match no branch. In the reduced menu, position 0 refreshes and position 1 opens in
     * a browser.
     */
    private val customMenuClickListener = CustomPopupMenuHelper.OnMenuItemClickListener { position ->
        if (isRichMsgIllegal) {
            // Only refresh and open-in-browser are offered for an illegal rich message
            when (dropDownMenuActions.getOrNull(position)) {
                ACTION_REFRESH -> {
                    runCatching {
                        appView.reload()
                    }
                }
                // runCatching swallows a failure to start the external viewer, such as no app
                // handling the URL; the application id extra is the standard browser extra
                // identifying the calling app.
                ACTION_OPEN_IN_BROWSER -> {
                    runCatching {
                        val url = appView.url
                        val u = Uri.parse(url)
                        val iw = Intent("android.intent.action.VIEW", u)
                        iw.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        iw.putExtra(
                            "com.android.browser.application_id",
                            this@WebBrowserActivity.packageName
                        )
                        startActivity(iw)
                    }
                }
            }
        } else {
            when (dropDownMenuActions.getOrNull(position)) {
                // Records the pending action, then either sends the cached description at once or
                // asks the page for it; a null message is queued after 2000 ms as a fallback in
                // case the page never answers.
                ACTION_SHARE_TO_MOMENTS -> {
                    if (loadingFinished) {
                        setMenuSelectedIdx(ACTION_SHARE_TO_MOMENTS)
                        notifyIconFound(tryGetWebShareObject(appView), 2000)
                    }
                }
                // Unlike sharing to moments, this is not gated on loadingFinished.
                ACTION_SHARE_TO_FRIENDS -> {
                    setMenuSelectedIdx(ACTION_SHARE_TO_FRIENDS)
                    notifyIconFound(tryGetWebShareObject(appView), 2000)
                }
                ACTION_COPY_URL -> {
                    val url = appView.url
                    if (!TextUtils.isEmpty(url)) {
                        // Copies the current URL as plain clip text; an empty or null URL copies
                        // nothing and shows no toast.
                        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.text = url
                        CustomToast.makeBottomText(this, R.string.string_copied_to_clipboard, Toast.LENGTH_SHORT).show()
                    }
                }
                ACTION_REFRESH -> {
                    runCatching {
                        appView.reload()
                    }
                }
                ACTION_COMPLAINT -> {
                    // Does nothing until a page has started loading and set complainUrl.
                    complainUrl?.let {
                        complaint(this, it, sourceType)
                    }
                }
                ACTION_OPEN_IN_BROWSER -> {
                    runCatching {
                        val url = appView.url
                        val u = Uri.parse(url)
                        val iw = Intent("android.intent.action.VIEW", u)
                        iw.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        iw.putExtra(
                            "com.android.browser.application_id",
                            this@WebBrowserActivity.packageName
                        )
                        startActivity(iw)
                    }
                }
            }
        }
    }

    private var mTitleView: TextView? = null
    /**
     * Every download the page starts is handed to openBrowserList instead of being downloaded
     * inside the web view.
     */
    private val mDownloadListener = DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
        Logger2.info(TAG, "download url = $url")
        Logger2.info(TAG, "userAgent = $userAgent")
        Logger2.info(TAG, "contentDisposition = $contentDisposition")
        Logger2.info(TAG, "mimetype = $mimetype")
        Logger2.info(TAG, "contentLength = $contentLength")
        openBrowserList(url)
    }

    /**
     * Chooses how to open a URL outside the app. An unhandled download link only gets an
     * information dialog. Otherwise "sp_browser_ones" decides: true (the default) shows a browser
     * picker, false opens the saved browser directly.
     */
    private fun openBrowserList(url: String) {
        val isAutoOpen =
            SPUtil.getBoolean(SPUtil.SCENE.WEBVIEW, "sp_browser_ones", true)
        if (!BrowserUtils.canHandleUrl(url) && BrowserUtils.isDownloadUrl(url)) {
            MaterialDialogBuilder(this)
                .positiveText(com.jaltabex.lxy.uikit.R.string.alert_dialog_ok)
                .content(R.string.download_by_system_browser)
                .build().show()

        } else {
            if (isAutoOpen) {
                // Choosing "always" stores false so later downloads skip the picker; choosing
                // "once" keeps the picker for next time.
                mBrowserDialog = BrowserUtils.showBrowserDialog(this, url, object : BrowserSelectDialog.OnBrowserClickListener {
                    override fun onAlwaysClick(browserInfo: BrowserInfo) {
                        SPUtil.saveValue(
                            SPUtil.SCENE.WEBVIEW,
                            "sp_browser_ones",
                            false
                        )
                        BrowserUtils.openWithBrowser(
                            this@WebBrowserActivity,
                            url,
                            browserInfo.getPackageName(),
                            browserInfo.getClassName()
                        )
                    }

                    override fun onOnesClick(browserInfo: BrowserInfo) {
                        SPUtil.saveValue(
                            SPUtil.SCENE.WEBVIEW,
                            "sp_browser_ones",
                            true
                        )
                        BrowserUtils.openWithBrowser(
                            this@WebBrowserActivity,
                            url,
                            browserInfo.getPackageName(),
                            browserInfo.getClassName()
                        )
                    }

                })
            } else {
                // Saved browser component; if it is no longer available the preference is reset to
                // true and the method calls itself once more, which now takes the picker path.
                val packageName =
                    SPUtil.getString(SPUtil.SCENE.WEBVIEW, "sp_browser_pkg", "")
                val activityName =
                    SPUtil.getString(SPUtil.SCENE.WEBVIEW, "sp_browser_class", "")
                if (BrowserUtils.isBrowserAvailable(
                        getAppShared().application,
                        packageName,
                        activityName
                    )
                ) {
                    BrowserUtils.openWithBrowser(this, url, packageName, activityName)
                } else {
                    SPUtil.saveValue(SPUtil.SCENE.WEBVIEW, "sp_browser_ones", true)
                    openBrowserList(url)
                }
            }
        }
    }

    /**
     * Runs on the main looper so bridge callbacks arriving from other threads can touch views and
     * start activities safely; every message is reported as handled.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        return@Callback when (msg.what) {
            MSG_ICON_FOUND -> {
                kotlin.runCatching {
                    // Errors during sharing are swallowed by runCatching so a failed share cannot
                    // crash the message loop.
                    val iconDesc = msg.obj as WebShareObject?
                    if (mTitleView != null && iconDesc?.title != null) {
                        mTitleView?.text = iconDesc?.title
                    }
                    // mDid is false only while a menu share is pending, so each selection triggers
                    // at most one share even if several icon messages arrive; resetting to -1
                    // closes the selection.
                    if (!mDid.get()) {
                        if (mMenuSelectedIdx == ACTION_SHARE_TO_MOMENTS) {
                            shareToMoments(iconDesc)
                        } else if (mMenuSelectedIdx == ACTION_SHARE_TO_FRIENDS) {
                            sharePage(iconDesc)
                        }
                        setMenuSelectedIdx(-1)
                    }
                    // Any callbacks queued by requestWebShareObject receive the same description,
                    // which may be null on the timeout path.
                    dispatchPendingWebShareCallbacks(iconDesc)
                }

                true
            }

            MSG_FINISH_ACTIVITY -> {
                finish()
                true
            }
            else -> true
        }
    })

    /**
     * White root container filling the window; toolbar, web view, progress bar and error view are
     * stacked inside it in createViews.
     */
    private val root by lazy {
        val relativeLayout = RelativeLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f)
            setBackgroundColor(Color.WHITE)
        }
        relativeLayout
    }

    /**
     * Built once on first access, so it reads topBarColor and hideClose only then; later changes
     * to either do not restyle it.
     */
    private val toolbar by lazy {
        val toolbar = layoutInflater.inflate(
            com.jaltabex.lxy.uikit.R.layout.layout_toolbar,
            null
        ) as Toolbar
        mTitleView = toolbar.findViewById(com.jaltabex.lxy.uikit.R.id.title)
        toolbar.title = ""
        toolbar.setMinimumHeight(toolbar.resources.getDimension(dimen.title_bar_height).toInt())
        // 设置padding,防止内容和状态栏重叠
        toolbar.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0)
        val heightParams: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toolbar.paddingTop + DisplayUtils2.dp2px(this, 48)
            )
        toolbar.layoutParams = heightParams
        val typedValue = TypedValue()
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        val attribute = intArrayOf(android.R.attr.colorPrimary)
        val array = obtainStyledAttributes(typedValue.resourceId, attribute)
        array.recycle()

        // A non-zero topBarColor from the intent overrides the default background drawable.
        if (topBarColor != 0) {
            toolbar.setBackgroundColor(topBarColor)
        } else {
            toolbar.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.ic_top_bg)
        }

        if (!hideClose) {
            toolbar.setNavigationIcon(com.jaltabex.lxy.uikit.R.drawable.selector_arrow_back)
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
        setSupportActionBar(toolbar)
        toolbar
    }

    /**
     * A 3 dp bar placed below the view carrying web_module_toolbar, the id createViews assigns to
     * the toolbar.
     */
    internal val progressBar by lazy {
        val progressBar = WebViewProgressBar(this, null).apply {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dp2px(this@WebBrowserActivity, 3))
            layoutParams.addRule(RelativeLayout.BELOW, R.id.web_module_toolbar)
            this.layoutParams = layoutParams
        }
        progressBar
    }

    /**
     * Full-size retry screen, hidden until onReceivedError; a tap blanks the page body with
     * script, then reloads after 300 ms.
     */
    internal val errorView by lazy {
        val errorView = View.inflate(this, R.layout.layout_browser_error, null).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            visibility = View.GONE
            isClickable = true
            setOnClickListener {
                appView.loadUrl("javascript:document.getElementsByTagName(\"body\")[0].innerHTML = \"\"")
                postDelayed({
                    appView.reload()
                }, 300)
            }
        }
        errorView
    }

    private var hideClose = false

    open fun showCloseMenu(): Boolean {
        return false
    }

    private val mCustomPopupMenuHelper = CustomPopupMenuHelper()

    /**
     * Intent data is read before super.onCreate so the fields it sets are in place before any view
     * building the superclass start-up triggers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        obtainDataFromIntent()
        super.onCreate(savedInstanceState)
        Logger2.debug(TAG, "onCreate()")
        DisplayUtils2.setStatusBarColor(
            window,
            getAppManager().appHandler.getStatusBarColor()
        )
        window.setBackgroundDrawableResource(color.white)

        setContentView(root)
        // Nothing is loaded when the intent carried no "web_url".
        mLaunchUrl?.let { loadUrl(it) }

        setupDropDownMenu()
    }

    /**
     * Builds the popup rows: four fixed actions, then complaint when allowed, then open-in-browser
     * last. Without complaint, position 4 maps to ACTION_OPEN_IN_BROWSER (5), which is why taps go
     * through dropDownMenuActions.
     */
    private fun setupDropDownMenu() {
        val itemList = mutableListOf(
            getString(R.string.string_share_2_moments),
            getString(R.string.message_menu_forward_to_friends),
            getString(R.string.string_copy_url),
            getString(R.string.string_refresh),
        )
        val iconsList = mutableListOf(
            com.jaltabex.lxy.uikit.R.drawable.ic_pop_share,
            com.jaltabex.lxy.uikit.R.drawable.ic_pop_send,
            com.jaltabex.lxy.uikit.R.drawable.ic_pop_copy,
            com.jaltabex.lxy.uikit.R.drawable.ic_pop_refresh,
        )
        val actionsList = mutableListOf(
            ACTION_SHARE_TO_MOMENTS,
            ACTION_SHARE_TO_FRIENDS,
            ACTION_COPY_URL,
            ACTION_REFRESH,
        )

        if (shouldShowComplaintMenu()) {
            val complaint = getString(R.string.string_complaint)
            itemList.add(complaint)
            iconsList.add(com.jaltabex.lxy.uikit.R.drawable.ic_pop_complain)
            actionsList.add(ACTION_COMPLAINT)
        }

        val openInBrowser = getString(R.string.string_open_in_browser)
        itemList.add(openInBrowser)
        iconsList.add(com.jaltabex.lxy.uikit.R.drawable.ic_pop_browser)
        actionsList.add(ACTION_OPEN_IN_BROWSER)

        dropDownMenuItems = itemList.toTypedArray()
        dropDownMenuIcons = iconsList.toIntArray()
        dropDownMenuActions = actionsList.toIntArray()
    }

    /**
     * Returns the cached description if present; otherwise starts an asynchronous request by
     * running script that passes the head HTML to IconGetter.getIcon, and returns null.
     */
    private fun tryGetWebShareObject(webView: CordovaWebView): WebShareObject? {
        val tempWso = mWebShareObject
        if (tempWso != null) {
            return tempWso
        }
        val tempUrl = webView.url

        // The URL is spliced into a double-quoted script string, so URLs holding the
        // percent-encoded quote %22 skip the request.
        if (tempUrl != null && !tempUrl.contains("%22")) {
            webView.loadUrl("javascript:window.IconGetter.getIcon(document.getElementsByTagName(\"head\")[0].innerHTML, \"$tempUrl\")")
        }
        return null
    }

    /**
     * Registered under the name "IconGetter" in createViews; its methods are called by page
     * script, not on the main thread, so they reach the UI only through mHandler.
     */
    inner class IconGetter {
        @JavascriptInterface
        fun checkBodySource(pageSource: String?) {
            if (TextUtils.isEmpty(pageSource)) {
                // An empty body source closes the activity via the handler.
                mHandler.sendEmptyMessage(MSG_FINISH_ACTIVITY)
            }
        }

        @JavascriptInterface
        fun getIcon(pageSource: String?, pageUrl: String?) {
            if (TextUtils.isEmpty(pageSource)) {
                Log.e(TAG, "get icon pageSource is empty")
            } else {
                val webShareObject = getWebShareObject(pageSource, pageUrl)
                // A zero timeout sends the result at once and replaces the 2000 ms fallback queued
                // by the menu.
                notifyIconFound(webShareObject, 0)
            }
        }
    }

    /**
     * Uses the parsed title only when the stored title equals the current URL; otherwise the
     * stored title, or "" if none. For example mTitle "News" gives "News" even if the page head
     * parsed to something else.
     */
    fun getWebTitle(webShareObject: WebShareObject?): String {
        return if (webShareObject?.title != null) {
            if (appView.url != null && appView.url == mTitle) {
                (webShareObject.title)!!
            } else {
                if (mTitle != null) mTitle!! else ""
            }
        } else {
            if (mTitle != null) mTitle!! else ""
        }
    }

    /**
     * Falls back from the parsed description to the current URL, then to "".
     */
    fun getWebDesc(webShareObject: WebShareObject?): String {
        return if (webShareObject != null) {
            webShareObject.desc ?: (appView.url ?: "")
        } else {
            appView.url ?: ""
        }
    }

    /**
     * Parses at most once: the lock and null check keep concurrent bridge calls from building two
     * objects. The cache is filled only when both title and icon URL parse; otherwise null is
     * returned and a later call parses again.
     */
    private fun getWebShareObject(pageSource: String?, pageUrl: String?): WebShareObject? {
        synchronized(WebShareObject::class.java) {
            if (mWebShareObject == null) {
                val title = WebPageParser.parseTitle(pageSource, pageUrl)
                val iconUrl = WebPageParser.parseIconUrl(pageSource, pageUrl)
                val desc = WebPageParser.parseDescription(pageSource)
                if (title != null && iconUrl != null) {
                    mWebShareObject = WebShareObject(iconUrl, title, desc)
                }
            }
        }

        return mWebShareObject
    }

    /**
     * True means no menu share is waiting; setMenuSelectedIdx clears it for a real index and sets
     * it for -1.
     */
    private val mDid = AtomicBoolean(true)

    /**
     * Callbacks from requestWebShareObject waiting for a description; each is invoked at most
     * once, by dispatch or by its own timeout.
     */
    private val pendingWebShareCallbacks = ArrayList<(WebShareObject?) -> Unit>()

    private var mMenuSelectedIdx: Int = -1

    private fun setMenuSelectedIdx(idx: Int) {
        when (idx) {
            -1 -> {
                mDid.set(true)
                mMenuSelectedIdx = idx
            }
            else -> {
                mDid.set(false)
                mMenuSelectedIdx = idx
            }
        }
    }

    /**
     * Only the newest MSG_ICON_FOUND stays queued: a non-null description is delivered now, a null
     * one after timeout, so a real result arriving within the window wins over the fallback.
     */
    private fun notifyIconFound(webShareObject: WebShareObject?, timeout: Long) {
        val msg = Message().apply {
            what = MSG_ICON_FOUND
            obj = webShareObject
        }
        mHandler.removeMessages(MSG_ICON_FOUND)
        if (webShareObject != null) {
            mHandler.sendMessageDelayed(msg, 0)
        } else {
            mHandler.sendMessageDelayed(msg, timeout)
        }
    }

    /**
     * Needs a non-empty stored title. Without an icon URL it first loads share-link data to obtain
     * an icon, then opens the publish screen with the page title and URL.
     */
    private fun shareToMoments(wso: WebShareObject?) {
        if (TextUtils.isEmpty(mTitle)) {
            Log.e(TAG, "shareToMoments but title is empty")
            return
        }
        if (wso?.iconUrl == null) {
            ShareLinkLoader.loadShareLink(
                ShareLinkBean().apply {
                    url = appView.url
                },
                object : ShareLinkLoader.Callback {
                    override fun onStart() {
                    }

                    override fun onFinish(shareLinkBean: ShareLinkBean) {
                        val intent = Intent()
                        intent.putExtra("key_from", 3)
                        intent.putExtra("key_publish_type", 4)
                        intent.putExtra("key_publish_subject", getWebTitle(null))
                        intent.putExtra("key_publish_url", appView.url)
                        intent.putExtra("key_publish_shortcut_icon", shareLinkBean.getIcon())
                        startActivity(
                            (getAppManager().intentHandler)
                                .mainAddTabActivityIntent(1, 0, intent)
                        )
                    }
                })
        } else {
            val intent = Intent()
            intent.putExtra("key_from", 3)
            intent.putExtra("key_publish_type", 4)
            intent.putExtra("key_publish_subject", getWebTitle(wso))
            intent.putExtra("key_publish_url", appView.url)
            intent.putExtra("key_publish_shortcut_icon", wso.iconUrl)
            startActivity(
                (getAppManager().intentHandler)
                    .mainAddTabActivityIntent(1, 0, intent)
            )
        }
    }

    /**
     * Sends the page to a chat; when the description lacks an icon, the icon comes from loaded
     * share-link data, and nothing is sent if the URL is empty or no share-link data comes back.
     */
    private fun sharePage(wso: WebShareObject?) {
        if (wso?.iconUrl == null) {
            ShareLinkLoader.loadShareLink(
                ShareLinkBean().apply {
                    url = appView.url
                },
                object : ShareLinkLoader.Callback {
                    override fun onStart() {

                    }

                    override fun onFinish(shareLinkBean: ShareLinkBean?) {
                        if (TextUtils.isEmpty(appView.url)) {
                            return
                        }
                        if (shareLinkBean == null) {
                            return
                        }
                        getAppManager().chat.sendWebViewShare(
                            this@WebBrowserActivity, getWebTitle(null), getWebDesc(wso),
                            shareLinkBean.getIcon(), appView.url)
                    }
                })
        } else {
            if (TextUtils.isEmpty(appView.url)) {
                return
            }

            val webTitle = getWebTitle(wso)
            val webDesc = getWebDesc(wso)
            val chatInterface = getAppManager().chat
            chatInterface.sendWebViewShare(
                this, webTitle, webDesc,
                wso.iconUrl, appView.url)
        }
    }

    /**
     * Hides complaint only when the right menu is on and sourceType is -1; for example
     * showRightMenu true with sourceType 3 still shows it.
     */
    private fun shouldShowComplaintMenu(): Boolean {
        return !(showRightMenu && sourceType == -1)
    }

    open fun forceShowMoreMenu(): Boolean {
        return false
    }

    /**
     * Wraps a 44 dp icon in a frame that is optionally 5 dp wider, giving spacing after it; at
     * density 3 that is 132 px plus 15 px.
     */
    private fun createToolbarMenuButton(
        iconRes: Int, titleRes: Int, showPaddingEnd: Boolean, onClick: () -> Unit
    ): View {
        val size = DisplayUtils2.dp2px(this, 44)
        val padding = if (showPaddingEnd) DisplayUtils2.dp2px(this, 5) else 0

        val container = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(size + padding, size) }

        val imageView = ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            contentDescription = getString(titleRes)
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(iconRes)
            setOnClickListener { onClick() }
        }

        return container.apply { addView(imageView) }
    }


    /**
     * Adds the "more" button when the intent asked for it or a subclass forces it, and a close
     * button when showCloseMenu allows. The "more" button gets the extra end spacing only when no
     * close button follows; with no items added, the superclass decides.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        var retVal = false
        val addCloseAction = showCloseMenu()
        if (showRightMenu || forceShowMoreMenu()) {
            // The menu is also passed to the web view's plugins through postMessage.
            postMessage("onCreateOptionsMenu", menu)
            if (menu != null) {
                optionMenuItem = menu.add(
                    Menu.NONE, MENU_MORE, 0, R.string.string_menu_more
                ).setIcon(R.drawable.ic_browser_more)
                    .setTitle(R.string.string_menu_more)
                    .setActionView(createToolbarMenuButton(R.drawable.ic_browser_more, R.string.string_menu_more, !addCloseAction) {
                        showMoreMenu()
                    })
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setEnabled(true)
                retVal = true
            }
        }
        if (addCloseAction && menu != null) {
            menu.add(
                Menu.NONE, MENU_CLOSE, 1, com.jaltabex.lxy.uikit.R.string.exit_close
            ).setIcon(R.drawable.ic_browser_close)
                .setTitle(com.jaltabex.lxy.uikit.R.string.exit_close)
                .setActionView(createToolbarMenuButton(R.drawable.ic_browser_close, com.jaltabex.lxy.uikit.R.string.exit_close, true) {
                    finish()
                })
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setEnabled(true)
            retVal = true
        }
        return if (retVal) true else super.onCreateOptionsMenu(menu)
    }

    /**
     * Every selection is reported as handled; home steps back in web history when shouldGoBack is
     * set and closes only when there is no history left.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        postMessage("onOptionsItemSelected", item)
        when (item.itemId) {
            android.R.id.home -> {
                if (shouldGoBack) {
                    appView?.let {
                        if (!it.backHistory()) {
                            finish()
                        }
                        return true
                    }
                }
                finish()
            }
            MENU_CLOSE -> {
                finish()
            }
            MENU_MORE -> {
                showMoreMenu()
            }
        }
        return true
    }

    /**
     * The popup anchors on the toolbar and reads the current arrays, so changes from
     * setRichMsgIllegal show on the next open.
     */
    open fun showMoreMenu() {
        mCustomPopupMenuHelper.showPopupMenu(
            this,
            toolbar,
            dropDownMenuItems,
            dropDownMenuIcons,
            customMenuClickListener,
            null,
            false
        )
    }

    /**
     * Shrinks the popup to refresh and open-in-browser; the action array must stay the same length
     * and order as the labels and icons.
     */
    fun setRichMsgIllegal() {
        isRichMsgIllegal = true
        dropDownMenuItems = arrayOf(
            getString(R.string.string_refresh),
            getString(R.string.string_open_in_browser),
        )
        dropDownMenuIcons = intArrayOf(
            com.jaltabex.lxy.uikit.R.drawable.ic_pop_refresh,
            com.jaltabex.lxy.uikit.R.drawable.ic_pop_browser,
        )
        dropDownMenuActions = intArrayOf(
            ACTION_REFRESH,
            ACTION_OPEN_IN_BROWSER,
        )
    }

    private fun postMessage(id: String, data: Any?) {
        appView?.postMessage(id, data)
    }

    /**
     * Order matters: toolbar first, then the web view placed below it, then the progress bar and
     * error view, which draw over earlier children. Views already attached elsewhere are detached
     * first, because a view can have only one parent.
     */
    override fun createViews() {
        Logger2.debug(TAG, "createViews()")

        val toolbar = toolbar
        toolbar.id = R.id.web_module_toolbar

        if (toolbar.parent != null && toolbar.parent != root) {
            (toolbar.parent as ViewGroup).removeView(toolbar)
        }

        root.addView(toolbar)

        val rootView = appView.view
        rootView.id = R.id.web_module_view
        rootView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.BELOW, R.id.web_module_toolbar)
        }

        if (rootView.parent != null && rootView.parent != root) {
            LOG.d(TAG, "removing appView from existing parent")
            (rootView.parent as ViewGroup).removeView(appView.view)
        }

        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        root.addView(rootView)

        if (rootView is SystemWebView) {
            // The icon bridge is added after removeSystemJavaScriptInterface, and its name must
            // match window.IconGetter in the injected script.
            removeSystemJavaScriptInterface()

            rootView.apply {
                addJavascriptInterface(IconGetter(), "IconGetter")
                setDownloadListener(mDownloadListener)
                // The "kx-web" marker is appended to the existing user agent, not replacing it.
                settings.userAgentString =
                    UserAgentUtils
                        .appendUserAgent(this, "kx-web")
                webChromeClient = object : SystemWebChromeClient(appView.engine as SystemWebViewEngine) {
                    // Each progress step refreshes the title and bar; once progress reaches 80 on
                    // a load that has not failed, a visible error screen is hidden.
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        Logger2.info(TAG, "onProgressChanged $newProgress")
                        super.onProgressChanged(view, newProgress)
                        updateTitle(view.title ?: "")

                        if (showProgress) {
                            progressBar.setProgress(newProgress)
                        }
                        if (!isLoadFail && newProgress >= 80 && errorView.visibility == View.VISIBLE) {
                            errorView.visibility = View.GONE
                        }
                    }

                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        if (title.isNullOrEmpty()) {
                            return
                        }
                        updateTitle(title)
                    }
                }
                webViewClient = object : SystemWebViewClient(appView.engine as SystemWebViewEngine) {
                    // Marks the load finished, records the URL for complaints and checks it for
                    // the lx_back flag.
                    override fun onPageFinished(view: WebView, url: String?) {
                        super.onPageFinished(view, url)
                        Logger2.info(TAG, "onPageFinished")
                        updateTitle(view.title ?: "")
                        if (showProgress) {
                            progressBar.stop()
                        }

                        complainUrl = url
                        loadingFinished = true
                        checkShouldGoBack(url ?: "")
                    }

                    // Resets the load flags before the superclass runs, so an error reported
                    // afterwards can set isLoadFail again.
                    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                        Logger2.info(TAG, "onPageStarted")
                        if (showProgress) {
                            progressBar.start()
                        }
                        complainUrl = url
                        loadingFinished = false
                        isLoadFail = false

                        super.onPageStarted(view, url, favicon)
                    }

                    @Deprecated("Deprecated in Java")
                    override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
                        Logger2.info(TAG, "shouldInterceptRequest")
                        return super.shouldInterceptRequest(view, url)
                    }
                }

                // The listener returns true, consuming every long press so the web view's default
                // long-press handling never runs.
                if (disableLongClick()) {
                    isLongClickable = true
                    isHapticFeedbackEnabled = false
                    isDrawingCacheEnabled = true
                    setOnLongClickListener { true }
                }
            }
        }
        root.addView(progressBar)
        root.addView(errorView)
    }

    open fun disableLongClick(): Boolean = true

    /**
     * Sets shouldGoBack when the finished URL's query has lx_back=pre in any letter case, for
     * example "...?lx_back=PRE"; parse errors are swallowed.
     */
    open fun checkShouldGoBack(url: String) {
        kotlin.runCatching {
            val parse = Uri.parse(url)
            val paramValue = parse.getQueryParameter("lx_back")
            if (TextUtils.isEmpty(paramValue).not()) {
                paramValue?.let {
                    if (it.equals("pre", true)) {
                        shouldGoBack = true
                    }
                }
            }
        }
    }

    /**
     * Switched to the UI thread because the error view and title are touched; setting isLoadFail
     * stops onProgressChanged from hiding the error screen during this load.
     */
    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        runOnUiThread {
            errorView.visibility = View.VISIBLE
            isLoadFail = true
            updateTitle("")
        }
    }

    /**
     * An open browser picker rebuilds its list on return, so apps changed while away are
     * reflected.
     */
    override fun onResume() {
        super.onResume()
        mBrowserDialog?.let {
            if (it.isShowing) {
                mBrowserDialog?.refreshBrowserList()
            }
        }
    }

    /**
     * Gives the caller the page description: at once if cached, else after the page answers or
     * timeout elapses. The timeout removes only its own callback, so a callback already dispatched
     * is not called a second time.
     */
    fun requestWebShareObject(timeout: Long, onFinish: (WebShareObject?) -> Unit) {
        mWebShareObject?.let {
            onFinish(it)
            return
        }

        pendingWebShareCallbacks.add(onFinish)

        val webView = appView
        tryGetWebShareObject(webView)?.let {
            dispatchPendingWebShareCallbacks(it)
            return
        }

        mHandler.postDelayed({
            if (pendingWebShareCallbacks.remove(onFinish)) {
                onFinish(mWebShareObject)
            }
        }, timeout)
    }

    /**
     * Copies and clears the queue before invoking, so a callback that queues a new request is kept
     * for the next dispatch and not run in this pass.
     */
    private fun dispatchPendingWebShareCallbacks(webShareObject: WebShareObject?) {
        if (pendingWebShareCallbacks.isEmpty()) {
            return
        }

        val callbacks = pendingWebShareCallbacks.toList()
        pendingWebShareCallbacks.clear()
        callbacks.forEach { callback ->
            callback.invoke(webShareObject)
        }
    }

    /**
     * Missing keys fall back to the defaults given here; with no extras bundle, all fields keep
     * their initial values.
     */
    private fun obtainDataFromIntent() {
        intent.extras?.let { bundle ->
            mLaunchUrl = bundle.getString("web_url", null)
            sourceType = bundle.getInt("sourceType", -1)
            showRightMenu = bundle.getBoolean("web_show_right_menu", false)
            showProgress = bundle.getBoolean("web_show_progress", true)
            originUrl = bundle.getString("web_url_origin", null)
            topBarColor = bundle.getInt("top_bar_color", 0)
        }
    }

    override val pageId: Int get() = 402

    /**
     * Always stores the title, but shows it only when no error screen is up, it is non-empty, does
     * not start with "http" and differs from the current text, so a raw URL never replaces a
     * readable title.
     */
    internal fun updateTitle(title: String){
        mTitle = title

        if (errorView.visibility == View.VISIBLE) {
            mTitleView?.text = ""
        } else {
            if (title.isNotEmpty() && !title.startsWith("http") && mTitleView?.text != title) {
                mTitleView?.text = title
            }
        }
    }

    /**
     * Passes every key-up event to the superclass without handling any key here.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)

    }
}
