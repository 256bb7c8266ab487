/*
 * Wraps another BaseAdItem, copying its slotId and wrapping each view it creates in a
 * WrappedResponse.
 */
package unnamed;

public class WrappingHandler extends BaseAdItem {
    public BaseAdItem delegate;

    public WrappingHandler(BaseAdItem handler) {
        this.slotId = handler.slotId;
        this.delegate = handler;
    }

    @Override
    public AdView createView(AdRequest adRequest) {
        return new WrappedResponse(this.delegate.createView(adRequest));
    }
}
