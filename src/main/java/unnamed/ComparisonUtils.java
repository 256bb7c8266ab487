package unnamed;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Ordering helpers. COMPARATOR gives a total order over nested lists, sets, maps, byte arrays and
 * Comparables.
 */
public final class ComparisonUtils {
    public static final Comparator COMPARATOR = new DeepComparator();

    /**
     * Null sorts before everything. The branch is chosen by the first argument's type, and the
     * second is cast to match. Mixed kinds, or a non-Comparable leaf, throw ClassCastException.
     */
    public static class DeepComparator implements Comparator<Object> {
        @Override // java.util.Comparator
        public int compare(Object obj, Object obj2) {
            if (obj == null && obj2 == null) {
                return 0;
            }
            if (obj == null) {
                return -1;
            }
            if (obj2 == null) {
                return 1;
            }
            if (obj instanceof List) {
                return ComparisonUtils.compareLists((List) obj, (List) obj2);
            }
            if (obj instanceof Set) {
                return ComparisonUtils.compareSets((Set) obj, (Set) obj2);
            }
            if (obj instanceof Map) {
                return ComparisonUtils.compareMaps((Map) obj, (Map) obj2);
            }
            if (obj instanceof byte[]) {
                return ComparisonUtils.compareByteArrays((byte[]) obj, (byte[]) obj2);
            }
            Comparable comparable = (Comparable) obj;
            Comparable comparable2 = (Comparable) obj2;
            return comparable.compareTo(comparable2);
        }
    }

    /**
     * Length decides first, so {1} sorts before {0, 0}. Bytes then compare as signed values, so
     * 0x80 (-128) sorts before 0x01.
     */
    public static int compareByteArrays(byte[] bArr, byte[] bArr2) {
        int iCompareInts = compareInts(bArr.length, bArr2.length);
        if (iCompareInts != 0) {
            return iCompareInts;
        }
        for (int i = 0; i < bArr.length; i++) {
            int iCompareBytes = compareBytes(bArr[i], bArr2[i]);
            if (iCompareBytes != 0) {
                return iCompareBytes;
            }
        }
        return 0;
    }

    public static int compareBytes(byte b, byte b2) {
        if (b < b2) {
            return -1;
        }
        return b2 < b ? 1 : 0;
    }

    public static int compareInts(int i, int i2) {
        if (i < i2) {
            return -1;
        }
        return i2 < i ? 1 : 0;
    }

    /**
     * Smaller size sorts first; equal sizes compare element by element, with the first difference
     * deciding.
     */
    public static int compareLists(List<Object> list, List<Object> list2) {
        int iCompareInts = compareInts(list.size(), list2.size());
        if (iCompareInts != 0) {
            return iCompareInts;
        }
        for (int i = 0; i < list.size(); i++) {
            int iCompare = COMPARATOR.compare(list.get(i), list2.get(i));
            if (iCompare != 0) {
                return iCompare;
            }
        }
        return 0;
    }

    public static int compareLongs(long j, long j2) {
        if (j < j2) {
            return -1;
        }
        return j2 < j ? 1 : 0;
    }

