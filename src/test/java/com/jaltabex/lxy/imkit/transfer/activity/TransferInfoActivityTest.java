package com.jaltabex.lxy.imkit.transfer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.database.vo.MessageVo;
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

import unnamed.ChatUriBuilder;
import unnamed.MediaMessageTable;
import unnamed.MessageDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransferInfoActivityTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        ImkitTests.closeVolley();
        AppBinding.release();
    }

    private static JSONObject detail(int status) throws Exception {
        return new JSONObject("{\"resultCode\":0,\"data\":{\"amount\":\"1230\",\"transferTime\":1765880000000,"
                + "\"confirmTime\":1765883600000,\"transferStatus\":" + status + ",\"delayType\":0,"
                + "\"from\":{\"uId\":20011,\"nickName\":\"Bo\"},\"to\":{\"uId\":10086,\"nickName\":\"Mara\"}}}");
    }

    private static int storedStatus(MessageVo message) throws Exception {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ChatUriBuilder.buildUri(MediaMessageTable.class, message.contactRelate),
                new String[]{"data1"}, "packet_id=?", new String[]{message.mid}, null)) {
            assertTrue(c.moveToFirst());
            return new JSONObject(c.getString(0)).getInt("status");
        }
    }

    /**
     * A received transfer, opened from its chat message: the page asks for the transfer's details
     * (which can't reach a server here: the network error shows). The details as the server sends
     * them show the amount in yuan and, to the receiver of a transfer still waiting, the accept
     * button and the send-back link; accepting needs a verified wallet, which the wallet here
     * can't confirm, so the certification page opens and nothing is accepted. Details that say the
     * transfer was received update the chat message's stored transfer and show it received.
     */
    @Test
    public void receiverSeesTheTransferAndCantAcceptUnverified() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        MessageVo message = new MessageVo();
        message.mid = "m-tr-1";
        message.contactRelate = "20011";
        message.from = "20011";
        message.to = "10086";
        message.mimeType = MessageVo.MIME_TYPE_TRANSFER;
        message.time = 1765880000000L;
        message.data1 = "{\"transferId\":\"tr-9\",\"amount\":\"1230\",\"vcode\":\"v9\",\"status\":0}";
        MessageDbHelper.insertMessage(message);
        List<Request<?>> sent = ImkitTests.offlineVolley();

        TransferInfoActivity page = Robolectric.buildActivity(TransferInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferInfoActivity.class)
                        .putExtra("key_extra_transfer_rid", "tr-9")
                        .putExtra("key_extra_transfer_vcode", "v9")
                        .putExtra("key_extra_transfer_messagevo", message)
                        .putExtra("key_extra_transfer_uid", "20011")).setup().get();
        ImkitTests.idle();
        assertEquals(1, sent.size());
        JSONObject asked = new JSONObject(new String(sent.get(0).getBody(), "UTF-8"));
        assertEquals("tr-9", asked.getString("transferId"));
        assertEquals("v9", asked.getString("vcode"));
        assertEquals(page.getString(R.string.red_packet_info_net_error), ImkitTests.lastToast());

        page.responseListener.onResponse(detail(0));
        assertEquals(page.getString(R.string.wifipay_face_pay_rmb) + "12.30", page.moneyText.getText().toString());
        assertEquals(page.getString(R.string.pay_transferInfo_state_wating_confirm), page.stateText.getText().toString());
        assertEquals(View.VISIBLE, page.confirmButton.getVisibility());
        assertTrue(page.illustrateText.getText().toString().endsWith(page.getString(R.string.pay_transferInfo_illustrate_action_drawback)));
        assertEquals(0, storedStatus(message));

        page.confirmButton.performClick();
        assertEquals(CertifictionActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(page.confirmRequest);

        page.responseListener.onResponse(detail(1));
        assertEquals(1, storedStatus(message));
        assertEquals(page.getString(R.string.pay_transferInfo_state_received), page.stateText.getText().toString());
        assertEquals(View.GONE, page.confirmButton.getVisibility());
    }

    /**
     * Details that come without the receiver (the page reads its name only when present) still
     * show the transfer received and update the chat message's stored transfer.
     */
    @Test
    public void detailsWithoutTheReceiverStillShowTheTransfer() throws Exception {
        ImkitTests.signIn("10086", "Mara");
        MessageVo message = new MessageVo();
        message.mid = "m-tr-2";
        message.contactRelate = "20011";
        message.from = "20011";
        message.to = "10086";
        message.mimeType = MessageVo.MIME_TYPE_TRANSFER;
        message.time = 1765880000000L;
        message.data1 = "{\"transferId\":\"tr-10\",\"amount\":\"1230\",\"vcode\":\"v10\",\"status\":0}";
        MessageDbHelper.insertMessage(message);
        ImkitTests.offlineVolley();

        TransferInfoActivity page = Robolectric.buildActivity(TransferInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferInfoActivity.class)
                        .putExtra("key_extra_transfer_rid", "tr-10")
                        .putExtra("key_extra_transfer_vcode", "v10")
                        .putExtra("key_extra_transfer_messagevo", message)
                        .putExtra("key_extra_transfer_uid", "20011")).setup().get();
        ImkitTests.idle();

        page.responseListener.onResponse(new JSONObject("{\"resultCode\":0,\"data\":{\"amount\":\"1230\","
                + "\"transferTime\":1765880000000,\"confirmTime\":1765883600000,\"transferStatus\":1,"
                + "\"delayType\":0,\"from\":{\"uId\":20011,\"nickName\":\"Bo\"}}}"));
        assertEquals(1, storedStatus(message));
        assertEquals(page.getString(R.string.pay_transferInfo_state_received), page.stateText.getText().toString());
    }
}
