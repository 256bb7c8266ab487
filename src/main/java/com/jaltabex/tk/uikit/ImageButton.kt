/*
 * Image button with the same URL-driven updates, placeholder handling and listener routing as
 * Image, built on AppCompatImageButton. It keeps the base setImageDrawable, so clearing the image
 * does not fall back to the placeholder. It has no image property and no updateDataAsync. Its init
 * also applies auto_update and fps_limit in edit mode.
 */
package com.jaltabex.tk.uikit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import java.lang.ref.WeakReference
import java.net.URL
import com.jaltabex.tk.kernel.jvm.ISignalsDelegate
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * 可接受图片数据的按钮
 * **/
open class ImageButton(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageButton(context, attrs) , ImageState,ImageRequestSpec,ListenerHost,
    ISignalsDelegate {

    /**
     * Filled from editor_src only in edit mode. It is used when a null placeholder is applied
     * while no image shows.
     */
    private var _editorSrc: Drawable? = null

    override var headers: Map<String, String>? = null
    override var placeholder: Drawable? = null
        set(value) {
            // Shows the new placeholder only if it differs and no image is set. A null value shows
            // _editorSrc instead.
            if(field!=value&&drawable==null){
                super.setImageDrawable(value?:_editorSrc)
            }
            field = value
        }

    override var url: URL? = null
        set(value) {
            // Stored before any update starts; with autoUpdate false, nothing is loaded here.
            field = value
            if(autoUpdate){
                updateData()
            }
        }

    /**
     * Built on first access and bound to the listener manager once.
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

    open var autoUpdate: Boolean = true

    /**
     * Delegates to the manager's limiter; the button stores no value.
     */
    @Suppress("UNUSED")
    var fpsLimit:Int
        get() = _listenerImp.fpsLimiter().limit()
        set(value) {
            _listenerImp.fpsLimiter().setLimit(value)
        }

    /**
     * 图片数据
     * **/
    private val _imageProxy: ImageProxy by lazy {
        // Weak references, so the proxy does not keep the context or button alive.
        ImageProxy(WeakReference(context),WeakReference(this))
    }

    /**
     * Runs only when an AttributeSet is passed. Unlike Image, auto_update (default true) and
     * fps_limit (default 2) apply in edit mode too. Setting editor_visibility to true hides the
     * button only at run time, and the placeholder goes through its setter, so it shows at once if
     * no image is set.
     */
    init {
        attrs?.let {
            R.styleable.ImageButton.let {
                StyledAttributes.processStyledAttributes(attrs,context,it
                ) {
                    if(isInEditMode){
                        getDrawable(R.styleable.ImageButton_editor_src)?.let { src -> _editorSrc = src }
                    }
                    if(getBoolean(R.styleable.ImageButton_editor_visibility,false)){
                        if(!isInEditMode)
                            visibility = GONE
                    }
                    getDrawable(R.styleable.Image_placeholder_src)?.let { src -> placeholder = src }
                    autoUpdate = getBoolean(R.styleable.Image_auto_update,true)
                    fpsLimit = getInt(R.styleable.ImageButton_fps_limit,2)
                }
            }
        }
    }

    override fun onConnected(sig: String) {
        _listenerImp.onConnected(sig)
    }

    /**
     * Routed to the manager; superSetOnClickListener is the only path to the base setter.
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
        // Launches the update without waiting. Any Exception is logged under uikit, and the result
        // is discarded.
        CoroutineLauncher.launch {
            try {
                _imageProxy.update()
            }catch (throwable: Exception){
                Logger.error("uikit",throwable)
            }
        }
    }
}
