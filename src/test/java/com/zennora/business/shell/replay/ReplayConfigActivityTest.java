package com.zennora.business.shell.replay;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.core.AppBinding;
import com.zennora.business.fataar.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdContext;
import unnamed.WfTagUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The replay tool's query page over the ad records that the Adx plugin keeps of shown ads: the
 * typed space id and the ad type picked in its dialog select the records, which it lists with
 * their scene and type.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReplayConfigActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        LocalBackend.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    @Test
    public void queryListsTheRecordsOfTheTypedSpaceAndPickedType() {
        WfTagUtils.init(RuntimeEnvironment.getApplication());
        AdContext.getInstance().saveReplayRecord("space_a", "scene_feed", 2, "cmF3", "b2Jq", "json", new JSONObject(), "feed");
        AdContext.getInstance().saveReplayRecord("space_a", "scene_inter", 3, "cmF3", "b2Jq", "json", null, "inter");
        AdContext.getInstance().saveReplayRecord("space_b", "scene_other", 3, "cmF3", "b2Jq", "json", null, "inter");

        ReplayConfigActivity page = Robolectric.buildActivity(ReplayConfigActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.adSpaceIdEditText)).setText(" space_a ");
        page.findViewById(R.id.adTypeSelectorButton).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(types).clickOnItem(3);
        assertEquals("插屏", ((Button) page.findViewById(R.id.adTypeSelectorButton)).getText().toString());
        page.findViewById(R.id.startQueryButton).performClick();

        ListView list = page.findViewById(R.id.dataListView);
        AppRun.until("records listed", () -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("scene_inter", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("场景位 space_a 插屏广告", ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString());
    }
}
