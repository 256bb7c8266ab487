package com.zennora.business.core.utils;

/**
 * The Class HexUtils.
 */
public class HexUtils {

    /**
     * The Constant HEX_DIGITS.
     */
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F'};

    /**
     * Hex to value.
     *
     * @param ch the hex character
     * @return the int
     */
    public static int hexValue(char ch) {
        // Characters that are not hex map to 0 rather than failing, so malformed input decodes
        // silently.
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        }
        if (ch >= 'A' && ch <= 'F') {
            return ch - 'A' + 10;
        }
        if (ch >= 'a' && ch <= 'f') {
            return ch - 'a' + 10;
        }
        return 0;
    }

    /**
     * Byte to hex.
     *
     * @param octet the octet
     * @return the string
     */
    public static String byteToHex(byte octet) {
        return toHex(byteToArray(octet));
    }

    /**
     * Hex dump.
     *
     * @param bytes the bytes
     * @return the string
     */
    public static String hexDump(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        return hexDumpRange(bytes, 0, bytes.length);
    }

/**
 * To hex.
 * 
 * @param buff
 *            the buff
 * @return the string
 */
	public static String toHex(byte[] buff) {
		if (buff == null) {
			return "";
		}
		return toHexRange(buff, 0, buff.length);
	}

	/**
	 * Hex dump range.
	 * 
	 * @param buff
	 *            the buff
	 * @param offset
	 *            the offset
	 * @param len
	 *            the len
	 * @return the string
	 */
	public static String hexDumpRange(byte[] buff, int offset, int len) {
		// Each row starts with "0x" and the 8-digit start offset. Up to 16 bytes follow, each as a
		// space-prefixed hex pair, then their characters. Only bytes 33 to 125 are shown as text;
		// all others show as '.'.
		StringBuilder sb = new StringBuilder();
		int c = 0;
		byte[] tmp = new byte[16];
		sb.append("\n").append("0x").append(intToHex(offset));
		for (int i = offset; i < (offset + len); i++, c++) {
			// A full row is closed only when the next byte arrives, so the last row is finished
			// after the loop.
			if (c == 16) {
				sb.append(" ");
				for (int k = 0; k < 16; k++) {
					if (tmp[k] > 32 && tmp[k] < 126) {
						sb.append(new String(tmp, k, 1));
					} else {
						sb.append(".");
					}
				}
				sb.append("\n").append("0x").append(intToHex(i));
				c = 0;
			}

			byte octet = buff[i];
			sb.append(" ").append(HEX_DIGITS[((octet >>> 4) & 0xF)]).append(
					HEX_DIGITS[(octet & 0xF)]);
			tmp[c] = octet;
		}

		// Each missing byte is padded with 3 columns, plus one separator space. For example, c
		// = 10 gives 6 * 3 + 1 = 19 spaces.
		for (int k = 0, alen = ((16 - c) * 3) + 1; k < alen; k++) {
			sb.append(" ");
		}

		for (int k = 0; k < c; k++) {
			if (tmp[k] > 32 && tmp[k] < 126) {
				sb.append(new String(tmp, k, 1));
			} else {
				sb.append(".");
			}
		}

		return sb.toString();
	}

	/**
	 * To hex.
	 * 
	 * @param buff
	 *            the buff
	 * @param offset
	 *            the offset
	 * @param len
	 *            the len
	 * @return the string
	 */
	public static String toHexRange(byte[] buff, int offset, int len) {
		// Output is exactly len * 2 uppercase characters. offset + len must not exceed
		// buff.length.
		char[] ret = new char[len * 2];
		for (int i = offset, j = 0; i < offset + len; i++) {
			byte octet = buff[i];
			ret[j++] = HEX_DIGITS[((octet >>> 4) & 0xF)];
			ret[j++] = HEX_DIGITS[(octet & 0xF)];
		}
		return new String(ret);
	}

/**
 * Int to hex.
 * 
 * @param i
 *            the i
 * @return the string
 */
public static String intToHex(int i) {
	return toHex(intToBytes(i));
}

/**
 * Byte to array.
 * 
 * @param i
 *            the i
 * @return the byte[]
 */
public static byte[] byteToArray(byte i) {
	return (new byte[] { i });
}

/**
 * Int to bytes.
 * 
 * @param i
 *            the i
 * @return the byte[]
 */
public static byte[] intToBytes(int i) {
	// The bytes are big-endian. For example, 0x12345678 gives {0x12, 0x34, 0x56, 0x78}, so
	// intToHex returns "12345678".
	byte data[] = new byte[4];
	data[3] = (byte) ((i) & 0xFF);
	data[2] = (byte) ((i >> 8) & 0xFF);
	data[1] = (byte) ((i >> 16) & 0xFF);
	data[0] = (byte) (i >> 24 & 0xFF);
	return data;
}

	/**
	 * Hex to bytes.
	 * 
	 * @param s
	 *            the s
	 * @return the byte[]
	 */
	public static byte[] hexToBytes(String s) {
		// An odd trailing character is ignored: "ABC" gives the single byte 0xAB. A null s throws.
		byte[] ret = new byte[s.length() / 2];
		for (int i = 0, len = ret.length * 2; i < len; i += 2) {
			int hi = hexValue(s.charAt(i));
			int low = hexValue(s.charAt(i + 1));
			ret[i / 2] = (byte) ((hi << 4) | low);
		}
		return ret;
	}
}
