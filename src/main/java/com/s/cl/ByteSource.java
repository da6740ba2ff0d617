package com.s.cl;

public interface ByteSource {
    byte[] getFlags();

    byte[] getHeader();

    byte[] getCheckDigit();
}
