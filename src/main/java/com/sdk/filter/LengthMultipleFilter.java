/*
 * Accepts a TLV whose length is positive and a multiple of four, so 8 passes while 0 and 6 fail.
 * An item that is not a Tlv throws ClassCastException.
 */
package com.sdk.filter;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.Validator;

public final class LengthMultipleFilter
  implements Validator
{
  private final int multiple;
  
  public LengthMultipleFilter()
  {
    multiple = 4;
  }
  
  @Override
  public boolean validate(Object item)
  {
    int i = ((Tlv) item).getLength();
    return i > 0 && i % multiple == 0;
  }
}
