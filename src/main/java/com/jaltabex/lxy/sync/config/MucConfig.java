/*
 * Reads one integer limit from the "mucConfig" section of a JSON object and serves it through
 * IMucConfig.
 */
package com.jaltabex.lxy.sync.config;

import org.json.JSONObject;

public class MucConfig implements IMucConfig {
    private int mucMemAddStepMax = 40;
    public static MucConfig parseLogConfig(JSONObject jsonObject) {
        // Returns null when the input or its mucConfig section is absent; a missing or non-numeric
        // mucMemAddStepMax falls back to 40, matching the field default.
        if(jsonObject!=null){
            JSONObject jsonObjectMucConfig = jsonObject.optJSONObject("mucConfig");
            if(jsonObjectMucConfig!=null){
                MucConfig mucConfig = new MucConfig();
                mucConfig.mucMemAddStepMax = jsonObjectMucConfig.optInt("mucMemAddStepMax", 40);
                return mucConfig;
            }
        }
        return null;
    }

    @Override
    public int getMucMemAddStepMax() {
        return mucMemAddStepMax;
    }
}
