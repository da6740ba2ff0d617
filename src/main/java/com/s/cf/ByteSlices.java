/*
 * Splits one block of dynamic data into consecutive fields, all in the constructor: a one-byte
 * length prefix, a dynamic number of that length, a one-byte field, an eight-byte cryptogram, a
 * twenty-byte hash and, only in extended mode, twenty more bytes. Each read moves a shared offset
 * counter forward, and the getters return the results.
 */
package com.s.cf;

import java.util.concurrent.atomic.AtomicInteger;

import com.zalratec.util.ByteSlicer;
import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;

public final class ByteSlices {
    final byte[] bytes;
    private final boolean extended;
    private final ByteSlicer extractor;
    private final int sdkCount = 20;
    private final int bufferCount = 8;
    private final int prefixCount = 1;
    /**
     * Holds the accepted lengths 2 to 8 for callers; the constructor slices however many bytes the
     * prefix states.
     */
    final IntRange dynamicNumberLengths;
    private final int startOffset;
    private final int endOffset;
    private final int stripeLength;
    private final AtomicInteger offsetCounter;
    private final byte[] dynamicNumberLengthBytes;
    final int dynamicNumberLength;
    private final byte[] dynamicNumber;
    final byte[] cryptogramInformationData;
    final byte[] applicationCryptogram;
    final byte[] transactionDataHashCode;
    final byte[] stripe;

    public ByteSlices(byte[] bytes, boolean extended, ByteSlicer extractor) {
        this.bytes = bytes;
        this.extended = extended;
        this.extractor = extractor;
        this.dynamicNumberLengths = new IntRange(2, 8);
        this.startOffset = this.prefixCount;
        this.endOffset = this.sdkCount;
        this.stripeLength = this.extended ? this.sdkCount : 0;
        // Created before the first slice below, and those slice calls must keep their order since
        // each starts where the last ended; with a dynamic number length of 4 the fields span 0 to
        // 1, 1 to 5, 5 to 6, 6 to 14, 14 to 34 and, if extended, 34 to 54.
        this.offsetCounter = new AtomicInteger(0);
        this.dynamicNumberLengthBytes = this.slice(this.prefixCount);
        this.dynamicNumberLength = ArraysKt.first(this.dynamicNumberLengthBytes);
        this.dynamicNumber = this.slice(this.dynamicNumberLength);
        this.cryptogramInformationData = this.slice(this.prefixCount);
        this.applicationCryptogram = this.slice(this.bufferCount);
        this.transactionDataHashCode = this.slice(this.sdkCount);
        // Outside extended mode the recovered data is an empty array, not null.
        this.stripe = this.extended ? this.slice(this.stripeLength) : new byte[0];
    }

    // Reads the next length bytes and advances the offset past them
    private byte[] slice(int length) {
        // getAndAdd returns the start and advances the counter by length, so the following get
        // gives the end.
        byte[] offset = this.extractor.copyRange(bytes,this.offsetCounter.getAndAdd(length),this.offsetCounter.get());
        return offset;
    }

    // The parts of the ICC dynamic data.
    public final byte[] getBytes() {
        return this.bytes;
    }

    /** The accepted lengths of the ICC dynamic number. */
    public final IntRange getDynamicNumberLengths() {
        return this.dynamicNumberLengths;
    }

    /** The length of the ICC dynamic number. */
    public final int getDynamicNumberLength() {
        return this.dynamicNumberLength;
    }

    /** The cryptogram information data. */
    public final byte[] getCryptogramInformationData() {
        return this.cryptogramInformationData;
    }

    /** The application cryptogram. */
    public final byte[] getApplicationCryptogram() {
        return this.applicationCryptogram;
    }

    /** The transaction data hash code. */
    public final byte[] getTransactionDataHashCode() {
        return this.transactionDataHashCode;
    }

    /** The 20 bytes that follow when the card uses data storage. */
    public final byte[] getRecoveredData() {
        return this.stripe;
    }
}
