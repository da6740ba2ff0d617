package com.sdk.select;

import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.APPLICATION_LABEL;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.APPLICATION_PREFERRED_NAME;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.APPLICATION_PRIORITY_INDICATOR;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.ISSUER_CODE_TABLE_INDEX;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.LANGUAGE_PREFERENCE;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.model.ApplicationInfo;
import com.sdk.model.SelectResult;
import com.sdk.model.TemplateResult;
import com.sdk.parser.AbstractParser;
import com.sdk.parser.ParseContext;
import com.sdk.tlv.TlvDecoder;

import java.util.List;

/**
 * Splits a select response's FCI proprietary data into its listed fields and hands the issuer
 * discretionary data to the child parser.
 */
public final class SelectDataParser extends AbstractParser
{
  public SelectDataParser(ParseContext context)
  {
    super(context);
  }

  @Override
  public Object parse(byte[] data)
  {
    // Decode all TLVs with the required tags.
    List<Tlv> tlvList = TlvDecoder.decode(
            data,
            APPLICATION_LABEL.Connect(),
            APPLICATION_PRIORITY_INDICATOR.Connect(),
            PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.Connect(),
            LANGUAGE_PREFERENCE.Connect(),
            ISSUER_CODE_TABLE_INDEX.Connect(),
            APPLICATION_PREFERRED_NAME.Connect(),
            FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.Connect()
    );

    // Extract core fields using helper method.
    Tlv appLabelTlv     = findTlvByTag(tlvList, APPLICATION_LABEL.Connect());
    Tlv appPriorityTlv  = findTlvByTag(tlvList, APPLICATION_PRIORITY_INDICATOR.Connect());
    Tlv pdolTlv         = findTlvByTag(tlvList, PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.Connect());
    Tlv langPrefTlv     = findTlvByTag(tlvList, LANGUAGE_PREFERENCE.Connect());
    Tlv codeTableTlv    = findTlvByTag(tlvList, ISSUER_CODE_TABLE_INDEX.Connect());
    Tlv preferredNameTlv = findTlvByTag(tlvList, APPLICATION_PREFERRED_NAME.Connect());

    // Build the ApplicationInfo object.
    ApplicationInfo applicationInfo = new ApplicationInfo(appLabelTlv, appPriorityTlv);

    // Extract the issuer discretionary data section.
    Tlv issuerDiscretionaryTlv = findTlvByTag(
            tlvList,
            FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.Connect()
    );
    // When this content is null, no child parse runs and the result carries a null template.
    byte[] discretionaryContent = issuerDiscretionaryTlv.getContent();
    // The child parser must return a TemplateResult, or the cast throws ClassCastException.
    TemplateResult templateResult = (discretionaryContent != null) ? (TemplateResult) parseChild(discretionaryContent) : null;

    // The PDOL, language preference, code table index and preferred name are passed on exactly as
    // decoded, including when a tag was not found.
    return new SelectResult(
            applicationInfo,
            pdolTlv,
            langPrefTlv,
            codeTableTlv,
            preferredNameTlv,
            templateResult
    );
  }
}
