/*
 * Creates every ad view as a KernSpacing whose four values are zero.
 */
package unnamed;

public class ZeroInsetProvider extends BaseAdItem {
    @Override
    public AdView createAdView(AdCarrierInfo wifiInfo) {
        return new KernSpacing(0f, 0f, 0f, 0f);
    }
}
