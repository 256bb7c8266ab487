/*
 * Lists ItemSorter entries and looks up one ItemData by its string key.
 */
package unnamed;

import java.util.List;

public interface ItemRepository {
    List<ItemSorter> getItems();
    ItemData getItem(String key);
}
