package unnamed;

import org.json.JSONObject;

/**
 * Listener of a legacy JSON api request (RequestManager, VolleyRequestExecutor). onSuccess gets
 * every answer that has a resultCode, failures included: check parser.success. onFail gets
 * network and parse failures. Both run on the main thread.
 */
public abstract class RequestCallback {

    public abstract void onFail(Exception e);

    public abstract void onSuccess(JSONObject response, JsonErrorParser parser);

    /**
     * Whether RequestManager shows the failure toasts (the server's message, or the generic network
     * one) for this listener; off unless a listener asks for them.
     */
    public boolean toastOnFail() {
        return false;
    }
}
