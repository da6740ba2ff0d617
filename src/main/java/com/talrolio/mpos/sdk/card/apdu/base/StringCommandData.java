package com.talrolio.mpos.sdk.card.apdu.base;

import java.nio.charset.StandardCharsets;

/**
 * Command data sent as the text's ASCII bytes, as a file name such as "2PAY.SYS.DDF01".
 */
public class StringCommandData extends RequestData<String> {

    public StringCommandData(String data) {
        super(data);
    }

    @Override
    public byte[] toByteArray() {
        return getData().getBytes(StandardCharsets.US_ASCII);
    }
}
