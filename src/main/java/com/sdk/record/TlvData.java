/*
 * Exposes decoded record content as a list of TLVs that can also be cleared and converted to
 * bytes.
 */
package com.sdk.record;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.ByteConvertible;
import com.s.data.Clearable;

import java.util.List;

public abstract interface TlvData
  extends Clearable, ByteConvertible
{
  public abstract List<Tlv> tlvList();
}
