/*
 * Reads the first byte of the source array and exposes bits 5 through 8 as flags. It also derives
 * the combinations of bits 7 and 8, and whether bits 5 and 6 are both clear.
 */
package com.sdk.carddata;

import com.s.du.HexUtil;
import com.sdk.bytes.ByteInfo;
import com.sdk.record.ByteInfoRecord;

public final class FlagByte extends ByteInfoRecord {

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
    super(HexUtil.toByteInfoList(source), 0x01);
    this.byteInfo = (ByteInfo) getByteInfoList().get(0);

    this.fifthFlag =
        byteInfo.isBitSet(ByteInfo.Bit.FIFTH);
    this.sixthFlag =
        byteInfo.isBitSet(ByteInfo.Bit.SIXTH);
    this.seventhFlag =
        byteInfo.isBitSet(ByteInfo.Bit.SEVENTH);
    this.eighthFlag =
        byteInfo.isBitSet(ByteInfo.Bit.EIGHTH);

    // The four combinations of bits 7 and 8 exclude each other, so exactly one is true; for
    // example, bit 8 set with bit 7 clear makes only eighthOnly true.
    this.seventhAndEighth = seventhFlag && eighthFlag;
    this.eighthOnly = !seventhFlag && eighthFlag;
    this.seventhOnly = seventhFlag && !eighthFlag;
    this.neitherSeventhNorEighth = !seventhFlag && !eighthFlag;
    // This is true only when bits 5 and 6 are both clear.
    this.neitherFifthNorSixth = !fifthFlag && !sixthFlag;
  }
}
