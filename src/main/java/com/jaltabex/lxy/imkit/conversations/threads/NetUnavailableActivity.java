/*
 * Shows a screen for the network-unavailable state: onCreate sets the layout and then builds a
 * toolbar titled with the unavailable-status string, whose clear icon closes the activity through
 * finish().
 */
package com.jaltabex.lxy.imkit.conversations.threads;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

public class NetUnavailableActivity extends BaseActionBarActivity {
    /**
     * Assigned in initToolBar during onCreate, so it is null before that.
     */
    public Toolbar toolbar;

    @Override
    public int getPageId() {
        // Fixed page id handed to the base activity.
        return 1121;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_net_unavailable);
        initToolBar();
    }

    private void initToolBar() {
        toolbar = initToolbar(R.string.net_status_unavailable);
        toolbar.setNavigationIcon(R.drawable.ic_clear_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
