package com.jaltabex.lxy.imkit.chat.magic;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.sp.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MagicMsgActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static JSONObject template(String id, String name) throws Exception {
        return new JSONObject().put("templateId", id).put("name", name).put("magicType", 1)
                .put("templateUrl", "https://cdn.example.org/magic/" + id + ".mp4")
                .put("preTemplateUrl", "/data/magic/" + id + "_pre.mp4");
    }

    /**
     * The magic-message picker as a chat opens it (MagicActivityResultContract, which cuts the text
     * to 14 characters and "..."): it lists the templates kept from the last fetch at once (the
     * fetch, ApiMagicMsgTemplateList, fails here), the first one chosen and carrying the text; for a
     * user who is not VIP, "send" asks for the VIP page and sends nothing (no ApiMagicMsgSend, no
     * result for the chat).
     */
    @Test
    public void listsTheKeptTemplatesWithTheChatsText() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        JSONObject kept = new JSONObject().put("lastVersion", 3).put("magicMsgTemplates",
                new JSONArray().put(template("t-fire", "Fireworks")).put(template("t-rain", "Rainbow")));
        SPUtil.INSTANCE.saveValue(SPUtil.SCENE.CHAT, "sp_key_magic_list_data", kept.toString());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new MagicMsgHelper.MagicActivityResultContract().createIntent(chat,
                new MagicMsgHelper.MagicActivityResultContract.MagicIntentBean("Happy birthday to you, dear Lin", "20417", false));
        assertEquals("Happy birthday...", intent.getStringExtra(MagicMsgActivity.INTENT_KEY_MAGIC_MSG_TEXT));

        MagicMsgActivity page = Robolectric.buildActivity(MagicMsgActivity.class, intent).setup().get();
        ImkitTests.idle();
        RecyclerView list = page.findViewById(R.id.rv_magic_chat_input);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("t-fire", page.getSelectedMagicEmoji().getId());
        assertEquals("Happy birthday...", page.getSelectedMagicEmoji().getContentText());

        page.findViewById(R.id.btn_send_magic_chat).performClick();
        ImkitTests.idle();
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(page).getResultCode());
    }
}
