/*
 * Extends a width and height pair with the image source it describes and a mutable exposure count
 * that starts at zero and rises by one per incrementExposure call.
 */
package unnamed;

public final class ExposureCounter extends Dimensions {
  public final AdImageSource source;
  public int exposureCount;

  public ExposureCounter(int width, int height, AdImageSource source) {
    super(width, height);
    this.source = source;
  }

  public int getExposureCount() {
    return exposureCount;
  }

  public AdImageSource getSource() {
    return source;
  }

  public void incrementExposure() {
    exposureCount++;
  }
}
