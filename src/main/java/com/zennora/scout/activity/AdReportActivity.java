/*
 * Runs a screen for inspecting recorded ad events and sending reports, acting as the view side of
 * a presenter pair. onCreate builds a ReportPresenter, attaches this activity to it, binds the
 * widgets and sets the click listeners. Each user action (search, ad type choice, date and time
 * pick, media pick, submit) is passed to the presenter. The presenter answers through the
 * AdReportView callbacks below, which fill the text panels, the result list and toasts. The chosen
 * ad type stays in selectedAdType until a search reads it, while the date and time pickers share
 * one Calendar that ends up in setBaseTime. Each submit button stays disabled, with its spinner
 * showing, until onSubmitFinished restores the pair that matches its type.
 */
package com.zennora.scout.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zennora.business.fataar.R;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AdRecord;
import unnamed.AdReportPresenter;
import unnamed.AdReportView;
import unnamed.AppContext;
import unnamed.BaseEvent;
import unnamed.ReportData;
import unnamed.ReportPresenter;
import unnamed.UiUtils;

public class AdReportActivity extends Activity implements AdReportView {

    /**
     * Created in onCreate and detached in onDestroy; every click handler below forwards to it.
     */
    public AdReportPresenter presenter;
    public LinearLayout customTimeLayout;
    public EditText beforeDurationInput;
    public EditText afterDurationInput;
    public ListView resultList;
    public TextView picText;
    public TextView videoText;
    /**
     * Filled by initAdTypes; a tap in the type dialog indexes straight into this list, so the list
     * order decides which entry is chosen.
     */
    public List<String> adTypes;
    /**
     * Starts empty, so a search made before any type is chosen passes an empty string to
     * filterRecords.
     */
    public String selectedAdType = "";
    public Button timePeriodButton;
    public Button submitButton, submitAllButton;
    public ProgressBar submitProgress, submitAllProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the left while the previous one slides out to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // finish() only asks for the activity to close, so the rest of onCreate still runs
        // afterwards.
        if (UiUtils.isCalledFromShell(this)) {
            finish();
        }
        setContentView(R.layout.activity_report);
        presenter = new ReportPresenter();
        // Initializes the shared AppContext only when no context is set yet, so a context set up
        // earlier is kept.
        if (AppContext.getInstance().getContext() == null) {
            AppContext.init(this);
        }
        // The view is attached before any listener is installed, so a click that reaches the
        // presenter always finds this view attached.
        presenter.attachView(this);
        bindViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's hold on this activity, paired with attachView in onCreate.
        presenter.detachView();
    }

    public final void bindViews() {
        customTimeLayout = findViewById(R.id.layout_custom_time_period);
        beforeDurationInput = findViewById(R.id.edit_text_before_duration);
        afterDurationInput = findViewById(R.id.edit_text_after_duration);
        resultList = findViewById(R.id.list_filtered_results);
        picText = findViewById(R.id.text_ad_pic);
        videoText = findViewById(R.id.text_ad_video);
        // adTypes must exist before the type dialog can open, because showAdTypeDialog turns it
        // into the dialog's items.
        initAdTypes();
        bindCopyButtons();
    }

    public final void setListeners() {
        findViewById(R.id.button_search).setOnClickListener(this::onSearchClick);
        Button adTypeButton = findViewById(R.id.button_filter_ad_type);
        // The lambda captures the button so that onAdTypeSelected can write the chosen type onto
        // it as its label.
        adTypeButton.setOnClickListener(v -> showAdTypeDialog(adTypeButton, v));
        findViewById(R.id.button_adx_detail).setOnClickListener(this::onAdxDetailClick);
        // Kept as a field because showTimePeriod later writes the chosen period onto this button.
        timePeriodButton = findViewById(R.id.button_filter_time_period);
        timePeriodButton.setOnClickListener(this::onTimePeriodClick);
        // The submit buttons and their progress bars are fields so that onSubmitFinished can
        // restore them when a request ends.
        submitProgress = findViewById(R.id.progress_submit);
        submitButton = findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this::onSubmitClick);
        submitAllProgress = findViewById(R.id.progress_submit_all);
        submitAllButton = findViewById(R.id.button_all_submit);
        submitAllButton.setOnClickListener(this::onSubmitAllClick);
        findViewById(R.id.button_view_report).setOnClickListener(this::onViewReportClick);
        findViewById(R.id.button_upload_pic).setOnClickListener(this::onPickImageClick);
        findViewById(R.id.button_upload_video).setOnClickListener(this::onUploadVideoClick);
    }

    /**
     * Request codes tell the two pickers apart when results come back in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_VIDEO = 2;

    public final void onPickImageClick(View v) {
        pickImage();
    }

    public final void onUploadVideoClick(View v) {
        pickVideo();
    }

    /**
     * Opens a chooser over apps that return image content; the pick comes back in onActivityResult
     * under REQUEST_IMAGE.
     */
    public final void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");  // 只选择图片类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, ""), REQUEST_IMAGE);
    }

    /**
     * Picks from the shared external video media store; the result returns under REQUEST_VIDEO.
     */
    public final void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are dropped with no message; a URI that gets
        // through goes to the presenter according to the request code.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri selectedUri = data.getData();
            if (selectedUri == null) {
                Toast.makeText(this, "无法获取视频路径", Toast.LENGTH_SHORT).show();
                return;
            }
            if (requestCode == REQUEST_IMAGE) {
                presenter.pickImage(selectedUri);
            } else if (requestCode == REQUEST_VIDEO) {
                presenter.pickVideo(selectedUri);
            }
        }
    }


    /**
     * Pairs each copy button with its text panel; resetTexts also clears all seven of these
     * panels.
     */
    public final void bindCopyButtons() {
        bindCopyButton(R.id.button_copy_strategy, R.id.text_strategy);
        bindCopyButton(R.id.button_copy_filter_conditions, R.id.text_filter_conditions);
        bindCopyButton(R.id.button_copy_params, R.id.text_params);
        bindCopyButton(R.id.button_copy_log, R.id.text_core_log);
        bindCopyButton(R.id.button_copy_ad_material, R.id.text_ad_material);
        bindCopyButton(R.id.button_copy_device, R.id.text_device_params);
        bindCopyButton(R.id.button_copy_ad_inventory, R.id.text_ad_inventory);
    }

    /**
     * Both listeners read the TextView at click time, so they copy or show whatever the presenter
     * wrote last.
     */
    public final void bindCopyButton(int buttonId, int textViewId) {
        Button copyButton = findViewById(buttonId);
        TextView textView = findViewById(textViewId);
        copyButton.setOnClickListener(v -> onCopyClick(textView, v));
        textView.setOnClickListener(v -> onTextClick(textView, v));
    }


    public final void onTextClick(TextView tv, View v) {
        UiUtils.showTextDialog(this, "", tv.getText().toString());
    }

    public final void onCopyClick(TextView tv, View v) {
        copyToClipboard(tv.getText().toString());
    }

    public final void onSearchClick(View v) {
        search();
    }

    /**
     * The two duration fields are passed as raw strings, empty if left blank, with no parsing
     * here.
     */
    public final void search() {
        String beforeDuration = beforeDurationInput.getText().toString();
        String afterDuration = afterDurationInput.getText().toString();
        presenter.filterRecords(selectedAdType, beforeDuration, afterDuration);
    }

    public final void onAdxDetailClick(View v) {
        // Fires ACTION_VIEW for a fixed custom-scheme URI; if no installed app handles that
        // scheme, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("wxs://gg.replay/data"));
        startActivity(intent);
    }

    public final void onViewReportClick(View v) {
        presenter.openSteps();
    }

    public final void onTimePeriodClick(View v) {
        showDatePicker();
    }

    public final void showDatePicker() {
        // A single Calendar holds the current moment and is passed to both the date and time
        // callbacks, so the date picked first carries into the time step.
        final Calendar c = Calendar.getInstance();

        new DatePickerDialog(
                this,
                (view, year1, monthOfYear, dayOfMonth) -> onDateSet(c, view, year1, monthOfYear, dayOfMonth),
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * month arrives zero-based from DatePicker (March is 2), the same base Calendar.MONTH uses, so
     * it is stored as it is.
     */
    public final void onDateSet(Calendar c, DatePicker view, int year, int month, int dayOfMonth) {
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        showTimePicker(c);
    }

    /**
     * Opens in 24-hour mode with the Calendar's current hour and minute preset. Cancelling leaves
     * the base time as it was, because setBaseTime is called only from onTimeSet.
     */
    public final void showTimePicker(Calendar c) {
        new TimePickerDialog(
                this,
                TimePickerDialog.THEME_HOLO_LIGHT,
                (view, hourOfDay, minute) -> onTimeSet(c, view, hourOfDay, minute),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                true).show();
    }

    /**
     * Seconds and milliseconds keep the values from when showDatePicker created the Calendar; only
     * the fields set here and in onDateSet change.
     */
    public final void onTimeSet(Calendar c, TimePicker view, int hourOfDay, int minute) {
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        presenter.setBaseTime(c);
    }

    /**
     * Disables the button and shows its spinner before sending, so another tap can't start a
     * parallel request; onSubmitFinished with type 2 restores both.
     */
    public final void onSubmitAllClick(View v) {
        submitAllButton.setEnabled(false);
        submitAllProgress.setVisibility(View.VISIBLE);
        presenter.sendProbe();
    }

    /**
     * The same guard as submit-all: onSubmitFinished with any type other than 2 restores this
     * button and spinner.
     */
    public final void onSubmitClick(View v) {
        submitButton.setEnabled(false);
        submitProgress.setVisibility(View.VISIBLE);
        presenter.submit();
    }

    /**
     * Nine entries, and index 4 is the only non-empty label; search passes on the selected string
     * itself, not its index.
     */
    public final void initAdTypes() {
        adTypes = new ArrayList<>();
        adTypes.add("");
        adTypes.add("");
        adTypes.add("");
        adTypes.add("");
        adTypes.add("Banner");
        adTypes.add("");
        adTypes.add("");
        adTypes.add("");
        adTypes.add("");
    }

    public final void showAdTypeDialog(Button button, View v) {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setItems(adTypes.toArray(new String[0]), (dialog, which) -> onAdTypeSelected(button, dialog, which))
                .show();
    }

    /**
     * which is the tapped row's index into the array built from adTypes, so it always falls within
     * the list.
     */
    public final void onAdTypeSelected(Button button, DialogInterface dialog, int which) {
        selectedAdType = adTypes.get(which);
        button.setText(selectedAdType);
    }

    /**
     * Replaces the primary clip with plain text under a fixed label, then confirms with a toast.
     */
    public final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Errors use the same short toast as ordinary messages.
     */
    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showResults(List<AdRecord> list) {
        // A null or empty list hides the list view and shows a no-results toast; the old adapter
        // stays set but can't be seen.
        if (list != null && !list.isEmpty()) {
            ArrayAdapter<AdRecord> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
            resultList.setAdapter(adapter);
            resultList.setVisibility(View.VISIBLE);
            // The listener captures this list, so a tapped position always indexes the records
            // that are on screen.
            resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clears every detail panel before the presenter fills it for the new record,
                    // so optional fields the new record lacks don't keep the previous record's
                    // values.
                    resetTexts();
                    AdRecord selectedRecord = list.get(position);
                    presenter.selectRecord(selectedRecord);
                    // Shows the one-based row number, so a tap on the first row shows 1.
                    Toast.makeText(AdReportActivity.this, "" + (position + 1) + "", Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            resultList.setVisibility(View.GONE);
            Toast.makeText(this, "没有符合条件的结果", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemsLoaded(List<BaseEvent> flattenList) {

    }

    @Override
    public void showReportInfo(ReportData data) {
        // A null report leaves every panel as it is.
        if (data == null) {
            return;
        }
        TextView strategyTextView = findViewById(R.id.text_strategy);
        strategyTextView.setText(data.getStrategy());
        // Device info and params are optional. When one is missing its panel keeps its old text,
        // which after a row tap is the empty text left by resetTexts.
        if (data.getDeviceInfo() != null) {
            TextView deviceParamsTextView = findViewById(R.id.text_device_params);
            deviceParamsTextView.setText(data.getDeviceInfo().toString());
        }
        if (data.getParams() != null) {
            TextView paramsTextView = findViewById(R.id.text_params);
            paramsTextView.setText(data.getParams());
        }
        TextView filterConditionsTextView = findViewById(R.id.text_filter_conditions);
        filterConditionsTextView.setText(buildReportSummary(data));
    }

    @Override
    public void showTimePeriod(String period) {
        // Reveals the custom time layout; nothing in this class hides it again.
        customTimeLayout.setVisibility(View.VISIBLE);
        timePeriodButton.setText(period);
    }

    @Override
    public void showAdMaterial(String adMaterial) {
        final TextView textView = findViewById(R.id.text_ad_material);
        textView.setText(adMaterial);
    }

    @Override
    public void showAdInventory(String adInventory) {
        final TextView textView = findViewById(R.id.text_ad_inventory);
        textView.setText(adInventory);
    }

    @Override
    public void showWarning(String reportFileOnNullTip) {
        Toast.makeText(this, reportFileOnNullTip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCoreLog(String data) {
        final TextView textView = findViewById(R.id.text_core_log);
        textView.setText(data);
    }

    @Override
    public void showNotice(String msgReportOnHandling) {
        Toast.makeText(this, msgReportOnHandling, Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows the message first, then restores only the button and spinner pair of the request that
     * finished.
     */
    @Override
    public void onSubmitFinished(int type, boolean success, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // type 2 is the submit-all request
        if (type == 2) {
            submitAllProgress.setVisibility(View.GONE);
            submitAllButton.setEnabled(true);
        } else {
            submitProgress.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        }
    }

    /**
     * Joins four labelled lines with newlines; if a getter returns null, string concatenation
     * prints it as the text null.
     */
    public final String buildReportSummary(ReportData data) {
        return "PkgList: " + data.getPkgList() + "\n" +
                "Words: " + data.getWords() + "\n" +
                "Hosts: " + data.getHosts() + "\n" +
                "FloorPrice: " + data.getFloorPrice();
    }

    /**
     * Looks up the views by id on each call instead of caching them; this also clears the picture
     * and video paths written by showMediaCompressed.
     */
    public final void resetTexts() {
        TextView strategyTextView = findViewById(R.id.text_strategy);
        TextView filterConditionsTextView = findViewById(R.id.text_filter_conditions);
        TextView paramsTextView = findViewById(R.id.text_params);
        TextView deviceParamsTextView = findViewById(R.id.text_device_params);
        TextView coreLogTextView = findViewById(R.id.text_core_log);
        TextView adMaterialTextView = findViewById(R.id.text_ad_material);
        TextView adInvtoryTextView = findViewById(R.id.text_ad_inventory);
        TextView adPicLogTextView = findViewById(R.id.text_ad_pic);
        TextView adVideoLogTextView = findViewById(R.id.text_ad_video);

        strategyTextView.setText("");
        filterConditionsTextView.setText("");
        paramsTextView.setText("");
        deviceParamsTextView.setText("");
        coreLogTextView.setText("");
        adMaterialTextView.setText("");
        adInvtoryTextView.setText("");
        adPicLogTextView.setText("");
        adVideoLogTextView.setText("");
    }

    /**
     * Only the types image and video are handled; any other type string is ignored. Each path is
     * also logged under the AdProbe-AdReportActivity tag.
     */
    @Override
    public void showMediaCompressed(String type, String path) {
        if ("image".equals(type)) {
            picText.setText(path);
            AdLogUtils.log("AdProbe-AdReportActivity", "图片压缩成功！文件路径：" + path);
        } else if ("video".equals(type)) {
            videoText.setText(path);
            AdLogUtils.log("AdProbe-AdReportActivity", "视频压缩成功！文件路径：" + path);
        }
    }

}
