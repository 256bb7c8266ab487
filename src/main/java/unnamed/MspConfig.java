/*
 * Configuration for an "sdkConfig"/"obtain" request that reports a fixed API version and is always
 * enabled. It adds ParamBuilder's parameters to the additional map before passing request building
 * to the base class.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MspConfig extends BaseMspConfig {

  @Override
  public String getApiVersion() {
    return "5.0.0";
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public String buildRequestData(RequestContext context, HashMap<String, String> data, HashMap<String, String> additional) throws JSONException {
    // A null map is replaced with a new one; a map supplied by the caller is modified in place.
    if (additional == null) {
      additional = new HashMap<>();
    }
    additional.putAll(ParamBuilder.build(context));
    TraceLogger.log("mspl", "cf "+additional);
    return super.buildRequestData(context, data, additional);
  }

  @Override
  public JSONObject buildBody() throws JSONException {
    return createBody("sdkConfig", "obtain");
  }
}
