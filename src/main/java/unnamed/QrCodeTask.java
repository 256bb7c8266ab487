/*
 * Builds a group QR code bitmap off the UI thread and sets it on the given ImageView; the encoded
 * text is "groupqrcode:" followed by the group id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.R;

public class QrCodeTask extends AsyncTask<String, Void, Bitmap> {
    public ImageView imageView;
    public String groupId;

    public QrCodeTask(ImageView imageView, String groupId) {
        this.groupId = groupId;
        this.imageView = imageView;
    }

    @Override // android.os.AsyncTask
    public Bitmap doInBackground(String... params) {
        // Without a logged-in account uid no bitmap is made, and onPostExecute then leaves the
        // image unchanged.
        if (TextUtils.isEmpty(Global.getAppManager().getAccount().getAccountUid())) {
            return null;
        }
        System.currentTimeMillis();
        Bitmap bitmap = null;
        try {
            // The size comes from the settings_fragment_qrcode dimension in pixels, truncated to
            // int. Any exception during generation is printed and null is returned.
            bitmap = QrCodeGenerator.createBitmap("groupqrcode:" + this.groupId, (int) Global.getAppShared().getApplication().getResources().getDimension(R.dimen.settings_fragment_qrcode));
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Runs on the UI thread; a null result leaves whatever image the view already shows.
        if (bitmap == null) {
            return;
        }
        this.imageView.setImageBitmap(bitmap);
    }
}
