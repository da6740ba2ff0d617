package com.sdk.select;

import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.FORM_FACTOR_IDENTIFIER;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.LOG_ENTRY;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.model.TemplateResult;
import com.sdk.parser.AbstractParser;
import com.sdk.tlv.TlvDecoder;

import kotlin.collections.ArraysKt;

public final class TemplateParser
  extends AbstractParser
{
  /**
   * A zero-length TLV gives offset 0, so the whole input is decoded as the remaining data;
   * otherwise the offset is the TLV's last byte index.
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
    String str = LOG_ENTRY.Connect();
    Tlv logEntryTlv = findTlvByTag(TlvDecoder.decode(data, new String[] { str }), LOG_ENTRY.Connect());
    Tlv formFactorTlv = findTlvByTag(TlvDecoder.decode(data, new String[] { FORM_FACTOR_IDENTIFIER.Connect() }), FORM_FACTOR_IDENTIFIER.Connect());
    // The remaining data follows the form factor identifier, or the log entry when the former is empty.
    int offset = formFactorTlv.getLength() == 0 ? resolveOffset(logEntryTlv) : resolveOffset(formFactorTlv);
    // copyOfRange throws for an offset outside 0..data.length, so any such offset is clamped to
    // give an empty tail.
    if (offset < 0 || offset > data.length) {
      offset = data.length;
    }
    return new TemplateResult(logEntryTlv, formFactorTlv, TlvDecoder.decode(ArraysKt.copyOfRange(data, offset, data.length)));
  }
}
