/*
 * Splits a byte array into consecutive fields in one pass during construction, using a single read
 * position that each readSlice call advances. Most fields have fixed sizes. One variable-length
 * field takes whatever lies between the fixed head and the last 21 bytes. The getters return the
 * stored arrays as they are, and toString renders the whole input as hex.
 */
package com.s.cl;

import com.zalratec.util.ByteSlicer;
import com.s.du.HexUtil;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.ArraysKt;

public final class ByteRecord implements ByteSource {
    private final ByteSlicer decoder;

    private final byte[] data;

    public final byte[] header;

    public final byte[] certificateFormat;

    public final byte[] panDigits;

    public final byte[] expiryDate;

    public final byte[] serialNumber;

    public final byte[] hashAlgorithmIndicator;

    public final byte[] publicKeyAlgorithmIndicator;

    public final byte[] publicKeyLength;

    public final byte[] exponentLength;

    public final byte[] publicKeyField;

    public final byte[] publicKeyDigits;

    public final byte[] hashResult;

    public final byte[] trailer;

    /**
     * Read position into data, starting at 0; after construction it equals data.length when the
     * input is long enough.
     */
    private final AtomicInteger counter;

    public ByteRecord(byte[] data, ByteSlicer decoder, int panLength) {
        this.data = data;
        this.decoder = decoder;
        this.counter = new AtomicInteger(0);
        int singleByte = 1;
        this.header = readSlice(singleByte); // offset=0; length=1
        this.certificateFormat = readSlice(singleByte); // offset=1; length=1
        this.panDigits = readSlice(panLength); // offset=2; length=panLength
        this.expiryDate = readSlice(2); // offset=2+panLength; length=2
        this.serialNumber = readSlice(3); // offset=4+panLength; length=3
        this.hashAlgorithmIndicator = readSlice(singleByte); // offset=7+panLength; length=1
        this.publicKeyAlgorithmIndicator = readSlice(singleByte); // offset=8+panLength; length=1
        this.publicKeyLength = readSlice(singleByte); // offset=9+panLength; length=1
        this.exponentLength = readSlice(singleByte); // offset=10+panLength; length=1
        // At this point counter is 11+panLength, so subtracting counter+21 leaves exactly 21 bytes
        // for the 20-byte hash and the 1-byte trailer; e.g. 144 bytes with panLength 10 gives
        // 144-42=102.
        byte[] slice = readSlice(data.length - (this.counter.get() + 21)); // offset=11+panLength; length=data.length-32-panLength
        this.publicKeyField = slice;
        int unsignedByte = HexUtil.toUnsignedInt(ArraysKt.first(this.publicKeyLength));
        // The length byte is read unsigned and caps the digits; e.g. 0x60 is 96, so a 102-byte
        // field yields its first 96 bytes while a 90-byte field is kept whole.
        this.publicKeyDigits = slice.length > unsignedByte ? ArraysKt.copyOfRange(slice, 0, unsignedByte) : slice;
        this.hashResult = readSlice(20); // offset=data.length-21; length=20
        this.trailer = readSlice(1); // offset=data.length-1; length=1
    }

    @Override
    public final byte[] getFormat() {
        return this.certificateFormat;
    }

    @Override
    public final byte[] getHeader() {
        return this.header;
    }

    @Override
    public final byte[] getTrailer() {
        return this.trailer;
    }

    // Takes the next count bytes and advances the read position.
    private byte[] readSlice(int count) {
        // Java evaluates arguments left to right, so getAndAdd yields the old position as start
        // and get the advanced one as end; e.g. position 2 and count 10 give range 2 to 12.
        return this.decoder.copyRange(this.data, this.counter.getAndAdd(count), this.counter.get());
    }

    @Override
    public String toString() {
        String hex = HexUtil.toHex(this.data);
        return hex;
    }
}
