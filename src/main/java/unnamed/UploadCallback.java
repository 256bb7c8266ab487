/*
 * Reports an upload's progress and final result, tagged with the caller's request code.
 */
package unnamed;

import com.jaltabex.lxy.fileupload.dao.UploadResultVo;

public interface UploadCallback {

    void onResult(int requestCode ,UploadResultVo uploadResultVo , String id , Exception e);

    void onProgress(int requestCode, int progress, int total);
}
