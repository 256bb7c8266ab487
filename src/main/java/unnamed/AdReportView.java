package unnamed;

import java.util.List;

/**
 * The ad report screen as ReportPresenter drives it.
 */
public interface AdReportView {

    /** A short notice, such as a finished load. */
    void showMessage(String message);

    void showError(String message);

    /** The records that passed the filter; an empty list means nothing matched. */
    void showResults(List<AdRecord> list);

    /** The events parsed from the selected record, in file order. */
    void onItemsLoaded(List<BaseEvent> flattenList);

    /** One third-party report item of the selected record. */
    void showReportInfo(ReportData data);

    /** The chosen base time, formatted. */
    void showTimePeriod(String period);

    /** The ad content lines of the selected record. */
    void showAdMaterial(String adMaterial);

    /** The inventory event lines of the selected record. */
    void showAdInventory(String adInventory);

    void showWarning(String message);

    /** The third-party SDK event lines of the selected record. */
    void showCoreLog(String data);

    /** Progress of loading, packing or uploading. */
    void showNotice(String message);

    /** type 1 is a report submit and type 2 a probe upload. */
    void onSubmitFinished(int type, boolean success, String message);

    /** An attachment ("image" or "video") is ready at path. */
    void showMediaCompressed(String type, String path);
}
