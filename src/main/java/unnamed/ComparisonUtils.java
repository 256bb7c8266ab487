/*
 * Imposes one order on nested values (nulls, lists, sets, maps, byte arrays and any Comparable) so
 * structured data can be compared or sorted. DeepComparator dispatches on the left operand's type
 * to the compare helpers. Those order collections by size first and then element by element,
 * recursing through the shared COMPARATOR. Sets and maps are copied into TreeSet and TreeMap with
 * that same comparator so iteration order no longer depends on hashing. The ByteBuffer helpers
 * turn buffers into plain arrays or hex text.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ComparisonUtils {
    /**
     * Single shared instance; the collection helpers call back into it for every nested element,
     * so nesting of any depth is handled by recursion.
     */
    public static final Comparator COMPARATOR = new DeepComparator();

    public static class DeepComparator implements Comparator<Object> {
        @Override // java.util.Comparator
        public int compare(Object left, Object right) {
            // Nulls sort before every non-null value, and two nulls are equal.
            if (left == null && right == null) {
                return 0;
            }
            if (left == null) {
                return -1;
            }
            if (right == null) {
                return 1;
            }
            // Only the left operand's type is checked, so the right one must be of the same kind;
            // a List on the left and a Set on the right fails the cast with ClassCastException.
            if (left instanceof List) {
                return ComparisonUtils.compareLists((List) left, (List) right);
            }
            if (left instanceof Set) {
                return ComparisonUtils.compareSets((Set) left, (Set) right);
            }
            if (left instanceof Map) {
                return ComparisonUtils.compareMaps((Map) left, (Map) right);
            }
            if (left instanceof byte[]) {
                return ComparisonUtils.compareByteArrays((byte[]) left, (byte[]) right);
            }
            // Any other value must implement Comparable, otherwise this cast throws.
            Comparable leftComparable = (Comparable) left;
            Comparable rightComparable = (Comparable) right;
            return leftComparable.compareTo(rightComparable);
        }
    }

    public static int compareByteArrays(byte[] left, byte[] right) {
        // Length decides before contents, so {9} sorts before {0, 0}.
        int lengthOrder = compareInts(left.length, right.length);
        if (lengthOrder != 0) {
            return lengthOrder;
        }
        for (int i = 0; i < left.length; i++) {
            int byteOrder = compareBytes(left[i], right[i]);
            if (byteOrder != 0) {
                return byteOrder;
            }
        }
        return 0;
    }

    /**
     * Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
     */
    public static int compareBytes(byte left, byte right) {
        if (left < right) {
            return -1;
        }
        return right < left ? 1 : 0;
    }

    public static int compareInts(int left, int right) {
        if (left < right) {
            return -1;
        }
        return right < left ? 1 : 0;
    }

    public static int compareLists(List<Object> left, List<Object> right) {
        // Size decides first, so [5] sorts before [1, 2]; equal-sized lists are then compared
        // pairwise in index order.
        int sizeOrder = compareInts(left.size(), right.size());
        if (sizeOrder != 0) {
            return sizeOrder;
        }
        for (int i = 0; i < left.size(); i++) {
            int order = COMPARATOR.compare(left.get(i), right.get(i));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    public static int compareLongs(long left, long right) {
        if (left < right) {
            return -1;
        }
        return right < left ? 1 : 0;
    }

    public static int compareMaps(Map<Object, Object> left, Map<Object, Object> right) {
        int sizeOrder = compareInts(left.size(), right.size());
        if (sizeOrder != 0) {
            return sizeOrder;
        }
        // Both maps are re-sorted by key with the deep comparator so entries line up by key order
        // rather than hash order; each pair compares key first, then value.
        TreeMap sortedLeft = new TreeMap(COMPARATOR);
        sortedLeft.putAll(left);
        Iterator leftIterator = sortedLeft.entrySet().iterator();
        TreeMap sortedRight = new TreeMap(COMPARATOR);
        sortedRight.putAll(right);
        Iterator rightIterator = sortedRight.entrySet().iterator();
        while (leftIterator.hasNext() && rightIterator.hasNext()) {
            Map.Entry leftEntry = (Map.Entry) leftIterator.next();
            Map.Entry rightEntry = (Map.Entry) rightIterator.next();
            Comparator comparator = COMPARATOR;
            int keyOrder = comparator.compare(leftEntry.getKey(), rightEntry.getKey());
            if (keyOrder != 0) {
                return keyOrder;
            }
            int valueOrder = comparator.compare(leftEntry.getValue(), rightEntry.getValue());
            if (valueOrder != 0) {
                return valueOrder;
            }
        }
        return 0;
    }

    public static int compareSets(Set<Object> left, Set<Object> right) {
        int sizeOrder = compareInts(left.size(), right.size());
        if (sizeOrder != 0) {
            return sizeOrder;
        }
        // Sorted copies make two sets holding equal elements in different insertion orders compare
        // as 0.
        TreeSet sortedLeft = new TreeSet(COMPARATOR);
        sortedLeft.addAll(left);
        TreeSet sortedRight = new TreeSet(COMPARATOR);
        sortedRight.addAll(right);
        Iterator leftIterator = sortedLeft.iterator();
        Iterator rightIterator = sortedRight.iterator();
        while (leftIterator.hasNext() && rightIterator.hasNext()) {
            int order = COMPARATOR.compare(leftIterator.next(), rightIterator.next());
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    public static int compareShorts(short left, short right) {
        if (left < right) {
            return -1;
        }
        return right < left ? 1 : 0;
    }

    public static int compareBooleans(boolean left, boolean right) {
        // Boolean.compareTo puts false before true.
        return Boolean.valueOf(left).compareTo(Boolean.valueOf(right));
    }

    public static int compareStrings(String left, String right) {
        return left.compareTo(right);
    }

    public static int compareComparables(Comparable left, Comparable right) {
        return left.compareTo(right);
    }

    public static ByteBuffer asArrayBuffer(ByteBuffer byteBuffer) {
        // Returns the same buffer when its backing array already covers exactly its content;
        // otherwise wraps a fresh copy of the remaining bytes.
        return isArrayBacked(byteBuffer) ? byteBuffer : ByteBuffer.wrap(toByteArray(byteBuffer));
    }

    public static void appendHex(ByteBuffer byteBuffer, StringBuilder sb) {
        byte[] array = byteBuffer.array();
        int offset = byteBuffer.arrayOffset();
        int limit = offset + byteBuffer.limit();
        int length = limit - offset;
        // At most 128 bytes are printed, counted from the array offset up to limit(). A buffer
        // with limit 200 prints 128 space-separated pairs followed by "...".
        int end = length > 128 ? offset + 128 : limit;
        for (int index = offset; index < end; index++) {
            if (index > offset) {
                sb.append(" ");
            }
            sb.append(byteToHex(array[index]));
        }
        if (limit != end) {
            sb.append("...");
        }
    }

    public static String byteToHex(byte b) {
        // OR-ing in 256 and masking to 9 bits gives a value from 0x100 to 0x1FF, always three hex
        // digits, and substring(1) drops the leading 1: 10 becomes "10a" then "0A", and -1 becomes
        // 0x1FF then "FF".
        return Integer.toHexString((b | 256) & 511).toUpperCase().substring(1);
    }

    /**
     * Copies the remaining bytes without moving the buffer's position. dest needs room for
     * remaining() bytes from index destIndex.
     */
    public static int copyRemainingTo(ByteBuffer byteBuffer, byte[] dest, int destIndex) {
        int remaining = byteBuffer.remaining();
        System.arraycopy(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), dest, destIndex, remaining);
        return remaining;
    }

    public static boolean isArrayBacked(ByteBuffer byteBuffer) {
        // True only when the backing array is the buffer's whole content: no offset, position 0
        // and limit equal to capacity.
        return byteBuffer.hasArray() && byteBuffer.position() == 0 && byteBuffer.arrayOffset() == 0 && byteBuffer.remaining() == byteBuffer.capacity();
    }

    public static byte[] toByteArray(ByteBuffer byteBuffer) {
        if (isArrayBacked(byteBuffer)) {
            // Returns the backing array itself, so writes to the result change the buffer; other
            // buffers get a new array of the remaining bytes.
            return byteBuffer.array();
        }
        byte[] bytes = new byte[byteBuffer.remaining()];
        copyRemainingTo(byteBuffer, bytes, 0);
        return bytes;
    }
}
