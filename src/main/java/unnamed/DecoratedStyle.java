/*
 * Holds a wrapped item and answers every style request with the fallbackStyle field, which starts
 * as a four-zero KernSpacing.
 */
package unnamed;

public class DecoratedStyle extends BaseAdItem {

    public BaseAdItem delegate;
    public AdView fallbackStyle = new KernSpacing(0.0f, 0.0f, 0.0f, 0.0f);

    public DecoratedStyle(BaseAdItem delegate){
        this.delegate = delegate;
    }

    @Override
    public AdView getStyle(AdRequest adRequest) {
        return fallbackStyle;
    }
}
