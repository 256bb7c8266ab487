package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.mediapick.Entity;
import com.jaltabex.lxy.mediapick.MediaFolder;
import com.jaltabex.lxy.mediapick.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans the device's images and videos once the main screen starts (and again on request) and
 * keeps the result for the media pickers: one {@link Entity} for images, one for videos and one
 * for both, each newest first, with its folders (the first one standing for all items) and the
 * items of each folder by bucket id. Results are posted to {@link #mediaEntityLiveData} and sent to
 * the observers of {@link #getObservable()}.
 */
public final class LocalMediaLoader {

    /** mimeType of a video item; images are 0. */
    public static final int MIME_TYPE_IMAGE = 0;
    public static final int MIME_TYPE_VIDEO = 1;

    /** The entities of one scan. */
    public static final class MediaEntity {
        public final Entity imageEntity;
        public final Entity videoEntity;
        public final Entity mediaEntity;

        public MediaEntity(Entity imageEntity, Entity videoEntity, Entity mediaEntity) {
            this.imageEntity = imageEntity;
            this.videoEntity = videoEntity;
            this.mediaEntity = mediaEntity;
        }
    }

    /** Observable of scan results; the argument passed to observers is the {@link MediaEntity}. */
    public static final class MediaObservable extends Observable {
        private volatile MediaEntity latest;

        void publish(MediaEntity entity) {
            latest = entity;
            setChanged();
            notifyObservers(entity);
        }

        /** Sends the latest scan to one observer only. Nothing is sent before the first scan. */
        public void notifyObserver(Observer observer) {
            MediaEntity entity = latest;
            if (observer != null && entity != null) {
                observer.update(this, entity);
            }
        }
    }

    private static final LocalMediaLoader INSTANCE = new LocalMediaLoader();
    private static final MediaObservable OBSERVABLE = new MediaObservable();

    public final MutableLiveData<MediaEntity> mediaEntityLiveData = new MutableLiveData<>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean initialized;

    private LocalMediaLoader() {
    }

    public static LocalMediaLoader getInstance() {
        return INSTANCE;
    }

    public static MediaObservable getObservable() {
        return OBSERVABLE;
    }

    /** The first call scans the media store; later calls do nothing. */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadMedia();
    }

    /** Scans the media store in the background and publishes the result. */
    public void loadMedia() {
        executor.execute(() -> {
            MediaEntity entity;
            try {
                entity = scan(Global.getAppShared().getApplication());
            } catch (RuntimeException e) {
                // Without the storage permission the query throws; the last result stays.
                e.printStackTrace();
                return;
            }
            mediaEntityLiveData.postValue(entity);
            OBSERVABLE.publish(entity);
        });
    }

    private static final class Row {
        final MediaItem item;
        final String bucketId;
        final String bucketName;

        Row(MediaItem item, String bucketId, String bucketName) {
            this.item = item;
            this.bucketId = bucketId;
            this.bucketName = bucketName;
        }
    }

    private static MediaEntity scan(Context context) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<Row> images = query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        ArrayList<Row> videos = query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        ArrayList<Row> all = new ArrayList<>(images.size() + videos.size());
        all.addAll(images);
        all.addAll(videos);
        Collections.sort(all, (a, b) -> Long.compare(b.item.modifyTime, a.item.modifyTime));
        return new MediaEntity(build(images), build(videos), build(all));
    }

    @SuppressWarnings("deprecation")
    private static ArrayList<Row> query(ContentResolver resolver, Uri uri, boolean video) {
        ArrayList<Row> rows = new ArrayList<>();
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = resolver.query(uri, projection, MediaStore.MediaColumns.SIZE + " > ?",
                new String[]{"0"}, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return rows;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                MediaItem item = new MediaItem();
                item.id = cursor.getLong(0);
                item.mimeType = video ? MIME_TYPE_VIDEO : MIME_TYPE_IMAGE;
                item.fileFullPath = path;
                item.localPath = path;
                item.thumbnailPath = ContentUris.withAppendedId(uri, item.id).toString();
                item.modifyTime = cursor.getLong(2) * 1000L;
                item.fileSize = cursor.getLong(3);
                item.width = cursor.getInt(4);
                item.height = cursor.getInt(5);
                if (video) {
                    item.playLength = cursor.getLong(8);
                }
                rows.add(new Row(item, cursor.getString(6), cursor.getString(7)));
            }
        }
        return rows;
    }

    private static Entity build(ArrayList<Row> rows) {
        Entity entity = new Entity();
        LinkedHashMap<String, MediaFolder> folders = new LinkedHashMap<>();
        MediaFolder allFolder = new MediaFolder(null, "");
        for (Row row : rows) {
            entity.mMediaItemArrayList.add(row.item);
            String bucketId = row.bucketId == null ? "" : row.bucketId;
            ArrayList<MediaItem> items = entity.mMediaItemArrayGroupByFolder.get(bucketId);
            if (items == null) {
                items = new ArrayList<>();
                entity.mMediaItemArrayGroupByFolder.put(bucketId, items);
            }
            items.add(row.item);
            MediaFolder folder = folders.get(bucketId);
            if (folder == null) {
                folder = new MediaFolder(bucketId, row.bucketName);
                // Rows come newest first, so a folder's cover is its newest item.
                folder.thumbImgPath = row.item.fileFullPath;
                folders.put(bucketId, folder);
            }
            folder.folderItemCount++;
        }
        allFolder.folderItemCount = rows.size();
        allFolder.thumbImgPath = rows.isEmpty() ? null : rows.get(0).item.fileFullPath;
        entity.mMediaFolders.add(allFolder);
        entity.mMediaFolders.addAll(folders.values());
        return entity;
    }
}
