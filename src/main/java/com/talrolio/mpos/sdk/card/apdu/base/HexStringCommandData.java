/*
 * Request payload kept as a hex string and converted by HexUtil.fromHex on each toByteArray call.
 */
package com.talrolio.mpos.sdk.card.apdu.base;

import com.s.du.HexUtil;

public class HexStringCommandData extends RequestData<String> {

    public HexStringCommandData(String data) {
        super(data);
    }

    @Override
    public byte[] toByteArray() {
        return HexUtil.fromHex(getData());
    }
}
