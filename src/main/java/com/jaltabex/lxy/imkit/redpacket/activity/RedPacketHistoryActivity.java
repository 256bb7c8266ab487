package com.jaltabex.lxy.imkit.redpacket.activity;

import android.os.Bundle;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

/** The red packets this account sent and got; the info page's history button opens it. */
public class RedPacketHistoryActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_history);
    }
}
