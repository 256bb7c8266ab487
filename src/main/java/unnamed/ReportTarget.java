/*
 * Adds a send method for string report data to BaseCallback and ReportSource.
 */
package unnamed;

public interface ReportTarget extends BaseCallback, ReportSource {

    void send(String reportData);
}
