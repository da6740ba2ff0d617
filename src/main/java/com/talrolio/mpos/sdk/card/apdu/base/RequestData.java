package com.talrolio.mpos.sdk.card.apdu.base;

import com.shared.data.ByteArrayConvertible;

public abstract class RequestData<Data> implements ByteArrayConvertible {

    private final Data data;

    public RequestData(Data data) {
        this.data = data;
    }

    protected final Data getData() {
        return data;
    }

    public String toHexString() {
        return ByteArrayConvertible.Defaults.toHexString(this);
    }
}
