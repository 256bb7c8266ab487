package unnamed;

/**
 * The probe report screen as ProbeEnterPresenter drives it.
 */
public interface ProbeView {

    /** A short notice, progress included. */
    void showMessage(String msg);

    void showError(String msg);

    /** The picked picture is ready at picPath. */
    void showPictureText(String picPath);

    /** The picked video is ready at videoPath. */
    void showVideoText(String videoPath);

    void onReportFinished(boolean isSuccess, String msg);

    /** Shows text (such as the device info) under a title. */
    void openLink(String title, String link);

    /** The temporary files of the last report have been removed. */
    void onReportDone();
}
