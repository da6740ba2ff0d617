/*
 * Accepts a TLV whose length lies inside the given Kotlin IntRange, bounds included: with 2..4,
 * lengths 2 and 4 pass and 5 fails.
 */
package com.sdk.filter;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.Validator;

import kotlin.ranges.IntRange;

public final class LengthRangeFilter
  implements Validator
{
  private final IntRange range;
  
  public LengthRangeFilter(IntRange range)
  {
    this.range = range;
  }
  
  @Override
  public boolean validate(Object item)
  {
    Tlv tlv = (Tlv) item;
    return range.contains(tlv.getLength());
  }
}
