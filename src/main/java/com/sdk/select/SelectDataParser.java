/*
 * Parses the proprietary template of an application SELECT response. It decodes the label,
 * priority, PDOL, language preference, code table index, preferred name and issuer discretionary
 * data TLVs. It builds a CardApplication from the label and priority and hands the discretionary
 * bytes to the child parser. Everything is returned together in a ProprietaryTemplateDataSelect.
 */
package com.sdk.select;

import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_LABEL;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_PREFERRED_NAME;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_PRIORITY_INDICATOR;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.ISSUER_CODE_TABLE_INDEX;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.LANGUAGE_PREFERENCE;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.emv.CardApplication;
import com.sdk.emv.ProprietaryTemplateDataSelect;
import com.sdk.emv.FciIssuerDataSelect;
import com.s.x.BaseParser;
import com.sdk.parser.Parser;
import com.app.tlv.TlvUtils;

import java.util.List;

public final class SelectDataParser extends BaseParser
{
  /**
   * The given parser is the next link that handles the issuer discretionary bytes; the default
   * SelectResponseParser supplies a TemplateParser.
   */
  public SelectDataParser(Parser context)
  {
    super(context);
  }

  @Override
  public Object parse(byte[] data)
  {
    // Decode all TLVs with the required tags.
    List<Tlv> tlvList = TlvUtils.filterTlvs(
            data,
            APPLICATION_LABEL.getTag(),
            APPLICATION_PRIORITY_INDICATOR.getTag(),
            PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.getTag(),
            LANGUAGE_PREFERENCE.getTag(),
            ISSUER_CODE_TABLE_INDEX.getTag(),
            APPLICATION_PREFERRED_NAME.getTag(),
            FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.getTag()
    );

    // Extract core fields using helper method.
    Tlv appLabelTlv     = findTlvByTag(tlvList, APPLICATION_LABEL.getTag());
    // Unlike AidListParser, this parser puts in no default priority, so a missing priority reaches
    // CardApplication as found.
    Tlv appPriorityTlv  = findTlvByTag(tlvList, APPLICATION_PRIORITY_INDICATOR.getTag());
    Tlv pdolTlv         = findTlvByTag(tlvList, PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.getTag());
    Tlv langPrefTlv     = findTlvByTag(tlvList, LANGUAGE_PREFERENCE.getTag());
    Tlv codeTableTlv    = findTlvByTag(tlvList, ISSUER_CODE_TABLE_INDEX.getTag());
    Tlv preferredNameTlv = findTlvByTag(tlvList, APPLICATION_PREFERRED_NAME.getTag());

    // Build the CardApplication object.
    CardApplication applicationInfo = new CardApplication(appLabelTlv, appPriorityTlv);

    // Extract the issuer discretionary data section.
    Tlv issuerDiscretionaryTlv = findTlvByTag(
            tlvList,
            FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.getTag()
    );
    // Content is null when the tag is absent; templateResult then stays null and no child parse
    // runs.
    byte[] discretionaryContent = issuerDiscretionaryTlv.getContent();
    // The child parser must return a FciIssuerDataSelect, or the cast throws ClassCastException.
    FciIssuerDataSelect templateResult = (discretionaryContent != null) ? (FciIssuerDataSelect) parseChild(discretionaryContent) : null;

    // Four of these arguments are Tlv values, so their order must match the constructor's. For
    // example, swapping pdolTlv and langPrefTlv would still compile.
    return new ProprietaryTemplateDataSelect(
            applicationInfo,
            pdolTlv,
            langPrefTlv,
            codeTableTlv,
            preferredNameTlv,
            templateResult
    );
  }
}
