package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.publish.StoryRecordButton;

/**
 * Binding for activity_story_record (the standalone story camera screen): a ConstraintLayout root
 * with the camera preview, the capture button, the video countdown and the switch/close buttons.
 */
public final class ActivityStoryRecordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final StoryRecordButton recordButton;

    @NonNull
    public final LinearLayout llVideoCountdown;

    @NonNull
    public final TextView countdownText;

    @NonNull
    public final ImageView switchCameraButton;

    @NonNull
    public final ImageView closeButton;

    public ActivityStoryRecordBinding(@NonNull ConstraintLayout rootView, @NonNull PreviewView previewView,
                                      @NonNull StoryRecordButton recordButton, @NonNull LinearLayout llVideoCountdown,
                                      @NonNull TextView countdownText, @NonNull ImageView switchCameraButton,
                                      @NonNull ImageView closeButton) {
        this.root = rootView;
        this.previewView = previewView;
        this.recordButton = recordButton;
        this.llVideoCountdown = llVideoCountdown;
        this.countdownText = countdownText;
        this.switchCameraButton = switchCameraButton;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityStoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoryRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_story_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoryRecordBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.preview_view;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }
            id = R.id.record_button;
            StoryRecordButton recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }
            id = R.id.ll_video_countdown;
            LinearLayout llVideoCountdown = ViewBindings.findChildViewById(rootView, id);
            if (llVideoCountdown == null) {
                break missingId;
            }
            id = R.id.countdown_text;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }
            id = R.id.switch_camera_button;
            ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
            if (switchCameraButton == null) {
                break missingId;
            }
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            return new ActivityStoryRecordBinding((ConstraintLayout) rootView, previewView, recordButton,
                    llVideoCountdown, countdownText, switchCameraButton, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
