package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

import java.lang.ref.WeakReference;

/**
 * Draws the account's own QR code off the main thread into qrView, then shows the account's
 * avatar in logoView over the code's centre. Nothing is drawn for an empty code or when the views
 * are gone.
 */
public class QrCodeLoadTask extends AsyncTask<Void, Void, Bitmap> {

    private static final int DEFAULT_SIZE_DP = 200;

    private final WeakReference<ImageView> qrView;
    private final WeakReference<View> logoView;
    private final String tag;
    private final String content;
    private final int size;

    public QrCodeLoadTask(ImageView qrView, View logoView, String tag, String content) {
        this.qrView = new WeakReference<>(qrView);
        this.logoView = new WeakReference<>(logoView);
        this.tag = tag;
        this.content = content;
        int width = qrView.getLayoutParams() != null ? qrView.getLayoutParams().width : 0;
        this.size = width > 0 ? width
                : (int) (DEFAULT_SIZE_DP * qrView.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return QrCodeGenerator.createBitmap(content, size);
        } catch (Exception e) {
            LogUtil.debug(tag, "qr code not drawn: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView image = qrView.get();
        if (bitmap == null || image == null) {
            return;
        }
        image.setImageBitmap(bitmap);
        View logo = logoView.get();
        if (logo == null) {
            return;
        }
        ContactInfoItem self = Global.getAppManager().getContact().getSelfContactItemInfo();
        if (logo instanceof ImageView && self != null && !TextUtils.isEmpty(self.getIconURL())) {
            Glide.with(logo).load(self.getIconURL()).into((ImageView) logo);
        }
        logo.setVisibility(View.VISIBLE);
    }
}
