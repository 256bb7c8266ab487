/*
 * Adds agent-specific actions to an image viewer for one agent's artwork: forwarding it to chat,
 * sending it to the AI square, making it the user's avatar, and publishing it to a moment or
 * stroll feed. The agent's id, name, share URL, ask id and conversation id come lazily from
 * fragment arguments stored under the EXTRA_ keys. The chat, square and moment actions do nothing
 * when the agent id is missing. The chat, moment and avatar actions first call the inherited
 * saveToInternal and go on only when its callback reports success with a local path. The avatar
 * flow runs from the crop launcher, which writes to a fixed cache file, to uploadPortrait, which
 * uploads that file and stores the returned URLs on the current user.
 */
package com.jaltabex.lxy.ai.agents.artwork.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.jaltabex.lxy.ai.agents.manager.AiSquareCacheManager
import com.jaltabex.lxy.api.ai.apiAiAgentContentShare
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentShare
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiHeadImgUpload
import com.jaltabex.lxy.api.user.updateUserAvatar
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.gallery.browser.SimpleMediaImageFragment
import com.jaltabex.lxy.gallery.browser.imp.IMediaAvatar
import com.jaltabex.lxy.gallery.browser.imp.IMediaReward
import com.jaltabex.lxy.gallery.browser.imp.IMediaShare
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.router.SCHEME
import com.jaltabex.lxy.stroll.publish.StrollPublishActivity
import com.jaltabex.lxy.user.ContactInfo
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet

import unnamed.CustomToast
import unnamed.ImageCropper

import java.io.File

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Each share, reward and avatar callback from the viewer is handled here.
 */
class AgentArtworkImageFragment : SimpleMediaImageFragment(), IMediaShare, IMediaReward, IMediaAvatar {

