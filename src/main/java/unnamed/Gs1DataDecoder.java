/*
 * Decoder that accepts information of size exactly 60 and otherwise throws NotFoundException. It
 * builds its result by appending a leading field, then a sized field, to one buffer.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public abstract class Gs1DataDecoder extends BitFieldDecoder {

  public Gs1DataDecoder(BitWriter information) {
    super(information);
  }

  @Override
  public String decode() throws NotFoundException {
    // Only information of the expected size can be decoded.
    if (getInformation().getSize() != 60) {
      throw NotFoundException.getNotFoundInstance();
    }
    StringBuilder buf = new StringBuilder();
    appendLeadingField(buf, 5);
    appendSizedField(buf, 45, 15);
    return buf.toString();
  }
}
