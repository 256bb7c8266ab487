package com.jaltabex.main.maintab.mine

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.jaltabex.lxy.stroll.profile.edit.StrollAvatarUploadUseCase
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class AvatarPreviewActivity : BaseActionBarActivity() {
    
    companion object {
        const val INTENT_KEY_AVATAR_URL = "intent_key_avatar_url"
        const val RESULT_KEY_UPDATED_AVATAR_URL = "result_key_updated_avatar_url"
        const val INTENT_KEY_SOURCE = "intent_key_source"
    }

    val strollAvatarUploadUseCase = StrollAvatarUploadUseCase()

    private val pageId = 1006
    
    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Extras are read inside the composition. A null or empty avatar URL closes the page
            // and renders nothing, so the screen never receives an empty URL.
            val avatarUrl = intent.getStringExtra(INTENT_KEY_AVATAR_URL)
            val source = intent.getStringExtra(INTENT_KEY_SOURCE)
            // Any source other than "stroll", including a missing one, gets the default scene
            // config.
            val sceneConfig = AvatarPreviewSceneConfigResolver.resolve(source)
            
            if (avatarUrl.isNullOrEmpty()) {
                // 参数缺失，关闭页面
                onBackPressed()
                return@setContent
            }
            
            AvatarPreviewScreen(
                avatarUrl = avatarUrl,
                sceneConfig = sceneConfig,
                onBackClick = {
                    onBackPressed()
                }
            )
        }
    }
}
