/*
 * Base for request payloads. It holds one value set at construction, which only subclasses can
 * read through getData. It also gives a hex view through ByteConvertible.Hex.
 */
package com.talrolio.mpos.sdk.card.apdu.base;

import com.s.data.ByteConvertible;

public abstract class RequestData<Data> implements ByteConvertible {

    private final Data data;

    public RequestData(Data data) {
        this.data = data;
    }

    protected final Data getData() {
        return data;
    }

    public String toHexString() {
        return ByteConvertible.Hex.toHex(this);
    }
}
