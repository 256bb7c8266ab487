/*
 * Screen for browsing stored ad records and replaying them: the user enters an ad space id, picks
 * an ad type and a start and end date-time, then runs a query. Each time button opens a date
 * picker, then a time picker, and ends in handleDateTimePicked, which stores epoch millis in
 * startTime or endTime. The query runs WfTagUtils on a one-shot background executor, and its
 * callback hops to the UI thread, swaps wfMaterialAdList, and pushes the list through mHandler
 * into the adapter. Each row can open ReplayAdShowActivity for its record, or send its byteData to
 * another app through an implicit intent.
 */
package com.zennora.business.shell.replay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.core.IProxyAdLoadManager;
import com.zennora.business.potocol.bridge.CoreSdkBridge;
import com.zennora.business.test.ReplayTCoreAdLoadManager;

import ad.probe.data.model.AdRecord;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DbErrorListener;
import unnamed.WfTagUtils;

public class ReplayConfigActivity extends Activity {
    public static final String TAG = "ReplayConfigActivity";
    public Button startTimePickerButton;
    public Button endTimePickerButton;
    public EditText editTextSpaceId;
    public String adSpaceId;
    public int adType;
    public ListView listView;
    /**
     * The query callback calls dispatchMessage directly on the UI thread, so this runs at once
     * rather than being queued. It re-points the adapter at the current wfMaterialAdList, which is
     * needed because the callback replaces that field with a new list object.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Guards against a dispatch before onCreate has created the list view and the adapter.
            if (listView == null || listAdapter == null) {
                Log.d(TAG, "updateData: recyclerView is null");
                return;
            }
            listAdapter.notifyDataList(wfMaterialAdList);
        }
    };
    /**
     * A CopyOnWriteArrayList lets this list be cleared while the main thread iterates it for the
     * list view.
     */
    public List<AdRecord> wfMaterialAdList = new CopyOnWriteArrayList<>();
    public ReplayConfigListAdapter listAdapter;
    /**
     * Maps ad type ids 1 to 8 to display names, which rows use through getAdTypeName.
     */
    public static final Map<Integer, String> adTypeMap;

    static {
        adTypeMap = new HashMap<>();

        adTypeMap.put(1, "开屏");
        adTypeMap.put(2, "信息流");
        adTypeMap.put(3, "插屏");
        adTypeMap.put(4, "Banner");
        adTypeMap.put(5, "激励视频");
        adTypeMap.put(6, "信息流模版");
        adTypeMap.put(7, "draw视频");
        adTypeMap.put(8, "混合场景");
    }

    /**
     * Ids with no entry, such as 0 or 9, fall back to the "未知" label.
     */
    private String getAdTypeName(int adTypeId) {
        if (adTypeMap.containsKey(adTypeId)) {
            return adTypeMap.get(adTypeId);
        } else {
            return "未知";
        }
    }

    /**
     * Epoch millis in the device's default time zone; both stay 0 until a time is picked and are
     * passed to the query as they are.
     */
    public long startTime;
    public long endTime;

    /**
     * month is 1-based here because onDateSet adds 1, so it is shifted back for Calendar: picker
     * index 2 arrives as 3, the label shows "3月", and Calendar gets 2.
     */
    private void handleDateTimePicked(int year, int month, int day, int hour, int minute, boolean isStart) {
        // Fields are not zero-padded, so hour 9 and minute 5 show as "9:5".
        String result = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
        Log.d(TAG, "handleDateTimePicked: " + result);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Calendar.getInstance starts from the current moment, so seconds and millis are cleared
        // to keep the timestamp on a whole minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timestamp = calendar.getTimeInMillis();
        Log.d(TAG, "handleDateTimePicked timestamp: " + timestamp);

        if (isStart) {
            this.startTime = timestamp;
            startTimePickerButton.setText(result);
        } else {
            this.endTime = timestamp;
            endTimePickerButton.setText(result);

        }
    }

    private void showAdTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择广告类型");
        // Position in the list is the index into adTypeValues, so both arrays must stay the same
        // length and order. Choice 0 stands for all types, and values run from 0 to 7.
        final String[] adTypes = new String[]{"全部类型", "开屏",
                "信息流", "插屏", "Banner", "激励视频", "信息流模版", "draw视频"};
        final int[] adTypeValues = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

