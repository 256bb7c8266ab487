package unnamed;

import org.json.JSONObject;

/**
 * A legacy JSON POST for IRequestManager.performPost: the url (common info is appended when it is
 * sent), the body, and the tag telling whether the callback parses the data itself.
 */
public abstract class PostRequest {

    public abstract String getUrl();

    public abstract JSONObject getBody();

    /**
     * True when the callback's data type is parsed by the callback itself, false to fill data from
     * the whole response JSON.
     */
    public boolean getTag() {
        return false;
    }
}
