package unnamed;

import android.app.Application;
import android.content.Intent;

import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.moments.ext.ExtKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Links from feeds opened in the in-app browser (moments jumpH5), which passes them through UrlConverter. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UrlConverterTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        AppBinding.release();
    }

    /** A "://" inside the query was taken for the scheme, so the link got no "http://". */
    @Test
    public void aLinkWithoutSchemeButWithAUrlInItsQueryGetsHttp() {
        Application app = RuntimeEnvironment.getApplication();
        ExtKt.jumpH5("www.a.com/s?u=https://b.com", app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://www.a.com/s?u=https://b.com", opened.getStringExtra("web_url"));
    }
}
