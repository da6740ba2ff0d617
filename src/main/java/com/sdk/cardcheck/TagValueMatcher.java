package com.sdk.cardcheck;

import com.s.cl.ByteSource;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Matches a source whose header, trailer and format each equal one fixed byte: 6A, BC and the
 * format byte the caller gives.
 */
public final class TagValueMatcher {

  private final byte[] expectedFormat;
  private final byte[] expectedHeader;
  private final byte[] expectedTrailer;

  public TagValueMatcher(byte formatByte) {
    this.expectedFormat = new byte[] {
        formatByte
    };
    this.expectedHeader = new byte[] {
        (byte) 0x6A
    };
    this.expectedTrailer = new byte[] {
        (byte) 0xBC
    };
  }

  /**
   * A null array never matches, because every expected array is non-null.
   */
  public final boolean matches(@NotNull ByteSource source) {
    byte[] header = source.getHeader();

    if (!Arrays.equals(header, expectedHeader)) {
      return false;
    }

    byte[] trailer = source.getTrailer();
    if (!Arrays.equals(trailer, expectedTrailer)) {
      return false;

    }

    byte[] format = source.getFormat();
    if (!Arrays.equals(format, expectedFormat)) {
      return false;
    }

    return true;
  }
}
