/*
 * Tracks one host's recent network samples and a running weight derived from them, keeping only
 * the newest MAX_CACHE_COUNT samples. addSample adjusts the weight as each sample arrives, toJson
 * and fromJson persist host, weight, time and samples under short keys, and compareTo orders hosts
 * by weight, heaviest first. fromJson, toJson and addSample synchronize on the instance, though
 * the fields themselves are public.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostStat implements Comparable {
    private static final int MAX_CACHE_COUNT = 30;

    public String host;

    public int weight;

    public long time = 0;

    public final LinkedList<NetSample> samples = new LinkedList<>();

    public HostStat() {
        this(null, 0);
    }

    public HostStat(String host) {
        this(host, 0);
    }

    public HostStat(String host, int weight) {
        this.host = host;
        this.weight = weight;
    }

    /**
     * Returns the other weight minus this one, so heavier hosts sort first: weights 3 here and 7
     * there give 4, placing this host after the other. A null other counts as smaller.
     */
    public int compareWeight(HostStat another) {
        if (null == another) {
            return 1;
        } else {
            return another.weight - this.weight;
        }
    }

    /**
     * Reads the weight straight from "wt" and appends the "ah" samples to any already held,
     * without the cap or reweighting that addSample applies.
     */
    public synchronized HostStat fromJson(JSONObject jsonObject) throws JSONException {
        this.time = jsonObject.getLong("tt");
        this.weight = jsonObject.getInt("wt");
        this.host = jsonObject.getString("host");
        JSONArray array = jsonObject.getJSONArray("ah");
        for (int i = 0; i < array.length(); ++i) {
            JSONObject stat = array.getJSONObject(i);
            samples.add(new NetSample().fromJson(stat));
        }
        return this;
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tt", time);
        jsonObject.put("wt", weight);
        jsonObject.put("host", host);
        JSONArray jsonArray = new JSONArray();
        Iterator<NetSample> iterator = samples.iterator();
        while (iterator.hasNext()) {
            jsonArray.put(iterator.next().toJson());
        }
        jsonObject.put("ah", jsonArray);
        return jsonObject;
    }

    public synchronized void addSample(NetSample sample) {
        if (null != sample) {
            samples.add(sample);
            int w = sample.getWeight();
            if (w > 0) {
                weight += sample.getWeight();
            } else {
                // a non-positive weight counts once for every trailing negative sample
                int count = 0;
                // The scan starts at the newest sample, which is the one just added. With weights
                // 5, -1, -1 and a new -1, count is 3 and the weight drops by 3. A zero weight adds
                // nothing, whatever the count.
                int i = samples.size() - 1;
                while (i >= 0) {
                    if (samples.get(i).getWeight() < 0) {
                        ++count;
                        --i;
                    } else {
                        break;
                    }
                }

                weight += (w * count);
            }
            // At most one sample is evicted per call, which holds the list at MAX_CACHE_COUNT. The
            // oldest sample's raw weight is what gets subtracted.
            if (samples.size() > MAX_CACHE_COUNT) {
                NetSample ns = samples.remove();
                weight -= ns.getWeight();
            }
        }
    }

    @Override
    public int compareTo(Object another) {
        HostStat that = (HostStat) another;
        return this.compareWeight(that);
    }

    @Override
    public String toString() {
        return host + ":" + weight;
    }
}
