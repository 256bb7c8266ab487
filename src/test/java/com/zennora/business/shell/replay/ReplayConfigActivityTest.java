package com.zennora.business.shell.replay;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltabex.backend.AppRun;
import com.jaltabex.backend.LocalBackend;
import com.jaltabex.lxy.adkit.AdsSignedIn;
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
 * their scene and type; a row's play button replays its ad on the replay page.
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
        // The ad SDK is set up, as for a signed-in user who has consented.
        AdsSignedIn.as("710027", "Gus", "c3f9a1e7d5b20846");
        WfTagUtils.init(RuntimeEnvironment.getApplication());
        AdContext.getInstance().saveReplayRecord("space_a", "scene_splash", 1, "cmF3", "b2Jq", "json", new JSONObject(), "feed");
        AdContext.getInstance().saveReplayRecord("space_a", "scene_inter", 3, "cmF3", "b2Jq", "json", null, "inter");
        AdContext.getInstance().saveReplayRecord("space_b", "scene_other", 1, "cmF3", "b2Jq", "json", null, "inter");

        ReplayConfigActivity page = Robolectric.buildActivity(ReplayConfigActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.adSpaceIdEditText)).setText(" space_a ");
        page.findViewById(R.id.adTypeSelectorButton).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(types).clickOnItem(1);
        assertEquals("开屏", ((Button) page.findViewById(R.id.adTypeSelectorButton)).getText().toString());
        page.findViewById(R.id.startQueryButton).performClick();

        ListView list = page.findViewById(R.id.dataListView);
        AppRun.until("records listed", () -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("scene_splash", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("场景位 space_a 开屏广告", ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString());

        // Its play button replays the record: a splash replay shows the bottom bar (the ad SDK
        // has no ad to put above it).
        row.findViewById(R.id.buttonPlayAd).performClick();
        Intent replay = shadowOf(page).getNextStartedActivity();
        assertEquals(ReplayAdShowActivity.class.getName(), replay.getComponent().getClassName());
        ReplayAdShowActivity show = Robolectric.buildActivity(ReplayAdShowActivity.class, replay).setup().get();
        assertEquals("space_a", ReplayAdShowActivity.receiveData.spaceId);
        assertEquals(View.VISIBLE, show.findViewById(R.id.bottom_container).getVisibility());
    }
}
