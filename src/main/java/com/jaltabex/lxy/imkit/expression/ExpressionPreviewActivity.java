/*
 * Shows a chosen image file and, when the toolbar action is tapped, copies it into the app's emoji
 * storage folder on a background task and registers it as a custom expression. The source path
 * comes from the "file_path" intent extra, read in onCreate before the toolbar and image are
 * built. The copy is checked by MD5, and the outcome goes back in a "result" extra: 0 saved, 1 GIF
 * too large, -1 missing file, IO error or checksum mismatch. That Intent is returned with
 * RESULT_OK and the screen finishes; an empty path finishes with no result set.
 */
package com.jaltabex.lxy.imkit.expression;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.async.AsyncTaskReplace;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.expression.ExpressionObject;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.InputResizeHelper;

import java.io.File;
import java.io.IOException;

import unnamed.ExpressionHelper;
import unnamed.FileCopier;
import unnamed.ImageDisplayOptions;
import unnamed.ImageLoaderManager;
import unnamed.FileMd5Utils;
import unnamed.ProcessUtils;

public class ExpressionPreviewActivity extends BaseActionBarActivity {
    public ImageView imageView;
    public TextView actionButton;

    private String filePath = null;

    @Override
    public int getPageId() {
        return 1410;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_expression_preview);

        readFilePathExtra();
        initToolbar();
        initUI();

        InputResizeHelper.assistActivity(this, null);
    }

    private void readFilePathExtra() {
        Intent intent = getIntent();
        filePath = intent.getStringExtra("file_path");
    }

    private void initToolbar() {
        Toolbar toolbar = initToolbar(-1);
        setSupportActionBar(toolbar);
        TextView textTitle = toolbar.findViewById(R.id.title);
        // The title is cleared so the toolbar shows only the action button.
        textTitle.setText("");
        actionButton = findViewById(R.id.action_button);
        actionButton.setText(R.string.string_use);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the filePath field at click time, so it uses the value set by
                // readFilePathExtra.
                saveExpression(filePath);
            }
        });
    }

    private void initUI() {
        imageView = findViewById(R.id.image);
        // The local path is turned into a file URI so the shared image loader can display it.
        ImageLoaderManager.getInstance().displayImage(ProcessUtils.toFileUri(filePath), imageView, ImageDisplayOptions.defaultOptions());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button finishes without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveExpression(final String filePath) {
        // A null or empty path finishes at once, so the caller gets Android's default
        // RESULT_CANCELED.
        if (!TextUtils.isEmpty(filePath)) {
            AsyncTaskReplace<Void, Void, Intent> asyncTask = new AsyncTaskReplace<Void, Void, Intent>() {
                @Nullable
                @Override
                public Intent doInBackground(@Nullable Void aVoid) {
                    File file = new File(filePath);
                    String targePath = null;
                    File targetFile = null;
                    boolean handled = false;
                    Intent data = new Intent();
                    // Starts at -1 so a source file that does not exist ends as a failure.
                    data.putExtra("result", -1);
                    if (file.exists()) {
                        try {
                            // The 1010 by 1010 limit applies only to paths ending in ".gif"; other
                            // images skip it.
                            if (isGifOversized(file.getAbsolutePath(), 1010, 1010)) {
                                data.putExtra("result", 1);
                            } else {
                                Global.getAppManager().getFileDir().mkdirSdcardStoragePath();

                                File expressionDir = new File(Global.getAppManager().getFileDir().getStorageEmojiPath());
                                if (!expressionDir.exists()) {
                                    expressionDir.mkdir();
                                }

                                // The copy is named by the current millisecond time, with no
                                // extension, inside the emoji folder.
                                targePath = Global.getAppManager().getFileDir().getStorageEmojiPath() +
                                        File.separator + System.currentTimeMillis();
                                targetFile = FileCopier.createFile(targePath);
                                //复制文件到sd卡
                                FileCopier.copy(file, targetFile);
                                //校验md5，保存表情
                                String oldFileMd5 = FileMd5Utils.getFileMd5(file);
                                String targetFileMd5 = FileMd5Utils.getFileMd5(targetFile);
                                // Saves only when the source MD5 is non-empty and equals the
                                // copy's; the entry's path, coverPath and md5 all refer to the
                                // copy.
                                if (!TextUtils.isEmpty(oldFileMd5) && oldFileMd5.equals(targetFileMd5)) {
                                    ExpressionObject expressionObject = new ExpressionObject();
                                    expressionObject.path = targePath;
                                    expressionObject.coverPath = targePath;
                                    expressionObject.md5 = targetFileMd5;
                                    ExpressionHelper.addExpression(expressionObject);
                                    data.putExtra("result", 0);
                                    handled = true;
                                } else {
                                    data.putExtra("result", -1);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            data.putExtra("result", -1);
                        }
                    }
                    try {
                        // Any copy that was not registered is deleted, including after a checksum
                        // mismatch or an IO error thrown after createFile returned.
                        if (!handled && targetFile != null && targetFile.exists()) {
                            targetFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return data;
                }

                @Override
                public void onPreExecute(@Nullable Void aVoid) {
                    showBaseProgressBar(getResources().getString(R.string.string_add_expressions_doing), false, false);
                }

                @Override
                public void onPostExecute(@Nullable Intent data) {
                    hideBaseProgressBar();
                    // RESULT_OK is set even on failure, so the caller must read the "result" extra
                    // to learn the outcome.
                    setResult(RESULT_OK, data);
                    finish();
                }
            };
            asyncTask.execute(null);
        } else {
            finish();
        }
    }

    /**
     * The extension check is case-sensitive, so ".GIF" counts as not oversized; decoding bounds
     * only reads the size without loading pixels, and a failed decode leaves width and height at
     * -1, which gives false.
     */
    private boolean isGifOversized(String filePath, int maxWidth, int maxHeight) {
        if (!filePath.endsWith(".gif")) {
            return false;
        }
        int targetWidth = maxWidth;
        int targetHeight = maxHeight;
        // 检查gif
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 获取图片的宽和高
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // 如果图片的宽高大于指定的阈值
        if (imageWidth > targetWidth || imageHeight > targetHeight) {
            return true;
        }
        return false;
    }
}
