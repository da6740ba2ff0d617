/*
 * Gives read access to the format, header and trailer byte fields of a parsed record.
 */
package com.s.cl;

public interface ByteSource {
    byte[] getFormat();

    byte[] getHeader();

    byte[] getTrailer();
}
