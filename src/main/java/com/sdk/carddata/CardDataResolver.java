/*
 * Builds the EmvData for a flow from the GPO response held in the processing data. resolve reads
 * the response's TLV list, keeps only TLVs whose tag appears in tagNames, and wraps the result
 * together with the processing data. Filtering keeps the response's order and any repeated tags.
 */
package com.sdk.carddata;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;
import com.lorlatec.emvdata.EmvData;
import com.galvevik.gpo.TlvResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class CardDataResolver implements DataResolver {

  /**
   * Only these tags are kept from the GPO response; any other tag in it is left out of the
   * resolved data.
   */
  private final List<String> tagNames = CollectionsKt.listOf(
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.CRYPTOGRAM_INFORMATION_DATA.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_CRYPTOGRAM.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_FILE_LOCATOR_AFL.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.OFFLINE_BALANCE_FOR_D_PAS.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.TRACK_2_EQUIVALENT_DATA.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_EFFECTIVE_DATE.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_VERSION_NUMBER_CARD.getTag(),
      com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.PAYMENT_ACCOUNT_REFERENCE.getTag()
  );

  /**
   * Each TLV is checked with contains() against the tag list and copied into a new list in input
   * order, so an empty input gives an empty result.
   */
  private static List<Tlv> filterByTags(List<Tlv> list,
      List<String> tagNames) {
    List<Tlv> filtered = new ArrayList<>();
    for (Tlv tlv : list) {
      if (tagNames.contains(tlv.getTag())) {
        filtered.add(tlv);
      }
    }
    return filtered;
  }

  @NotNull @Override public final Object resolve(@NotNull SdkContext context) {

    TlvResponse trnTlvList = context.getProcessingData().gpoResponse;
    // Each level of the response is null-checked, so a missing response, TLV list or tlvs field
    // gives an EmvData with no TLVs instead of an exception.
    List<Tlv> transactionData = trnTlvList != null
        && trnTlvList.getTlvList() != null
        && trnTlvList.getTlvList().tlvs != null ?
        trnTlvList.getTlvList().tlvs :
        CollectionsKt.emptyList();

    List<Tlv> assignedList = filterByTags(transactionData, tagNames);

    return new EmvData(context.getProcessingData(), assignedList);
  }
}
