/*
 * Turns a PPSE SELECT response into SelectPpseResponseContent. parse extracts the FCI template
 * value by tag and hands it to the FciParser chain, which by default is PpseParser over
 * AidListParser. Error bytes become a SelectApduError. When the FCI tag is absent, the content
 * wraps a null template instead of throwing.
 */
package com.sdk.ppse;

import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.FILE_CONTROL_INFORMATION_FCI_TEMPLATE;

import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;
import com.sdk.emv.FciTemplate;
import com.sdk.emv.ProprietaryTemplateDataPpse;
import com.s.x.FciParser;
import com.sdk.parser.ResponseParser;
import com.sdk.select.SelectPpseResponseContent;
import com.app.tlv.TlvUtils;

public final class PpseResponseParser
  implements ResponseParser
{
  private final FciParser<ProprietaryTemplateDataPpse> fciParser;
  
  public PpseResponseParser(FciParser<ProprietaryTemplateDataPpse> fciParser)
  {
    this.fciParser = fciParser;
  }

  /** The PPSE chain: FCI, its proprietary template, then the directory entries. */
  public PpseResponseParser()
  {
    this(new FciParser<>(new PpseParser(new AidListParser())));
  }
  
  @Override
  public ApduError parseError(byte[] errorData)
  {
    return new SelectApduError(errorData);
  }
  
  @Override
  public Object parse(byte[] data)
  {
    // Argument array that is never used.
    (new Object[1])[0] = data;
    // Only the value inside the FCI template tag is parsed, and bytes outside it are ignored.
    byte[] fciBytes = TlvUtils.extractValue(data, FILE_CONTROL_INFORMATION_FCI_TEMPLATE.getTag());
    FciTemplate fciTemplate;
    if (fciBytes != null) {
      fciTemplate = fciParser.parseFci(fciBytes);
    } else
      fciTemplate = null;
    return new SelectPpseResponseContent(fciTemplate);
  }
}
