package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local image files with {@link ImageUploader} into the default folder; the callback gets
 * one result per file.
 */
public final class FileUploader {

    private FileUploader() {
    }

    public static ImageUploader upload(List<String> paths, boolean needCompress, ImageUploader.UploadCallback callback) {
        ImageUploader uploader = new ImageUploader(new ArrayList<>(paths), callback, needCompress, 0, null);
        uploader.start();
        return uploader;
    }
}
