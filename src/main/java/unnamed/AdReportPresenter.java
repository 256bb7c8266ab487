package unnamed;

import android.net.Uri;

import java.util.Calendar;

/**
 * What the ad report screen asks of its presenter.
 */
public interface AdReportPresenter {

    /** Attaching starts loading the records. */
    void attachView(AdReportView view);

    void detachView();

    void setBaseTime(Calendar calendar);

    /** Keeps the records of category within startMin minutes before and endMin after the base time. */
    void filterRecords(String category, String startMin, String endMin);

    void selectRecord(AdRecord record);

    void pickImage(Uri uri);

    void pickVideo(Uri uri);

    /** Packs and uploads the selected record with its attachments. */
    void submit();

    /** Packs and uploads the whole probe folder. */
    void sendProbe();

    /** Opens the step tree of the selected record. */
    void openSteps();
}
