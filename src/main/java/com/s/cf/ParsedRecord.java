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
    private final byte[] firstByte;
    final byte[] secondByte;
    final byte[] thirdByte;
    final byte[] fourthByte;
    final ByteSlices slices;
    final byte[] tailSlice;
    final byte[] lastSlice;
    private final byte[] lastByte;

    public ParsedRecord(byte[] data,ByteSlicer extractor,boolean extended) {
        this.data = data;
        this.extractor = extractor;
        this.counter = new AtomicInteger(0);
        this.offset = 21;
        this.firstByte = this.slice(1);
        this.secondByte = this.slice(1);
        this.thirdByte = this.slice(1);
        this.fourthByte = this.slice(1);
        this.slices = new ByteSlices(this.slice(ArraysKt.first(this.fourthByte)),extended,this.extractor);
        this.tailSlice = this.slice(this.data.length - (this.counter.get() + this.offset));
        this.lastSlice = this.slice(20);
        this.lastByte = this.slice(1);
    }

    @Override
    public final byte[] getHeader() {
        return this.firstByte;
    }

    @Override
    public final byte[] getFlags() {
        return this.secondByte;
    }

    @Override
    public final byte[] getCheckDigit() {
        return this.lastByte;
    }

    // Reads the next length bytes and advances the counter past them
    private byte[] slice(int length) {
        return this.extractor.copyRange(this.data,this.counter.getAndAdd(length),this.counter.get());
    }

    @Override
    public final String toString() {
        return HexUtil.toHex(this.data);
    }

    // The parts of the recovered signed data, by the names the SDAD recovery (CertificateRecovery)
    // reads them: the fields the hash covers in order, the ICC dynamic data, the pad and the hash.
    public final byte[] getFirstHashPart() {
        return this.secondByte;
    }

    public final byte[] getSecondHashPart() {
        return this.thirdByte;
    }

    public final byte[] getData() {
        return this.fourthByte;
    }

    public final ByteSlices getContent() {
        return this.slices;
    }

    public final byte[] getTailSlice() {
        return this.tailSlice;
    }

    public final byte[] getLastSlice() {
        return this.lastSlice;
    }
}
