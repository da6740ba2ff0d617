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
    final IntRange range;
    private final int startOffset;
    private final int endOffset;
    private final int stripeLength;
    private final AtomicInteger offsetCounter;
    private final byte[] firstBytes;
    final int firstValue;
    private final byte[] valueBytes;
    final byte[] tagByte;
    final byte[] asSlice;
    final byte[] fixedBytes;
    final byte[] stripe;

    public ByteSlices(byte[] bytes, boolean extended, ByteSlicer extractor) {
        this.bytes = bytes;
        this.extended = extended;
        this.extractor = extractor;
        this.range = new IntRange(2, 8);
        this.startOffset = this.prefixCount;
        this.endOffset = this.sdkCount;
        this.stripeLength = this.extended ? this.sdkCount : 0;
        this.offsetCounter = new AtomicInteger(0);
        this.firstBytes = this.slice(this.prefixCount);
        this.firstValue = ArraysKt.first(this.firstBytes);
        this.valueBytes = this.slice(this.firstValue);
        this.tagByte = this.slice(this.prefixCount);
        this.asSlice = this.slice(this.bufferCount);
        this.fixedBytes = this.slice(this.sdkCount);
        this.stripe = this.extended ? this.slice(this.stripeLength) : new byte[0];
    }

    // Reads the next length bytes and advances the offset past them
    private byte[] slice(int length) {
        byte[] offset = this.extractor.copyRange(bytes,this.offsetCounter.getAndAdd(length),this.offsetCounter.get());
        return offset;
    }

    // The parts of the ICC dynamic data, by the names the SDAD recovery (CertificateRecovery)
    // reads them.
    public final byte[] getBytes() {
        return this.bytes;
    }

    /** The accepted lengths of the ICC dynamic number. */
    public final IntRange getAcceptedValues() {
        return this.range;
    }

    /** The length of the ICC dynamic number. */
    public final int getIndicator() {
        return this.firstValue;
    }

    /** The cryptogram information data. */
    public final byte[] getCheckValue() {
        return this.tagByte;
    }

    /** The application cryptogram. */
    public final byte[] getSessionData() {
        return this.asSlice;
    }

    /** The transaction data hash code. */
    public final byte[] getSignatureHash() {
        return this.fixedBytes;
    }

    /** The 20 bytes that follow when the card uses data storage. */
    public final byte[] getRecoveredData() {
        return this.stripe;
    }
}
