/*
 * Holds one ad event's identifiers and extra fields and turns them into a flat JSON object keyed
 * by fixed names, with the timestamp formatted through TimeFormat; toString returns that JSON
 * text.
 */
package unnamed;

import org.json.JSONObject;

public class AdEventReport extends BaseEvent {
    public String inventoryId, xInfo, xCode, showType;

    /**
     * Sets every field except timestamp and originRequestId, which keep whatever value BaseEvent
     * gives them.
     */
    public AdEventReport(
            String eventId,
            String inventoryId,
            String adSenseId,
            String scene,
            String xCode,
            String xInfo, String showType) {
        this.eventId = eventId;
        this.inventoryId = inventoryId;
        this.scene = scene;
        this.adSenseId = adSenseId;
        this.xInfo = xInfo;
        this.xCode = xCode;
        this.showType = showType;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // Any failure while formatting or putting a field is swallowed, so the returned object
        // holds only the keys put before it; a null field value leaves its key out.
        try {
            jsonObject.put("timestamp", TimeFormat.formatTime(timestamp));
            jsonObject.put("eventId", eventId);
            jsonObject.put("originRequestId", originRequestId);
            jsonObject.put("inventory_id", inventoryId);
            jsonObject.put("scene", scene);
            jsonObject.put("adSenseId", adSenseId);
            jsonObject.put("x_info", xInfo);
            jsonObject.put("x_code", xCode);
            jsonObject.put("show_type", showType);
        } catch (Throwable err) {
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
