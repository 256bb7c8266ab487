/*
 * Shows a checkable list of notification sounds: a first entry for the system default notification
 * sound, then each notification ringtone that RingtoneManager's cursor returns. The URL stored
 * under "notify_sound_url" in SPUtil decides which entry starts checked. A tap moves the check to
 * the tapped entry, saves its URL and asks the Handler to call run on this activity after 300 ms,
 * which plays that URL. initUI must create the adapter before loadSoundList, because list items
 * are built as inner instances of the adapter.
 */
package com.jaltabex.lxy.settings;

import android.content.ContentUris;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import java.util.ArrayList;

public class NotificationSoundSettingsActivity extends BaseActionBarActivity implements Runnable {
    public ArrayList<SoundListAdapter.SoundItem> soundItems = new ArrayList<>();
    public ListView soundListView;
    public SoundListAdapter soundAdapter;
    public Handler handler = null;
    /**
     * Last tapped URL, read by run, so it is set before triggerPlayback is called.
     */
    public String selectedSoundUrl = null;

    private void initActionBar() {
        setSupportActionBar(initToolbar(R.string.settings_message_notify_sound_url));
    }

    private void initUI() {
        soundListView = (ListView) findViewById(R.id.list);
        soundAdapter = new SoundListAdapter(NotificationSoundSettingsActivity.this, soundItems);
        soundListView.setAdapter(soundAdapter);
        soundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                SoundListAdapter.SoundItem item = (SoundListAdapter.SoundItem) parent.getItemAtPosition(pos);
                selectItemAt(pos);

                // The choice is saved at once on tap, before any preview plays.
                SPUtil.INSTANCE.saveValue(SPUtil.SCENE.NOTIFY_GUIDE, "notify_sound_url", item.url);
                soundAdapter.notifyDataSetChanged();
                selectedSoundUrl = item.url;
                triggerPlayback();
            }
        });

        loadSoundList();
    }


    @Override
    public int getPageId() {
        return 1119;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_sound_select_list);
        initActionBar();
        initUI();
        // Created after initUI, which is enough because only a tap, after onCreate returns,
        // reaches triggerPlayback.
        handler = new Handler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void run() {
        Ringtone ringtone = getRingtone(selectedSoundUrl);
        if (ringtone != null) {
            if (!ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }

    public String getDefaultRingtoneUri() {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) {
            return uri.toString();
        }
        // With no default set, the default entry gets an empty URL.
        return "";
    }

    public Ringtone getRingtone(String uri) {
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);

        // Only the static RingtoneManager.getRingtone resolves the URI; the result can be null,
        // which run checks.
        Uri ringtoneUri = Uri.parse(uri);
        return RingtoneManager.getRingtone(this, ringtoneUri);
    }

    public final void loadSoundList() {
        soundItems.clear();
        String selectedUrl = SPUtil.INSTANCE.getString(SPUtil.SCENE.NOTIFY_GUIDE, "notify_sound_url", "");
        String defaultUrl = getDefaultRingtoneUri();
        // First entry is the system default notification sound
        SoundListAdapter.SoundItem defitem = soundAdapter.new SoundItem();
        defitem.title = getString(R.string.settings_message_notify_sound_url_content);
        defitem.url = defaultUrl;
        boolean selected = false;
        // An empty stored URL means nothing was chosen yet, so the default entry is checked;
        // otherwise it is checked only when the stored URL equals the current default URI.
        if (!TextUtils.isEmpty(selectedUrl)) {
            if (selectedUrl.equals(defaultUrl)) {
                defitem.selected = true;
                selected = true;
            }
        } else {
            defitem.selected = true;
            selected = true;
        }
        soundItems.add(defitem);


        try {
            RingtoneManager ringtoneManager = new RingtoneManager(this);
            ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = ringtoneManager.getCursor();

            if (cursor.moveToFirst()) {
                do {
                    SoundListAdapter.SoundItem item = soundAdapter.new SoundItem();
                    item.title = cursor.getString(1);
                    item.url = ContentUris.withAppendedId(Uri.parse(cursor.getString(2)), cursor.getLong(0)).toString();
                    // The selected flag keeps at most one entry checked, even if the default URI
                    // or a duplicate URL also appears in the cursor.
                    if (selectedUrl.equals(item.url) && !selected) {
                        item.selected = true;
                        selected = true;
                    }
                    soundItems.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failed query is only logged; the list keeps the default entry and any items added
            // before the failure.
            e.printStackTrace();
        }

        soundAdapter.notifyDataSetChanged();
    }

    public final void triggerPlayback() {
        // Dropping the pending run first means several taps within 300 ms preview only the last
        // one.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 300);
    }

    public final void selectItemAt(int pos) {
        // Every flag is rewritten, so exactly one entry ends checked when pos is in range and none
        // otherwise.
        for (int i = 0; i < soundItems.size(); i++) {
            SoundListAdapter.SoundItem item = soundItems.get(i);
            if (i == pos) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
    }
}
