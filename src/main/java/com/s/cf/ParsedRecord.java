/*
 * Cuts a recovered record into fields in its constructor with one running counter: four one-byte
 * fields, then dynamic data whose length is the fourth byte and which ByteSlices splits further,
 * then a pad filling what remains, a twenty-byte hash and a one-byte trailer.
 */
package com.s.cf;

import java.util.concurrent.atomic.AtomicInteger;

import com.zalratec.util.ByteSlicer;
import com.s.cl.ByteSource;
import com.s.du.HexUtil;
import kotlin.collections.ArraysKt;

public final class ParsedRecord implements ByteSource {
    private final byte[] data;
    private final ByteSlicer extractor;
    private final AtomicInteger counter;
    private final int offset;
    private final byte[] header;
    final byte[] format;
    final byte[] hashAlgorithmIndicator;
    final byte[] dynamicDataLength;
    final ByteSlices dynamicData;
    final byte[] padPattern;
    final byte[] hashResult;
    private final byte[] trailer;

    public ParsedRecord(byte[] data,ByteSlicer extractor,boolean extended) {
        this.data = data;
        this.extractor = extractor;
        this.counter = new AtomicInteger(0);
        // Room kept at the end: 20 bytes of hash result and 1 trailer byte.
        this.offset = 21;
        this.header = this.slice(1);
        this.format = this.slice(1);
        this.hashAlgorithmIndicator = this.slice(1);
        this.dynamicDataLength = this.slice(1);
        this.dynamicData = new ByteSlices(this.slice(ArraysKt.first(this.dynamicDataLength)),extended,this.extractor);
        // The pad takes all bytes between the dynamic data and the last 21; for 128 bytes with a
        // dynamic data length of 40 the counter is at 44 here, so the pad is 128 - (44 + 21) = 63
        // bytes, the hash spans 107 to 127 and the trailer is the last byte.
        this.padPattern = this.slice(this.data.length - (this.counter.get() + this.offset));
        this.hashResult = this.slice(20);
        this.trailer = this.slice(1);
    }

    @Override
    public final byte[] getHeader() {
        return this.header;
    }

    @Override
    public final byte[] getFormat() {
        return this.format;
    }

    @Override
    public final byte[] getTrailer() {
        return this.trailer;
    }

    // Reads the next length bytes and advances the counter past them
    private byte[] slice(int length) {
        return this.extractor.copyRange(this.data,this.counter.getAndAdd(length),this.counter.get());
    }

    @Override
    public final String toString() {
        // Shows the whole record as hex, not only one field.
        return HexUtil.toHex(this.data);
    }

    // The parts of the recovered signed data: the fields the hash covers in order, the ICC dynamic
    // data, the pad and the hash.
    public final byte[] getHashAlgorithmIndicator() {
        return this.hashAlgorithmIndicator;
    }

    public final byte[] getDynamicDataLength() {
        return this.dynamicDataLength;
    }

    public final ByteSlices getContent() {
        return this.dynamicData;
    }

    public final byte[] getPadPattern() {
        return this.padPattern;
    }

    public final byte[] getHashResult() {
        return this.hashResult;
    }
}