        builder.setItems(adTypes, (dialog, which) -> onAdTypeSelected(adTypeValues, adTypes, dialog, which));
        builder.show();
    }

    /**
     * Opens on today's date and chains to the time picker, carrying isStart through both dialogs.
     */
    private void showDatePicker(boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, selectedYear, selectedMonth, selectedDay) -> onDateSet(isStart, view, selectedYear, selectedMonth, selectedDay),
                year, month, day);
        datePickerDialog.show();
    }

    /**
     * The 24-hour picker opens at the current hour and minute; month arrives already 1-based from
     * onDateSet.
     */
    private void showTimePicker(final int year, final int month, final int day, boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT,
                (view, hourOfDay, minuteOfHour) -> onTimeSet(year, month, day, isStart, view, hourOfDay, minuteOfHour), hour, minute, true);
        timePickerDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wf_replay_activity);
        WfTagUtils.init(this);

        // Registers a fresh replay load manager with the bridge under REPLAY_KEY each time the
        // activity is created.
        CoreSdkBridge.putBridge(IProxyAdLoadManager.REPLAY_KEY, new ReplayTCoreAdLoadManager());

        startTimePickerButton = findViewById(R.id.startTimePickerButton);
        endTimePickerButton = findViewById(R.id.endTimePickerButton);
        Button startQueryButton = findViewById(R.id.startQueryButton);
        startTimePickerButton.setOnClickListener(this::onStartTimeClick);
        endTimePickerButton.setOnClickListener(this::onEndTimeClick);
        editTextSpaceId = findViewById(R.id.adSpaceIdEditText);
        listView = findViewById(R.id.dataListView);
        Button adTypeSelectorButton = findViewById(R.id.adTypeSelectorButton);
        adTypeSelectorButton.setOnClickListener(this::onAdTypeClick);
        // The adapter starts on the same list object as wfMaterialAdList, so it sees later changes
        // to that list until the field is replaced.
        listAdapter = new ReplayConfigListAdapter(ReplayConfigActivity.this, wfMaterialAdList);
        listView.setAdapter(listAdapter);
        startQueryButton.setOnClickListener(this::onQueryClick);
    }


    private void onStartTimeClick(View v) {
        showDatePicker(true);
    }

    private void onEndTimeClick(View v) {
        showDatePicker(false);
    }

    private void onAdTypeClick(View v) {
        showAdTypeDialog();
    }

    /**
     * Reads the trimmed space id. If the user never chose a type or a time, adType is 0 and the
     * times are 0, and these go into the query unchanged.
     */
    private void onQueryClick(View v) {
        if (editTextSpaceId != null) {
            adSpaceId = editTextSpaceId.getText().toString().trim();
        }

        // A new single-thread executor is made on each click. shutdown lets the submitted task
        // finish and then allows the thread to end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A database error is only logged; the list and the screen stay as they were.
                WfTagUtils.getInstance().queryMaterialAds(adSpaceId, adType, startTime, endTime, new DbErrorListener() {
                    @Override
                    public void dbActionError(String errorMessage) {
                        Log.e(TAG, "errorMessage " + errorMessage);
                    }

                    @Override
                    public void updateData(List<AdRecord> dataList) {
                        // List and adapter changes are made on the UI thread, where the list view
                        // reads them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dataList != null && dataList.size() > 0) {
                                    // Clearing the old list first also empties the adapter's
                                    // current reference. The field then points to the returned
                                    // list, which reaches the adapter only through the handler
                                    // dispatch below.
                                    wfMaterialAdList.clear();
                                    wfMaterialAdList = dataList;
                                } else {
                                    // A null or empty result clears the rows and shows a toast.
                                    wfMaterialAdList.clear();
                                    Toast.makeText(ReplayConfigActivity.this, "查询结果为空", Toast.LENGTH_LONG).show();
                                }
                                Log.d(TAG, "updateData: " + wfMaterialAdList.size());
                                // Direct dispatch runs the handler's override synchronously on
                                // this thread instead of posting it.
                                mHandler.dispatchMessage(Message.obtain(mHandler, 0));
                            }
                        });

                    }
                });
            }
        });
        executor.shutdown();
    }

    private void onAdTypeSelected(int[] adTypeValues, String[] adTypes, DialogInterface dialog, int which) {
        // which is the tapped position in the dialog and indexes both parallel arrays.
        int selectedAdType = adTypeValues[which];
        String selectedAdTypeName = adTypes[which];

        Button adTypeSelectorButton = findViewById(R.id.adTypeSelectorButton);
        adTypeSelectorButton.setText(selectedAdTypeName);
        this.adType = selectedAdType;
    }

    /**
     * DatePicker months are 0-based, so the month is shifted to 1-based before going on.
     */
    private void onDateSet(boolean isStart, DatePicker view, int year, int month, int day) {
        // 在选择日期后显示时间选择器
        showTimePicker(year, month + 1, day, isStart);
    }

    private void onTimeSet(int year, int month, int day, boolean isStart, TimePicker view, int hourOfDay, int minuteOfHour) {
        // 用户选择时间后的回调
        handleDateTimePicked(year, month, day, hourOfDay, minuteOfHour, isStart);
    }


    /**
     * Renders AdRecord rows from dataList, which notifyDataList replaces with the activity's
     * current list.
     */
    public class ReplayConfigListAdapter extends BaseAdapter {
        public List<AdRecord> dataList;
        public final LayoutInflater inflater;

        public ReplayConfigListAdapter(Context context, List<AdRecord> dataList) {
            this.dataList = dataList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow position and not the record.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when there is no recycled row, and caches the row's views in a
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wf_replay_material_item, parent, false);
                holder = new ViewHolder();
                holder.textViewTitle = convertView.findViewById(R.id.textViewTitle);
                holder.textViewDescription = convertView.findViewById(R.id.textViewDescription);
                holder.buttonPlayAd = convertView.findViewById(R.id.buttonPlayAd);
                holder.buttonShowJson = convertView.findViewById(R.id.buttonShowJson);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AdRecord wfMaterialAd = dataList.get(position);
            // A null entry skips binding and returns the row unchanged.
            if (wfMaterialAd == null) return convertView;

            // For example, spaceId "abc" with adType 5 gives "场景位 abc 激励视频广告".
            String description = "场景位 " + wfMaterialAd.spaceId + " " + getAdTypeName(wfMaterialAd.adType) + "广告";
            holder.textViewTitle.setText(wfMaterialAd.title);
            holder.textViewDescription.setText(description);

            // Listeners are set again on every bind so that a recycled row acts on its current
            // record.
            holder.buttonPlayAd.setOnClickListener(v -> onPlayAdClick(wfMaterialAd, v));
            holder.buttonShowJson.setOnClickListener(v -> onShowJsonClick(wfMaterialAd, v));

            return convertView;
        }

        public void notifyDataList(List<AdRecord> dataList) {
            this.dataList = dataList;
            this.notifyDataSetChanged();
        }

        private void onPlayAdClick(AdRecord wfMaterialAd, View v) {
            ReplayAdShowActivity.startActivity(ReplayConfigActivity.this, wfMaterialAd);
        }

        /**
         * Sends byteData as the "extra_large_string" extra with a custom action. If no app handles
         * the action, the caught ActivityNotFoundException shows a toast; null or empty byteData
         * shows a different toast and sends nothing.
         */
        private void onShowJsonClick(AdRecord wfMaterialAd, View v) {
            if (wfMaterialAd != null && !TextUtils.isEmpty(wfMaterialAd.byteData)) {
                Intent intent = new Intent();
                intent.setAction("com.replay.box.ACTION_VIEW");
                intent.putExtra("extra_large_string", wfMaterialAd.byteData);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ReplayConfigActivity.this, "目标应用未安装或无法响应", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ReplayConfigActivity.this, "吊起失败，无字节流数据", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Holds one row's views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView textViewTitle;
        public TextView textViewDescription;
        public Button buttonPlayAd;
        public Button buttonShowJson;
    }
}
