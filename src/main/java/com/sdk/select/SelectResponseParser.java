/*
 * Turns an application SELECT response into SelectApplicationResponseContent. parse forwards to
 * parseSelectResponse, which extracts the FCI template value and passes it to the FciParser chain,
 * by default SelectDataParser and then TemplateParser. A missing FCI tag yields content with a
 * null template, and error bytes become a SelectApduError.
 */
package com.sdk.select;

import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.FILE_CONTROL_INFORMATION_FCI_TEMPLATE;

import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;
import com.sdk.emv.FciTemplate;
import com.sdk.emv.ProprietaryTemplateDataSelect;
import com.s.x.FciParser;
import com.sdk.parser.ResponseParser;
import com.app.tlv.TlvUtils;

public final class SelectResponseParser
  implements ResponseParser
{
  private final FciParser<ProprietaryTemplateDataSelect> fciParser;
  
  public SelectResponseParser(FciParser<ProprietaryTemplateDataSelect> fciParser)
  {
    this.fciParser = fciParser;
  }

  /** The application chain: FCI, its proprietary template, then the issuer discretionary data. */
  public SelectResponseParser()
  {
    this(new FciParser<>(new SelectDataParser(new TemplateParser())));
  }
  
  @Override
  public ApduError parseError(byte[] data)
  {
    return new SelectApduError(data);
  }
  
  /**
   * Returns the typed result, while parse returns the same object typed as Object.
   */
  public SelectApplicationResponseContent parseSelectResponse(byte[] data)
  {
    // Argument array that is never used.
    (new Object[1])[0] = data;
    byte[] fciBytes = TlvUtils.extractValue(data, FILE_CONTROL_INFORMATION_FCI_TEMPLATE.getTag());
    FciTemplate fciTemplate;
    if (fciBytes != null) {
      fciTemplate = fciParser.parseFci(fciBytes);
    } else
      fciTemplate = null;
    return new SelectApplicationResponseContent(fciTemplate);
  }
  
  @Override
  public Object parse(byte[] data)
  {
    return parseSelectResponse(data);
  }
}
