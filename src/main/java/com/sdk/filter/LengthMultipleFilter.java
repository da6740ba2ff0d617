package com.sdk.filter;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.base.TlvFilter;

public final class LengthMultipleFilter
  implements TlvFilter
{
  private final int multiple;
  
  public LengthMultipleFilter()
  {
    multiple = 4;
  }
  
  @Override
  public boolean accepts(Object item)
  {
    int i = ((Tlv) item).getLength();
    // Zero length is rejected. For example, lengths 4 and 8 pass, while 6 does not.
    return i > 0 && i % multiple == 0;
  }
}
