package com.jaltabex.lxy.imkit.redpacket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.imkit.ImkitTests;
import com.jaltabex.lxy.imkit.R;

import com.android.volley.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import unnamed.UrlConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RedPacketInfoActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        ImkitTests.closeVolley();
        AppBinding.release();
    }

    private static Intent open(String gotInfo, boolean fromEnter) {
        return new Intent(RuntimeEnvironment.getApplication(), RedPacketInfoActivity.class)
                .putExtra("key_extra_packet_rid", "rp-77")
                .putExtra("key_extra_packet_vcode", "v-1")
                .putExtra("key_extra_packet_rid_got_info", gotInfo)
                .putExtra("key_extra_packet_enter", fromEnter);
    }

    /**
     * Opened right after the user grabbed a packet (the details come with the intent): no request
     * goes out; the title names the sender, the amount got (in fen) shows in yuan, the receivers
     * fill the list (amounts in yuan), the best-luck pin shows for a lucky packet, the history
     * button is hidden, and as the wallet can't say whether the account is verified, the
     * verification prompt shows.
     */
    @Test
    public void showsTheGrabbedPacket() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        String info = "{\"from\":{\"uId\":\"20011\",\"nickName\":\"Bo\",\"remark\":\"Happy new year\",\"redType\":2},"
                + "\"gotAmount\":\"1234\",\"redStatus\":\"1\",\"msg\":\"2 of 3 taken\",\"index\":4,"
                + "\"luckyList\":[{\"uid\":\"10086\",\"nickName\":\"Mara\",\"amount\":\"1234\"},"
                + "{\"uid\":\"30022\",\"nickName\":\"Anna\",\"amount\":\"5\"}]}";
        RedPacketInfoActivity page = Robolectric.buildActivity(RedPacketInfoActivity.class, open(info, true)).setup().get();

        assertNull(page.mRequest);
        assertEquals("Bo的红包", page.mTitle.getText().toString());
        assertEquals("Happy new year", page.mRemark.getText().toString());
        assertEquals("12.34", page.mAmount.getText().toString());
        assertEquals(View.VISIBLE, page.mAmountLayout.getVisibility());
        assertEquals("2 of 3 taken", page.mMessage.getText().toString());
        assertEquals(View.VISIBLE, page.mPin.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.action_button).getVisibility());
        assertEquals(4, page.mIndex);
        assertEquals(2, page.mAdapter.getCount());
        View second = page.mAdapter.getView(1, null, page.mListView);
        assertEquals("0.05", ((TextView) ((android.view.ViewGroup) second).getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, page.container.getVisibility());
        assertEquals(1, page.container.getChildCount());
    }

    /**
     * Opened from a packet message (no details yet): the page asks for the first page of details;
     * the request can't reach a server here, so the page says the network failed and stays ready
     * to ask again; the history button opens the history page.
     */
    @Test
    public void failedQueryShowsTheNetworkError() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        List<Request<?>> sent = ImkitTests.offlineVolley();
        RedPacketInfoActivity page = Robolectric.buildActivity(RedPacketInfoActivity.class, open(null, false)).setup().get();

        ImkitTests.idle();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getUrl().startsWith(UrlConstants.PARAMS_POST_URL));
        assertEquals("rp-77", new JSONObject(new String(sent.get(0).getBody(), "UTF-8")).getString("redId"));
        assertEquals("0", page.mRequest.params.get("index"));
        assertFalse(page.mLoading);
        assertEquals(page.getString(R.string.red_packet_info_net_error), ImkitTests.lastToast());
        assertEquals(0, page.mAdapter.getCount());

        page.findViewById(R.id.action_button).performClick();
        assertEquals(RedPacketHistoryActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
