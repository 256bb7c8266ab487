/*
 * Image view that shows a drawable loaded through ImageProxy, with a placeholder as the fallback
 * and, in the layout editor, an editor-only drawable after that. When autoUpdate is on, setting
 * url starts a background update. updateData logs any failure, while updateDataAsync lets the
 * caller await the result and receive exceptions. Click and touch listeners go to a
 * ListenerManager, which is also bound to the lazily built signals. The super* methods reach the
 * base view setters that the overrides bypass. XML attributes are applied once, at construction.
 */
package com.jaltabex.tk.uikit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.lang.ref.WeakReference
import java.net.URISyntaxException
import java.net.URL
import com.jaltabex.tk.kernel.jvm.ISignalsDelegate
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * 图片视图
 * **/
open class Image (
    context: Context,
    attrs: AttributeSet?
): AppCompatImageView(context,attrs), ImageState,ImageRequestSpec,ListenerHost,ISignalsDelegate {

    /**
     * Filled from editor_src only in edit mode. It is the last fallback when neither an image nor
     * a placeholder is set.
     */
    private var _editorSrc:Drawable? = null

    override var headers: Map<String, String>? = null
    override var placeholder: Drawable? = null
        set(value) {
            // The change is shown at once only if the placeholder changes and no image is
            // displayed; a null placeholder falls back to _editorSrc. Calls super because field
            // still holds the old value here, so the override's fallback would pick the stale
            // placeholder.
            if(field!=value&&drawable==null){
                super.setImageDrawable(value?:_editorSrc)
            }
            field = value
        }

    override var url: URL? = null
        set(value) {
            // Stored before any update starts. With autoUpdate false, nothing is loaded until
            // updateData or updateDataAsync is called.
            field = value
            if(autoUpdate){
                updateData()
            }
        }

    /**
     * Built on first access and bound to the listener manager at that moment, so binding happens
     * once.
     */
    override val signals: ImageSignals by lazy {
        val fv = ImageSignals(this)
        _listenerImp.bindSignals(fv)
        return@lazy fv
    }

    /**
     * 监听控制器
     * **/
    private val _listenerImp:ListenerManager by lazy { ListenerManager(this) }

    /**
     * Replaced by the auto_update attribute in the init block, outside edit mode only.
     */
    open var autoUpdate: Boolean = true

    /**
     * Reads and writes pass straight to the manager's limiter; this view stores no value of its
     * own.
     */
    @Suppress("UNUSED")
    var fpsLimit:Int
        get() = _listenerImp.fpsLimiter().limit()
        set(value) {
            _listenerImp.fpsLimiter().setLimit(value)
        }


    @Suppress("UNUSED")
    var image:Drawable?
        get() = drawable
        set(value) {
            setImageDrawable(value)
        }

    /**
     * 图片数据
     * **/
    private val _imageProxy:ImageProxy by lazy {
        // Weak references, so the proxy does not keep the context or this view alive.
        ImageProxy(WeakReference(context),WeakReference(this))
    }

    /**
     * Runs only when an AttributeSet is passed. In edit mode only editor_src is read, and
     * autoUpdate and fpsLimit keep their defaults; at run time auto_update defaults to true and
     * fps_limit to 2. Setting editor_visibility to true hides the view only outside the editor, so
     * it stays visible in previews.
     */
    init {
        attrs?.let {
            R.styleable.Image.let {
                StyledAttributes.processStyledAttributes(attrs,context,it
                ) {
                    if(isInEditMode){
                        getDrawable(R.styleable.Image_editor_src)?.let { src -> _editorSrc = src }
                    }else{
                        autoUpdate = getBoolean(R.styleable.Image_auto_update,true)
                        fpsLimit = getInt(R.styleable.Image_fps_limit,2)
                    }
                    // Goes through the placeholder setter, so the drawable shows at once while no
                    // image is set.
                    getDrawable(R.styleable.Image_placeholder_src)?.let { src -> placeholder = src }
                    if(getBoolean(R.styleable.Image_editor_visibility,false)){
                        if(!isInEditMode)
                            visibility = GONE
                    }
                }
            }
        }
    }

    override fun onConnected(sig: String) {
        _listenerImp.onConnected(sig)
    }

    /**
     * A null drawable falls back to the placeholder and then to _editorSrc. For example,
     * setImageDrawable(null) in a preview with only editor_src set shows the editor drawable.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(
            if(drawable!=null) drawable else {
                placeholder?:_editorSrc
            }
        )
    }

    /**
     * The listener goes to the manager; only superSetOnClickListener reaches the base setter.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        _listenerImp.setOnClickListener(l)
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        _listenerImp.setOnTouchListener(l)
    }

    @Suppress("NO_REFLECTION_IN_CLASS_PATH")
    fun setRequest(req: ImageRequest){
        throw NullPointerException()
    }

    override fun superSetOnClickListener(listener: OnClickListener) {
        super.setOnClickListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun superSetOnTouchListener(listener: OnTouchListener) {
        super.setOnTouchListener(listener)
    }

    /**
     * 更新数据
     * **/
    open fun updateData() {
        // Launches the update and returns without waiting. Any Exception is logged under the uikit
        // tag, and the result is dropped.
        CoroutineLauncher.launch {
            try {
                _imageProxy.update()
            }catch (throwable: Exception){
                Logger.error("uikit",throwable)
            }
        }
    }

    /**
     * 异步更新数据
     * **/
    @Suppress("UNUSED")
    @Throws(URISyntaxException::class)
    suspend fun updateDataAsync(): Boolean? {
        // Unlike updateData, exceptions reach the caller and the proxy's result is returned.
        return _imageProxy.update()
    }

}
