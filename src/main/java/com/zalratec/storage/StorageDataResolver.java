/*
 * Builds the nested flow's ReadDataStorageData from the context's TLV pool and a PdolUpdate
 * holding the current pdolData as a TLV list.
 */
package com.zalratec.storage;

import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate;
import com.s.dg.ReadDataStorageData;
import com.s.ec.DataResolver;
import com.s.ec.SdkContext;

public final class StorageDataResolver implements DataResolver {
    @Override
    public final Object resolve(SdkContext context) {
        return new ReadDataStorageData(context.getProcessingData().getTlvPool(),
                new PdolUpdate(context.getProcessingData().pdolData.toTlvList()));
    }
}
