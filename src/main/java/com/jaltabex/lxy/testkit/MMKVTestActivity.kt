/*
 * Provides a debug screen for reading and writing typed values in MMKV stores through MMKVUtil,
 * using a scene id, key and value typed into three text fields. Each save button checks all three
 * fields, strips an optional "mmkv_kx_" prefix from the scene, converts the value to its type and
 * saves it, reporting the outcome by toast. Each get button checks only scene and key, then writes
 * the stored value back into the value field. The list button scans the store files on the IO
 * dispatcher, builds a text summary of every key per matching file, and switches to the main
 * thread to display it.
 */
package com.jaltabex.lxy.testkit

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.sp.MMKVUtil
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CustomToast

class MMKVTestActivity : AppCompatActivity(), IFActivityStackRecorder {

    /**
     * Fixed page number this screen reports to the activity stack recorder interface.
     */
    override val pageId: Int = 9004

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_mmkv_test)

        val etSceneName: EditText = findViewById(R.id.et_mmkv_scene)
        val etKey: EditText = findViewById(R.id.et_mmkv_key)
        val etValue: EditText = findViewById(R.id.et_mmkv_value)

        val btnSaveInt: Button = findViewById(R.id.btn_save_int)
        val btnSaveLong: Button = findViewById(R.id.btn_save_long)
        val btnSaveString: Button = findViewById(R.id.btn_save_string)
        val btnSaveBoolean: Button = findViewById(R.id.btn_save_boolean)

        val btnGetInt: Button = findViewById(R.id.btn_get_int)
        val btnGetLong: Button = findViewById(R.id.btn_get_long)
        val btnGetString: Button = findViewById(R.id.btn_get_string)
        val btnGetBoolean: Button = findViewById(R.id.btn_get_boolean)

        // Despite the id, this is used only as the output area where the key summary from the list
        // button is written.
        val tvAllKeys: TextView = findViewById(R.id.btn_all_keys)
        val btnAllMmkvFile: Button = findViewById(R.id.btn_all_mmkv_file)

        // All four save handlers share the same flow and differ only in how the trimmed value text
        // is converted before saving. Checks run in order scene, key, value, so only the first
        // blank field is reported.
        btnSaveInt.setOnClickListener {
            val sceneName = etSceneName.text.toString().trim()
            val key = etKey.text.toString().trim()
            val value = etValue.text.toString().trim()
            if (sceneName.isBlank()) {
                CustomToast.showToast("scene 为空")
                return@setOnClickListener
            }
            if (key.isBlank()) {
                CustomToast.showToast("key 为空")
                return@setOnClickListener
            }
            if (value.isBlank()) {
                CustomToast.showToast("value 为空")
                return@setOnClickListener
            }
            try {
                // The scene field accepts either form: "mmkv_kx_user" and "user" both become the
                // id "user", matching the prefixed file names the list button shows.
                val id = if (sceneName.startsWith("mmkv_kx_")) sceneName.removePrefix("mmkv_kx_") else sceneName
                // toInt throws for text like "abc", "1.5" or "3000000000" (beyond Int range),
                // which lands in the catch and shows the type-error toast; an exception from
                // saveValue itself is reported the same way.
                MMKVUtil.saveValue(id, key, value.toInt())
                CustomToast.showToast("success")
            } catch (e: Exception) {
                CustomToast.showToast("value 类型错误")
            }
        }

        btnSaveLong.setOnClickListener {
            val sceneName = etSceneName.text.toString().trim()
            val key = etKey.text.toString().trim()
            val value = etValue.text.toString().trim()
            if (sceneName.isBlank()) {
                CustomToast.showToast("scene 为空")
                return@setOnClickListener
            }
            if (key.isBlank()) {
                CustomToast.showToast("key 为空")
                return@setOnClickListener
            }
            if (value.isBlank()) {
                CustomToast.showToast("value 为空")
                return@setOnClickListener
            }
            try {
                val id = if (sceneName.startsWith("mmkv_kx_")) sceneName.removePrefix("mmkv_kx_") else sceneName
                // toLong accepts the full Long range but still rejects decimals and non-numeric
                // text, which falls to the type-error toast.
                MMKVUtil.saveValue(id, key, value.toLong())
                CustomToast.showToast("success")
            } catch (e: Exception) {
                CustomToast.showToast("value 类型错误")
            }
        }

        btnSaveString.setOnClickListener {
            val sceneName = etSceneName.text.toString().trim()
            val key = etKey.text.toString().trim()
            val value = etValue.text.toString().trim()
            if (sceneName.isBlank()) {
                CustomToast.showToast("scene 为空")
                return@setOnClickListener
            }
            if (key.isBlank()) {
                CustomToast.showToast("key 为空")
                return@setOnClickListener
            }
            if (value.isBlank()) {
                CustomToast.showToast("value 为空")
                return@setOnClickListener
            }
            try {
                val id = if (sceneName.startsWith("mmkv_kx_")) sceneName.removePrefix("mmkv_kx_") else sceneName
                // The trimmed text is stored unchanged, so the catch is reached only if saveValue
                // itself throws.
                MMKVUtil.saveValue(id, key, value)
                CustomToast.showToast("success")
            } catch (e: Exception) {
                CustomToast.showToast("value 类型错误")
            }
        }

        btnSaveBoolean.setOnClickListener {
            val sceneName = etSceneName.text.toString().trim()
            val key = etKey.text.toString().trim()
            val value = etValue.text.toString().trim()
            if (sceneName.isBlank()) {
                CustomToast.showToast("scene 为空")
                return@setOnClickListener
            }
            if (key.isBlank()) {
                CustomToast.showToast("key 为空")
                return@setOnClickListener
            }
            if (value.isBlank()) {
                CustomToast.showToast("value 为空")
                return@setOnClickListener
            }
            try {
                val id = if (sceneName.startsWith("mmkv_kx_")) sceneName.removePrefix("mmkv_kx_") else sceneName
                // toBoolean never throws: "true" in any letter case saves true, and any other
                // text, such as "yes" or "1", silently saves false.
                MMKVUtil.saveValue(id, key, value.toBoolean())
                CustomToast.showToast("success")
            } catch (e: Exception) {
                CustomToast.showToast("value 类型错误")
            }
        }

        // Read handlers skip the value check because the value field is their output; its current
        // contents are overwritten with the result.
        btnGetInt.setOnClickListener {
            val sceneName = etSceneName.text.toString().trim()
            val key = etKey.text.toString().trim()
            if (sceneName.isBlank()) {
                CustomToast.showToast("scene 为空")
                return@setOnClickListener
            }
            if (key.isBlank()) {
                CustomToast.showToast("key 为空")
                return@setOnClickListener
            }
            val id = if (sceneName.startsWith("mmkv_kx_")) sceneName.removePrefix("mmkv_kx_") else sceneName
            val value = MMKVUtil.getInt(id, key)
            etValue.setText(value.toString())
        }

        btnGetLong.setOnClickListener {
            val sceneName = etSceneName.text.toString().trim()
            val key = etKey.text.toString().trim()
            if (sceneName.isBlank()) {
                CustomToast.showToast("scene 为空")
                return@setOnClickListener
            }
            if (key.isBlank()) {
                CustomToast.showToast("key 为空")
                return@setOnClickListener
            }
            val id = if (sceneName.startsWith("mmkv_kx_")) sceneName.removePrefix("mmkv_kx_") else sceneName
            val value = MMKVUtil.getLong(id, key)
            etValue.setText(value.toString())
        }

        btnGetString.setOnClickListener {
            val sceneName = etSceneName.text.toString().trim()
            val key = etKey.text.toString().trim()
            if (sceneName.isBlank()) {
                CustomToast.showToast("scene 为空")
                return@setOnClickListener
            }
            if (key.isBlank()) {
                CustomToast.showToast("key 为空")
                return@setOnClickListener
            }
            val id = if (sceneName.startsWith("mmkv_kx_")) sceneName.removePrefix("mmkv_kx_") else sceneName
            val value = MMKVUtil.getString(id, key)
            // Unlike the other readers, the result is passed to setText directly without toString.
            etValue.setText(value)
        }

        btnGetBoolean.setOnClickListener {
            val sceneName = etSceneName.text.toString().trim()
            val key = etKey.text.toString().trim()
            if (sceneName.isBlank()) {
                CustomToast.showToast("scene 为空")
                return@setOnClickListener
            }
            if (key.isBlank()) {
                CustomToast.showToast("key 为空")
                return@setOnClickListener
            }
            val id = if (sceneName.startsWith("mmkv_kx_")) sceneName.removePrefix("mmkv_kx_") else sceneName
            val value = MMKVUtil.getBoolean(id, key)
            etValue.setText(value.toString())
        }

        btnAllMmkvFile.setOnClickListener {
            // Listing files and reading keys happens off the main thread so disk access does not
            // block the UI.
            CoroutineScope(Dispatchers.IO).launch {
                val files = MMKVUtil.getAllFiles()
                // With no file list, the handler ends and the text view keeps whatever it showed
                // before.
                if (files == null) {
                    return@launch
                }
                var allStr: String = ""
                files.forEach { file ->
                    if (!file.isFile) {
                        return@forEach
                    }

                    // Every regular file name is logged, including those filtered out below.
                    Logger.info("MMKVTestActivity", file.name)
                    // Only files named with the "mmkv_kx_" prefix are summarised, and their ".crc"
                    // companions are excluded, e.g. "mmkv_kx_user" is kept while
                    // "mmkv_kx_user.crc" and "settings" are skipped.
                    if (!file.name.startsWith("mmkv_kx_") || file.name.endsWith(".crc")) {
                        return@forEach
                    }

                    // The full file name, prefix included, is passed as the id here, unlike the
                    // buttons, which strip the prefix first.
                    val keys = MMKVUtil.getAllKeysOfId(file.name)
                    if (keys != null) {
                        // Each file adds a header and a comma list, e.g. two keys a and b give
                        // "mmkv_kx_user (2) :" followed by "a, b, " with the trailing separator
                        // kept.
                        allStr += "\n\n${file.name} (${keys.size}) :\n"
                        keys.forEach { key ->
                            allStr += "${key}, "
                        }
                    }
                }
                Logger.info("MMKVTestActivity", allStr)
                // The text view may only be updated on the main thread, so the finished summary is
                // handed back there.
                withContext(Dispatchers.Main){
                    tvAllKeys.setText(allStr)
                }
            }
        }
    }
}
