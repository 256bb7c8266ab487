/*
 * Runs a simple report-entry screen: the user types text, can attach a picture and a video, and
 * sends the report through ProbeEnterPresenter. The presenter gets this activity at construction
 * and answers through the ProbeView callbacks. Media picks reach it with their URI and this
 * activity. The progress view shown on send is hidden again in onReportFinished, which also clears
 * the media button labels. The static start method opens the screen even from a context that isn't
 * an activity.
 */
package com.zennora.scout.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zennora.business.fataar.R;

import unnamed.ProbeEnterPresenter;
import unnamed.ProbeView;
import unnamed.UiUtils;

public class ProbeEnterActivity extends Activity implements ProbeView {

    public ProbeEnterPresenter reportPresenter;
    public View progressView;
    public Button pictureButton;
    public Button videoButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UiUtils.isCalledFromShell(this)) {
            finish();
        }
        setContentView(R.layout.activity_probe_main);
        reportPresenter = new ProbeEnterPresenter(this);
        EditText etReport = findViewById(R.id.et_report);
        // The text field may be missing from the layout; when it is there it takes focus and the
        // soft keyboard is forced open.
        if (etReport != null) {
            etReport.setFocusable(true);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            etReport.requestFocus();
        }

        // If the field exists, empty text stops the send with an error toast; if it doesn't exist,
        // an empty string is submitted.
        findViewById(R.id.btn_report).setOnClickListener(v -> {
            String text = "";
            if (etReport != null) {
                Editable editable = etReport.getText();
                text = null != editable ? editable.toString() : "";
                if (TextUtils.isEmpty(text)) {
                    showError("");
                    return;
                }
            }
            reportPresenter.submit(text);
            // progressView is assigned after this listener is set. Clicks can only arrive after
            // onCreate returns, so by then the lookup has run, though it may still be null if the
            // layout lacks it.
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btn_device_info).setOnClickListener(this::onDeviceInfoClick);

        progressView = findViewById(R.id.progress_report);
        pictureButton = findViewById(R.id.btn_picture);
        pictureButton.setOnClickListener(this::onPickImageClick);
        videoButton = findViewById(R.id.btn_video);
        videoButton.setOnClickListener(this::onPickVideoClick);
    }

    public final void onDeviceInfoClick(View v) {
        reportPresenter.reportDeviceInfo();
    }

    /**
     * Uses the literal 1, the same value as REQUEST_IMAGE, so onActivityResult routes this result
     * as an image.
     */
    public final void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");  // 只选择图片类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, ""), 1);
    }

    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_VIDEO = 2;

    public final void onPickImageClick(View v) {
        pickImage();
    }

    public final void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    public final void onPickVideoClick(View v) {
        pickVideo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks that carry a URI are forwarded, each with this activity passed
        // along.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri selectedUri = data.getData();
            if (requestCode == REQUEST_IMAGE) {
                reportPresenter.pickImage(selectedUri, this);
            } else if (requestCode == REQUEST_VIDEO) {
                reportPresenter.pickVideo(selectedUri, this);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String msgMissingParameter) {
        Toast.makeText(this, msgMissingParameter, Toast.LENGTH_SHORT).show();
    }

    /**
     * The media buttons double as labels that show the picked file path.
     */
    @Override
    public void showPictureText(String picPath) {
        Button picButton = findViewById(R.id.btn_picture);
        picButton.setText("" + picPath);

    }

    @Override
    public void showVideoText(String videoPath) {
        Button videoButton = findViewById(R.id.btn_video);
        videoButton.setText("" + videoPath);
        this.videoButton.setFocusable(true);
        pictureButton.setFocusable(true);
    }

    @Override
    public void onReportFinished(boolean isSuccess, String msg) {
        // Hides the progress view whether or not the report succeeded, then clears both media
        // labels ready for the next report.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        pictureButton.setText("");
        videoButton.setText("");
    }

    @Override
    public void openLink(String title, String link) {
        UiUtils.showTextDialog(this, title, link);
    }

    @Override
    public void onReportDone() {

    }


    /**
     * A null context is ignored. A context that isn't an Activity has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ProbeEnterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
