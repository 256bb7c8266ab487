/*
 * Indexes a source's items by key once, at construction; later changes to the source are not seen.
 * getItems returns a new list of the indexed values in HashMap order, not source order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemIndex {
    public ItemSource source;
    public Map<String, ItemEntry> itemMap = new HashMap<>();

    public ItemIndex(ItemSource source) {
        this.source = source;
        List<ItemEntry> items = source.getItems();
        // Items that share a key overwrite each other, so the last one in source order wins.
        for (ItemEntry item : items) {
            itemMap.put(item.getKey(), item);
        }
    }

    public List<ItemEntry> getItems() {
        return new ArrayList<>(itemMap.values());
    }

    public interface ItemSource {
        List<ItemEntry> getItems();
    }
}
