/*
 * Shows one teenagers-mode module screen with an icon, a title and a description. The static
 * startActivity chooses these values from the type, puts them in the Intent and logs a click
 * event. In onCreate, initData reads the extras into fields before initToolbar uses the title and
 * initViews binds the views. onResume then fills the views, so updateViews depends on both of
 * those steps having run.
 */
package com.jaltabex.palmchat.teenagersmode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jaltabex.lx.uikit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.palmchat.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoaderHelper;
import unnamed.ImageOptions;
import unnamed.TeenagersModeConfig;

public class TeenagersModeModuleDetailActivity extends BaseActionBarActivity {
    public int iconId;
    public String desc;
    public ImageView iconView;
    public int type;
    public String iconUrl;
    public TextView titleView;
    public ImageOptions displayOptions;
    public String title;
    public TextView descView;

    /**
     * Every branch sets all three values, so any type gets a screen; for example, type 7 falls
     * through to the service icon and description.
     */
    public static void startActivity(Activity activity, int type) {
        int iconId;
        String title;
        String desc;
        // 1: nearby, 2: recommend, 3: people match, otherwise: service
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    iconId = R.drawable.ic_teenagers_mode_service_big;
                    title = activity.getString(R.string.teenagers_mode_service);
                    desc = TeenagersModeConfig.getServiceDesc();
                } else {
                    iconId = R.drawable.ic_teenagers_mode_people_match_big;
                    title = activity.getString(R.string.source_type_people_match);
                    desc = TeenagersModeConfig.getPeopleMatchDesc();
                }
            } else {
                iconId = R.drawable.ic_teenagers_mode_recommend_big;
                title = activity.getString(R.string.source_type_recommend);
                desc = TeenagersModeConfig.getRecommendDesc();
            }
        } else {
            iconId = R.drawable.ic_teenagers_mode_nearby_big;
            title = activity.getString(R.string.source_type_nearby);
            desc = TeenagersModeConfig.getNearbyDesc();
        }
        Intent intent = new Intent(activity, TeenagersModeModuleDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("iconId", iconId);
        // The cast selects the String overload of putExtra; because iconUrl is null here,
        // updateViews shows iconId directly.
        intent.putExtra("iconUrl", (String) null);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        activity.startActivity(intent);
        // Logging happens after navigation starts, and a JSON failure is only printed.
        try {
            JSONObject object = new JSONObject();
            object.put("setting", type);
            LogUtil.onClickEvent("click_settings", null, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once and then reused. It needs iconId from initData, and falls back to a generic
     * drawable when iconId is 0 or negative, as happens when the extra is missing.
     */
    public final ImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            int placeholder = iconId;
            if (placeholder <= 0) {
                placeholder = R.drawable.icon_loading_fail_bg;
            }
            displayOptions = new ImageOptions.Builder()
                    .setCacheInMemory(true)
                    .setCacheOnDisk(true)
                    .setConsiderExifParams(true)
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .setImageOnFail(placeholder)
                    .setImageForEmptyUri(placeholder)
                    .setImageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .build();
        }
        return displayOptions;
    }

    /**
     * Must run after setContentView, because the ids are looked up in that layout, and after
     * initData, so that the logged type is the real one.
     */
    public final void initViews() {
        iconView = (ImageView) findViewById(R.id.img_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_des);
        try {
            JSONObject object = new JSONObject();
            object.put("setting", type);
            LogUtil.onClickEvent("settiings_show", null, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void initData() {
        Intent intent = getIntent();
        // A missing type defaults to 1 and a missing icon to 0; missing strings come back as null.
        type = intent.getIntExtra("type", 1);
        iconId = intent.getIntExtra("iconId", 0);
        iconUrl = intent.getStringExtra("iconUrl");
        title = intent.getStringExtra("title");
        desc = intent.getStringExtra("desc");
    }

    public final void updateViews() {
        // A null or empty URL uses the drawable id; otherwise the image loader fetches the URL
        // using the cached options.
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setImageResource(iconId);
        } else {
            ImageLoaderHelper.getInstance().displayImage(iconUrl, iconView, getDisplayOptions());
        }
        titleView.setText(title);
        descView.setText(desc);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_teenagers_mode_module_detail);
        initData();
        // initData must run before this call, because it reads the title from the Intent.
        initToolbar(title);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are refilled on every resume from the fields set in onCreate.
        updateViews();
    }
}
