/*
 * Holds a name and a title as mutable strings with getters and setters; both start as null.
 */
package unnamed;

public class TitledName {
    public String name;
    public String title;

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
