/*
 * Mutable holder for an item's label, name, size and description; only name has a getter, so the
 * other public fields are read directly.
 */
package unnamed;

public class ItemInfo {
    public String label;
    public String name;
    public int size;

    public String description;

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
