/*
 * Plain data holder built through its nested Builder. Build copies the builder's fields onto a new
 * instance using the static setters, and each static setter assigns one field and returns the
 * value it stored.
 */
package unnamed;

public class ItemInfo3 {
    public String title;
    public String summary;
    public byte[] payload;
    public boolean visible;
    public boolean enabled;

    public byte[] getPayload() {
        return payload;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ItemInfo3() {

    }

    public String getTitle() {
        return title;
    }

    /**
     * Only title, enabled and payload have setters here; summary and visible stay null and false
     * unless the public fields are assigned directly before build.
     */
    public static class Builder {
        public String title;
        public String summary;
        public byte[] payload;
        public boolean visible;
        public boolean enabled;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Stores the array reference itself, so later writes to the caller's array show through in
         * the built item.
         */
        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Each call creates a fresh ItemInfo3, so one builder can produce several items with the
         * same values, though they all hold the same payload array.
         */
        public ItemInfo3 build() {
            ItemInfo3 info = new ItemInfo3();
            ItemInfo3.setTitle(info, title);
            ItemInfo3.setSummary(info, summary);
            ItemInfo3.setVisible(info, visible);
            ItemInfo3.setEnabled(info, enabled);
            ItemInfo3.setPayload(info, payload);
            return info;
        }
    }

    public static String setTitle(ItemInfo3 itemInfo3, String title) {
        itemInfo3.title = title;
        return title;
    }

    public static String setSummary(ItemInfo3 itemInfo3, String summary) {
        itemInfo3.summary = summary;
        return summary;
    }

    public static byte[] setPayload(ItemInfo3 itemInfo3, byte[] payload) {
        itemInfo3.payload = payload;
        return payload;
    }

    public static boolean setEnabled(ItemInfo3 itemInfo3, boolean enabled) {
        itemInfo3.enabled = enabled;
        return enabled;
    }

    public static boolean setVisible(ItemInfo3 itemInfo3, boolean visible) {
        itemInfo3.visible = visible;
        return visible;
    }
}