    /**
     * Both maps are re-sorted by COMPARATOR, so all keys must be mutually comparable. Entries are
     * then compared in that order, key before value.
     */
    public static int compareMaps(Map<Object, Object> map, Map<Object, Object> map2) {
        int iCompareInts = compareInts(map.size(), map2.size());
        if (iCompareInts != 0) {
            return iCompareInts;
        }
        TreeMap treeMap = new TreeMap(COMPARATOR);
        treeMap.putAll(map);
        Iterator it = treeMap.entrySet().iterator();
        TreeMap treeMap2 = new TreeMap(COMPARATOR);
        treeMap2.putAll(map2);
        Iterator it2 = treeMap2.entrySet().iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Map.Entry entry2 = (Map.Entry) it2.next();
            Comparator comparator = COMPARATOR;
            int iCompare = comparator.compare(entry.getKey(), entry2.getKey());
            if (iCompare != 0) {
                return iCompare;
            }
            int iCompare2 = comparator.compare(entry.getValue(), entry2.getValue());
            if (iCompare2 != 0) {
                return iCompare2;
            }
        }
        return 0;
    }

    public static int compareSets(Set<Object> set, Set<Object> set2) {
        int iCompareInts = compareInts(set.size(), set2.size());
        if (iCompareInts != 0) {
            return iCompareInts;
        }
        // Elements are sorted with COMPARATOR so that equal sets compare as 0 regardless of
        // iteration order.
        TreeSet treeSet = new TreeSet(COMPARATOR);
        treeSet.addAll(set);
        TreeSet treeSet2 = new TreeSet(COMPARATOR);
        treeSet2.addAll(set2);
        Iterator it = treeSet.iterator();
        Iterator it2 = treeSet2.iterator();
        while (it.hasNext() && it2.hasNext()) {
            int iCompare = COMPARATOR.compare(it.next(), it2.next());
            if (iCompare != 0) {
                return iCompare;
            }
        }
        return 0;
    }

    public static int compareShorts(short s, short s2) {
        if (s < s2) {
            return -1;
        }
        return s2 < s ? 1 : 0;
    }

    public static int compareBooleans(boolean z, boolean z2) {
        return Boolean.valueOf(z).compareTo(Boolean.valueOf(z2));
    }

    public static int compareStrings(String str, String str2) {
        return str.compareTo(str2);
    }

    public static int compareComparables(Comparable comparable, Comparable comparable2) {
        return comparable.compareTo(comparable2);
    }

    public static ByteBuffer asArrayBuffer(ByteBuffer byteBuffer) {
        // Returns the same buffer when it already exposes its whole backing array; otherwise it
        // wraps a copy.
        return isArrayBacked(byteBuffer) ? byteBuffer : ByteBuffer.wrap(toByteArray(byteBuffer));
    }

    /**
     * Writes at most 128 bytes as uppercase hex pairs separated by spaces, and adds "..." when
     * more bytes follow.
     */
    public static void appendHex(ByteBuffer byteBuffer, StringBuilder sb) {
        byte[] bArrArray = byteBuffer.array();
        int iArrayOffset = byteBuffer.arrayOffset();
        int iLimit = iArrayOffset + byteBuffer.limit();
        int i = iLimit - iArrayOffset;
        int iMin = i > 128 ? iArrayOffset + 128 : iLimit;
        for (int i2 = iArrayOffset; i2 < iMin; i2++) {
            if (i2 > iArrayOffset) {
                sb.append(" ");
            }
            sb.append(byteToHex(bArrArray[i2]));
        }
        if (iLimit != iMin) {
            sb.append("...");
        }
    }

    public static String byteToHex(byte b) {
        // OR-ing with 256 and masking with 511 always yields three hex digits, and the leading 1
        // is dropped. -1 gives 1FF, then "FF"; 10 gives 10A, then "0A".
        return Integer.toHexString((b | 256) & 511).toUpperCase().substring(1);
    }

    /**
     * Copies the remaining bytes without moving the buffer's position. bArr needs room for
     * remaining() bytes from index i.
     */
    public static int copyRemainingTo(ByteBuffer byteBuffer, byte[] bArr, int i) {
        int iRemaining = byteBuffer.remaining();
        System.arraycopy(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), bArr, i, iRemaining);
        return iRemaining;
    }

    /**
     * True only when the backing array holds exactly the buffer's content: offset 0, position 0,
     * full capacity remaining.
     */
    public static boolean isArrayBacked(ByteBuffer byteBuffer) {
        return byteBuffer.hasArray() && byteBuffer.position() == 0 && byteBuffer.arrayOffset() == 0 && byteBuffer.remaining() == byteBuffer.capacity();
    }

    public static byte[] toByteArray(ByteBuffer byteBuffer) {
        // Returns the backing array itself, not a copy, so writes to the result show in the
        // buffer.
        if (isArrayBacked(byteBuffer)) {
            return byteBuffer.array();
        }
        byte[] bArr = new byte[byteBuffer.remaining()];
        copyRemainingTo(byteBuffer, bArr, 0);
        return bArr;
    }
}
