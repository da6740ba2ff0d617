/*
 * A read-data flow that works from a record kept in DataStorage. startFlow hands the stored record
 * TLV to processTlv. buildRequest sends a get data processing options command built from the
 * stored record byte and the command data wrapped in a command template.
 */
package com.sdk.readdata;

import com.talrolio.mpos.sdk.core.emv.tlv.EmvTag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.galvevik.gpo.TlvResponse;
import com.s.bk.BaseFlow;
import com.s.ec.SdkContext;
import com.s.du.HexUtil;

import kotlin.collections.ArraysKt;

public final class StoredReadDataFlow extends BaseFlow {
    private final SdkContext<?> context;
    private final int flagMask;
    private final int storageByte;

    public StoredReadDataFlow(SdkContext<?> sdkContext) {
        super(sdkContext);
        this.context = sdkContext;
        this.flagMask = 128;
        DataStorage dataStorage = sdkContext.getProcessingData().dataStorage;
        // The record byte is stored as an unsigned value from 0 to 255, and is 0 when there is no
        // DataStorage.
        int unsignedByte = dataStorage != null ? HexUtil.toUnsignedInt(dataStorage.recordByte) : 0;
        this.storageByte = unsignedByte;
    }

    /**
     * With no DataStorage, processTlv receives null.
     */
    @Override
    protected final void startFlow() {
        DataStorage dataStorage = this.context.getProcessingData().dataStorage;
        processTlv(dataStorage != null ? dataStorage.recordTlv : null);
    }

    /**
     * Sets the top bit on the storage byte. Example: a storage byte of 0x05 gives 0x85, which is
     * 133, and 0 gives 128, so the result always lies between 128 and 255.
     */
    @Override
    protected final int getRetryLimit() {
        return this.storageByte | this.flagMask;
    }

    /**
     * The storage byte is also passed to getDataProcessingOptions.
     */
    @Override
    protected final TlvResponse buildRequest() {
        // Wrap the command data in a command template, followed by the suffix data
        return context.reader()
                .getDataProcessingOptions(this.storageByte,
                ArraysKt.plus(new Tlv(EmvTag.COMMAND_TEMPLATE.getTag(),
                processingBytes()).toByteArray(), tlvBytes()));
    }
}
