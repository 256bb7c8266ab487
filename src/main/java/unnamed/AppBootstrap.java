package unnamed;

import android.app.Application;
import android.content.Context;

import com.jaltabex.lxy.moments.model.Feed;

/**
 * Main-process bootstrap of the moments publishing pipeline. start() binds it to the application;
 * the Publisher that uploads media and posts feeds is MomentsPublisher unless another one is
 * installed (setPublisher).
 */
public class AppBootstrap {

    private static final String TAG = "AppBootstrap";

    /**
     * Result of one publish request. onPublishSuccess is expected on the main thread.
     */
    public interface PublishCallback {
        void onPublishFailed();

        void onPublishSuccess(Feed feed);
    }

    /**
     * Publishes a moments feed: text/web feeds as they are, image and video feeds after their
     * media have been uploaded.
     */
    public interface Publisher {
        void publishFeed(Feed feed, Context context, PublishCallback callback);

        void publishImages(Feed feed, Context context, PublishCallback callback);

        void publishVideo(Feed feed, Context context, PublishCallback callback);
    }

    private static final AppBootstrap instance = new AppBootstrap();

    private volatile Application application = null;
    private volatile Publisher publisher = null;

    private final Publisher standard = new MomentsPublisher();

    private AppBootstrap() {
    }

    public static AppBootstrap getInstance() {
        return instance;
    }

    /**
     * Binds the bootstrap to the application; later calls keep the first application.
     */
    public synchronized void start(Application application) {
        if (this.application == null) {
            this.application = application;
        }
    }

    public static void setPublisher(Publisher publisher) {
        instance.publisher = publisher;
    }

    public static Publisher getPublisher() {
        Publisher p = instance.publisher;
        return p != null ? p : instance.standard;
    }
}
