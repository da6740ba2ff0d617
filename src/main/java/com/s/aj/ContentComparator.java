/*
 * Orders PPSE directory entries in ascending order of the first byte of each entry's application
 * priority indicator, which is the order CandidateListStep sorts them in. The file also holds a
 * static pid() helper whose counter and cached value are shared by every caller.
 */
package com.s.aj;

import com.sdk.emv.DirectoryEntry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ContentComparator<T> implements Comparator<T> {
    public static int cachedPid;
    public static int callCount;

    @Override
    public final int compare(T first, T second) {
        // T must be DirectoryEntry; any other type throws ClassCastException on this cast.
        DirectoryEntry entry = (DirectoryEntry) first;
        // Entries without a priority indicator get 0x0F and sort after the others.
        byte secondPriority = 15;
        byte[] firstContent = entry.getCardApplication().getPriority().getContent();
        Byte secondByte = null;
        Comparable firstPriority = Byte.valueOf(firstContent != null && firstContent.length > 0 ? firstContent[0] : secondPriority);
        DirectoryEntry secondEntry = (DirectoryEntry) second;
        byte[] secondContent = secondEntry.getCardApplication().getPriority().getContent();
        if (secondContent != null && secondContent.length > 0) {
            secondByte = Byte.valueOf(secondContent[0]);
        }
        if (secondByte != null) {
            secondPriority = secondByte.byteValue();
        }
        // The bytes compare as signed values. 0x01 sorts before 0x02, and both sort before an
        // absent indicator (15), while a first byte of 0x81 (-127) sorts before all of them.
        return ComparisonsKt.compareValues(firstPriority, Byte.valueOf(secondPriority));
    }

    // Refreshes the cached process id only once every 8817971 calls.
    public static int pid() {
        // The first call sees count 0 and reads myPid(); the next 8817970 calls return the cached
        // value.
        int count = callCount;
        int remainder = count % 8817971;
        callCount = count + 1;
        if (remainder != 0) {
            return cachedPid;
        }
        return cachedPid = android.os.Process.myPid();
    }
}
