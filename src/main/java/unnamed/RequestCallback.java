package unnamed;

import org.json.JSONObject;

/**
 * Listener of a JSON request made through IRequestManager. onSuccess gets every response that
 * parses, with its resultCode and errorMsg in the parser (a failed business result too: check
 * errorParser.success); onFail gets network and parse failures. Both are called on the main
 * thread.
 */
public abstract class RequestCallback {

    public abstract void onFail(Exception e);

    public abstract void onSuccess(JSONObject response, JsonErrorParser errorParser);

    /**
     * Whether the request manager shows a toast on failure (the network-failure toast, or the
     * server's errorMsg for a failed result). Listeners that report errors themselves return false.
     */
    public boolean toastOnFail() {
        return true;
    }
}
