/*
 * An ad item that ignores its constructor arguments, runs an empty init, and builds no view.
 */
package unnamed;

public class AdSlotItem extends BaseAdItem {

    public boolean enabled = true;

    public int index = -1;

    public void init() {

    }

    public AdSlotItem(String text, String adInfo) {
        init();
    }

    @Override
    public AdItemView createView(AdItemRequest request) {
        return null;
    }


}
