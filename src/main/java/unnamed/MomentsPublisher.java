package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltabex.lxy.fileupload.IFileUploader;
import com.jaltabex.lxy.fileupload.dao.UploadResultVo;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments Publisher that AppBootstrap hands the publish page: a text or web feed goes to the
 * server as it is (FeedNetApiWrapper.publishFeed); a picture or video feed first has its local
 * files uploaded with ImageUploader (as the story publisher does, under IFileUploader.MEDIA_MOMENT;
 * pictures compressed, a video after its thumbnail), their addresses put into its media, then goes
 * the same way. The feed leaves the local store (PublishType.getStore()) once the server has it.
 * The callback is called on the main thread.
 */
public final class MomentsPublisher implements AppBootstrap.Publisher {

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void publishFeed(Feed feed, Context context, AppBootstrap.PublishCallback callback) {
        Feed.Source source = feed.getSource();
        FeedNetApiWrapper.publishFeed(feed.getFeedType(), feed.getClientId(), feed.getContent(), feed.getMediaList(),
                feed.getLocation(), source, 0, "", new FeedNetApiWrapper.IRequestCallback<Feed>() {
                    @Override
                    public void onFailed(CodesException e) {
                        main.post(callback::onPublishFailed);
                    }

                    @Override
                    public void onSucceed(Feed response) {
                        PublishType.getStore().remove(feed.getClientId());
                        PublishType.getInstance().update(response);
                        main.post(() -> callback.onPublishSuccess(response));
                    }
                });
    }

    @Override
    public void publishImages(Feed feed, Context context, AppBootstrap.PublishCallback callback) {
        List<Media> media = feed.getMediaList() == null ? new ArrayList<>() : feed.getMediaList();
        List<String> paths = new ArrayList<>();
        for (Media m : media) {
            paths.add(m.localPath);
        }
        upload(paths, true, 0, callback, results -> {
            for (int i = 0; i < media.size(); i++) {
                UploadResultVo vo = results.get(i);
                media.get(i).url = vo.url;
                media.get(i).thumbUrl = vo.thumbUrl;
                if (vo.width > 0 && vo.height > 0) {
                    media.get(i).width = String.valueOf(vo.width);
                    media.get(i).height = String.valueOf(vo.height);
                }
            }
            publishFeed(feed, context, callback);
        });
    }

    @Override
    public void publishVideo(Feed feed, Context context, AppBootstrap.PublishCallback callback) {
        List<Media> media = feed.getMediaList() == null ? new ArrayList<>() : feed.getMediaList();
        List<String> thumbs = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        for (Media m : media) {
            thumbs.add(m.localThumbPath);
            videos.add(m.localPath);
        }
        upload(thumbs, true, 0, callback, covers -> upload(videos, false, 2, callback, files -> {
            for (int i = 0; i < media.size(); i++) {
                media.get(i).thumbUrl = covers.get(i).url;
                media.get(i).url = covers.get(i).url;
                media.get(i).videoUrl = files.get(i).url;
            }
            publishFeed(feed, context, callback);
        }));
    }

    private interface Uploaded {
        void onUploaded(List<UploadResultVo> results);
    }

    /** Uploads the files in order; a missing path or a failed upload fails the publish. */
    private void upload(List<String> paths, boolean compress, int subDir, AppBootstrap.PublishCallback callback,
                        Uploaded next) {
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                main.post(callback::onPublishFailed);
                return;
            }
        }
        ImageUploader uploader = new ImageUploader(paths, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(ArrayList<UploadResultVo> vos) {
                if (vos.size() == paths.size()) {
                    next.onUploaded(vos);
                } else {
                    callback.onPublishFailed();
                }
            }

            @Override
            public void onItemSuccess(UploadResultVo vo) {
            }

            @Override
            public void onProgress(int percent, int byteCount) {
            }

            @Override
            public void onFailed(Exception ex) {
                callback.onPublishFailed();
            }
        }, compress, subDir);
        uploader.setUploadType(IFileUploader.MEDIA_MOMENT);
        uploader.start();
    }
}
