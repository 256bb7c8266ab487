package com.jaltabex.lxy.story.user.info;

import com.jaltabex.backend.AppRun;
import com.jaltabex.jni.ShadowEncrypt;
import com.jaltabex.jni.ShadowMessage;
import com.jaltabex.lxy.core.AppBinding;
import com.jaltabex.lxy.story.StoryDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/**
 * The stories tab of a user's page: when the stories can't be fetched and none are cached, the
 * tab shows the error, whose tap retries.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {ShadowEncrypt.class, ShadowMessage.class},
        instrumentedPackages = {"com.jaltabex.jni.Encrypt", "com.jaltabex.jni.Message"})
public class UserInfoStoryViewModelTest {

    @After
    public void endProcess() throws ReflectiveOperationException {
        StoryDataManager.INSTANCE.clearCache();
        AppBinding.release();
    }

    @Test
    public void aFailedFetchWithNothingCachedShowsTheError() {
        // No server answers, as when the network is down.
        UserInfoStoryViewModel model = new UserInfoStoryViewModel("u-63");
        model.ensureInitialLoad("u-63");
        AppRun.until("load ended", () -> model.getUiState().getValue() != UserInfoStoryViewModel.UIState.LOADING
                && model.getUiState().getValue() != UserInfoStoryViewModel.UIState.UNKNOWN);
        assertEquals(UserInfoStoryViewModel.UIState.ERROR, model.getUiState().getValue());
    }
}
