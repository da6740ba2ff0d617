package com.talrolio.mpos.sdk.card.apdu.base;

/**
 * Command data sent as the given bytes.
 */
public class ByteCommandData extends RequestData<byte[]> {

    public ByteCommandData(byte[] data) {
        super(data);
    }

    @Override
    public byte[] toByteArray() {
        return getData();
    }
}
