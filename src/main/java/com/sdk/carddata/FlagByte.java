package com.sdk.carddata;

import com.sdk.bytes.ByteInfoParser;
import com.sdk.model.ByteInfo;

/**
 * Reads the fifth to eighth bits of the first parsed byte. Only the seventh/eighth combinations
 * are public.
 */
public final class FlagByte extends ByteInfoParser {

  private final ByteInfo byteInfo;

  private final boolean fifthFlag;
  private final boolean sixthFlag;
  private final boolean seventhFlag;
  private final boolean eighthFlag;

  // Combinations of the two highest bits
  private final boolean seventhAndEighth;
  public final boolean eighthOnly;
  public final boolean seventhOnly;
  public final boolean neitherSeventhNorEighth;
  private final boolean neitherFifthNorSixth;

  public FlagByte(byte[] source) {
    super(source, 0x01);
    this.byteInfo = (ByteInfo) getByteInfoList().get(0);

    this.fifthFlag =
        byteInfo.isSet(ByteInfo.Bit.FIFTH);
    this.sixthFlag =
        byteInfo.isSet(ByteInfo.Bit.SIXTH);
    this.seventhFlag =
        byteInfo.isSet(ByteInfo.Bit.SEVENTH);
    this.eighthFlag =
        byteInfo.isSet(ByteInfo.Bit.EIGHTH);

    // For any byte, exactly one of these four seventh/eighth combinations is true.
    this.seventhAndEighth = seventhFlag && eighthFlag;
    this.eighthOnly = !seventhFlag && eighthFlag;
    this.seventhOnly = seventhFlag && !eighthFlag;
    this.neitherSeventhNorEighth = !seventhFlag && !eighthFlag;
    this.neitherFifthNorSixth = !fifthFlag && !sixthFlag;
  }
}
