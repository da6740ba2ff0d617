package com.s.cl;

import com.zalratec.util.ByteSlicer;
import com.s.du.HexUtil;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.ArraysKt;

public final class ByteRecord implements ByteSource {
    private final ByteSlicer decoder;

    private final byte[] data;

    public final byte[] header;

    public final byte[] flags;

    public final byte[] length;

    public final byte[] tag;

    public final byte[] sequence;

    public final byte[] status;

    public final byte[] reserved;

    public final byte[] lengthPrefix;

    public final byte[] padding;

    public final byte[] payload;

    public final byte[] payloadHead;

    public final byte[] signature;

    public final byte[] checkDigit;

    private final AtomicInteger counter;

    public ByteRecord(byte[] data, ByteSlicer decoder, int lengthSize) {
        this.data = data;
        this.decoder = decoder;
        this.counter = new AtomicInteger(0);
        int singleByte = 1;
        this.header = readSlice(singleByte); // offset=0; length=1
        this.flags = readSlice(singleByte); // offset=1; length=1
        this.length = readSlice(lengthSize); // offset=2; length=lengthSize
        this.tag = readSlice(2); // offset=2+lengthSize; length=2
        this.sequence = readSlice(3); // offset=4+lengthSize; length=3
        this.status = readSlice(singleByte); // offset=7+lengthSize; length=1
        this.reserved = readSlice(singleByte); // offset=8+lengthSize; length=1
        this.lengthPrefix = readSlice(singleByte); // offset=9+lengthSize; length=1
        this.padding = readSlice(singleByte); // offset=10+lengthSize; length=1
        byte[] slice = readSlice(data.length - (this.counter.get() + 21)); // offset=11+lengthSize; length=data.length-32-lengthSize
        this.payload = slice;
        int unsignedByte = HexUtil.toUnsignedInt(ArraysKt.first(this.lengthPrefix));
        this.payloadHead = slice.length > unsignedByte ? ArraysKt.copyOfRange(slice, 0, unsignedByte) : slice;
        this.signature = readSlice(20); // offset=data.length-21; length=20
        this.checkDigit = readSlice(1); // offset=data.length-1; length=1
    }

    @Override
    public final byte[] getFlags() {
        return this.flags;
    }

    @Override
    public final byte[] getHeader() {
        return this.header;
    }

    @Override
    public final byte[] getCheckDigit() {
        return this.checkDigit;
    }

    // Takes the next count bytes and advances the read position.
    private byte[] readSlice(int count) {
        return this.decoder.copyRange(this.data, this.counter.getAndAdd(count), this.counter.get());
    }

    @Override
    public String toString() {
        String hex = HexUtil.toHex(this.data);
        return hex;
    }
}
