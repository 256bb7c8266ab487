package com.jaltabex.lxy.voip;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoCallViewHelpTest {

    private static void layOut(FrameLayout screen) {
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 2340);
    }

    /**
     * The single call's big view (filling a 1080x2340 screen) shows a landscape stream, then a
     * portrait one, then the landscape one again: it is as big as the first time, not shrunk, and
     * centred on the screen.
     */
    @Test
    public void theBigViewKeepsItsSizeWhenLandscapeAndPortraitStreamsAlternate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        TextureView big = new TextureView(activity);
        big.setTag(R.id.tag_video_call_single_big_texture_view, true);
        screen.addView(big, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layOut(screen);

        VideoCallViewHelp.Companion.setVideoResolution(big, 1280, 720, 0, 0);
        layOut(screen);
        VideoCallViewHelp.Companion.setVideoResolution(big, 640, 480, 90, 0);
        layOut(screen);
        VideoCallViewHelp.Companion.setVideoResolution(big, 1280, 720, 0, 0);
        layOut(screen);

        assertEquals(1080, big.getWidth());
        assertEquals(607, big.getHeight());
        assertEquals(0f, big.getX(), 0f);
        assertEquals(866.5f, big.getY(), 0f);
    }
}
