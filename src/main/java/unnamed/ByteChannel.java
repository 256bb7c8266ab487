package unnamed;

import com.xiaomi.push.im_2;

/**
 * Base class for reading and writing raw bytes.
 */
public abstract class ByteChannel {
  /**
   * No-op by default.
   *
   * @param readTimeout the timeout
   */
  public void setReadTimeout(int readTimeout) {}

  /**
   * getter for buffer.
   *
   * @return the buffer, null by default.
   */
  public byte[] getBuffer() {
    return null;
  }

  /**
   * getter for offset.
   *
   * @return the offset, 0 by default.
   */
  public int getOffset() {
    return 0;
  }

  /**
   * Reads up to len bytes into the buffer.
   *
   * @param b      buffer
   * @param offset offset
   * @param len    length
   * @return read bytes count, zero or less when the remote side has closed
   * @throws im_2 if occurs
   */
  public abstract int readRaw(byte[] b, int offset, int len) throws im_2;

  /**
   * available.
   *
   * @return -1 by default.
   */
  public int getAvailable() {
    return -1;
  }

  /**
   * Writes len bytes from the buffer starting at offset.
   */
  public abstract void writeRaw(byte[] b, int offset, int len) throws im_2;

  /**
   * Reads exactly len bytes, failing if the remote side closes first.
   *
   * @param b      buffer
   * @param offset offset
   * @param len    length
   * @return read count.
   * @throws im_2 if occurs.
   */
  public int readFully(byte[] b, int offset, int len) throws im_2 {
    // read remote
    int total = 0;
    while (total < len) {
      // A single read may return fewer bytes than requested, so reading continues at the advanced
      // offset until len bytes arrive.
      int count = readRaw(b, offset + total, len - total);
      // A count of zero or less is treated as the remote side closing. With len 10, reads of 4
      // then 0 throw "only got 4 bytes".
      if (count <= 0) {
        throw new im_2(
            "Cannot read. Remote side has closed. Tried to read "
                + len
                + " bytes, but only got "
                + total
                + " bytes.");
      } else {
        total += count;
      }
    }

    // On success this always equals len. A len of 0 returns 0 without calling readRaw.
    return total;
  }
}
