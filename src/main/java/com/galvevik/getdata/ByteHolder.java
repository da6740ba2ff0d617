/*
 * Keeps a reference to the given array rather than a copy, so clear acts on the caller's own
 * array.
 */
package com.galvevik.getdata;

import com.s.data.Clearable;
import com.app.tlv.TlvUtils;

public final class ByteHolder implements Clearable {
    public final byte[] bytes;

    @Override
    public final void clear() {
        TlvUtils.clearBytes(this.bytes);
    }

    public ByteHolder(byte[] bytes) {
        this.bytes = bytes;
    }
}
