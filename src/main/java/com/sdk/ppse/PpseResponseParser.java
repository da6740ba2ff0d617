package com.sdk.ppse;

import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.FILE_CONTROL_INFORMATION_FCI_TEMPLATE;

import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;
import com.sdk.model.FciTemplate;
import com.sdk.emv.ProprietaryTemplateDataPpse;
import com.s.x.FciParser;
import com.sdk.parser.ResponseParser;
import com.sdk.ppseresponse.PpseResponse;
import com.sdk.tlv.TlvDecoder;

/**
 * Reads the FCI template from a PPSE response and passes its value to the FCI parser; error data
 * becomes a SelectApduError.
 */
public final class PpseResponseParser
  implements ResponseParser
{
  private final FciParser<ProprietaryTemplateDataPpse> fciParser;
  
  public PpseResponseParser(FciParser<ProprietaryTemplateDataPpse> fciParser)
  {
    this.fciParser = fciParser;
  }
  
  @Override
  public ApduError parseError(byte[] errorData)
  {
    return (ApduError)new SelectApduError(errorData);
  }
  
  @Override
  public Object parse(byte[] data)
  {
    // Argument array that is never used.
    (new Object[1])[0] = data;
    byte[] fciBytes = TlvDecoder.findValue(data, FILE_CONTROL_INFORMATION_FCI_TEMPLATE.Connect());
    FciTemplate fciTemplate;
    // If the response has no FCI template, the FCI parser is not called and the response holds a
    // null template.
    if (fciBytes != null) {
      fciTemplate = fciParser.parseFci(fciBytes);
    } else
      fciTemplate = null;
    return new PpseResponse(fciTemplate);
  }
}
