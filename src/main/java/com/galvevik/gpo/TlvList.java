/*
 * Wraps a list of Tlv items by reference; clear calls clear on each item in list order, and
 * toString delegates to the list.
 */
package com.galvevik.gpo;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.s.data.Clearable;

import java.util.Iterator;
import java.util.List;

public final class TlvList implements Clearable {
    public final List<Tlv> tlvs;

    @Override
    public final String toString() {
        return this.tlvs.toString();
    }

    @Override
    public final void clear() {
        Iterator<Tlv> iterator = this.tlvs.iterator();

        // A null element would throw NullPointerException here and leave the remaining items
        // uncleared.
        while (iterator.hasNext()) {
            Tlv tlv = iterator.next();
            tlv.clear();
        }

    }

    public TlvList(List<Tlv> tlvs) {
        this.tlvs = tlvs;
    }
}
