package com.sdk.filter;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.base.TlvFilter;

import kotlin.ranges.IntRange;

public final class LengthRangeFilter
  implements TlvFilter
{
  private final IntRange range;
  
  public LengthRangeFilter(IntRange range)
  {
    this.range = range;
  }
  
  @Override
  public boolean accepts(Object item)
  {
    Tlv tlv = (Tlv) item;
    // IntRange bounds are inclusive, so a length equal to either bound passes.
    return range.contains(tlv.getLength());
  }
}
