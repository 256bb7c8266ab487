/*
 * Shows the current user's own profile (nickname, account, gender, birthday, signature, region,
 * avatar and hobby tags) and sends each row to its editor screen. Data flows one way from
 * PersonalInfoVM's LiveData into the view binding through addObserve. Edits come back through
 * activity-result launchers, whose callbacks pass the returned extras to the view model's update
 * or request methods. onCreate wires views, then observers, then registers on the event bus, calls
 * vm.init() and finally may auto-open an editor. onDestroy unregisters from the bus.
 */
package com.jaltabex.lxy.contacts.personal

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityPersonalInfoBinding
import com.jaltabex.lxy.contacts.hobby.HobbiesTagActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.mediakit.qrcode.QRCodeRequestHelper
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.birthday.BirthdaySelectDialog
import com.jaltabex.lxy.utils.CollectionUtils
import org.greenrobot.eventbus.Subscribe
import unnamed.AddressManager
import unnamed.ClickGuard
import unnamed.CustomToast
import unnamed.DisplayUtils2

class PersonalInfoActivity : BaseActionBarActivity() {
    companion object {
        /**
         * Callers put these on the launching intent: the source value is forwarded as "source" to
         * every ModifyPersonalInfoActivity launch, and the type value picks an editor to open at
         * once.
         */
        const val EXTRA_KEY_SOURCE = "extra_source"
        const val EXTRA_KEY_TYPE = "extra_type"
        const val EXTRA_KEY_FROM = "extra_from"
    }

    private lateinit var binding: LayoutActivityPersonalInfoBinding
    val vm by viewModels<PersonalInfoVM>()

    /**
     * Falls back to "default" when the launching intent carries no source extra.
     */
    private val source by lazy {
        intent.getStringExtra(EXTRA_KEY_SOURCE) ?: "default"
    }

    /**
     * -1 when the extra is absent, which judgeJumpModify treats as "open no editor".
     */
    private val jumpType by lazy {
        intent.getIntExtra(EXTRA_KEY_TYPE, -1)
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * the Activity Result API requires. A cancelled result or a missing "info" string leaves the
     * nickname unchanged.
     */
    private val setNickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if(result.resultCode == RESULT_OK){
                result.data?.apply {
                    getStringExtra("info")?.let {
                        vm.updateNickName(it)
                    }
                }
            }
        }

