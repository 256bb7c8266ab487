/*
 * Holds one keyed item with a type, a millisecond time and an index that defaults to -1 when none
 * is given.
 */
package unnamed;

public class ItemInfo2 {
    public String key;

    public int type;

    public long timeMillis;

    public int index = -1;

    /**
     * The no-argument form gives type 1, index -1, a null key and time 0.
     */
    public ItemInfo2() {
        type = 1;
    }
    public ItemInfo2(String key, int type, long timeMillis) {
        // Delegates with index -1, so an item built this way has the same index as one built with
        // no arguments.
        this(key, type, timeMillis, -1);
    }

    public ItemInfo2(String key, int type, long timeMillis, int index) {
        this.key = key;
        this.type = type;
        this.timeMillis = timeMillis;
        this.index = index;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
