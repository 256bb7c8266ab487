/*
 * Decodes a QR code from a bitmap with a new QrDecoder on each call, logs the result and the time
 * taken, and returns whatever the decoder produced.
 */
package unnamed;

import android.graphics.Bitmap;

import com.jaltabex.tk.kernel.jvm.CurrentTime;

public class QrScanner {
    public static final String TAG = "jw7";

    public static String scanQrCode(Bitmap bitmap) {
        QrDecoder qrDecoder = new QrDecoder(true);
        long currentTimeMillis = CurrentTime.getMillis();
        String result = qrDecoder.decode(bitmap);
        Logger2.log(TAG, "scanImageForQR=" + result + ",time = " + TimeCostFormatter.format(currentTimeMillis));
        return result;
    }
}
