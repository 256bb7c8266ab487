package unnamed;

/**
 * A utility class to pack two integers into a single integer.
 */
public final class PackedValue {
  /**
   * Low three bits hold n2 (0 to 7), higher bits hold n1; pack(1, 3) is 8 | 3 = 11.
   */
  public static final int packed1And3 = pack(1, 3);
  public static final int packed1And4 = pack(1, 4);
  public static final int packed2And0 = pack(2, 0);
  public static final int packed3And2 = pack(3, 2);

  public static int getHighBits(int value) {
    return value >>> 3;
  }

  public static int getLowBits(int value) {
    return value & 7;
  }

  public static int pack(int n1, int n2) {
    return (n1 << 3) | n2;
  }
}
