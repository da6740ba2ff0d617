/*
 * Splits issuer discretionary data into its log entry TLV, its form factor identifier TLV and a
 * list decoded from the bytes after them, all returned in one FciIssuerDataSelect.
 */
package com.sdk.select;

import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.FORM_FACTOR_IDENTIFIER;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.LOG_ENTRY;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.emv.FciIssuerDataSelect;
import com.s.x.BaseParser;
import com.app.tlv.TlvUtils;

import kotlin.collections.ArraysKt;

public final class TemplateParser
  extends BaseParser
{
  /**
   * A zero-length TLV gives offset 0, so the tail starts at the beginning of the data. Otherwise
   * the TLV's last byte index is used.
   */
  private static int resolveOffset(Tlv tlv)
  {
    int i;
    if (tlv.getLength() == 0) {
      i = tlv.getLength();
    } else {
      i = tlv.getLastByteIndex();
    }
    return i;
  }
  
  @Override
  public Object parse(byte[] data)
  {
    Tlv logEntryTlv = findTlvByTag(TlvUtils.filterTlvs(data, new String[] { LOG_ENTRY.getTag() }), LOG_ENTRY.getTag());
    Tlv formFactorTlv = findTlvByTag(TlvUtils.filterTlvs(data, new String[] { FORM_FACTOR_IDENTIFIER.getTag() }), FORM_FACTOR_IDENTIFIER.getTag());
    // The remaining data follows the form factor identifier, or the log entry when the former is empty.
    int offset = formFactorTlv.getLength() == 0 ? resolveOffset(logEntryTlv) : resolveOffset(formFactorTlv);
    // An out-of-range offset becomes data.length. For example, -1 on 20 bytes gives
    // copyOfRange(20, 20), an empty tail, instead of an exception.
    if (offset < 0 || offset > data.length) {
      offset = data.length;
    }
    return new FciIssuerDataSelect(logEntryTlv, formFactorTlv, TlvUtils.filterTlvs(ArraysKt.copyOfRange(data, offset, data.length)));
  }
}
