/*
 * Turns PPSE directory bytes into an FciIssuerDataPpse that holds one DirectoryEntry per
 * application template. parse starts collectAids at index 0. collectAids finds the next template
 * value and decodes the AID, label, priority, kernel ID and extended selection TLVs inside it. It
 * then builds the entry, drops the consumed bytes from the front and searches again, so data with
 * no template yields an empty list.
 */
package com.sdk.ppse;

import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_DEDICATED_FILE_ADF_NAME;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_LABEL;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_PRIORITY_INDICATOR;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.APPLICATION_TEMPLATE;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.EXTENDED_SELECTION;
import static com.talrolio.mpos.sdk.core.emv.tlv.EmvTag.KERNEL_ID;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.emv.DirectoryEntry;
import com.sdk.emv.FciIssuerDataPpse;
import com.sdk.emv.CardApplication;
import com.s.x.BaseParser;
import com.app.tlv.TlvUtils;
import com.s.du.HexUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

public final class AidListParser
  extends BaseParser
{
  private final String priorityHex = "0F";
  /**
   * Built once per parser from the bytes of the same "0F" hex string, and shared by every entry
   * whose template has no priority content.
   */
  private final Tlv defaultPriorityTlv = new Tlv(APPLICATION_PRIORITY_INDICATOR.getTag(), HexUtil.fromHex("0F"));
  /**
   * The header bytes added to a template's value length when collectAids skips past it.
   */
  private final int step = 2;
  
  // Reads consecutive application templates, adding one entry per template.
  private final void collectAids(byte[] data, List<DirectoryEntry> aidEntryList, int startIndex)
  {
    byte[] remaining = data;
    while (true)
    {
      byte[] aidListTplt = TlvUtils.extractValue(remaining, APPLICATION_TEMPLATE.getTag());
      if (aidListTplt == null) {
        return;
      }
      List<Tlv> decoded = TlvUtils.filterTlvs(aidListTplt,
              APPLICATION_DEDICATED_FILE_ADF_NAME.getTag(),
              APPLICATION_LABEL.getTag(),
              APPLICATION_PRIORITY_INDICATOR.getTag(),
              KERNEL_ID.getTag(),
              EXTENDED_SELECTION.getTag());
      // priority.getContent is read below without a null check, so findTlvByTag must return a Tlv
      // even when a tag is absent.
      Tlv aid = findTlvByTag(decoded, APPLICATION_DEDICATED_FILE_ADF_NAME.getTag());
      Tlv label = findTlvByTag(decoded, APPLICATION_LABEL.getTag());
      Tlv priority = findTlvByTag(decoded, APPLICATION_PRIORITY_INDICATOR.getTag());
      // A template with no priority content gets the default priority, so every CardApplication
      // receives a priority.
      if (priority.getContent() == null) {
        priority = defaultPriorityTlv;
      }
      CardApplication appInfo = new CardApplication(label, priority);
      Tlv kernelId = findTlvByTag(decoded, KERNEL_ID.getTag());
      Tlv extendedSelection = findTlvByTag(decoded, EXTENDED_SELECTION.getTag());
      // startIndex records the entry's position: the first template found gets 0, the next gets 1,
      // and so on.
      DirectoryEntry entry = new DirectoryEntry(aid, appInfo, kernelId, extendedSelection, startIndex);
      aidEntryList.add(entry);
      // A 10-byte template value gives next = 12; if the remaining data is shorter than that,
      // there is no tail to search.
      int next = aidListTplt.length + step;
      if (next > remaining.length) {
        break;
      }
      // Searching resumes on a fresh copy of the bytes from index next onward, so the loop ends
      // either when no template is left or when the skip would run past the end.
      remaining = ArraysKt.copyOfRange(remaining, next, remaining.length);
      startIndex++;
    }
  }
  
  @Override
  public Object parse(byte[] data)
  {
    // When no template is found the list stays empty rather than null.
    List<DirectoryEntry> aidEntries = new ArrayList<>();
    collectAids(data, aidEntries, 0);
    return new FciIssuerDataPpse(aidEntries);
  }
}
