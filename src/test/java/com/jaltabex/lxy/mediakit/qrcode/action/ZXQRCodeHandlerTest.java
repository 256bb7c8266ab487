package com.jaltabex.lxy.mediakit.qrcode.action;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.Image;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.gallery.MadeMedia;
import com.jaltabex.lxy.mediakit.qrcode.ResultActivity;
import com.jaltabex.lxy.mediakit.qrcode.ScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner page (opened by the router's getScanIntent) and what each kind of scanned code leads
 * to: ZXQRCodeHandler picks the process, and the process opens a page or reports failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ZXQRCodeHandlerTest {

    private ScannerActivity scanner;

    @Before
    public void openScanner() throws InterruptedException {
        MadeMedia.signIn();
        Intent scan = Global.getAppManager().getIntentHandler().getScanIntent();
        scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        idle();
        // Without the camera permission the scanner first asks for it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
    }

    /** What the process reported, once it has. */
    private static final class Outcome implements IProcess.RequestCallback {
        Boolean success;

        @Override
        public void onFinish(boolean success) {
            this.success = success;
        }
    }

    private Outcome scan(String code) throws InterruptedException {
        Outcome outcome = new Outcome();
        ZXQRCodeHandler.processQRCode(scanner, code, outcome);
        for (int i = 0; i < 200 && outcome.success == null; i++) {
            idle();
        }
        return outcome;
    }

    private Intent started() {
        return shadowOf(scanner).getNextStartedActivity();
    }

    /** A camera frame whose luminance plane holds a QR code of the text. */
    private static final class Frame implements ImageProxy {
        final int size = 240;
        final ByteBuffer luminance = ByteBuffer.allocate(size * size);
        boolean closed;

        Frame(String text) throws Exception {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    luminance.put((byte) (code.get(x, y) ? 0 : 255));
                }
            }
            luminance.rewind();
        }

        @Override public void close() { closed = true; }
        @Override public Rect getCropRect() { return new Rect(0, 0, size, size); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return android.graphics.ImageFormat.YUV_420_888; }
        @Override public int getHeight() { return size; }
        @Override public int getWidth() { return size; }
        @Override public ImageInfo getImageInfo() { return null; }
        @Override public Image getImage() { return null; }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{new PlaneProxy() {
                @Override public int getRowStride() { return size; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return luminance; }
            }};
        }
    }

    /**
     * A camera frame with a plain-text code: the scanner decodes it, hands it to the default
     * process, which opens the result page with the text; the scanner then closes. The result page
     * shows the text and a long press copies it.
     */
    @Test
    public void aScannedTextIsShownOnTheResultPage() throws Exception {
        Frame frame = new Frame("meet at gate 4");
        Method analyze = ScannerActivity.class.getDeclaredMethod("analyze", ImageProxy.class);
        analyze.setAccessible(true);
        analyze.invoke(scanner, frame);
        idle();

        assertTrue(frame.closed);
        assertTrue(scanner.isFinishing());
        Intent result = started();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("meet at gate 4", result.getStringExtra("result"));

        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertFalse(page.isFinishing());
        ViewGroup content = page.findViewById(android.R.id.content);
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("meet at gate 4", text.getText().toString());
        assertEquals("扫描结果", page.getTitle().toString());
        text.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("meet at gate 4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A web address opens the in-app browser; a group poster link opens that group's page. */
    @Test
    public void linksOpenTheirPages() throws Exception {
        assertTrue(scan("https://example.org/page?a=1").success);
        Intent web = started();
        assertEquals("com.jaltabex.lxy.webview.WebBrowserActivity", web.getComponent().getClassName());
        assertEquals("https://example.org/page?a=1", web.getStringExtra("web_url"));

        assertTrue(scan("https://m.example/r?type=roomShare&roomId=77").success);
        Intent group = started();
        assertEquals("com.jaltabex.lxy.imkit.circle.ui.CircleDetailActivity", group.getComponent().getClassName());
        assertEquals("77", group.getStringExtra("key_room_id"));
        assertEquals(8, group.getIntExtra("key_apply_group_source", 0));
    }

    /**
     * Codes that need the server (a user code, a user link, a link code) fail without it and show
     * the whole scanned text; a group code the server can't resolve and a poster without a room
     * open nothing; no text starts no process.
     */
    @Test
    public void codesWithoutAnAnswerFailAndShowTheScannedText() throws Exception {
        assertFalse(scan("addfriend:12345").success);
        assertEquals("addfriend:12345", started().getStringExtra("result"));

        assertFalse(scan("https://m.example/u?addfriend=777").success);
        assertEquals("https://m.example/u?addfriend=777", started().getStringExtra("result"));

        assertFalse(scan("https://m.example/l?linkCode=ab#c").success);
        assertEquals("https://m.example/l?linkCode=ab#c", started().getStringExtra("result"));

        assertFalse(scan("groupqrcode:abc").success);
        assertNull(started());

        assertFalse(scan("https://m.example/r?type=roomShare").success);
        assertNull(started());

        assertNull(ZXQRCodeHandler.processQRCode(scanner, null, new Outcome()));
    }
}
