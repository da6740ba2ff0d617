package com.sdk.ppse;

import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.emv.FciIssuerDataPpse;
import com.sdk.emv.ProprietaryTemplateDataPpse;
import com.s.x.BaseParser;
import com.sdk.parser.Parser;
import com.app.tlv.TlvUtils;

import java.util.List;

/**
 * Takes the FCI issuer discretionary data of a PPSE response and hands it to the child parser.
 */
public final class PpseParser
  extends BaseParser
{
  public PpseParser(Parser context)
  {
    super(context);
  }

  @Override
  public Object parse(byte[] data)
  {
    // Decode TLV list looking for the FCI_ISSUER_DISCRETIONARY_DATA tag.
    List<Tlv> tlvs = TlvUtils.filterTlvs(
            data,
            new String[] { FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.getTag() }
    );

    // Extract the TLV corresponding to the FCI_ISSUER_DISCRETIONARY_DATA tag.
    Tlv issuerDiscretionaryTlv = findTlvByTag(
            tlvs,
            FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.getTag()
    );

    // Parse the child data only if the content exists.
    byte[] issuerData = issuerDiscretionaryTlv.getContent();
    // The child parser must return an FciIssuerDataPpse; when the content is absent, aidList is null and no
    // child parse runs.
    FciIssuerDataPpse aidList = (issuerData != null) ? (FciIssuerDataPpse) parseChild(issuerData) : null;

    return new ProprietaryTemplateDataPpse(aidList);
  }
}
