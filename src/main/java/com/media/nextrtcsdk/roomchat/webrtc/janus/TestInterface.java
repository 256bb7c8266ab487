/*
 * Callback that receives a JSON object and may throw any exception.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import org.json.JSONObject;

public interface TestInterface {
    void onSucess(JSONObject json) throws Exception;
}
