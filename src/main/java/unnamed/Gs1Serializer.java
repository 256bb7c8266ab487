/*
 * Formats a GTIN decoded from bit fields as text: a "(01)9" prefix, twelve digits in four
 * zero-padded groups, then a computed check digit.
 */
package unnamed;

public abstract class Gs1Serializer extends BitFieldDecoder {

    public Gs1Serializer(BitWriter b) {
      super(b);
    }

    // Appends the GTIN as "(01)9" followed by four three-digit groups and a check digit
    public final void appendGtin(StringBuilder result, int bits) {
      result.append("(01)");
      // Marks where the '9' goes, so the check digit covers it and the twelve digits after it.
      int initialPosition = result.length();
      result.append('9');
      appendGtinDigits(result, bits, initialPosition);
    }

    public final void appendGtinDigits(StringBuilder buf, int bits, int initialPosition) {
      for (int i = 0; i < 4; ++i) {
        int currentGrcdDigits = getFieldReader().readNumber(bits + (10 * i), 10);
        // Pads to three digits, e.g. 7 becomes 007 and 42 becomes 042.
        if (currentGrcdDigits / 100 == 0) {
          buf.append('0');
        }
        if (currentGrcdDigits / 10 == 0) {
          buf.append('0');
        }
        buf.append(currentGrcdDigits);
      }
      appendCheckDigit(buf, initialPosition);
    }

    public static void appendCheckDigit(StringBuilder buf, int initialPosition) {
      int checkDigit = 0;
      for (int i = 0; i < 13; i++) {
        int digit = buf.charAt(i + initialPosition) - '0';
        // Even offsets weigh 3, odd ones 1; e.g. 9 followed by twelve zeros sums to 27, giving 10
        // - 7 = 3, while a sum ending in 0 gives 0.
        checkDigit += (i & 0x01) == 0 ? 3 * digit : digit;
      }
      checkDigit = 10 - (checkDigit % 10);
      if (checkDigit == 10) {
        checkDigit = 0;
      }
      buf.append(checkDigit);
    }

}
