/*
 * Records one network request sample: its cost, size, weight, creation time and the simple class
 * name of any exception. It converts the sample to and from a JSON object with short keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求样本
 */
public class NetSample {
    // 耗时
    public long cost;

    // 大小
    public long size;

    // 毫秒时间戳
    public long timestamp;

    // 权重
    public int weight;

    // 异常类名
    public String exceptionName;

    public NetSample() {
        this(0, 0, 0, null);
    }

    public NetSample(int weight, long cost, long size, Exception exception) {
        this.weight = weight;
        this.cost = cost;
        this.size = size;
        // The creation time is taken at construction, even for the no-argument form; fromJson
        // overwrites it.
        this.timestamp = System.currentTimeMillis();
        if (null != exception) {
            exceptionName = exception.getClass().getSimpleName();
        }
    }

    public int getWeight() {
        return weight;
    }

    public NetSample fromJson(JSONObject object) throws JSONException {
        this.cost = object.getLong("cost");
        this.size = object.getLong("size");
        this.timestamp = object.getLong("ts");
        this.weight = object.getInt("wt");
        // optString yields an empty string when "expt" is absent, so a sample with no exception
        // reads back as empty rather than null.
        this.exceptionName =  object.optString("expt");
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cost", this.cost);
        jsonObject.put("size", this.size);
        jsonObject.put("ts", this.timestamp);
        jsonObject.put("wt", this.weight);
        jsonObject.put("expt", this.exceptionName);
        return jsonObject;
    }
}
