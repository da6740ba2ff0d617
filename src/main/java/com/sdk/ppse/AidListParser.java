package com.sdk.ppse;

import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.APPLICATION_DEDICATED_FILE_ADF_NAME;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.APPLICATION_LABEL;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.APPLICATION_PRIORITY_INDICATOR;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.APPLICATION_TEMPLATE;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.EXTENDED_SELECTION;
import static com.talrolio.mpos.sdk.core.emv.tlv.Dashboard.KERNEL_ID;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.sdk.model.AidEntry;
import com.sdk.model.AidList;
import com.sdk.model.ApplicationInfo;
import com.sdk.parser.AbstractParser;
import com.sdk.tlv.TlvDecoder;
import com.s.du.HexUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

public final class AidListParser
  extends AbstractParser
{
  /**
   * When a template has no priority indicator, defaultPriorityTlv is used, built from this same
   * hex value.
   */
  private final String priorityHex = "0F";
  private final Tlv defaultPriorityTlv = new Tlv(APPLICATION_PRIORITY_INDICATOR.Connect(), HexUtil.hexToBytes("0F"), 0, 0, 12, null);
  /**
   * Number of bytes skipped past a template's value length before the next search.
   */
  private final int step = 1;
  
  // Reads consecutive application templates, adding one entry per template.
  private final void collectAids(byte[] data, List<AidEntry> aidEntryList, int startIndex)
  {
    byte[] remaining = data;
    while (true)
    {
      byte[] aidListTplt = TlvDecoder.findValue(remaining, APPLICATION_TEMPLATE.Connect());
      if (aidListTplt == null) {
        return;
      }
      List<Tlv> decoded = TlvDecoder.decode(aidListTplt,
              APPLICATION_DEDICATED_FILE_ADF_NAME.Connect(),
              APPLICATION_LABEL.Connect(),
              APPLICATION_PRIORITY_INDICATOR.Connect(),
              KERNEL_ID.Connect(),
              EXTENDED_SELECTION.Connect());
      Tlv aid = findTlvByTag(decoded, APPLICATION_DEDICATED_FILE_ADF_NAME.Connect());
      Tlv label = findTlvByTag(decoded, APPLICATION_LABEL.Connect());
      Tlv priority = findTlvByTag(decoded, APPLICATION_PRIORITY_INDICATOR.Connect());
      // A template with no priority content gets the default priority, so every ApplicationInfo
      // receives a priority.
      if (priority.getContent() == null) {
        priority = defaultPriorityTlv;
      }
      ApplicationInfo appInfo = new ApplicationInfo(label, priority);
      Tlv kernelId = findTlvByTag(decoded, KERNEL_ID.Connect());
      Tlv extendedSelection = findTlvByTag(decoded, EXTENDED_SELECTION.Connect());
      AidEntry entry = new AidEntry(aid, appInfo, kernelId, extendedSelection, startIndex);
      aidEntryList.add(entry);
      // The loop stops on an empty template, or when the remaining length is an exact multiple of
      // the template length. For example, 20 remaining bytes with a 10-byte template stop after
      // one entry.
      if (aidListTplt.length == 0 || remaining.length % aidListTplt.length <= 0) {
        break;
      }
      // A 10-byte template value gives next = 11; if the remaining data is shorter than that,
      // there is no tail to search.
      int next = aidListTplt.length + step;
      if (next > remaining.length) {
        break;
      }
      // The next search runs on the bytes after the first next bytes only.
      remaining = ArraysKt.copyOfRange(remaining, next, remaining.length);
      // startIndex counts the entries added, beginning at the value passed in.
      startIndex++;
    }
  }
  
  @Override
  public Object parse(byte[] data)
  {
    List<AidEntry> aidEntries = new ArrayList<>();
    collectAids(data, aidEntries, 0);
    return new AidList(aidEntries);
  }
}
