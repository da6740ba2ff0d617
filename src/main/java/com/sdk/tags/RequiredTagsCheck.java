/*
 * Walks a list of required tags, TagDefaults.REQUIRED_TAGS by default. For each tag it finds the
 * matching entry in the processing state's TLV entries and the TLV in the processing data. A tag
 * passes when its entry exists, its header length is accepted and its content is non-null; that
 * content is then assigned to the entry. The first tag that fails terminates the context; if every
 * tag passes, it completes.
 */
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

public final class RequiredTagsCheck implements FlowCallback<Object> {

  private final List<RequiredTag> requiredTags;

  private RequiredTagsCheck(List<RequiredTag> requiredTags) {
    this.requiredTags = requiredTags;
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
    Iterator iterator = requiredTags.iterator();

    while (iterator.hasNext()) {
      RequiredTag requiredTag = (RequiredTag) iterator.next();
      // The entry comes from the state held as the context's data, while the content comes from
      // the processing data.
      TlvEntry tlvEntry = state.getTlvEntries().findEntry(requiredTag.tag);
      Tlv tlv = ks.getProcessingData().findTlv(requiredTag.tag);
      byte[] content = tlv != null ? tlv.getContent() : null;
      // The first tag with no entry, with a DOL length it does not accept, or with no content ends
      // the flow, and later tags are not examined.
      if (tlvEntry == null || !requiredTag.accepts(tlvEntry.header.length) || content == null) {
        // With no entry, accepts is given 0 here so the null entry is never dereferenced.
        Object[] os5 = new Object[] {
            requiredTag.name,
            requiredTag.tag,
            Boolean.valueOf(tlvEntry != null),
            requiredTag.accepts(tlvEntry == null ? 0 : tlvEntry.header.length)
        };
        ks.terminate();
        return;
      } else {
        Object[] os4 = new Object[] { requiredTag.name, requiredTag.tag };
        // Earlier tags keep the content assigned here even if a later tag then terminates the
        // flow.
        tlvEntry.content = content;
      }
    }

    ks.complete();
  }
}
