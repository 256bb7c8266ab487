package com.jaltabex.lxy.mapkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.location.LocationEx;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import unnamed.MapPresenter;

/**
 * Shows one place on the map: a marker on it, its name and address below. Started with
 * "location" (a LocationEx) and "showPopupMenu": when true the toolbar offers navigation, which
 * hands the place to a map app.
 */
public class LocationViewActivityV2 extends BaseActionBarActivity {
    public static final String EXTRA_LOCATION = "location";
    public static final String EXTRA_SHOW_POPUP_MENU = "showPopupMenu";

    private static final int MENU_NAVIGATION = 1;

    private final MapPresenter mapPresenter = new MapPresenter();
    private LocationEx location;
    private boolean showPopupMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        location = getIntent().getParcelableExtra(EXTRA_LOCATION);
        showPopupMenu = getIntent().getBooleanExtra(EXTRA_SHOW_POPUP_MENU, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        View mapView = mapPresenter.getView(this);
        root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(16), dp(12), dp(16), dp(12));
        TextView name = new TextView(this);
        name.setTextSize(17);
        name.setTextColor(0xFF222222);
        TextView address = new TextView(this);
        address.setTextSize(13);
        address.setTextColor(0xFF888888);
        info.addView(name);
        info.addView(address);
        root.addView(info, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        initToolbar(toolbar, getString(R.string.location_info), true, true);
        mapPresenter.onCreate(savedInstanceState);

        if (location != null) {
            // A place without a name shows its address as the title.
            String title = !TextUtils.isEmpty(location.getName()) ? location.getName() : location.getAddress();
            name.setText(title);
            address.setText(TextUtils.equals(title, location.getAddress()) ? "" : location.getAddress());
            mapPresenter.jumpToLocation(location);
            mapPresenter.addMarker(R.drawable.target_location_marker, location, null);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showPopupMenu && location != null) {
            menu.add(Menu.NONE, MENU_NAVIGATION, Menu.NONE, "导航")
                    .setIcon(R.drawable.icon_location_navi)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_NAVIGATION) {
            navigate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens the place in whichever map app handles geo: links. */
    private void navigate() {
        String label = !TextUtils.isEmpty(location.getName()) ? location.getName() : location.getAddress();
        String point = location.getLatitude() + "," + location.getLongitude();
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + (TextUtils.isEmpty(label) ? "" : "(" + Uri.encode(label) + ")"));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapPresenter.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mapPresenter.onDestroy();
        super.onDestroy();
    }
}
