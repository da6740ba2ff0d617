package com.sdk.ppse;

import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.model.AidList;
import com.sdk.emv.ProprietaryTemplateDataPpse;
import com.sdk.parser.AbstractParser;
import com.sdk.parser.ParseContext;
import com.sdk.tlv.TlvDecoder;

import java.util.List;

/**
 * Takes the FCI issuer discretionary data of a PPSE response and hands it to the child parser.
 */
public final class PpseParser
  extends AbstractParser
{
  public PpseParser(ParseContext context)
  {
    super(context);
  }

  @Override
  public Object parse(byte[] data)
  {
    // Decode TLV list looking for the FCI_ISSUER_DISCRETIONARY_DATA tag.
    List<Tlv> tlvs = TlvDecoder.decode(
            data,
            new String[] { FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.Connect() }
    );

    // Extract the TLV corresponding to the FCI_ISSUER_DISCRETIONARY_DATA tag.
    Tlv issuerDiscretionaryTlv = findTlvByTag(
            tlvs,
            FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.Connect()
    );

    // Parse the child data only if the content exists.
    byte[] issuerData = issuerDiscretionaryTlv.getContent();
    // The child parser must return an AidList; when the content is absent, aidList is null and no
    // child parse runs.
    AidList aidList = (issuerData != null) ? (AidList) parseChild(issuerData) : null;

    return new ProprietaryTemplateDataPpse(aidList);
  }
}
