package com.s.aj;

import com.sdk.emv.DirectoryEntry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Sorts DirectoryEntry values by the first byte of the priority indicator, lowest first. Bytes
 * compare as signed values, so 0x01 sorts before 0x0F, but 0x81 (-127) sorts before both.
 */
public final class ContentComparator<T> implements Comparator<T> {
    public static int cachedPid;
    public static int callCount;

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        DirectoryEntry entry = (DirectoryEntry) t;
        // Entries without a priority indicator get 0x0F and sort after the others.
        byte b = 15;
        byte[] content = entry.getCardApplication().getPriority().getContent();
        Byte b2 = null;
        Comparable valueOf = Byte.valueOf(content != null && content.length > 0 ? content[0] : b);
        DirectoryEntry entry2 = (DirectoryEntry) t2;
        byte[] content2 = entry2.getCardApplication().getPriority().getContent();
        if (content2 != null && content2.length > 0) {
            b2 = Byte.valueOf(content2[0]);
        }
        if (b2 != null) {
            b = b2.byteValue();
        }
        return ComparisonsKt.compareValues(valueOf, Byte.valueOf(b));
    }

    // Refreshes the cached process id only once every 8817971 calls.
    public static int pid() {
        int count = callCount;
        // The first call sees a count of 0, so cachedPid is set before any cached read.
        int remainder = count % 8817971;
        callCount = count + 1;
        if (remainder != 0) {
            return cachedPid;
        }
        return cachedPid = android.os.Process.myPid();
    }
}
