package com.sdk.tags;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.galvevik.stream.Observer;
import com.s.processing.ProcessingState;
import com.sdk.config.RequiredTag;
import com.sdk.config.TagDefaults;
import com.s.ec.FlowCallback;
import com.s.ec.SdkContext;
import com.s.ea.TlvEntry;

import java.util.Iterator;
import java.util.List;

/**
 * Checks each configured required tag in list order and copies its content into the matching entry
 * of the processing state.
 */
public final class RequiredTagsCheck implements FlowCallback<Object> {

  private final List<RequiredTag> applicationIdPaths;

  private RequiredTagsCheck(List<RequiredTag> applicationIdPaths) {
    this.applicationIdPaths = applicationIdPaths;
  }

  @Override
  public final void apply(Observer observer, SdkContext who) {
    FlowCallback.TimerUtil.dispatch(this, observer, who);
  }

  public RequiredTagsCheck() {
    this(TagDefaults.REQUIRED_TAGS);
  }

  @Override
  public final void execute(SdkContext ks) {
    ProcessingState state = (ProcessingState) ks.getData();
    Iterator iterator = applicationIdPaths.iterator();

    while (iterator.hasNext()) {
      RequiredTag appId = (RequiredTag) iterator.next();
      TlvEntry tlvEntry = state.getTlvEntries().findEntry(appId.tag);
      Tlv tlv = ks.getProcessingData().findTlv(appId.tag);
      byte[] content = tlv != null ? tlv.getContent() : null;
      // The first tag with no entry, with a DOL length it does not accept, or with no content ends
      // the flow, and later tags are not examined.
      if (tlvEntry == null || !appId.accepts(tlvEntry.header.length) || content == null) {
        Object[] os5 = new Object[] {
            appId.name,
            appId.tag,
            Boolean.valueOf(tlvEntry != null),
            appId.accepts(tlvEntry == null ? 0 : tlvEntry.header.length)
        };
        ks.terminate();
        return;
      } else {
        Object[] os4 = new Object[] { appId.name, appId.tag };
        // Entries of earlier tags stay overwritten even if a later tag terminates.
        tlvEntry.content = content;
      }
    }

    // Reached only when every tag passed; an empty list completes at once.
    ks.complete();
  }
}
