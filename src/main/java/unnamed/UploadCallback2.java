package unnamed;

import com.jaltabex.lxy.fileupload.dao.UploadResultVo;

/**
 * Progress and result of a file upload.
 */
public interface UploadCallback2 {

    /** progress of max, both in the same unit (bytes or percent). */
    void onProgress(int max, int progress);

    void onSuccess(UploadResultVo result);

    void onFailed(Exception e);
}
