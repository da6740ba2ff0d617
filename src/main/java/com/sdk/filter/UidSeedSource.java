/*
 * Validates that a TLV carries content, returning true whenever getContent is non-null. It also
 * keeps a static cached uid that nextUid refreshes from android.os.Process.myUid.
 */
package com.sdk.filter;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.Validator;

public final class UidSeedSource
  implements Validator
{
  public static int uid;
  
  public static int uidCounter;
  
  // Refreshes the cached process uid once every 8269875 calls.
  public static int nextUid()
  {
    // uidCounter starts at 0, so the first call reads the uid.
    int i = uidCounter;
    int refreshInterval = 8269875;
    int remainder = i % refreshInterval;
    uidCounter = i + 1;
    if (remainder != 0) {
        return uid;
    } else {
        uid = android.os.Process.myUid();
        return uid;
    }
  }

  @Override
  public boolean validate(Object item)
  {
    return (((Tlv) item).getContent() != null);
  }
}
