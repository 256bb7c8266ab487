package unnamed;

import ad.probe.data.model.AdRecord;

import java.util.List;

/**
 * Receives the ad records a database query has read.
 */
public interface ActionCallback {
    void updateData(List<AdRecord> dataList);
}
