/*
 * A read-only view over length elements of a parent list, starting at offset. Index i maps to
 * parent index i + offset after a bounds check against length.
 */
package unnamed;

import com.google.android.gms.internal.common.zzag;

import javax.annotation.CheckForNull;

public final class SubList extends zzag {
    public final transient int length;
    public final zzag parentList;
    public final transient int offset;

    public SubList(zzag parentList, int offset, int length) {
        this.parentList = parentList;
        this.offset = offset;
        this.length = length;
    }

    @Override // java.util.List
    public final Object get(int i) {
        IndexChecks.checkElementIndex(i, this.length, "index");
        // Example: with offset 2 and length 3, get(1) reads parent index 3, and get(3) fails the
        // check.
        return this.parentList.get(i + this.offset);
    }

    @Override // java.util.Collection
    public final int size() {
        return this.length;
    }

    @Override // java.util.List
    public final zzag subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        zzag parent = this.parentList;
        int i = this.offset;
        // Asks the parent for the shifted range, so a view of a view points straight at the
        // parent.
        return parent.subList(fromIndex + i, toIndex + i);
    }

    @Override
    public final int zzb() {
        // Adds offset plus length to the parent's zzc value, while zzc adds only offset.
        return this.parentList.zzc() + this.offset + this.length;
    }

    @Override
    public final int zzc() {
        return this.parentList.zzc() + this.offset;
    }

    @Override
    public final boolean zzf() {
        return true;
    }

    @Override
    @CheckForNull
    public final Object[] zzg() {
        // Passes on the parent's array without copying it.
        return this.parentList.zzg();
    }
}
