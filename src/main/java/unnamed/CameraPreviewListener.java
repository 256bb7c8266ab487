/*
 * Callback for camera preview frames with their width and height, or a failure to open the camera.
 */
package unnamed;

public interface CameraPreviewListener {
    void onPreviewFrame(byte[] csjm_yuv, int width, int height);

    void onOpenCameraFailed();
}
