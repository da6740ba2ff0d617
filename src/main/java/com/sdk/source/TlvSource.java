package com.sdk.source;

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

/**
 * The card data a check step reads by tag.
 */
public interface TlvSource {
    /**
     * The object with the tag; one without content when the card gave none.
     */
    Tlv find(String tag);
}