    companion object {
        const val TAG = "AgentArtworkImageFragment"

        /**
         * Callers must put these keys in the fragment's arguments before any action runs, because
         * the lazy fields below read them only once.
         */
        const val EXTRA_AGENT_ID = "extra_agent_id"
        const val EXTRA_AGENT_NAME = "extra_agent_name"
        const val EXTRA_AGENT_SHARE_URL = "extra_agent_share_url"
        const val EXTRA_AGENT_ASK_ID = "extra_agent_ask_id"
        const val EXTRA_AGENT_CONVERSION_ID = "extra_agent_conversion_id"

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Each value is read on first access and then cached. Only the name falls back to an empty
     * string, so the JSON payload and publish extras never get a null name.
     */
    private val mAgentId by lazy { arguments?.getString(EXTRA_AGENT_ID) }
    private val mAgentName by lazy { arguments?.getString(EXTRA_AGENT_NAME) ?: "" }
    private val mShareImgUrl by lazy { arguments?.getString(EXTRA_AGENT_SHARE_URL) }
    private val mAskId by lazy { arguments?.getString(EXTRA_AGENT_ASK_ID) }
    private val mConversionId by lazy { arguments?.getString(EXTRA_AGENT_CONVERSION_ID) }

    /**
     * The launcher is registered as a field initializer, as AndroidX requires, so it exists before
     * the fragment is started.
     */
    private val cropAvatarLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // The cropped image is read back from avatarForUpload, the same Uri given to
                // setOutput, so the result intent's data is not used. A null path skips the
                // upload.
                avatarForUpload?.let {
                    uploadPortrait(it.path ?: return@let)
                }
            }
        }

    /**
     * Every crop writes to the same cache file, tmp.jpg, and overwrites the one before it. If
     * there is no context on first access, the value stays null for the life of the fragment and
     * the avatar crop never launches.
     */
    val avatarForUpload by lazy {
        context?.let { ctx ->
            Uri.fromFile(File(ctx.cacheDir.toString() + File.separator + "tmp.jpg"))
        }
    }

    override fun rewardToChat() {
        // This check is what makes the mAgentId!! below non-null.
        if (mAgentId != null) {
            saveToInternal { ret, path ->
                if (ret)
                    context?.let {
                        it.startActivity(
                            getAppManager().intentHandler.forwardImageMessageIntent(
                                Uri.fromFile(File(path)),
                                JSONObject().apply {
                                    // The forwarded image carries a biz tag, the agent name and a
                                    // deep link to the agent. Its source is "7", while the moment
                                    // path builds the same link with "6".
                                    put("biz", "ai_agent")
                                    put("name", mAgentName)
                                    put(
                                        "link",
                                        getAppManager().scheme.getActionUrl(
                                            SCHEME.A0108,
                                            mapOf(
                                                "agentid" to mAgentId!!,
                                                "source" to "7"
                                            )
                                        )
                                    )
                                }
                            )
                        )
                    }
            }
        }
    }

    override fun shareToAiSquare() {

        if (mAgentId != null)
            // The coroutine is tied to the fragment's lifecycle. The progress bar is hidden after
            // the try/catch, so it is cleared on both success and failure.
            lifecycleScope.launch {
                showBaseProgressBar()
                updateProgressBarMessage("正在发送...")

                try {
                    val httpGateway = getAppManager().network.gateway
                    val shareApi = apiAiAgentContentShare()
                    // Null ids and URLs are sent as empty strings instead of being left out.
                    shareApi.model.conversationId = mConversionId ?: ""
                    shareApi.model.originUrl = mShareImgUrl ?: ""
                    shareApi.model.askId = mAskId ?: ""
                    val response = ioGet {
                        httpGateway.request(shareApi, ApiAiAgentContentShare.Response.Data::class)
                    }

                    // If the request or this pin step throws, the error toast is shown instead of
                    // the success toast.
                    AiSquareCacheManager.pinnedToDiscover(response.model.content)

                    CustomToast.makeBottomCharSequence(
                        getAppShared().application,
                        "发送成功",
                        Toast.LENGTH_SHORT
                    ).show()

                } catch (t: Throwable) {
                    // The application context lets the toast show even if the fragment is no
                    // longer attached. The text is the exception's own message.
                    CustomToast.makeBottomCharSequence(
                        getAppShared().application,
                        t.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }


                hideBaseProgressBar()
            }
    }

    override fun shareToAvatar() {
        // Unlike the other share actions, this one does not check the agent id first.
        saveToInternal(true) { ret, path ->
            if (ret) {
                // Crops to a square (aspect ratio 1) with a max size of 1440. If avatarForUpload
                // is null, the callback returns and the cropper is not launched.
                cropAvatarLauncher.launch(
                    ImageCropper(Uri.fromFile(File(path)))
                        .setOutput(avatarForUpload ?: return@saveToInternal)
                        .setMaxSize(1440)
                        .setAspectRatio(1f)
                        .createIntent(context)
                )
            }
        }
    }

    // moment 发布需要的 Intent
    override fun shareToMoment(args: Bundle) {
        if (mAgentId != null)
            saveToInternal(true) { ret, path ->
                if (ret) {
                    val item = MediaItem().apply {
                        fileFullPath = path
                    }
                    val list = arrayListOf(item)

                    // A target of "stroll" opens StrollPublishActivity. Any other value, or no
                    // value, goes to the main add-tab screen with the extras below.
                    if (args.getString("key_publish_target") == "stroll")

                        context?.also { ctx ->
                            StrollPublishActivity.start(ctx, list, aigc = 1, picEditable = false)
                        }

                    else {
                        // The publish type is 2, the aigc flag is 1 and the pictures are not
                        // editable, which matches the aigc = 1 and picEditable = false sent on the
                        // stroll path.
                        val intent = Intent().apply {
                            putExtra("key_publish_type", 2)
                            putExtra("key_publish_source_biz", "ai_agent")
                            putExtra("key_publish_source_aigc_flag", 1)
                            putExtra("key_publish_source_app_name", mAgentName)
                            putExtra(
                                "key_publish_source_link",
                                getAppManager().scheme.getActionUrl(
                                    SCHEME.A0108,
                                    mapOf("agentid" to mAgentId!!, "source" to "6")
                                )
                            )
                            putExtra("key_publish_pictures_editable", false)
                            putExtra("key_publish_pictures", list)
                        }

                        context?.let {
                            it.startActivity(
                                getAppManager().intentHandler.mainAddTabActivityIntent(
                                    1,
                                    0,
                                    intent
                                )
                            )
                        }
                    }
                }

            }
    }

    /**
     * A blank path returns before any progress UI is shown.
     */
    internal fun uploadPortrait(filePath: String) {
        if (filePath.isBlank())
            return

        lifecycleScope.launch {
            showBaseProgressBar()
            updateProgressBarMessage("正在上传头像...")

            try {
                val httpGateway = getAppManager().network.gateway
                val api = updateUserAvatar(1)
                api.model.headImg = File(filePath)

                // The request runs inside ioGet and returns the URLs of the uploaded head image.
                val response = ioGet {
                    httpGateway.request(api, ApiHeadImgUpload.Response.Data::class)
                }

                // Both the icon and the original avatar URL are replaced in memory before
                // user.save() runs, so the saved copy holds both new values.
                val user = getAppManager().user.current
                user.info.let { info ->
                    info.avatarIcon = ContactInfo.ToAvatar(response.model.headIconUrl)
                    info.avatarOrigin = ContactInfo.ToAvatar(response.model.headImgUrl)
                }

                getAppManager().user.save()

                CustomToast.makeBottomCharSequence(
                    getAppShared().application,
                    "上传头像完成",
                    Toast.LENGTH_SHORT
                ).show()
            } catch (t: Throwable) {
                CustomToast.makeBottomCharSequence(
                    getAppShared().application,
                    t.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
            // This runs after both the success and the failure branch, so the progress bar never
            // stays on screen.
            hideBaseProgressBar()

        }
    }

}
