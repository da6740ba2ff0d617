package com.sdk.cardcheck;

import com.s.cl.ByteSource;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Matches a source whose tag, extracted value and DOL tag value each equal one fixed byte. Only
 * the third byte comes from the caller.
 */
public final class TagValueMatcher {

  private final byte[] third;
  private final byte[] first;
  private final byte[] second;

  public TagValueMatcher(byte thirdByte) {
    this.third = new byte[] {
        thirdByte
    };
    this.first = new byte[] {
        (byte) 0x6A
    };
    this.second = new byte[] {
        (byte) 0xBC
    };
  }

  /**
   * A null array never matches, because every expected array is non-null.
   */
  public final boolean matches(@NotNull ByteSource source) {
    byte[] tag = source.getHeader();

    if (!Arrays.equals(tag, first)) {
      return false;
    }

    byte[] extractValue = source.getTrailer();
    if (!Arrays.equals(extractValue, second)) {
      return false;

    }

    byte[] dolTagValue = source.getFormat();
    if (!Arrays.equals(dolTagValue, third)) {
      return false;
    }

    return true;
  }
}