    /**
     * Account editor result, handled the same way as the nickname: only RESULT_OK with an "info"
     * string reaches vm.updateAccount.
     */
    private val setAccountLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if(result.resultCode == RESULT_OK){
                result.data?.apply {
                    getStringExtra("info")?.let {
                        vm.updateAccount(it)
                    }
                }
            }
        }

    /**
     * An empty "info" string still passes through, so the signature can be cleared.
     */
    private val setSignLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if(result.resultCode == RESULT_OK){
                result.data?.apply {
                    getStringExtra("info")?.let {
                        vm.updateSignature(it)
                    }
                }
            }
        }

    /**
     * getIntExtra never returns null, so the let block always runs; a RESULT_OK without a "gender"
     * extra requests gender 0.
     */
    private val setGenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if(result.resultCode == RESULT_OK){
                result.data?.apply {
                    getIntExtra("gender", 0)?.let {
                        vm.requestChangeGender(it)
                    }
                }
            }
        }

    /**
     * The hobby editor returns the whole selected tag list, which replaces the view model's
     * selection.
     */
    private val hobbiesTagLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if(result.resultCode == RESULT_OK){
                result.data?.apply {
                    getStringArrayListExtra("RESULT_EXTRA_TAG_LIST")?.let {
                        vm.updateHobby(it)
                    }
                }
            }
        }

    override fun getPageId(): Int {
        return 1003
    }

    /**
     * Called by EventBus only while registered, that is between onCreate and onDestroy; the event
     * itself is ignored and the view model reloads.
     */
    @Subscribe
    fun onContactChanged(event: ContactChangedEvent?) {
        vm.onContactChange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LayoutActivityPersonalInfoBinding.inflate(layoutInflater)

        setContentView(binding.root)

        initToolbar()

        initView()

        addObserve()

        // Registered after addObserve, so a contact change delivered now already has observers
        // ready to render it.
        EventBusHelper.getInstance().register(this)

        vm.init()

        // This runs last, after vm.init(), so an editor opened from EXTRA_KEY_TYPE returns into an
        // initialized view model. It runs only on the first creation, not when the activity is
        // recreated with the same intent.
        if (savedInstanceState == null) judgeJumpModify()
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    private fun addObserve() {
        // Each emission rewrites every profile field from the new info object.
        vm.liceSelfContactInfo.observe(this) { info ->
            binding.nicknameText.text = info.getNameForNick()

            // The arrow is hidden once an account exists, matching accountArea, which opens no
            // editor when the account is set.
            if (!info.account.isNullOrEmpty()) {
                binding.accountText.text = info.account
                binding.accountArrow.visibility = View.GONE
            } else {
                binding.accountText.text = ""
            }

            // Gender 0 shows male, 1 shows female, and any other value shows blank.
            binding.genderText.text = when (info.gender) {
                0 ->
                    resources.getText(R.string.complete_gender_male)
                1 ->
                    resources.getText(R.string.complete_gender_female)
                else -> ""
            }

            // Dashes become slashes, for example "1990-05-01" is shown as "1990/05/01"; a null
            // birthday shows blank.
            val birthText = info.birthday?.replace(Regex("-"), "/") ?: ""
            binding.birthText.text = birthText

            binding.signatureText.text = info.signature ?: ""

            binding.districtText.text = AddressManager.getInstance()
                .getFullAddress(info.country, info.province, info.city)

            binding.favPersonalActivity.loadAvatarBorder(info.iconURL, null)
        }

        // Shows at most two tags: ["a"] gives "a", ["a","b"] gives "a、b", and ["a","b","c"] gives
        // "a、b等".
        vm.liveSelectedTagList.observe(this) { selectedTags ->
            if (!CollectionUtils.isEmpty(selectedTags)) {
                var tagText = ""

                if (selectedTags.size == 1) {
                    tagText = "" + selectedTags[0]
                } else {
                    tagText = selectedTags[0].toString() + "、" + selectedTags[1]
                }

                if (selectedTags.size > 2) {
                    tagText += "等"
                }

                binding.hobbiesText.text = tagText
            } else {
                binding.hobbiesText.text = ""
            }
        }

        vm.liveToast.observe(this) { msg ->
            CustomToast.makeBottomCharSequence(this, msg, Toast.LENGTH_SHORT).show()
        }

        // The progress bar shows only for LOADING; every other state hides it.
        vm.liveState.observe(this) { state ->
            if(state == PersonalInfoVM.State.LOADING) showBaseProgressBar()
            else hideBaseProgressBar()
        }
    }

    private fun initToolbar() {
        // Sets the title with a back button, then recolors the bar from the uikit palette using
        // the bar's theme.
        val bar = initToolbar(R.string.settings_personal_info_title, true)
        bar.setBackgroundColor(
            bar.resources.getColor(
                color.new_ui_color_D5,
                bar.context.theme
            )
        )
    }

    private fun initView() {

        binding.portraitArea.setOnClickListener {
            // The big icon URL is null when profile info has not loaded yet.
            startActivity(
                getAppManager().intentHandler.avatarPreviewActivityIntent(
                    vm.liceSelfContactInfo.value?.bigIconURL, "personal"))
        }

        // 昵称
        binding.nicknameArea.setOnClickListener {
            val intent = Intent(this, ModifyPersonalInfoActivity::class.java)
            // Mode 0 is the nickname editor; "info" pre-fills the current name when one exists.
            intent.putExtra("mode", 0)

            intent.putExtra("source", source)

            vm.liceSelfContactInfo.value?.apply {
                getNameForNick()?.let {
                    intent.putExtra("info", getNameForNick())
                }
            }

            setNickLauncher.launch(intent)
        }

        // 帐号
        binding.accountArea.setOnClickListener {
            // Taps are ignored until profile info has loaded, and an editor opens only while the
            // account is still empty.
            val info = vm.liceSelfContactInfo.value ?: return@setOnClickListener

            if (info.account.isNullOrEmpty()) {
                val intent = Intent(this, ModifyPersonalInfoActivity::class.java)
                intent.putExtra("mode", 2)

                intent.putExtra("source", source)

                intent.putExtra("info", info.getNameForNick())
                // The account editor also receives the nickname and avatar URL, in "info" and
                // "info_2".
                intent.putExtra("info_2", info.iconURL)

                setAccountLauncher.launch(intent)
            }
        }


        // 签名
        binding.signatureArea.setOnClickListener {

            // Mode 1 is the signature editor. The "info" extra is left out for an empty signature,
            // so the editor starts blank.
            val info = vm.liceSelfContactInfo.value ?: return@setOnClickListener

            val intent = Intent(this, ModifyPersonalInfoActivity::class.java)
            intent.putExtra("mode", 1)

            intent.putExtra("source", source)

            if (!info.signature.isNullOrEmpty()) {
                intent.putExtra("info", info.signature)
            }

            setSignLauncher.launch(intent)
        }

        // 生日
        binding.birthArea.setOnClickListener {
            // ClickGuard drops rapid repeat taps so a second birthday dialog is not stacked on the
            // first.
            if (!ClickGuard.isFastClick()) {
                val dialog = BirthdaySelectDialog(this)
                { brith->
                    vm.requestChangeBirth(brith)
                }

                dialog.setShowCloseButton(false)
                // The dialog height is fixed at 398 dp, converted to pixels for this display.
                dialog.setHeight(DisplayUtils2.dp2px(this, 398))
                dialog.show()
            }
        }

        // 二维码名片
        binding.qrcodeArea.setOnClickListener {
            // Opens the QR code screen with a freshly generated code request each time.
            startActivity(Global.appManager.intentHandler.getQRCodeIntent(
                QRCodeRequestHelper.genQrCode(), false))
        }

        // 地区
        binding.addressArea.setOnClickListener {
            // Region is edited in its own screen without a result; the new region reaches this
            // page through the view model.
            startActivity(Intent(this, AddressInfoActivity::class.java))
        }

        // 性别
        binding.genderArea.setOnClickListener {
            val info = vm.liceSelfContactInfo.value ?: return@setOnClickListener
            // The current gender is passed in so the selector can preselect it.
            setGenderLauncher.launch(SelectGenderActivity.getIntent(this, info.gender))
        }

        // 爱好
        binding.hobbiesArea.setOnClickListener {
            // The hobby editor gets no current tags from this activity.
            hobbiesTagLauncher.launch(Intent(this, HobbiesTagActivity::class.java))
        }
    }

    /**
     * Reads the self contact directly from getAppManager().contact, not from the view model's
     * LiveData. Type 0 opens nickname, 1 opens signature, 2 opens account, and any other
     * non-negative type does nothing.
     */
    private fun judgeJumpModify(){
        if(jumpType < 0) return

        val intent = Intent(this, ModifyPersonalInfoActivity::class.java)
        intent.putExtra("source", source)
        when(jumpType){
            0 -> {
                intent.putExtra("mode", 0)
                // Nickname editing opens even without self info, just without a pre-filled name.
                getAppManager().contact.getSelfContactItemInfo()?.getNameForNick()?.let { intent.putExtra("info", it) }
                setNickLauncher.launch(intent)
            }
            1 -> {
                intent.putExtra("mode", 1)
                getAppManager().contact.getSelfContactItemInfo()?.signature?.let { if (it.isNotEmpty()) intent.putExtra("info", it) }
                setSignLauncher.launch(intent)
            }
            2 -> {
                // With no self info, or with an account already set, no account editor is opened.
                val info = getAppManager().contact.getSelfContactItemInfo() ?: return
                if (info.account.isNullOrEmpty()) {
                    intent.putExtra("info", info.getNameForNick())
                    intent.putExtra("info_2", info.iconURL)
                    intent.putExtra("mode", 2)
                    setAccountLauncher.launch(intent)
                }
            }
        }
    }

}
