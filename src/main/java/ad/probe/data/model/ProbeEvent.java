package ad.probe.data.model;

/**
 * One probe point logged along an ad request: which step (eventId), the session and request it
 * belongs to, the ad space and network, and the step's result ("1" is success).
 */
public class ProbeEvent {
    public String eventId;
    public String sessionId;
    public String requestId;
    public String adSpaceId;
    public String result;
    public String adnId;
    public String adType;
    public String price;
    public String sdkType;
    public String mediaId;
    public long eventTime;

    public ProbeEvent(String eventId, String sessionId, String requestId, String adSpaceId, String result,
                      String adnId, String adType, String price, String sdkType, String mediaId, long eventTime) {
        this.eventId = eventId;
        this.sessionId = sessionId;
        this.requestId = requestId;
        this.adSpaceId = adSpaceId;
        this.result = result;
        this.adnId = adnId;
        this.adType = adType;
        this.price = price;
        this.sdkType = sdkType;
        this.mediaId = mediaId;
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        return "ProbeEvent{" + eventId + ", request=" + requestId + ", result=" + result + "}";
    }
}
